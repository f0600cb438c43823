// Stand-in for the lights within radio range (a setting: lights.json).
package com.clj.fastble.light;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The lights "in range" of the stand-in radio, read from a JSON file: the path in system property
 * {@code lights.file}, by default {@code stubs/lights.json} relative to the working directory.
 * The file is read on first use and again on {@link #reload()}, which gives every light its
 * initial state back.
 */
public class LightRegistry {
    public static final String PROPERTY = "lights.file";
    public static final String DEFAULT_FILE = "stubs/lights.json";

    private static List<StandInLight> lights;

    /** One entry of lights.json; productId and mode are hex text ("05", "fc"). */
    static class Entry {
        String name;
        String mac;
        String productId;
        String mode;
        int minCct;
        int maxCct;
        int effects;
        String firmwareVersion;
        boolean upgrade;
        boolean supportOff;
        boolean power;
        boolean flashFault;
    }

    /** Reads the file named by lights.file again, replacing every light. */
    public static synchronized void reload() {
        File file = new File(System.getProperty(PROPERTY, DEFAULT_FILE));
        String json;
        try {
            json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read lights file " + file.getAbsolutePath(), e);
        }
        Entry[] entries = new Gson().fromJson(json, Entry[].class);
        List<StandInLight> list = new ArrayList<>();
        for (Entry e : entries) {
            list.add(new StandInLight(e.name, e.mac, Integer.parseInt(e.productId, 16), Integer.parseInt(e.mode, 16),
                    e.supportOff, e.minCct, e.maxCct, e.effects, e.firmwareVersion, e.upgrade, e.power, e.flashFault));
        }
        lights = Collections.unmodifiableList(list);
    }

    /** Every light in range, in file order. */
    public static synchronized List<StandInLight> all() {
        if (lights == null) {
            reload();
        }
        return lights;
    }

    /** The light with this MAC (any case), or null when it is not in range. */
    public static StandInLight find(String mac) {
        if (mac == null) {
            return null;
        }
        for (StandInLight light : all()) {
            if (light.mac.equalsIgnoreCase(mac)) {
                return light;
            }
        }
        return null;
    }
}
