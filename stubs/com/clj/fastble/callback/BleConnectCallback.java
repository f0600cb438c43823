// Stand-in for FastBle's BleConnectCallback.
package com.clj.fastble.callback;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

/**
 * Stand-in for FastBle's connect callback. BleManager calls every method on the main thread. The
 * stand-in has no real GATT, so the gatt argument is always null.
 */
public abstract class BleConnectCallback {

    public abstract void onStartConnect();

    /**
     * bleDevice is never null; when the light is unknown it carries only the MAC that was asked for.
     */
    public abstract void onConnectFail(BleDevice bleDevice, BleException exception);

    public abstract void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    /**
     * isActiveDisConnected is true when the app asked for it (disConnect), false when the link
     * was lost (Bluetooth switched off).
     */
    public abstract void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
}
