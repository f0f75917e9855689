/*
 * Holds the device's reply to a date set: a success flag, an error code, and the timestamp and
 * offsets the device now reports.
 */
package com.sylavio.android.suzy.api.protocol.clock;

/**
 * There are no getters, so the fields can only be seen through toString.
 */
public class SetDateResponse {
    private final boolean success;
    private final int errorCode;
    private final long timestamp; // unit is seconds
    private final int standardOffsetQuarts;
    private final int currentDSTQuarts;

    public SetDateResponse(boolean success, int errorCode, long timestamp, int standardOffsetQuarts, int currentDSTQuarts) {
        this.success = success;
        this.errorCode = errorCode;
        this.timestamp = timestamp;
        this.standardOffsetQuarts = standardOffsetQuarts;
        this.currentDSTQuarts = currentDSTQuarts;
    }

    @Override
    public String toString() {
        // Prints the phone's current epoch seconds (currentTimeMillis / 1000) next to the device
        // timestamp. For example, 1700 against 1705 shows a 5-second gap.
        return "DateSetResponse{" +
                "success=" + success +
                ", errorCode=" + errorCode +
                ", timestamp=" + timestamp +
                " (current = " + System.currentTimeMillis() / 1000 +
                "), standardOffsetQuarts=" + standardOffsetQuarts +
                ", currentDSTQuarts=" + currentDSTQuarts +
                '}';
    }
}
