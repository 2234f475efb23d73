/*
 * Decrypts file contents with AES in ECB mode without padding, using one fixed key string for
 * every file. The bytes come either from a File read through FileUtil or from a named file in the
 * iscFiles folder of external storage read by readFileFromSD, and are then passed to decrypt. Each
 * decrypt path logs errors and returns null rather than throwing.
 */
package com.elmelin.wifiupdate.updateutils;

import android.os.Environment;

import com.elmelin.log.download.FileUtil;
import com.elmelin.util.common.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Description： decrypts data encrypted with AES (ECB, no padding)
 */

public class AESUtils {
    private static final String mZipDecyptKey = "elmelin.com";

    private static AESUtils mAESUtils;

    private AESUtils() {
    }

    /**
     * Creates the single instance lazily on the first call; the static methods never use it.
     */
    public static AESUtils getInstance() {
        if (mAESUtils == null) {
            mAESUtils = new AESUtils();
        }
        return mAESUtils;
    }

    public static byte[] decryptFile(File file) {
        try {
            byte[] buffer = FileUtil.readFile(file);
            if (buffer != null) {
                return decrypt(mZipDecyptKey, buffer);
            }
        } catch (Exception e) {
            LogUtil.e("AESUtils", e.getMessage());
        }
        return null;
    }

    public static byte[] decryptFile(String filename) {
        try {
            // When external storage is not mounted, nothing is read and null is returned without
            // logging.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File getTraFile = new File(Environment.getExternalStorageDirectory(),
                        "iscFiles");
                byte[] buffer = readFileFromSD(getTraFile.getAbsolutePath(), filename);
                if (buffer != null) {
                    return decrypt(mZipDecyptKey, buffer);
                }
            }
        } catch (Exception e) {
            LogUtil.e("AESUtils", e.getMessage());
        }
        return null;
    }

    /**
     * Reads the whole file in 1024-byte chunks into a growing buffer, and returns null if the file
     * is missing or any read fails.
     */
    private static byte[] readFileFromSD(String dir, String fileName) {
        byte[] buffer = null;
        File file = new File(dir, fileName);
        if (!file.exists()) {
            return null;
        }
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
             FileInputStream fis = new FileInputStream(file)) {
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            buffer = bos.toByteArray();
        } catch (Exception e) {
            return null;
        }
        return buffer;
    }

    public static byte[] decrypt(String password, byte[] buffer) {
        try {
            // The key bytes are the UTF-8 encoding of password.
            SecretKeySpec key = new SecretKeySpec(password.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");

            cipher.init(Cipher.DECRYPT_MODE, key);

            // With NoPadding, the input length must be a multiple of the 16-byte AES block, for
            // example 32 or 48 bytes; otherwise doFinal throws and null is returned.
            return cipher.doFinal(buffer);

        } catch (Exception e) {
            LogUtil.e("AESUtils", e.getMessage());
        }
        return null;
    }
}
