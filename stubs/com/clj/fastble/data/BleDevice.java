// Stand-in for FastBle's BleDevice.
package com.clj.fastble.data;

/**
 * Stand-in for FastBle's BleDevice: one light as seen over the air, named by its advertised name
 * (may be null) and its MAC.
 */
public class BleDevice {
    private final String name;
    private final String mac;

    public BleDevice(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    /**
     * Name followed by MAC, as used in logs; a missing name adds nothing.
     */
    public String getKey() {
        return (name == null ? "" : name) + mac;
    }

    @Override
    public String toString() {
        return getKey();
    }
}
