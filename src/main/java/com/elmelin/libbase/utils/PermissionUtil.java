/*
 * Requests a single runtime permission through Dexter and passes the result on. request sets
 * Dexter up with the application context, then wraps the caller's listener in Dexter's
 * single-permission listener. Grant and denial are relayed to it, and the rationale step is passed
 * straight through.
 */
package com.elmelin.libbase.utils;

import android.app.Activity;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;

/** Asks for one runtime permission (through Dexter) and reports the answer. */
public class PermissionUtil {

    public interface PermissionListener {
        void onGranted(PermissionGrantedResponse response);

        void onDenied(PermissionDeniedResponse response);
    }

    /**
     * Adds nothing to PermissionListener; an implementation of either can be passed to request.
     */
    public interface Callback extends PermissionListener {
    }

    public static void request(Activity activity, String permission, final PermissionListener listener) {
        // Runs on each call, before checkPermission. It is given the application context rather
        // than the activity itself.
        Dexter.initialize(activity.getApplicationContext());
        Dexter.checkPermission(new com.karumi.dexter.listener.single.PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                listener.onGranted(response);
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                listener.onDenied(response);
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                // No rationale is shown: the token continues the request at once, so the caller
                // only ever hears onGranted or onDenied.
                token.continuePermissionRequest();
            }
        }, permission);
    }
}
