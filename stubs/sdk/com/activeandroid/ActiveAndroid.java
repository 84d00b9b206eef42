/*
 * Replacement for ActiveAndroid (no registry serves it): a small ORM over Android's SQLite. It opens
 * one database (the manifest's AA_DB_NAME meta-data, else "Application.db"), creates each model's table
 * from its @Table/@Column annotations when the model is first used, and runs transactions.
 */
package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {
    private static SQLiteDatabase database;
    private static final Set<Class<?>> created = new HashSet<>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        if (database != null) {
            return;
        }
        // Only AA_DB_NAME is read; ActiveAndroid also reads AA_DB_VERSION and runs its migration
        // scripts on upgrade, which never happens here.
        String name = "Application.db";
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.getString("AA_DB_NAME") != null) {
                name = meta.getString("AA_DB_NAME");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the default name stays
        }
        database = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
    }

    public static synchronized void dispose() {
        if (database != null) {
            database.close();
            database = null;
        }
        created.clear();
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }

    public static SQLiteDatabase getDatabase() {
        if (database == null) {
            throw new IllegalStateException("ActiveAndroid.initialize was not called");
        }
        return database;
    }

    /** The model's table name, its table created on first use. */
    public static synchronized String tableOf(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        if (table == null) {
            throw new IllegalArgumentException(type + " has no @Table");
        }
        // Tables are made on a model's first use here, unlike ActiveAndroid, which creates every
        // model's table when it creates the database.
        if (created.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.name())
                    .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(type)) {
                sql.append(", ").append(field.getAnnotation(Column.class).name()).append(' ')
                        .append(sqlType(field.getType()));
            }
            getDatabase().execSQL(sql.append(')').toString());
            for (Field field : columns(type)) {
                Column column = field.getAnnotation(Column.class);
                if (column.index()) {
                    getDatabase().execSQL("CREATE INDEX IF NOT EXISTS index_" + table.name() + "_" + column.name()
                            + " ON " + table.name() + " (" + column.name() + ")");
                }
            }
        }
        return table.name();
    }

    static java.util.List<Field> columns(Class<?> type) {
        java.util.List<Field> fields = new java.util.ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        if (type == double.class || type == float.class || type == Double.class || type == Float.class) {
            return "REAL";
        }
        return "INTEGER";
    }
}
