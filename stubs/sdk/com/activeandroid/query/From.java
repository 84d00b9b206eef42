/*
 * Replacement for ActiveAndroid's From (no registry serves ActiveAndroid): the WHERE, ORDER BY and LIMIT
 * of a Select or Delete, run on Android's SQLite with the arguments bound.
 */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class From {
    private final Class<? extends Model> table;
    private final boolean delete;
    private String where;
    private String orderBy;
    private String limit;
    private final List<Object> args = new ArrayList<>();

    From(Class<? extends Model> table, boolean delete) {
        this.table = table;
        this.delete = delete;
    }

    public From where(String where, Object... args) {
        this.where = where;
        this.args.addAll(Arrays.asList(args));
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        this.limit = String.valueOf(limit);
        return this;
    }

    public <T extends Model> List<T> execute() {
        String tail = ActiveAndroid.tableOf(table) + (where == null ? "" : " WHERE " + where);
        if (delete) {
            ActiveAndroid.getDatabase().execSQL("DELETE FROM " + tail, bindable(args));
            return new ArrayList<>();
        }
        String sql = "SELECT * FROM " + tail + (orderBy == null ? "" : " ORDER BY " + orderBy)
                + (limit == null ? "" : " LIMIT " + limit);
        String[] selection = new String[args.size()];
        for (int i = 0; i < selection.length; i++) {
            Object arg = args.get(i);
            selection[i] = arg instanceof Boolean ? ((Boolean) arg ? "1" : "0") : String.valueOf(arg);
        }
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = ActiveAndroid.getDatabase().rawQuery(sql, selection)) {
            while (cursor.moveToNext()) {
                // Each row becomes a new instance here, whereas ActiveAndroid returns the instance
                // it has cached for an Id it has already loaded.
                @SuppressWarnings("unchecked")
                T row = (T) table.newInstance();
                row.loadFromCursor(cursor);
                rows.add(row);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    public <T extends Model> T executeSingle() {
        limit = "1";
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }

    static Object[] bindable(List<Object> args) {
        Object[] out = new Object[args.size()];
        for (int i = 0; i < out.length; i++) {
            Object arg = args.get(i);
            out[i] = arg instanceof Boolean ? ((Boolean) arg ? 1 : 0) : arg;
        }
        return out;
    }
}
