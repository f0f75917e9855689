// Stand-in for Firebase Realtime Database (not served by any registry): one in-memory JSON-like
// tree for this process (nested maps; leaves String, Long, Double, Boolean; a null value removes a
// node). Writes apply at once; value listeners and task completions are delivered on the main
// thread. Offline, writes still apply locally and their tasks complete when the database goes
// online again.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private final Map<String, Object> root = new HashMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private final List<TaskCompletionSource<Void>> pendingWrites = new ArrayList<>();
    private boolean online = true;

    private FirebaseDatabase() {
    }

    /**
     * Needs no FirebaseApp, unlike Firebase's getInstance, which throws IllegalStateException when
     * the default app has not been initialized.
     */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    /**
     * The tree lives in this process's memory whether or not persistence is asked for.
     */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public synchronized void goOffline() {
        online = false;
    }

    public synchronized void goOnline() {
        online = true;
        for (TaskCompletionSource<Void> write : pendingWrites) {
            post(() -> write.setResult(null));
        }
        pendingWrites.clear();
    }

    /**
     * Applies all the writes (absolute path → value, null removes) together, then tells every
     * value listener whose value they changed.
     */
    synchronized Task<Void> write(Map<List<String>, Object> writes) {
        Map<List<String>, Object> normalized = new HashMap<>();
        for (Map.Entry<List<String>, Object> write : writes.entrySet()) {
            normalized.put(write.getKey(), normalize(write.getValue()));
        }
        Map<Registration, Object> before = new HashMap<>();
        for (Registration registration : registrations) {
            for (List<String> path : normalized.keySet()) {
                if (related(registration.path, path)) {
                    before.put(registration, read(registration.path));
                }
            }
        }
        for (Map.Entry<List<String>, Object> write : normalized.entrySet()) {
            put(write.getKey(), write.getValue());
        }
        for (Map.Entry<Registration, Object> entry : before.entrySet()) {
            Object after = read(entry.getKey().path);
            if (!Objects.equals(entry.getValue(), after)) {
                deliver(entry.getKey(), after);
            }
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        if (online) {
            post(() -> source.setResult(null));
        } else {
            pendingWrites.add(source);
        }
        return source.getTask();
    }

    /**
     * Delivers the current value at path, then (unless once) again after every change to it.
     */
    synchronized void addListener(List<String> path, ValueEventListener listener, boolean once) {
        Registration registration = new Registration(path, listener, once);
        if (!once) {
            registrations.add(registration);
        }
        deliver(registration, read(path));
    }

    synchronized void removeListener(List<String> path, ValueEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration registration = registrations.get(i);
            if (registration.listener == listener && registration.path.equals(path)) {
                registrations.remove(i);
            }
        }
    }

    private void deliver(Registration registration, Object value) {
        String key = registration.path.isEmpty() ? null : registration.path.get(registration.path.size() - 1);
        DataSnapshot snapshot = new DataSnapshot(key, value);
        post(() -> {
            boolean live;
            synchronized (this) {
                live = registration.once || registrations.contains(registration);
            }
            if (live) {
                registration.listener.onDataChange(snapshot);
            }
        });
    }

    /** A copy of the value at path, or null if there is none. */
    private Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return copy(node);
    }

    @SuppressWarnings("unchecked")
    private void put(List<String> path, Object value) {
        if (path.isEmpty()) {
            root.clear();
            if (value instanceof Map) {
                root.putAll((Map<String, Object>) value);
            }
            return;
        }
        List<Map<String, Object>> parents = new ArrayList<>();
        Map<String, Object> node = root;
        for (String key : path.subList(0, path.size() - 1)) {
            parents.add(node);
            Object next = node.get(key);
            if (!(next instanceof Map)) {
                if (value == null) {
                    return;
                }
                next = new HashMap<String, Object>();
                node.put(key, next);
            }
            node = (Map<String, Object>) next;
        }
        String last = path.get(path.size() - 1);
        if (value == null) {
            node.remove(last);
        } else {
            node.put(last, value);
        }
        // The tree keeps no empty nodes.
        for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
            parents.get(i).remove(path.get(i));
            node = parents.get(i);
        }
    }

    /** Whether one path lies under (or is) the other. */
    private static boolean related(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    /** The stored form of a written value: whole numbers as Long, maps as nodes, null for none. */
    private static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Map) {
            Map<String, Object> node = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(entry.getValue());
                if (child != null) {
                    // Any key type is turned into a string here, unlike Firebase, which throws
                    // DatabaseException for a map whose keys are not strings.
                    node.put(String.valueOf(entry.getKey()), child);
                }
            }
            return node.isEmpty() ? null : node;
        }
        // Lists and plain Java objects end up here, unlike Firebase, which stores a List as a node
        // keyed by index and an object by its getters and public fields.
        throw new DatabaseException("Cannot store a value of type " + value.getClass().getName());
    }

    /** A deep copy: nodes become new HashMaps, leaves are immutable. */
    static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        HashMap<String, Object> node = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            node.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return node;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;
        final boolean once;

        Registration(List<String> path, ValueEventListener listener, boolean once) {
            this.path = path;
            this.listener = listener;
            this.once = once;
        }
    }
}
