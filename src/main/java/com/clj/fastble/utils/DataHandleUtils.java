/*
 * Builds and checks byte frames: three CRC routines (reflected polynomial 0xA001, start value
 * 0xFFFF) return the checksum as two bytes or as hex text. The MESH and direct-data routines split
 * a payload into 11-byte chunks behind a fixed header, adding a sequence byte when more than one
 * packet is needed. The escape routines keep the bytes 04 and 0b, which appendHeaderTail puts at a
 * message's start and end, out of the body by prefixing them with 34, and follow a 34 with 00.
 * unTransferData undoes that escaping in place. handleMESH reuses one static list, so each call
 * replaces the previous result.
 */
package com.clj.fastble.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataHandleUtils {
    /**
     * Result list shared by every handleMESH call: it is cleared, refilled and returned itself
     * each time, so a list obtained earlier changes on the next call.
     */
    private static ArrayList<byte[]> meshDataList = new ArrayList<>();
    /**
     * Size of the fixed header that addHeader writes at the front of each handleMESH packet.
     */
    private static final int HEADER_LENGTH = 5;
    /**
     * Size of the header that addDirectHeader writes at the front of each handleDirectData packet.
     */
    private static final int HEADER_DIRECT_LENGTH = 7;
    /**
     * Largest number of payload bytes placed in one packet; a sequence byte is added only when a
     * payload needs more than one packet.
     */
    private static final int MESH_LENGTH = 11;

    /**
     * Returns the CRC as two bytes, high byte first: a register value of 0x1234 gives {0x12,
     * 0x34}, and an empty array gives {0xFF, 0xFF}.
     */
    public static byte[] CRC(byte[] buff) {
        int len = buff.length;
        // 预置 1 个 16 位的寄存器为十六进制FFFF, 称此寄存器为 CRC寄存器。
        int crc = 0xFFFF;
        int i, j;
        for (i = 0; i < len; i++) {
            // 把第一个 8 位二进制数据 与 16 位的 CRC寄存器的低 8 位相异或, 把结果放于 CRC寄存器
            crc = ((crc & 0xFF00) | (crc & 0x00FF) ^ (buff[i] < 0 ? buff[i] + 256 : buff[i]));
            for (j = 0; j < 8; j++) {
                // 把 CRC 寄存器的内容右移一位( 朝低位)用 0 填补最高位, 并检查右移后的移出位
                if ((crc & 0x0001) > 0) {
                    // 如果移出位为 1, CRC寄存器与多项式A001进行异或
                    crc = crc >> 1;
                    crc = crc ^ 0xA001;
                } else
                    // 如果移出位为 0, 再次右移一位
                    crc = crc >> 1;
            }
        }

        int high = crc & 0xFF00;
        high = high >> 8;
        int low = crc & 0x00FF;
        Log.d("MainActivity", "CRC 十进制:" + high + "   " + low);
        byte[] crcBytes = new byte[2];
        crcBytes[0] = (byte) high;
        crcBytes[1] = (byte) low;
        return crcBytes;

    }

    /**
     * Computes the same CRC as getCRC(byte[]) and returns it as four lowercase hex digits, high
     * byte first.
     */
    public static String getCRC2(byte[] data) {
        int resultInt = 0xffff;
        int tempValue = 0;
        for (int i = 0; i < data.length; i++) {
            resultInt = resultInt ^ (data[i] & 0xff);
            for (int j = 0; j < 8; j++) {
                tempValue = resultInt & 0x0001;
                if (tempValue == 1) {
                    resultInt = resultInt >> 1;
                    resultInt = resultInt ^ 0xA001;
                } else {
                    resultInt = resultInt >> 1;
                }
            }
        }
        int low = resultInt & 0x00ff;
        int high = (resultInt & 0xff00) >> 8;
        // The value is byte-swapped here and swapped back on return: a register of 0x1234 gives
        // low 0x34 and high 0x12, the formatted string "3412", and the returned string "1234".
        String swapped = String.format("%04x", high | low << 8);

        return swapped.substring(2, 4) + swapped.substring(0, 2);

    }

    /**
     * Parses hex text, with or without spaces, into bytes, computes the CRC and escapes it with
     * transferCRC; for example, a CRC of "0b12" comes back as "340b12". Any pair that is not hex
     * makes Integer.valueOf throw NumberFormatException.
     */
    public static String getCRC(String string) {
        byte[] buf;
        string = string.replace(" ", "");
        int len = string.length();
        // An odd number of digits cannot form whole bytes, so "0000" is returned without computing
        // or escaping a CRC.
        if (len % 2 != 0)
            return "0000";

        len = len / 2;
        buf = new byte[len];
        for (int i = 0; i < len; i++)
            buf[i] = (byte) Integer
                    .valueOf(string.substring(i * 2, (i + 1) * 2), 16)
                    .intValue();
        String crc = getCRC(buf);
        return transferCRC(crc);
    }

    /**
     * CRC校验码计算函数
     *
     * @param buf 数据Buffer
     * @return 四位十六进制的CRC字符串
     */
    public static String getCRC(byte[] buf) {
        // The register starts at 0xFFFF, so an empty buffer yields "ffff".
        int len = buf.length;
        int crc = 0xFFFF;

        for (int pos = 0; pos < len; pos++) {
            // Masking with 0xFF turns a negative byte into the range 0..255 before the XOR.
            crc ^= buf[pos] & 0xFF;

            for (int i = 8; i != 0; i--) {
                if ((crc & 0x0001) != 0) {
                    crc >>= 1;
                    crc ^= 0xA001;
                } else
                    crc >>= 1;
            }
        }
        // The register never exceeds 16 bits, but toHexString drops leading zeros, so a shorter
        // result is left-padded: 0x3a becomes "003a".
        String hex = Integer.toHexString(crc).toLowerCase();
        if (hex.length() != 4) {
            StringBuffer temp = new StringBuffer("0000");
            return temp.replace((4 - hex.length()), 4, hex).toString();
        } else {
            return hex;
        }
    }

    /**
     * 数据长度超过包长 则拆包
     */
    public static ArrayList<byte[]> oldHandleMESH(byte[] mBts) {

        // Produces at most two packets. Input of up to 11 bytes returns the input array itself.
        // Longer input gives a 12-byte packet marked 0x10 with bytes 0..10, and a second packet
        // marked 0x11 with everything else; for example, 15 bytes gives packets of 12 and 5 bytes.
        BleLog.d("MESH分包： " + mBts.length);
        ArrayList<byte[]> data = new ArrayList<>();
        if (mBts.length <= MESH_LENGTH) {
            data.add(mBts);
            return data;
        }


        byte[] bts2 = null;

        byte[] data1 = new byte[MESH_LENGTH + 1];
        System.arraycopy(mBts, 0, data1, 1, MESH_LENGTH);

        bts2 = new byte[mBts.length - MESH_LENGTH + 1];
        System.arraycopy(mBts, MESH_LENGTH, bts2, 1, mBts.length - MESH_LENGTH);
        data1[0] = 0x10;
        bts2[0] = 0x11;

        data.add(data1);
        data.add(bts2);

        return data;
    }

    /**
     * Splits a payload into one to four packets, each starting with addHeader's five bytes. A
     * single packet has the payload right after the header. Otherwise byte 5 is a sequence byte:
     * its high nibble is the packet count minus one and its low nibble is the packet index. Every
     * packet except the last carries 11 payload bytes. The last carries the remainder, so past 33
     * bytes the fourth packet takes everything left.
     */
    public static ArrayList<byte[]> handleMESH(byte[] mBts) {
        // Clearing the shared list drops the packets from the previous call; the same list object
        // is returned every time.
        meshDataList.clear();

        if (mBts.length <= MESH_LENGTH) {
            byte[] data1 = new byte[mBts.length + HEADER_LENGTH];
            System.arraycopy(mBts, 0, data1, HEADER_LENGTH, mBts.length);
            addHeader(data1);
            meshDataList.add(data1);
        } else if (mBts.length <= MESH_LENGTH * 2) {
            // For a 15-byte payload, packet one is 5+1+11 = 17 bytes and packet two is 5+1+4 = 10
            // bytes.
            byte[] bts1 = new byte[MESH_LENGTH + HEADER_LENGTH + 1];
            System.arraycopy(mBts, 0, bts1, HEADER_LENGTH + 1, MESH_LENGTH);

            byte[] bts2 = new byte[mBts.length - MESH_LENGTH + HEADER_LENGTH + 1];
            System.arraycopy(mBts, MESH_LENGTH, bts2, HEADER_LENGTH + 1, mBts.length - MESH_LENGTH);

            // addHeader writes only indices 0-4, so the sequence byte at index 5 is not
            // overwritten.
            addHeader(bts1);
            bts1[HEADER_LENGTH] = 0x10;
            addHeader(bts2);
            bts2[HEADER_LENGTH] = 0x11;

            meshDataList.add(bts1);
            meshDataList.add(bts2);
        } else if (mBts.length <= MESH_LENGTH * 3) {
            byte[] bts1 = new byte[MESH_LENGTH + HEADER_LENGTH + 1];
            byte[] bts2 = new byte[MESH_LENGTH + HEADER_LENGTH + 1];

            System.arraycopy(mBts, 0, bts1, HEADER_LENGTH + 1, MESH_LENGTH);
            System.arraycopy(mBts, MESH_LENGTH, bts2, HEADER_LENGTH + 1, MESH_LENGTH);

            byte[] bts3 = new byte[mBts.length - MESH_LENGTH * 2 + HEADER_LENGTH + 1];
            System.arraycopy(mBts, MESH_LENGTH * 2, bts3, HEADER_LENGTH + 1, mBts.length - MESH_LENGTH * 2);

            addHeader(bts1);
            bts1[HEADER_LENGTH] = 0x20;
            addHeader(bts2);
            bts2[HEADER_LENGTH] = 0x21;
            addHeader(bts3);
            bts3[HEADER_LENGTH] = 0x22;

            meshDataList.add(bts1);
            meshDataList.add(bts2);
            meshDataList.add(bts3);
        } else {
            byte[] bts1 = new byte[MESH_LENGTH + HEADER_LENGTH + 1];
            byte[] bts2 = new byte[MESH_LENGTH + HEADER_LENGTH + 1];
            byte[] bts3 = new byte[MESH_LENGTH + HEADER_LENGTH + 1];


            System.arraycopy(mBts, 0, bts1, HEADER_LENGTH + 1, MESH_LENGTH);
            System.arraycopy(mBts, MESH_LENGTH, bts2, HEADER_LENGTH + 1, MESH_LENGTH);
            System.arraycopy(mBts, MESH_LENGTH * 2, bts3, HEADER_LENGTH + 1, MESH_LENGTH);

            byte[] bts4 = new byte[mBts.length - MESH_LENGTH * 3 + HEADER_LENGTH + 1];
            System.arraycopy(mBts, MESH_LENGTH * 3, bts4, HEADER_LENGTH + 1, mBts.length - MESH_LENGTH * 3);

            addHeader(bts1);
            bts1[HEADER_LENGTH] = 0x30;
            addHeader(bts2);
            bts2[HEADER_LENGTH] = 0x31;
            addHeader(bts3);
            bts3[HEADER_LENGTH] = 0x32;
            addHeader(bts4);
            bts4[HEADER_LENGTH] = 0x33;


            meshDataList.add(bts1);
            meshDataList.add(bts2);
            meshDataList.add(bts3);
            meshDataList.add(bts4);
        }


        return meshDataList;
    }

    /**
     * Every handleMESH packet begins with these same five bytes; the array must be at least five
     * bytes long.
     */
    private static void addHeader(byte[] bytes) {
        bytes[0] = (byte) 0xF1;
        bytes[1] = 0x01;
        bytes[2] = 0x00;
        bytes[3] = (byte) 0xFF;
        bytes[4] = (byte) 0xFF;
    }

    /**
     * Splits a payload like handleMESH, but behind a seven-byte header, with the sequence byte at
     * index 7 and a new list on each call. The length passed to addDirectHeader is always the
     * packet size minus 3.
     */
    public static ArrayList<byte[]> handleDirectData(byte[] mBts) {
        ArrayList<byte[]> meshData = new ArrayList<>();
        if (mBts.length <= MESH_LENGTH) {
            byte[] data1 = new byte[mBts.length + HEADER_DIRECT_LENGTH];
            System.arraycopy(mBts, 0, data1, HEADER_DIRECT_LENGTH, mBts.length);
            // A single packet for an n-byte payload is n + 7 bytes long, so n + 4 is that size
            // minus 3.
            addDirectHeader(data1, mBts.length + 4);
            meshData.add(data1);
        } else if (mBts.length <= MESH_LENGTH * 2) {
            byte[] bts1 = new byte[MESH_LENGTH + HEADER_DIRECT_LENGTH + 1];
            System.arraycopy(mBts, 0, bts1, HEADER_DIRECT_LENGTH + 1, MESH_LENGTH);

            byte[] bts2 = new byte[mBts.length - MESH_LENGTH + HEADER_DIRECT_LENGTH + 1];
            System.arraycopy(mBts, MESH_LENGTH, bts2, HEADER_DIRECT_LENGTH + 1, mBts.length - MESH_LENGTH);

            // A full packet is 7+1+11 = 19 bytes, so the value 16 keeps the size-minus-3 rule.
            addDirectHeader(bts1, 16);
            bts1[HEADER_DIRECT_LENGTH] = 0x10;
            // The last packet holds r = length - 11 payload bytes and is r + 8 bytes long, so r +
            // 5 follows the same rule; for example, a 15-byte payload gives r = 4 and a length
            // value of 9.
            addDirectHeader(bts2, mBts.length - MESH_LENGTH + HEADER_DIRECT_LENGTH - 2);
            bts2[HEADER_DIRECT_LENGTH] = 0x11;

            meshData.add(bts1);
            meshData.add(bts2);
        } else if (mBts.length <= MESH_LENGTH * 3) {
            byte[] bts1 = new byte[MESH_LENGTH + HEADER_DIRECT_LENGTH + 1];
            byte[] bts2 = new byte[MESH_LENGTH + HEADER_DIRECT_LENGTH + 1];

            System.arraycopy(mBts, 0, bts1, HEADER_DIRECT_LENGTH + 1, MESH_LENGTH);
            System.arraycopy(mBts, MESH_LENGTH, bts2, HEADER_DIRECT_LENGTH + 1, MESH_LENGTH);

            byte[] bts3 = new byte[mBts.length - MESH_LENGTH * 2 + HEADER_DIRECT_LENGTH + 1];
            System.arraycopy(mBts, MESH_LENGTH * 2, bts3, HEADER_DIRECT_LENGTH + 1, mBts.length - MESH_LENGTH * 2);

            addDirectHeader(bts1, 16);
            bts1[HEADER_DIRECT_LENGTH] = 0x20;
            addDirectHeader(bts2, 16);
            bts2[HEADER_DIRECT_LENGTH] = 0x21;
            addDirectHeader(bts3, mBts.length - MESH_LENGTH * 2 + HEADER_DIRECT_LENGTH - 2);
            bts3[HEADER_DIRECT_LENGTH] = 0x22;

            meshData.add(bts1);
            meshData.add(bts2);
            meshData.add(bts3);
        } else {
            byte[] bts1 = new byte[MESH_LENGTH + HEADER_DIRECT_LENGTH + 1];
            byte[] bts2 = new byte[MESH_LENGTH + HEADER_DIRECT_LENGTH + 1];
            byte[] bts3 = new byte[MESH_LENGTH + HEADER_DIRECT_LENGTH + 1];


            System.arraycopy(mBts, 0, bts1, HEADER_DIRECT_LENGTH + 1, MESH_LENGTH);
            System.arraycopy(mBts, MESH_LENGTH, bts2, HEADER_DIRECT_LENGTH + 1, MESH_LENGTH);
            System.arraycopy(mBts, MESH_LENGTH * 2, bts3, HEADER_DIRECT_LENGTH + 1, MESH_LENGTH);

            byte[] bts4 = new byte[mBts.length - MESH_LENGTH * 3 + HEADER_DIRECT_LENGTH + 1];
            System.arraycopy(mBts, MESH_LENGTH * 3, bts4, HEADER_DIRECT_LENGTH + 1, mBts.length - MESH_LENGTH * 3);

            addDirectHeader(bts1, 16);
            bts1[HEADER_DIRECT_LENGTH] = 0x30;
            addDirectHeader(bts2, 16);
            bts2[HEADER_DIRECT_LENGTH] = 0x31;
            addDirectHeader(bts3, 16);
            bts3[HEADER_DIRECT_LENGTH] = 0x32;
            addDirectHeader(bts4, mBts.length - MESH_LENGTH * 3 + HEADER_DIRECT_LENGTH - 2);
            bts4[HEADER_DIRECT_LENGTH] = 0x33;


            meshData.add(bts1);
            meshData.add(bts2);
            meshData.add(bts3);
            meshData.add(bts4);
        }
        return meshData;
    }

    /**
     * Byte 2 holds HexUtil.toHexInt of the given length, cast to a byte; bytes 3-6 are written as
     * zero.
     */
    private static void addDirectHeader(byte[] bytes, int length) {
        bytes[0] = (byte) 0xF1;
        bytes[1] = (byte) 0xDD;
        bytes[2] = (byte) HexUtil.toHexInt(length);
        bytes[3] = 0x00;
        bytes[4] = 0x00;
        bytes[5] = 0x00;
        bytes[6] = 0x00;
    }

    /**
     * Escapes one byte given as two lowercase hex digits: "04" becomes "3404", "0b" becomes "340b"
     * and "34" becomes "3400". Anything else, including uppercase "0B", is returned unchanged.
     */
    public static String transferByte(String data) {
        StringBuilder result = new StringBuilder(data);
        if ("04".equals(data) || "0b".equals(data)) {
            result.insert(0, "34");
        } else if ("34".equals(data)) {
            result.append("00");
        }
        return result.toString();
    }

    public static StringBuilder transferByteArray(byte[] byteArray) {
        StringBuilder result = new StringBuilder();
        for (byte b : byteArray) {
            // Applies the same escaping as transferByte to each byte while turning the array into
            // hex text with HexUtil.formatIntToHex.
            if (b == 0x04 || b == 0x0b) {
                result.append("34");
                result.append(HexUtil.formatIntToHex(b));
            } else if (b == 0x34) {
                result.append(HexUtil.formatIntToHex(b));
                result.append("00");
            } else {
                result.append(HexUtil.formatIntToHex(b));
            }
        }
        return result;
    }

    /**
     * Escapes the first two characters and the rest of the CRC string separately; for example,
     * "3404" becomes "3400" + "3404". Input shorter than two characters makes substring throw.
     */
    public static String transferCRC(String CRC) {
        StringBuilder result = new StringBuilder();
        String one = CRC.substring(0, 2);
        String last = CRC.substring(2);
        if (one.equals("04") || one.equals("0b")) {
            result.append("34");
            result.append(one);
        } else if ("34".equals(one)) {
            result.append(one);
            result.append("00");
        } else {
            result.append(one);
        }

        if (last.equals("04") || last.equals("0b")) {
            result.append("34");
            result.append(last);
        } else if ("34".equals(last)) {
            result.append(last);
            result.append("00");
        } else {
            result.append(last);
        }

        return result.toString();
    }

    /**
     * Reverses the escaping and writes the decoded bytes back into the given list; for example, 34
     * 04 12 34 00 becomes 04 12 34.
     */
    public static void unTransferData(ArrayList<Byte> directDataList) {
        byte[] data = listToByte(directDataList);
        // Spaced text keeps each match on whole bytes.
        String dataStr = HexUtil.formatHexString(data, true);
        dataStr = dataStr.replaceAll("34 04", "04").replaceAll("34 0b", "0b").replaceAll("34 00", "34");
        byte[] handleData = HexUtil.hexStringToBytes(dataStr.replace(" ", ""));
        // The decoded result is returned by clearing and refilling the caller's list, not as a new
        // list.
        directDataList.clear();
        for (int i = 0; i < handleData.length; i++) {
            directDataList.add(handleData[i]);
        }
    }

    public static byte[] listToByte(List<Byte> list) {

        // A null list returns null; an empty list gives a zero-length array.
        if (list == null || list.size() < 0) {
            return null;

        }

        byte[] bytes = new byte[list.size()];

        int i = 0;

        Iterator<Byte> iterator = list.iterator();
        while (iterator.hasNext()) {
            // A null element throws NullPointerException when it is unboxed.
            bytes[i++] = iterator.next().byteValue();
        }

        return bytes;

    }

    /**
     * Wraps the message in place, with "04" in front and "0b" at the end, and returns the same
     * builder. The transfer methods escape these two values wherever they appear inside the body.
     */
    public static StringBuilder appendHeaderTail(StringBuilder msg) {
        msg.append("0b");
        msg.insert(0, "04");
        return msg;
    }
}
