// Stand-in for YModemLib's Lg.
package com.bw.yml;

import android.util.Log;

/**
 * Stand-in for YModemLib's log helper.
 */
public class Lg {
    private static final String TAG = "YModem";

    public static void f(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
