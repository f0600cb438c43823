/*
 * Configures newly found Bluetooth lights one at a time and saves each as a device record.
 * startConfig hands a device to a pooled ConfigDeviceRunnable, which subscribes to the device's
 * notifications, sends query orders and advances through the replies until the device acknowledges
 * its mesh id. The finished record goes to the database and then to the shared callback. A
 * 10-second timeout reports null instead. The singleton's callback, mesh id and group are shared
 * by every configuration in progress.
 */
package com.by.by_light.ui.scan;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.by.by_light.db.DBDao;
import com.by.by_light.db.DBDeviceModel;
import com.by.by_light.util.AppUtil;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.BleLog;
import com.clj.fastble.utils.DataHandleUtils;
import com.clj.fastble.utils.HexUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConfigManager {

    /**
     * Lazily created shared instance. getInstance checks for null again inside the class lock, so
     * two threads calling it at the same time still create only one.
     */
    private static ConfigManager instance;

    /**
     * Shared by every running configuration and read only inside finishConfig. Replacing it, or
     * clearing it with releaseConfig, changes where any pending result is delivered.
     */
    private OnConfigCallback callback;

    /**
     * Each startConfig call runs one ConfigDeviceRunnable on this pool, so several devices can be
     * configured at the same time.
     */
    private ExecutorService newCachedThreadPool = Executors.newCachedThreadPool();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        if (instance == null) {

            synchronized (ConfigManager.class) {

                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Running configurations read these fields when they send the mesh id order and when they
     * build the record, not at startConfig. A later buildMeshIdAndGroup call therefore also
     * affects devices already in progress.
     */
    private int meshId;
    private String groupUUID;

    public ConfigManager buildConfigCallback(OnConfigCallback callback) {
        this.callback = callback;
        return this;
    }

    public ConfigManager buildMeshIdAndGroup(int meshId, String groupUUID) {
        this.meshId = meshId;
        this.groupUUID = groupUUID;
        return this;
    }

    /**
     * Returns at once. The outcome arrives later through the callback: a saved model, or null on
     * timeout or when the insert returns no row ids.
     */
    public void startConfig(BleDevice device) {
        if (!newCachedThreadPool.isShutdown()) {
            newCachedThreadPool.execute(new ConfigDeviceRunnable(device));
        }
    }

    public void releaseConfig() {
        callback = null;
    }

    class ConfigDeviceRunnable implements Runnable {

        private String functionCode = "";

        /**
         * Collects payload bytes across notification packets until a frame ends. isSingleData
         * marks whether collection is under way.
         */
        private ArrayList<Byte> dataList = new ArrayList<>();

        private boolean isSingleData = false;
        /**
         * Stays null until the first INFO_1 or INFO_3 reply. Once it is set, later replies go to
         * the follow-up steps instead of creating another model.
         */
        private DBDeviceModel deviceModel;

        HandlerThread mHandlerThread;
        private Handler mHandler;

        private BleDevice configDevice;
        /**
         * Each runnable starts its own HandlerThread, used only for the timeout, and finishConfig
         * quits it.
         */
        public ConfigDeviceRunnable(BleDevice configDevice) {
            mHandlerThread = new HandlerThread("ConfigDeviceHandlerThread");
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper());
            this.configDevice = configDevice;
        }

        private final BleNotifyCallback bleNotifyCallback = new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
                BleLog.d("startConfig configDevice = " + configDevice.getMac() + "  " + configDevice.getName());
                //读取设备信息
                try {
                    // Waits 500 ms after the subscription succeeds, then sends info order 3, the
                    // first query of the sequence.
                    Thread.sleep(500l);
                    BleManager.getInstance().getDataComonent().sendDeviceInfoOrder((byte) 3, configDevice.getMac());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNotifyFailure(BleException exception) {
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                // 接收到数据
                BleLog.i(configDevice.getName() + " 接收数据：" + HexUtil.formatHexString(data));

                try {

                    // Ignores packets shorter than 11 bytes and packets that do not end with the
                    // bytes 13, 10.
                    if (!checkReturnData(data)) {
                        return;
                    }

                    // The id is the third byte from the end and the subType is the fourth, both
                    // just before the 13, 10 ending.
                    byte id = data[data.length - 3];
                    byte subType = data[data.length - 4];
                    byte responseStat = data[11];

                    // A status byte of 0x04 at index 11 starts a new frame and throws away any
                    // bytes left over from an unfinished one.
                    if (responseStat == (byte) 0x04) {
                        isSingleData = true;
                        dataList.clear();
                    }

                    if (isSingleData) {
                        // Copies from index 11 up to, but not including, the two ending bytes. For
                        // a 20-byte packet that is indices 11 to 17.
                        byte[] orgDataBs = Arrays.copyOfRange(data, 11, data.length - 2);
                        for (int i = 0; i < orgDataBs.length; i++) {
                            dataList.add(orgDataBs[i]);
                        }
                    }

                    // The frame is complete when the id is 0x0b and the subType is not 0x34. The
                    // bytes are then unescaped in place, and the function code is read from list
                    // positions 7 and 8.
                    if (id == (byte) 0x0b && subType != 0x34) {
                        isSingleData = false;
                        BleLog.d("data: " + HexUtil.formatHexString(DataHandleUtils.listToByte(dataList)));
                        DataHandleUtils.unTransferData(dataList);
                        BleLog.d("unTransferData: " + HexUtil.formatHexString(DataHandleUtils.listToByte(dataList)));
                        byte[] codeBs = new byte[]{dataList.get(7), dataList.get(8)};
                        functionCode = HexUtil.formatHexString(codeBs, false);
                        BleLog.i(configDevice.getName() + " 功能码：" + functionCode + " 数据：" + print(dataList));
                        // Only the first INFO_1 or INFO_3 reply creates the model. An INFO_3 reply
                        // marks the device as new and adds the mode and the top-bit flag of byte
                        // 11.
                        if ((functionCode.equals(CODE_INFO_1) || functionCode.equals(CODE_INFO_3)) && deviceModel == null) {

                            deviceModel = new DBDeviceModel();
                            deviceModel.setName(TextUtils.isEmpty(configDevice.getName()) ? "" : configDevice.getName());
                            deviceModel.setGroupId(groupUUID);
                            deviceModel.setMac(configDevice.getMac());
                            boolean isNewDevice = functionCode.equals(CODE_INFO_3);

                            if (functionCode.equals(CODE_INFO_3)) {
                                deviceModel.setMode(dataList.get(10) & 0xff);
                                deviceModel.setSupportOff((dataList.get(11) & 0x80) > 0);
                            }

                            deviceModel.setNewDevice(isNewDevice);

                            // Each colour temperature limit is two bytes, high byte first, decoded
                            // by getHexInt.
                            byte[] minCctBs = new byte[]{dataList.get(13), dataList.get(14)};
                            byte[] maxCctBs = new byte[]{dataList.get(15), dataList.get(16)};
                            int maxCct = getHexInt(maxCctBs);
                            int minCct = getHexInt(minCctBs);
                            BleLog.d("maxCct == " + maxCct + "  minCct == "+minCct);
                            deviceModel.setMaxCCt(maxCct);
                            deviceModel.setMinCCt(minCct);

                            // A new device reads its effects count from the fourth byte from the
                            // end and asks for info order 2. Any other device gets the fixed 2500
                            // to 8500 range, which replaces the parsed values, and moves straight
                            // to the mesh id order.
                            if (isNewDevice) {
                                Byte effectsCnt = dataList.get(dataList.size() - 4);
                                BleLog.d("effectsCnt  = " + (effectsCnt & 0xff));
                                deviceModel.setEffectsCnt(effectsCnt & 0xff);
                                Thread.sleep(500l);
                                BleManager.getInstance().getDataComonent().sendDeviceInfoOrder((byte) 2, configDevice.getMac());

                            } else {
                                deviceModel.setMaxCCt(8500);
                                deviceModel.setMinCCt(2500);
                                // 为mesh设置网络ID
                                Thread.sleep(500l);
                                BleManager.getInstance().getDataComonent().sendMeshIdOrder(meshId, configDevice.getMac());

                            }
                            dataList.clear();
                            return;
                        }

                        if (deviceModel != null) {
                            if (functionCode.equals(CODE_INFO_2)) {
                                // 产品ID
                                String productStr = Integer.toHexString(dataList.get(10) & 0xff);
                                deviceModel.setProductId(productStr.length() == 1 ? "0" + productStr : productStr);
                                byte[] versionBs = new byte[]{
                                        dataList.get(11), dataList.get(12), dataList.get(13), dataList.get(14), dataList.get(15)
                                        , dataList.get(16), dataList.get(17), dataList.get(18)
                                };
                                deviceModel.setDeviceVersion(HexUtil.encodeHexStr(versionBs));
                                // The upgrade flag is the top bit of byte 14, which is also one of
                                // the eight version bytes encoded above.
                                deviceModel.setHasUpgrade((dataList.get(14) & 0x80) > 0);
                                BleLog.i("固件信息回调" + " " + deviceModel.getDeviceVersion());

                                // 查询设备信息
                                Thread.sleep(500l);
                                BleManager.getInstance().getDataComonent().sendDeviceInfoOrder((byte) 1, configDevice.getMac());
                                dataList.clear();
                                return;
                            }

                            // In this branch the model already exists, so INFO_1 here is the reply
                            // to order 1: byte 17 gives the power state, then the mesh id is sent.
                            if (functionCode.equals(CODE_INFO_1)) {
                                // 当前状态
                                deviceModel.isPower = dataList.get(17) != (byte) 0x00;
                                BleLog.i("设备状态回调3 ---- " + deviceModel);

                                // 为mesh设置网络ID
                                Thread.sleep(500l);
                                BleManager.getInstance().getDataComonent().sendMeshIdOrder(meshId, configDevice.getMac());
                                dataList.clear();
                                return;
                            }

                            // The mesh id acknowledgement is the last step. It fills in the
                            // remaining fields, inserts the record and hands finishConfig the
                            // model, or null if no row id came back.
                            if (functionCode.equals(CODE_MESH_ID)) {
                                deviceModel.setUuid(AppUtil.generateUUID());
                                deviceModel.isConnected = true;
                                deviceModel.setModel("CCT");
                                deviceModel.setMultiSelect(true);
                                deviceModel.setMeshId(meshId);
                                List<Long> rowIds = DBDao.getInstance().insertOneDevice(deviceModel);
                                finishConfig(rowIds.isEmpty() ? null : deviceModel);
                            }
                        }
                        // A completed frame with any other function code is discarded.
                        dataList.clear();
                    }
                } catch (Exception e) {
                }
            }
        };

        @Override
        public void run() {
            BleManager.getInstance().notify(configDevice, "0000ffe0-0000-1000-8000-00805f9b34fb", "0000ffe1-0000-1000-8000-00805f9b34fb", bleNotifyCallback);
            // Unless finishConfig runs first and removes this callback, the device is reported as
            // null after 10 seconds.
            mHandler.postDelayed(() -> finishConfig(null), 10000);
        }

        /**
         * Stops notifications, cancels the pending timeout, quits the handler thread, then reports
         * to the current callback if there is one.
         */
        private void finishConfig(DBDeviceModel deviceModel) {
            BleLog.i("finishConfig");
            if (deviceModel != null) {
                BleLog.i(deviceModel.getName() + "  " + deviceModel.getMac());
            }
            BleManager.getInstance().stopNotify(configDevice, "0000ffe0-0000-1000-8000-00805f9b34fb", "0000ffe1-0000-1000-8000-00805f9b34fb");
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            if (mHandlerThread != null) {
                mHandlerThread.quit();
            }
            if (callback != null) {
                callback.configResult(deviceModel);
            }
        }

        private boolean checkReturnData(byte[] data) {
            int length = data.length;
            if (length < 11) {
                return false;
            }
            if (data[length - 2] == 13 && data[length - 1] == 10) {
                return true;
            }
            return false;
        }

    }

    /**
     * 以十六进制打印数据
     */
    public String print(ArrayList<Byte> original) {
        // Two lowercase hex digits per byte, each followed by a space: bytes 0x05, 0xAB give "05
        // ab ".
        StringBuilder sb = new StringBuilder();
        for (Byte b : original) {
            String hex = Integer.toHexString(b & 0xff);
            if (hex.length() < 2) {
                sb.append("0").append(hex);
            } else {
                sb.append(hex);
            }
            sb.append(" ");
        }
        return sb.toString();
    }

    interface OnConfigCallback {
        void configResult(DBDeviceModel addModel);
    }

    /**
     * Combines the bytes high byte first, masking negative parts to 8 bits. For {0x0A, 0x8C}: 0x0A
     * shifted left by 8 is 2560, and 0x8C is -116, masked to 140, so the total is 2700.
     */
    private int getHexInt(byte[] bs) {
        int value = 0;
        for (int i = 0; i < bs.length; i++) {
            int part = bs[i] << ((bs.length - 1 - i) * 8);
            if (part < 0) {
                part = part & 0xff;
            }
            value += part;
        }
        return value;
    }

    /**
     * Compared against the function code taken from list positions 7 and 8 of each completed
     * frame.
     */
    public static String CODE_INFO_1 = "01b1";
    public static String CODE_INFO_2 = "01b2";
    public static String CODE_INFO_3 = "01b3";
    public static String CODE_MESH_ID = "01a0";
}
