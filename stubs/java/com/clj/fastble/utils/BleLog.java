/*
 * Stand-in for FastBle (com.clj.fastble), which no registry here serves: only the members the app calls.
 * The peripheral at the other end is the in-process device stand-in standin.ble.BleDeviceStandIn.
 */
package com.clj.fastble.utils;

public final class BleLog {
    public static boolean isPrint = true;
}
