/*
 * Runtime-retained field annotation with one optional string element, column, which defaults to
 * empty.
 */
package com.garnotra.ehome.data.local.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {

	/**
	 * id column name in db table
	 * 
	 */
    String column() default "";
}
