/*
 * Validates and unpacks an update package file. It reads the whole file, checks its 64-byte header
 * for marker text, and takes from the header the length of an encrypted info block and the CRC32
 * values of the info block and the code block. Both blocks are decrypted with the key from
 * AESUtils and their CRCs compared. The decrypted text then gives the file name after "APP=", and
 * the code bytes after "CODE=", whose length comes from "LEN=" and whose CRC is given in the text.
 * Any failed read, bound or CRC check returns null.
 */
package com.elmelin.libbase.utils;

import android.text.TextUtils;

import com.elmelin.libbase.bean.AES128;
import com.elmelin.util.common.HexUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

import okio.Okio;

public class SguUtil {

    /**
     * Reads the bytes little-endian, byte i weighted 256^i: {0x10, 0x02, 0, 0} gives 0x10 +
     * 0x02*256 = 528. If the last of 4 bytes is 0x80 or above, the int overflows to a negative
     * value, which the caller rejects.
     */
    private static int convertLen(byte[] length) {
        int a;
        a = 0;
        for (int i = 0; i < length.length; i++) {
            a = a + (int) ((1) << (i * 8)) * (length[i] & 0xFF);
        }
        return a;
    }

    /**
     * Returns 0 for null, otherwise the CRC32 as a long in 0..2^32-1, so it can be compared with
     * values parsed from hex.
     */
    private static long getCRC32Ret4(byte[] mByteBuffer) {
        if (mByteBuffer == null) {
            return 0;
        } else {
            CRC32 crc32 = new CRC32();
            crc32.update(mByteBuffer);
            return crc32.getValue();
        }
    }

    public static SguInfo checkSguFile(File sguFile) {
        SguInfo sguInfo = new SguInfo();
        byte[] sguBytes;
        try {
            // Any read failure is treated as an invalid file and ends in a null return.
            sguBytes = Okio.buffer(Okio.source(sguFile)).readByteArray();
        } catch (Exception e) {
            sguBytes = null;
        }
        if (sguBytes == null || sguBytes.length < 64) {
            return null;
        }
        byte[] bytes = new byte[64];
        System.arraycopy(sguBytes, 0, bytes, 0, bytes.length);
        // 查看64个字节第0~63个字节是否包含Sungrow，IAP，2这三个关键字，若存在则为SGU格式文件
        String info = new String(bytes, StandardCharsets.UTF_8);
        // The markers may appear anywhere in the first 64 bytes; "2" matches any '2' character.
        if (!info.contains("Sungrow")
                || !info.contains("IAP")
                || !info.contains("2")) {
            return null;
        }
        // APP信息长度信息
        byte[] appLenArray = new byte[4];
        // Bytes 26..29 hold the info block's length, and the info block starts right after the
        // 64-byte header.
        System.arraycopy(sguBytes, 26, appLenArray, 0, appLenArray.length);
        int appLen = convertLen(appLenArray);
        // The info block must fit inside the file after the header; the rest of the file is the
        // code block.
        if (appLen < 0 || appLen > sguBytes.length - 64) {
            return null;
        }
        // APP内容校验
        System.arraycopy(sguBytes, 32, appLenArray, 0, appLenArray.length);
        // Bytes 32..35 go through HexUtil to text, which is parsed as base 16 to give the expected
        // CRC of the decrypted info block.
        long app_crc = Long.valueOf(HexUtil.bytesToHexString(appLenArray), 16);
        // Code内容校验
        System.arraycopy(sguBytes, 38, appLenArray, 0, appLenArray.length);
        // Bytes 38..41 give the CRC of the whole decrypted code block; code_crc is reused later
        // for a second CRC read from the decrypted text.
        long code_crc = Long.valueOf(HexUtil.bytesToHexString(appLenArray), 16);

        // APP解密
        byte[] appEnc = new byte[appLen];
        System.arraycopy(sguBytes, 64, appEnc, 0, appLen);
        byte[] appDec = AES128.decrypt(appEnc, (AESUtils.getInstance()).getAESKey());
        long check_ret = getCRC32Ret4(appDec);
        if (appDec == null || app_crc != check_ret) {
            return null;
        }
        String message = new String(appDec, StandardCharsets.UTF_8);
        int appIndex = message.indexOf("APP=", 0);
        int filenameStartIdx = appIndex + "APP=".length();
        // The file name ends at the first '\r' after "APP=".
        int filenameEndIdx = message.indexOf("\r", filenameStartIdx);
        int filenameEndIdx2 = message.length();
        // 找不到有效的结束位置时取到末尾
        if (filenameEndIdx < filenameStartIdx || filenameEndIdx > filenameEndIdx2) {
            filenameEndIdx = filenameEndIdx2;
        }
        String fileName = message.substring(filenameStartIdx, filenameEndIdx);
        sguInfo.setFileName(fileName);
        // setFileName has already run, but an empty name still returns null, so callers never see
        // a partly filled SguInfo.
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        // code解密
        byte[] codeEnc = new byte[sguBytes.length - 64 - appLen];
        // The code block runs from the end of the info block to the end of the file.
        System.arraycopy(sguBytes, 64 + appLen, codeEnc, 0, codeEnc.length);
        byte[] codeDec = AES128.decrypt(codeEnc, (AESUtils.getInstance()).getAESKey());
        check_ret = getCRC32Ret4(codeDec);
        if (codeDec == null || code_crc != check_ret) {
            return null;
        }
        message = new String(codeDec, StandardCharsets.UTF_8);
        int codeIndex = message.indexOf("APP\r\nCRC=", 0);
        if (codeIndex < 0) {
            return null;
        }
        int um = message.indexOf("CODE=", codeIndex);
        int lenIndex = message.indexOf("LEN=", codeIndex);
        // The length text lies between "LEN=" and "CODE=", so LEN must come before CODE.
        if (um < 0 || lenIndex < 0 || lenIndex + "LEN=".length() > um) {
            return null;
        }
        // For example "LEN=1024\r\nCODE=" yields "1024\r\n", which trims to 1024.
        String len_str = message.substring(lenIndex + "LEN=".length(), um);
        int code_len;
        try {
            code_len = Integer.parseInt(len_str.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        int crcIndex = codeIndex + "APP\r\nCRC=".length();
        if (crcIndex + 12 > message.length()) {
            return null;
        }
        try {
            // Takes the 12 characters after "CRC=", removes spaces and parses the rest as hex: "12
            // 34 56 78 " becomes 0x12345678.
            code_crc = Long.parseLong(
                    message.substring(crcIndex, crcIndex + 12).toUpperCase()
                            .replace(" ", ""), 16);
        } catch (NumberFormatException e) {
            return null;
        }
        int codeStart = um + "CODE=".length();
        // The declared code length must fit in the decrypted data after "CODE="; this also rejects
        // negative lengths.
        if (code_len < 0 || code_len > codeDec.length - codeStart) {
            return null;
        }
        sguInfo.setFileCode(new byte[code_len]);
        System.arraycopy(codeDec, um + "CODE=".length(),
                sguInfo.getFileCode(), 0, code_len);
        // code check
        long crc_32 = getCRC32Ret4(sguInfo.getFileCode());
        // Checks the extracted code bytes against the CRC from the decrypted text, a second check
        // after the whole block's CRC from the header.
        if (code_crc != crc_32) {
            return null;
        }

        return sguInfo;
    }

    /**
     * Holds the result of checkSguFile; the setters store the given references as they are.
     */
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
}
