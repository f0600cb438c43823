/*
 * Plain Gson target with no setters or constructors, so Gson fills the private fields by
 * reflection. Renaming a field breaks the match with its JSON key.
 */
package com.by.by_light.model;

import java.util.List;

/**
 * Firmware list from the update server, read with Gson. Each entry names a product id and its
 * latest firmware; the field names are the JSON keys.
 */
public class VersionModel {
    /**
     * Stays null when the JSON has no "data" key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The product id, e.g. "05".
         */
        private String name;
        /**
         * Null when the entry has no "latest_firmware" object.
         */
        private LatestFirmwareBean latest_firmware;

        public String getName() {
            return name;
        }

        public LatestFirmwareBean getLatest_firmware() {
            return latest_firmware;
        }
    }

    public static class LatestFirmwareBean {
        /**
         * Two leading characters, then the version in the device's hex form.
         */
        private String version;
        /**
         * Address the firmware file is downloaded from; file_name is the name it is stored under.
         */
        private String file_url;
        private String file_name;
        /**
         * A date, a space, then the time; the date part is shown.
         */
        private String updated_at;

        public String getVersion() {
            return version;
        }

        public String getFile_url() {
            return file_url;
        }

        public String getFile_name() {
            return file_name;
        }

        public String getUpdated_at() {
            return updated_at;
        }
    }
}
