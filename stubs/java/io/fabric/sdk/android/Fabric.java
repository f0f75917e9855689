// Stand-in for Fabric (not served by any registry): accepts the kits the app starts with and keeps
// them; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static Fabric singleton;

    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        // Replaces any earlier singleton, unlike Fabric's own with, which keeps the first instance
        // and ignores later calls.
        singleton = new Fabric(Arrays.asList(kits));
        Log.i("Fabric", "Initialized with " + singleton.kits.size() + " kit(s)");
        return singleton;
    }
}
