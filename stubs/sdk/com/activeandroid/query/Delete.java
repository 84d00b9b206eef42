/*
 * Replacement for ActiveAndroid's Delete (no registry serves ActiveAndroid): deletes a model's rows.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
