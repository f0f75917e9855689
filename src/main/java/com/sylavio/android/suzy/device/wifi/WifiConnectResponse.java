/*
 * Holds the connect reply: success flag, raw error code and the SSID the device reports. The
 * constructor logs the object through Timber after all three fields are set. Only success and
 * errorCode have getters.
 */
package com.sylavio.android.suzy.device.wifi;

public class WifiConnectResponse {

    private final boolean success;
    private final int errorCode;
    private final String ssid;

    public WifiConnectResponse(boolean success, int errorCode, String ssid) {
        this.success = success;
        this.errorCode = errorCode;
        this.ssid = ssid;
        timber.log.Timber.d(toString());
    }

    @Override
    public String toString() {
        return "WifiConnectResponse{" +
                "success=" + success +
                ", errorCode=" + errorCode +
                ", ssid='" + ssid + '\'' +
                '}';
    }

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

}
