package com.elmelin.lib.libwifimodbus;

import com.elmelin.util.common.HexUtil;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 of the encrypted Modbus TCP envelope (see AES128ModbusHelper): the frame is padded with
 * 0xFF to whole 16-byte blocks and each block is ciphered on its own (ECB, no padding) with the
 * 16-byte key kept as a hex string.
 */
public class AES128 {

    private static final String TRANSFORMATION = "AES/ECB/NoPadding";

    /**
     * Pads with 0xFF up to the next multiple of 16; a whole number of blocks is returned as is.
     */
    public static byte[] supplementFF(byte[] data) {
        int rest = data.length % 16;
        if (rest == 0) {
            return data;
        }
        byte[] result = Arrays.copyOf(data, data.length + 16 - rest);
        Arrays.fill(result, data.length, result.length, (byte) 0xFF);
        return result;
    }

    public static byte[] encryptForCommand(byte[] data, String hexKey) {
        return doFinal(Cipher.ENCRYPT_MODE, data, hexKey);
    }

    public static byte[] decryptForCommand(byte[] data, String hexKey) {
        return doFinal(Cipher.DECRYPT_MODE, data, hexKey);
    }

    /**
     * Returns null for a missing or wrong-sized key, data that is not whole blocks, or a cipher
     * error, so the callers drop the frame.
     */
    private static byte[] doFinal(int mode, byte[] data, String hexKey) {
        if (data == null || hexKey == null || hexKey.isEmpty()) {
            return null;
        }
        byte[] key = HexUtil.hexStringToBytes(hexKey);
        if (key == null || key.length != 16 || data.length % 16 != 0) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
