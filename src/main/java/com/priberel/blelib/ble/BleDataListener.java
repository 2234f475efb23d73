package com.priberel.blelib.ble;

/**
 * Receives the notifications of the connected optimizer box.
 */
public interface BleDataListener {
    void onDataReceived(byte[] data);
}
