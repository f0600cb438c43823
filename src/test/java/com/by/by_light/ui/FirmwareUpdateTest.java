/*
 * Runs the firmware screen of a light in a new group against an HTTP server on a free local port,
 * which the app reaches through a system property. One test takes a successful update all the way
 * through: the offer, the transfer while back is blocked, the bytes the light received, and the
 * version stored in the database and in AppConfig. The other tests cover a product the server does
 * not list, the demo group, a transfer that fails five times, and a light that drops out before
 * the transfer. useLights swaps the light set for a JSON file, and the after-test hook undoes both
 * properties.
 */
package com.by.by_light.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.by.by_light.AppTestBase;
import com.by.by_light.R;
import com.by.by_light.db.DBDao;
import com.by.by_light.ui.scan.ScanBleActivity;
import com.by.by_light.util.AppConfig;
import com.clj.fastble.BleManager;
import com.clj.fastble.light.LightRegistry;
import com.clj.fastble.light.StandInLight;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import vendor.server.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest extends AppTestBase {

    /**
     * A fresh server is started before each test and stopped after it, so no test shares server
     * state.
     */
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = VendorServer.start(0, new File("stubs/server"));
        System.setProperty("okgo.host.update.example", "http://localhost:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty("okgo.host.update.example");
        // Cleared because useLights sets this property in some tests, and the next test must start
        // from the default light set.
        System.clearProperty(LightRegistry.PROPERTY);
        server.stop(0);
    }

    @Test
    public void updateTheFirmwareOfALight() throws Exception {
        DeviceActivity group = groupWithLight("A0:B1:C2:00:00:01");
        FirmwareUpdateActivity screen = openFirmware(group);
        waitFor(() -> visible(screen, R.id.btn_update), 5000);
        assertEquals("Latest firmware v10100000000000002, released 2026-11-30", text(screen, R.id.tv_hint));

        screen.findViewById(R.id.btn_update).performClick();
        waitFor(() -> visible(screen, R.id.progress), 20000);
        assertEquals(screen.getString(R.string.update_hint), text(screen, R.id.tv_hint_updating));
        // Neither the back arrow nor a full down-and-up back key press may close the screen while
        // the transfer runs; each only shows a toast.
        screen.findViewById(R.id.iv_back).performClick();
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.update_hint_finish), ShadowToast.getTextOfLatestToast());

        // On success the screen finishes by itself, so the result checks below wait for that.
        waitFor(screen::isFinishing, 20000);
        byte[] served = Files.readAllBytes(Paths.get("stubs/server/files/PX05_0100000000000002.bin"));
        // The light must hold exactly the bytes the server sent, compared byte for byte with the
        // file on disk.
        assertArrayEquals(served, LightRegistry.find("A0:B1:C2:00:00:01").firmwareFile);
        assertEquals("0100000000000002",
                DBDao.getInstance().findAllDeviceByGroupUUID(AppConfig.groupUUID).get(0).getDeviceVersion());
        // Robolectric does not pass the finished screen's result back on its own; the group's
        // in-memory list changes only after the result is handed over.
        returnResult(group, screen);
        assertEquals("0100000000000002", AppConfig.allDeviceList.get(0).getDeviceVersion());

        // Checked again, the light runs the server's latest version.
        FirmwareUpdateActivity again = openFirmware(group);
        // Opened a second time, the screen finds no newer version, so the update button stays
        // hidden.
        waitFor(() -> text(again, R.id.tv_hint).equals(again.getString(R.string.no_update_version)), 5000);
        assertFalse(visible(again, R.id.btn_update));
    }

    @Test
    public void noUpdateForAProductTheServerDoesNotList() {
        useLights("src/test/resources/firmware-lights.json");
        FirmwareUpdateActivity screen = openFirmware(groupWithLight("A0:B1:C2:00:00:12"));
        waitFor(() -> text(screen, R.id.tv_hint).equals(screen.getString(R.string.no_update_version)), 5000);
        assertFalse(visible(screen, R.id.btn_update));
    }

    @Test
    public void noUpdateInTheDemo() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.ll_demo).performClick();
        GroupActivity demo = follow(main);
        row(demo.findViewById(R.id.list_group), 0, R.id.ll_item).performClick();
        FirmwareUpdateActivity screen = openFirmware(follow(demo));
        assertEquals(screen.getString(R.string.no_update_version), text(screen, R.id.tv_hint));
        assertFalse(visible(screen, R.id.btn_update));
    }

    @Test
    public void aFailedTransferIsTriedFiveTimesThenReported() {
        useLights("src/test/resources/firmware-lights.json");
        DeviceActivity group = groupWithLight("A0:B1:C2:00:00:11");
        StandInLight light = LightRegistry.find("A0:B1:C2:00:00:11");
        FirmwareUpdateActivity screen = openFirmware(group);
        waitFor(() -> visible(screen, R.id.btn_update), 5000);
        int commands = light.commandCount;

        screen.findViewById(R.id.btn_update).performClick();
        // Sixty seconds allows for all five attempts before the failure hint is shown.
        waitFor(() -> text(screen, R.id.tv_hint).equals(screen.getString(R.string.update_failed)), 60000);
        // Counting from the command total taken just before the tap, five commands means five
        // attempts and no more.
        assertEquals(5, light.commandCount - commands);
        assertEquals("0151", light.lastCommand);
        assertNull(light.firmwareFile);
        assertTrue(visible(screen, R.id.btn_update));
        // After the failure the stored version is still the one the light reported before the
        // update.
        assertEquals("0100008000000001",
                DBDao.getInstance().findAllDeviceByGroupUUID(AppConfig.groupUUID).get(0).getDeviceVersion());
        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUpdateOfALightThatDroppedOutIsReportedAsFailed() {
        DeviceActivity group = groupWithLight("A0:B1:C2:00:00:01");
        FirmwareUpdateActivity screen = openFirmware(group);
        waitFor(() -> visible(screen, R.id.btn_update), 5000);
        // The light set is swapped only after the offer is shown, so the version check succeeds
        // but the transfer has no light to reach.
        useLights("src/test/resources/firmware-lights.json"); // the light goes out of range
        BleManager.getInstance().disConnect("A0:B1:C2:00:00:01");

        screen.findViewById(R.id.btn_update).performClick();
        waitFor(() -> text(screen, R.id.tv_hint).equals(screen.getString(R.string.update_failed)), 10000);
        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());
    }

    private static void useLights(String file) {
        System.setProperty(LightRegistry.PROPERTY, file);
        // The property must be set before the reload, so that the registry is rebuilt from the new
        // file.
        LightRegistry.reload();
    }

    /** A new group holding the stand-in light with this MAC, added through the scan screen. */
    private static DeviceActivity groupWithLight(String mac) {
        DeviceActivity group = openNewGroup();
        group.findViewById(R.id.tv_add).performClick();
        ScanBleActivity scan = follow(group);
        RecyclerView list = scan.findViewById(R.id.list_device);
        // The scan list is expected to show the lights in the registry's order, so the registry
        // position of the MAC is taken as the row to tap.
        int scanRow = LightRegistry.all().indexOf(LightRegistry.find(mac));
        waitFor(() -> list.getAdapter().getItemCount() > scanRow, 5000);
        row(list, scanRow, R.id.rl_item).performClick();
        scan.findViewById(R.id.tv_done).performClick();
        // Done closes the scan screen only after the chosen light has been added, which can take a
        // while.
        waitFor(scan::isFinishing, 30000);
        back();
        return group;
    }

    /** The first light's edit button, then Firmware in the edit dialog, once the list is ready. */
    private static FirmwareUpdateActivity openFirmware(DeviceActivity group) {
        SmartRefreshLayout refresh = group.findViewById(R.id.refresh_layout);
        // Tapping the edit button while the device list is still refreshing could miss the row, so
        // the refresh is allowed to finish first.
        waitFor(() -> !refresh.isRefreshing(), 20000);
        row(group.findViewById(R.id.list_device), 0, R.id.iv_edit).performClick();
        click(latestDialog(), R.id.btn_dialog_firmware);
        return follow(group);
    }

    /** Hands the finished screen's result to the one that started it and goes back to it. */
    private static void returnResult(Activity caller, Activity finished) {
        // The started screen's own intent is passed along with its result code and data, as a real
        // activity result would carry them.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        back();
    }

    private static boolean visible(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity screen, int id) {
        // Expects the view to be a TextView; any other view type throws ClassCastException.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
