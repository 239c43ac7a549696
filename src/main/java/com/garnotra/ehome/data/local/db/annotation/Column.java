/*
 * Runtime-retained field annotation. Both column and defaultValue are optional strings that
 * default to empty, so a bare @Column compiles.
 */
package com.garnotra.ehome.data.local.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Column {

	/**
	 * column name in db table
	 * 
	 */
	String column() default "";

	/**
	 * 默认值
	 */
	String defaultValue() default "";

}
