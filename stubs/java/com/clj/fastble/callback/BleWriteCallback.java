/*
 * Stand-in for FastBle (com.clj.fastble), which no registry here serves: only the members the app calls.
 * The peripheral at the other end is the in-process device stand-in standin.ble.BleDeviceStandIn.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
