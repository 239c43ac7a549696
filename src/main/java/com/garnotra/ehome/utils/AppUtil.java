/*
 * Reads this app's version name from the PackageManager.
 */
package com.garnotra.ehome.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppUtil {

    /**
     * 当前应用的版本名（清单里的 versionName），取不到时为空串。
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package lookup throws NameNotFoundException, it returns an empty string
            // rather than null.
            return "";
        }
    }
}
