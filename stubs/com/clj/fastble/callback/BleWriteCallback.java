// Stand-in for FastBle's BleWriteCallback.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/**
 * Stand-in for FastBle's write callback. A write longer than 20 bytes goes out in 20-byte chunks;
 * onWriteSuccess runs once per chunk with current counting from 1 up to total.
 */
public abstract class BleWriteCallback {

    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
