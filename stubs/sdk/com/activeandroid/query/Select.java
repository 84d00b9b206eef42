/*
 * Replacement for ActiveAndroid's Select (no registry serves ActiveAndroid): starts a query of a model's rows.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
