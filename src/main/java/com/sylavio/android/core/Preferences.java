/*
 * Wraps one private SharedPreferences file for reading and writing strings.
 */
package com.sylavio.android.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own key-value settings (for example "device_uid", the id this phone is registered
 * under in devices/), kept in a private SharedPreferences file.
 */
public class Preferences {

    private final SharedPreferences prefs;

    public Preferences(Context context) {
        // Every instance opens the same named file, so separate instances see the same values.
        this.prefs = context.getSharedPreferences("sylavio_preferences", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background; a following getString already sees the new
        // value.
        prefs.edit().putString(key, value).apply();
    }
}
