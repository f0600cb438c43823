/*
 * Static helpers with no shared state: random ids, millisecond timestamps turned into local date
 * text, and the app's version name.
 */
package com.by.by_light.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 通用工具：唯一id、时间格式化、版本名
 */
public class AppUtil {

    /**
     * A random UUID in its standard 36-character form; used as the id of projects, groups and
     * devices.
     */
    public static String generateUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * 时间戳(毫秒)转日期, e.g. "2023-11-14 22:13", in the phone's time zone
     */
    public static String stampToDate(long timeMillis) {
        // A new formatter on every call, because SimpleDateFormat keeps internal state and is not
        // safe to share between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return format.format(new Date(timeMillis));
    }

    /**
     * 获取版本名，读取失败时返回 ""
     */
    public static String getVerName(Context context) {
        try {
            // Flags 0 ask for no extra package data; only versionName is read.
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is only logged, and the caller gets the empty string below.
            e.printStackTrace();
        }
        return "";
    }
}
