// Stand-in for FastBle's BleNotifyCallback.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/**
 * Stand-in for FastBle's notify callback. BleManager calls every method on the main thread; each
 * notification arrives as one onCharacteristicChanged call.
 */
public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
