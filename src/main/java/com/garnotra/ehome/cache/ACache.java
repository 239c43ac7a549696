/*
 * Keeps one ACache per directory path in instances, so every caller using the same cache name
 * shares one object, whose synchronized read and write methods serialise access to that folder.
 * Each put writes the whole file in one go. getAsString reads it back, checks the deadline and
 * strips the first line.
 */
package com.garnotra.ehome.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存：每个缓存名是 cache 目录下的一个文件夹，每个 key 一个文件。
 * 文件第一行是过期时刻（毫秒，0 表示不过期），其后是内容；过期的条目读取时删除。
 */
public class ACache {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Keyed by absolute path and guarded by its own lock in get.
     */
    private static final Map<String, ACache> instances = new HashMap<>();

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    public static ACache get(Context ctx, String cacheName) {
        File dir = new File(ctx.getCacheDir(), cacheName);
        synchronized (instances) {
            ACache cache = instances.get(dir.getAbsolutePath());
            if (cache == null) {
                cache = new ACache(dir);
                instances.put(dir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    /**
     * 保存字符串，不过期
     */
    public void put(String key, String value) {
        write(key, 0, value);
    }

    /**
     * 保存字符串，saveTime 秒后过期
     */
    public void put(String key, String value, int saveTime) {
        // 1000L keeps the multiplication in long arithmetic; e.g. saveTime 60 gives a deadline 60
        // 000 ms from now.
        write(key, System.currentTimeMillis() + saveTime * 1000L, value);
    }

    /**
     * @return 缓存的字符串；没有或已过期时返回 null
     */
    public synchronized String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        // Reads the whole file, looping because read may return fewer bytes than requested.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } catch (IOException e) {
            return null;
        }
        String content = new String(data, UTF_8);
        int newline = content.indexOf('\n');
        // A file with no header line, or with a non-numeric header, counts as missing.
        if (newline < 0) {
            return null;
        }
        long deadline;
        try {
            deadline = Long.parseLong(content.substring(0, newline));
        } catch (NumberFormatException e) {
            return null;
        }
        // An expired file is deleted on read, so later calls find no file.
        if (deadline != 0 && System.currentTimeMillis() > deadline) {
            file.delete();
            return null;
        }
        return content.substring(newline + 1);
    }

    private synchronized void write(String key, long deadline, String value) {
        // A null value is ignored and leaves any earlier entry unchanged.
        if (value == null) {
            return;
        }
        cacheDir.mkdirs();
        // FileOutputStream truncates the file, so a put replaces the old entry.
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write((deadline + "\n" + value).getBytes(UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File file(String key) {
        // The file name is the key's hash code in decimal, e.g. key "a" is stored as file "97".
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }
}
