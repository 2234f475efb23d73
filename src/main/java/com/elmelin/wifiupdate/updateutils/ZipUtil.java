/*
 * Packs a file or folder tree into a zip beside it, and unpacks zips into a folder, deleting that
 * folder first. unzip tries GBK entry names first and then UTF-8, and the private worker skips
 * entries whose resolved path leaves the target folder. delFile, getFile and closeQuietly are
 * recursive and stream helpers used here and callable elsewhere.
 */
package com.elmelin.wifiupdate.updateutils;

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

public class ZipUtil {

    private ZipUtil() {}

    /**
     * 所谓压缩，只不过是将多个文件和文件夹复制到一个ZipOutputStream对象中即可。
     */
    public static File zip(String srcFile) {
        // Returns null when srcFile does not exist; otherwise the archive is written as <name>.zip
        // in the same parent folder, replacing any earlier one.
        File srcdir = new File(srcFile);
        File zipFile = null;
        if (srcdir.exists()) {

            String zipFileName = srcdir.getName() + ".zip"; //压缩包的名字。比如：myMan.zip
            zipFile = new File(srcdir.getParent(), zipFileName);
            //如果压缩包已经存在，则先删除压缩包，再重新创建
            if (zipFile.exists()) {
                zipFile.delete();
            }
            BufferedOutputStream bos = null;
            ZipOutputStream zos = null;
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(zipFile);
                bos = new BufferedOutputStream(fos);
                zos = new ZipOutputStream(bos);

                // Zipping folder /sdcard/fw holding a.bin gives the entry name "/fw/a.bin".
                addEntry("/", srcdir, zos); //条目名以“/”开头，文件夹名字之后以“/”作为分隔符
            } catch (IOException e) {
                throw new RuntimeException(e);
            } finally {
                // zos is closed first, which finishes the archive and closes the streams it wraps;
                // closing fos again afterwards is quiet.
                closeQuietly(zos, fos);
            }
        }
        return zipFile;
    }

    //递归将子文件夹添加到压缩包
    private static void addEntry(String base, File srcFile, ZipOutputStream zos) throws IOException {
        // Folders get no entry of their own, only their files do, so an empty folder leaves
        // nothing in the archive.
        String fileName = base + srcFile.getName(); //压缩包中的条目名
        if (srcFile.isDirectory()) { //文件夹，递归调用addEntry
            File[] files = srcFile.listFiles();
            for (File file : files) {
                addEntry(fileName + "/", file, zos);
            }
        } else { //文件，直接写入压缩包
            byte[] buf = new byte[1024];
            BufferedInputStream bis = null;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(srcFile);
                bis = new BufferedInputStream(fis, buf.length);
                int len = 0;
                zos.putNextEntry(new ZipEntry(fileName));
                while ((len = bis.read(buf, 0, buf.length)) != -1) {
                    zos.write(buf, 0, len);
                }
                zos.closeEntry();
            } finally {
                closeQuietly(bis, fis);
            }
        }
    }

    /**
     * 解压zip文件，isSave为true时去掉条目中的目录路径
     * Returns false when neither charset unzips it.
     */
    public static boolean unzip(String filePath, String savePath, boolean isSave) {
        //zip的文件名可能存在中文或括号等特殊符号，先尝试GBK编码去解压
        //如果不能成功解压，则用UTF-8编码再解压zip文件

        boolean success = unzip(filePath, savePath, "GBK", isSave);
        // Each attempt deletes savePath before writing, so the UTF-8 retry starts from an empty
        // folder.
        if (!success) {
            success = unzip(filePath, savePath, "UTF-8", isSave);
        }
        return success;
    }


    /**
     * Returns false on any exception, which makes the public unzip retry with the other charset.
     */
    private static boolean unzip(String filePath, String savePath, String encode, boolean isSave) {
        File target = new File(filePath);
        if (!target.exists()) {
            return true;
        }
        // The whole savePath is deleted before extraction, so files left there by an earlier run
        // are gone.
        delFile(savePath);
        ZipFile zipFile = null;
        BufferedInputStream is = null;
        BufferedOutputStream os = null;
        try {
            zipFile = new ZipFile(filePath, encode);
            Enumeration<?> enumeration = zipFile.getEntries();

            // Canonical form with a trailing separator, so a sibling folder such as "out2" cannot
            // pass a prefix test meant for "out".
            String saveDir = new File(savePath).getCanonicalPath() + File.separator;
            ZipEntry zipEntry = null;
            while (enumeration.hasMoreElements()) {
                zipEntry = (ZipEntry) enumeration.nextElement();
                String fileName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    continue;
                }
                if (isSave) {
                    // With isSave, "fw/bin/a.bin" becomes "a.bin"; files with the same name from
                    // different folders then overwrite each other, the last one read winning.
                    fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
                }
                File file = new File(savePath, fileName);
                // An entry such as "../x.bin" resolves outside saveDir and is skipped rather than
                // written.
                if (!file.getCanonicalPath().startsWith(saveDir)) {
                    continue;
                }
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                //如果文件已经存在，先删除
                file.delete();
                os = new BufferedOutputStream(new FileOutputStream(file));
                is = new BufferedInputStream(zipFile.getInputStream(zipEntry));

                byte[] buf = new byte[1024];
                int len = is.read(buf);
                while (len != -1) {
                    os.write(buf, 0, len);
                    len = is.read(buf);
                }
                os.close();
            }

            zipFile.close();
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(is, os);
        }

        return true;
    }

    /**
     * 删除文件和文件夹
     */
    public static void delFile(String filePath) {
        // Children are deleted before their folder, since File.delete does not remove a folder
        // that still has contents.
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (null != files && files.length > 0) {
                for (File item : files) {
                    delFile(item.getAbsolutePath());
                }
            }
        }
        file.delete();
    }

    /**
     * 获取所有的文件（过滤文件夹）
     */
    public static void getFile(String filePath, List<File> filelist) {
        // Appends every file under filePath, depth first, to filelist; folders themselves are
        // never added, and a missing path adds nothing.
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (null != files && files.length > 0) {
                for (File item : files) {
                    getFile(item.getAbsolutePath(), filelist);
                }
            }
        } else {
            filelist.add(file);
        }
    }


    /**
     * 关闭流
     */
    public static void closeQuietly(Closeable... closeables) {
        // Closes each stream in the order given; a null array or null element is skipped.
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            closeQuietly(closeable);
        }
    }

    /**
     * 关闭流
     */
    public static void closeQuietly(Closeable closeable) {
        // An IOException on close is swallowed so cleanup in finally blocks never throws.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
}
