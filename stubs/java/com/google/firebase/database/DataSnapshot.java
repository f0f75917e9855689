// Stand-in for Firebase Realtime Database's DataSnapshot (not served by any registry): an
// unchanging copy of one node of the in-memory tree (FirebaseDatabase) as it was when taken.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public String getKey() {
        return key;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        String childKey = key;
        for (String part : path.split("/")) {
            if (part.isEmpty()) {
                continue;
            }
            node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
            childKey = part;
        }
        return new DataSnapshot(childKey, node);
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    /**
     * Children in key order: keys that are 32-bit integers first, by number, then the others.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            List<String> keys = new ArrayList<>();
            for (Object childKey : ((Map<?, ?>) value).keySet()) {
                keys.add((String) childKey);
            }
            keys.sort(Comparator.comparing((String k) -> intKey(k) == null)
                    .thenComparing(k -> intKey(k) == null ? 0 : intKey(k))
                    .thenComparing(k -> k));
            for (String childKey : keys) {
                children.add(new DataSnapshot(childKey, ((Map<?, ?>) value).get(childKey)));
            }
        }
        return children;
    }

    /**
     * The plain value: String, Long, Double, Boolean, a HashMap for a node, or null.
     */
    public Object getValue() {
        // A node always comes back as a HashMap; Firebase gives a List when the node's keys look
        // like array indices.
        return FirebaseDatabase.copy(value);
    }

    /**
     * The value as the asked class; numbers are converted between Integer, Long, Double and
     * Float. Null for a missing node.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (valueType == Integer.class) {
                return (T) Integer.valueOf(number.intValue());
            } else if (valueType == Long.class) {
                return (T) Long.valueOf(number.longValue());
            } else if (valueType == Double.class) {
                return (T) Double.valueOf(number.doubleValue());
            } else if (valueType == Float.class) {
                return (T) Float.valueOf(number.floatValue());
            }
        }
        Object plain = getValue();
        if (valueType.isInstance(plain)) {
            return (T) plain;
        }
        // Classes of the app's own throw here; Firebase maps a node onto the fields of such a
        // class.
        throw new DatabaseException("Failed to convert a value of type " + value.getClass().getName()
                + " to " + valueType.getName());
    }

    private static Integer intKey(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) {
            return null;
        }
        long number = Long.parseLong(key);
        return number == (int) number ? (int) number : null;
    }
}
