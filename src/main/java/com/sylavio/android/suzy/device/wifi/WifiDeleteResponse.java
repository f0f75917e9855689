/*
 * Stores the success flag and error code of a delete reply and logs itself through Timber from the
 * constructor. It offers no getters.
 */
package com.sylavio.android.suzy.device.wifi;

public class WifiDeleteResponse {
    private final boolean success;
    private final int errorCode;

    public WifiDeleteResponse(boolean success, int errorCode) {
        this.success = success;
        this.errorCode = errorCode;
        timber.log.Timber.d(toString());
    }

    @Override
    public String toString() {
        return "WifiDeleteResponse{" +
                "success=" + success +
                ", errorCode=" + errorCode +
                '}';
    }
}
