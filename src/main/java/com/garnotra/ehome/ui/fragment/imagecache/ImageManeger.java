/*
 * Three-level bitmap cache. getBitmap checks memory, then a cached file named by the MD5 of the
 * address. Only when that file is missing does it download into a temporary file and rename it
 * into place. The file is then decoded and the bitmap added to memory. Any failure returns null. A
 * file that cannot be decoded is deleted, so the next call downloads it again.
 */
package com.garnotra.ehome.ui.fragment.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 图片缓存：内存（LruCache）、磁盘（cache/images，文件名为地址的 MD5），都没有再下载。
 * getBitmap 会访问网络，须在子线程调用。
 */
public class ImageManeger {

    private static ImageManeger instance;

    private final LruCache<String, Bitmap> memory;
    private final File dir;

    private ImageManeger(Context context) {
        // 八分之一的可用内存
        int size = (int) (Runtime.getRuntime().maxMemory() / 8);
        memory = new LruCache<String, Bitmap>(size) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counted in bytes to match the byte budget above.
                return value.getByteCount();
            }
        };
        // Only the directory is kept, not the Context.
        dir = new File(context.getApplicationContext().getCacheDir(), "images");
    }

    /**
     * synchronized, so only one instance is created; the first caller's context fixes the
     * directory.
     */
    public static synchronized ImageManeger getInstance(Context context) {
        if (instance == null) {
            instance = new ImageManeger(context);
        }
        return instance;
    }

    /**
     * 取不到时返回 null。
     */
    public Bitmap getBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bitmap bitmap = memory.get(url);
        if (bitmap != null) {
            return bitmap;
        }
        File file = new File(dir, md5(url));
        // The && short-circuits, so a download happens only when no cached file exists.
        if (!file.exists() && !download(url, file)) {
            return null;
        }
        bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap != null) {
            memory.put(url, bitmap);
        } else {
            // A corrupt file is removed so the next call downloads again instead of failing every
            // time.
            file.delete();
        }
        return bitmap;
    }

    private boolean download(String url, File file) {
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // The thread id in the name keeps concurrent downloads of the same address in separate
        // files, and a partial file never appears under the final name.
        File part = new File(dir, file.getName() + "." + Thread.currentThread().getId() + ".tmp");
        try {
            URLConnection connection = new URL(url).openConnection();
            // Times out after 10 s when connecting and 15 s when reading.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            // try-with-resources closes both streams before the rename below.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            // Success if this rename worked or another thread's file already sits there; the
            // delete then removes a leftover temporary file, and does nothing after a rename that
            // succeeded.
            boolean ok = part.renameTo(file) || file.exists();
            part.delete();
            return ok;
        } catch (IOException e) {
            part.delete();
            return false;
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            // Signum 1 keeps the number positive, and %032x pads with leading zeros so every name
            // is 32 hex characters long.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Fallback name is the decimal hash code, which may be negative, for example "-42".
            return String.valueOf(text.hashCode());
        }
    }
}
