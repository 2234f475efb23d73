/*
 * Stores UTF-8 text per key as a file named after the key's hashCode inside one folder of the app
 * cache directory, with one shared instance per folder and count limit. Each successful put writes
 * its file and then trims the folder back to maxCount by deleting the files modified longest ago.
 * Reads give null for a missing or unreadable file. Instance methods are synchronized on the
 * instance and get is synchronized on the class, so concurrent callers asking for the same folder
 * and limit receive one object.
 */
package com.elmelin.util.common;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * A named text cache on disk (one file per key in the app's cache folder). When more than the
 * allowed number of entries are stored, the oldest are removed.
 */
public class ACache {
    private static final int DEFAULT_MAX_COUNT = Integer.MAX_VALUE;
    /**
     * Keyed by the folder's absolute path plus "#" and the count, so the same name with a
     * different maxCount gives a second instance over the same folder.
     */
    private static final Map<String, ACache> INSTANCES = new HashMap<>();

    private final File dir;
    private final int maxCount;

    private ACache(File dir, int maxCount) {
        this.dir = dir;
        this.maxCount = maxCount;
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static ACache get(Context context, String cacheName) {
        return get(context, cacheName, DEFAULT_MAX_COUNT);
    }

    public static synchronized ACache get(Context context, String cacheName, int maxCount) {
        File dir = new File(context.getCacheDir(), cacheName);
        String key = dir.getAbsolutePath() + "#" + maxCount;
        ACache cache = INSTANCES.get(key);
        if (cache == null) {
            cache = new ACache(dir, maxCount);
            INSTANCES.put(key, cache);
        }
        return cache;
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public synchronized void put(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        try (OutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed write is logged and returns before the trim, so the folder is left as it
            // was.
            LogUtil.e("ACache", "put failed: " + e.getMessage());
            return;
        }
        trim();
    }

    /**
     * The stored text, or null.
     */
    public synchronized String getAsString(String key) {
        File file = file(key);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from file.length(), and the loop keeps reading because one read
            // may return fewer bytes than asked. If the stream ends early, only the bytes already
            // read are decoded.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public String getString(String key) {
        return getAsString(key);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public synchronized boolean remove(String key) {
        return file(key).delete();
    }

    public synchronized void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private void trim() {
        File[] files = dir.listFiles();
        // Nothing is deleted while the file count is within maxCount, and with the default of
        // Integer.MAX_VALUE this never trims.
        if (files == null || files.length <= maxCount) {
            return;
        }
        // Sorting oldest modification first lets the loop delete the first files.length - maxCount
        // entries. For example, 12 files with maxCount 10 lose the 2 oldest.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length - maxCount; i++) {
            files[i].delete();
        }
    }
}
