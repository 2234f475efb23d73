/*
 * Computes the standard Modbus CRC-16 in the constructor, using reflected polynomial 0xA001 and
 * start value 0xFFFF, and keeps the two check bytes low byte first. getSourceWithCRC appends those
 * bytes to the input to form a frame. checkCRC works the other way: it splits a received frame and
 * recomputes the CRC to compare. The register is held as a two-byte little-endian array and goes
 * through int conversion for each shift.
 */
package com.priberel.blelib.ble;

/**
 * <b><p>ModbusCRC 采用modbus的CRC检验规则</p></b>
 */
public class ModbusCRC {
    private byte[] mCRC = new byte[2]; // 2字节校验值，用于添加到源数据后面
    private byte[] reg = new byte[2]; // 2字节reg，用于处理校验值
    private byte[] ploy = new byte[2]; // 2字节多项式，用于处理校验值
    private byte[] source; // 待校验数据
    private byte data; // 待处理字节
    private byte lowByte; // reg的低八位

    /**
     * @param source 待校验字节
     */
    public ModbusCRC(byte[] source) {
        this.source = source;
        //将多项式 int 值0xA001（2个字节16进制：1010 0000 0000 0001）转换为长度为2的字节数组
        ploy = int2ByteArray(0xA001, 2);
        //初始化 reg = 0xFFFF
        reg = int2ByteArray(0xFFFF, 2);
        //遍历每一个字节
        for (int i = 0; i < source.length; i++) {
            data = source[i];
            //reg低八位与data异或，保存到reg
            reg[0] ^= data;
            //循环8次
            for (int j = 0; j < 8; j++) {
                //保存最低位，reg向右移1位
                lowByte = reg[0];
                // lowByte is read before the shift, so the XOR test uses the bit that was just
                // shifted out. The register is rebuilt from its int value to shift across both
                // bytes at once.
                reg = int2ByteArray(byteArray2Int(reg) >> 1, 2);
                //如果最低位为1，异或ploy和reg，否则忽略
                if ((lowByte & 0x01) == 1) {
                    reg[0] = (byte) (reg[0] ^ ploy[0]);
                    reg[1] = (byte) (reg[1] ^ ploy[1]);
                }
            }
        }
        //检验码即为reg，将其保存到mCRC
        mCRC = reg;
    }

    /**
     * Returns the stored array itself, so changing it also changes what getSourceWithCRC appends.
     * An empty source leaves the initial FF FF.
     */
    public byte[] getCRC() {
        return mCRC;
    }

    public byte[] getSourceWithCRC() {
        byte[] newbyte = new byte[source.length + mCRC.length];
        System.arraycopy(source, 0, newbyte, 0, source.length);
        System.arraycopy(mCRC, 0, newbyte, source.length, mCRC.length);
        return newbyte;
    }

    /**
     * 把int转换为低位在前，高位在后的byte数组
     */
    private byte[] int2ByteArray(int num, int len) {
        byte[] byteArray = new byte[len];

        // Capped at four bytes, the size of an int, and at len. Bytes past len are never written.
        for (int i = 0; i < 4; i++) { // 输入的int为4个字节
            if (i >= len) {
                break;
            }

            byteArray[i] = (byte) ((num >> (i * 8)) & 0xff);
        }

        return byteArray;
    }

    /**
     * 把低位在前，高位在后的byte数组转换为int
     */
    private int byteArray2Int(byte[] src) {
        int number = 0;

        for (int i = 0; i < src.length; i++) {
            // The & 0x00FF mask stops a negative byte from sign-extending into the higher bits.
            number = number + ((src[i] & 0x00FF) << (i * 8));
        }

        return number;
    }

    /**
     * @param data modbus数据: 源数据+校验码
     */
    public static boolean checkCRC(byte[] data) {
        // A frame of two bytes or fewer has no payload, so it is rejected.
        if (data.length <= 2) {
            return false;
        }

        byte[] sourceData = new byte[data.length - 2];
        byte[] crcData = new byte[2];

        // The final two bytes are treated as the CRC and compared low byte first.
        System.arraycopy(data, sourceData.length, crcData, 0, 2);
        System.arraycopy(data, 0, sourceData, 0, sourceData.length);

        ModbusCRC modbusCRC = new ModbusCRC(sourceData);

        return (modbusCRC.getCRC()[0] == crcData[0] && modbusCRC.getCRC()[1] == crcData[1]);
    }
}
