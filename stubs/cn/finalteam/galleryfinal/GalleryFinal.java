/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal), the photo picker library. There is no
 * picker or camera screen here: picking from the gallery and "taking" a photo both hand back the
 * newest picture file in the device's pictures folder (Environment.DIRECTORY_PICTURES, searched
 * with its sub-folders), or report a failure when that folder holds none.
 */
package cn.finalteam.galleryfinal;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        deliver(requestCode, callback);
    }

    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        deliver(requestCode, callback);
    }

    private static void deliver(int requestCode, OnHanlderResultCallback callback) {
        if (callback == null) {
            return;
        }
        File picture = newestPicture(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        if (picture == null) {
            callback.onHanlderFailure(requestCode, "没有找到图片");
            return;
        }
        PhotoInfo photoInfo = new PhotoInfo();
        photoInfo.setPhotoPath(picture.getAbsolutePath());
        List<PhotoInfo> resultList = new ArrayList<>();
        resultList.add(photoInfo);
        callback.onHanlderSuccess(requestCode, resultList);
    }

    private static File newestPicture(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return null;
        }
        File newest = null;
        for (File file : files) {
            File candidate = file.isDirectory() ? newestPicture(file) : (isPicture(file) ? file : null);
            if (candidate != null && (newest == null || candidate.lastModified() > newest.lastModified())) {
                newest = candidate;
            }
        }
        return newest;
    }

    private static boolean isPicture(File file) {
        String name = file.getName().toLowerCase(Locale.US);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp");
    }
}
