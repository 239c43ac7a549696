/*
 * Picks the folder for saved camera pictures, preferring the app's folder on external storage when
 * it is mounted and falling back to internal storage otherwise; createDirectory ensures a path
 * exists.
 */
package com.garnotra.ehome.utils;

import android.content.Context;
import android.os.Environment;

import com.garnotra.ehome.EhomeApplication;

import java.io.File;

/**
 * 存储卡上的目录。
 */
public class SDCardUtil {

    /**
     * 门铃抓拍图片的目录（以分隔符结尾）：有存储卡时在应用的存储卡目录下，否则在应用内部目录下。
     */
    public static String getCamPath() {
        Context context = EhomeApplication.getContextNew();
        File root = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Can still return null, which is handled by the fallback below.
            root = context.getExternalFilesDir(null);
        }
        if (root == null) {
            root = context.getFilesDir();
        }
        // The result ends with a separator, such as ".../files/camera/", so callers can append a
        // file name; the folder itself is not created here.
        return new File(root, "camera").getPath() + File.separator;
    }

    /**
     * 目录已存在或建成时返回 true。
     */
    public static boolean createDirectory(String path) {
        File dir = new File(path);
        // An existing directory returns true without touching the disk; mkdirs returns false when
        // a plain file already occupies the path.
        return dir.isDirectory() || dir.mkdirs();
    }
}
