package com.elmelin.libjsbridge.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.elmelin.libjsbridge.bean.WebAppInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okio.BufferedSource;
import okio.Okio;

public class WebAppUtil {

    public static WebAppInfo getWebAppInfo(Context context, String webAppId) {
        File externalFilesDir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available.
        if (externalFilesDir != null) {
            String format = MessageFormat.format("SgWebApp/{0}/sgproperties.json", webAppId);
            File file = new File(externalFilesDir, format);
            // A missing file, a directory in its place, or a read or JSON failure all yield null,
            // so callers must treat null as "no info".
            if (file.exists() && !file.isDirectory()) {
                // 存在
                try {
                    BufferedSource bufferedSource = Okio.buffer(Okio.source(file));
                    String jsonString = bufferedSource.readString(StandardCharsets.UTF_8);
                    return JSON.parseObject(jsonString, WebAppInfo.class);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    public static String getLocalWebAppPath(Context context, String webAppId) {
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir != null) {
            String format = MessageFormat.format("SgWebApp/{0}/", webAppId);
            File file = new File(externalFilesDir, format);
            // File drops the trailing separator, so for id abc the result ends in SgWebApp/abc
            // with no closing slash.
            return file.getAbsolutePath();
        }
        return "";
    }

    public static String getLocalWebAppUrl(Context context, String webAppId) {
        return "file://" + getLocalWebAppPath(context, webAppId) + "/";
    }

    public static boolean deleteLocalWebAppPath(Context context, String webAppId) {
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir != null) {
            File file = new File(externalFilesDir, MessageFormat.format("SgWebApp/{0}", webAppId));
            if (!file.exists()) {
                return false;
            }
            deleteFile(file);
            // True only means the folder existed when deletion started; the results of the
            // individual deletes are not checked.
            return true;
        }
        return false;
    }

    public static void deleteFile(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }
        // Children are deleted first because File.delete fails on a non-empty directory. listFiles
        // returns null on an I/O error, in which case only the final delete is attempted.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
        }
        file.delete();
    }

    public static void deleteFile(String sPath) {
        File file = new File(sPath);
        deleteFile(file);
    }

    /**
     * Returns false when the package cannot be read or extracted in full (a truncated download),
     * so the caller does not take the partial tree for the package.
     */
    public static boolean unZip(String path, String toPath) {
        byte[] buffer = new byte[1024];
        File file = new File(toPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(path));
            ZipEntry zipEntry = zipInputStream.getNextEntry();
            while (zipEntry != null) {
                String fileName = zipEntry.getName();

                // Example: toPath /data/app with entry ../x resolves to /data/x, which fails the
                // prefix test below and is skipped. The separator in the prefix also rejects a
                // sibling such as /data/app2, and an entry resolving to the target folder itself.
                File file1 = new File(toPath + File.separator + fileName);

                // skip entries that would be written outside the target directory
                if (!file1.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
                    zipEntry = zipInputStream.getNextEntry();
                    continue;
                }

                if (zipEntry.isDirectory()) {
                    file1.mkdirs();
                } else {
                    File parent = file1.getParentFile();
                    // Parent folders are created on demand because an archive may list a file
                    // before, or without, its directory entry.
                    new File(parent.getPath()).mkdirs();
                    FileOutputStream fileOutputStream = new FileOutputStream(file1);
                    // read returns -1 at the end of the current entry, not the whole archive, so
                    // this loop copies exactly one file in 1024-byte chunks.
                    int len = zipInputStream.read(buffer);
                    while (len != -1) {
                        fileOutputStream.write(buffer, 0, len);
                        len = zipInputStream.read(buffer);
                    }

                    fileOutputStream.close();
                }
                // getNextEntry closes the current entry before advancing; null marks the end of
                // the archive.
                zipEntry = zipInputStream.getNextEntry();
            }
            zipInputStream.closeEntry();
            zipInputStream.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
