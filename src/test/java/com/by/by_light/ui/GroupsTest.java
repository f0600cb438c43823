/*
 * Drives the group screen of one project through the UI under Robolectric and checks the list
 * against the DBDao rows after each action. A project p with one group and one device is seeded
 * straight into the database. GroupActivity is reached by tapping that project on MainActivity,
 * and the test then adds, renames, deletes and opens groups. The list helpers read from the groups
 * field, so they work only once it has been set.
 */
package com.by.by_light.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.by.by_light.AppTestBase;
import com.by.by_light.R;
import com.by.by_light.db.DBDao;
import com.by.by_light.db.DBDeviceModel;
import com.by.by_light.db.DBGroupModel;
import com.by.by_light.db.DBProjectModel;
import com.by.by_light.util.AppConfig;
import com.by.by_light.util.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The groups of a project (GroupActivity). */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest extends AppTestBase {

    /**
     * Set by following the project row; list, name and edit all dereference it.
     */
    private GroupActivity groups;

    private static void storeGroup(String projectId, String groupId, String name) {
        DBGroupModel group = new DBGroupModel();
        group.setProjectId(projectId);
        group.setGroupId(groupId);
        group.setName(name);
        DBDao.getInstance().insertOneGroup(group);
    }

    private RecyclerView list() {
        return groups.findViewById(R.id.list_group);
    }

    private String name(int position) {
        return ((TextView) row(list(), position, R.id.tv_name)).getText().toString();
    }

    /**
     * Taps the row's edit icon, then the button with id action (rename or delete) in the dialog
     * that opens.
     */
    private void edit(int position, int action) {
        row(list(), position, R.id.iv_edit).performClick();
        click(latestDialog(), action);
    }

    private static List<DBGroupModel> stored(String projectId) {
        return DBDao.getInstance().findAllGroupByProjectId(projectId);
    }

    @Test
    public void addRenameDeleteAndOpenGroups() {
        DBProjectModel project = new DBProjectModel();
        project.setProjectId("p");
        project.setName("Studio");
        DBDao.getInstance().insertProjcet(project);
        storeGroup("p", "fill", "Fill");
        // Belongs to another project, so it is not listed for p. Renaming Key to Back later still
        // succeeds, so names need to be unique only within one project.
        storeGroup("other", "elsewhere", "Back");
        DBDeviceModel device = new DBDeviceModel();
        device.setGroupId("fill");
        device.setUuid("u1");
        device.setMac("A0:B1:C2:00:00:01");
        DBDao.getInstance().insertOneDevice(device);
        MainActivity main = open(MainActivity.class);
        row(main.findViewById(R.id.list_project), 0, R.id.ll_item).performClick();
        groups = follow(main);
        assertEquals(1, list().getAdapter().getItemCount());
        // Shows the one device stored under fill.
        assertEquals("1", ((TextView) row(list(), 0, R.id.tv_count)).getText().toString());

        groups.findViewById(R.id.iv_add).performClick();
        enterName("Key");
        assertEquals("Key", name(0));
        DBGroupModel key = stored("p").get(0);
        assertEquals("Key", key.getName());
        // The new group takes the stored mesh ID, and the stored value moves one up: 0x118A
        // becomes 0x118B.
        assertEquals(0x118A, key.getMeshId());
        assertEquals(0x118B, SharedPreferencesUtils.getMeshID(RuntimeEnvironment.getApplication()));
        // The project count follows its groups: Fill and Key give 2, and deleting Fill below
        // brings it back to 1.
        assertEquals(2, DBDao.getInstance().findOneProjectByProjectId("p").getCount());
        groups.findViewById(R.id.tv_add).performClick();
        enterName("Fill");
        assertEquals("This name already exists", ShadowToast.getTextOfLatestToast());
        assertEquals(2, stored("p").size());

        // Fill already exists in p, so this rename is rejected and Key keeps its name.
        edit(0, R.id.btn_dialog_rename);
        enterName("Fill");
        assertEquals("Key", stored("p").get(0).getName());
        edit(0, R.id.btn_dialog_rename);
        enterName("Back");
        assertEquals("Back", name(0));
        assertEquals("Back", DBDao.getInstance().getGroupByGroupId(key.getGroupId()).getName());

        // Key sits at 0, so row 1 is Fill; btn_dialog_right confirms the delete, and Fill's device
        // is removed with it.
        edit(1, R.id.btn_dialog_delete);
        click(latestDialog(), R.id.btn_dialog_right);
        assertEquals(1, list().getAdapter().getItemCount());
        assertNull(DBDao.getInstance().getGroupByGroupId("fill"));
        assertTrue(DBDao.getInstance().findAllDeviceByGroupUUID("fill").isEmpty());
        assertEquals(1, DBDao.getInstance().findOneProjectByProjectId("p").getCount());

        row(list(), 0, R.id.ll_item).performClick();
        DeviceActivity devices = follow(groups);
        // Opening the group passes it to DeviceActivity through AppConfig statics; projectName is
        // expected to hold the group name Back, not the project name.
        assertEquals(key.getGroupId(), AppConfig.groupUUID);
        assertEquals(0x118A, AppConfig.meshId);
        assertEquals("Back", AppConfig.projectName);
        assertFalse(AppConfig.IS_DEMO);
        assertEquals("Back", ((TextView) devices.findViewById(R.id.tv_title_group)).getText().toString());
    }
}
