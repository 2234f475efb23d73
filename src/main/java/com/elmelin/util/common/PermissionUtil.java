/*
 * Turns a request for a permission group, made through the PermissionManager singleton for the
 * calling activity, into a callback with two branches.
 */
package com.elmelin.util.common;

import androidx.fragment.app.FragmentActivity;

import com.elmelin.util.permission.Permission;
import com.elmelin.util.permission.PermissionManager;

/**
 * Asks for a permission group and answers granted (onChecked) or not (onRejected).
 */
public class PermissionUtil {

    /**
     * Callers supply both branches, and request below decides which one runs.
     */
    public interface PermissionCallback {
        void onChecked();

        void onRejected();
    }

    /**
     * Only a non-null result whose isGranted is true reaches onChecked; a null result or any
     * refusal goes to onRejected.
     */
    private static void request(FragmentActivity activity, String[] permissions, PermissionCallback callback) {
        PermissionManager.getInstance().with(activity).request(permissions, result -> {
            if (result != null && result.isGranted()) {
                callback.onChecked();
            } else {
                callback.onRejected();
            }
        });
    }

    /**
     * The location permissions, which device scans need.
     */
    public static void checkPermission(FragmentActivity activity, PermissionCallback callback) {
        request(activity, Permission.Group.LOCATION, callback);
    }

    /**
     * Takes the same path as the location check, with the camera group instead.
     */
    public static void requestCameraPermission(FragmentActivity activity, PermissionCallback callback) {
        request(activity, Permission.Group.CAMERA, callback);
    }
}
