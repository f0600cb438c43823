/*
 * Screen that scans, lets the user pick lights and adds them one at a time. startScan fills
 * deviceList from scanCallback, or in the demo from DemoProjectManager through startInit and
 * addResult. Done copies the selected entries into waitConfigList and starts the configNext chain:
 * each connect goes through ConfigConnectCallback to ConfigManager.startConfig, and configResult
 * calls configNext for the next light. isScanning and isConfiguring gate every user action, so
 * only one scan or adding run is active. finishConfig ends the run, posts a copy of
 * configResultList and closes the screen.
 */
package com.by.by_light.ui.scan;

import android.bluetooth.BluetoothGatt;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.by.by_light.BaseActivity;
import com.by.by_light.R;
import com.by.by_light.adapter.ScanBleAdapter;
import com.by.by_light.databinding.ActScanBleBinding;
import com.by.by_light.db.DBDeviceModel;
import com.by.by_light.event.EventTypes;
import com.by.by_light.event.MyEvents;
import com.by.by_light.model.BluetoothDeviceModel;
import com.by.by_light.util.AppConfig;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleConnectCallback;
import com.clj.fastble.callback.BleScanConnectCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.BleLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * desc: 添加设备. Lists the lights in range that the open group (AppConfig.groupUUID) does not
 * hold yet. Done connects the selected lights one after another and has ConfigManager give each
 * the group's mesh id; the lights set up are posted as CONFIG_RESULT, and stay connected. In the
 * demo project DemoProjectManager lists and stores fixed demo lights instead.
 */
public class ScanBleActivity extends BaseActivity implements ConfigManager.OnConfigCallback, DemoProjectManager.OnDemoCallback {

    private ActScanBleBinding mDataBinding;
    /**
     * The adapter draws this same list, so every change here is followed by a notify call.
     */
    private final List<BluetoothDeviceModel> deviceList = new ArrayList<>();
    private ScanBleAdapter adapter;
    private DemoProjectManager demoProjectManager;
    private PromptDialog dialog;
    private RotateAnimation searchingAnimation;

    /**
     * True from showScanning until showScanFinished; startScan ignores taps in between.
     */
    private boolean isScanning;
    /**
     * Set only for real lights, from Done until finishConfig. While true, selecting, rescanning,
     * Done and leaving are refused.
     */
    private boolean isConfiguring;
    /**
     * Selected lights not yet handled. One light at a time is connected and configured, because
     * a ConfigManager result (null on failure) does not say which light it is for.
     */
    private final LinkedList<BluetoothDeviceModel> waitConfigList = new LinkedList<>();
    /**
     * Lights added in the current run. Done clears it, and finishConfig posts a copy of it.
     */
    private final List<DBDeviceModel> configResultList = new ArrayList<>();
    /**
     * Number of lights selected at Done, for the result toast. For example, 3 selected with one
     * connect failure gives "2 of 3".
     */
    private int selectedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataBinding = DataBindingUtil.setContentView(this, R.layout.act_scan_ble);
        initController();
        initListener();
        // Must follow initController, because startScan notifies the adapter and, in the demo,
        // calls demoProjectManager.
        startScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The rotation would otherwise keep running on the view after the scan state is gone.
        mDataBinding.ivSearching.clearAnimation();
        if (null != dialog) {
            // Dismissed at once rather than animated, because the window is going away.
            dialog.dismissImmediately();
        }
        // Results of runs still going are dropped from here on.
        ConfigManager.getInstance().releaseConfig();
    }

    /**
     * Back is refused while lights are being added, so their results are not lost.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isConfiguring) {
            showToast(getString(R.string.scan_adding));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initController() {
        adapter = new ScanBleAdapter(this, deviceList);
        adapter.setOnItemClickListener(itemClickListener);
        mDataBinding.listDevice.setLayoutManager(new LinearLayoutManager(this));
        mDataBinding.listDevice.setAdapter(adapter);

        // Pivots at the icon's own centre (0.5, 0.5), a full turn per second. It spins until
        // clearAnimation is called.
        searchingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        searchingAnimation.setDuration(1000);
        searchingAnimation.setRepeatCount(Animation.INFINITE);
        searchingAnimation.setInterpolator(new LinearInterpolator());

        if (AppConfig.IS_DEMO) {
            // Created only in the demo; every use of demoProjectManager sits behind the same flag.
            demoProjectManager = new DemoProjectManager(this);
        }
    }

    private void initListener() {
        mDataBinding.ivBack.setOnClickListener(backListener);
        mDataBinding.ivRefresh.setOnClickListener(searchListener);
        mDataBinding.tvSearchAgain.setOnClickListener(searchListener);
        mDataBinding.tvSelectAll.setOnClickListener(selectAllListener);
        mDataBinding.tvDone.setOnClickListener(doneListener);
    }

    //---------------------------------------------------------------------扫描-----------------------------------------------------------------------------------------

    /**
     * Starts over with an empty list. Ignored while a scan or the adding is running.
     */
    private void startScan() {
        if (isScanning || isConfiguring) {
            return;
        }
        // Lights from the last scan are dropped, so a rescan lists only what answers now.
        deviceList.clear();
        adapter.notifyDataSetChanged();
        if (AppConfig.IS_DEMO) {
            // Calls startInit and then addResult before it returns.
            demoProjectManager.demoProjectAction(AppConfig.groupUUID);
            return;
        }
        // Sets isScanning before the scan starts, so no second scan can begin while this one is
        // running.
        showScanning();
        BleManager.getInstance().scan(scanCallback);
    }

    private final BleScanConnectCallback scanCallback = new BleScanConnectCallback() {
        @Override
        public void onLeScan(BleDevice bleDevice) {
            // Lights already in this group are left out, and each light is listed once.
            if (AppConfig.isContainBle(bleDevice) || indexOf(bleDevice.getMac()) >= 0) {
                return;
            }
            BluetoothDeviceModel model = new BluetoothDeviceModel();
            model.setName(bleDevice.getName());
            model.setAddress(bleDevice.getMac());
            model.setBleDevice(bleDevice);
            deviceList.add(model);
            // The new entry is always last, so only that position is notified.
            adapter.notifyItemInserted(deviceList.size() - 1);
            // Shows the list as soon as this first light appears.
            refreshListUi();
        }

        @Override
        public void onScanFinished(BleDevice scanResult) {
            // Ends the scanning state whether or not any light was found.
            showScanFinished();
        }

        // The connect callbacks are required by the callback type; this screen uses only the scan
        // results, and connects later with its own callback.
        @Override
        public void onStartConnect() {
        }

        @Override
        public void onConnectFail(BleDevice bleDevice, BleException exception) {
        }

        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
        }
    };

    /**
     * Linear search by exact MAC string; -1 means onLeScan sees a new light.
     */
    private int indexOf(String mac) {
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i).getAddress().equals(mac)) {
                return i;
            }
        }
        return -1;
    }

    private void showScanning() {
        // Set before the views change, so refreshListUi judges the empty panel correctly.
        isScanning = true;
        mDataBinding.llNoDevice.setVisibility(View.GONE);
        mDataBinding.listDevice.setVisibility(View.GONE);
        mDataBinding.llScanning.setVisibility(View.VISIBLE);
        mDataBinding.ivSearching.startAnimation(searchingAnimation);
    }

    private void showScanFinished() {
        // Cleared first, so refreshListUi can now show the "search again" panel for an empty list.
        isScanning = false;
        mDataBinding.ivSearching.clearAnimation();
        mDataBinding.llScanning.setVisibility(View.GONE);
        refreshListUi();
    }

    /**
     * The list shows as soon as it has a light, even while the scan goes on; after the scan an
     * empty list shows the "search again" panel.
     */
    private void refreshListUi() {
        boolean isEmpty = deviceList.isEmpty();
        mDataBinding.listDevice.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        if (!isEmpty) {
            mDataBinding.ivSearching.clearAnimation();
            mDataBinding.llScanning.setVisibility(View.GONE);
        }
        // Example: while scanning with no lights, isEmpty and isScanning are both true, so the
        // panel stays hidden. Once the scan ends, the same empty list makes it visible.
        mDataBinding.llNoDevice.setVisibility(isEmpty && !isScanning ? View.VISIBLE : View.GONE);
    }

    //---------------------------------------------------------------------演示项目回调-----------------------------------------------------------------------------------------

    @Override
    public void startInit() {
        // Reuses the real scanning look, so the demo shows the same progress state.
        showScanning();
    }

    @Override
    public void addResult(List<BluetoothDeviceModel> demoList) {
        // DemoProjectManager reuses its list, so the entries are copied.
        deviceList.addAll(demoList);
        adapter.notifyDataSetChanged();
        showScanFinished();
    }

    @Override
    public void insertDbResult(DBDeviceModel model) {
        // Demo rows go into the same list as real results, so finishConfig reports both alike.
        configResultList.add(model);
    }

    //---------------------------------------------------------------------选择与添加-----------------------------------------------------------------------------------------

    private final ScanBleAdapter.OnDeviceItemClickListener itemClickListener = new ScanBleAdapter.OnDeviceItemClickListener() {
        @Override
        public void onSelectClick(int position) {
            // Selection is frozen while lights are being added, so the flags keep matching the
            // run.
            if (isConfiguring) {
                return;
            }
            BluetoothDeviceModel model = deviceList.get(position);
            // A tap toggles the flag; only its row is redrawn.
            model.setSelect(!model.isSelect());
            adapter.notifyItemChanged(position);
        }
    };

    private final View.OnClickListener selectAllListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isConfiguring) {
                return;
            }
            // Select all only sets flags to true; it never clears them.
            for (BluetoothDeviceModel model : deviceList) {
                model.setSelect(true);
            }
            adapter.notifyDataSetChanged();
        }
    };

    private final View.OnClickListener searchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startScan();
        }
    };

    private final View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same guard as the system back key in onKeyDown.
            if (isConfiguring) {
                showToast(getString(R.string.scan_adding));
                return;
            }
            finish();
        }
    };

    private final View.OnClickListener doneListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A second tap during a run is ignored, so no run is started twice.
            if (isConfiguring) {
                return;
            }
            // Both lists are emptied, so nothing carries over from an earlier tap.
            waitConfigList.clear();
            configResultList.clear();
            // Lights are handled in list order, top to bottom.
            for (BluetoothDeviceModel model : deviceList) {
                if (model.isSelect()) {
                    waitConfigList.add(model);
                }
            }
            selectedCount = waitConfigList.size();
            // With nothing selected no run starts, and isConfiguring stays false.
            if (selectedCount == 0) {
                showToast(getString(R.string.scan_select_hint));
                return;
            }
            // The demo never connects: isConfiguring is not set and no dialog is shown.
            if (AppConfig.IS_DEMO) {
                // Each insert reports back through insertDbResult before it returns.
                for (BluetoothDeviceModel model : waitConfigList) {
                    demoProjectManager.insertDemoDBDevice(model.getAddress(), model.getName(), AppConfig.groupUUID);
                }
                // Emptied so that the later configNext chain never picks up demo entries.
                waitConfigList.clear();
                finishConfig();
                return;
            }
            // Set before the dialog and the first connect, so every guard already blocks new
            // actions.
            isConfiguring = true;
            // Created on first use and reused by later runs.
            if (null == dialog) {
                dialog = new PromptDialog(ScanBleActivity.this);
            }
            dialog.showLoading(getString(R.string.scan_adding));
            // ConfigManager gets the callback, mesh id and group before the first light connects;
            // startConfig depends on them.
            ConfigManager.getInstance()
                    .buildConfigCallback(ScanBleActivity.this)
                    .buildMeshIdAndGroup(AppConfig.meshId, AppConfig.groupUUID);
            // Starts the chain; each light's result calls configNext again until waitConfigList is
            // empty.
            configNext();
        }
    };

    /**
     * Connects the next waiting light; when none is left, the results are posted.
     */
    private void configNext() {
        // Takes the head and removes it; null once every selected light is handled.
        BluetoothDeviceModel model = waitConfigList.poll();
        if (model == null) {
            finishConfig();
            return;
        }
        // Each light gets a fresh callback object, so isAnswered holds for that light alone.
        BleManager.getInstance().connect(model.getBleDevice(), new ConfigConnectCallback());
    }

    /**
     * Answers once: a later reconnect of the same light must not configure it a second time.
     */
    private class ConfigConnectCallback extends BleConnectCallback {
        /**
         * False until the first connect outcome; later outcomes for this light are ignored.
         */
        private boolean isAnswered;

        @Override
        public void onStartConnect() {
        }

        @Override
        public void onConnectFail(BleDevice bleDevice, BleException exception) {
            if (isAnswered) {
                return;
            }
            isAnswered = true;
            BleLog.e("ScanBleActivity connect fail " + bleDevice.getMac());
            // A failed light is skipped and not counted, so the toast shows fewer added than
            // selected.
            configNext();
        }

        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
            if (isAnswered) {
                return;
            }
            isAnswered = true;
            // The result comes back through configResult, within 10 s.
            ConfigManager.getInstance().startConfig(bleDevice);
        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
        }
    }

    /**
     * Arrives on a ConfigManager thread; null means this light could not be set up.
     */
    @Override
    public void configResult(DBDeviceModel addModel) {
        // Moved to the main thread, so configResultList and waitConfigList are only touched there.
        runOnUiThread(() -> {
            if (addModel != null) {
                configResultList.add(addModel);
            }
            // Runs whether the light succeeded or not, so one failure does not stop the run.
            configNext();
        });
    }

    private void finishConfig() {
        // Cleared first, so back and the other actions work again even before finish takes effect.
        isConfiguring = false;
        if (null != dialog) {
            dialog.dismiss();
        }
        showToast(getString(R.string.scan_add_result, configResultList.size(), selectedCount));
        // A copy is posted, so receivers hold a list this screen no longer changes.
        EventBus.getDefault().post(new MyEvents(EventTypes.CONFIG_RESULT, new ArrayList<>(configResultList)));
        // The screen always closes after a run, whether the lights succeeded or not.
        finish();
    }
}
