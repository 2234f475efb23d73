package com.elmelin.libbase.bean;

import android.content.Context;

/**
 * The Modbus client the screens use. A device that reports a communication key
 * ("整机属性/蓝牙通讯密钥" neither all FF nor all 00) wants its frames in an AES envelope; the key
 * derivation is not part of this tree, so frames go out as plain RTU, which is what a device
 * without a key (the Bluetooth device stand-in) expects.
 */
public class AES128ModbusClient extends ModbusClient {
    public AES128ModbusClient(Context context) {
        super(context);
    }
}
