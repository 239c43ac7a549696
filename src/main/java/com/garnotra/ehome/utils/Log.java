/*
 * Thin wrappers over android.util.Log for the error, info, debug and verbose levels; each level
 * has an overload with the fixed tag and one with a caller tag.
 */
package com.garnotra.ehome.utils;

/**
 * 日志工具：统一的标签，一个参数时用默认标签。
 */
public class Log {

    /**
     * Tag used by every one-argument overload, so these lines can be filtered together in logcat.
     */
    public static final String TAG = "ehome";

    public static void e(String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches
        // android.util.Log.
        android.util.Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void v(String msg) {
        android.util.Log.v(TAG, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, String.valueOf(msg));
    }
}
