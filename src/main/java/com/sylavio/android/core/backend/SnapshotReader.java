/*
 * Static helpers that read one typed child value from a Realtime Database snapshot. The primitive
 * getters unbox the child's value, so a missing child, whose value is null, throws; the OrDefault
 * variants catch that and return the given default.
 */
package com.sylavio.android.core.backend;

public class SnapshotReader {

  public static boolean getBoolean(com.google.firebase.database.DataSnapshot snapshot, String key) {
    return snapshot.child(key).getValue(Boolean.class);
  }

  public static boolean getBooleanOrDefault(com.google.firebase.database.DataSnapshot snapshot, String key, boolean defaultValue) {
    try {
      return getBoolean(snapshot, key);
    } catch (Throwable t) {
      return defaultValue;
    }
  }

  public static int getInt(com.google.firebase.database.DataSnapshot snapshot, String key) {
    return snapshot.child(key).getValue(Integer.class);
  }

  public static int getIntOrDefault(com.google.firebase.database.DataSnapshot snapshot, String key, int defaultValue) {
    try {
      return getInt(snapshot, key);
    } catch (Exception e) {
      return defaultValue;
    }
  }

  public static String getString(com.google.firebase.database.DataSnapshot snapshot, String key) {
    return snapshot.child(key).getValue(String.class);
  }

  public static String getStringOrDefault(com.google.firebase.database.DataSnapshot snapshot, String key, String defaultValue) {
    try {
      String result = getString(snapshot, key);
      // A missing child gives null here without throwing, so null is mapped to the default too.
      return result == null ? defaultValue : result;
    } catch (Exception e) {
      return defaultValue;
    }
  }

  public static long getLong(com.google.firebase.database.DataSnapshot snapshot, String key) {
    return snapshot.child(key).getValue(Long.class);
  }

}
