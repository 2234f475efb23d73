/*
 * Wraps outgoing Modbus bytes in an AES envelope and unwraps encrypted replies. When the builder
 * asks for encryption, the constructor pads the outgoing bytes, encrypts them and replaces the
 * builder's data with the header byte 0x01, a two-byte plaintext length, a one-byte pad count and
 * the ciphertext. handleEncryptReceiveData parses the same layout from reply chunks fed to it one
 * call at a time. It keeps the partial packet in instance fields between calls, so one helper
 * follows one reply stream at a time.
 */
package com.elmelin.lib.libwifimodbus;

import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.LogUtil;

public class AES128ModbusHelper {

    private static final String TAG = "AES128ModbusHelper";

    /**
     * Written first in every outgoing envelope; on receive, only 0x01 is accepted at position 0.
     */
    private final byte[] messageHeader = new byte[]{0x01};
    /**
     * Pad count read from reply byte 3; it is added to the length there and later trimmed off the
     * decrypted bytes.
     */
    private int supplementValue;

    /**
     * 发送数据是否进行通信加密
     */
    public static final String WIFI_SUPPORT_COMM_ENCRYPT = "wifi_support_comm_encrypt";
    /**
     * 发送加密数据 AES 密钥
     */
    public static final String WIFI_COMM_ENCRYPT_PRIVATE_KEY = "wifi_comm_encrypt_private_key";

    /**************** 发送加密的 ****************/
    /**
     * 用于加密后数据body 的临时存储区
     */
    private byte[] tempZoneEncrypt = new byte[4096];
    /**
     * 用于加密后数据body 临时存储区的posittion
     */
    private int tempZonePositionEncrypt = 0;
    /**
     * 用于加密后数据body 的长度
     */
    private int packgeLengthEncrypt = -6;
    /**
     * 用于加密后数据命令字，用于判断是否是加密返回的数据
     */
    private int cmdCodeEncrypt = 0;
    /**
     * 加密数据长度字段的两个字节
     */
    private byte[] packageByteEncrypt = new byte[2];
    /**
     * 补位长度字段占用字节数
     */
    private int supplementLength;
    /**
     * 协议头占用字节数
     */
    private int headerLength;


    public AES128ModbusHelper(ModbusTaskBuilder modbusTaskBuilder) {
        // Envelope layout is one header byte, two length bytes (packageByteEncrypt) and one
        // pad-count byte, so the ciphertext starts at index 4.
        supplementLength = 1;
        headerLength = 1;

        // The builder's data is rewritten here, before the task sends it, and only when encryption
        // is on; otherwise it is left as given.
        if (modbusTaskBuilder.isWifiCommEncrypt()) {
            sendEncryptCommand(modbusTaskBuilder);
        }
    }


    /**
     * 加密待发送数据并添加协议头
     *
     */
    private void sendEncryptCommand(ModbusTaskBuilder modbusTaskBuilder) {
        byte[] preData = modbusTaskBuilder.getData();
        if (preData == null) return;
        //对只进行加密的进行位补FF
        preData = AES128.supplementFF(preData);
        LogUtil.e(TAG,"发送：加密前的数据：" + HexUtil.bytesToHexString4log(preData));

        byte[] res = AES128.encryptForCommand(preData, modbusTaskBuilder.getWifiPrivateCommKey());
        if (res == null) return;
        LogUtil.e(TAG,"发送：加密后的数据：" + HexUtil.bytesToHexString4log(res));

        // getData() still returns the unpadded bytes because setData runs only at the end, so this
        // difference is the pad count; e.g. 13 bytes padded to 16 gives 3.
        int supplementNum = preData.length - modbusTaskBuilder.getData().length;
        LogUtil.e(TAG,"发送：补位长度：" + supplementNum + " -- 有效数据长度：" + modbusTaskBuilder.getData().length + " -- 加密后 AES数据长度：" + res.length);

        // The length field carries the plaintext length, not the ciphertext length; the receiver
        // adds the pad count back to get the ciphertext size (13 + 3 = 16).
        byte[] data = HexUtil.concatBytes(messageHeader, HexUtil.intToBytes(modbusTaskBuilder.getData().length, 2), HexUtil.intToBytes(supplementNum, 1), res);

        modbusTaskBuilder.setData(data);

    }

    /**
     * 按字节收集加密应答，收完整包后解密并去掉补位返回；
     * 未收完整或出错时返回 null
     */
    byte[] handleEncryptReceiveData(ModbusTaskBuilder modbusTaskBuilder, byte[] bytes) {
        int i;

        if (bytes == null || bytes.length == 0) {
            LogUtil.e(TAG,modbusTaskBuilder.getTag() + "  获取结果失败 bytes == null");
            return null;
        }
        // Each byte is stored at tempZonePositionEncrypt, and its index decides its role: 0 is the
        // header, 1-2 the length, 3 the pad count, and the rest ciphertext.
        for (i = 0; i < bytes.length; i++) {
            // Stops a stream longer than the 4096-byte buffer and resets state, so the next call
            // starts a fresh packet.
            if (tempZonePositionEncrypt >= tempZoneEncrypt.length) {
                LogUtil.e(TAG,"接受：数据超出缓存长度");
                resetEncryptReceiveState();
                return null;
            }
            tempZoneEncrypt[tempZonePositionEncrypt] = bytes[i];
            if (tempZonePositionEncrypt == 0) {
                cmdCodeEncrypt = (int) tempZoneEncrypt[tempZonePositionEncrypt] & 0xFF;
                // A first byte other than 0x01 rejects the whole chunk; the position is still 0,
                // so the next call starts over.
                if (cmdCodeEncrypt != 0x01) {
                    LogUtil.e(TAG,"加密协议头部数据不是0x01: " + HexUtil.bytesToHexString4log(bytes));
                    return null;
                }
            }
            if (tempZonePositionEncrypt == 1 && cmdCodeEncrypt == 0x01) {
                packageByteEncrypt[0] = tempZoneEncrypt[tempZonePositionEncrypt];
            }

            if (tempZonePositionEncrypt == 2 && cmdCodeEncrypt == 0x01) {
                packageByteEncrypt[1] = tempZoneEncrypt[tempZonePositionEncrypt];
                // The plaintext length from bytes 1-2 replaces the -6 sentinel.
                packgeLengthEncrypt = HexUtil.bytesToInt(packageByteEncrypt);

            }

            if (tempZonePositionEncrypt == 3 && cmdCodeEncrypt == 0x01) {
                supplementValue = (int) tempZoneEncrypt[tempZonePositionEncrypt] & 0xFF;
                // Ciphertext length is plaintext length plus pad count, e.g. 13 + 3 = 16.
                packgeLengthEncrypt += supplementValue;
                LogUtil.e(TAG,"接受：packgeLengthEncrypt：" + packgeLengthEncrypt);
                // Rejects a length whose whole packet (length plus 4 envelope bytes) would not fit
                // in the buffer.
                if (packgeLengthEncrypt < 0
                        || packgeLengthEncrypt + headerLength + packageByteEncrypt.length + supplementLength > tempZoneEncrypt.length) {
                    LogUtil.e(TAG,"接受：数据长度错误：" + packgeLengthEncrypt);
                    resetEncryptReceiveState();
                    return null;
                }

            }

            // The packet's last byte sits at index length + 3; for length 16 that is index 19, 20
            // bytes in total. Before byte 2 the length is still -6, giving -3, which no index
            // reaches.
            if (tempZonePositionEncrypt == (packgeLengthEncrypt + headerLength + packageByteEncrypt.length + supplementLength - 1)) {
                byte[] preData = new byte[packgeLengthEncrypt];
                // Ciphertext is copied from after the four envelope bytes, at index 4.
                System.arraycopy(tempZoneEncrypt, headerLength + packageByteEncrypt.length + supplementLength, preData, 0, packgeLengthEncrypt);
                LogUtil.e(TAG,"接受：解密前的数据：" + HexUtil.bytesToHexString4log(preData));

                byte[] res = AES128.decryptForCommand(preData, modbusTaskBuilder.getWifiPrivateCommKey());
                if (res == null) return null;
                // The pad is cut from the end of the plaintext, so the pad count must not exceed
                // the decrypted length.
                if (supplementValue > res.length) {
                    LogUtil.e(TAG,"接受：补位长度错误：" + supplementValue);
                    resetEncryptReceiveState();
                    return null;
                }
                byte[] data = new byte[res.length - supplementValue];
                System.arraycopy(res, 0, data, 0, data.length);

                LogUtil.e(TAG,"接受：解密后的数据：" + HexUtil.bytesToHexString4log(data));

                // Resets for the next packet; any bytes in this chunk after the packet's end are
                // not read.
                packgeLengthEncrypt = -6;
                tempZonePositionEncrypt = 0;
                return data;
            }
            // Reached only while the packet is incomplete; the position persists, so the next
            // chunk continues where this one stopped.
            tempZonePositionEncrypt++;
        }

        return null;
    }

    /**
     * Restores the idle state, the -6 sentinel length and position 0; the other fields are
     * overwritten as their positions are reached again.
     */
    private void resetEncryptReceiveState() {
        packgeLengthEncrypt = -6;
        tempZonePositionEncrypt = 0;
    }




}
