/*
 * Computes a 16-bit CRC over a byte array with polynomial 0x1021 and initial value zero, feeding
 * each byte's bits from the most significant one. The result is kept as two big-endian bytes.
 * checkCRC splits off a trailing two-byte CRC and compares it with one recomputed over the rest,
 * and getSourceWithCRC appends the stored CRC to the source.
 */
package com.elmelin.YModem;

/**
 * 用于计算文件部分数据的 crc
 */
public class YmodemCRC {
    private byte[] source;
    private byte[] mCRC = new byte[2];


    public YmodemCRC(byte[] source) {
        this.source = source;
        int crc = 0x00;           // initial value
        int polynomial = 0x1021;
        for (int index = 0; index < source.length; index++) {
            byte b = source[index];
            for (int i = 0; i < 8; i++) {
                // Takes bit i counting from the top of the byte; when it differs from bit 15 of
                // crc, the shifted crc is xored with the polynomial.
                boolean bit = ((b >> (7 - i) & 1) == 1);
                boolean c15 = ((crc >> 15 & 1) == 1);
                crc <<= 1;
                if (c15 ^ bit) crc ^= polynomial;
            }
        }
        // Shifting lets crc grow past 16 bits, so only the low 16 are kept.
        crc &= 0xffff;
        mCRC = inttoByteArray(crc, 2);
    }

    public static boolean checkCRC(byte[] data) {
        // Two bytes or fewer leave no content to check. Example: {0x00, 0x00, 0x00} gives content
        // {0x00}, whose CRC stays 0 because no bit ever differs, so it matches the trailing 00 00
        // and the check returns true.
        if (data.length <= 2)
            return false;
        byte[] content = new byte[data.length - 2];
        byte[] crc = new byte[2];
        System.arraycopy(data, content.length, crc, 0, 2);
        System.arraycopy(data, 0, content, 0, content.length);
        YmodemCRC ymodemCRC = new YmodemCRC(content);
        return ymodemCRC.getCRC()[0] == crc[0] && ymodemCRC.getCRC()[1] == crc[1];
    }


    //大端
    private byte[] inttoByteArray(int iSource, int iArrayLen) {

        byte[] bLocalArr = new byte[iArrayLen];
        // i < 4 stops at the four bytes of an int. With length 2, i = 0 writes the low byte to
        // index 1 and i = 1 writes the next byte to index 0, so 0x1234 becomes {0x12, 0x34}.
        for (int i = 0; (i < 4) && (i < iArrayLen); i++) {
            bLocalArr[iArrayLen - 1 - i] = (byte) ((iSource >> 8 * i) & 0xFF);

        }
        return bLocalArr;
    }


    public byte[] getCRC() {
        return mCRC;
    }

    public byte[] getSourceWithCRC() {
        byte[] result = new byte[source.length + mCRC.length];
        System.arraycopy(source, 0, result, 0, source.length);
        System.arraycopy(mCRC, 0, result, source.length, mCRC.length);
        return result;
    }
}
