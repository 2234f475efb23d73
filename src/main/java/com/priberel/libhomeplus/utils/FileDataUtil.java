/*
 * Appends text to a named file in the root of external storage and checks whether that file holds
 * any content. Both methods first require the storage state to be mounted, and the read method
 * calls the write method with an empty string so the file exists before it is opened.
 */
package com.priberel.libhomeplus.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class FileDataUtil {

    /**
     * Returns false when storage is not mounted, the file cannot be created or an I/O error
     * occurs; otherwise true, including when the text is empty, in which case the file is only
     * created and left unchanged.
     */
    public static boolean writeMemoryData(String fileName, Object data) {
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        //判断SD卡是否已挂载
        if (!sdCardExist) {
            return false;
        } else {
            //存数据到SD卡
            RandomAccessFile out = null;
            try {
                String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();//获取跟目录
                File file = new File(sdDir, fileName);
                if (!file.exists()) {
                    if (!file.createNewFile())
                        return false;
                }
                if (data.toString().length() > 0) {
                    out = new RandomAccessFile(file, "rw");
                    // Seeking to the current length makes each call append after earlier content
                    // instead of overwriting it; the bytes use the platform default charset.
                    out.seek(file.length());
                    out.write(data.toString().getBytes());
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return true;
        }
    }

    public static boolean readMemoryData(String fileName) {
        // An empty string writes nothing but creates the file when it is missing, so the stream
        // below normally opens an existing file.
        writeMemoryData(fileName, "");
        StringBuilder strb = new StringBuilder();
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        //判断SD卡是否已挂载
        if (sdCardExist) {
            //从SD卡读取数据
            String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();//获取跟目录
            File file = new File(sdDir, fileName);
            InputStream stream = null;
            try {
                stream = new FileInputStream(file);
                byte buffer[] = new byte[1024];
                int len = -1;
                while ((len = stream.read(buffer)) != -1) {
                    strb.append(new String(buffer, 0, len));
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (stream != null) {

                        stream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.e(fileName, strb.toString());
        // Returns true when nothing was read: an empty file, unmounted storage or a failed read
        // all count; a file holding "abc" gives length 3 and so false.
        if (strb.length() <= 0) {
            return true;
        }
        return false;
    }

}
