/*
 * Stand-in for FastBle (com.clj.fastble), which no registry here serves: only the members the app calls.
 * The peripheral at the other end is the in-process device stand-in standin.ble.BleDeviceStandIn.
 */
package com.clj.fastble.data;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

public class BleDevice {
    private final String mName;
    private final String mMac;
    private final int mRssi;

    public BleDevice(String name, String mac, int rssi) {
        mName = name;
        mMac = mac;
        mRssi = rssi;
    }

    public BluetoothDevice getDevice() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null ? null : adapter.getRemoteDevice(mMac);
    }

    public String getName() {
        return mName;
    }

    public String getMac() {
        return mMac;
    }

    public String getKey() {
        return mName + mMac;
    }

    public int getRssi() {
        return mRssi;
    }
}
