package com.priberel.libbase.widget.PopupWindow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.priberel.libbase.R;

/**
 * Guides the user to the system settings when the app cannot locate: type 1 when the location permission was
 * refused (opens the app's settings page), type 2 when the phone's location service is off (opens the location
 * settings).
 */
public class HandAuthorityDialog {

    private static final int TYPE_LOCATION_SERVICE = 2;

    private final AlertDialog dialog;

    public HandAuthorityDialog(Activity activity, int type) {
        boolean service = type == TYPE_LOCATION_SERVICE;
        dialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.I18N_COMMON_PROMPT))
                .setMessage(activity.getString(service ? R.string.I18N_COMMON_LOCATION_SERVICE_OFF : R.string.I18N_COMMON_LOCATION_PERMISSION_OFF))
                .setNegativeButton(activity.getString(R.string.I18N_COMMON_CANCLE), null)
                .setPositiveButton(activity.getString(R.string.I18N_COMMON_GO_TO_SETTINGS), (d, which) -> {
                    Intent intent;
                    if (service) {
                        intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    } else {
                        intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                    }
                    activity.startActivity(intent);
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
