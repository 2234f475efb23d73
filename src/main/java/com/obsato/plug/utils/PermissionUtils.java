/*
 * Wraps the Dexter library to ask for Android runtime permissions, one at a time or as a set. Each
 * public check either reports success at once, below API 23 or on ROMs that RomInfoUtils flags, or
 * builds a composite listener. That listener forwards Dexter's answer to the caller, shows a
 * rationale dialog the user must answer, and shows a snackbar with a settings button after a
 * denial. init hands the context to Dexter, whose check calls here take none. A separate dialog
 * opens a settings screen so the user can allow the camera.
 */
package com.obsato.plug.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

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
import com.obsato.plug.R;

import java.util.List;

/**
 * 权限大全
 */

public class PermissionUtils {

    /**
     * The seven permissions asked for together by checkAllPermission. Granting some and denying
     * others is reported in one Dexter report.
     */
    private static String[] array_priberel_permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Passes a context to Dexter once, because the static Dexter calls below do not take a context
     * of their own.
     */
    public static void init(Context context) {
        Dexter.initialize(context);
    }

    /**
     * 设备版本判断
     */
    public static boolean isAndroidM() {
        // True from API 23, the level where dangerous permissions are granted at run time. Below
        // it they are granted at install, so the checks skip Dexter.
        return (Build.VERSION.SDK_INT > 22);
    }


    /**
     * Single-permission path used by the location and camera checks. It forwards Dexter's answer
     * to a PermissionUtilListener, whose response argument can be null on the shortcut paths.
     */
    private static void checkPermission(Activity context, String permission, final PermissionUtilListener listener) {
        //对于oppo和flyme跳过
        if (RomInfoUtils.isOppoPhone() || RomInfoUtils.isFlymePhone()) {
            // A null response tells the caller that no Dexter request was made.
            listener.onPermissionGranted(null);
            return;
        }

        // While Dexter already has a request in flight, a second one is not started and the caller
        // is told, with a null response, that a held permission was granted and any other denied,
        // so the caller may try again later.
        if (Dexter.isRequestOngoing()) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                listener.onPermissionGranted(null);
            } else {
                listener.onPermissionDenied(null);
            }
            return;
        }

        // The first listener forwards the result and handles the rationale. The second listener
        // only shows a snackbar when the permission is denied, with a button that opens the
        // settings screen.
        CompositePermissionListener mListener = new CompositePermissionListener(new PermissionListener() {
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
                // The dialog cannot be dismissed by back or an outside tap, so the token is always
                // either continued or cancelled. This lets the pending Dexter request finish.
                new AlertDialog.Builder(context)
                        .setTitle(R.string.I18N_COMMON_PERMISSION_RATIONALE_TITLE)
                        .setMessage(R.string.I18N_COMMON_PERMISSION_RATIONALE_MESSAGE)
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Cancelling ends the request, which Dexter then reports as
                                // denied.
                                token.cancelPermissionRequest();
                            }
                        })
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                token.continuePermissionRequest();
                            }
                        })
                        .setCancelable(false)
                        .show();

            }
        }, SnackbarOnDeniedPermissionListener.Builder
                .with((ViewGroup) context.findViewById(android.R.id.content),
                        R.string.I18N_COMMON_SET_PERMISSION_DENIED)
                .withOpenSettingsButton(R.string.setting)
                .build());

        // The request runs on the calling thread, so callbacks arrive on that same thread.
        Dexter.checkPermissionOnSameThread(mListener, permission);

    }

    /**
     * Checks several permissions in one request. The listener receives one
     * MultiplePermissionsReport, or null when no request was made.
     */
    public static void checkPermissions(final Activity context, String[] permissions, final MultiplePermissionUtilListener listener) {
        //对于oppo和flyme跳过
        if (RomInfoUtils.isOppoPhone() || RomInfoUtils.isFlymePhone()) {
            listener.onPermissionsChecked(null);
            return;
        }

        // Unlike the single-permission path, this one does not check the current grant state when
        // a request is pending. It just reports null, so callers must handle a null report.
        if (Dexter.isRequestOngoing()) {
            listener.onPermissionsChecked(null);
            return;
        }

        // Has the same shape as the single-permission listener, but the snackbar appears when any
        // of the permissions is denied.
        CompositeMultiplePermissionsListener mListener = new CompositeMultiplePermissionsListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                listener.onPermissionsChecked(report);
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, final PermissionToken token) {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.I18N_COMMON_PERMISSION_RATIONALE_TITLE)
                        .setMessage(R.string.I18N_COMMON_PERMISSION_RATIONALE_MESSAGE)
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                token.cancelPermissionRequest();
                            }
                        })
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                token.continuePermissionRequest();
                            }
                        })
                        .setCancelable(false)
                        .show();

            }
        }, SnackbarOnAnyDeniedMultiplePermissionsListener.Builder
                .with((ViewGroup) context.findViewById(android.R.id.content),
                        R.string.I18N_COMMON_SET_PERMISSION_DENIED)
                .withOpenSettingsButton(R.string.setting)
                .build());

        Dexter.checkPermissionsOnSameThread(mListener, permissions);
    }


    /**
     * Package-private callback pair used inside this class between checkPermission and the public
     * checks.
     */
    interface PermissionUtilListener {
        void onPermissionGranted(PermissionGrantedResponse response);

        void onPermissionDenied(PermissionDeniedResponse response);
    }



    /**
     * Public callback for set checks. The report is null on the ROM shortcut and while another
     * request is pending.
     */
    public interface MultiplePermissionUtilListener {
        void onPermissionsChecked(MultiplePermissionsReport report);
    }

    /**
     * 获取所有权限
     */
    public static void checkAllPermission(Activity activity, final MultiplePermissionUtilListener listener) {
        // Asks for every permission in array_priberel_permissions in a single Dexter request.
        checkPermissions(activity, array_priberel_permissions, listener);
    }

    /**
     * 检查Location权限
     */
    public static void checkLocationPermission(Activity activity, final PermissionCheckedCallback callback) {
        // The callback is used without a null check here, so callers must pass a non-null
        // callback.
        if (isAndroidM()) {
            // Coarse location is the only permission asked for. A grant maps to onChecked and a
            // denial to onRejected.
            checkPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION, new PermissionUtilListener() {
                @Override
                public void onPermissionGranted(PermissionGrantedResponse response) {
                    callback.onChecked();
                }

                @Override
                public void onPermissionDenied(PermissionDeniedResponse response) {
                    callback.onRejected();
                }
            });
        } else {
            // Before API 23 the permission is granted at install, so success is reported at once.
            callback.onChecked();
        }
    }

    /**
     * 相机权限
     */
    public static void checkCameraPermission(Activity activity, final PermissionCheckedCallback callback) {
        // Works like the location check but asks for CAMERA, and calls the callback only when it
        // is non-null.
        if (isAndroidM()) {
            checkPermission(activity, Manifest.permission.CAMERA, new PermissionUtilListener() {
                @Override
                public void onPermissionGranted(PermissionGrantedResponse response) {
                    if (callback != null) {
                        callback.onChecked();
                    }
                }

                @Override
                public void onPermissionDenied(PermissionDeniedResponse response) {
                    if (callback != null) {
                        callback.onRejected();
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onChecked();
            }
        }
    }

    public interface PermissionCheckedCallback {
        void onChecked();

        void onRejected();
    }

    /**
     * flyme打开相机权限
     */
    public static void showFlymeCameraDeniedAlert(final Context context, final String setting_path, final String key) {
        // The dialog only offers a way to the settings screen. It does not check or request the
        // permission itself.
        AlertDialog.Builder build = new AlertDialog.Builder(context);
        build.setTitle(R.string.alert_tips);
        build.setMessage(R.string.I18N_COMMON_CAMERA_PERMISSION_DENIED);
        build.setPositiveButton(R.string.I18N_COMMON_HANDLE_ALLOW_CAMERA, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // setting_path is used as the intent action, and key names the extra that
                    // carries this app's package name.
                    Intent intent = new Intent(
                            setting_path);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra(key, context.getPackageName());
                    context.startActivity(intent);
                } catch (Exception e) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package",
                            context.getPackageName(), null));
                    context.startActivity(intent);
                }
            }
        });
        // Passing a null listener means the button only closes the dialog.
        build.setNegativeButton(R.string.I18N_COMMON_CANCLE, null);
        build.show();
    }
}
