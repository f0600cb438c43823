/*
 * Returns one of four constants by checking, in order, the manufacturer, the build display string
 * and the SDK level, and stops at the first that matches.
 */
package com.by.by_light.util;

import android.os.Build;

import java.util.Locale;

/**
 * Tells which way this ROM lets an app switch the status bar to dark text. BaseActivity treats 1
 * and 2 (the vendor ROMs) as supported, like Android 6.0 and later.
 */
public class RomUtil {

    public static final int AVAILABLE_ROM_TYPE_NONE = 0;
    public static final int AVAILABLE_ROM_TYPE_MIUI = 1;
    public static final int AVAILABLE_ROM_TYPE_FLYME = 2;
    public static final int AVAILABLE_ROM_TYPE_ANDROID_M = 3;

    /**
     * Vendor ROMs are recognised by the build's manufacturer or display string and win over the
     * Android version.
     */
    public static int getLightStatusBarAvailableRomType() {
        // Any Xiaomi device counts here, whatever its Android version.
        if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return AVAILABLE_ROM_TYPE_MIUI;
        }
        // Lowercasing with Locale.ROOT keeps the match independent of the device language.
        if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase(Locale.ROOT).contains("flyme")) {
            return AVAILABLE_ROM_TYPE_FLYME;
        }
        // M is API 23, the first level that has SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return AVAILABLE_ROM_TYPE_ANDROID_M;
        }
        return AVAILABLE_ROM_TYPE_NONE;
    }
}
