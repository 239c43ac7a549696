/*
 * Exposes one permission name as Manifest.permission.JPUSH_MESSAGE for code that refers to it.
 */
package com.garnotra.ehome;

public final class Manifest {

    /**
     * 权限定义
     */
    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.garnotra.ehome.permission.JPUSH_MESSAGE";
    }
}
