/*
 * Runs the group screen while lights are added through the scan screen and then managed from the
 * device list: power, find, rename, delete, the bottom bar, leaving with the lights turned off,
 * and Bluetooth going off and on again. The checks compare what the app stored through DBDao and
 * AppConfig with what each light reports through LightRegistry. Some tests load the light set from
 * a JSON file through a system property, and the after-test hook clears it again. The private
 * helpers build on AppTestBase's waitFor and pass; tap also asserts that the view is shown, so a
 * hidden control fails the test instead of being clicked in silence.
 */
package com.by.by_light.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.by.by_light.AppTestBase;
import com.by.by_light.R;
import com.by.by_light.db.DBDao;
import com.by.by_light.db.DBDeviceModel;
import com.by.by_light.ui.fragment.DeviceFragment;
import com.by.by_light.ui.fragment.DimmingFragment;
import com.by.by_light.ui.fragment.FavorFragment;
import com.by.by_light.ui.scan.ScanBleActivity;
import com.by.by_light.util.AppConfig;
import com.clj.fastble.BleManager;
import com.clj.fastble.light.LightRegistry;
import com.clj.fastble.light.StandInLight;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowView;

import java.util.List;

/** Issue 7: adding lights to a group and managing them there. */
@RunWith(RobolectricTestRunner.class)
public class GroupLightsTest extends AppTestBase {

    /**
     * Addresses of the three lights the default registry offers to the scan screen.
     */
    private static final String P9 = "A0:B1:C2:00:00:01";
    private static final String P80 = "A0:B1:C2:00:00:02";
    private static final String LIBER = "A0:B1:C2:00:00:03";

    @After
    public void restoreLights() {
        // Some tests point the registry at another file; clearing the property keeps later tests
        // on the default set.
        System.clearProperty(LightRegistry.PROPERTY);
    }

    @Test
    public void addLightsThenSearchAgain() {
        DeviceActivity group = openNewGroup();
        // Only row 0 is chosen from the three lights offered, so the group starts with P9 alone.
        addLights(group, 3, 0);
        DBDeviceModel p9 = stored(P9);
        StandInLight light = LightRegistry.find(P9);
        // The light takes the mesh id of the group, and the stored row keeps the same id.
        assertEquals(DBDao.getInstance().getGroupByGroupId(AppConfig.groupUUID).getMeshId(), light.meshId);
        assertEquals(light.meshId, p9.getMeshId());
        assertEquals("05", p9.getProductId());
        assertEquals(light.firmwareVersion, p9.getDeviceVersion());
        // The mode, colour-temperature range, effect count and version are stored as the light
        // reported them while it was added.
        assertEquals(0xfc, p9.getMode());
        assertEquals(2700, p9.getMinCCt());
        assertEquals(6500, p9.getMaxCCt());
        assertEquals(21, p9.getEffectsCnt());
        assertTrue(AppConfig.getDbDevice(P9).isPower);
        assertTrue(connected(group, P9));

        // The light already in the group is not offered again; searching again lists anew.
        ScanBleActivity scan = scan(group, 2);
        RecyclerView list = scan.findViewById(R.id.list_device);
        tap(row(list, 0, R.id.rl_item));
        tap(scan.findViewById(R.id.iv_refresh));
        waitFor(() -> list.getAdapter().getItemCount() == 2, 5000);
        pass(100);
        // Searching again rebuilds the list, so the row chosen before the refresh is no longer
        // selected.
        assertFalse(row(list, 0, R.id.iv_select).isSelected());
        // With no rows given, select-all adds both remaining lights, which brings the group to
        // three.
        done(scan, group);
        assertEquals(3, DBDao.getInstance().findAllDeviceByGroupUUID(AppConfig.groupUUID).size());
        assertEquals(3, AppConfig.allDeviceList.size());
        // A light added later joins the same mesh as the first one.
        assertEquals(light.meshId, LightRegistry.find(LIBER).meshId);
    }

    @Test
    public void demoLightsAreOfferedAndStoredWithoutBluetooth() {
        // With Bluetooth off, the demo lights must still be offered and stored.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MainActivity main = open(MainActivity.class);
        tap(main.findViewById(R.id.ll_demo));
        GroupActivity groups = follow(main);
        tap(row(groups.findViewById(R.id.list_group), 0, R.id.ll_item));
        DeviceActivity group = follow(groups);
        settle(group);
        tap(rowOf(group, "44:44:44:44:44", R.id.iv_edit));
        // Deleting one demo light first lets the scan screen offer it again below.
        click(latestDialog(), R.id.btn_dialog_delete);
        click(latestDialog(), R.id.btn_dialog_right);
        assertEquals(4, AppConfig.allDeviceList.size());

        addLights(group, 1);
        // The re-added light is stored with the name the scan reported.
        assertEquals("Liber", stored("44:44:44:44:44").getName());
        assertEquals(5, AppConfig.allDeviceList.size());
    }

    @Test
    public void storedLightsConnectWhenTheGroupOpensAndOnPull() {
        tap(groupWithLights().findViewById(R.id.iv_back));
        click(latestDialog(), R.id.btn_dialog_right);
        GroupActivity groups = (GroupActivity) back();
        // Liber is out of range now; P9 reports fewer effects and 3380 K (0d34) at least, P80 is on.
        System.setProperty(LightRegistry.PROPERTY, "src/test/resources/lights-reconnect.json");
        LightRegistry.reload();
        tap(row(groups.findViewById(R.id.list_group), 0, R.id.ll_item));
        DeviceActivity group = follow(groups);
        settle(group);
        assertTrue(connected(group, P9));
        assertTrue(connected(group, P80));
        assertFalse(connected(group, LIBER));
        // What the lights report (info 3, then info 1) comes in after they connect.
        waitFor(() -> rowOf(group, P80, R.id.iv_power).isSelected()
                && AppConfig.getDbDevice(P9).getEffectsCnt() == 15, 5000);
        assertEquals(15, stored(P9).getEffectsCnt());
        // 3380 K is the new minimum that P9 reports once it is connected.
        assertEquals(3380, stored(P9).getMinCCt());

        System.clearProperty(LightRegistry.PROPERTY);
        LightRegistry.reload();
        ((SmartRefreshLayout) group.findViewById(R.id.refresh_layout)).autoRefresh();
        settle(group);
        assertTrue(connected(group, LIBER));
    }

    @Test
    public void powerAndFindFromARow() {
        DeviceActivity group = groupWithLights();
        StandInLight p80 = LightRegistry.find(P80);
        tap(rowOf(group, P80, R.id.iv_power));
        // Each tap is checked by the state the light itself reports, not by the icon in the row.
        waitFor(() -> p80.power, 5000);
        tap(rowOf(group, P80, R.id.iv_flash));
        waitFor(() -> p80.flashing, 5000);
        tap(rowOf(group, P80, R.id.iv_power));
        waitFor(() -> !p80.power, 5000);
    }

    @Test
    public void renameFromTheEditDialog() {
        DeviceActivity group = groupWithLights();
        tap(rowOf(group, P9, R.id.iv_edit));
        click(latestDialog(), R.id.btn_dialog_rename);
        enterName("Desk");
        // The name sent to the light carries a prefix in front of what was typed, and the database
        // stores it with the prefix.
        waitFor(() -> "Pixel-Desk".equals(LightRegistry.find(P9).name), 5000);
        pass(300);
        assertEquals("Pixel-Desk", stored(P9).getName());
        // The row shows the typed name without the prefix.
        assertEquals("Desk", ((TextView) rowOf(group, P9, R.id.tv_name)).getText().toString());
    }

    @Test
    public void deleteOneLightThenSeveralInEditMode() {
        DeviceActivity group = groupWithLights();
        tap(rowOf(group, P9, R.id.iv_edit));
        click(latestDialog(), R.id.btn_dialog_delete);
        click(latestDialog(), R.id.btn_dialog_right);

        // Edit mode adds a check box to each row, and the delete button removes every checked
        // light after one confirmation.
        tap(group.findViewById(R.id.tv_edit));
        tap(rowOf(group, P80, R.id.iv_check));
        tap(rowOf(group, LIBER, R.id.iv_check));
        tap(group.findViewById(R.id.iv_delete));
        click(latestDialog(), R.id.btn_dialog_right);
        pass(200);
        assertTrue(AppConfig.allDeviceList.isEmpty());
        assertTrue(DBDao.getInstance().findAllDeviceByGroupUUID(AppConfig.groupUUID).isEmpty());
        for (String mac : new String[]{P9, P80, LIBER}) {
            // Deleted lights must also be disconnected from the Bluetooth manager.
            assertNull(BleManager.getInstance().getConnectedDevice(mac));
        }
    }

    @Test
    public void bottomBarSwitchesPagesButNotWhileRefreshing() {
        DeviceActivity group = groupWithLights();
        SmartRefreshLayout refresh = group.findViewById(R.id.refresh_layout);
        refresh.autoRefresh();
        waitFor(refresh::isRefreshing, 5000);
        tab(group, R.id.menu_dimming);
        // While the device list refreshes, the dimming tab only shows a dialog with this hint and
        // the device page stays in front.
        assertEquals(group.getString(R.string.initing_device_hint), ShadowView.innerText(
                latestDialog().getWindow().getDecorView()).trim());
        assertTrue(shows(group, DeviceFragment.class));

        settle(group);
        tab(group, R.id.menu_dimming);
        assertTrue(shows(group, DimmingFragment.class));
        tab(group, R.id.menu_favor);
        assertTrue(shows(group, FavorFragment.class));
        tab(group, R.id.menu_device);
        assertTrue(shows(group, DeviceFragment.class));
    }

    @Test
    public void leavingWithTurnOffSwitchesTheChosenLightsOff() {
        DeviceActivity group = groupWithLights();
        // P9 is left out of the lights the dimming page controls.
        tab(group, R.id.menu_dimming);
        tap(row(group.findViewById(R.id.recycleView),
                AppConfig.getConnectedDeviceList().indexOf(AppConfig.getDbDevice(P9)), 0));
        group.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Ticking the box in the leave dialog asks for the chosen lights to be switched off on the
        // way out.
        tap(latestDialog().findViewById(R.id.cb_dialog_check));
        click(latestDialog(), R.id.btn_dialog_right);
        waitFor(group::isFinishing, 5000);
        waitFor(() -> !LightRegistry.find(LIBER).power, 5000);
        // The short pause lets any late command arrive, so the check on P9 would catch it being
        // turned off.
        pass(300);
        assertTrue(LightRegistry.find(P9).power);
    }

    @Test
    public void bluetoothOffAndOnAgain() {
        DeviceActivity group = groupWithLights();
        bluetooth(BluetoothAdapter.STATE_TURNING_OFF, BluetoothAdapter.STATE_OFF);
        // Once the OFF broadcast has been handled, no row is shown as connected.
        assertFalse(connected(group, P9) || connected(group, P80) || connected(group, LIBER));
        bluetooth(BluetoothAdapter.STATE_TURNING_ON, BluetoothAdapter.STATE_ON);
        settle(group);
        assertTrue(connected(group, P9) && connected(group, P80) && connected(group, LIBER));
    }

    @Test
    public void aPermissionDeniedForGoodIsNotAskedForAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        DeviceActivity group = openNewGroup();
        ShadowActivity.PermissionsRequest asked = shadowOf(group).getLastRequestedPermission();
        // Denying the request makes the later check depend on the app not asking again.
        group.onRequestPermissionsResult(0, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The same request object means no new permission request was made after the denial.
        assertSame(asked, shadowOf(group).getLastRequestedPermission());
    }

    @Test
    public void aGroupClosedBeforeItHadTheFocus() {
        DeviceActivity group = openNewGroup();
        // A second instance runs from creation to destruction before it ever gets focus; the test
        // passes as long as nothing throws.
        Robolectric.buildActivity(DeviceActivity.class, group.getIntent()).create().start().resume()
                .pause().stop().destroy();
    }

    //--------------------------------------------------------------------- helpers

    private static DeviceActivity groupWithLights() {
        DeviceActivity group = openNewGroup();
        addLights(group, 3);
        return group;
    }

    /** From the group: add, select the given rows of the lights offered (none: all), done. */
    private static void addLights(DeviceActivity group, int offered, int... rows) {
        // No rows means select all; see done.
        done(scan(group, offered), group, rows);
    }

    private static ScanBleActivity scan(DeviceActivity group, int offered) {
        tap(group.findViewById(R.id.iv_add));
        ScanBleActivity scan = follow(group);
        RecyclerView list = scan.findViewById(R.id.list_device);
        // Waiting for the exact count avoids choosing rows while lights are still arriving, and
        // the short pause lets the list settle.
        waitFor(() -> list.getAdapter().getItemCount() == offered, 5000);
        pass(100);
        return scan;
    }

    private static void done(ScanBleActivity scan, DeviceActivity group, int... rows) {
        // An empty row list means every light offered is chosen with select-all.
        if (rows.length == 0) {
            tap(scan.findViewById(R.id.tv_select_all));
        }
        for (int position : rows) {
            tap(row(scan.findViewById(R.id.list_device), position, R.id.rl_item));
        }
        tap(scan.findViewById(R.id.tv_done));
        // Done closes the scan screen only after every chosen light has been added and set up.
        waitFor(scan::isFinishing, 60000);
        back();
        settle(group);
    }

    /** Waits until the device list has finished refreshing. */
    private static void settle(DeviceActivity group) {
        SmartRefreshLayout refresh = group.findViewById(R.id.refresh_layout);
        // The pause lets a refresh that is about to start leave the None state, so the wait does
        // not return before the refresh has begun.
        pass(300);
        waitFor(() -> refresh.getState() == RefreshState.None, 60000);
    }

    /** A tap on a view the user can see. */
    private static void tap(View view) {
        assertTrue(view + " is not shown", view.isShown());
        view.performClick();
    }

    private static View rowOf(DeviceActivity group, String mac, int id) {
        // A light missing from allDeviceList gives index -1, so its row cannot be found.
        return row(group.findViewById(R.id.list_device), AppConfig.allDeviceList.indexOf(AppConfig.getDbDevice(mac)), id);
    }

    private static boolean connected(DeviceActivity group, String mac) {
        // A connected light's name is drawn in white, and that colour is the only sign this helper
        // reads.
        return ((TextView) rowOf(group, mac, R.id.tv_name)).getCurrentTextColor() == Color.WHITE;
    }

    private static DBDeviceModel stored(String mac) {
        List<DBDeviceModel> devices = DBDao.getInstance().findAllDeviceByGroupUUID(AppConfig.groupUUID);
        for (DBDeviceModel device : devices) {
            if (device.getMac().equals(mac)) {
                return device;
            }
        }
        throw new AssertionError(mac + " is not stored in the group");
    }

    private static void tab(DeviceActivity group, int menuId) {
        tap(((BottomNavigationView) group.findViewById(R.id.navigation_view)).findViewById(menuId));
        pass(50);
    }

    private static boolean shows(DeviceActivity group, Class<? extends Fragment> page) {
        for (Fragment fragment : group.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                // Only the first fragment of the given class counts, and what it returns is
                // whether that fragment is visible.
                return fragment.isVisible();
            }
        }
        return false;
    }

    /** The adapter's state changes as Android broadcasts them. */
    private static void bluetooth(int... states) {
        for (int state : states) {
            // The adapter still reports enabled while it is turning off, and disabled while it is
            // turning on. So TURNING_OFF then OFF goes from true to false, and TURNING_ON then ON
            // goes from false to true.
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(state == BluetoothAdapter.STATE_ON
                    || state == BluetoothAdapter.STATE_TURNING_OFF);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                    .putExtra(BluetoothAdapter.EXTRA_STATE, state));
            // Each broadcast gets a short pause, so the app handles one state change before the
            // next one arrives.
            pass(50);
        }
    }
}
