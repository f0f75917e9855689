/*
 * Estimates distance from rssi and a reference transmit power; an rssi of zero yields -1.0.
 */
package com.sylavio.android.bluetooth2;

public class DistanceCalculator {
    public static double calculateDistance(int txPower, double rssi) {

        if (rssi == 0) {
            return -1.0; // if we cannot determine distance, return -1.
        }

        // For example, rssi -70 with txPower -59 gives a ratio of about 1.19 and a result of about
        // 3.47.
        double ratio = rssi*1.0/txPower;
        if (ratio < 1.0) {
            return Math.pow(ratio,10);
        }
        else {
            double accuracy =  (0.89976)*Math.pow(ratio,7.7095) + 0.111;
            return accuracy;
        }
    }
}
