/*
 * Mutable holder: the scan screen builds one per new scan result and flips select as the user
 * taps.
 */
package com.by.by_light.model;

import com.clj.fastble.data.BleDevice;

/**
 * One row of the scan list: the light's name and address, whether the user selected it, and the
 * scanned BleDevice used to configure it (null for demo entries).
 */
public class BluetoothDeviceModel {
    private String name;
    /**
     * The MAC address. The scan screen compares entries by it so that each light is listed once.
     */
    private String address;
    private boolean select;
    /**
     * Only a non-null device can be connected. The demo path stores demo entries without ever
     * connecting them.
     */
    private BleDevice bleDevice;

    public BluetoothDeviceModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }
}
