/*
 * Forwards posting and removal to one Handler bound to the main looper. That Handler sits behind
 * an instance created once, under a class lock, on the first getInstance call. Immediate and
 * delayed posts share its queue.
 */
package com.by.by_light.util;

import android.os.Handler;
import android.os.Looper;

/**
 * One Handler on the main looper shared by the whole app, so work posted from BLE, camera or
 * network threads runs on the UI thread. removeCallbackAndMsg drops every screen's pending work,
 * not only the caller's.
 */
public class HandlerUtils {

    private static HandlerUtils instance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private HandlerUtils() {
    }

    public static HandlerUtils getInstance() {
        if (instance == null) {
            synchronized (HandlerUtils.class) {
                if (instance == null) {
                    instance = new HandlerUtils();
                }
            }
        }
        return instance;
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }

    public void postRunnable(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * Removes every pending post of this exact Runnable object, so callers must keep the reference
     * they posted. A newly created lambda never matches.
     */
    public void removeRunnable(Runnable runnable) {
        mHandler.removeCallbacks(runnable);
    }

    /**
     * 移除所有未执行的任务和消息
     */
    public void removeCallbackAndMsg() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
