/*
 * Offers a fixed set of five demo lights for a group and saves a chosen one directly to the
 * database. demoProjectAction calls startInit, then reports only the demo entries whose address is
 * not already saved in the group. insertDemoDBDevice writes one record with mesh id 0, marked
 * connected, and passes it to insertDbResult.
 */
package com.by.by_light.ui.scan;

import com.by.by_light.db.DBDao;
import com.by.by_light.db.DBDeviceModel;
import com.by.by_light.model.BluetoothDeviceModel;
import com.by.by_light.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class DemoProjectManager {

    private OnDemoCallback onDemoCallback;

    /**
     * Rebuilt on each demoProjectAction call, so earlier results are not carried over.
     */
    private List<BluetoothDeviceModel> demoList = new ArrayList<>();

    public DemoProjectManager(OnDemoCallback onDemoCallback) {
        this.onDemoCallback = onDemoCallback;
    }

    public void demoProjectAction(String groupUUID){
        onDemoCallback.startInit();

        demoList.clear();
        List<DBDeviceModel> deviceModelList = DBDao.getInstance().findAllDeviceByGroupUUID(groupUUID);
        List<String> macList = new ArrayList<>();
        for (DBDeviceModel model : deviceModelList) {
            macList.add(model.getMac());
        }

        // An entry is left out when a device with the same address is already saved in the group.
        // If all five are present, addResult receives an empty list.
        if (!macList.contains("00:00:00:00:00")) {
            addDemoDevice("00:00:00:00:00", "P9");
        }

        if (!macList.contains("11:11:11:11:11")) {
            addDemoDevice("11:11:11:11:11", "P80");
        }
        if (!macList.contains("44:44:44:44:44")) {
            addDemoDevice("44:44:44:44:44", "Liber");
        }
        if (!macList.contains("33:33:33:33:33")) {
            addDemoDevice("33:33:33:33:33", "Liber(2)");
        }
        if (!macList.contains("22:22:22:22:22")) {
            addDemoDevice("22:22:22:22:22", "Liber(3)");
        }

        onDemoCallback.addResult(demoList);
    }

    private void addDemoDevice(String mac, String name){
        BluetoothDeviceModel deviceModel = new BluetoothDeviceModel();
        deviceModel.setName(name);
        deviceModel.setAddress(mac);
        demoList.add(deviceModel);
    }

    /**
     *
     * demo项目 直接添加设备
     */
    public void insertDemoDBDevice(String mac, String name, String groupUUID){
        // Unlike ConfigManager, this saves the record without talking to any device, and reports
        // it whatever the insert returns.
        DBDeviceModel deviceModel = new DBDeviceModel();
        deviceModel.setGroupId(groupUUID);
        deviceModel.setMac(mac);
        deviceModel.setUuid(AppUtil.generateUUID());
        deviceModel.setName(name);
        deviceModel.setMeshId(0);
        deviceModel.isConnected = true;
        DBDao.getInstance().insertOneDevice(deviceModel);
        onDemoCallback.insertDbResult(deviceModel);
    }

    /**
     * startInit is always called before addResult within one demoProjectAction call.
     */
    interface OnDemoCallback{

        void startInit();

        void addResult(List<BluetoothDeviceModel> demoList);

        void insertDbResult(DBDeviceModel model);
    }
}
