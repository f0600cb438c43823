// Stand-in for FastBle's MultipleBluetoothController (the open connections).
package com.clj.fastble.bluetooth;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for FastBle's MultipleBluetoothController: the open connections, by MAC, in the order
 * they were made.
 */
public class MultipleBluetoothController {
    private final Map<String, BleBluetooth> connections = new LinkedHashMap<>();

    /**
     * The connection to this MAC, or null. The name is not compared: a rename changes the light's
     * name but not its MAC.
     */
    public synchronized BleBluetooth getBleBluetooth(String name, String mac) {
        return getBleBluetooth(mac);
    }

    public synchronized BleBluetooth getBleBluetooth(String mac) {
        return mac == null ? null : connections.get(mac.toUpperCase());
    }

    public synchronized void add(BleBluetooth bleBluetooth) {
        connections.put(bleBluetooth.getDevice().getMac().toUpperCase(), bleBluetooth);
    }

    public synchronized BleBluetooth remove(String mac) {
        return mac == null ? null : connections.remove(mac.toUpperCase());
    }

    /** Removes and returns every connection. */
    public synchronized List<BleBluetooth> removeAll() {
        List<BleBluetooth> all = new ArrayList<>(connections.values());
        connections.clear();
        return all;
    }

    public synchronized List<BleBluetooth> getBleBluetoothList() {
        return new ArrayList<>(connections.values());
    }

    public synchronized boolean isEmpty() {
        return connections.isEmpty();
    }
}
