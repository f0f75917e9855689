// Stand-in for Firebase Realtime Database's DatabaseReference (not served by any registry): a path
// ('/'-separated) into the in-memory tree of FirebaseDatabase, with writes, push keys and value
// listeners.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    /** 64 characters in ascending ASCII order, so push keys sort as they were made. */
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long pushCount;

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /**
     * No key check here, unlike Firebase's child, which throws DatabaseException for paths
     * containing '.', '#', '$', '[' or ']'.
     */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, resolve(pathString));
    }

    /**
     * A child with a new unique key: 8 characters of the time in milliseconds, 4 of a counter
     * (keys made in the same millisecond keep their order) and 8 random ones.
     */
    public DatabaseReference push() {
        // Firebase's own push keys put 12 random characters after the time, raised by one within
        // the same millisecond, where this stub uses a shared counter and 8 random ones.
        long count;
        synchronized (DatabaseReference.class) {
            count = pushCount++;
        }
        StringBuilder key = new StringBuilder();
        appendDigits(key, System.currentTimeMillis(), 8);
        appendDigits(key, count, 4);
        for (int i = 0; i < 8; i++) {
            key.append(PUSH_CHARS.charAt(RANDOM.nextInt(64)));
        }
        return child(key.toString());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public Task<Void> setValue(Object value) {
        return database.write(Collections.singletonMap(path, value));
    }

    /**
     * Each key is a path under this reference ('/' allowed); all are written together.
     */
    public Task<Void> updateChildren(Map<String, Object> update) {
        // Overlapping keys are not rejected here and are applied in HashMap order, unlike
        // Firebase, which throws DatabaseException when one update path lies under another.
        Map<List<String>, Object> writes = new HashMap<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            writes.put(resolve(entry.getKey()), entry.getValue());
        }
        return database.write(writes);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addListener(path, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }

    private List<String> resolve(String pathString) {
        List<String> result = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                result.add(key);
            }
        }
        return Collections.unmodifiableList(result);
    }

    private static void appendDigits(StringBuilder key, long value, int digits) {
        char[] chars = new char[digits];
        for (int i = digits - 1; i >= 0; i--) {
            chars[i] = PUSH_CHARS.charAt((int) (value & 63));
            value >>>= 6;
        }
        key.append(chars);
    }
}
