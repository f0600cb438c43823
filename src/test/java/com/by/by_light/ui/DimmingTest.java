/*
 * Builds groups from the LightRegistry lights as a user does, through the scan screen. It then
 * checks the dimming page: which mode tabs it offers, which lights a level change reaches, and
 * what it shows when no light is connected. Its static helpers are shared with ColourPagesTest.
 * groupWithLights and openDimming take a test from the project list to a connected dimming page.
 * page walks the fragment tree to find a shown tab, and tabs, selectTab and drag read and operate
 * the controls. Sends are checked on the registry entries with waitFor, because they arrive
 * asynchronously.
 */
package com.by.by_light.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.by.by_light.AppTestBase;
import com.by.by_light.R;
import com.by.by_light.db.DBDao;
import com.by.by_light.db.DBDeviceModel;
import com.by.by_light.ui.fragment.DimmingFragment;
import com.by.by_light.ui.scan.ScanBleActivity;
import com.by.by_light.util.AppConfig;
import com.clj.fastble.BleManager;
import com.clj.fastble.light.LightRegistry;
import com.clj.fastble.light.StandInLight;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DimmingTest extends AppTestBase {

    /**
     * The MACs of the registry lights named P9, P80 and Liber. groupWithLights picks lights by the
     * names shown in the scan list.
     */
    private static final String P9 = "A0:B1:C2:00:00:01", P80 = "A0:B1:C2:00:00:02", LIBER = "A0:B1:C2:00:00:03";

    @Test
    public void chosenLightsGetTheLevelAndTabsAreTheCommonModes() {
        DeviceActivity group = groupWithLights("P9", "P80", "Liber");
        View page = openDimming(group);
        // Liber (mode 84) has neither RGB nor HSI: only CCT and EFFECTS remain.
        assertEquals(Arrays.asList("CCT", "EFFECTS"), tabs(page));

        RecyclerView strip = page.findViewById(R.id.recycleView);
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
            // Finds Liber's row by its label, so the test does not depend on the strip's order.
            // Clicking the row unchooses Liber.
            if (((TextView) row(strip, i, R.id.tv)).getText().toString().equals("Liber")) {
                row(strip, i, 0).performClick();
            }
        }
        StandInLight liber = LightRegistry.find(LIBER);
        // Liber's command count before the drag. It must not grow.
        int liberCommands = liber.commandCount;
        drag(page.findViewById(R.id.rl_bottom).findViewById(R.id.seek_bar), 40);

        waitFor(() -> LightRegistry.find(P9).level == 40 && LightRegistry.find(P80).level == 40, 5000);
        // Gives a late send to Liber half a second to show up before the count is compared.
        pass(500);
        assertEquals(liberCommands, liber.commandCount);
        for (DBDeviceModel light : DBDao.getInstance().findAllDeviceByGroupUUID(AppConfig.groupUUID)) {
            // The MAC is the assertion message. Every light except Liber stays checked in the
            // database.
            assertEquals(light.getMac(), !light.getMac().equals(LIBER), light.isChecked());
        }

        // Closed and opened again, the group still leaves Liber out.
        group.findViewById(R.id.iv_back).performClick();
        // Back asks for confirmation, and the right button confirms it, so back() then finds the
        // screen finishing.
        click(latestDialog(), R.id.btn_dialog_right);
        GroupActivity groups = (GroupActivity) back();
        row(groups.findViewById(R.id.list_group), 0, R.id.ll_item).performClick();
        follow(groups);
        // Reopening the group reconnects all three lights. The chosen list still holds only P9 and
        // P80, so the choice survives closing the group.
        waitFor(() -> AppConfig.getConnectedDeviceList().size() == 3, 30000);
        assertEquals(new HashSet<>(Arrays.asList(P9, P80)), new HashSet<>(BleManager.getInstance().getChooseControlList()));
    }

    @Test
    public void demoGroupHasFixedTabs() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.ll_demo).performClick();
        GroupActivity groups = follow(main);
        row(groups.findViewById(R.id.list_group), 0, R.id.ll_item).performClick();
        View page = openDimming(follow(groups));
        // The demo group shows this fixed list of five tabs.
        assertEquals(Arrays.asList("CCT", "RGBW", "GEL", "CAMERA", "EFFECTS"), tabs(page));
    }

    @Test
    public void noConnectedLightShowsNoDevice() {
        openNewGroup();
        // AppConfig.groupUUID still holds the group just opened, so the device below is stored
        // into it.
        GroupActivity groups = (GroupActivity) back();
        DBDeviceModel stored = new DBDeviceModel();
        stored.setGroupId(AppConfig.groupUUID);
        stored.setUuid("far-away");
        // A stored light with uuid far-away, in the group but never connected, so the page shows
        // its no-device state and hides the device layout.
        stored.setMac("A0:B1:C2:00:00:99");
        stored.setName("Pixel-P9");
        DBDao.getInstance().insertOneDevice(stored);
        row(groups.findViewById(R.id.list_group), 0, R.id.ll_item).performClick();
        View page = openDimming(follow(groups));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_no_device).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.device_layout).getVisibility());
    }

    /** A new group with the named stand-in lights added through the scan screen, all connected. */
    static DeviceActivity groupWithLights(String... names) {
        DeviceActivity group = openNewGroup();
        group.findViewById(R.id.tv_add).performClick();
        ScanBleActivity scan = follow(group);
        RecyclerView list = scan.findViewById(R.id.list_device);
        // Waits until the scan list holds every registry light, then clicks each row whose name is
        // listed. A name missing from the list is never clicked, and the connection wait below
        // then times out.
        waitFor(() -> list.getAdapter().getItemCount() == LightRegistry.all().size(), 5000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (Arrays.asList(names).contains(((TextView) row(list, i, R.id.tv_name)).getText().toString())) {
                row(list, i, R.id.rl_item).performClick();
            }
        }
        scan.findViewById(R.id.tv_done).performClick();
        // Done ends the scan, and up to 60 s are allowed for the screen to finish itself. back()
        // then pops it without sending Back, because it is already finishing.
        waitFor(scan::isFinishing, 60000);
        back();
        waitFor(() -> AppConfig.getConnectedDeviceList().size() == names.length, 5000);
        return group;
    }

    /** Waits until the device page has finished refreshing, opens the dimming page and returns its view. */
    static View openDimming(DeviceActivity group) {
        SmartRefreshLayout refresh = group.findViewById(R.id.refresh_layout);
        // Waits up to 30 s for the device page's refresh to stop, then switches to dimming. pass
        // gives the fragment transaction 100 ms.
        waitFor(() -> !refresh.isRefreshing(), 30000);
        group.findViewById(R.id.menu_dimming).performClick();
        pass(100);
        return page(group, DimmingFragment.class);
    }

    /** The view of the shown fragment of this class (the dimming page or one of its tabs). */
    static View page(DeviceActivity group, Class<? extends Fragment> cls) {
        // A breadth-first walk: child fragments are appended while the loop runs by index, so
        // nested tabs are reached as well. The copy leaves the manager's own list untouched. Only
        // a visible fragment of the class is returned.
        List<Fragment> fragments = new ArrayList<>(group.getSupportFragmentManager().getFragments());
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (cls.isInstance(f) && f.isVisible()) {
                return f.getView();
            }
            fragments.addAll(f.getChildFragmentManager().getFragments());
        }
        throw new AssertionError(cls.getSimpleName() + " is not shown");
    }

    static List<String> tabs(View dimming) {
        TabLayout tabLayout = dimming.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Titles come from each tab's custom view. A tab without one throws
            // NullPointerException.
            titles.add(((TextView) tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    /** Taps the tab with this title. */
    static void selectTab(View dimming, String title) {
        TabLayout tabLayout = dimming.findViewById(R.id.tab_layout);
        ((View) tabLayout.getTabAt(tabs(dimming).indexOf(title)).getCustomView().getParent()).performClick();
        pass(100);
    }

    /** Moves the seek bar to the value and lets go, as a drag does. */
    static void drag(SeekBar bar, int progress) {
        // Calls the listener around setProgress so the page sees a whole drag, as it would from
        // touches. setProgress alone reports the change with fromUser false.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
    }
}
