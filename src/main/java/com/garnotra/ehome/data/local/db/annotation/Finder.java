/*
 * Runtime-retained field annotation with two required strings, targetColumn and valueColumn.
 * Neither has a default.
 */
package com.garnotra.ehome.data.local.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Finder {
    String targetColumn();

    String valueColumn();
}
