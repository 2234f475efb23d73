package com.elmelin.util.common;


/**
 * Byte arrays of Modbus frames and register values: joining, big-endian numbers, hex, bit tests
 * and the word orders some registers use.
 */
public class ByteUtil {
    private ByteUtil() {
    }

    /**
     * The arrays one after another; null arrays are skipped.
     */
    public static byte[] concat(byte[]... arrays) {
        int length = 0;
        for (byte[] array : arrays) {
            length += array == null ? 0 : array.length;
        }
        byte[] out = new byte[length];
        int pos = 0;
        for (byte[] array : arrays) {
            if (array != null) {
                System.arraycopy(array, 0, out, pos, array.length);
                pos += array.length;
            }
        }
        return out;
    }

    public static String toHexString(byte[] bytes) {
        return HexUtil.bytesToHexString(bytes);
    }

    public static String toHex(byte[] bytes) {
        return HexUtil.bytesToHexString(bytes);
    }

    public static String bytesToHex(byte[] bytes) {
        return HexUtil.bytesToHexString(bytes);
    }

    public static byte[] hexToBytes(String hex) {
        return HexUtil.hexStringToBytes(hex);
    }

    public static byte[] hexStringToBytes(String hex) {
        return HexUtil.hexStringToBytes(hex);
    }

    public static byte[] fromHexString(String hex) {
        return HexUtil.hexStringToBytes(hex);
    }

    /**
     * Unsigned big-endian value of up to 4 bytes.
     */
    public static int toInt(byte[] bytes) {
        return HexUtil.bytesToInt(bytes);
    }

    public static int bytesToInt(byte[] bytes) {
        return HexUtil.bytesToInt(bytes);
    }

    public static long toLong(byte[] bytes) {
        return HexUtil.bytesToLong(bytes);
    }

    /**
     * The signed 16-bit value of the first two bytes.
     */
    public static int toShort(byte[] bytes) {
        if (bytes == null || bytes.length < 2) {
            return bytes == null || bytes.length == 0 ? 0 : bytes[0];
        }
        return HexUtil.byteToShort(bytes[0], bytes[1]);
    }

    /**
     * The value as big-endian bytes of the given length.
     */
    public static byte[] intToBytes(int value, int length) {
        return HexUtil.intToBytes(value, length);
    }

    public static byte[] toBytes(int value, int length) {
        return HexUtil.intToBytes(value, length);
    }

    public static byte[] fromInt(int value, int length) {
        return HexUtil.intToBytes(value, length);
    }

    /**
     * Whether bit i (0 = lowest) is set.
     */
    public static boolean isBitSet(int value, int bit) {
        return ((value >> bit) & 1) == 1;
    }

    /**
     * The bytes in reverse order.
     */
    public static byte[] reverseBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        byte[] out = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            out[i] = bytes[bytes.length - 1 - i];
        }
        return out;
    }

    /**
     * The 16-bit words in reverse order, each word's bytes kept (low word first to high word
     * first). A trailing odd byte stays last.
     */
    public static byte[] reverseWords(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        byte[] out = bytes.clone();
        int words = bytes.length / 2;
        for (int i = 0; i < words; i++) {
            int from = (words - 1 - i) * 2;
            out[i * 2] = bytes[from];
            out[i * 2 + 1] = bytes[from + 1];
        }
        return out;
    }

    /**
     * The register data of a Modbus read reply, as the client hands it on (ModbusClient has already
     * taken slave, function, byte count and CRC off); no reply gives an empty array.
     */
    public static byte[] extractData(byte[] response) {
        return response == null ? new byte[0] : response;
    }

    public static byte[] extractPayload(byte[] response) {
        return extractData(response);
    }

    public static boolean compareValue(int value, int expected) {
        return value == expected;
    }
}
