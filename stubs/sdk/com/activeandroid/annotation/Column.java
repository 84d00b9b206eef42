/*
 * Replacement for ActiveAndroid's @Column (no registry serves ActiveAndroid): marks a field stored in a
 * column of the model's table, optionally indexed.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();

    boolean index() default false;
}
