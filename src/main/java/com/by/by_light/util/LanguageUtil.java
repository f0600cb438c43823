/*
 * Reads the stored language label through SharedPreferencesUtils, maps it to a Locale with an
 * exact string switch, and writes that locale into the context's resource configuration.
 */
package com.by.by_light.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Applies the language chosen in LanguageActivity. The stored value is the display label shown
 * there, so the labels below must match that list exactly, "Españolz" included.
 */
public class LanguageUtil {

    /**
     * 设置语言：changes the locale of the given context's resources in place, as
     * LanguageActivity.onSetLanguage does. With nothing stored ("") or an unknown label the
     * resources are left as they are.
     */
    public static void GetLanguage(Context context) {
        Locale locale = getLocale(SharedPreferencesUtils.getLanguage(context));
        if (locale == null) {
            return;
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // updateConfiguration changes only this context's resources, and only strings loaded
        // afterwards use the new locale. Text already on screen stays as it is until it is loaded
        // again.
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
    }

    private static Locale getLocale(String language) {
        // The match is exact and case-sensitive, so "Español" without the z, or "english", returns
        // null and leaves the language unchanged.
        switch (language) {
            case "简体中文":
                return Locale.SIMPLIFIED_CHINESE;
            case "English":
                return Locale.ENGLISH;
            case "Deutsch":
                return Locale.GERMANY;
            case "Españolz":
                // Locale has no ready-made constant for Spain, so that locale is built from its
                // language and country codes.
                return new Locale("es", "ES");
            case "Français":
                return Locale.FRANCE;
            case "日本語":
                return Locale.JAPAN;
            default:
                return null;
        }
    }
}
