/*
 * Serializable pair of a device MAC address and target FirmwareVersion, carried to
 * FirmwareActivity as an intent extra; the revision is serialized with it, so its type must
 * serialize too.
 */
package com.sylavio.android.suzy.feature.firmware;

import java.io.Serializable;

public class FirmwareUpdateJob implements Serializable {
    private final String macAddress;
    private final FirmwareVersion revision;

    public FirmwareUpdateJob(String address, FirmwareVersion revision) {
        macAddress = address;
        this.revision = revision;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public FirmwareVersion getRevision() {
        return revision;
    }

    @Override
    public String toString() {
        return "FirmwareUpdateJob{" +
                "macAddress='" + macAddress + '\'' +
                ", firmwareRevision=" + revision +
                '}';
    }
}
