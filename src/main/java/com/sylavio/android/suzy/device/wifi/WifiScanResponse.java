package com.sylavio.android.suzy.device.wifi;

import java.io.Serializable;
import java.util.List;

// Information about the wireless networks visible to unit
public class WifiScanResponse implements Serializable {

    /**
     * The list is stored as given, not copied, so the caller and this object share it.
     */
    private final List<WifiScanResult> results;

    public WifiScanResponse(List<WifiScanResult> results) {
        this.results = results;
    }

    /**
     * // [Number of results, N], [SSID Result 1, 32 bytes], [Security, 1 bytes: NONE=0, WEP=1, WPA=2, WPA2=3],
     * // [RSSI (strength), 1 bytes, 1 bytes: INT], [Frequency band, 2 bytes],
     * ...repeat for N...
     * // [SSID Result N, 32 bytes], [Security, 1 bytes: NONE=0, WEP=1, WPA=2, WPA2=3],
     * // [RSSI (strength), 1 bytes, 1 bytes: INT], [Frequency band, 2 bytes]
     */
    public List<WifiScanResult> getResults() {
        return results;
    }

    public static class WifiScanResult implements Serializable {
        private final String ssid;
        private final WifiSecurityType securityType;
        /**
         * rssi stays a signed byte, so readings such as -60 keep their sign.
         */
        private final byte rssi;
        private final int frequencyBand;

        public WifiScanResult(String ssid, WifiSecurityType securityType, byte rssi, int frequencyBand) {
            this.ssid = ssid;
            this.securityType = securityType;
            this.rssi = rssi;
            this.frequencyBand = frequencyBand;
            timber.log.Timber.d(toString());
        }

        public String getSsid() {
            return ssid;
        }

        /**
         * WEP, WPA and WPA2 all count as secured; only NONE is open.
         */
        public boolean isSecured() {
            return securityType != WifiSecurityType.NONE;
        }

        public byte getRssi() {
            return rssi;
        }

        @Override
        public String toString() {
            return "Result{" +
                    "ssid='" + ssid + '\'' +
                    ", securityType=" + securityType +
                    ", rssi=" + rssi +
                    ", frequencyBand=" + frequencyBand +
                    '}';
        }
    }

    /**
     * Ordinals are the wire codes NONE=0 to WPA2=3, so reordering breaks scan parsing.
     */
    public enum WifiSecurityType {
        NONE, WEP, WPA, WPA2;
    }
}
