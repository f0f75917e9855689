/*
 * Immutable result of the connected-SSID query: the success flag, raw error code and trimmed SSID.
 * Success and SSID have getters; the error code is visible only through toString.
 */
package com.sylavio.android.suzy.device.wifi;

public class WifiConnectedSsidResponse {

    private final boolean success;
    private final int errorCode;
    private final String ssid;

    public WifiConnectedSsidResponse(boolean success, int errorCode, String ssid) {
        this.success = success;
        this.errorCode = errorCode;
        this.ssid = ssid;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getSsid() {
        return ssid;
    }

    @Override
    public String toString() {
        return "WifiConnectedSsidResponse{" +
                "success=" + success +
                ", errorCode=" + errorCode +
                ", ssid='" + ssid + '\'' +
                '}';
    }
}
