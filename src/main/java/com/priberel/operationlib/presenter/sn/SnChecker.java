package com.priberel.operationlib.presenter.sn;

import android.content.Context;

/**
 * Checks whether a device serial number is known and not yet in a plant, for the plant access wizard.
 */
public interface SnChecker {
    void check(String sn, String checkType, Context context, SnCallback callback);
}
