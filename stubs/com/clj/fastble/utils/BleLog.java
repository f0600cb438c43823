// Stand-in for FastBle's BleLog.
package com.clj.fastble.utils;

import android.util.Log;

/**
 * Stand-in for FastBle's BleLog: static logging under one tag through android.util.Log.
 */
public class BleLog {
    private static final String TAG = "FastBle";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
