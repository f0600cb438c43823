/*
 * Encodes lighting commands as hex frames, splits them into byte chunks and writes them over BLE.
 * Each send method builds a command code, a length byte and a payload. getCommonMeshData and
 * getCommonDirectData wrap these with an address prefix, a CRC and start and end markers, and
 * DataHandleUtils turns the result into a chunk list. The colour, level and mode orders build a
 * group-addressed mesh list at index 0 and a direct list at index 1, but only the direct list is
 * written. Writes run on a five-thread pool with 100 ms between chunks, and sendMode may queue a
 * follow-up level order on the main looper that destroy cancels.
 */
package com.clj.fastble;

import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.BleLog;
import com.clj.fastble.utils.DataHandleUtils;
import com.clj.fastble.utils.HexUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BleDataComponent {
    private static final int HEADER_LENGTH = 20;

    /**
     * Created eagerly as a single shared instance; getDataComonent is package-private, so other
     * code reaches it only through classes in this package.
     */
    private static BleDataComponent comonent = new BleDataComponent();

    private BleDataComponent() {

    }

    static BleDataComponent getDataComonent() {
        return comonent;
    }

    /**
     * Removes the colons and keeps the last four characters, e.g. "AA:BB:CC:DD:EE:FF" becomes
     * "AABBCCDDEEFF" and returns "EEFF". A null mac throws NullPointerException, and fewer than
     * four characters left after stripping makes substring throw.
     */
    public String getId(String mac) {
        BleLog.d("mac = " + mac);
        String newMac = mac.replaceAll(":", "");
        return newMac.substring(newMac.length() - 4);
    }

    private String sn;
    private StringBuilder backInfo = new StringBuilder();
    private int count = 0;
    private int stepCount;
    private int stepNum;

    /**
     * Shared by every write from both sendDirectData overloads; it only logs each written chunk as
     * hex, and failures are dropped without notice.
     */
    private BleWriteCallback bleWriteCallback = new BleWriteCallback() {
        @Override
        public void onWriteSuccess(int current, int total, byte[] justWrite) {
            if (justWrite != null) {
                BleLog.d("onWriteSuccess " + HexUtil.formatHexString(justWrite));
            }
        }

        @Override
        public void onWriteFailure(BleException exception) {

        }
    };
    private List<byte[]> backDataList = new ArrayList<>();

    /**
     * Bound to the main looper so the delayed level order in sendMode runs on the UI thread;
     * destroy clears it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());


    /**
     * main == -1 selects command 0111 with length 04 and the fields brightness, temp, 00,
     * checksum; any other main selects 0112 with length 06 and adds 00 and main, so the length
     * byte matches the field count. The direct list is written and the mode recorded as "CCT" only
     * when isListOnly is false; both lists are returned either way.
     */
    public ArrayList<byte[]>[] sendCCTOrder(int brightness, int temp, int main, int checksum, boolean isListOnly) {
        // Index 0 holds the mesh chunks addressed by the group id, index 1 the direct chunks;
        // callers rely on this order.
        ArrayList<byte[]>[] select = new ArrayList[2];
        String meshCmd = main == -1 ? "0111" : "0112";
        String meshCmdb = main == -1 ? "04" : "06";
        String meshData = main == -1 ?
                (HexUtil.formatIntToHex(brightness) + HexUtil.formatIntToHex(temp) + "00" + HexUtil.formatIntToHex(checksum))
                : (HexUtil.formatIntToHex(brightness) + HexUtil.formatIntToHex(temp) + "00" + HexUtil.formatIntToHex(checksum) + "00" + HexUtil.formatIntToHex(main));
        select[0] = DataHandleUtils.handleMESH(HexUtil.hexStringToBytes(getCommonMeshData(BleManager.getInstance().getGroupId(), meshCmd, meshCmdb, meshData)));
        select[1] = DataHandleUtils.handleDirectData(HexUtil.hexStringToBytes(getCommonDirectData(meshCmd, meshCmdb, meshData)));
        if (!isListOnly) {
            BleManager.getInstance().setLastMode("CCT");
            sendDirectData(select[1]);
        }
        return select;
    }


    public ArrayList<byte[]>[] sendRgbwOrder(int r, int rf, int g, int gf, int b, int bf, int w, int wf, int checksum, boolean isListOnly) {
        ArrayList<byte[]>[] select = new ArrayList[2];
        // A negative w or wf drops both white bytes and uses 0121/08. Otherwise the frame uses
        // 0122/0a and carries w and wf.
        String meshCmd = (w < 0 || wf < 0) ? "0121" : "0122";
        String meshCmdb = (w < 0 || wf < 0) ? "08" : "0a";
        String meshData = (w < 0 || wf < 0) ? (HexUtil.formatIntToHex(r) + HexUtil.formatIntToHex(rf) + HexUtil.formatIntToHex(g)
                + HexUtil.formatIntToHex(gf) + HexUtil.formatIntToHex(b) + HexUtil.formatIntToHex(bf) + "00" + HexUtil.formatIntToHex(checksum))
                : (HexUtil.formatIntToHex(r) + HexUtil.formatIntToHex(rf) + HexUtil.formatIntToHex(g) + HexUtil.formatIntToHex(gf)
                + HexUtil.formatIntToHex(b) + HexUtil.formatIntToHex(bf) + HexUtil.formatIntToHex(Math.max(w, 0)) + HexUtil.formatIntToHex(Math.max(wf, 0)) + "00" + HexUtil.formatIntToHex(checksum));
        select[0] = DataHandleUtils.handleMESH(HexUtil.hexStringToBytes(getCommonMeshData(BleManager.getInstance().getGroupId(), meshCmd, meshCmdb, meshData)));
        // The direct payload uses w and wf unclamped, but this branch is reached only when both
        // are non-negative, so it equals the clamped mesh payload.
        select[1] = DataHandleUtils.handleDirectData(HexUtil.hexStringToBytes(getCommonDirectData(meshCmd, meshCmdb, (w < 0 || wf < 0) ? (HexUtil.formatIntToHex(r) + HexUtil.formatIntToHex(rf) + HexUtil.formatIntToHex(g)
                + HexUtil.formatIntToHex(gf) + HexUtil.formatIntToHex(b) + HexUtil.formatIntToHex(bf) + "00" + HexUtil.formatIntToHex(checksum))
                : (HexUtil.formatIntToHex(r) + HexUtil.formatIntToHex(rf) + HexUtil.formatIntToHex(g) + HexUtil.formatIntToHex(gf) + HexUtil.formatIntToHex(b) + HexUtil.formatIntToHex(bf)
                + HexUtil.formatIntToHex(w) + HexUtil.formatIntToHex(wf) + "00" + HexUtil.formatIntToHex(checksum)))));
        if (!isListOnly) {
            BleManager.getInstance().setLastMode("RGB");
            sendDirectData(select[1]);
        }
        return select;
    }

    /**
     * Six payload fields (h, ft, 00, sdp, 00, checksum) match the length byte 06; the recorded
     * mode is "HSI".
     */
    public ArrayList<byte[]>[] sendHsiOrder(int h, int ft, int sdp, int checksum, boolean isListOnly) {
        ArrayList<byte[]>[] select = new ArrayList[2];
        String meshCmd = "0143";
        String meshCmdb = "06";
        String meshData = HexUtil.formatIntToHex(h) + HexUtil.formatIntToHex(ft) + "00" + HexUtil.formatIntToHex(sdp)
                + "00" + HexUtil.formatIntToHex(checksum);
        select[0] = DataHandleUtils.handleMESH(HexUtil.hexStringToBytes(getCommonMeshData(BleManager.getInstance().getGroupId(), meshCmd, meshCmdb, meshData)));
        select[1] = DataHandleUtils.handleDirectData(HexUtil.hexStringToBytes(getCommonDirectData(meshCmd, meshCmdb, meshData)));
        if (!isListOnly) {
            BleManager.getInstance().setLastMode("HSI");
            sendDirectData(select[1]);
        }
        return select;
    }

    /**
     * Unlike the colour orders, this always writes and never records a last mode; the payload is
     * 00 followed by data, two fields for length 02.
     */
    public ArrayList<byte[]>[] sendLevelOrder(int data) {
        ArrayList<byte[]>[] select = new ArrayList[2];
        String meshCmd = "0105";
        String meshCmdb = "02";
        String meshData = "00" + HexUtil.formatIntToHex(data);
        select[0] = DataHandleUtils.handleMESH(HexUtil.hexStringToBytes(getCommonMeshData(BleManager.getInstance().getGroupId(), meshCmd, meshCmdb, meshData)));
        select[1] = DataHandleUtils.handleDirectData(HexUtil.hexStringToBytes(getCommonDirectData(meshCmd, meshCmdb, meshData)));
        sendDirectData(select[1]);
        return select;
    }


    public ArrayList<byte[]>[] sendMode(int action, int brightness) {
        ArrayList<byte[]>[] select = new ArrayList[2];
        String meshCmd = "0140";
        String meshCmdb = "06";
        boolean isNeedDelay = false;
        // Only brightness 100 or 37 combined with action 1, 2, 4 or 7 takes this path. For
        // example, action 2 at brightness 100 sends a mode frame carrying 101, then 200 ms later a
        // level order carrying 100; at 37 the frame carries 36 and the follow-up carries 37.
        if ((brightness == 100 || brightness == 37) && (action == 1 || action == 2 || action == 4 || action == 7)) {
            isNeedDelay = true;
        }
        String meshData = "00" + HexUtil.formatIntToHex(action) + "000000" + HexUtil.formatIntToHex(isNeedDelay ? (brightness == 100 ? 101 : 36) : brightness);
        select[0] = DataHandleUtils.handleMESH(HexUtil.hexStringToBytes(getCommonMeshData(BleManager.getInstance().getGroupId(), meshCmd, meshCmdb, meshData)));
        select[1] = DataHandleUtils.handleDirectData(HexUtil.hexStringToBytes(getCommonDirectData(meshCmd, meshCmdb, "00" + HexUtil.formatIntToHex(action) + "000000" + HexUtil.formatIntToHex(isNeedDelay ? (brightness == 100 ? 101 : 36) : brightness))));
        sendDirectData(select[1]);
        if (isNeedDelay) {
            // The delayed call only queues writes on the thread pool, so the main thread is not
            // held by the 100 ms sleeps.
            mHandler.postDelayed(() -> {
                sendLevelOrder(brightness);
            }, 200);
        }
        // Recorded on every call, because sendMode has no list-only option and always writes.
        BleManager.getInstance().setLastMode("EFFECTS");
        return select;
    }

    /**
     * Command 0151 with a single 00 byte, written only to the device with this MAC.
     */
    public void sendUpdateOrder(String mac) {
        sendDirectData(mac, DataHandleUtils.handleDirectData(HexUtil.hexStringToBytes(getCommonDirectData("0151", "01", "00"))));
    }

    /**
     * The length field is the byte count from name.getBytes(), so with multi-byte characters it
     * can exceed the character count; a four-letter ASCII name gives four bytes.
     */
    public void sendSetNameOrder(String mac, String name) {
        String meshData = HexUtil.encodeHexStr(name.getBytes());
        BleLog.d("sendSetNameOrder ----name=" + name + "----" + meshData);
        byte[] nameBytes = HexUtil.hexStringToBytes(meshData);
        sendDirectData(mac, DataHandleUtils.handleDirectData(HexUtil.hexStringToBytes(getCommonDirectData("FF03", HexUtil.formatIntToHex(nameBytes.length), HexUtil.encodeHexStr(nameBytes)))));
    }

    /**
     * Writes the chunks to one device and also returns them to the caller.
     */
    public ArrayList<byte[]> sendFindLightOrder(String mac, byte value) {
        ArrayList<byte[]> select = DataHandleUtils.handleDirectData(HexUtil.hexStringToBytes(getCommonDirectData("0145", "01", HexUtil.encodeHexStr(new byte[]{value}))));
        sendDirectData(mac, select);
        return select;
    }


    /**
     * Writes only to the device with this MAC, without the isEnableSend check that the overload
     * below applies.
     */
    public void sendOnShutdownOrder(String mac, byte value) {
        sendDirectData(mac, DataHandleUtils.handleDirectData(HexUtil.hexStringToBytes(getCommonDirectData("0100", "01", HexUtil.encodeHexStr(new byte[]{value})))));
    }

    /**
     * 开关机（群发）
     */
    public void sendOnShutdownOrder(byte value) {
        sendDirectData(DataHandleUtils.handleDirectData(HexUtil.hexStringToBytes(getCommonDirectData("0100", "01", HexUtil.encodeHexStr(new byte[]{value})))));
    }

    /**
     * Command 0102 with one byte of value, written to one device.
     */
    public void sendDeviceInfoOrder(byte value, String mac) {
        sendDirectData(mac, DataHandleUtils.handleDirectData(HexUtil.hexStringToBytes(getCommonDirectData("0102", "01", HexUtil.encodeHexStr(new byte[]{value})))));
    }


    public void sendMeshIdOrder(int id, String mac) {
        // The id goes out big-endian in two bytes: 0x1234 gives 0x12 then 0x34. Bits above the low
        // 16 are lost, so 0x12345 sends 0x23 0x45.
        byte highByte = (byte) (id >> 8);
        byte lowByte = (byte) (id & 0xff);
        sendDirectData(mac, DataHandleUtils.handleDirectData(HexUtil.hexStringToBytes(getCommonDirectData("FF01", "02", HexUtil.encodeHexStr(new byte[]{highByte, lowByte})))));
    }

    public void sendGroupOrder(int id, String mac) {
        byte highByte = (byte) (id >> 8);
        byte lowByte = (byte) (id & 0xff);
        BleLog.d("sendGroupOrder ----highByte=" + HexUtil.formatIntToHex(highByte) + "  lowByte = " + HexUtil.formatIntToHex(lowByte));
        sendDirectData(mac, DataHandleUtils.handleDirectData(HexUtil.hexStringToBytes(getCommonDirectData("ff04", "02", HexUtil.encodeHexStr(new byte[]{highByte, lowByte})))));
    }

    /**
     * The CRC is computed over the unconverted prefix, group, cmd, cmdb and data, and only then is
     * the frame rebuilt with cmdb and data passed through the transfer helpers. Swapping these
     * steps would make the CRC cover different bytes. The leading 04 and trailing 0B are outside
     * the CRC.
     */
    private String getCommonMeshData(String group, String cmd, String cmdb, String data) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("FFFFFFFF");
        stringBuilder.append(group);
        stringBuilder.append(cmd);
        stringBuilder.append(cmdb);
        stringBuilder.append(data);
        String crc = DataHandleUtils.getCRC(stringBuilder.toString());
        // The builder is emptied and reused for the final frame; the CRC string was already taken
        // from its earlier contents.
        stringBuilder.delete(0, stringBuilder.length());
        stringBuilder.append("04").append("FFFFFFFF").append(group).append(cmd).append(DataHandleUtils.transferByte(cmdb))
                .append(DataHandleUtils.transferByteArray(HexUtil.hexStringToBytes(data))).append(crc).append("0B");
        return stringBuilder.toString();
    }


    /**
     * Same framing as the mesh version, but the address is six zero bytes and no group id is
     * included.
     */
    private String getCommonDirectData(String cmd, String cmdb, String data) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("000000000000");
        stringBuilder.append(cmd);
        stringBuilder.append(cmdb);
        stringBuilder.append(data);
        String crc = DataHandleUtils.getCRC(stringBuilder.toString());
        stringBuilder.delete(0, stringBuilder.length());
        stringBuilder.append("04").append("000000000000").append(cmd).append(DataHandleUtils.transferByte(cmdb))
                .append(DataHandleUtils.transferByteArray(HexUtil.hexStringToBytes(data))).append(crc).append("0B");
        return stringBuilder.toString();
    }

    /**
     * Five workers mean separate send calls can run at the same time, so chunks from two calls may
     * interleave on one device; within one task they stay in order.
     */
    private final ExecutorService threadPool = Executors.newFixedThreadPool(5);

    /**
     * 向指定设备发送数据
     */
    public void sendDirectData(String mac, final List<byte[]> data) {
        // If the MAC is not among the connected devices, nothing is sent and no error is reported.
        BleDevice bleDevice = BleManager.getInstance().getConnectedDevice(mac);//查找设备是否在已连接的设备列表中
        if (bleDevice != null) {
            // The list is read later inside the task, so changing it after this call races with
            // the writes.
            threadPool.execute(() -> {
                for (int i = 0; i < data.size(); i++) {
                    BleManager.getInstance().write(
                            bleDevice,
                            "0000ffe0-0000-1000-8000-00805f9b34fb",
                            "0000ffe1-0000-1000-8000-00805f9b34fb",
                            data.get(i),
                            bleWriteCallback);
                    try {
                        // 100 ms between chunks; an interrupt is only logged and the loop goes on
                        // to the next chunk.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    public void sendDirectData(final List<byte[]> data) {
        // This group overload checks isEnableSend and returns early when sending is disabled.
        if (!BleManager.getInstance().isEnableSend()) {//不允许发送时直接返回
            return;
        }
        // The device list is fetched once, and each device gets its own task, so devices are
        // written in parallel. Only devices whose MAC is in the choose-control list are written
        // to.
        List<BleDevice> bleDeviceList = BleManager.getInstance().getAllConnectedDevice();
        int size = bleDeviceList.size();
        for (int i = 0; i < size; i++) {
            // Copied into j so the lambda can capture an effectively final index.
            int j = i;
            threadPool.execute(() -> {
                BleDevice bleDevice = bleDeviceList.get(j);
                if (bleDevice != null && BleManager.getInstance().getChooseControlList().contains(bleDevice.getMac())) {
                    for (int z = 0; z < data.size(); z++) {
                        try {
                            BleManager.getInstance().write(
                                    bleDevice,
                                    "0000ffe0-0000-1000-8000-00805f9b34fb",
                                    "0000ffe1-0000-1000-8000-00805f9b34fb",
                                    data.get(z),
                                    bleWriteCallback);
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Only pending delayed level orders are removed; tasks already on the thread pool still run.
     */
    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
