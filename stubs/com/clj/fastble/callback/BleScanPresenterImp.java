// Stand-in for FastBle's BleScanPresenterImp.
package com.clj.fastble.callback;

/**
 * Stand-in for FastBle's scan presenter interface. It only marks a callback as a scan callback;
 * the app's BleScanConnectCallback implements it and declares the scan methods itself.
 */
public interface BleScanPresenterImp {
}
