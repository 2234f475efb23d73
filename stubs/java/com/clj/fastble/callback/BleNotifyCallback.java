/*
 * Stand-in for FastBle (com.clj.fastble), which no registry here serves: only the members the app calls.
 * The peripheral at the other end is the in-process device stand-in standin.ble.BleDeviceStandIn.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleNotifyCallback {
    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
