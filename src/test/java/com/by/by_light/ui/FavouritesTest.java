/*
 * Walks the effects page of a new group holding P9 and P80 through the favourite star and then the
 * favourites page, checking both the rows DBDao stores and the effect each light reports. The star
 * toggles a favourite for the effect currently chosen. Choosing an effect that is not saved clears
 * the star. The favourites list replays a saved effect only on the lights still chosen, and its
 * edit dialog renames or deletes an entry. Group setup and the light lookup come from
 * GelEffectsCameraTest.
 */
package com.by.by_light.ui;

import static com.by.by_light.ui.GelEffectsCameraTest.P80;
import static com.by.by_light.ui.GelEffectsCameraTest.P9;
import static com.by.by_light.ui.GelEffectsCameraTest.dimmingPage;
import static com.by.by_light.ui.GelEffectsCameraTest.light;
import static com.by.by_light.ui.GelEffectsCameraTest.newGroupWithP9AndP80;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.by.by_light.AppTestBase;
import com.by.by_light.R;
import com.by.by_light.db.DBDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends AppTestBase {

    @Test
    public void starSavesThePageAndTheFavouritesPageReplaysRenamesAndDeletesIt() {
        DeviceActivity group = dimmingPage(newGroupWithP9AndP80(), "EFFECTS");
        RecyclerView effects = group.findViewById(R.id.list_effects);
        View star = group.findViewById(R.id.iv_collect);
        // Choosing effect row 2 is what the star saves; the favourite is then found under the key
        // "Cinema/2".
        row(effects, 2, R.id.ll_item).performClick();
        star.performClick();
        assertEquals("EFFECTS", DBDao.getInstance().findIfExistFavor("Cinema/2").getType());
        pass(1100); // the star ignores a second tap within a second
        star.performClick();
        // A second tap on the star removes the same favourite again, so the star works as a toggle
        // rather than adding a duplicate.
        assertNull(DBDao.getInstance().findIfExistFavor("Cinema/2"));
        pass(1100);
        star.performClick();
        assertTrue(star.isSelected());
        row(effects, 8, R.id.ll_item).performClick();
        // The star follows the chosen effect: effect 8 has no favourite yet, so the selection
        // clears.
        assertFalse(star.isSelected());
        pass(1100);
        star.performClick();
        // Waiting until P80 runs effect 8 makes sure the effect reached the light before P80 is
        // taken out of the chosen lights.
        waitFor(() -> light(P80).effect == 8, 3000);
        RecyclerView icons = group.findViewById(R.id.recycleView);
        // The order of the light icons is not fixed, so the row is picked by its label: row 0 if
        // it reads P80, otherwise row 1.
        int p80 = ((TextView) row(icons, 0, R.id.tv)).getText().toString().equals("P80") ? 0 : 1;
        row(icons, p80, 0).performClick(); // the P80 is no longer chosen

        group.findViewById(R.id.menu_favor).performClick();
        pass(50);
        RecyclerView favourites = group.findViewById(R.id.list_favor);
        assertEquals(2, favourites.getAdapter().getItemCount());
        row(favourites, 1, R.id.rl_item).performClick(); // newest first: SOS, then Cinema
        waitFor(() -> light(P9).effect == 2, 3000);
        // P80 was deselected, so replaying the older favourite changes only P9, and P80 keeps
        // effect 8.
        assertEquals(8, light(P80).effect);

        // The generated name is kept so the refused rename below can be checked against it.
        String cinema = DBDao.getInstance().findIfExistFavor("Cinema/2").getName();
        row(favourites, 1, R.id.iv_edit).performClick();
        click(latestDialog(), R.id.btn_dialog_rename);
        // Row 0 is the newer favourite, so its name is already taken and the rename must be
        // refused with a toast.
        enterName(((TextView) row(favourites, 0, R.id.tv_name)).getText().toString());
        assertEquals("This name already exists", ShadowToast.getTextOfLatestToast());
        assertEquals(cinema, DBDao.getInstance().findIfExistFavor("Cinema/2").getName());
        row(favourites, 1, R.id.iv_edit).performClick();
        click(latestDialog(), R.id.btn_dialog_rename);
        enterName("Night shoot");
        assertEquals("Night shoot", DBDao.getInstance().findIfExistFavor("Cinema/2").getName());
        assertEquals("Night shoot", ((TextView) row(favourites, 1, R.id.tv_name)).getText().toString());

        row(favourites, 1, R.id.iv_edit).performClick();
        click(latestDialog(), R.id.btn_dialog_delete);
        // Delete asks for confirmation in a second dialog, and the row goes only once that is
        // accepted.
        click(latestDialog(), R.id.btn_dialog_right);
        assertNull(DBDao.getInstance().findIfExistFavor("Cinema/2"));
        assertEquals(1, favourites.getAdapter().getItemCount());
    }
}
