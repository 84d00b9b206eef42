/*
 * Replacement for ActiveAndroid's Update (no registry serves ActiveAndroid): UPDATE table SET ... WHERE ...,
 * with the values bound as arguments.
 */
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Update {
    private final Class<? extends Model> table;

    public Update(Class<? extends Model> table) {
        this.table = table;
    }

    public Set set(String set, Object... args) {
        return new Set(set, args);
    }

    public final class Set {
        private final String set;
        private String where;
        private final List<Object> args = new ArrayList<>();

        Set(String set, Object[] args) {
            this.set = set;
            this.args.addAll(Arrays.asList(args));
        }

        public Set where(String where, Object... args) {
            this.where = where;
            // In this stub a second where call adds its arguments after the earlier ones, unlike
            // ActiveAndroid, which clears them first.
            this.args.addAll(Arrays.asList(args));
            return this;
        }

        public void execute() {
            String sql = "UPDATE " + ActiveAndroid.tableOf(table) + " SET " + set + (where == null ? "" : " WHERE " + where);
            ActiveAndroid.getDatabase().execSQL(sql, From.bindable(args));
        }
    }
}
