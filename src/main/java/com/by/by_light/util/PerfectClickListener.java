/*
 * Click listener that passes a click on to onNoDoubleClick unless the same view was clicked within
 * the last second; each instance keeps the last clicked view ID and time.
 */
package com.by.by_light.util;

import android.view.View;

import java.util.Calendar;

/**
 * 防止点击过快
 */
public abstract class PerfectClickListener implements View.OnClickListener {

    private long lastClickTime = 0;
    //最近一次点击的控件ID
    private int id = -1;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        int viewId = v.getId();
        //两次点击按钮之间的点击间隔不能少于1000毫秒
        if (id != viewId) {
            id = viewId;
            lastClickTime = currentTime;
            onNoDoubleClick(v);
            return;
        }
        // For the same view, a click fires only if more than 1000 ms have passed, so clicks at 0
        // and 1000 ms fire once.
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
