/*
 * Replacement for ActiveAndroid's Model (no registry serves ActiveAndroid): a row of the subclass's
 * @Table, saved (inserted, or updated by its Id) and deleted through Android's SQLite.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;

public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    public final Long save() {
        String table = ActiveAndroid.tableOf(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : ActiveAndroid.columns(getClass())) {
                put(values, field.getAnnotation(Column.class).name(), field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (mId == null) {
            mId = ActiveAndroid.getDatabase().insert(table, null, values);
        } else {
            ActiveAndroid.getDatabase().update(table, values, "Id=?", new String[]{String.valueOf(mId)});
        }
        return mId;
    }

    public final void delete() {
        ActiveAndroid.getDatabase().delete(ActiveAndroid.tableOf(getClass()), "Id=?", new String[]{String.valueOf(mId)});
    }

    /** Fills this model from the cursor's current row. */
    public final void loadFromCursor(Cursor cursor) throws IllegalAccessException {
        mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        for (Field field : ActiveAndroid.columns(getClass())) {
            int i = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
            if (i < 0 || cursor.isNull(i)) {
                continue;
            }
            Class<?> type = field.getType();
            if (type == String.class) {
                field.set(this, cursor.getString(i));
            } else if (type == byte[].class) {
                field.set(this, cursor.getBlob(i));
            } else if (type == double.class || type == Double.class) {
                field.set(this, cursor.getDouble(i));
            } else if (type == float.class || type == Float.class) {
                field.set(this, cursor.getFloat(i));
            } else if (type == long.class || type == Long.class) {
                field.set(this, cursor.getLong(i));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(this, cursor.getInt(i) != 0);
            } else {
                field.set(this, cursor.getInt(i));
            }
        }
    }

    private static void put(ContentValues values, String name, Object value) {
        if (value == null) {
            values.putNull(name);
        } else if (value instanceof byte[]) {
            values.put(name, (byte[]) value);
        } else if (value instanceof Boolean) {
            values.put(name, (Boolean) value ? 1 : 0);
        } else if (value instanceof Double || value instanceof Float) {
            values.put(name, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(name, ((Number) value).longValue());
        } else {
            // Any other value, including a related Model, is stored as its toString() text,
            // whereas ActiveAndroid stores a related model by its Id and converts types such as
            // Date through serializers.
            values.put(name, value.toString());
        }
    }
}
