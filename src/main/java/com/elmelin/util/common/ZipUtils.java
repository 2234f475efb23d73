/*
 * Zips a directory tree into one archive file, and deletes directory trees. compressToZip checks
 * the input and names the output, then passes the open ZipOutputStream to writeZip, which recurses
 * through folders and writes one entry per regular file. Write failures surface as
 * RuntimeException, while deleteDir reports failure through its return value.
 */
package com.elmelin.util.common;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * zip工具类
 */
public class ZipUtils {

    /**
     * 压缩zip
     * @param inputFileName 要压缩的文件夹
     * @param outputPath zip保存路径
     * @param outputName zip文件名 test.zip 可不传入后缀
     */
    public static void compressToZip(String inputFileName, String outputPath, String outputName){
        File input = new File(inputFileName);
        // Nothing is written when the input does not exist or lists no children.
        if (input.exists() == false || input.list().length <=0){
            return;
        }
        File path = new File(outputPath);
        if (path.exists() == false){
            path.mkdirs();
        }
        // An empty name stops here, after the output directory may already have been created. A
        // name without a dot gets .zip appended, so test becomes test.zip while backup.tar is kept
        // as is.
        if (TextUtils.isEmpty(outputName)){
            return;
        }else {
            if (outputName.contains(".") == false){
                outputName = outputName+".zip";
            }
        }
        File output = new File(path + File.separator + outputName);
        try {
            // An existing archive is replaced. An IOException here is only printed, and writing
            // still goes ahead.
            if (output.exists()){
                output.delete();
            }
            output.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Starting writeZip with an empty parent path makes every entry begin with the input
        // folder's own name, so a folder logs holding a.txt gives the entry logs/a.txt, built with
        // the platform separator.
        try (ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(output))) {
            // 生成压缩文件
            writeZip(input, "", zipOut);
        }catch (Exception e){
            e.printStackTrace();
            // The new exception keeps the caught exception's message, but takes that exception's
            // cause rather than the exception itself.
            throw new RuntimeException(e.getMessage(), e.getCause());
        }
    }

    /**
     * 压缩zip
     *
     * @param input  要压缩的文件夹
     * @param parenPath 压缩文件名
     * @param zipOut   压缩输出流
     */
    public static void writeZip(File input, String parenPath, ZipOutputStream zipOut) {
        if (input.isDirectory()) {
            // 获取压缩文件名
            String zipFileName = parenPath + input.getName() + File.separator;
            // 获取该文件夹下的所有文件(包括文件夹×
            File[] zipFileLists = input.listFiles();
            // 递归调用
            for (File zipFileList : zipFileLists) {
                writeZip(zipFileList, zipFileName, zipOut);
            }
        } else {
            try (BufferedInputStream bins = new BufferedInputStream(new FileInputStream(input))) {
                zipOut.putNextEntry(new ZipEntry(parenPath + input.getName()));
                int length = 0;
                // Copies the file into the current entry in 10 KB chunks.
                byte[] b = new byte[10 * 1024];
                while ((length = bins.read(b, 0, b.length)) != -1) {
                    zipOut.write(b, 0, length);
                    zipOut.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e.getMessage(), e.getCause());
            }
        }
    }

    /**
     * 删除整个目录
     * @param dir
     * @return
     */
    public static boolean deleteDir(File dir) {
        // Deletes children depth-first and returns false at the first failure, leaving the
        // remaining items in place; a plain file is simply deleted.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i=0; i<children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
}
