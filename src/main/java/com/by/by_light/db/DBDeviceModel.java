/*
 * Room entity for device_tb: each row is one light's entry in one group, keyed by uuid and linked
 * to its group through group_uuid. Stored fields hold what the app learned about the light
 * (product, firmware, mode bits, CCT range, effect count) and whether it is checked. The @Ignore
 * flags hold live state that resets to false whenever a row is loaded.
 */
package com.by.by_light.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A light stored in a group. The same MAC address may appear in several groups, so the row key is
 * the uuid every insert path gives the row. The public flags at the end are run-time state and are
 * not stored.
 */
@Entity(tableName = "device_tb")
public class DBDeviceModel {
    /**
     * Room needs a non-null primary key; nothing here sets one, so a row must get its uuid before
     * insert.
     */
    @PrimaryKey
    @NonNull
    private String uuid;
    /**
     * The column is group_uuid, not groupId: queries must use the column names given here, as with
     * deviceName and macAddress.
     */
    @ColumnInfo(name = "group_uuid")
    private String groupId;
    @ColumnInfo(name = "deviceName")
    private String name;
    @ColumnInfo(name = "macAddress")
    private String mac;
    private int meshId;
    /**
     * Two hex digits, e.g. "05".
     */
    private String productId;
    /**
     * The firmware version as 16 hex digits.
     */
    private String deviceVersion;
    private boolean hasUpgrade;
    /**
     * Bit flags of the supported modes: 0x80 CCT, 0x40 CCT G/M, 0x20 RGB, 0x10 RGBW, 0x08 HSI,
     * 0x04 effects.
     */
    private int mode;
    private boolean supportOff;
    /**
     * True for a light that answered the 01b3 info query, which reports modes and effects.
     */
    private boolean newDevice;
    private int maxCCt;
    private int minCCt;
    private int effectsCnt;
    private String model;
    private boolean multiSelect;
    /**
     * Whether the light is controlled from the dimming screens. A new light starts checked.
     */
    private boolean isChecked = true;
    /**
     * Set to the build time; when Room loads a row, setSaveTime then overwrites it with the stored
     * value.
     */
    private long saveTime = System.currentTimeMillis();

    @Ignore
    public boolean isConnected;
    @Ignore
    public boolean isPower;
    @Ignore
    public boolean isFlash;
    @Ignore
    public boolean isEdit;
    @Ignore
    public boolean isSelect;

    /**
     * Room creates instances with this constructor, so the field initializers (isChecked true,
     * saveTime now) apply first.
     */
    public DBDeviceModel() {
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getMeshId() {
        return meshId;
    }

    public void setMeshId(int meshId) {
        this.meshId = meshId;
    }

    /**
     * Returned as stored, e.g. "05"; no parsing to a number happens here.
     */
    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Kept as the 16-hex-digit string; any comparison of versions is up to the caller.
     */
    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public boolean isHasUpgrade() {
        return hasUpgrade;
    }

    public void setHasUpgrade(boolean hasUpgrade) {
        this.hasUpgrade = hasUpgrade;
    }

    /**
     * Test a mode by mask: mode 0xA8 = 0x80 | 0x20 | 0x08 has CCT, RGB and HSI, and (0xA8 & 0x04)
     * is 0, so no effects.
     */
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isSupportOff() {
        return supportOff;
    }

    public void setSupportOff(boolean supportOff) {
        this.supportOff = supportOff;
    }

    public boolean isNewDevice() {
        return newDevice;
    }

    public void setNewDevice(boolean newDevice) {
        this.newDevice = newDevice;
    }

    public int getMaxCCt() {
        return maxCCt;
    }

    public void setMaxCCt(int maxCCt) {
        this.maxCCt = maxCCt;
    }

    public int getMinCCt() {
        return minCCt;
    }

    public void setMinCCt(int minCCt) {
        this.minCCt = minCCt;
    }

    public int getEffectsCnt() {
        return effectsCnt;
    }

    public void setEffectsCnt(int effectsCnt) {
        this.effectsCnt = effectsCnt;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * On load the stored value replaces the true default.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    /**
     * Leaves out model, multiSelect, saveTime, isFlash, isEdit and isSelect, so log lines don't
     * show them.
     */
    @Override
    public String toString() {
        return "DBDeviceModel{" +
                "uuid='" + uuid + '\'' +
                ", name='" + name + '\'' +
                ", mac='" + mac + '\'' +
                ", groupId='" + groupId + '\'' +
                ", meshId=" + meshId +
                ", productId='" + productId + '\'' +
                ", deviceVersion='" + deviceVersion + '\'' +
                ", hasUpgrade=" + hasUpgrade +
                ", mode=" + mode +
                ", supportOff=" + supportOff +
                ", newDevice=" + newDevice +
                ", minCCt=" + minCCt +
                ", maxCCt=" + maxCCt +
                ", effectsCnt=" + effectsCnt +
                ", isChecked=" + isChecked +
                ", isConnected=" + isConnected +
                ", isPower=" + isPower +
                '}';
    }
}
