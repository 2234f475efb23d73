/*
 * Computes a 16-bit CRC over a byte array in the constructor, one bit at a time, and stores it as
 * two big-endian bytes. checkCRC recomputes the CRC over all but the last two bytes of an array
 * and compares the result with those two bytes.
 */
package com.priberel.blelib.ble.YModem;

public class YmodemCRC {
    private byte[] mCRC;
    private byte[] source;


    public YmodemCRC(byte[] source) {
        mCRC = new byte[2];
        this.source = source;

        // CRC-16/XMODEM, polynomial 0x1021
        int crc = 0x0000;
        int gPloy = 0x1021;
        int i;
        int data;
        for (byte sourceByte : source) {
            for (i = 0; i < 8; i++) {

                // Takes the bits of each byte most significant first.
                data = (sourceByte >> (7 - i) & 0x1) == 1 ? 1 : 0;
                boolean highBit = (crc >> 15 & 1) == 1;
                crc <<= 1;
                // The register shifts left and XORs in the polynomial when the bit leaving
                // position 15 differs from the incoming data bit.
                if (highBit ^ (data == 1)) {
                    crc = crc ^ gPloy;
                }
            }
        }

        // The left shifts let crc grow past 16 bits, and only bit 15 is ever tested, so keeping
        // the low 16 bits here gives the result.
        crc &= 0x0FFFF;
        mCRC = inttoByteArray(crc, 2);
    }


    private byte[] inttoByteArray(int iSource, int iArrayLen) {
        byte[] bLocalArr = new byte[iArrayLen];
        // The lowest byte goes last, so 0x31C3 becomes {0x31, 0xC3}.
        for (int i = 0; (i < 4) && (i < iArrayLen); i++) {
            bLocalArr[iArrayLen - 1 - i] = (byte) ((iSource >> 8 * i) & 0xFF);
        }
        return bLocalArr;
    }

    public byte[] getCRC() {
        return mCRC;
    }

    public byte[] getSourceWithCRC() {
        byte[] tmp = new byte[source.length + mCRC.length];
        System.arraycopy(source, 0, tmp, 0, source.length);
        System.arraycopy(mCRC, 0, tmp, source.length, mCRC.length);
        return tmp;
    }

    public static boolean checkCRC(byte[] data) {
        // An array of two bytes or fewer has no content to check and fails.
        if (data.length <= 2) return false;
        byte[] content = new byte[data.length - 2];
        byte[] crc = new byte[2];
        System.arraycopy(data, content.length, crc, 0, 2);
        System.arraycopy(data, 0, content, 0, content.length);
        YmodemCRC mCRC = new YmodemCRC(content);
        return mCRC.getCRC()[0] == crc[0] && mCRC.getCRC()[1] == crc[1];

    }
}
