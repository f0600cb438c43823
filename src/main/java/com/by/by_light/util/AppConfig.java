/*
 * Holds the app's process-wide control state in static fields and builds, from the devices of the
 * current group, the connected-device list and the set of control tabs that all connected devices
 * support. initDeviceList loads a group's devices from the database. The connected-list methods
 * keep connectedDeviceList and BleManager's chosen-MAC list in step and post
 * REFRESH_CONTROL_DEVICE. initFragmentData then reads the mode bits, colour-temperature ranges and
 * effect counts of connected devices to fill fragmentMap, keyList and the support flags. In demo
 * mode, fixed devices and a fixed tab set replace what real devices report.
 */
package com.by.by_light.util;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.by.by_light.R;
import com.by.by_light.db.DBDao;
import com.by.by_light.db.DBDeviceModel;
import com.by.by_light.event.EventTypes;
import com.by.by_light.event.MyEvents;
import com.by.by_light.ui.fragment.CameraFragment;
import com.by.by_light.ui.fragment.CctFragment;
import com.by.by_light.ui.fragment.EffectsFragment;
import com.by.by_light.ui.fragment.GelFragment;
import com.by.by_light.ui.fragment.HsiFragment;
import com.by.by_light.ui.fragment.RgbwFragment;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.utils.BleLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AppConfig {

    public static int ColorRgb_X;
    public static int ColorRgb_Y;
    public static int HH = 0;
    public static int SS = 0;

    public static int RedRgbw;
    public static int GreenRgbw;
    public static int BlueRgbw;
    public static int WhiteRgbw;

    /**
     * This is the default until initFragmentData replaces it with the smallest non-zero effect
     * count among connected devices, or with 21 in demo mode.
     */
    public static int EFFECTS_CNT = 10;
    public static int CollectionCount;
    public static int meshId = 0; //蓝牙mesh id 与协议对应
    public static String projectUUID;
    public static String groupUUID; //分组id
    public static String projectName; // 工程名称


    public static String DB_DEMO_PROJECT_UUID = "1";
    public static String DB_SHORT_CUT_GROUP_UUID = "2";

    public static String DB_SHORT_CUT_UUID = "2";

    public static String DIALOG_NAME_TYPE = "100";
    public static String DIALOG_PROJECT_TYPE = "200";

    public static boolean IS_DEMO; //是否是演示程序

    public static boolean IS_SUPPORT_CCT_GW = true; //是否支持CCT绿色和粉色调整控制
    public static boolean IS_SUPPORT_RGBW = true;  //是否支持RGBW的空白色控制


    // 设备模式位
    private static byte RGB = 0x1 << 5;
    /**
     * These are bit masks tested against DBDeviceModel.getMode(); a device whose mode lacks a bit
     * is treated as not supporting that mode.
     */
    private static byte RGBW = 0x1 << 4;
    private static byte SCENCE = 0x1 << 2;
    private static byte HSI = 0x1 << 3;
    /**
     * 0x80 does not fit a signed byte, so the cast makes this -128.
     */
    private static byte CCT = (byte) (0x1 << 7);

    private static byte CCT_MG = 0x1 << 6;

    public static String FRG_KEY_CCT = "CCT";
    public static String FRG_KEY_RGBW = "RGBW";
    public static String FRG_KEY_GEL = "GEL";
    public static String FRG_KEY_CAMERA = "CAMERA";
    public static String FRG_KEY_HSI = "HSI";
    public static String FRG_KEY_EFFECTS = "EFFECTS";

    /**
     * These current control values, together with the colour fields above and below, are what
     * CacheUtils saves and restores per device MAC, so switching devices swaps this whole set.
     */
    public static int LIGHT_LEVEL = 100;
    public static int NeutralFrequency = 100;

    public static int CctFrequency;

    /**
     * GEL界面分组统一选中颜色
     */
    public static String GelModelColor;

    public static String ColorRgb;
    public static String HSIColorRgb;


    /**
     * initFragmentData builds these two together: keyList gives the tab order and fragmentMap
     * holds one fragment per key.
     */
    private static HashMap<String, Fragment> fragmentMap = new HashMap<>();
    private static ArrayList<String> keyList = new ArrayList<>();

    /**
     * Holds the devices of the group last passed to initDeviceList; MAC lookups search it in
     * order.
     */
    public static List<DBDeviceModel> allDeviceList = new ArrayList<>();
    /**
     * Holds the devices currently under control; the add, clear and remove methods below also
     * update BleManager's chosen-MAC list and post REFRESH_CONTROL_DEVICE.
     */
    private static List<DBDeviceModel> connectedDeviceList = new ArrayList<>();

    /**
     * All three lists are reset before loading, so devices from a previous group never linger.
     * Outside demo mode the connected list stays empty until the add methods run; in demo mode
     * every loaded device counts as connected.
     */
    public static void initDeviceList(String groupId) {
        allDeviceList.clear();
        connectedDeviceList.clear();
        BleManager.getInstance().getChooseControlList().clear();
        allDeviceList.addAll(DBDao.getInstance().findAllDeviceByGroupUUID(groupId));
        if (IS_DEMO) {
            // On the first demo run five devices are seeded and saved, so later runs take the else
            // branch and re-derive product IDs from names, e.g. "P80" gives "01" and "Liber(2)"
            // gives "204".
            if (allDeviceList.size() == 0) {
                addDemoDevice("00:00:00:00:00", "P9", groupId, "02");
                addDemoDevice("11:11:11:11:11", "P80", groupId, "01");
                addDemoDevice("22:22:22:22:22", "Liber(3)", groupId, "204");
                addDemoDevice("33:33:33:33:33", "Liber(2)", groupId, "204");
                addDemoDevice("44:44:44:44:44", "Liber", groupId, "204");
            } else {
                for (DBDeviceModel db : allDeviceList) {
                    db.isConnected = true;
                    if (db.getName().equalsIgnoreCase("P9")) {
                        db.setProductId("02");
                    } else if (db.getName().equalsIgnoreCase("P80")) {
                        db.setProductId("01");
                    } else {
                        db.setProductId("204");
                    }
                }

            }
            connectedDeviceList.addAll(allDeviceList);
        }
    }

    /**
     * Returns true when any loaded device has the same MAC, compared case-sensitively with equals.
     */
    public static boolean isContainBle(BleDevice bleDevice) {
        for (DBDeviceModel db : AppConfig.allDeviceList) {
            if (db.getMac().equals(bleDevice.getMac())) {
                return true;
            }
        }

        return false;
    }


    /**
     * The demo device is stored both in the database and in allDeviceList, always marked
     * connected, with mesh id 0 and a fresh UUID.
     */
    private static void addDemoDevice(String mac, String blueName, String groupId, String productId) {
        DBDeviceModel demoDeviceModel = new DBDeviceModel();
        demoDeviceModel.setGroupId(groupId);
        demoDeviceModel.setMac(mac);
        demoDeviceModel.setUuid(AppUtil.generateUUID());
        demoDeviceModel.setName(blueName);
        demoDeviceModel.setMeshId(0);
        demoDeviceModel.setProductId(productId);
        demoDeviceModel.isConnected = true;
        DBDao.getInstance().insertOneDevice(demoDeviceModel);
        allDeviceList.add(demoDeviceModel);
    }

    /**
     * Returns the first device whose MAC matches exactly, or null when none matches or the list is
     * empty.
     */
    public static DBDeviceModel getDbDevice(String mac) {
        for (int i = 0; i < allDeviceList.size(); i++) {
            if (allDeviceList.get(i).getMac().equals(mac)) {
                return allDeviceList.get(i);
            }
        }

        return null;
    }

    /**
     * Returns the live list itself, so callers see later changes and can alter it.
     */
    public static List<DBDeviceModel> getConnectedDeviceList() {
        return connectedDeviceList;
    }

    /**
     * With isReset, old entries and chosen MACs are dropped first. New entries go to the front in
     * their given order: [A] plus [B, C] gives [B, C, A]. Only checked models add their MAC to the
     * chosen list, and the refresh event is posted even for an empty list.
     */
    public static void addConnectedList(List<DBDeviceModel> list, boolean isReset) {
        if (isReset) {
            connectedDeviceList.clear();
            BleManager.getInstance().getChooseControlList().clear();
        }
        connectedDeviceList.addAll(0, list);
        for (DBDeviceModel model : list) {
            if (model.isChecked()) {
                BleManager.getInstance().getChooseControlList().add(model.getMac());
            }
        }
        EventBus.getDefault().post(new MyEvents(EventTypes.REFRESH_CONTROL_DEVICE, null));
    }

    public static void clearConnectedList() {
        connectedDeviceList.clear();
        BleManager.getInstance().getChooseControlList().clear();
        EventBus.getDefault().post(new MyEvents(EventTypes.REFRESH_CONTROL_DEVICE, null));
    }

    /**
     * An add is skipped when contains already finds the model, and the event fires only when the
     * list actually changed.
     */
    public static void addOrRemoveConnectedList(DBDeviceModel model, boolean isAdd) {
        if (isAdd) {
            if (!connectedDeviceList.contains(model)) {
                connectedDeviceList.add(0, model);
                if (model.isChecked()) {
                    BleManager.getInstance().getChooseControlList().add(model.getMac());
                }
                EventBus.getDefault().post(new MyEvents(EventTypes.REFRESH_CONTROL_DEVICE, null));
            }
        } else {

            // The MAC leaves the chosen list even when the model was not in the connected list.
            BleManager.getInstance().getChooseControlList().remove(model.getMac());

            if (connectedDeviceList.contains(model)) {
                connectedDeviceList.remove(model);
                EventBus.getDefault().post(new MyEvents(EventTypes.REFRESH_CONTROL_DEVICE, null));
            }
        }
    }

    /**
     * Builds the tab set shared by every connected device in deviceList; unconnected entries are
     * skipped. A tab is hidden as soon as one device lacks its mode bits. For noCct, noRgb, noHsi
     * and noScence only devices where isNewDevice() is true count, while noGw and noRgbw apply to
     * all devices. With no connected device no flag is set, so all six tabs appear, with range
     * 2500-10000 and 0 effects.
     */
    public static void initFragmentData(List<DBDeviceModel> deviceList) {

        boolean noCct = false;
        boolean noRgbw = false;
        boolean noHsi = false;
        boolean noScence = false;
        boolean noRgb = false;
        int effects = 0;
        int maxCct = 10000;
        int minCct = 2500;
        boolean noGw = false;

        fragmentMap.clear();
        keyList.clear();
        // Demo mode always shows five tabs without HSI, with fixed ranges and 21 effects, and
        // returns before any REFRESH_EFFECTS_FRG event can be posted.
        if (IS_DEMO) {
            fragmentMap.put(FRG_KEY_CCT, new CctFragment());
            fragmentMap.put(FRG_KEY_RGBW, new RgbwFragment());
            fragmentMap.put(FRG_KEY_GEL, new GelFragment());
            fragmentMap.put(FRG_KEY_CAMERA, new CameraFragment());
            fragmentMap.put(FRG_KEY_EFFECTS, new EffectsFragment());

            keyList.add(FRG_KEY_CCT);
            keyList.add(FRG_KEY_RGBW);
            keyList.add(FRG_KEY_GEL);
            keyList.add(FRG_KEY_CAMERA);
            keyList.add(FRG_KEY_EFFECTS);


            AppConfig.MAX_CCT_FREQUENCY = 8500;
            AppConfig.MIN_CCT_FREQUENCY = 2500;
            AppConfig.IS_SUPPORT_CCT_GW = true;
            AppConfig.IS_SUPPORT_RGBW = true;
            AppConfig.EFFECTS_CNT = 21;

            return;
        }


        for (DBDeviceModel model : deviceList) {
            if (!model.isConnected) continue;

            BleLog.d("AppConfig: model.getMode() == " + model.getMode());
            // Either CCT bit is enough to keep the CCT tab.
            if ((model.getMode() & CCT) == 0
                    && (model.getMode() & CCT_MG) == 0
                    && model.isNewDevice()) {
                noCct = true;
            }

            if ((model.getMode() & CCT_MG) == 0) {
                noGw = true;
            }

            if ((model.getMode() & RGB) == 0
                    && (model.getMode() & RGBW) == 0
                    && model.isNewDevice()) {
                noRgb = true;
            }

            if ((model.getMode() & RGBW) == 0) {
                noRgbw = true;
            }

            if ((model.getMode() & HSI) == 0
                    && model.isNewDevice()) {
                noHsi = true;
            }

            if ((model.getMode() & SCENCE) == 0
                    && model.isNewDevice()) {
                noScence = true;
            }


            // 取所有已连接设备共同支持的色温范围
            if (model.getMinCCt() > minCct) {
                minCct = model.getMinCCt();
            }

            if (model.getMaxCCt() < maxCct) {
                maxCct = model.getMaxCCt();
            }


            // A device reporting 0 is passed over, so counts 12, 0, 8 and 8, 0, 12 both give 8.
            if (effects == 0) {
                effects = model.getEffectsCnt();
            } else if (model.getEffectsCnt() != 0) {
                effects = Math.min(effects, model.getEffectsCnt());
            }

        }
        BleLog.d("AppConfig: noCct = " + noCct + " noRgb = " + (noRgb && noRgbw) + " noRgbw = " + noRgbw + " noHsi = " + noHsi +
                " noScence = " + noScence + " effects = " + effects);
        if (!noCct) {
            fragmentMap.put(FRG_KEY_CCT, new CctFragment());
            keyList.add(FRG_KEY_CCT);
        }

        // RGBW, GEL and CAMERA appear or vanish together based on noRgb; noRgbw only sets
        // IS_SUPPORT_RGBW.
        if (!noRgb) {
            fragmentMap.put(FRG_KEY_RGBW, new RgbwFragment());
            fragmentMap.put(FRG_KEY_GEL, new GelFragment());
            fragmentMap.put(FRG_KEY_CAMERA, new CameraFragment());
            keyList.add(FRG_KEY_RGBW);
            keyList.add(FRG_KEY_GEL);
            keyList.add(FRG_KEY_CAMERA);
        }

        if (!noHsi) {
            fragmentMap.put(FRG_KEY_HSI, new HsiFragment());
            keyList.add(FRG_KEY_HSI);
        }

        if (!noScence) {
            fragmentMap.put(FRG_KEY_EFFECTS, new EffectsFragment());
            keyList.add(FRG_KEY_EFFECTS);
        }

        IS_SUPPORT_CCT_GW = !noGw;
        IS_SUPPORT_RGBW = !noRgbw;
        AppConfig.MAX_CCT_FREQUENCY = maxCct;
        AppConfig.MIN_CCT_FREQUENCY = minCct;
        // The event is posted only when the count changes; it carries the new count and goes out
        // before EFFECTS_CNT is updated.
        if (AppConfig.EFFECTS_CNT != effects) {
            EventBus.getDefault().post(new MyEvents(EventTypes.REFRESH_EFFECTS_FRG, effects));
        }
        AppConfig.EFFECTS_CNT = effects;

    }


    /**
     * These defaults hold until initFragmentData writes either the common range or the demo
     * values.
     */
    public static int MAX_CCT_FREQUENCY = 8500;
    public static int MIN_CCT_FREQUENCY = 2500;


    /**
     * Returns the live map, which each initFragmentData call clears and refills with new fragment
     * instances.
     */
    public static HashMap<String, Fragment> getFragmentConfig() {

        return fragmentMap;
    }

    /**
     * Returns the live tab order, always in the sequence CCT, RGBW, GEL, CAMERA, HSI, EFFECTS,
     * skipping hidden tabs.
     */
    public static ArrayList<String> getKeyList() {

        return keyList;
    }

    /**
     * Null, empty and unknown IDs give the default image, and lowercasing lets "0F" match "0f".
     * The demo product ID "204" has no case, so demo Liber devices also get the default image.
     */
    public static int getImgRes(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return R.mipmap.ic_device_default;
        }
        int result = 0;
        productId = productId.toLowerCase();
        switch (productId) {
            case "02":
            case "01":
            case "10":
                result = R.mipmap.ic_device_p80;
                break;
            case "04":
            case "0f":
            case "15":
            case "16":
                result = R.mipmap.ic_device_g3;
                break;
            case "03":
                result = R.mipmap.ic_device_k80;
                break;
            case "05":
                result = R.mipmap.ic_device_liber;
                break;
            case "06":
                result = R.mipmap.ic_device_s24;
                break;
            case "07":
                result = R.mipmap.ic_device_saber;
                break;
            case "08":
            case "09":
                result = R.mipmap.ic_devcie_feras;
                break;
            case "0a":
                result = R.mipmap.ic_device_p45;
                break;
            case "11":
                result = R.mipmap.ic_device_p50_pro;
                break;
            case "0c":
                result = R.mipmap.ic_device_g1s;
                break;
            default:
                result = R.mipmap.ic_device_default;
                break;
        }
        return result;
    }

}
