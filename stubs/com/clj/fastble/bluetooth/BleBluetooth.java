// Stand-in for FastBle's BleBluetooth (one connection).
package com.clj.fastble.bluetooth;

import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleConnectCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.light.LightRegistry;
import com.clj.fastble.light.StandInLight;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for FastBle's BleBluetooth: one open connection to a stand-in light. It keeps the
 * device's connect listeners, its notify subscription and a single write worker, so writes reach
 * the light in the order they were made. The light's answers come back as notifications on the
 * main thread to the subscription current at that moment.
 */
public class BleBluetooth {
    /** Bytes per write at the default ATT MTU. */
    static final int CHUNK = 20;
    /** Air time per chunk, kept short. */
    private static final long CHUNK_GAP_MS = 1;

    private final BleDevice device;
    private final List<BleConnectCallback> connectCallbacks = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ThreadPoolExecutor writer;
    /** Bumped by removeWriteCallback; pending writes of an older epoch report nothing. */
    private final Map<String, Integer> writeEpochs = new ConcurrentHashMap<>();
    private volatile BleNotifyCallback notifyCallback;
    private volatile boolean connected = true;

    public BleBluetooth(BleDevice device) {
        this.device = device;
        writer = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> {
            Thread t = new Thread(r, "ble-write-" + device.getMac());
            t.setDaemon(true);
            return t;
        });
        writer.allowCoreThreadTimeOut(true);
    }

    public BleDevice getDevice() {
        return device;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Adds a listener for this device's later connect events (its disconnect).
     */
    public void addConnectCallback(BleConnectCallback callback) {
        if (callback != null && !connectCallbacks.contains(callback)) {
            connectCallbacks.add(callback);
        }
    }

    public void removeConnectCallback(BleConnectCallback callback) {
        connectCallbacks.remove(callback);
    }

    public List<BleConnectCallback> getConnectCallbacks() {
        return new ArrayList<>(connectCallbacks);
    }

    /** Subscribes; the latest callback receives every later notification. */
    public void enableNotify(BleNotifyCallback callback) {
        notifyCallback = callback;
        mainHandler.post(() -> {
            if (connected && notifyCallback == callback) {
                callback.onNotifySuccess();
            }
        });
    }

    public void disableNotify() {
        notifyCallback = null;
    }

    public void removeWriteCallback(String characteristicUuid) {
        writeEpochs.merge(characteristicUuid, 1, Integer::sum);
    }

    /**
     * Queues one write. The data goes to the light in 20-byte chunks, and the callback hears
     * of each chunk (current counts from 1) or of the failure.
     */
    public void write(byte[] data, String characteristicUuid, BleWriteCallback callback) {
        final int epoch = writeEpochs.getOrDefault(characteristicUuid, 0);
        writer.execute(() -> {
            StandInLight light = LightRegistry.find(device.getMac());
            if (!connected || light == null) {
                postWriteFailure(callback, characteristicUuid, epoch, "device is not connected");
                return;
            }
            int total = Math.max(1, (data.length + CHUNK - 1) / CHUNK);
            for (int i = 0; i < total; i++) {
                if (!connected) {
                    postWriteFailure(callback, characteristicUuid, epoch, "disconnected during write");
                    return;
                }
                byte[] chunk = Arrays.copyOfRange(data, i * CHUNK, Math.min(data.length, (i + 1) * CHUNK));
                List<byte[]> replies = light.receive(chunk);
                final int current = i + 1;
                mainHandler.post(() -> {
                    if (callback != null && epoch == writeEpochs.getOrDefault(characteristicUuid, 0)) {
                        callback.onWriteSuccess(current, total, chunk);
                    }
                });
                for (byte[] reply : replies) {
                    notifyFromLight(reply);
                }
                try {
                    Thread.sleep(CHUNK_GAP_MS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        });
    }

    /** A notification only goes out while someone is subscribed. */
    private void notifyFromLight(byte[] value) {
        if (notifyCallback == null) {
            return;
        }
        mainHandler.post(() -> {
            BleNotifyCallback callback = notifyCallback;
            if (connected && callback != null) {
                callback.onCharacteristicChanged(value);
            }
        });
    }

    private void postWriteFailure(BleWriteCallback callback, String uuid, int epoch, String reason) {
        mainHandler.post(() -> {
            if (callback != null && epoch == writeEpochs.getOrDefault(uuid, 0)) {
                callback.onWriteFailure(new BleException(reason));
            }
        });
    }

    /**
     * Ends the connection: queued writes fail, undelivered notifications and results are dropped.
     */
    public void close() {
        connected = false;
        notifyCallback = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
