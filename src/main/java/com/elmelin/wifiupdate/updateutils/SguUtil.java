/*
 * Validates an update package file and extracts the application name and code it carries. The
 * whole file is read into memory. Its first 64 bytes are a header holding marker text, the length
 * of the first encrypted block and two CRC32 values. Each of the two encrypted blocks that follow
 * is AES-decrypted with a fixed key and checked against its header CRC. The first block yields the
 * name after "APP=", and the second yields a CRC, a length and the code bytes after "CODE=", whose
 * CRC is checked last; a failed check returns null.
 */
package com.elmelin.wifiupdate.updateutils;

import android.text.TextUtils;

import com.elmelin.util.common.HexUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okio.BufferedSource;
import okio.Okio;

public class SguUtil {
    public static final String AES_KEY = "sdkjsdkj12987391";

    public static class SguInfo {
        private byte[] fileCode;
        private String fileName;

        public byte[] getFileCode() {
            return fileCode;
        }

        public void setFileCode(byte[] fileCode) {
            this.fileCode = fileCode;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
    }

    /**
     * check the sgu file
     *
     * @param file sgu file
     * @return null=incorrect
     */
    public static SguInfo checkSguFile(File file) {
        SguInfo file_info = new SguInfo();

        byte[] file_data;
        try {
            BufferedSource source = Okio.buffer(Okio.source(file));
            file_data = source.readByteArray();//get the file_data from the sgu file
        } catch (Exception e) {
            return null;
        }

        byte[] top_0_64 = new byte[64];
        System.arraycopy(file_data, 0, top_0_64, 0, 64);
        String file_info_head = new String(top_0_64, StandardCharsets.UTF_8);

        // The three marker substrings may appear anywhere in the 64 header bytes; they are not
        // checked at fixed positions.
        if (!file_info_head.contains("Sungrow") || !file_info_head.contains("IAP") || !file_info_head.contains("2")) // 验证这个文件是不是固件包
            return null;

        byte[] offset26 = new byte[4]; // app.sgu encrypt_data_1
        System.arraycopy(file_data, 26, offset26, 0, 4);
        // Bytes 26 to 29 hold the block length in little-endian order; for example, 00 02 00 00
        // gives 512.
        int encrypt_data_1_length = convertLen(offset26);

        byte[] offset32 = new byte[4]; // check encrypt_data_1
        System.arraycopy(file_data, 32, offset32, 0, 4);
        // The CRC bytes at 32 to 35 are read big-endian through their hex text; for example, 12 34
        // 56 78 gives 0x12345678, which compares directly with the value from CRC32.getValue.
        long encrypt_data_1_crc = Long.valueOf(HexUtil.bytesToHexString(offset32), 16);

        byte[] offset38 = new byte[4]; // check encrypt_data_2
        System.arraycopy(file_data, 38, offset38, 0, 4);
        long encrypt_data_2_crc = Long.valueOf(HexUtil.bytesToHexString(offset38), 16);

        byte[] encrypt_data_1 = new byte[encrypt_data_1_length]; // app.sgu encrypt_data_1 data
        // The first block starts right after the 64-byte header.
        System.arraycopy(file_data, 64, encrypt_data_1, 0, encrypt_data_1_length);
        byte[] check_encrypt_data_1_bytes = decrypt(encrypt_data_1, AES_KEY); // decrypt
        // If decrypt returns null, this CRC is 0.
        long check_encrypt_data_1_ret4 = getCRC32Ret4(check_encrypt_data_1_bytes);

        if (encrypt_data_1_crc != check_encrypt_data_1_ret4) // 做crc校验
            return null;

        String decrypt_data = new String(check_encrypt_data_1_bytes, StandardCharsets.UTF_8);

        int appKeyIndex = decrypt_data.indexOf("APP=", 0);
        // If no carriage return follows the name, indexOf gives -1, which is below appKeyIndex +
        // 4, so the name runs to the end of the text.
        int appValueEnd = decrypt_data.indexOf("\r", appKeyIndex + 4);
        if (appValueEnd < (appKeyIndex + 4) || appValueEnd > decrypt_data.length())
            appValueEnd = decrypt_data.length();

        file_info.setFileName(decrypt_data.substring(appKeyIndex + 4, appValueEnd));
        if (TextUtils.isEmpty(file_info.getFileName())) {
            return null;
        }

        // get the second encrypt_data
        byte[] encrypt_data_2 = new byte[file_data.length - 64 - encrypt_data_1_length];
        // The second block is everything from the end of the first block to the end of the file.
        System.arraycopy(file_data, 64 + encrypt_data_1_length, encrypt_data_2, 0, encrypt_data_2.length);
        byte[] check_encrypt_data_2_bytes = decrypt(encrypt_data_2, AES_KEY);
        long check_encrypt_data_2_ret4 = getCRC32Ret4(check_encrypt_data_2_bytes);
        if (encrypt_data_2_crc != check_encrypt_data_2_ret4) // 做crc校验
            return null;

        String decrypt_data2 = new String(check_encrypt_data_2_bytes, StandardCharsets.UTF_8);
        int crcKeyIndex = decrypt_data2.indexOf("APP\r\nCRC=", 0);
        int codeKeyIndex = decrypt_data2.indexOf("CODE=", crcKeyIndex);
        int lenKeyIndex = decrypt_data2.indexOf("LEN=", crcKeyIndex);
        // The length is the text between LEN= and CODE=, trimmed and parsed as a decimal number.
        String length = decrypt_data2.substring(lenKeyIndex + 4, codeKeyIndex);
        int file_code_len = Integer.parseInt(length.trim());

        // The 9 skipped characters are the marker itself; the next 12 characters, with spaces
        // removed, are parsed as hex.
        String file_crc = decrypt_data2.substring(crcKeyIndex + 9, crcKeyIndex + 9 + 12).toUpperCase().replace(" ", "");
        long file_crc_ret4 = Long.valueOf(file_crc, 16);

        file_info.setFileCode(new byte[file_code_len]); // encrypt code
        // The code is copied from the raw decrypted bytes, file_code_len bytes starting just after
        // CODE=.
        System.arraycopy(check_encrypt_data_2_bytes, codeKeyIndex + 5, file_info.getFileCode(), 0, file_code_len);

        if (file_crc_ret4 != getCRC32Ret4(file_info.getFileCode())) // 做crc校验
        {
            return null;
        }
        return file_info;
    }

    /**
     * little-endian bytes to int
     */
    private static int convertLen(byte[] hex_data) {
        int len = 0;
        for (int i = 0; i < hex_data.length; i++) {
            // Byte i is shifted left by 8*i bits, so the first byte is the lowest; a top byte of
            // 0x80 or more makes the int negative.
            len += (hex_data[i] & 0xff) << i * 8;
        }
        return len;
    }

    /**
     * get the CRC32 value of the data, 0 if the data is null
     */
    private static long getCRC32Ret4(byte[] bytes_data) {
        if (bytes_data == null) {
            return 0;
        }

        CRC32 CRC = new CRC32();
        CRC.update(bytes_data);

        // getValue returns the unsigned 32-bit CRC in a long, in the range 0 to 2^32-1.
        return CRC.getValue();
    }

    /**
     * decrypt the hex data
     *
     * @param hex_data 待解密的hex数据
     * @param key      解密数据的key
     * @return the decrypted data, null on failure
     */
    public static byte[] decrypt(byte[] hex_data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            // key.getBytes() uses the platform default charset here, while AESUtils uses UTF-8.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));

            // NoPadding requires the input length to be a multiple of 16 bytes; otherwise doFinal
            // throws and null is returned.
            return cipher.doFinal(hex_data);
        } catch (Exception e) {
            return null;
        }
    }
}
