/*
 * Exercises the project list on MainActivity under Robolectric, checking both the adapter rows and
 * the DBDao tables after each action. Projects, groups and devices are seeded straight into the
 * database. The tests then add, rename, delete and open projects, open the demo and shortcut
 * entries, and check that the counts on MainActivity are refreshed on return from another screen.
 * The row helpers read from the main field, which each test sets with open first.
 */
package com.by.by_light.ui;

import static org.junit.Assert.assertEquals;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The project list (MainActivity) and its demo and shortcut entries. */
@RunWith(RobolectricTestRunner.class)
public class ProjectsTest extends AppTestBase {

    /**
     * The toast expected for a duplicate name, for projects as for groups.
     */
    private static final String NAME_EXIST = "This name already exists";

    private MainActivity main;

    private static void storeProject(String id, String name, int count, long createTime) {
        DBProjectModel project = new DBProjectModel();
        project.setProjectId(id);
        project.setName(name);
        project.setCount(count);
        project.setCreateTime(createTime);
        DBDao.getInstance().insertProjcet(project);
    }

    /**
     * Each seeded group gets one device, so deleting a project can be checked to remove its
     * devices too; the uuid comes from the group ID to keep devices distinct.
     */
    private static void storeGroupWithDevice(String projectId, String groupId) {
        DBGroupModel group = new DBGroupModel();
        group.setProjectId(projectId);
        group.setGroupId(groupId);
        group.setName(groupId);
        DBDao.getInstance().insertOneGroup(group);
        DBDeviceModel device = new DBDeviceModel();
        device.setGroupId(groupId);
        device.setMac("A0:B1:C2:00:00:01");
        device.setUuid(groupId + "-light");
        DBDao.getInstance().insertOneDevice(device);
    }

    private String text(int position, int id) {
        return ((TextView) row(main.findViewById(R.id.list_project), position, id)).getText().toString();
    }

    private int rows() {
        return ((RecyclerView) main.findViewById(R.id.list_project)).getAdapter().getItemCount();
    }

    private void edit(int position, int action) {
        row(main.findViewById(R.id.list_project), position, R.id.iv_edit).performClick();
        click(latestDialog(), action);
    }

    @Test
    public void listAddRenameDeleteOpenAndCountOnReturn() {
        // Old has count 2 and an earlier create time than New, so the expected order is newest
        // first: New at row 0, Old at row 1.
        storeProject("old", "Old", 2, 1_600_000_000_000L);
        storeProject("new", "New", 0, 1_700_000_000_000L);
        storeGroupWithDevice("old", "g1");
        storeGroupWithDevice("old", "g2");
        storeGroupWithDevice("new", "g3");
        main = open(MainActivity.class);
        assertEquals("New", text(0, R.id.tv_name));
        assertEquals("Old", text(1, R.id.tv_name));
        assertEquals("2", text(1, R.id.tv_count));
        // The expected date is formatted at run time in the default time zone rather than
        // hard-coded, since one instant reads differently in different zones.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1_600_000_000_000L)), text(1, R.id.tv_date));

        main.findViewById(R.id.btn_add).performClick();
        enterName("Studio");
        assertEquals("Studio", text(0, R.id.tv_name));
        main.findViewById(R.id.btn_add).performClick();
        enterName("Old");
        assertEquals(NAME_EXIST, ShadowToast.getTextOfLatestToast());
        // Adding Old again only shows the toast; the table still holds Old, New and the new
        // Studio, which went to row 0.
        assertEquals(3, DBDao.getInstance().getAllProject().size());

        // New is taken, so this rename leaves Studio unchanged; the free name Stage is then stored
        // and shown.
        edit(0, R.id.btn_dialog_rename);
        enterName("New");
        assertEquals("Studio", text(0, R.id.tv_name));
        edit(0, R.id.btn_dialog_rename);
        enterName("Stage");
        assertEquals("Stage", text(0, R.id.tv_name));
        assertEquals("Stage", DBDao.getInstance().getAllProject().get(0).getName());

        // Rows are now Stage, New, Old, so row 2 is Old. Its groups g1 and g2 and their devices
        // must go with it, while g3 of project new keeps its device.
        edit(2, R.id.btn_dialog_delete);
        click(latestDialog(), R.id.btn_dialog_right);
        assertEquals(2, rows());
        assertNull(DBDao.getInstance().findOneProjectByProjectId("old"));
        assertTrue(DBDao.getInstance().findAllGroupByProjectId("old").isEmpty());
        assertTrue(DBDao.getInstance().findAllDeviceByGroupUUID("g1").isEmpty());
        assertTrue(DBDao.getInstance().findAllDeviceByGroupUUID("g2").isEmpty());
        assertEquals(1, DBDao.getInstance().findAllDeviceByGroupUUID("g3").size());

        row(main.findViewById(R.id.list_project), 0, R.id.ll_item).performClick();
        GroupActivity groups = follow(main);
        // Opening Stage stores its project ID in AppConfig.projectUUID. Adding a group there and
        // going back must raise Stage's shown count from 0 to 1.
        assertEquals(DBDao.getInstance().getAllProject().get(0).getProjectId(), AppConfig.projectUUID);
        groups.findViewById(R.id.iv_add).performClick();
        enterName("Key");
        assertEquals(main, back());
        assertEquals("1", text(0, R.id.tv_count));
    }

    /**
     * The demo entry is opened, left and opened again. Afterwards there must be only one demo
     * group, with count 5 and mesh ID 0, and its row shows the 5.
     */
    @Test
    public void demoCreatesItsGroupOnceAndOpensIt() {
        main = open(MainActivity.class);
        main.findViewById(R.id.ll_demo).performClick();
        follow(main);
        back();
        main.findViewById(R.id.ll_demo).performClick();
        GroupActivity demo = follow(main);
        List<DBGroupModel> stored = DBDao.getInstance().findAllGroupByProjectId(AppConfig.DB_DEMO_PROJECT_UUID);
        assertEquals(1, stored.size());
        assertEquals("Demo group", stored.get(0).getName());
        assertEquals(5, stored.get(0).getCount());
        assertEquals(0, stored.get(0).getMeshId());
        assertEquals("5", ((TextView) row(demo.findViewById(R.id.list_group), 0, R.id.tv_count)).getText().toString());

        row(demo.findViewById(R.id.list_group), 0, R.id.ll_item).performClick();
        DeviceActivity devices = follow(demo);
        assertTrue(AppConfig.IS_DEMO);
        assertEquals(stored.get(0).getGroupId(), AppConfig.groupUUID);
        assertEquals("Demo group", ((TextView) devices.findViewById(R.id.tv_title_group)).getText().toString());
    }

    /**
     * The shortcut skips GroupActivity and opens DeviceActivity directly, with the fixed shortcut
     * group ID and the shortcut title.
     */
    @Test
    public void shortcutOpensTheShortcutGroup() {
        main = open(MainActivity.class);
        main.findViewById(R.id.ll_short_cut).performClick();
        DeviceActivity devices = follow(main);
        assertEquals(AppConfig.DB_SHORT_CUT_GROUP_UUID, AppConfig.groupUUID);
        assertEquals(main.getString(R.string.shortcut), ((TextView) devices.findViewById(R.id.tv_title_group)).getText().toString());
    }

    /** Returning refreshes the opened project's row, wherever adds and deletes have moved it. */
    @Test
    public void returnRefreshesTheOpenedProjectAfterTheListChanged() {
        // Studio gets one group, then Stage is added and pushes Studio to row 1. After going to
        // settings and back, row 1 must show Studio's 1 and row 0 Stage's 0, not the row Studio
        // held when it was opened.
        main = open(MainActivity.class);
        main.findViewById(R.id.btn_add).performClick();
        enterName("Studio");
        row(main.findViewById(R.id.list_project), 0, R.id.ll_item).performClick();
        GroupActivity groups = follow(main);
        groups.findViewById(R.id.iv_add).performClick();
        enterName("Key");
        back();
        main.findViewById(R.id.btn_add).performClick();
        enterName("Stage");
        main.findViewById(R.id.iv_setting).performClick();
        follow(main);
        back();
        assertEquals("0", text(0, R.id.tv_count));
        assertEquals("1", text(1, R.id.tv_count));

        // Studio, the last opened project, is deleted; the next return must still work and leave
        // one row.
        edit(1, R.id.btn_dialog_delete);
        click(latestDialog(), R.id.btn_dialog_right);
        main.findViewById(R.id.iv_setting).performClick();
        follow(main);
        assertEquals(main, back());
        assertEquals(1, rows());
    }
}
