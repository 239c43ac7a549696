/*
 * Runtime-retained field annotation. value has no default, so every use must supply the check
 * expression.
 */
package com.garnotra.ehome.data.local.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Check {

	/**
	 * sql check expression
	 * 
	 */
	String value();
}
