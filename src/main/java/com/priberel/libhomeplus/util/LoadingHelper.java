package com.priberel.libhomeplus.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one loading dialog a charger command shows while it waits for the charger's answer
 * ("Starting...", "Closing...", "Switching..."): shown over the activity until dismiss.
 */
public class LoadingHelper {

    public static ProgressDialog dialog;

    public static void show(Activity activity, String message) {
        dismiss();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
