/*
 * Builds request frames that start with the 0x6868 header and two zero bytes, then a two-byte
 * length field and a Modbus-style body. The frames cover register reads, single or multiple
 * register writes, and an NS request with the bytes 0x64 0x11. Overloads without a slave address
 * take it from WifiConnectManager.
 */
package com.elmelin.lib.libwifimodbus;

import com.elmelin.util.common.HexUtil;

public class ModbusTcp {

    public static final int HEADER = 0x6868;

    public static byte[] generateRequest(
            int functionCode,
            int startAddress,
            int count
    ) {
        return generateRequest(WifiConnectManager.getInstance().getSlaveAddress(), functionCode, startAddress, count);
    }

    /**
     * The result is always 12 bytes with a fixed length field of 6, and the address field carries
     * startAddress - 1. Example: slave 1, function 3, start 100 and count 10 give an address field
     * of 99 and a count field of 10.
     */
    public static byte[] generateRequest(
            int slaveAddress,
            int functionCode,
            int startAddress,
            int count
    ) {
        return HexUtil.concatBytes(
                HexUtil.intToBytes(HEADER, 2),
                new byte[2],
                new byte[]{0x00, 0x06},
                HexUtil.intToBytes(slaveAddress, 1),
                HexUtil.intToBytes(functionCode, 1),
                HexUtil.intToBytes(startAddress - 1, 2),
                HexUtil.intToBytes(count, 2)
        );
    }

    public static byte[] generateWriteRequest(
            int slaveAddress,
            int startAddress,
            int count,
            byte[] data
    ) {
        return generateWriteRequest(slaveAddress, startAddress, count, data, false);
    }

    public static byte[] generateWriteRequest(
            int slaveAddress,
            int startAddress,
            int count,
            byte[] data,
            boolean modify  //默认false 使用function 0x06
    ) {
        // Function 0x06 is used only when modify is false and count is below 2, so count 0 also
        // lands here; the length field is count*2+4, which is 6 for count 1. Otherwise function
        // 0x10 adds a register count and a byte count: count 3 gives length 13 and byte count 6.
        // data is appended unchanged, and its length is not checked against count.
        if (!modify && count < 2) {
            return HexUtil.concatBytes(
                    HexUtil.intToBytes(HEADER, 2),
                    new byte[2],
                    HexUtil.intToBytes(count * 2 + 4, 2),
                    HexUtil.intToBytes(slaveAddress, 1),
                    new byte[]{(byte) 0x06},
                    HexUtil.intToBytes(startAddress - 1, 2),
                    data
            );
        } else {
            return HexUtil.concatBytes(
                    HexUtil.intToBytes(HEADER, 2),
                    new byte[2],
                    HexUtil.intToBytes(count * 2 + 7, 2),
                    HexUtil.intToBytes(slaveAddress, 1),
                    new byte[]{0x10},
                    HexUtil.intToBytes(startAddress - 1, 2),
                    HexUtil.intToBytes(count, 2),
                    HexUtil.intToBytes(count * 2, 1),
                    data
            );
        }
    }


    public static byte[] generateNsRequest(byte[] data) {
        return generateNsRequest(WifiConnectManager.getInstance().getSlaveAddress(), data);
    }

    /**
     * The 11 bytes before data end with data.length at bytes 9 and 10, the same two bytes that
     * NsModbusTask reads back from a reply. The length field at bytes 4 and 5 holds data.length +
     * 4.
     */
    public static byte[] generateNsRequest(int slaveAddress, byte[] data) {
        return HexUtil.concatBytes(
                new byte[]{0x68, 0x68},
                new byte[2],
                HexUtil.intToBytes(data.length + 4, 2),
                HexUtil.intToBytes(slaveAddress, 1),
                new byte[]{0x64},
                new byte[]{0x11},
                HexUtil.intToBytes(data.length, 2),
                data);
    }


}
