/*
 * Runtime-retained field annotation. column is optional, while foreign has no default and must be
 * given on every use.
 */
package com.garnotra.ehome.data.local.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Foreign {

	/**
	 * column name in db table
	 * 
	 */
	String column() default "";

	String foreign();

}
