/*
 * Builds full 128-bit UUIDs for standard Bluetooth Device Information attributes by splicing a
 * 16-bit short code into the Bluetooth base UUID template.
 */
package com.sylavio.android.bluetooth;

import java.util.UUID;

public class BleUuids {
    public static final UUID deviceInformationService = fromPartialUuid("0000????-0000-1000-8000-00805f9b34fb", "180A");

    public static final UUID firmwareRevision = fromPartialUuid("0000????-0000-1000-8000-00805f9b34fb", "2a26");
    public static final UUID hardwareRevision = fromPartialUuid("0000????-0000-1000-8000-00805f9b34fb", "2a27");
    public static final UUID serialNumber = fromPartialUuid("0000????-0000-1000-8000-00805f9b34fb", "2a25");

    /**
     * Example: "2a26" gives 00002a26-0000-1000-8000-00805f9b34fb; a result that breaks UUID format
     * makes fromString throw IllegalArgumentException.
     */
    public static UUID fromPartialUuid(final String template, final String shortCode) {
        final String uuid = template.replace("????", shortCode);
        return UUID.fromString(uuid);
    }
}
