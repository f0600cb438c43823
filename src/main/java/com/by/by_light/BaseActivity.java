/*
 * Sets up a base screen: onCreate calls LanguageUtil.GetLanguage before the superclass onCreate,
 * then paints both system bars black with light status-bar text. Every resources lookup pins the
 * font scale to 1.0, so text size ignores the system font setting. Subclasses recolor the bars
 * through two helpers, which fall back to a fixed dark status bar when
 * isSupportBarColorAndTitleColor is false. Messages go through one reused Toast.
 */
package com.by.by_light;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.by.by_light.util.LanguageUtil;
import com.by.by_light.util.RomUtil;
import com.by.by_light.util.SystemTitleColorManager;

public class BaseActivity extends AppCompatActivity {
    private Toast mToast;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so whatever it changes is in place before the superclass
        // sets up the activity.
        LanguageUtil.GetLanguage(this);
        super.onCreate(savedInstanceState);
        //修改状态栏背景色和状态栏文字颜色
        setSystemBarColorAndTitleColor(Color.BLACK, false);
    }
    /**
     * 将字体缩放比例固定为1.0
     */
    @Override
    public Resources getResources() {
        try {
            Resources resources = super.getResources();
            Configuration configuration = resources.getConfiguration();
            // The configuration is only rewritten when the scale differs, so a system scale of 1.3
            // is reset to 1.0 once and later calls skip the update.
            if (configuration != null && configuration.fontScale != 1.0f)
            {//非默认值
                configuration.fontScale = 1.0f;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
            return resources;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.getResources();
    }

    /**
     * 设置状态栏、导航栏颜色
     *
     * @param is_dark 是否深色字体
     */
    protected void setSystemBarColorAndTitleColor(int color, boolean is_dark){
        if (isSupportBarColorAndTitleColor()) {
            getWindow().setStatusBarColor(color);
            getWindow().setNavigationBarColor(color);
            SystemTitleColorManager.setStatusBarFontDark(this, is_dark);
        } else {
            // Without support, only the status bar is set, to a fixed dark color; the navigation
            // bar and text darkness stay unchanged.
            getWindow().setStatusBarColor(Color.parseColor("#1C1B1B"));
        }
    }
    /**
     * 分别设置状态栏、导航栏颜色
     * @param is_dark 是否深色字体
     */
    protected void setSystemBarColorAndTitleColor(int status_color, int navigation_color, boolean is_dark){
        if (isSupportBarColorAndTitleColor()) {
            getWindow().setStatusBarColor(status_color);
            getWindow().setNavigationBarColor(navigation_color);
            SystemTitleColorManager.setStatusBarFontDark(this, is_dark);
        } else {
            getWindow().setStatusBarColor(Color.parseColor("#1C1B1B"));
        }
    }

    protected boolean isSupportBarColorAndTitleColor(){
        // True on API 23 and up, or when RomUtil reports rom type 1 or 2.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                || RomUtil.getLightStatusBarAvailableRomType() == 1
                || RomUtil.getLightStatusBarAvailableRomType() == 2;
    }

    public void showToast(String desc) {
        // The toast is created once from the application context and then reused, so a new message
        // replaces the shown text instead of queuing another toast.
        if (mToast == null) {
            mToast = Toast.makeText(getApplicationContext(), desc, Toast.LENGTH_LONG);
        } else {
            mToast.setText(desc);
        }
        mToast.show();
    }
}
