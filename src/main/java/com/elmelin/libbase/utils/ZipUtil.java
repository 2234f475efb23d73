/*
 * Zips a file or directory into a sibling ".zip", extracts archives into a folder, and provides
 * recursive delete, file listing and quiet closing. zip hands the source to addEntry, which writes
 * each regular file under a path made of "/" and the source's own name. unzip tries GBK entry
 * names first, then UTF-8, and clears the target folder before each attempt. It rejects any entry
 * that resolves outside that folder.
 */
package com.elmelin.libbase.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.List;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

/**
 * ZIP 工具
 */
public class ZipUtil {

    /**
     * Private so the class is used only through its static methods.
     */
    private ZipUtil() {
    }

    /**
     * 压缩文件或目录
     */
    public static File zip(String srcPathName) {
        // Returns null when the source does not exist, and replaces any existing archive of the
        // same name. An IOException is rethrown unchecked after the streams are closed.
        File srcdir = new File(srcPathName);
        String zipName;
        File file = null;
        if (srcdir.exists()) {
            zipName = srcdir.getName() + ".zip";
            file = new File(srcdir.getParent(), zipName);
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fileOutputStream = null;
            ZipOutputStream zipOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                zipOutputStream = new ZipOutputStream(new BufferedOutputStream(fileOutputStream));
                // For example, "/data/logs" containing a.txt produces "/data/logs.zip" with the
                // entry "/logs/a.txt".
                addEntry("/", srcdir, zipOutputStream);
            } catch (IOException e) {
                throw new RuntimeException(e);
            } finally {
                closeQuietly(zipOutputStream, fileOutputStream);
            }
        }
        return file;
    }

    private static void addEntry(String basePath, File source, ZipOutputStream zipOutputStream) throws IOException {
        // Directories get no entry of their own, so an empty directory does not appear in the
        // archive.
        String entryName = basePath + source.getName();
        if (source.isDirectory()) {
            for (File file : source.listFiles()) {
                addEntry(entryName + "/", file, zipOutputStream);
            }
        } else {
            byte buffer[] = new byte[1024];
            FileInputStream fileInputStream = null;
            BufferedInputStream bufferedInputStream = null;
            try {
                fileInputStream = new FileInputStream(source);
                bufferedInputStream = new BufferedInputStream(fileInputStream, buffer.length);
                zipOutputStream.putNextEntry(new ZipEntry(entryName));
                int count = 0;
                // Copies in 1024-byte chunks. The entry is closed only after its full content has
                // been written.
                while ((count = bufferedInputStream.read(buffer, 0, buffer.length)) != -1) {
                    zipOutputStream.write(buffer, 0, count);
                }
                zipOutputStream.closeEntry();
            } finally {
                closeQuietly(bufferedInputStream, fileInputStream);
            }
        }
    }

    /**
     * 解压文件
     *
     * @param zipFileName 待解压缩的文件
     * @param folderPath  指定解压到的文件夹
     */
    public static void unzip(String zipFileName, String folderPath, boolean autoClearPath) {
        // A failed attempt returns false instead of throwing, which lets the UTF-8 pass run. The
        // exception is thrown only when both passes fail.
        if (!unzip(zipFileName, folderPath, "GBK", autoClearPath)) {
            if (!unzip(zipFileName, folderPath, "UTF-8", autoClearPath)) {
                throw new RuntimeException("Failed to unzip " + zipFileName);
            }
        }
    }

    private static boolean unzip(String zipFileName, String folderPath, String charset, boolean autoClearPath) {
        File file = new File(zipFileName);

        // A missing archive counts as success and leaves the target folder untouched.
        if (!file.exists()) {
            return true;
        }
        // Removes the whole target folder first, which discards its previous contents and any
        // partial output from a failed GBK pass.
        delFile(folderPath);

        ZipFile zipFile = null;
        BufferedOutputStream bufferedOutputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            zipFile = new ZipFile(zipFileName, charset);
            Enumeration emu = zipFile.getEntries();

            while (emu.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) emu.nextElement();
                // 目录条目直接跳过，其下的文件还会被迭代到。
                if (entry.isDirectory()) {
                    continue;
                }
                String name = entry.getName();
                // 去掉条目中的目录部分，只保留文件名
                if (autoClearPath) {
                    // For example, "a/b/c.txt" becomes "c.txt", so same-named files from different
                    // directories overwrite each other.
                    name = name.substring(name.lastIndexOf("/") + 1);
                }
                File file1 = new File(folderPath, name);
                // The canonical-path check rejects names such as "../x" that would escape the
                // target folder.
                if (!isInsideFolder(new File(folderPath, ""), file1)) {
                    throw new IOException("Entry is outside of the target dir: " + entry.getName());
                }
                if (!file1.getParentFile().exists()) {
                    file1.getParentFile().mkdirs();
                }
                file1.delete();
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file1));

                bufferedInputStream = new BufferedInputStream(zipFile.getInputStream(entry));
                byte[] bytes = new byte[1024];
                int len = bufferedInputStream.read(bytes);
                while (len != -1) {
                    bufferedOutputStream.write(bytes, 0, len);
                    len = bufferedInputStream.read(bytes);
                }
                bufferedOutputStream.close();
            }
            zipFile.close();
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(bufferedInputStream, bufferedOutputStream);
        }
        return true;
    }

    private static boolean isInsideFolder(File folder, File target) throws IOException {
        String folderPath = folder.getCanonicalPath();
        // The trailing separator stops "/data/out" from matching "/data/outside".
        if (!folderPath.endsWith(File.separator)) {
            folderPath += File.separator;
        }
        return target.getCanonicalPath().startsWith(folderPath);
    }

    /**
     * 删除文件，可以是文件或文件夹
     * @param delpath
     */
    public static void delFile(String delpath) {
        // Deletes children before the directory itself, because File.delete fails on a non-empty
        // directory. A missing path does nothing.
        File file = new File(delpath);
        if (!file.exists()) {
           return;
        }
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                for (int i = 0; i < listFiles.length; i++) {
                    delFile(listFiles[i].getAbsolutePath());
                }
            }
        }
        file.delete();
    }

    /**
     * 递归获取文件
     * @param delpath
     */
    public static void getFile(String delpath,List<File> list) {
        // Collects only regular files, depth-first. Directories are walked but never added, and a
        // missing path adds nothing.
        File file = new File(delpath);
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                for (int i = 0; i < listFiles.length; i++) {
                    getFile(listFiles[i].getAbsolutePath(),list);
                }
            }
        } else {
            list.add(file);
        }
    }

    /**
     * 关流
     * @param closeables
     */
    public static void closeQuietly(Closeable... closeables) {
        // A null array is ignored, and each element is closed in order.
        if (closeables == null) return;
        for (Closeable closeable : closeables) {
            closeQuietly(closeable);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        // A null argument is skipped. IOException is swallowed, while other exceptions still
        // propagate.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
