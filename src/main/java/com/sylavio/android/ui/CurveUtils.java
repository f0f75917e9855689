/*
 * Maps an input in [-1, 1] to a gain that stays at 1 up to the knee and then falls linearly to 0
 * at magnitude 1.
 */
package com.sylavio.android.ui;

public class CurveUtils {
    public static float curve(float input, float knee) {
        // Outside [-1, 1] (or NaN) yields 0.
        if (input < -1.0f || !(input <= 1.0f)) {
            return 0.0f;
        }

        final float absIn = Math.abs(input);
        final float ret;

        // Example: with knee 0.5, input -0.75 gives 1 - 2 × 0.25 = 0.5.
        if (absIn > knee) {
            ret = 1.0f - ((1.0f / (1.0f - knee)) * (absIn - knee));
        } else {
            ret = 1.0f;
        }

        return ret;
    }
}
