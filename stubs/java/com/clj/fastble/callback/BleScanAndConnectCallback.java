/*
 * Stand-in for FastBle (com.clj.fastble), which no registry here serves: only the members the app calls.
 * The peripheral at the other end is the in-process device stand-in standin.ble.BleDeviceStandIn.
 */
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

public abstract class BleScanAndConnectCallback extends BleGattCallback {
    public abstract void onScanStarted(boolean success);

    public abstract void onScanFinished(BleDevice scanResult);

    public void onScanning(BleDevice bleDevice) {
    }
}
