// Stand-in for ActiveAndroid's Model (not served by any registry): a row of the SQLite table named
// by the subclass's @Table, with an "Id" INTEGER PRIMARY KEY AUTOINCREMENT and one column per
// @Column field (found by reflection): String and enum (by name) as TEXT; int, long and boolean
// (1/0) as INTEGER.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    /**
     * Inserts the row the first time, then updates it by Id. Returns the Id.
     */
    public final Long save() {
        ContentValues values = new ContentValues();
        for (Field field : columnFields(getClass())) {
            String column = field.getAnnotation(Column.class).name();
            Object value = read(field);
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof String) {
                values.put(column, (String) value);
            } else if (value instanceof Boolean) {
                values.put(column, (Boolean) value ? 1L : 0L);
            } else if (value instanceof Integer || value instanceof Long) {
                values.put(column, ((Number) value).longValue());
            } else if (value instanceof Enum) {
                values.put(column, ((Enum<?>) value).name());
            } else {
                // Other field types, such as double, Date or a referenced Model, throw here;
                // ActiveAndroid stores them through type serializers or as the referenced row's
                // Id.
                throw new IllegalArgumentException("Unsupported column type: " + field);
            }
        }
        String table = tableName(getClass());
        if (mId == null) {
            // insertOrThrow raises SQLException when the insert fails, such as on a UNIQUE clash
            // under FAIL; ActiveAndroid's save uses insert, which gives back -1 as the Id instead.
            mId = ActiveAndroid.getDatabase().insertOrThrow(table, null, values);
        } else {
            ActiveAndroid.getDatabase().update(table, values, "Id = ?", new String[]{mId.toString()});
        }
        return mId;
    }

    public final void delete() {
        if (mId != null) {
            ActiveAndroid.getDatabase().delete(tableName(getClass()), "Id = ?", new String[]{mId.toString()});
        }
    }

    /**
     * Fills this object from the cursor's current row.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void loadFromCursor(Cursor cursor) {
        mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        for (Field field : columnFields(getClass())) {
            int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
            if (index < 0 || (cursor.isNull(index) && field.getType().isPrimitive())) {
                continue;
            }
            Class<?> type = field.getType();
            Object value;
            if (cursor.isNull(index)) {
                value = null;
            } else if (type == String.class) {
                value = cursor.getString(index);
            } else if (type == int.class || type == Integer.class) {
                value = cursor.getInt(index);
            } else if (type == long.class || type == Long.class) {
                value = cursor.getLong(index);
            } else if (type == boolean.class || type == Boolean.class) {
                value = cursor.getLong(index) != 0;
            } else if (type.isEnum()) {
                value = Enum.valueOf((Class) type, cursor.getString(index));
            } else {
                throw new IllegalArgumentException("Unsupported column type: " + field);
            }
            try {
                field.set(this, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static String createTableSql(Class<? extends Model> type) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(tableName(type))
                .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columnFields(type)) {
            Column column = field.getAnnotation(Column.class);
            sql.append(", ").append(column.name()).append(' ').append(sqlType(field.getType()));
            if (column.unique()) {
                sql.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict().name());
            }
        }
        return sql.append(')').toString();
    }

    private static String tableName(Class<?> type) {
        return type.getAnnotation(Table.class).name();
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type.isEnum()) {
            return "TEXT";
        } else if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        throw new IllegalArgumentException("Unsupported column type: " + type);
    }

    /** The @Column fields of the class and its superclasses up to Model, superclasses first. */
    private static List<Field> columnFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        if (type != Model.class && type.getSuperclass() != null) {
            fields.addAll(columnFields(type.getSuperclass()));
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private Object read(Field field) {
        try {
            return field.get(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
