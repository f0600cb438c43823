/*
 * Home screen that lists all stored projects and has entries for the demo project, the shortcut
 * device screen, settings and adding a project. Tapping a project or the demo entry writes the
 * target project id and the demo flag into AppConfig, and GroupActivity reads both when it is
 * created. The shortcut entry also sets the group id and title, then goes straight to
 * DeviceActivity. Rename and delete go through dialogs and update both DBDao and dbProjectList,
 * matching rows by project id. While the screen is resumed, a delayed task checks the BLE
 * connection, and a LANGUAGE event recreates the activity.
 */
package com.by.by_light.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.by.by_light.BaseActivity;
import com.by.by_light.R;
import com.by.by_light.adapter.ProjectAdapter;
import com.by.by_light.databinding.ActMainBinding;
import com.by.by_light.db.DBDao;
import com.by.by_light.db.DBGroupModel;
import com.by.by_light.db.DBProjectModel;
import com.by.by_light.event.EventTypes;
import com.by.by_light.event.MyEvents;
import com.by.by_light.receiver.BluetoothConnectReceiver;
import com.by.by_light.util.AppConfig;
import com.by.by_light.util.AppUtil;
import com.by.by_light.util.DialogUtil;
import com.by.by_light.util.HandlerUtils;
import com.by.by_light.util.LanguageUtil;
import com.by.by_light.util.PixelUtil;
import com.clj.fastble.BleManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    private static final String TAG = MainActivity.class.getSimpleName();
    private ActMainBinding mDataBinding;
    /**
     * Passed to ProjectAdapter as its data. Each add, rename or delete edits this list and then
     * notifies the adapter of the affected position.
     */
    private List<DBProjectModel> dbProjectList = new ArrayList<>();
    private ProjectAdapter projectAdapter;
    private BluetoothConnectReceiver connectReceiver;
    /**
     * Id of the project opened last; onResume uses it to refresh that project's group count.
     */
    private String selectedProjectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataBinding = DataBindingUtil.setContentView(this, R.layout.act_main);
        initData();
        initController();
        initListener();
        EventBus.getDefault().register(this);
        registerReceiver();
    }

    private void registerReceiver() {
        // Listens for ACL connect, ACL disconnect and adapter state changes. onDestroy unregisters
        // the receiver, pairing with this registration in onCreate.
        connectReceiver = new BluetoothConnectReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(connectReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // selectedProjectId is set in onClickItem. The reloaded project's group count updates the
        // row with that id, wherever adds and deletes have moved it; a deleted project has none.
        if (!TextUtils.isEmpty(selectedProjectId)) {
            for (int i = 0; i < dbProjectList.size(); i++) {
                if (dbProjectList.get(i).getProjectId().equals(selectedProjectId)) {
                    // The project is read again from the database because GroupActivity writes its
                    // new group count there, not into this list.
                    DBProjectModel projectModel = DBDao.getInstance().findOneProjectByProjectId(selectedProjectId);
                    dbProjectList.get(i).setCount(projectModel.getCount());
                    projectAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
        // Each resume schedules the Bluetooth check 2000 ms later, and onStop removes the pending
        // task through HandlerUtils.
        HandlerUtils.getInstance().postDelayed(mDisconnectRunnable, 2000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        HandlerUtils.getInstance().removeRunnable(mDisconnectRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(connectReceiver);
    }

    /**
     * Runs after the delay and calls disableBluetooth only when BleManager reports a connection.
     */
    private Runnable mDisconnectRunnable = () -> {
        if (BleManager.getInstance().isConnected()) {
            BleManager.getInstance().disableBluetooth();
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyEvents event) {
        // Only LANGUAGE events are handled. The language is reapplied through LanguageUtil before
        // recreate() rebuilds the screen.
        if (event == null) return;
        if (event.getTYPE() == EventTypes.LANGUAGE) {
            LanguageUtil.GetLanguage(this);
            recreate();
        }
    }

    private void initData() {
        // Projects are loaded once, at creation; after that, changes are made to dbProjectList
        // directly.
        List<DBProjectModel> modelList = DBDao.getInstance().getAllProject();
        dbProjectList.addAll(modelList);
    }

    private void initController() {
        projectAdapter = new ProjectAdapter(this, dbProjectList);
        mDataBinding.listProject.setLayoutManager(new LinearLayoutManager(this));
        mDataBinding.listProject.setAdapter(projectAdapter);
    }

    private void initListener() {
        mDataBinding.ivSetting.setOnClickListener(settingListener);
        mDataBinding.llDemo.setOnClickListener(demoListener);
        mDataBinding.llShortCut.setOnClickListener(shortcutListener);
        mDataBinding.btnAdd.setOnClickListener(addListener);
        projectAdapter.setOnProjectAdapterListener(adapterListener);
        mDataBinding.scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Scroll is converted to dp and capped at 200, and the button alpha is
                // 1 - scrollDp/200. For example, 50 dp gives 0.75 and 200 dp or more gives 0.
                float scrollDp = PixelUtil.px2dip(MainActivity.this, scrollY);
                if (scrollDp > 200f) {
                    scrollDp = 200f;
                }
                mDataBinding.btnAdd.setAlpha(1 - scrollDp / 200f);
            }
        });
    }

    private View.OnClickListener settingListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(MainActivity.this, SettingActivity.class));
        }
    };

    private View.OnClickListener demoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MainActivity.this, GroupActivity.class);
            // GroupActivity reads projectUUID and IS_DEMO in initController, so both are set
            // before the activity is started.
            AppConfig.projectUUID = AppConfig.DB_DEMO_PROJECT_UUID;
            AppConfig.IS_DEMO = true;
            startActivity(intent);
        }
    };

    private View.OnClickListener shortcutListener = view -> {
        // Goes directly to DeviceActivity with the fixed shortcut project and group ids, and
        // clears the demo flag that the demo entry may have set.
        Intent intent = new Intent(this, DeviceActivity.class);
        AppConfig.projectUUID = AppConfig.DB_SHORT_CUT_UUID;
        AppConfig.groupUUID = AppConfig.DB_SHORT_CUT_GROUP_UUID;
        AppConfig.projectName = getString(R.string.shortcut);
        AppConfig.IS_DEMO = false;
        startActivity(intent);
    };

    private View.OnClickListener addListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogUtil.showProjectNameDiaLog(MainActivity.this, getString(R.string.project_title), getString(R.string.project_title), AppConfig.DIALOG_PROJECT_TYPE, new DialogUtil.OnNameListener() {
                @Override
                public void clickOk(boolean exist, String content) {
                    if (exist) {
                        showToast(getString(R.string.name_exist));
                        return;
                    }
                    // 插入数据库
                    DBProjectModel projectModel = new DBProjectModel();
                    projectModel.setProjectId(AppUtil.generateUUID());
                    projectModel.setName(content);
                    projectModel.setCount(0);
                    DBDao.getInstance().insertProjcet(projectModel);
                    dbProjectList.add(0, projectModel);
                    projectAdapter.notifyDataSetChanged();
                }
            });
        }
    };

    private ProjectAdapter.OnProjectAdapterListener adapterListener = new ProjectAdapter.OnProjectAdapterListener() {
        @Override
        public void onClickItem(int pos, String projectId) {
            Intent intent = new Intent(MainActivity.this, GroupActivity.class);
            AppConfig.projectUUID = projectId;
            AppConfig.IS_DEMO = false;
            startActivity(intent);
            // This runs before the activity resumes again, so onResume sees the id on return.
            selectedProjectId = projectId;
        }

        @Override
        public void onClickEdit(int pos, String projectId) {
            // Only rename and delete act; the firmware callback is empty.
            DialogUtil.showEditDialog(MainActivity.this, 1, new DialogUtil.OnEditListener() {
                @Override
                public void onClickRename() {
                    rename(projectId);
                }

                @Override
                public void onClickDelete() {
                    delete(projectId);
                }

                @Override
                public void onFirmware() {

                }
            });
        }
    };

    private void rename(String projectId) {
        DialogUtil.showProjectNameDiaLog(this, getString(R.string.rename), getString(R.string.project_title), AppConfig.DIALOG_PROJECT_TYPE, new DialogUtil.OnNameListener() {
            @Override
            public void clickOk(boolean exist, String content) {
                if (exist) {
                    showToast(getString(R.string.name_exist));
                    return;
                }
                // The database is updated first; then the first in-memory row with this id is
                // renamed and redrawn.
                DBDao.getInstance().updateProjectByProjectId(projectId, content);
                for (int i = 0; i < dbProjectList.size(); i++) {
                    if (dbProjectList.get(i).getProjectId().equals(projectId)) {
                        dbProjectList.get(i).setName(content);
                        projectAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        });
    }

    private void delete(String projectId) {
        DialogUtil.showMessageDiaLog(this, getString(R.string.delete_project), getString(R.string.cancel), getString(R.string.delete), false, new DialogUtil.OnExitItemClickListener() {
            @Override
            public void clickLeft() {

            }

            @Override
            public void clickRight() {
                // Database rows are deleted first. The list row is then removed with
                // notifyItemRemoved, so only that position is updated.
                deleteDB(projectId);
                for (int i = 0; i < dbProjectList.size(); i++) {
                    if (dbProjectList.get(i).getProjectId().equals(projectId)) {
                        dbProjectList.remove(i);
                        projectAdapter.notifyItemRemoved(i);
                        break;
                    }
                }
            }

            @Override
            public void isChecked(boolean isChecked) {

            }
        });
    }

    private void deleteDB(String projectId) {
        // Deletion runs from child to parent: each group's devices, then the project's groups,
        // then the project row. A project with no groups goes straight to the last two calls.
        List<DBGroupModel> groupModelList = DBDao.getInstance().findAllGroupByProjectId(projectId);
        if (!groupModelList.isEmpty()) {
            for (DBGroupModel groupModel : groupModelList) {
                DBDao.getInstance().deleteAllDeviceByGroupId(groupModel.getGroupId());
            }
        }
        DBDao.getInstance().deleteAllGroupByUuid(projectId);
        DBDao.getInstance().deleteOneProjectByProjectId(projectId);
    }
}
