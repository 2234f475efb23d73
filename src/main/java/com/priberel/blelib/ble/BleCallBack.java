/*
 * Receives each raw byte array that a device notification delivers.
 */
package com.priberel.blelib.ble;

public interface BleCallBack {
    void getResult(byte[] result);
}
