/*
 * Declares the device_tb operations. Device models can be updated in bulk, inserted with replace,
 * or deleted. Single columns can be updated and rows deleted by uuid, MAC address or group id.
 * Devices in a group are listed in save-time order.
 */
package com.by.by_light.db;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface DeviceDao {
    @Update
    void updateDevice(DBDeviceModel... deviceModels);

    /**
     * Matches on uuid, while updateDeviceChecked sets the same column by MAC address.
     */
    @Query("UPDATE device_tb SET isChecked = :isChecked WHERE uuid = :uuid")
    void updateDevice(boolean isChecked, String uuid);
    @Query("UPDATE device_tb SET deviceVersion = :version WHERE macAddress = :macAddress")
    void updateDevice(String version, String macAddress);

    @Query("UPDATE device_tb SET deviceName = :name  WHERE macAddress = :macAddress")
    void updateDeviceByName(String name, String macAddress);

    @Query("UPDATE device_tb SET isChecked = :isChecked  WHERE macAddress = :macAddress")
    void updateDeviceChecked(boolean isChecked, String macAddress);

    /**
     * A model whose key already exists overwrites that row, and one row id per model is returned.
     */
    @Insert(onConflict = REPLACE)
    List<Long> insertDevice(DBDeviceModel... deviceModels);

    @Delete
    void deleteDevice(DBDeviceModel... deviceModels);

    /**
     * Both MAC and group must match, so the same MAC in another group is kept.
     */
    @Query("DELETE FROM device_tb WHERE macAddress = :macAddress AND group_uuid = :group_uuid")
    void deleteDeviceByMac(String group_uuid,String macAddress);

    // 根据groupUUID 删除所有设备
    @Query("DELETE FROM device_tb WHERE group_uuid = :group_uuid")
    void deleteAllDeviceByGroupId(String group_uuid);


    /**
     * Oldest save time first.
     */
    @Query("SELECT * FROM  device_tb WHERE group_uuid = :group_uuid ORDER BY saveTime ASC")
    List<DBDeviceModel> getAllDeice(String group_uuid);

    /**
     * A single row is returned, and no match gives null.
     */
    @Query("SELECT * FROM device_tb WHERE macAddress = :macAddress")
    DBDeviceModel getDeviceByMac(String macAddress);


}
