/*
 * Stand-in for FastBle (com.clj.fastble), which no registry here serves: only the members the app calls.
 * The peripheral at the other end is the in-process device stand-in standin.ble.BleDeviceStandIn.
 */
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

/** The 1.x scan result. */
public class ScanResult {
    private final BleDevice mDevice;

    public ScanResult(BleDevice device) {
        mDevice = device;
    }

    public BluetoothDevice getDevice() {
        return mDevice.getDevice();
    }

    public int getRssi() {
        return mDevice.getRssi();
    }

    public byte[] getScanRecord() {
        return new byte[0];
    }
}
