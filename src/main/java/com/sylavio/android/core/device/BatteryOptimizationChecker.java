/*
 * Reports whether the system exempts this app's package from battery optimizations, looking up the
 * PowerManager once at construction.
 */
package com.sylavio.android.core.device;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

public class BatteryOptimizationChecker {

    private final Context context;
    private final PowerManager powerManager;

    public BatteryOptimizationChecker(Context context) {
        this.context = context;
        powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
    }

    public boolean isIgnoringBatteryOptimizations() {
        // Before API 23 this setting and the PowerManager query do not exist, so the app is
        // treated as exempt.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        return powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }
}
