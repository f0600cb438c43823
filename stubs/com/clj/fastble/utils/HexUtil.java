// Stand-in for FastBle's HexUtil.
package com.clj.fastble.utils;

/**
 * Stand-in for FastBle's HexUtil: hex text to bytes and back. Output is lowercase and two digits
 * per byte, because callers compare it with literals such as "01b3" and re-parse it.
 */
public class HexUtil {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Two lowercase digits of the low byte, so a negative byte such as (byte) 0xF1 gives "f1".
     */
    public static String formatIntToHex(int v) {
        return new String(new char[]{DIGITS[(v >> 4) & 0x0F], DIGITS[v & 0x0F]});
    }

    /**
     * Parses hex pairs in either case; "0B" and "0b" give the same byte.
     */
    public static byte[] hexStringToBytes(String hex) {
        int len = hex.length() / 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            int hi = Character.digit(hex.charAt(i * 2), 16);
            int lo = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not hex: " + hex);
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    public static String encodeHexStr(byte[] data) {
        return formatHexString(data, false);
    }

    public static String formatHexString(byte[] data) {
        return formatHexString(data, false);
    }

    /**
     * Without spaces the digits are contiguous ("01b3"); with spaces each byte is separated by
     * one space ("01 b3").
     */
    public static String formatHexString(byte[] data, boolean addSpace) {
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (int i = 0; i < data.length; i++) {
            if (addSpace && i > 0) {
                sb.append(' ');
            }
            sb.append(DIGITS[(data[i] >> 4) & 0x0F]).append(DIGITS[data[i] & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * The frame length byte carries the count itself (16 stays 0x10), so this is the identity.
     */
    public static int toHexInt(int v) {
        return v;
    }
}
