/*
 * Runtime-retained annotation for classes, not fields. name and execAfterTableCreated are both
 * optional strings that default to empty.
 */
package com.garnotra.ehome.data.local.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {

    /**
     * table name in db
     *
     */
    String name() default "";

    /**
     * 在表格创建完成后执行的sql
     */
    String execAfterTableCreated() default "";


}
