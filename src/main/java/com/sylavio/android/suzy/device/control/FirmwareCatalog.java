/*
 * Holds the parsed device information reply and formats its hardware revision; two of its getters
 * return the same firmware string.
 */
package com.sylavio.android.suzy.device.control;

/**
 * The device information reply (0x0000): two bytes, the hardware revision as major and minor, then
 * two length-prefixed strings, the firmware version ("1.0.6") and the TLS key the device holds
 * (empty until one is set). The field meanings are read off the callers (guess).
 */
public class FirmwareCatalog {
    /**
     * The hardware bytes are signed: a raw 0x81 prints as -127 in getHardwareVersion.
     */
    private final byte hardwareMajor;
    private final byte hardwareMinor;
    private final String firmwareVersion;
    private final String encryptionKey;

    public FirmwareCatalog(byte hardwareMajor, byte hardwareMinor, String firmwareVersion, String encryptionKey) {
        this.hardwareMajor = hardwareMajor;
        this.hardwareMinor = hardwareMinor;
        this.firmwareVersion = firmwareVersion;
        this.encryptionKey = encryptionKey;
    }

    /**
     * The firmware version as the device reports it, compared against the cloud's versions.
     */
    public String getVersionString() {
        // Returns the same field as getFirmwareVersion.
        return firmwareVersion;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * Major and minor joined with a dot: bytes 1 and 0 give "1.0".
     */
    public String getHardwareVersion() {
        return hardwareMajor + "." + hardwareMinor;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    @Override
    public String toString() {
        // Leaves out the TLS key, so logging this object does not print it.
        return "FirmwareCatalog{" +
                "hardware=" + getHardwareVersion() +
                ", firmware=" + firmwareVersion +
                '}';
    }
}
