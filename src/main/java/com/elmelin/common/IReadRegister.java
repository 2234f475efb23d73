/*
 * Contract for reading device data from nested WifiOperation lists, reporting each result,
 * failures by position, and completion.
 */
package com.elmelin.common;

import java.util.LinkedList;

public interface IReadRegister {
    void readDeviceData(LinkedList<LinkedList<WifiOperation>> wifiOperations, IReadRegisterBack back);

    interface IReadRegisterBack {
        void onResult(LinkedList<WifiOperation> wifiOperations, byte[] data);

        void onFail(int pos);

        void onComplete();

    }
}
