/*
 * Runs the main screen for a device group: a bottom navigation switches among the device, dimming
 * and favor fragments held in one array, hiding the last one and showing the chosen one. Device
 * data lives in static AppConfig lists shared with the fragments; CONFIG_RESULT events add to it,
 * and connection events refresh whichever fragment is visible. onCreate loads the group config,
 * asks for Bluetooth permission, turns the adapter on, then registers for events; onDestroy
 * destroys the shared BleManager, unregisters and saves the group config. Leaving can first send a
 * shutdown order.
 */
package com.by.by_light.ui;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.by.by_light.BaseActivity;
import com.by.by_light.R;
import com.by.by_light.databinding.ActDeviceBinding;
import com.by.by_light.db.DBDao;
import com.by.by_light.db.DBDeviceModel;
import com.by.by_light.event.EventTypes;
import com.by.by_light.event.MyEvents;
import com.by.by_light.ui.fragment.DeviceFragment;
import com.by.by_light.ui.fragment.DimmingFragment;
import com.by.by_light.ui.fragment.FavorFragment;
import com.by.by_light.util.AppConfig;
import com.by.by_light.util.CacheUtils;
import com.by.by_light.util.DialogUtil;
import com.by.by_light.util.HandlerUtils;
import com.by.by_light.util.PerfectClickListener;
import com.by.by_light.util.SharedPreferencesUtils;
import com.by.by_light.util.ToastCustom;
import com.clj.fastble.BleManager;
import com.clj.fastble.utils.BleLog;
import com.google.android.material.navigation.NavigationBarView;

import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * EasyPermissions reports request results through onPermissionsGranted and onPermissionsDenied,
 * fed by the onRequestPermissionsResult override at the end.
 */
public class DeviceActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private final static String TAG = DeviceActivity.class.getSimpleName();

    private ActDeviceBinding mDataBinding;

    private DeviceFragment deviceFragment = new DeviceFragment();
    /**
     * Reassigned in switchFragment when its page count no longer matches the config, so hold no
     * other reference to an old instance.
     */
    private DimmingFragment dimmingFragment = new DimmingFragment();
    private FavorFragment favorFragment = new FavorFragment();
    /**
     * Index order is the navigation position: 0 device, 1 dimming, 2 favor; slot 1 is replaced
     * together with dimmingFragment.
     */
    private Fragment[] fragments;//fragment数组,方便使用下标
    /**
     * Starts at 0 because initController shows deviceFragment first.
     */
    private int lastFragmentPos = 0;//上一个Fragment的下标
    private boolean hasOldDevice = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSystemBarColorAndTitleColor(Color.BLACK, Color.parseColor("#0F0F0F"), false);
        mDataBinding = DataBindingUtil.setContentView(this, R.layout.act_device);
        BleManager.getInstance().setEnableSend(true);
        initController();
        initListener();

        // Registration comes after initController, so this subscriber only sees events posted from
        // here on.
        EventBus.getDefault().register(this);
        BleManager.getInstance().setLastMode("RGB");
    }

    private PromptDialog dialog;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Created lazily on first focus. The navigation listener uses it without a null check;
        // onDestroy checks, as a screen closed before it ever had focus has none.
        if (null == dialog) {
            dialog = new PromptDialog(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared BleManager is destroyed with this screen, and the subscriber is removed so no
        // event reaches a destroyed activity.
        BleManager.getInstance().destroy();
        EventBus.getDefault().unregister(this);

        if (null != dialog) {
            dialog.dismissImmediately();
        }
        // Drops pending posts, including a delayed finish from the exit dialog.
        HandlerUtils.getInstance().removeCallbackAndMsg();
        // Writes back the group config that initController loaded with setAppConfig under the same
        // groupUUID.
        CacheUtils.getInstance().saveAppConfig(AppConfig.groupUUID);
    }

    /**
     * 返回键弹出退出提示（演示项目直接返回）
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Outside demo mode the key is consumed, returning true, so the default back handling
        // never finishes the activity; the exit dialog decides. In demo mode super handles it as
        // usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!AppConfig.IS_DEMO) {
                showExitDialog();
                return true;
            } else {
                Log.d(TAG, "Demo Project 不需要弹出提示");
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //---------------------------------------------------------------------初始化-----------------------------------------------------------------------------------------

    //返回
    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same rule as the back key: the exit dialog outside demo mode, a plain finish inside
            // it.
            if (!AppConfig.IS_DEMO) {
                showExitDialog();
            } else {
                Log.d(TAG, "Demo Project 不需要弹出提示");
                finish();
            }
        }
    };

    //编辑
    private View.OnClickListener editListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Proceeds in demo mode or once the device fragment has finished initializing; for
            // example, non-demo with init still running only shows a toast and leaves the button
            // as it was.
            if (!(AppConfig.IS_DEMO || deviceFragment.isInitFinish())) {
                showToast(getString(R.string.initing_device_hint));
                return;
            }
            // Selected means editing, as switchFragment leaves it: selected shows Cancel and puts
            // the device page in edit mode, unselected shows Edit.
            if (mDataBinding.tvEdit.isSelected()) {//编辑
                mDataBinding.tvEdit.setSelected(false);
                mDataBinding.tvEdit.setText(getString(R.string.edit));
            } else {
                mDataBinding.tvEdit.setSelected(true);
                mDataBinding.tvEdit.setText(getString(R.string.cancel));
            }

            // Only a visible device page is told; switchFragment resets the button to Edit
            // whenever the device page is shown again.
            if (deviceFragment.isVisible()) {
                deviceFragment.refreshEditStatus(mDataBinding.tvEdit.isSelected());
            }
        }
    };

    /**
     * The exit dialog's checkbox state, reset to false each time the dialog opens so an earlier
     * choice never carries over.
     */
    private boolean isTurnOffLight;

    private void showExitDialog() {
        isTurnOffLight = false;
        DialogUtil.showMessageDiaLog(this, getString(R.string.exit_group), getString(R.string.cancel), getString(R.string.exit), true, new DialogUtil.OnExitItemClickListener() {
            @Override
            public void isChecked(boolean isChecked) {
                isTurnOffLight = isChecked;
            }

            @Override
            public void clickRight() {
                // A checked box sends the shutdown order with argument 0x00 and delays finish by
                // 1000 ms, since onDestroy destroys BleManager; unchecked, finish is posted with
                // no delay. The post is removed if onDestroy runs first.
                if (isTurnOffLight) {
                    BleManager.getInstance().getDataComonent().sendOnShutdownOrder((byte) 0x00);
                }
                HandlerUtils.getInstance().postDelayed(() -> finish(), isTurnOffLight ? 1000 : 0);
            }

            @Override
            public void clickLeft() {

            }
        });
    }

    /**
     * Flips the collect icon, hands the new state to the dimming fragment, then toasts saved or
     * removed to match it.
     */
    private PerfectClickListener collectListener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            mDataBinding.ivCollect.setSelected(!mDataBinding.ivCollect.isSelected());
            if (null != dimmingFragment) {
                dimmingFragment.collect(mDataBinding.ivCollect.isSelected());
            }
            if (mDataBinding.ivCollect.isSelected()) {
                ToastCustom.showToast(DeviceActivity.this, getString(R.string.save_to_favor));
            } else {
                ToastCustom.showToast(DeviceActivity.this, getString(R.string.cancel_to_favor));
            }

        }
    };

    //---------------------------------------------------------------------EventBus-----------------------------------------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyEvents event) {
        if (null == event) {//event返回值为null
            return;
        }
        // Posters must send a List<DBDeviceModel> as the payload; an empty list returns before any
        // shared state or UI changes.
        if (event.getTYPE() == EventTypes.CONFIG_RESULT) {
            List<DBDeviceModel> list = (List<DBDeviceModel>) event.getOBJECT();
            if (list.isEmpty()) {
                return;
            }
            // New devices go to the front of the shared list. refreshUi then shows the navigation,
            // because the list is no longer empty.
            AppConfig.allDeviceList.addAll(0, list);
            AppConfig.addConnectedList(list, false);
            refreshUi();

            deviceFragment.handScanResult(list);
        }

        // Checked separately from CONFIG_RESULT. Only visible fragments refresh, and the dimming
        // page learns whether any device in allDeviceList is connected.
        if (event.getTYPE().equals(EventTypes.BLE_DISCONNECT) || event.getTYPE().equals(EventTypes.BLE_CONNECT) || event.getTYPE().equals(EventTypes.BLUETOOTH_STATE)) {
            if (deviceFragment.isVisible()) {
                deviceFragment.refreshDeviceListByEvent(event);
            }
            if (dimmingFragment.isVisible()) {
                dimmingFragment.refreshUi(hasPowerDevice());
            }
        }
    }


    /**
     * Rebuilds the fragment config from the connected devices and then posts REFRESH_DIMMING_UI
     * with no payload. switchFragment calls it before comparing page counts, so that comparison
     * sees the current devices.
     */
    public void refreshDeviceInfo() {
        if (deviceFragment != null) {
            AppConfig.initFragmentData(AppConfig.getConnectedDeviceList());
            EventBus.getDefault().post(new MyEvents(EventTypes.REFRESH_DIMMING_UI, null));
            BleLog.w("  hasOldDevice = " + hasOldDevice + "   AppConfig.MAX_CCT_FREQUENCY = " + AppConfig.MAX_CCT_FREQUENCY + "   AppConfig.IS_SUPPORT_RGBW = " + AppConfig.IS_SUPPORT_RGBW);
        }

    }

    private void initController() {
        // Loads the stored config for this group; onDestroy saves it back under the same UUID.
        CacheUtils.getInstance().setAppConfig(AppConfig.groupUUID);
        mDataBinding.tvTitleGroup.setText("" + AppConfig.projectName);
        // Caches the number of stored favors in AppConfig for other screens to read.
        AppConfig.CollectionCount = DBDao.getInstance().findAllFavors().size();
        // The array fixes the navigation order, and the transaction that follows shows the device
        // page first, matching lastFragmentPos = 0.
        fragments = new Fragment[]{deviceFragment, dimmingFragment, favorFragment};

        //添加显示第一个fragment
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_container, deviceFragment)
                .show(deviceFragment)
                .commit();

        mDataBinding.navigationView.setOnItemSelectedListener(navigationListener);
        mDataBinding.navigationView.setItemTextAppearanceActive(R.style.myNavigationDrawerStyle);


        // Loads the group's devices before the final refreshUi, so the navigation's visibility
        // reflects them.
        AppConfig.initDeviceList(AppConfig.groupUUID);
        if (!AppConfig.IS_DEMO) {
            // The tip shows until a grant has been recorded in onPermissionsGranted; its dialog is
            // kept in permissionDialog so the grant can dismiss it.
            if (!SharedPreferencesUtils.getIfGetBlePermission(this)) {
                DialogUtil.showPermissionTip(this, getString(R.string.need_ble_permission), new DialogUtil.OnPermissionListener() {
                    @Override
                    public void getDialog(Dialog dialog) {
                        permissionDialog = dialog;
                    }
                });
            }

            //Android 12及以上需先获取蓝牙连接权限才能打开蓝牙
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // When the permission is still missing, enabling waits for onPermissionsGranted.
            // Request code 0 is reused by the retries in onPermissionsDenied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                String[] perms = {Manifest.permission.BLUETOOTH_CONNECT};
                if (!EasyPermissions.hasPermissions(this, perms)) {
                    EasyPermissions.requestPermissions(this, "此app需要这些权限才能正常使用", 0, perms);
                } else {
                    adapter.enable();
                }
            } else {
                adapter.enable();
            }


        }
        refreshUi();
    }


    public void refreshUi() {
        // The navigation and its divider are hidden together while no device is known; for
        // example, an empty group shows neither until a CONFIG_RESULT adds devices.
        mDataBinding.navigationView.setVisibility(AppConfig.allDeviceList.isEmpty() ? View.GONE : View.VISIBLE);
        mDataBinding.viewLine.setVisibility(AppConfig.allDeviceList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void initListener() {
        mDataBinding.ivBack.setOnClickListener(backListener);
        mDataBinding.ivCollect.setOnClickListener(collectListener);
        mDataBinding.tvEdit.setOnClickListener(editListener);//编辑/完成
    }

    //------------------------------------------------------------底部导航控制fragment切换---------------------------------------------------------------------

    private NavigationBarView.OnItemSelectedListener navigationListener = new NavigationBarView.OnItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Returning false leaves the tapped item unselected, so the user stays on the current
            // page until device init finishes.
            if (!deviceFragment.isInitFinish()) {
                dialog.showWarn(getString(R.string.initing_device_hint));
                return false;
            }
            switch (item.getItemId()) {
                case R.id.menu_device: {
                    switchFragment(0);
                    return true;
                }
                case R.id.menu_dimming: {
                    switchFragment(1);
                    return true;
                }
                case R.id.menu_favor: {
                    switchFragment(2);
                    return true;
                }
            }
            // Any other item id is not handled and is not selected.
            return false;
        }
    };


    private void switchFragment(int position) {
        //不执行相同fragment的切换
        if (lastFragmentPos == position) {
            return;
        }
        if (position == 1) {//切换至调光frg
            // Must run before the transaction, because the page-count check below reads the config
            // this refresh rebuilds.
            refreshDeviceInfo();
        }

        //以前的fragment隐藏，当前的显示，如果当前的fragment没显示就先添加
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(fragments[lastFragmentPos]);//隐藏上一个fragment
        // On the first visit the fragment is added. Later non-demo visits to the dimming page
        // compare its page count with the config size: if it was built with 2 pages and the config
        // now has 3, the old one is removed and a new one is added in both the field and the
        // array. Otherwise, initUi refreshes the existing page.
        if (!fragments[position].isAdded()) {
            ft.add(R.id.fl_container, fragments[position]);
        } else if (position == 1 && !AppConfig.IS_DEMO) {//调光页面数量与当前配置不一致时重建
            if (dimmingFragment.getFragmentCount() != AppConfig.getFragmentConfig().size()) {
                ft.remove(fragments[position]);//移除frg
                dimmingFragment = new DimmingFragment();
                fragments[position] = dimmingFragment; //替换frg
                ft.add(R.id.fl_container, fragments[position]);
            } else {
                if (dimmingFragment.isAdded()) {
                    dimmingFragment.initUi();
                }
            }
        }
        // Commits even after the activity state has been saved, accepting that this change may be
        // lost on restore rather than throwing.
        ft.show(fragments[position]).commitAllowingStateLoss();

        // The collect icon appears only on the dimming page and only while some device is
        // connected.
        if (position == 1 && hasPowerDevice()) {//调光页面且有已连接设备
            mDataBinding.ivCollect.setVisibility(View.VISIBLE);
        } else {
            mDataBinding.ivCollect.setVisibility(View.GONE);
        }

        // The edit button belongs to the device page only, and each return there resets it to
        // unselected with the Edit label.
        if (position != 0) {
            mDataBinding.tvEdit.setVisibility(View.GONE);
        } else {
            mDataBinding.tvEdit.setVisibility(View.VISIBLE);
            mDataBinding.tvEdit.setSelected(false);
            mDataBinding.tvEdit.setText(getString(R.string.edit));
        }

        //记录位置
        lastFragmentPos = position;
    }

    /**
     * Sets the icon directly, without toasting or calling the dimming fragment's collect.
     */
    public void setCollectStatus(boolean isSelect) {
        Log.d("swl", "setCollectStatus = " + isSelect);
        mDataBinding.ivCollect.setSelected(isSelect);
    }

    /**
     * True as soon as any device in the shared list is connected; for example, three devices with
     * one connected gives true, and an empty list gives false.
     */
    public boolean hasPowerDevice() {
        if (null != deviceFragment) {
            for (DBDeviceModel deviceModel : AppConfig.allDeviceList) {
                if (deviceModel.isConnected) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Set by the permission tip's callback; it stays null when the tip was not shown.
     */
    private Dialog permissionDialog;

    //------------------------------------------------------------ 动态获取蓝牙连接权限 ---------------------------------------------------------------------
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Checks the permission again itself before enabling the adapter. The grant is saved to
        // preferences, so the tip is skipped on later launches.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PermissionChecker.PERMISSION_GRANTED) {
            return;
        }
        BluetoothAdapter.getDefaultAdapter().enable();
        SharedPreferencesUtils.setIfGetBlePermission(this, true);
        if (null != permissionDialog) {
            permissionDialog.dismiss();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Denied permissions are requested again at once with the same request code, 0, unless
        // the user asked not to be asked again: that request would be denied at once, forever.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            return;
        }
        EasyPermissions.requestPermissions(this, "此app需要这些权限才能正常使用", 0, perms.toArray(new String[perms.size()]));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the results to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
