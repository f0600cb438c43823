// Stand-in for FastBle's BleException.
package com.clj.fastble.exception;

/**
 * Stand-in for FastBle's BleException: the reason handed to onConnectFail, onNotifyFailure and
 * onWriteFailure.
 */
public class BleException extends Exception {
    public BleException(String description) {
        super(description);
    }
}
