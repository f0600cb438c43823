// Stand-in for YModemLib's YModem (library not served by any registry; written from the app's calls).
package com.bw.yml;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for YModemLib: the sending side of YModem (CRC-16 mode) for one file. start() takes
 * the receiver as ready and sends block 0 (128 bytes: name NUL size). After ACK and 'C' come the
 * sendSize-byte data blocks (STX for 1024, SOH for 128; the last one padded with 0x1A), each
 * answered by ACK, then EOT (NAK expected), EOT again (ACK and 'C' expected) and the empty
 * block 0, whose ACK completes the transfer. A NAKed packet is sent again up to MAX_RETRY times.
 * The receiver's bytes come in through onReceiveData; everything runs on the main thread.
 */
public class YModem {
    private static final byte SOH = 0x01;
    private static final byte STX = 0x02;
    private static final byte EOT = 0x04;
    private static final byte ACK = 0x06;
    private static final byte NAK = 0x15;
    private static final byte C = 0x43;
    private static final byte PAD = 0x1A;
    private static final int MAX_RETRY = 5;

    private enum Step {IDLE, BLOCK0, WAIT_C, DATA, EOT1, EOT2, WAIT_FINAL_C, FINAL, DONE}

    private final String filePath;
    private final String fileName;
    private final String md5;
    private final int sendSize;
    private final YModemListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Step step = Step.IDLE;
    private byte[] file;
    private int blockNumber;
    private int offset;
    private byte[] lastPacket;
    private int retries;

    private YModem(Builder builder) {
        filePath = builder.filePath;
        fileName = builder.fileName;
        md5 = builder.md5;
        sendSize = builder.sendSize;
        listener = builder.listener;
    }

    /** Reads the file and sends block 0. */
    public void start() {
        handler.post(() -> {
            try {
                file = Files.readAllBytes(new File(filePath).toPath());
            } catch (IOException e) {
                fail("cannot read " + filePath + ": " + e.getMessage());
                return;
            }
            if (md5 != null && !md5.isEmpty() && !md5.equalsIgnoreCase(md5Of(file))) {
                fail("md5 mismatch");
                return;
            }
            blockNumber = 0;
            offset = 0;
            step = Step.BLOCK0;
            send(headerBlock());
        });
    }

    /** Stops the transfer; later data and callbacks are ignored. */
    public void stop() {
        step = Step.DONE;
        handler.removeCallbacksAndMessages(null);
    }

    /** Bytes from the receiver (any thread). */
    public void onReceiveData(byte[] data) {
        byte[] copy = data.clone();
        handler.post(() -> {
            for (byte b : copy) {
                onByte(b);
            }
        });
    }

    private void onByte(byte b) {
        switch (step) {
            case BLOCK0:
                if (b == ACK) {
                    step = Step.WAIT_C;
                } else if (b == NAK || b == C) {
                    resend();
                }
                break;
            case WAIT_C:
                if (b == C) {
                    sendNextDataOrEot();
                }
                break;
            case DATA:
                if (b == ACK) {
                    offset = Math.min(file.length, offset + sendSize);
                    listener.onProgress(offset, file.length);
                    if (step == Step.DATA) {
                        sendNextDataOrEot();
                    }
                } else if (b == NAK) {
                    resend();
                }
                break;
            case EOT1:
                if (b == NAK) {
                    step = Step.EOT2;
                    send(new byte[]{EOT});
                } else if (b == ACK) {
                    step = Step.WAIT_FINAL_C;
                }
                break;
            case EOT2:
                if (b == ACK) {
                    step = Step.WAIT_FINAL_C;
                } else if (b == NAK) {
                    resend();
                }
                break;
            case WAIT_FINAL_C:
                if (b == C) {
                    step = Step.FINAL;
                    send(block(SOH, 0, new byte[128]));
                }
                break;
            case FINAL:
                if (b == ACK) {
                    step = Step.DONE;
                    listener.onSuccess();
                } else if (b == NAK) {
                    resend();
                }
                break;
            default:
                break;
        }
    }

    private void sendNextDataOrEot() {
        if (offset >= file.length) {
            step = Step.EOT1;
            send(new byte[]{EOT});
            return;
        }
        blockNumber++;
        byte[] data = new byte[sendSize];
        int n = Math.min(sendSize, file.length - offset);
        System.arraycopy(file, offset, data, 0, n);
        for (int i = n; i < sendSize; i++) {
            data[i] = PAD;
        }
        step = Step.DATA;
        send(block(sendSize == 128 ? SOH : STX, blockNumber, data));
    }

    /** Block 0: the file name, NUL, the size in decimal, NUL padding to 128 bytes. */
    private byte[] headerBlock() {
        byte[] data = new byte[128];
        byte[] name = fileName.getBytes(StandardCharsets.UTF_8);
        byte[] size = String.valueOf(file.length).getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(name, 0, data, 0, Math.min(name.length, 127 - size.length - 1));
        int at = Math.min(name.length, 127 - size.length - 1) + 1;
        System.arraycopy(size, 0, data, at, size.length);
        return block(SOH, 0, data);
    }

    /** Type, number, 255 - number, data, CRC-16/XMODEM of the data (high byte first). */
    private static byte[] block(byte type, int number, byte[] data) {
        byte[] packet = new byte[data.length + 5];
        packet[0] = type;
        packet[1] = (byte) number;
        packet[2] = (byte) ~number;
        System.arraycopy(data, 0, packet, 3, data.length);
        int crc = crc16Xmodem(data);
        packet[data.length + 3] = (byte) (crc >> 8);
        packet[data.length + 4] = (byte) crc;
        return packet;
    }

    private void send(byte[] packet) {
        lastPacket = packet;
        retries = 0;
        listener.onDataReady(packet);
    }

    private void resend() {
        retries++;
        if (retries > MAX_RETRY) {
            fail("no ACK after " + MAX_RETRY + " retries");
            return;
        }
        listener.onDataReady(lastPacket);
    }

    private void fail(String msg) {
        step = Step.DONE;
        listener.onFailed(msg);
    }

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

    private static String md5Of(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {
        private String filePath;
        private String fileName;
        private String md5;
        private int sendSize = 1024;
        private YModemListener listener;

        /** The context is not needed by this sender; kept for the builder's call sequence. */
        public Builder with(Context context) {
            return this;
        }

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        /** Expected MD5 of the file in hex; empty skips the check. */
        public Builder checkMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        /** Data bytes per block: 1024 (STX) or 128 (SOH). */
        public Builder sendSize(int sendSize) {
            this.sendSize = sendSize;
            return this;
        }

        public Builder callback(YModemListener listener) {
            this.listener = listener;
            return this;
        }

        public YModem build() {
            return new YModem(this);
        }
    }
}
