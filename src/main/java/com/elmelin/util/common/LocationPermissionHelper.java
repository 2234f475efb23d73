package com.elmelin.util.common;

import androidx.fragment.app.FragmentActivity;

/**
 * Asks for the location permissions and answers granted (onChecked) or not (onRejected).
 */
public class LocationPermissionHelper {

    public interface OnPermissionResultListener extends PermissionUtil.PermissionCallback {
    }

    public static void checkLocationPermission(FragmentActivity activity, OnPermissionResultListener listener) {
        PermissionUtil.checkPermission(activity, listener);
    }
}
