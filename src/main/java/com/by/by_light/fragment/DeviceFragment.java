/*
 * Lists the lighting devices of one group from the local database, connects to them over BLE and
 * sends them power, find-light and rename orders. Arguments read in onAttach give the project,
 * group and mesh id. initData loads the list, and each pull-to-refresh runs initDeviceList, which
 * connects every unconnected device through one shared ConnectCallback. On a successful connect, a
 * per-MAC ConfigDeviceRunnable on the thread pool subscribes to notifications and requests device
 * info, whose reply sets the item's power state. deviceModelList is shared by the adapter, BLE
 * callbacks, dialogs and events, and while refreshLayout is refreshing, isInitFinish blocks most
 * user actions.
 */
package com.by.by_light.fragment;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.by.by_light.BaseFragment;
import com.by.by_light.R;
import com.by.by_light.adapter.DeviceAdapter;
import com.by.by_light.databinding.FragDeviceBinding;
import com.by.by_light.db.DBDao;
import com.by.by_light.db.DBDeviceModel;
import com.by.by_light.event.EventTypes;
import com.by.by_light.event.MyEvents;
import com.by.by_light.model.FirmwareModel;
import com.by.by_light.ui.DeviceActivity;
import com.by.by_light.ui.FirmwareUpdateActivity;
import com.by.by_light.ui.scan.ScanBleActivity;
import com.by.by_light.util.AppConfig;
import com.by.by_light.util.AppUtil;
import com.by.by_light.util.BleUtil;
import com.by.by_light.util.DialogUtil;
import com.by.by_light.util.HandlerUtils;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleConnectCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.BleLog;
import com.clj.fastble.utils.HexUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Must be hosted by DeviceActivity, because refreshUi casts getActivity() to it; useEventBus
 * returns true so onEvent receives MyEvents.
 */
public class DeviceFragment extends BaseFragment {

    /**
     * 设备控制Fragment
     */

    private static final String TAG = "DeviceFragment";
    /**
     * Inflated in onCreateView; every view access in the fragment, including the refresh state
     * used by isInitFinish, goes through this binding.
     */
    private FragDeviceBinding mDataBinding;
    /**
     * Read from the arguments in onAttach and passed on to ScanBleActivity only when non-empty.
     */
    private String projectUUID;
    private String groupUUID;
    /**
     * Bundle.getInt yields 0 when the key is absent, so a missing mesh id is forwarded as 0.
     */
    private int meshId;
    /**
     * Created in initListener and passed to every connect call so all connection results reach
     * this fragment; it stays null until then, which is why removeConnectCallback checks it.
     */
    private ConnectCallback connectCallback;
    /**
     * Holds only the most recently posted rename runnable; earlier ones still run from the
     * handler.
     */
    private ResetNameRunnable renameRunnable;
    /**
     * The same list object is handed to DeviceAdapter, so any change here needs a matching notify
     * call to show on screen.
     */
    public List<DBDeviceModel> deviceModelList = new ArrayList<>();
    private DeviceAdapter deviceAdapter;
    /**
     * Recomputed on every delete click, so a stale value from an earlier click has no effect.
     */
    boolean hasChecked = false;

    /**
     * Runs ConfigDeviceRunnable tasks; onDetach calls shutdownNow, and the submit calls in
     * onConnectSuccess check isShutdown first.
     */
    ExecutorService newCachedThreadPool = Executors.newCachedThreadPool();
    /**
     * Records, per MAC, the bare name last requested in rename, without the prefix.
     */
    private HashMap<String, String> renameMap = new HashMap<>();
    /**
     * One ConfigDeviceRunnable per MAC, reused on every reconnect so each device keeps the same
     * runnable and its isGetStatus flag.
     */
    private HashMap<String, ConfigDeviceRunnable> configMap = new HashMap<>();
    private boolean isHandScan = false; // set after a manual scan result so the next refresh only waits

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root view to the
        // container itself.
        mDataBinding = DataBindingUtil.inflate(inflater, R.layout.frag_device, container, false);
        return mDataBinding.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments Bundle.
        projectUUID = getArguments().getString("extra_project_uuid");
        groupUUID = getArguments().getString("extra_group_uuid");
        meshId = getArguments().getInt("extra_mesh_id");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyEvents event) {
        // Runs on the main thread, so list and adapter changes here need no extra hand-off.
        if (event == null) return;
        if (event.getTYPE() == EventTypes.REFRESH_EDIT_STATUS) {
            // Switching edit mode is refused with a hint while a refresh is still running.
            if (!isInitFinish()) {
                showToast(getString(R.string.initing_device_hint));
                return;
            }
            // OBJECT must be a Boolean for this event type; every item gets the flag so the
            // adapter can draw its edit controls, and the delete button shows only in edit mode.
            boolean isEdit = (Boolean) event.getOBJECT();
            for (int i = 0; i < deviceModelList.size(); i++) deviceModelList.get(i).isEdit = isEdit;
            deviceAdapter.notifyDataSetChanged();
            if (isEdit) {
                mDataBinding.ivDelete.setVisibility(View.VISIBLE);
            } else {
                mDataBinding.ivDelete.setVisibility(View.GONE);
            }
        }

        // For FIRMWARE_UPDATE, OBJECT is a FirmwareModel; the first item with the same MAC gets
        // the new version and is marked disconnected.
        if (event.getTYPE().equals(EventTypes.FIRMWARE_UPDATE)) {
            FirmwareModel model = (FirmwareModel) event.getOBJECT();
            for (int i = 0; i < deviceModelList.size(); i++) {
                DBDeviceModel device = deviceModelList.get(i);
                if (device.getMac().equals(model.getMac())) {
                    device.setDeviceVersion(model.getVersion());
                    device.isConnected = false; // 更新完毕，让手机主动去连接
                    deviceAdapter.notifyItemChanged(i);
                    break;
                }
            }
            // Runs even when no MAC matched; the refresh calls initDeviceList, which reconnects
            // every item whose isConnected is false, including the updated one.
            mDataBinding.refreshLayout.autoRefresh();
        }
    }


    /**
     * Not a subscriber itself; the caller passes the event in, and OBJECT is a Boolean for
     * BLUETOOTH_STATE and a MAC String for connect and disconnect events.
     */
    public void refreshDeviceListByEvent(MyEvents event) {

        EventTypes eventType = event.getTYPE();

        if (eventType.equals(EventTypes.BLUETOOTH_STATE)) {
            // Any Bluetooth state change drops all links, so every item is marked disconnected;
            // only when Bluetooth is on does autoRefresh reconnect them.
            for (DBDeviceModel device : deviceModelList) {
                device.isConnected = false;
            }
            deviceAdapter.notifyDataSetChanged();
            boolean isOn = (Boolean) event.getOBJECT();
            if (isOn) mDataBinding.refreshLayout.autoRefresh();

        } else if (eventType.equals(EventTypes.BLE_CONNECT) || eventType.equals(EventTypes.BLE_DISCONNECT)) {
            String mac = (String) event.getOBJECT();
            refreshItemByMac(mac, eventType.equals(EventTypes.BLE_CONNECT));
            // Reconnects a dropped device only while it is still in the list. Both delete paths
            // remove the item before calling disconnect, so a deliberate delete is not
            // reconnected.
            if (eventType.equals(EventTypes.BLE_DISCONNECT) && getDeviceModelByMac(mac) != null && BleManager.getInstance().isBlueEnable())
                BleManager.getInstance().connect(mac, connectCallback);
        }
    }

    private void initController() {
        // The last argument is true only for the demo project, letting the adapter treat those
        // items differently.
        deviceAdapter = new DeviceAdapter(getActivity(), deviceModelList, AppConfig.DB_DEMO_PROJECT_UUID.equals(projectUUID));
        mDataBinding.listDevice.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDataBinding.listDevice.setAdapter(deviceAdapter);
        List<DBDeviceModel> temp = DBDao.getInstance().findAllDeviceByGroupUUID(groupUUID);
        deviceModelList.addAll(temp);
        // Demo seeding writes five fake devices to the database, so on later visits the list is
        // non-empty and the stored items are just marked connected instead.
        if (AppConfig.DB_DEMO_PROJECT_UUID.equals(projectUUID)) { // Demo模式，假数据
            if (deviceModelList.size() == 0) {
                Log.d(TAG, "如果是Demo Project模式进入，如果没有设备，则自动添加5个设备");
                addDevice("00:00:00:00:00", "P9");
                addDevice("11:11:11:11:11", "P80");
                addDevice("22:22:22:22:22", "Liber(3)");
                addDevice("33:33:33:33:33", "Liber(2)");
                addDevice("44:44:44:44:44", "Liber");
            } else for (DBDeviceModel dbDeviceModel : deviceModelList) dbDeviceModel.isConnected = true;
        }
        refreshUi();
        // No automatic refresh when there is nothing to connect or Bluetooth is off; the user can
        // still pull to refresh.
        if (deviceModelList.isEmpty() || !BleManager.getInstance().isBlueEnable()) return;
        mDataBinding.refreshLayout.autoRefresh();
    }

    private void initListener() {

        mDataBinding.ivAdd.setOnClickListener(addListener);
        deviceAdapter.setOnDeviceAdapterListener(adapterListener);
        mDataBinding.tvAdd.setOnClickListener(addListener);
        mDataBinding.ivDelete.setOnClickListener(deleteListener);
        connectCallback = new ConnectCallback();
    }

    @Override
    protected void initData() {
        initController();
        initListener();
        // Only pull-to-refresh is used; loading more is disabled.
        mDataBinding.refreshLayout.setEnableLoadMore(false);
        mDataBinding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // In demo mode a refresh makes no BLE calls and simply ends after 2000 ms.
                if (AppConfig.IS_DEMO) mDataBinding.refreshLayout.finishRefresh(2000);
                else initDeviceList();
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleanup order: stop receiving connection results, drop the cached runnables, interrupt
        // pool tasks, then clear pending handler posts such as rename and resend runnables.
        removeConnectCallback();
        configMap.clear();
        newCachedThreadPool.shutdownNow();
        HandlerUtils.getInstance().removeCallbackAndMsg();
    }


    /**
     * Public so the host can detach the shared callback from BleManager; it does nothing if
     * initListener has not run.
     */
    public void removeConnectCallback() {
        if (connectCallback != null) BleManager.getInstance().removeConnectCallback(connectCallback);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on each refresh; the delay passed to finishRefresh is the window in which isInitFinish
     * reports false and the list's buttons are blocked.
     */
    private void initDeviceList() {
        // handScanResult sets the flag and then triggers a refresh; this branch consumes the flag
        // and only waits 5000 ms without issuing connect calls.
        if (isHandScan) {
            isHandScan = false;
            mDataBinding.refreshLayout.finishRefresh(5000);
            return;
        }
        // The chosen MAC list is rebuilt: already connected multi-select devices are re-added
        // here, and devices connected later are added in refreshItemByMac.
        BleManager.getInstance().getChooseControlList().clear();
        if (BleManager.getInstance().isBlueEnable()) {
            // 1500 ms per device with a 2000 ms floor: 1 device gives 2000 ms, 4 devices give
            // max(2000, 6000) = 6000 ms.
            int duration = Math.max(2000, deviceModelList.size() * 1500);
            mDataBinding.refreshLayout.finishRefresh(duration);
            for (DBDeviceModel device : deviceModelList) {
                if (!device.isConnected) BleManager.getInstance().connect(device.getMac(), connectCallback);
                else if (device.isMultiSelect()) BleManager.getInstance().addChooseMac(device.getMac());
            }
        } else {
            // With Bluetooth off, nothing can be connected, so every item is shown as
            // disconnected.
            for (DBDeviceModel device : deviceModelList) device.isConnected = false;
            deviceAdapter.notifyDataSetChanged();
            mDataBinding.refreshLayout.finishRefresh(2000);
        }
    }

    /**
     * Redraws the whole list, passes it to DeviceActivity, and shows either the list or the empty
     * view depending on whether any device remains.
     */
    private void refreshUi() {
        deviceAdapter.notifyDataSetChanged();
        ((DeviceActivity) getActivity()).refreshUi(deviceModelList);
        if (deviceModelList.size() > 0) {
            mDataBinding.refreshLayout.setVisibility(View.VISIBLE);
            mDataBinding.llNoDevice.setVisibility(View.GONE);
        } else {
            mDataBinding.refreshLayout.setVisibility(View.GONE);
            mDataBinding.llNoDevice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates every entry with the MAC, since the loop has no break; a null or empty MAC is
     * ignored.
     */
    private void refreshItemByMac(String mac, boolean connected) {
        if (TextUtils.isEmpty(mac)) return;
        for (int i = 0; i < deviceModelList.size(); i++) {
            DBDeviceModel model = deviceModelList.get(i);
            if (mac.equals(model.getMac())) {
                model.isConnected = connected;
                deviceAdapter.notifyItemChanged(i);
                // A connected device joins DeviceActivity's multi-select list once, and joins
                // BleManager's chosen MACs only if its multiSelect flag is set; a disconnected one
                // leaves both.
                if (connected) {
                    if (getDeviceAct() != null && !(getDeviceAct().getMultiSelectList()).contains(model))
                        (getDeviceAct().getMultiSelectList()).add(model);
                    if (model.isMultiSelect()) BleManager.getInstance().addChooseMac(mac);
                } else {
                    if (getDeviceAct() != null && (getDeviceAct().getMultiSelectList()).contains(model))
                        (getDeviceAct().getMultiSelectList()).remove(model);
                    BleManager.getInstance().removeChooseMac(mac);
                }
            }
        }
    }

    /**
     * One instance serves every connect call from this fragment, so each result is routed to the
     * right item by the BleDevice MAC.
     */
    class ConnectCallback extends BleConnectCallback {

        @Override
        public void onStartConnect() {
            BleLog.e("DeviceFragment onStartConnect");
        }

        @Override
        public void onConnectFail(BleDevice bleDevice, BleException exception) {
            BleLog.e("DeviceFragment onConnectFail " + bleDevice.getMac());
            refreshItemByMac(bleDevice.getMac(), false);
        }

        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
            BleLog.e("DeviceFragment onConnectSuccess " + bleDevice.getMac());
            refreshItemByMac(bleDevice.getMac(), true);
            // A reconnecting device reuses its stored runnable; a first connection creates and
            // stores one. Nothing is submitted after shutdownNow.
            if (configMap.get(bleDevice.getMac()) != null) {
                if (!newCachedThreadPool.isShutdown())
                    newCachedThreadPool.submit(configMap.get(bleDevice.getMac()));
            } else {
                if (!newCachedThreadPool.isShutdown()) {
                    ConfigDeviceRunnable config = new ConfigDeviceRunnable(bleDevice);
                    newCachedThreadPool.submit(config);
                    configMap.put(bleDevice.getMac(), config);
                }

            }
        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
            BleLog.e("DeviceFragment onDisConnected " + device.getMac());
            refreshItemByMac(device.getMac(), false);
        }
    }

    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The confirmation dialog opens only if at least one item is checked.
            hasChecked = false;
            for (DBDeviceModel device : deviceModelList) {
                if (device.isSelect) hasChecked = true;
            }
            if (!hasChecked) return;
            DialogUtil.showMessageDiaLog(getContext(), getString(R.string.delete_device),
                    getString(R.string.cancel),
                    getString(R.string.delete), false,
                    new DialogUtil.OnExitItemClickListener() {
                        @Override
                        public void isChecked(boolean c) {

                        }

                        @Override
                        public void clickRight() {
                            // The iterator's remove avoids ConcurrentModificationException while
                            // deleting checked items in the same pass.
                            for (Iterator<DBDeviceModel> it = deviceModelList.iterator(); it.hasNext(); ) {
                                DBDeviceModel device = it.next();
                                if (device.isSelect) {
                                    // Removed from the list before disconnecting, so the
                                    // disconnect event finds no model and does not trigger a
                                    // reconnect.
                                    it.remove();
                                    DBDao.getInstance().deleteOneDeviceByMac(groupUUID, device.getMac());
                                    BleManager.getInstance().disconnect(device.getMac());
                                }
                            }

                            refreshUi();
                        }

                        @Override
                        public void clickLeft() {

                        }
                    });
        }
    };

    /**
     * Initialisation counts as finished once the refresh delay set by finishRefresh has run out.
     */
    public boolean isInitFinish() {
        return !mDataBinding.refreshLayout.isRefreshing();
    }

    /**
     * Adding is blocked during a refresh; the ids are forwarded so scanned devices land in this
     * project and group.
     */
    private View.OnClickListener addListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isInitFinish()) {
                showToast(getString(R.string.initing_device_hint));
                return;
            }
            Intent intent = new Intent(getActivity(), ScanBleActivity.class);
            if (projectUUID != null && projectUUID.length() > 0)
                intent.putExtra("extra_project_uuid", projectUUID);
            if (groupUUID != null && groupUUID.length() > 0)
                intent.putExtra("extra_group_uuid", groupUUID);
            intent.putExtra("extra_mesh_id", meshId);
            startActivity(intent);
        }
    };

    /**
     * Used for demo seeding: the device is stored with mesh id 0, marked connected, inserted in
     * the database and appended without an adapter notify, so the caller must call refreshUi.
     */
    public void addDevice(String mac, String name) {
        DBDeviceModel dbDeviceModel = new DBDeviceModel();
        dbDeviceModel.setGroupId(groupUUID);
        dbDeviceModel.setMac(mac);
        dbDeviceModel.setUuid(AppUtil.generateUUID());
        dbDeviceModel.setName(name);
        dbDeviceModel.setMeshId(0);
        dbDeviceModel.isConnected = true;
        DBDao.getInstance().insertOneDevice(dbDeviceModel);
        deviceModelList.add(dbDeviceModel);
    }

    private DeviceAdapter.OnDeviceAdapterListener adapterListener = new DeviceAdapter.OnDeviceAdapterListener() {
        @Override
        public void onClickFlash(int pos, String mac) {
            if (!isInitFinish()) {
                showToast(getString(R.string.initing_device_hint));
                return;
            }
            // In demo mode only the displayed flag is toggled; no order is sent.
            if (AppConfig.IS_DEMO) {
                deviceModelList.get(pos).isFlash = !deviceModelList.get(pos).isFlash;
                deviceAdapter.notifyItemChanged(pos);
                return;
            }

            // The flag is toggled first, then the order follows its new value: 0xFF when flashing
            // starts and 0x00 when it stops.
            if (!deviceModelList.get(pos).isConnected) showToast(getString(R.string.link_device_hint));
            else {
                deviceModelList.get(pos).isFlash = !deviceModelList.get(pos).isFlash;
                deviceAdapter.notifyItemChanged(pos);
                if (deviceModelList.get(pos).isFlash) { // 开
                    BleManager.getInstance().getDataComonent().sendFindLightOrder(mac, (byte) 0xFF);
                } else { // 关
                    BleManager.getInstance().getDataComonent().sendFindLightOrder(mac, (byte) 0x00);
                }

            }
        }

        @Override
        public void onClickPower(int pos) {
            if (!isInitFinish()) {
                showToast(getString(R.string.initing_device_hint));
                return;
            }
            if (AppConfig.IS_DEMO) {
                deviceModelList.get(pos).isPower = !deviceModelList.get(pos).isPower;
                deviceAdapter.notifyItemChanged(pos);
                return;
            }

            if (!deviceModelList.get(pos).isConnected)
                showToast(getString(R.string.link_device_hint));
            else {
                deviceModelList.get(pos).isPower = !deviceModelList.get(pos).isPower;
                deviceAdapter.notifyItemChanged(pos);
                // The new power state is sent as byte 1 for on and 0 for off, using the item's
                // stored MAC instead of a passed one.
                BleManager.getInstance().getDataComonent().sendOnShutdownOrder(deviceModelList.get(pos).getMac(), (byte) (deviceModelList.get(pos).isPower ? 1 : 0x00));
            }
        }

        @Override
        public void onClickEdit(int pos, String uuid) {
            if (!isInitFinish()) {
                showToast(getString(R.string.initing_device_hint));
                return;
            }

            // The edit dialog is suppressed while the multi-delete button is shown.
            if (mDataBinding.ivDelete.getVisibility() == View.VISIBLE) return;

            DBDeviceModel deviceModel = deviceModelList.get(pos);
            DialogUtil.showEditDialog(getActivity(), BleUtil.isSupportFirmware(deviceModel.getProductId()) || AppConfig.IS_DEMO ? 2 : 1, new DialogUtil.OnEditListener() {
                @Override
                public void onClickRename() {
                    // Renaming needs a live connection except in demo mode, since the new name is
                    // sent to the device.
                    if (!deviceModel.isConnected && !AppConfig.IS_DEMO)
                        showToast(getString(R.string.link_device_hint));
                    else {
                        String name = deviceModel.getName();
                        rename(pos, name, uuid);
                    }
                }

                @Override
                public void onClickDelete() {
                    delete(pos);
                }

                @Override
                public void onFirmware() {
                    Intent intent = new Intent(getActivity(), FirmwareUpdateActivity.class);
                    if (AppConfig.IS_DEMO) {
                        startActivity(intent);
                        return;
                    }
                    // Firmware update needs a connection; the activity receives MAC, version,
                    // product id and uuid, while demo mode opens it with no extras.
                    if (deviceModelList.get(pos).isConnected) {
                        intent.putExtra(FirmwareUpdateActivity.MAC, deviceModel.getMac());
                        intent.putExtra(FirmwareUpdateActivity.VERSION, deviceModel.getDeviceVersion());
                        intent.putExtra(FirmwareUpdateActivity.PRODUCT_ID, deviceModel.getProductId());
                        intent.putExtra(FirmwareUpdateActivity.UUID, deviceModel.getUuid());
                        startActivity(intent);
                    } else showToast(getString(R.string.link_device_hint));
                }
            });
        }

        @Override
        public void onClickCheck(int pos) {
            // Toggles the check mark that deleteListener reads when removing several devices.
            deviceModelList.get(pos).isSelect = !deviceModelList.get(pos).isSelect;
            deviceAdapter.notifyItemChanged(pos);
        }

    };

    /**
     * pos is captured when the dialog opens and used as an index when the user confirms.
     */
    private void delete(int pos) {
        DialogUtil.showMessageDiaLog(getContext(), getString(R.string.delete_device),
                getString(R.string.cancel),
                getString(R.string.delete), false,
                new DialogUtil.OnExitItemClickListener() {
                    @Override
                    public void isChecked(boolean c) {
                        
                    }

                    @Override
                    public void clickRight() {
                        String mac = deviceModelList.get(pos).getMac();
                        // Removed before disconnect so the resulting disconnect event does not
                        // reconnect this device.
                        deviceModelList.remove(pos);
                        refreshUi();
                        DBDao.getInstance().deleteOneDeviceByMac(groupUUID, mac);
                        BleManager.getInstance().disconnect(mac);
                    }

                    @Override
                    public void clickLeft() {

                    }
                });
    }

    /**
     * Example: "Pixel-Lamp" gives pureName "Lamp" and startName "Pixel-". A name with no known
     * prefix, such as "Desk", gets startName "JDY-". replaceFirst strips the first match anywhere,
     * so "MyPixel-1" becomes "My1" while startName falls back to "JDY-".
     */
    private void rename(int pos, String name, String uuid) {
        String pureName = name.replaceFirst("Pixel-", "").replaceFirst("Pixel_", "").replaceFirst("JDY-", "");
        final String startName = !name.startsWith("Pixel-") ? name.startsWith("Pixel_") ? "Pixel_" : "JDY-" : "Pixel-";

        DialogUtil.showProjectNameDiaLog(getContext(), getString(R.string.device_title), pureName,
                AppConfig.DIALOG_NAME_TYPE, new DialogUtil.OnNameListener() {
                    @Override
                    public void clickOk(boolean isExist, String name) {
                        DBDeviceModel model = deviceModelList.get(pos);

                        if (!AppConfig.IS_DEMO) {
                            // 无条件加上
                            BleManager.getInstance().getDataComonent().sendSetNameOrder(model.getMac(), startName + name);
                            renameMap.put(model.getMac(), name);
                            // The runnable resolves the device model by MAC now, not when it runs.
                            renameRunnable = new ResetNameRunnable(model.getMac(), name);
                            HandlerUtils.getInstance().postDelayed(renameRunnable, 500);
                        } else {
                            model.setName(name);
                            deviceAdapter.notifyItemChanged(pos);
                            DBDao.getInstance().updateOneDeviceByName(name, model.getUuid());
                        }
                    }
                });
    }

    /**
     * Returns the first item with the MAC, or null; a null mac never matches.
     */
    private DBDeviceModel getDeviceModelByMac(String mac) {
        for (DBDeviceModel model : deviceModelList) {
            if (model.getMac().equals(mac)) {
                return model;
            }
        }
        return null;
    }

    /**
     * Sets isHandScan before autoRefresh so that refresh only waits; the scanned devices are
     * merged into DeviceActivity's list and this list through BleUtil.addNoRepeatDevice.
     */
    public void handScanResult(List<DBDeviceModel> temp) {
        isHandScan = true;
        if (getDeviceAct() != null) {
            BleUtil.addNoRepeatDevice(temp, getDeviceAct().getMultiSelectList());
        }
        BleUtil.addNoRepeatDevice(temp, deviceModelList);
        refreshUi();
        mDataBinding.refreshLayout.autoRefresh();
    }

    /**
     * Applies a rename locally after the order is sent: it prefixes the bare name, updates the
     * item, DeviceActivity's list and the database.
     */
    class ResetNameRunnable implements Runnable {
        DBDeviceModel device;
        String name;

        public ResetNameRunnable(String mac, String name) {
            device = getDeviceModelByMac(mac);
            this.name = name;
        }

        @Override
        public void run() {
            // Example: current name "Pixel_Lamp" and new name "Desk": neither "Pixel-" nor "JDY-"
            // is found and "Pixel_" is, so the result is "Pixel_Desk".
            if (device == null) return;
            // The prefix is chosen from "contains" anywhere in the current name, with "Pixel-"
            // checked before "JDY-", then "Pixel_". The fallback is "JDY-", as in the name sent.
            int indexPixel = device.getName().indexOf("Pixel-");
            int indexJDY = device.getName().indexOf("JDY-");
            if (indexPixel != -1) {
                name = "Pixel-" + name;
            } else if (indexJDY != -1 || !device.getName().contains("Pixel_")) {
                name = "JDY-" + name;
            } else {
                name = "Pixel_" + name;
            }
            device.setName(name);
            deviceAdapter.notifyItemChanged(deviceModelList.indexOf(device));
            if (getDeviceAct() != null) getDeviceAct().updateMultiSelectList(device.getMac(), name);
            // Persists the whole model, so any other unsaved field changes on it are written too.
            DBDao.getInstance().updateOneDevice(device);
        }
    }

    /**
     * Per-device setup run after each connect: it enables notifications, asks for device info and
     * reads the power state from the reply.
     */
    class ConfigDeviceRunnable implements Runnable {
        private BleDevice ble;
        /**
         * Set when a frame carries the status marker, cleared once a type "21" frame has set the
         * power state.
         */
        private boolean isGetStatus;

        public ConfigDeviceRunnable(BleDevice ble) {
            this.ble = ble;
            isGetStatus = false;
        }

        @Override
        public void run() {
            // run only registers the notification; the later work happens in the callbacks, so the
            // pool thread is released quickly.
            BleManager.getInstance().notify(ble, "0000ffe0-0000-1000-8000-00805f9b34fb", "0000ffe1-0000-1000-8000-00805f9b34fb", new BleNotifyCallback() {
                @Override
                public void onNotifySuccess() {
                    BleManager.getInstance().getDataComonent().sendDeviceInfoOrder((byte) 1, ble.getMac());
                    // If no status marker arrives within 2000 ms, resendRunnable resends the info
                    // order once. It does not repost itself, so there is at most one retry per
                    // notify success.
                    HandlerUtils.getInstance().postDelayed(resendRunnable, 2000);
                }

                @Override
                public void onNotifyFailure(BleException exception) {

                }

                @Override
                public void onCharacteristicChanged(byte[] data) {
                    BleLog.i("接收数据：DeviceFragment" + HexUtil.formatHexString(data));
                    // The hex string has two characters per byte with no separators, so the type
                    // at characters 20–22 is byte 10, the marker at 36–40 is bytes 18–19 and the
                    // power flag at 34–36 is byte 17; a 20-byte frame gives 40 characters and
                    // passes both length checks.
                    String result = HexUtil.formatHexString(data, false);
                    if (result.length() >= 22 && result.endsWith("0d0a")) {
                        String type = result.substring(20, 22); // 返回的类型
                        if (result.length() >= 40) {
                            if (result.substring(36, 40).equals("01b1")) {
                                isGetStatus = true;
                                // Seeing the marker cancels the pending resend, since the info
                                // reply has arrived.
                                HandlerUtils.getInstance().removeRunnable(resendRunnable);
                            }
                            // The marker and the "21" type can come in the same frame, so one
                            // frame can both set and use the flag.
                            if (isGetStatus && type.equals("21")) {
                                isGetStatus = false;
                                for (int i = 0; i < deviceModelList.size(); i++) {
                                    if (deviceModelList.get(i).getMac().equals(ble.getMac())) {
                                        // Power is on only when byte 17 is "01"; the loop returns
                                        // after the first item with this MAC.
                                        deviceModelList.get(i).isPower = result.startsWith("01", 34);
                                        deviceAdapter.notifyItemChanged(i);
                                        return;
                                    }
                                }
                            }
                        }

                    }
                    if (result.length() >= 14 && result.endsWith("0d0a")) {
                        String rr = result.substring(result.length() - 14, result.length() - 10);
                        if (rr.equalsIgnoreCase("ff03")) {
                        }
                    }

                }
            });
        }

        /**
         * Each ConfigDeviceRunnable has its own instance, so removeRunnable cancels only this
         * device's resend.
         */
        private Runnable resendRunnable = new Runnable() {
            @Override
            public void run() {
                if (!isGetStatus)
                    BleManager.getInstance().getDataComonent().sendDeviceInfoOrder((byte) 1, ble.getMac());
            }
        };
    }

}
