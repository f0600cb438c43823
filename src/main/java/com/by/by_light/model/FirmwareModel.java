/*
 * Immutable pair carried through a Parcel. The constructor that reads a Parcel and writeToParcel
 * use the same field order.
 */
package com.by.by_light.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The result of a firmware update, passed back in an Intent: the light's MAC address and the
 * version it now runs.
 */
public class FirmwareModel implements Parcelable {
    private final String mac;
    private final String version;

    public FirmwareModel(String mac, String version) {
        this.mac = mac;
        this.version = version;
    }

    /**
     * Reads in the order writeToParcel writes (mac, then version); swapping either side swaps the
     * two values.
     */
    protected FirmwareModel(Parcel in) {
        mac = in.readString();
        version = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild the object from a Parcel. A Parcelable without
     * it cannot be read back from the Intent.
     */
    public static final Creator<FirmwareModel> CREATOR = new Creator<FirmwareModel>() {
        @Override
        public FirmwareModel createFromParcel(Parcel in) {
            return new FirmwareModel(in);
        }

        @Override
        public FirmwareModel[] newArray(int size) {
            return new FirmwareModel[size];
        }
    };

    public String getMac() {
        return mac;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mac);
        dest.writeString(version);
    }
}
