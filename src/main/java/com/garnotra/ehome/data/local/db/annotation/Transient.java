/*
 * Runtime-retained field marker with no elements, so reflection can only test whether it is
 * present.
 */
package com.garnotra.ehome.data.local.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Transient {
}
