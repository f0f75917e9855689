/*
 * Three sensitivity presets with three thresholds each. Device stores the packed int form, and
 * DeviceManager sends the array.
 */
package com.sylavio.android.sammy.data;

public enum Sensitivity {
    LOW(new int[]{32, 32, 32}),
    MEDIUM(new int[]{16, 16, 16}),
    HIGH(new int[]{4, 4, 4});

    public final int[] thresholds;

    Sensitivity(int[] thresholds) {
        this.thresholds = thresholds;
    }

    // Packs the three thresholds into one int, one byte each
    public int toPacked() {
        // Packing stays reversible only while each threshold is below 256; for example, LOW packs
        // to (32<<16)+(32<<8)+32 = 2105376.
        return (thresholds[0] << 16) + (thresholds[1] << 8) + thresholds[2];
    }

    /**
     * A packed value that matches no preset falls back to MEDIUM.
     */
    public static Sensitivity fromPacked(int packed) {
        Sensitivity sensitivity = MEDIUM;
        for (Sensitivity candidate : Sensitivity.values()) {
            if (candidate.toPacked() == packed) {
                sensitivity = candidate;
                break;
            }
        }
        return sensitivity;
    }
}
