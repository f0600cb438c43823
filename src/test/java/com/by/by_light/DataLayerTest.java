/*
 * Calls DBDao directly, as the activities do, against the database that AppTestBase empties before
 * each test. It also checks a few helpers the screens rely on: mesh id allocation in shared
 * preferences, frame CRC and unescaping in DataHandleUtils, RGB-to-HSL conversion, and the effect
 * count that AppConfig derives from connected lights. Each test builds its own rows with the group
 * and device helpers and reads them back to check keys, scoping by project or group, and ordering.
 * The tests share no state beyond the DAO singleton and the static AppConfig values.
 */
package com.by.by_light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.by.by_light.db.DBColorModel;
import com.by.by_light.db.DBDao;
import com.by.by_light.db.DBDeviceModel;
import com.by.by_light.db.DBFavorModel;
import com.by.by_light.db.DBGroupModel;
import com.by.by_light.db.DBProjectModel;
import com.by.by_light.util.AppConfig;
import com.by.by_light.util.PixelUtil;
import com.by.by_light.util.SharedPreferencesUtils;
import com.clj.fastble.utils.DataHandleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules of the store that the jobs rest on, through DBDao as the screens call it.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest extends AppTestBase {

    private final DBDao dao = DBDao.getInstance();

    /**
     * Sets only the keys and the name. Other fields keep the model's defaults, such as the count
     * that a test later updates.
     */
    private static DBGroupModel group(String projectId, String groupId, String name) {
        DBGroupModel group = new DBGroupModel();
        group.setProjectId(projectId);
        group.setGroupId(groupId);
        group.setName(name);
        return group;
    }

    /**
     * The name is derived from the uuid, so uuid d1 gives Pixel-d1. A rename by MAC then shows up
     * as a change from that default.
     */
    private static DBDeviceModel device(String uuid, String groupId, String mac) {
        DBDeviceModel device = new DBDeviceModel();
        device.setUuid(uuid);
        device.setGroupId(groupId);
        device.setMac(mac);
        device.setName("Pixel-" + uuid);
        return device;
    }

    @Test
    public void meshIdsOfNewGroupsFollowOneAnother() {
        Context context = RuntimeEnvironment.getApplication();
        // With nothing stored, the first id is 0x118A. The lines after it show that get returns
        // one past the last stored id.
        int first = SharedPreferencesUtils.getMeshID(context);
        assertEquals(0x118A, first);
        // GroupActivity stores each id it hands out, so the next group gets the next one.
        SharedPreferencesUtils.setMeshID(context, first);
        assertEquals(0x118B, SharedPreferencesUtils.getMeshID(context));
        // The top of the range is fixed by the test as well: after 65534 has been stored, the next
        // id expected is 65536.
        SharedPreferencesUtils.setMeshID(context, 65534);
        assertEquals(65536, SharedPreferencesUtils.getMeshID(context));
    }

    @Test
    public void projectsComeNewestFirstWithTheirCountsAndNames() throws Exception {
        DBProjectModel older = new DBProjectModel();
        older.setProjectId("p1");
        older.setName("Studio");
        dao.insertProjcet(older);
        // Puts at least 5 ms between the two inserts, so newest-first ordering is not decided by a
        // tie.
        Thread.sleep(5);
        DBProjectModel newer = new DBProjectModel();
        newer.setProjectId("p2");
        newer.setName("Stage");
        dao.insertProjcet(newer);

        // Two overloads: the int one sets the project's count and the String one sets its name.
        dao.updateProjectByProjectId("p1", 3);
        dao.updateProjectByProjectId("p2", "Stage B");
        List<DBProjectModel> all = dao.getAllProject();
        assertEquals("p2", all.get(0).getProjectId());
        assertEquals("Stage B", all.get(0).getName());
        assertEquals(3, dao.findOneProjectByProjectId("p1").getCount());
        // findIfExistProject matches current names only. Stage was renamed to Stage B, so only
        // Studio still matches.
        assertTrue(dao.findIfExistProject("Studio"));
        assertFalse(dao.findIfExistProject("Stage"));
    }

    @Test
    public void groupNamesAreUniqueOnlyWithinTheirProject() {
        dao.insertOneGroup(group("p1", "g1", "Key"));
        assertTrue(dao.findIfExistGroup("p1", "Key"));
        assertFalse(dao.findIfExistGroup("p2", "Key"));
        // As with projects, the String overload renames the group and the int overload sets its
        // count.
        dao.updateGroupByGroupId("g1", "Fill");
        dao.updateGroupByGroupId("g1", 4);
        DBGroupModel stored = dao.getGroupByGroupId("g1");
        assertEquals("Fill", stored.getName());
        assertEquals(4, stored.getCount());
    }

    @Test
    public void deletingAProjectRemovesItsGroupsAndTheirDevicesOnly() {
        dao.insertOneGroup(group("p1", "g1", "A"));
        dao.insertOneGroup(group("p1", "g2", "B"));
        dao.insertOneGroup(group("p2", "g3", "C"));
        dao.insertOneDevice(device("d1", "g1", "A0:B1:C2:00:00:01"));
        dao.insertOneDevice(device("d2", "g2", "A0:B1:C2:00:00:02"));
        // d3 has the same MAC as d1 but sits in group g3 of project p2. It must survive the delete
        // of p1, which shows the deletes go by group id and not by MAC.
        dao.insertOneDevice(device("d3", "g3", "A0:B1:C2:00:00:01"));

        // MainActivity.deleteDB's order: each group's devices, the groups, the project.
        for (DBGroupModel group : dao.findAllGroupByProjectId("p1")) {
            dao.deleteAllDeviceByGroupId(group.getGroupId());
        }
        // This method is given the project id, and it removes every group of p1.
        dao.deleteAllGroupByUuid("p1");
        dao.deleteOneProjectByProjectId("p1");

        assertTrue(dao.findAllGroupByProjectId("p1").isEmpty());
        assertTrue(dao.findAllDeviceByGroupUUID("g1").isEmpty());
        assertTrue(dao.findAllDeviceByGroupUUID("g2").isEmpty());
        assertEquals(1, dao.findAllGroupByProjectId("p2").size());
        assertEquals("d3", dao.findAllDeviceByGroupUUID("g3").get(0).getUuid());
    }

    @Test
    public void deviceWritesReachTheirRows() {
        // d1 and d2 are the same light (the same MAC) in two groups. d3 is a second light in g1.
        dao.insertOneDevice(device("d1", "g1", "A0:B1:C2:00:00:01"));
        dao.insertOneDevice(device("d2", "g2", "A0:B1:C2:00:00:01"));
        dao.insertOneDevice(device("d3", "g1", "A0:B1:C2:00:00:02"));

        // A rename is by MAC: the same light in every group.
        dao.updateOneDeviceByName("Pixel-Desk", "A0:B1:C2:00:00:01");
        // The checked flag and the firmware version are by MAC too.
        dao.updateOneDeviceIsChecked(false, "A0:B1:C2:00:00:02");
        dao.updateOneDevice("0100000000000002", "A0:B1:C2:00:00:02");
        // A whole-model update keeps the row (the uuid is its key).
        DBDeviceModel d3 = dao.findAllDeviceByGroupUUID("g1").get(1);
        d3.setMode(0xfc);
        dao.updateOneDevice(d3);

        List<DBDeviceModel> g1 = dao.findAllDeviceByGroupUUID("g1");
        assertEquals(2, g1.size());
        DBDeviceModel d1 = g1.get(0);
        assertEquals("Pixel-Desk", d1.getName());
        // d1's checked flag was never written, so it keeps the state it was inserted with. Only
        // the MAC ending 02 was cleared.
        assertTrue(d1.isChecked());
        assertFalse(g1.get(1).isChecked());
        assertEquals("0100000000000002", g1.get(1).getDeviceVersion());
        assertEquals(0xfc, g1.get(1).getMode());
        DBDeviceModel d2 = dao.findAllDeviceByGroupUUID("g2").get(0);
        assertEquals("Pixel-Desk", d2.getName());
        assertTrue(d2.isChecked());

        // This delete is scoped by group as well as by MAC, so d2, which has the same MAC in g2,
        // remains.
        dao.deleteOneDeviceByMac("g1", "A0:B1:C2:00:00:01");
        assertEquals(1, dao.findAllDeviceByGroupUUID("g1").size());
        assertEquals(1, dao.findAllDeviceByGroupUUID("g2").size());
    }

    @Test
    public void favouritesAreAddedUpdatedAndDeletedByContent() {
        DBFavorModel favor = new DBFavorModel();
        favor.setType("CCT");
        favor.setName("Favorites 1");
        favor.setContent("CCT: 5600K  M/G: 100  INT: 80%");
        // The flag picks insert (true) or update (false).
        dao.addOrUpdateOneFavor(favor, true);

        DBFavorModel stored = dao.findIfExistFavor("CCT: 5600K  M/G: 100  INT: 80%");
        stored.setName("Daylight");
        // The update reaches the stored row through its content text, so the rename keeps a single
        // row. The size check below shows that.
        dao.addOrUpdateOneFavor(stored, false);
        assertEquals(1, dao.findAllFavors().size());
        assertEquals("Daylight", dao.findAllFavors().get(0).getName());
        assertEquals("CCT: 5600K  M/G: 100  INT: 80%", dao.findIfExistFavorName("Daylight").getContent());
        // The old name no longer finds anything, which shows the rename replaced it and did not
        // add a row.
        assertNull(dao.findIfExistFavorName("Favorites 1"));

        // Deletion takes the content text as its key, not the name.
        dao.deleteOneFavor("CCT: 5600K  M/G: 100  INT: 80%");
        assertTrue(dao.findAllFavors().isEmpty());
    }

    @Test
    public void coloursAreStoredAndReadBack() {
        DBColorModel red = new DBColorModel();
        red.setColor("#FF2020");
        red.setName("106");
        red.setDesc("Primary Red");
        // A colour row round-trips its hex string and its description. Here the name field holds a
        // number as text.
        dao.insertColors(red);
        List<DBColorModel> colors = dao.getAllColors();
        assertEquals(1, colors.size());
        assertEquals("#FF2020", colors.get(0).getColor());
        assertEquals("Primary Red", colors.get(0).getDesc());
    }

    @Test
    public void frameCrcAndUnescapingKeepEveryByte() {
        // CRC-16/MODBUS, register high byte first, as getCRC gives it.
        byte[] high = {(byte) 0x80};
        // 0x80 is negative as a Java byte. The two CRC routines must still agree on it.
        assertEquals(DataHandleUtils.getCRC(high), DataHandleUtils.getCRC2(high));
        // getCRC2 returns its result as a hex string, checked here on a two-byte input.
        assertEquals("2000", DataHandleUtils.getCRC2(new byte[]{1, 0}));
        // 13 40 41 holds the text 3404 across bytes; only the real pair 34 04 is an escape.
        ArrayList<Byte> received = new ArrayList<>(Arrays.asList((byte) 0x04, (byte) 0x13, (byte) 0x40,
                (byte) 0x41, (byte) 0x34, (byte) 0x04, (byte) 0x0b));
        // unTransferData changes the list in place. Seven bytes go in and six come out, and only
        // the 34 04 pair is collapsed to 04.
        DataHandleUtils.unTransferData(received);
        assertEquals(Arrays.asList((byte) 0x04, (byte) 0x13, (byte) 0x40, (byte) 0x41, (byte) 0x04,
                (byte) 0x0b), received);
    }

    @Test
    public void pickedColoursGiveHueInRangeAndHslLightness() {
        // White and grey have no defined hue, and the conversion returns 0 for them. Pure red
        // gives saturation 1 and lightness 0.5, the HSL lightness, where HSV would give a value of
        // 1.
        assertEquals(0f, PixelUtil.rgb2HSL(255, 255, 255)[0], 0f);
        assertEquals(0f, PixelUtil.rgb2HSL(128, 128, 128)[0], 0f);
        float[] red = PixelUtil.rgb2HSL(255, 0, 0);
        assertEquals(0f, red[0], 0f);
        assertEquals(1f, red[1], 0f);
        assertEquals(0.5f, red[2], 0f);
    }

    @Test
    public void effectCountIsTheLeastOfTheConnectedLights() {
        // A light reporting no count does not lift the count above the first light's 8.
        List<DBDeviceModel> lights = new ArrayList<>();
        for (int count : new int[]{8, 0, 12}) {
            // The lights get counts 8, 0 and 12, uuids d8, d0 and d12, and MACs ending 00, 01 and
            // 02 taken from the list size.
            DBDeviceModel light = device("d" + count, "g1", "A0:B1:C2:00:00:0" + lights.size());
            // Each light is marked connected, as the lights of a live group would be, since the
            // count is taken from connected lights.
            light.isConnected = true;
            light.setEffectsCnt(count);
            lights.add(light);
        }
        AppConfig.initFragmentData(lights);
        // 8 is the lesser of 8 and 12. The light reporting 0 does not pull the result down to
        // zero.
        assertEquals(8, AppConfig.EFFECTS_CNT);
    }
}
