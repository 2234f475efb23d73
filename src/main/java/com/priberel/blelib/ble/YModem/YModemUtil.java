/*
 * Builds YMODEM-style packets for a file transfer: a hello string, a block-0 packet with the file
 * name and size, numbered 128-byte data blocks, an all-zero closing block and a single EOT byte.
 * Every block passes through getDataPackage. It prefixes a start byte, the sequence number and its
 * complement, pads the unused payload tail with CPMEOF and appends the two-byte CRC from
 * YmodemCRC. getFileBody numbers data blocks from 1 by adding one to seq, so sequence 0 is left to
 * the name and closing blocks.
 */
package com.priberel.blelib.ble.YModem;

import java.util.Arrays;

public class YModemUtil {
    private static final byte SOH = 0x01;
    private static final byte STX = 0x02;
    private static final byte EOT = 0x04;
    private static final byte CPMEOF = 0X1A;

    private static final String HELLO = "HELLO BOOTLOADER";

    public static byte[] getYModelHello() {
        // Encoded with the platform default charset.
        return HELLO.getBytes();
    }

    public static byte[] getFileNamePackage(String fileName, int fileSize) {

        byte sequence = (byte) 0;

        byte[] fName = fileName.getBytes();
        byte[] sep = {0};
        byte[] fLength = String.valueOf(fileSize).getBytes();
        byte[] fileInfo = concat(fName, sep, fLength);
        // Arrays.copyOf zero-pads the name, the 0 separator and the size digits to exactly 128
        // bytes, and cuts longer content at 128.
        fileInfo = Arrays.copyOf(fileInfo, 128);

        // dataSize equals the full length here, so no CPMEOF padding is applied and the zero tail
        // stays.
        return getDataPackage(fileInfo, 128, sequence);

    }


    private static byte[] getDataPackage(byte[] fileInfo, int dataSize, byte sequence) {
        byte header = SOH;
        // Only a 1024-byte payload gets STX. Every payload built in this class is 128 bytes, so
        // SOH is used.
        if (fileInfo.length == 1024) {
            header = STX;
        }
        byte[] dataHeader = getDataHeader(sequence, header);
        // pad the unused tail with CPMEOF
        if (dataSize < fileInfo.length) {
            for (int i = dataSize; i < fileInfo.length; i++) {
                fileInfo[i] = CPMEOF;
            }
        }

        // The CRC covers the payload only, padding included, not the three header bytes. fileInfo
        // has already been padded in place.
        byte[] dataCRC = new YmodemCRC(fileInfo).getCRC();

        // Block layout is 3 header bytes, then the payload, then 2 CRC bytes, which makes 133
        // bytes for a 128-byte payload.
        return concat(dataHeader, fileInfo, dataCRC);
    }

    public static byte[] getFileBody(byte[] fileContent, int seq) {
        int dataSize = 128;
        int maxSize = fileContent.length;


        // Example: a 300-byte file gives seq 0 (bytes 0-127), seq 1 (128-255) and seq 2 (256-299:
        // 44 bytes, then 84 CPMEOF). seq 3 gives len <= 0 and returns null.
        int startIndex = seq * dataSize;
        int len = Math.min(dataSize, maxSize - startIndex);
        if (len <= 0) return null;
        byte[] fileInfo = new byte[dataSize];
        System.arraycopy(fileContent, startIndex, fileInfo, 0, len);
        //确定带头的数据

        return getDataPackage(fileInfo, len, (byte) (seq + 1));

    }

    public static byte[] getEnd() {
        // Sends an all-zero 128-byte payload with sequence 0.
        return getDataPackage(new byte[128], 128, (byte) 0);
    }


    private static byte[] getDataHeader(byte sequence, byte fileHeader) {
        sequence = (byte) (sequence % 598);
        // The third header byte is the bitwise complement of the sequence, so 1 gives 0xFE.
        return concat(new byte[]{fileHeader}, new byte[]{sequence}, new byte[]{(byte) ~sequence});
    }

    private static byte[] concat(byte[] inputA, byte[] inputB, byte[] inputC) {
        byte[] out = new byte[inputA.length + inputB.length + inputC.length];
        System.arraycopy(inputA, 0, out, 0, inputA.length);
        System.arraycopy(inputB, 0, out, inputA.length, inputB.length);
        System.arraycopy(inputC, 0, out, inputA.length + inputB.length, inputC.length);
        return out;
    }

    public static byte[] concat(byte[] inputA, byte[] inputB) {
        byte[] out = new byte[inputA.length + inputB.length];
        System.arraycopy(inputA, 0, out, 0, inputA.length);
        System.arraycopy(inputB, 0, out, inputA.length, inputB.length);
        return out;
    }


    public static byte[] getEOT() {
        return new byte[]{EOT};
    }
}
