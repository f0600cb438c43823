// Stand-in for the YModem receiver in a light's firmware.
package com.clj.fastble.light;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The receiving side of YModem (CRC-16 mode) inside a stand-in light. Bytes arrive in write
 * chunks; each answer is one notification. Block 0 (name NUL size) gets ACK + 'C', each data
 * block ACK (NAK on a bad CRC or block number), the first EOT NAK, the second ACK + 'C', and the
 * empty block 0 ACK, which ends the transfer. A receiver with a flash fault NAKs every data block.
 */
class YModemReceiver {
    static final byte SOH = 0x01;
    static final byte STX = 0x02;
    static final byte EOT = 0x04;
    static final byte ACK = 0x06;
    static final byte NAK = 0x15;
    static final byte C = 0x43;

    private final boolean flashFault;
    private ByteArrayOutputStream block;
    private int blockLength;

    private String fileName;
    private long fileSize = -1;
    private ByteArrayOutputStream file;
    private int nextBlock;
    private int eotCount;
    private boolean finished;

    YModemReceiver(boolean flashFault) {
        this.flashFault = flashFault;
    }

    boolean isInBlock() {
        return block != null;
    }

    boolean isFinished() {
        return finished;
    }

    /** The name from block 0, or null when the sender ended without a file. */
    String getFileName() {
        return fileName;
    }

    /** The received file, cut to the size given in block 0. */
    byte[] getFile() {
        byte[] all = file == null ? new byte[0] : file.toByteArray();
        if (fileSize >= 0 && fileSize < all.length) {
            return Arrays.copyOf(all, (int) fileSize);
        }
        return all;
    }

    List<byte[]> feed(byte[] bytes) {
        List<byte[]> out = new ArrayList<>();
        for (byte x : bytes) {
            if (finished) {
                break;
            }
            if (block == null) {
                if (x == SOH || x == STX) {
                    block = new ByteArrayOutputStream();
                    blockLength = (x == SOH ? 128 : 1024) + 5;
                } else if (x == EOT) {
                    onEot(out);
                    continue;
                } else {
                    continue;
                }
            }
            block.write(x);
            if (block.size() == blockLength) {
                byte[] b = block.toByteArray();
                block = null;
                onBlock(b, out);
            }
        }
        return out;
    }

    private void onEot(List<byte[]> out) {
        if (fileName == null) {
            out.add(new byte[]{NAK});
            return;
        }
        eotCount++;
        if (eotCount == 1) {
            out.add(new byte[]{NAK});
        } else {
            out.add(new byte[]{ACK, C});
        }
    }

    private void onBlock(byte[] b, List<byte[]> out) {
        int size = b.length - 5;
        int number = b[1] & 0xFF;
        byte[] data = Arrays.copyOfRange(b, 3, 3 + size);
        int crc = ((b[3 + size] & 0xFF) << 8) | (b[4 + size] & 0xFF);
        if ((number ^ (b[2] & 0xFF)) != 0xFF || crc16Xmodem(data) != crc) {
            out.add(new byte[]{NAK});
            return;
        }
        if (fileName == null || eotCount >= 2) {
            // Block 0: the file header, or the empty one that closes the batch.
            if (number != 0) {
                out.add(new byte[]{NAK});
                return;
            }
            if (data[0] == 0) {
                finished = true;
                out.add(new byte[]{ACK});
                return;
            }
            startFile(data);
            out.add(new byte[]{ACK, C});
            return;
        }
        if (flashFault) {
            out.add(new byte[]{NAK});
        } else if (number == (nextBlock & 0xFF)) {
            file.write(data, 0, size);
            nextBlock++;
            out.add(new byte[]{ACK});
        } else if (number == ((nextBlock - 1) & 0xFF)) {
            // The sender repeated a block whose ACK it missed.
            out.add(new byte[]{ACK});
        } else {
            out.add(new byte[]{NAK});
        }
    }

    /** Block 0 data: name NUL decimal-size [space ...] NUL padding. */
    private void startFile(byte[] data) {
        int end = 0;
        while (end < data.length && data[end] != 0) {
            end++;
        }
        fileName = new String(data, 0, end, StandardCharsets.UTF_8);
        int start = end + 1;
        int stop = start;
        while (stop < data.length && data[stop] >= '0' && data[stop] <= '9') {
            stop++;
        }
        fileSize = stop > start ? Long.parseLong(new String(data, start, stop - start, StandardCharsets.US_ASCII)) : -1;
        file = new ByteArrayOutputStream();
        nextBlock = 1;
        eotCount = 0;
    }

    /** CRC-16/XMODEM: polynomial 0x1021, initial 0, no reflection. */
    static int crc16Xmodem(byte[] data) {
        int crc = 0;
        for (byte x : data) {
            crc ^= (x & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
