package com.priberel.operationlib.presenter.sncheck;

import android.content.Context;

/**
 * Checks whether a device serial number is known and not yet in a plant, for the plant registration scanner.
 */
public interface SnChecker {
    void checkSn(String sn, String checkType, Context context, SnCallback callback);
}
