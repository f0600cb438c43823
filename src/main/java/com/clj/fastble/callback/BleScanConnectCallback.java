/*
 * Combines connection callbacks with scan callbacks; subclasses must handle scan completion, while
 * each scanned device is ignored by default.
 */
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

public abstract class BleScanConnectCallback extends BleConnectCallback implements BleScanPresenterImp {
    public abstract void onScanFinished(BleDevice scanResult);

    public void onLeScan(BleDevice bleDevice) {

    }
}
