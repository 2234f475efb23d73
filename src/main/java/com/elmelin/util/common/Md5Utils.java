/*
 * Turns a string into its MD5 digest as lowercase hex: getMd5 calls getMd5Byte, then writes each
 * digest byte as two characters.
 */
package com.elmelin.util.common;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Md5校验类
 */

public class Md5Utils {

    private static final String TAG = "Md5Utils";

    public static byte[] getMd5Byte(String value) {
        byte[] digestByte = new byte[16];
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            md.reset();
            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // across devices.
            md.update(value.getBytes());
            digestByte = md.digest();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, String.format("readFile Error!\te.getMessage:%s", e.getMessage()));
        }
        return digestByte;
    }

    public static final String getMd5(String value) {
        char[] md5String = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            byte[] byteData = getMd5Byte(value);
            int j = byteData.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (byte byte0 : byteData) {
                // The byte is sign-extended to int, so the mask is needed after the shift; byte
                // 0xAB gives 'a' here and 'b' below.
                str[k++] = md5String[byte0 >>> 4 & 0xf];
                str[k++] = md5String[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            // Also reached when value is null, because getBytes throws NullPointerException.
            return null;
        }
    }

}
