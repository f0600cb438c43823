/*
 * Lists the groups of the project whose id is held in AppConfig.projectUUID and lets the user add,
 * rename, delete and open them. groupList is the in-memory list handed to GroupAdapter. Each add,
 * rename and delete changes groupList first, shows the change through the adapter, then writes it
 * through DBDao, including setting the project's group count to groupList.size(). Opening a group
 * stores its id, name and mesh id in AppConfig and starts DeviceActivity; back on this screen,
 * onResume recounts that group's devices from the database and pushes the number to its row. In
 * demo mode a single sample group is created when the project has none.
 */
package com.by.by_light.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.by.by_light.BaseActivity;
import com.by.by_light.R;
import com.by.by_light.adapter.GroupAdapter;
import com.by.by_light.databinding.ActGroupBinding;
import com.by.by_light.db.DBDao;
import com.by.by_light.db.DBDeviceModel;
import com.by.by_light.db.DBGroupModel;
import com.by.by_light.util.AppConfig;
import com.by.by_light.util.AppUtil;
import com.by.by_light.util.DialogUtil;
import com.by.by_light.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupActivity extends BaseActivity {
    private ActGroupBinding mDataBinding;
    private List<DBGroupModel> groupList = new ArrayList<>();
    private GroupAdapter groupAdapter;
    /**
     * Group last opened from the list; it stays null until a row is tapped, so the first onResume
     * does nothing.
     */
    private DBGroupModel selectedModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataBinding = DataBindingUtil.setContentView(this, R.layout.act_group);
        initController();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateGroupCount(selectedModel);
    }

    /**
     * Counts the group's devices in the database, passes that count to DBDao.updateGroupByGroupId,
     * and sets it on the adapter row at the group's index in groupList. A null group means none
     * has been opened yet, and nothing happens.
     */
    private void updateGroupCount(DBGroupModel groupModel) {
        if (groupModel != null) {
            List<DBDeviceModel> deviceList = DBDao.getInstance().findAllDeviceByGroupUUID(groupModel.getGroupId());
            DBDao.getInstance().updateGroupByGroupId(groupModel.getGroupId(), deviceList.size());
            int groupPos = groupList.indexOf(groupModel);
            groupAdapter.updateCount(groupPos, deviceList.size());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fills groupList and the adapter from the database before any count updates, because
     * updateGroupCount looks rows up by position in groupList and sets the count on the adapter's
     * row there.
     */
    private void initController() {
        groupAdapter = new GroupAdapter(this, groupList);
        mDataBinding.listGroup.setLayoutManager(new LinearLayoutManager(this));
        mDataBinding.listGroup.setAdapter(groupAdapter);
        List<DBGroupModel> addGroupList = DBDao.getInstance().findAllGroupByProjectId(AppConfig.projectUUID);
        // addGroupList holds the same model objects that are added here, so the non-demo loop
        // below finds each one in groupList by indexOf.
        groupList.addAll(addGroupList);
        groupAdapter.setNewData(groupList);
        if (AppConfig.IS_DEMO) {
            // With no groups yet, a sample group with mesh id 0 and count 5 is added, and the
            // project's group count is written as groupList.size(), which is 1.
            if (groupList.isEmpty()) {
                // 插入Demo数据到数据库
                DBGroupModel demoModel = new DBGroupModel();
                demoModel.setProjectId(AppConfig.projectUUID);
                demoModel.setGroupId(AppUtil.generateUUID());
                demoModel.setName(getString(R.string.demo_group));
                demoModel.setMeshId(0);
                demoModel.setCount(5);
                groupList.add(demoModel);
                DBDao.getInstance().insertOneGroup(demoModel);
                DBDao.getInstance().updateProjectByProjectId(AppConfig.projectUUID, groupList.size());
            } else {
                // Otherwise only the in-memory first group is renamed to the demo label; this
                // branch writes nothing to the database.
                groupList.get(0).setName(getString(R.string.demo_group));
            }
        } else {
            // Outside demo mode each loaded group's count is recomputed from its stored devices,
            // so every row shows the current device number.
            for (DBGroupModel model : addGroupList) {
                updateGroupCount(model);
            }
        }
        refreshUi();
    }

    private void initListener() {
        mDataBinding.ivBack.setOnClickListener(backListener);
        mDataBinding.ivAdd.setOnClickListener(addListener);
        mDataBinding.tvAdd.setOnClickListener(addListener);
        groupAdapter.setOnGroupAdapterListener(adapterListener);
    }

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Does nothing until AppConfig.projectUUID is non-empty. It is set when a project is opened or
     * by the demo entry in MainActivity.
     */
    private View.OnClickListener addListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(AppConfig.projectUUID)) {
                return;
            }
            // The same title string fills both text arguments. The dialog gets the project id and
            // reports through exist whether the name is already taken.
            DialogUtil.showGroupNameDiaLog(GroupActivity.this, AppConfig.projectUUID, getString(R.string.group_title), getString(R.string.group_title), new DialogUtil.OnNameListener() {
                @Override
                public void clickOk(boolean exist, String content) {
                    if (exist) {
                        showToast(getString(R.string.name_exist));
                        return;
                    }
                    // 插入数据库
                    DBGroupModel model = new DBGroupModel();
                    model.setProjectId(AppConfig.projectUUID);
                    model.setGroupId(AppUtil.generateUUID());
                    model.setName(content);
                    // Demo groups get mesh id 0 and a fixed count of 5. Real groups take the mesh
                    // id read from shared preferences and start with 0 devices.
                    if (AppConfig.IS_DEMO) {
                        model.setMeshId(0);
                        model.setCount(5);
                    } else {
                        int meshId = SharedPreferencesUtils.getMeshID(GroupActivity.this);
                        model.setMeshId(meshId);
                        SharedPreferencesUtils.setMeshID(GroupActivity.this, meshId);
                        model.setCount(0);
                    }
                    // New groups go to the top of the list. The project's group count is then
                    // written as the new list size; for example, 3 groups before the add gives 4.
                    groupList.add(0, model);
                    refreshUi();
                    DBDao.getInstance().insertOneGroup(model);
                    DBDao.getInstance().updateProjectByProjectId(AppConfig.projectUUID, groupList.size());
                }
            });
        }
    };

    private GroupAdapter.OnGroupAdapterListener adapterListener = new GroupAdapter.OnGroupAdapterListener() {
        @Override
        public void onClickItem(DBGroupModel model) {
            Intent intent = new Intent(GroupActivity.this, DeviceActivity.class);
            AppConfig.groupUUID = model.getGroupId();
            // projectName is set here and then reassigned by the branch below, which uses "PIXEL"
            // when the name is null or empty.
            AppConfig.projectName = model.getName();
            AppConfig.meshId = model.getMeshId();
            if (TextUtils.isEmpty(model.getName())) {
                AppConfig.projectName = "PIXEL";
            } else {
                AppConfig.projectName = model.getName();
            }
            // Remembered so that onResume can refresh this group's device count when the user
            // comes back.
            selectedModel = model;
            startActivity(intent);
        }

        @Override
        public void onClickEdit(DBGroupModel model) {
            // The edit dialog offers rename and delete for this group; its firmware callback is
            // empty.
            DialogUtil.showEditDialog(GroupActivity.this, 1, new DialogUtil.OnEditListener() {
                @Override
                public void onClickRename() {
                    rename(model.getGroupId());
                }

                @Override
                public void onClickDelete() {
                    delete(model.getGroupId());
                }

                @Override
                public void onFirmware() {

                }
            });
        }
    };

    private void refreshUi() {
        // Nothing is refreshed while no project id is set. Otherwise the adapter gets groupList,
        // and the empty-state layout is shown only when the list has no entries.
        if (TextUtils.isEmpty(AppConfig.projectUUID)) return;
        groupAdapter.setNewData(this.groupList);
        if (groupList == null || groupList.size() == 0) {
            mDataBinding.llNoGroup.setVisibility(View.VISIBLE);
            mDataBinding.listGroup.setVisibility(View.GONE);
        } else {
            mDataBinding.llNoGroup.setVisibility(View.GONE);
            mDataBinding.listGroup.setVisibility(View.VISIBLE);
        }
    }

    private void rename(String groupId) {
        DialogUtil.showGroupNameDiaLog(this, AppConfig.projectUUID, getString(R.string.group_title), getString(R.string.group_title), new DialogUtil.OnNameListener() {
            @Override
            public void clickOk(boolean exist, String content) {
                if (exist) {
                    showToast(getString(R.string.name_exist));
                    return;
                }
                // Finds the row by group id. The first match is renamed in memory, in the database
                // and on screen; if no id matches, nothing changes.
                for (int i = 0; i < groupList.size(); i++) {
                    DBGroupModel model = groupList.get(i);
                    if (model.getGroupId().equals(groupId)) {
                        model.setName(content);
                        DBDao.getInstance().updateGroupByGroupId(groupId, content);
                        groupAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        });
    }

    private void delete(String groupId) {
        DialogUtil.showMessageDiaLog(this, getString(R.string.delete_group), getString(R.string.cancel), getString(R.string.delete), false, new DialogUtil.OnExitItemClickListener() {
            @Override
            public void clickLeft() {

            }

            @Override
            public void clickRight() {
                // The iterator allows the matched group to be removed while walking the list. Only
                // the first group with this id is removed.
                for (Iterator<DBGroupModel> iterator = groupList.iterator(); iterator.hasNext(); ) {
                    DBGroupModel model = iterator.next();
                    if (model.getGroupId().equals(groupId)) {
                        iterator.remove();
                        break;
                    }
                }
                refreshUi();
                // The group's devices are deleted before the group itself. Then the project's
                // group count is set to the size of the remaining list.
                DBDao.getInstance().deleteAllDeviceByGroupId(groupId);
                DBDao.getInstance().deleteOneGroupByUuid(groupId);
                DBDao.getInstance().updateProjectByProjectId(AppConfig.projectUUID, groupList.size());
            }

            @Override
            public void isChecked(boolean isChecked) {

            }
        });
    }
}
