/*
 * Prepends to connectedList each device of newConnectedList that contains does not already find,
 * so new devices land in front in reverse order.
 */
package com.by.by_light.util;

import com.by.by_light.db.DBDeviceModel;

import java.util.List;

public class BleUtil {

    //获取不重复的蓝牙设备
    public static void addNoRepeatDevice(List<DBDeviceModel> newConnectedList, List<DBDeviceModel> connectedList) {
        for (DBDeviceModel d : newConnectedList) {
            if (!connectedList.contains(d)) {
                connectedList.add(0, d);
            }
        }
    }
}
