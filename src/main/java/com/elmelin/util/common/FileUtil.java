package com.elmelin.util.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elmelin.util.BaseUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's file folders and small file helpers.
 */
public class FileUtil {
    private FileUtil() {
    }

    private static File baseDir() {
        Context context = BaseUtil.getApp();
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    private static String dir(String name) {
        File dir = new File(baseDir(), name);
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtil.e("FileUtil", "create file is failed");
        }
        return dir.getAbsolutePath();
    }

    /**
     * The folder of the app's log files.
     */
    public static String getLogFile() {
        return dir("log");
    }

    /**
     * The folder for data the app keeps (downloaded configurations and the like).
     */
    public static String getStorageDataPath() {
        return dir("data");
    }

    /**
     * The whole file, or null when it cannot be read.
     */
    public static byte[] readFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            LogUtil.e("FileUtil", "readFile: " + e.getMessage());
            return null;
        }
    }

    /**
     * Tells the media scanner about a new file so other apps see it.
     */
    public static void scanFile(Context context, File file) {
        if (context == null || file == null) {
            return;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
