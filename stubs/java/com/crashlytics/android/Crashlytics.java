// Stand-in for Crashlytics (not served by any registry): a Fabric kit that writes logged
// exceptions to the Android log instead of sending crash reports.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        // Only writes to Logcat; Crashlytics records the exception as a non-fatal report.
        Log.e(TAG, "Logged exception", throwable);
    }
}
