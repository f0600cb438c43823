/*
 * Turns one system UI flag on or off on the activity's decor view to choose dark or light status
 * bar text.
 */
package com.by.by_light.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏文字颜色
 */
public class SystemTitleColorManager {

    /**
     * 设置状态栏文字深色(true)或浅色(false). Uses SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, so below
     * Android 6.0 the text colour stays as it is.
     */
    public static void setStatusBarFontDark(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // Reading the current flags first keeps any other flags already set, such as
            // fullscreen ones; only the light status bar bit changes.
            int flags = decorView.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }
}
