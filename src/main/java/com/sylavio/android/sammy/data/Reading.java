/*
 * Pairs a count reported for one device address with an in-place smoothing step.
 */
package com.sylavio.android.sammy.data;

public class Reading {
    private String address;
    private int value;

    public Reading(String address, int value) {
        this.address = address;
        this.value = value;
    }

    // Exponential moving average weighted towards the previous value
    public void smooth(int count) {
        // Example: value 100 and count 200 give 0.1*200 + 0.9*100 = 110; the cast truncates toward
        // zero.
        value = (int) (0.1f * count + 0.9f * value);
    }

    public String getAddress() {
        return address;
    }

    public int getValue() {
        return value;
    }
}
