/*
 * Wraps the Dexter library to request one or several runtime permissions from an Activity. init
 * must be called before either check method. Each check hands Dexter a composite listener: the
 * caller's listener receives the results, and a snackbar on the activity's content view, with a
 * button that opens settings, reports denials. When a rationale is needed, a non-cancelable dialog
 * lets the user continue or cancel through the permission token. A check made while another Dexter
 * request is ongoing returns at once and does nothing.
 */
package com.elmelin.libbase.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.CompositeMultiplePermissionsListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.multi.SnackbarOnAnyDeniedMultiplePermissionsListener;
import com.karumi.dexter.listener.single.CompositePermissionListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.karumi.dexter.listener.single.SnackbarOnDeniedPermissionListener;
import com.elmelin.resourcelib.R;

import java.util.List;

public class PermissionUtils {

    /**
     * Initialises Dexter with the given context; the static Dexter calls below depend on it.
     */
    public static void init(Context context) {
        Dexter.initialize(context);
    }

    public static void checkPermission(final Activity context, String permission, final PermissionUtilListener listener) {
        // The call is dropped silently while a request is ongoing, and the listener is never
        // invoked, so callers can't count on a callback for every call.
        if (Dexter.isRequestOngoing()) {
            return;
        }

        // The composite forwards each event to the inner listener and then to the snackbar
        // listener built below.
        Dexter.checkPermission(new CompositePermissionListener(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                listener.onPermissionGranted(response);
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                listener.onPermissionDenied(response);
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, final PermissionToken token) {
                // setCancelable(false) forces the user to press one of the two buttons, so the
                // token is always either cancelled or continued.
                new AlertDialog.Builder(context).setTitle(R.string.I18N_COMMON_PERMISSION_RATIONALE_TITLE)
                        .setMessage(R.string.I18N_COMMON_PERMISSION_RATIONALE_MESSAGE)
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Cancelling ends the request without showing the system
                                // permission prompt.
                                token.cancelPermissionRequest();
                            }
                        }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Continuing lets Dexter show the system permission prompt.
                        token.continuePermissionRequest();
                    }
                }).setCancelable(false).show();
            }
        }, SnackbarOnDeniedPermissionListener.Builder
                .with((ViewGroup) context.findViewById(android.R.id.content),
                        R.string.I18N_COMMON_SET_PERMISSION_DENIED)
                .withOpenSettingsButton(R.string.I18N_COMMON_SET).build())
                , permission);
    }



    /**
     * Works like checkPermission, but for a batch: the caller gets one report, and the snackbar
     * appears if any permission is denied.
     */
    public static void checkPermissions(final Activity context, String[] permission, final MultiplePermissionUtilListener listener) {
        if (Dexter.isRequestOngoing()) {
            return;
        }

        Dexter.checkPermissions(new CompositeMultiplePermissionsListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                listener.onPermissionsChecked(report);
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, final PermissionToken token) {
                new AlertDialog.Builder(context).setTitle(R.string.I18N_COMMON_PERMISSION_RATIONALE_TITLE)
                        .setMessage(R.string.I18N_COMMON_PERMISSION_RATIONALE_MESSAGE)
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                token.cancelPermissionRequest();
                            }
                        }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        token.continuePermissionRequest();
                    }
                }).setCancelable(false).show();
            }
        }, SnackbarOnAnyDeniedMultiplePermissionsListener.Builder
                .with((ViewGroup) context.findViewById(android.R.id.content),
                        R.string.I18N_COMMON_SET_PERMISSION_DENIED)
                .withOpenSettingsButton(R.string.I18N_COMMON_SET).build())
                , permission);
    }

    /**
     * Callback for the single check; rationale handling stays inside PermissionUtils, so only the
     * final outcomes reach the caller.
     */
    public interface PermissionUtilListener {
        void onPermissionGranted(PermissionGrantedResponse response);

        void onPermissionDenied(PermissionDeniedResponse response);
    }

    /**
     * Callback for the batch check, which receives one report listing both granted and denied
     * permissions.
     */
    public interface MultiplePermissionUtilListener {
        void onPermissionsChecked(MultiplePermissionsReport report);
    }

}
