/*
 * Computes a 16-bit CRC over a byte array, starting from 0xFFFF and shifting right with the
 * reflected polynomial 0xA001, and logs both result bytes.
 */
package com.by.by_light.util;

import android.util.Log;

public class CRCUtil {
    /*CRC校验算法*/
    public static byte[] CRC(byte base[]) {
        int crc = 0x0000FFFF;
        for (int pos = 0; pos < base.length; pos++) {
            // Adding 256 turns a negative byte into 0-255, so only its eight bits are XORed in.
            crc ^= (base[pos] < 0 ? base[pos] + 256 : base[pos]);
            for (int i = 0; i < 8; i++) {
                if ((crc & 1) > 0) {
                    crc = (crc >> 1) ^ 0xa001;
                } else {
                    crc = (crc >> 1);
                }
            }
        }
        // The high byte is returned first.
        int crcHigh = (crc & 0xFF00) >> 8;
        int crcLow = (crc & 0x00FF);
        Log.d("MainActivity", "CRC 十进制:" + crcHigh + "   " + crcLow);
        return new byte[]{(byte) crcHigh, (byte) crcLow};
    }
}
