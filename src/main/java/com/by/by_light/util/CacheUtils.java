/*
 * Keeps one DeviceConfigBean per device MAC in an in-memory map and moves the control values held
 * in AppConfig's static fields into and out of it. saveAppConfig copies the current AppConfig
 * values into a MAC's entry, and setAppConfig copies an entry back into AppConfig. Saving for one
 * device and then setting for another therefore swaps the visible state between them. A MAC never
 * seen before gets a bean of defaults, created on demand by getCache and setAppConfig. The map
 * lives in a single eagerly created instance.
 */
package com.by.by_light.util;

import java.util.HashMap;

public class CacheUtils {
    private static CacheUtils instance = new CacheUtils();
    private HashMap<String, DeviceConfigBean> cacheMap = new HashMap<>();

    private CacheUtils() {

    }

    public static CacheUtils getInstance() {
        return instance;
    }

    public void setCache(String mac, DeviceConfigBean configBean) {
        cacheMap.put(mac, configBean);
    }

    /**
     * Never returns null: a missing or null entry is replaced with a default bean first.
     */
    public DeviceConfigBean getCache(String mac) {
        if (cacheMap.get(mac) == null) {
            DeviceConfigBean configBean = new DeviceConfigBean();
            cacheMap.put(mac, configBean);

        }
        return cacheMap.get(mac);
    }

    /**
     * Creates the entry if it is absent, then overwrites every field with AppConfig's current
     * values.
     */
    public void saveAppConfig(String mac) {
        DeviceConfigBean configBean = null;
        if (cacheMap.get(mac) == null) {
            configBean = new DeviceConfigBean();
        } else {
            configBean = cacheMap.get(mac);
        }
        configBean.LIGHT_LEVEL = AppConfig.LIGHT_LEVEL;
        configBean.CctFrequency = AppConfig.CctFrequency;
        configBean.NeutralFrequency = AppConfig.NeutralFrequency;
        configBean.ColorRgb = AppConfig.ColorRgb;
        configBean.HSIColorRgb = AppConfig.HSIColorRgb;
        configBean.ColorRgb_X = AppConfig.ColorRgb_X;
        configBean.ColorRgb_Y = AppConfig.ColorRgb_Y;
        configBean.HH = AppConfig.HH;
        configBean.SS = AppConfig.SS;
        configBean.RedRgbw = AppConfig.RedRgbw;
        configBean.GreenRgbw = AppConfig.GreenRgbw;
        configBean.BlueRgbw = AppConfig.BlueRgbw;
        configBean.WhiteRgbw = AppConfig.WhiteRgbw;
        configBean.GelModelColor = AppConfig.GelModelColor;
        cacheMap.put(mac, configBean);
    }

    /**
     * For an unknown MAC this stores and applies defaults, e.g. LIGHT_LEVEL 100, CctFrequency 2500
     * and "#FFFFFF" colours, which resets AppConfig.
     */
    public void setAppConfig(String mac) {
        DeviceConfigBean configBean = null;
        if (cacheMap.get(mac) == null) {
            configBean = new DeviceConfigBean();
            cacheMap.put(mac, configBean);
        } else {
            configBean = cacheMap.get(mac);
        }
        AppConfig.LIGHT_LEVEL = configBean.LIGHT_LEVEL;
        AppConfig.CctFrequency = configBean.CctFrequency;
        AppConfig.NeutralFrequency = configBean.NeutralFrequency;
        AppConfig.ColorRgb = configBean.ColorRgb;
        AppConfig.HSIColorRgb = configBean.HSIColorRgb;
        AppConfig.ColorRgb_X = configBean.ColorRgb_X;
        AppConfig.ColorRgb_Y = configBean.ColorRgb_Y;
        AppConfig.HH = configBean.HH;
        AppConfig.SS = configBean.SS;
        AppConfig.RedRgbw = configBean.RedRgbw;
        AppConfig.GreenRgbw = configBean.GreenRgbw;
        AppConfig.BlueRgbw = configBean.BlueRgbw;
        AppConfig.WhiteRgbw = configBean.WhiteRgbw;
        AppConfig.GelModelColor = configBean.GelModelColor;
    }

    /**
     * As a non-static inner class it is created through a CacheUtils instance, as the methods
     * above do, and the outer class reads and writes its private fields directly.
     */
    public class DeviceConfigBean {
        private int LIGHT_LEVEL = 100;
        private int CctFrequency = 2500;
        private int NeutralFrequency = 100;
        private String ColorRgb = "#FFFFFF";
        private String HSIColorRgb = "#FFFFFF";
        private int ColorRgb_X = -1;
        private int ColorRgb_Y = -1;
        private int HH = 0;
        private int SS = 0;

        private int RedRgbw = 255;
        private int GreenRgbw = 255;
        private int BlueRgbw = 255;
        private int WhiteRgbw = 255;

        private String GelModelColor = "#FFFFFF";

        @Override
        public String toString() {
            return "DeviceConfigBean{" +
                    "LIGHT_LEVEL=" + LIGHT_LEVEL +
                    ", CctFrequency=" + CctFrequency +
                    ", NeutralFrequency=" + NeutralFrequency +
                    ", ColorRgb='" + ColorRgb + '\'' +
                    ", HSIColorRgb='" + HSIColorRgb + '\'' +
                    ", ColorRgb_X=" + ColorRgb_X +
                    ", ColorRgb_Y=" + ColorRgb_Y +
                    ", HH=" + HH +
                    ", SS=" + SS +
                    ", RedRgbw=" + RedRgbw +
                    ", GreenRgbw=" + GreenRgbw +
                    ", BlueRgbw=" + BlueRgbw +
                    ", WhiteRgbw=" + WhiteRgbw +
                    ", GelModelColor='" + GelModelColor + '\'' +
                    '}';
        }
    }


}
