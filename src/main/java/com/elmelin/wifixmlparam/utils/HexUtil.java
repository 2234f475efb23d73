/*
 * Forwards each byte and hex conversion call to com.elmelin.util.common.HexUtil with its arguments
 * unchanged. Results, including those for null, empty or short input, are whatever that class
 * returns, so the WiFi parameter code can import one name from its own package.
 */
package com.elmelin.wifixmlparam.utils;

/**
 * The register byte helpers as the WiFi parameter screens name them; each is the app's HexUtil
 * (com.elmelin.util.common).
 */
public class HexUtil {

    /**
     * The constructor is private because every member is static.
     */
    private HexUtil() {
    }

    public static String bytesToHexString(byte[] bytes) {
        return com.elmelin.util.common.HexUtil.bytesToHexString(bytes);
    }

    public static byte[] hexStringToBytes(String hex) {
        return com.elmelin.util.common.HexUtil.hexStringToBytes(hex);
    }

    public static int bytesToInt(byte[] bytes) {
        return com.elmelin.util.common.HexUtil.bytesToInt(bytes);
    }

    public static int bytesToSInt(byte[] bytes) {
        return com.elmelin.util.common.HexUtil.bytesToSInt(bytes);
    }

    /**
     * length is passed through as given; how value is cut or padded to that many bytes is left to
     * the delegate.
     */
    public static byte[] intToBytes(long value, int length) {
        return com.elmelin.util.common.HexUtil.intToBytes(value, length);
    }

    public static byte[] concatBytes(byte[]... arrays) {
        return com.elmelin.util.common.HexUtil.concatBytes(arrays);
    }
}
