/*
 * Holds the single success flag that FirmwareUpdateRequest decodes from its reply, and shows it in
 * toString.
 */
package com.sylavio.android.suzy.download;

public class FirmwareUpdateResponse {
    private final boolean success;

    public FirmwareUpdateResponse(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return "FirmwareUpdateResponse{" +
                "success=" + success +
                '}';
    }
}
