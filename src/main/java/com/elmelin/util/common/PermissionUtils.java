/*
 * Wraps the Dexter runtime-permission library for activities. Each check first answers at once
 * when the device is below API 23, when the permission is already held, or when Dexter already has
 * a request running. Only otherwise does it hand Dexter a composite listener. That listener pairs
 * a rationale dialog, whose buttons continue or cancel the request through its token, with a
 * snackbar that offers a settings button on denial, and it forwards results to the caller.
 * checkPermission backs the camera and location helpers, while checkPermissions backs the array
 * overloads of requestPermissions, which turn its null result into the callback forms the screens
 * use.
 */
package com.elmelin.util.common;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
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
import com.elmelin.util.i18n.I18nUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Deprecated
public class PermissionUtils {

    /**
     * Passes the context to Dexter.initialize; this class keeps no reference to it.
     */
    public static void init(Context context) {
        Dexter.initialize(context);
    }

    /**
     * True from API 23 upward, one above LOLLIPOP_MR1 (API 22). On API 22 and below it is false,
     * so every check below treats the permission as granted.
     */
    public static boolean isAndroidM() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 ? true : false;
    }

    public static boolean notAndroidM() {
        return !isAndroidM();
    }

    /**
     * Asks for one permission. The shortcuts below answer at once; otherwise Dexter's result
     * reaches the caller through the wrapper listener, while the snackbar listener reacts only to
     * a denial.
     */
    @Deprecated
    private static void checkPermission(final Activity context, String per, final PermissionUtilListener listener) {
        // The listener gets onPermissionGranted(null) in two cases: below API 23, or when the
        // permission is already held. While another Dexter request is still running it gets
        // onPermissionDenied(null). Listeners must accept a null response.
        if (notAndroidM() || ContextCompat.checkSelfPermission(context, per) == PackageManager.PERMISSION_GRANTED) {
            if (listener != null) {
                listener.onPermissionGranted(null);
            }
            return;
        }
        // No second Dexter request is started while one runs; the caller sees that case as a
        // denial.
        if (Dexter.isRequestOngoing()) {
            if (listener != null) {
                listener.onPermissionDenied(null);
            }
            return;
        }

        // Adapts Dexter's listener to PermissionUtilListener, passing the real responses through,
        // and handles the rationale step.
        PermissionListener dialogPermissionListener =
                new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        if (listener != null) {
                            listener.onPermissionGranted(response);
                        }
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        if (listener != null) {
                            listener.onPermissionDenied(response);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(final PermissionRequest permission, final PermissionToken token) {
                        // The request waits until a button calls continuePermissionRequest or
                        // cancelPermissionRequest on the token. setCancelable(false) keeps a back
                        // press from closing the dialog without calling either one.
                        new AlertDialog.Builder(context)
                                .setTitle(I18nUtil.getString("I18N_COMMON_PERMISSION_RATIONALE_TITLE"))
                                .setMessage(I18nUtil.getString("I18N_COMMON_PERMISSION_RATIONALE_MESSAGE"))
                                .setNegativeButton(I18nUtil.getString("cancel"), (dialog, which) -> {
                                    dialog.dismiss();
                                    token.cancelPermissionRequest();
                                })
                                .setPositiveButton(I18nUtil.getString("ok"), (dialog, which) -> {
                                    dialog.dismiss();
                                    token.continuePermissionRequest();
                                })
                                .setCancelable(false)
                                .show();
                    }
                };

        // Built on the activity's content view. It shows the denial text with a button that opens
        // the app's settings screen.
        SnackbarOnDeniedPermissionListener snackbarOnDeniedPermissionListener =
                SnackbarOnDeniedPermissionListener.Builder
                        .with(((ViewGroup) context.findViewById(android.R.id.content)), I18nUtil.getString("I18N_COMMON_SET_PERMISSION_DENIED"))
                        .withOpenSettingsButton(I18nUtil.getString("I18N_COMMON_SET")).build();

        // The composite passes every Dexter callback to both listeners in turn.
        Dexter.checkPermissionOnSameThread(new CompositePermissionListener(dialogPermissionListener, snackbarOnDeniedPermissionListener), per);
    }

    /**
     * Receives Dexter's report, or null when checkPermissions asks nothing: below API 23, while
     * another request runs, or when everything is already held. Implementations must accept null.
     */
    @Deprecated
    public interface MultiplePermissionUtilListener {
        void onPermissionsChecked(MultiplePermissionsReport report);
    }

    /**
     * Asks Dexter only for the names in per that are not yet held, so the report covers that
     * subset and not the whole array.
     */
    @Deprecated
    public static void checkPermissions(final Activity context, String[] per, final MultiplePermissionUtilListener listener) {
        // Both of these cases report null, the same value as "all held", so a listener cannot tell
        // them apart from the report alone.
        if (notAndroidM()  || Dexter.isRequestOngoing() ) {
            if (listener != null) {
                listener.onPermissionsChecked(null);
            }
            return;
        }

        // Starts from a copy of every name and removes the held ones. For per = {CAMERA,
        // READ_PHONE_STATE} with only CAMERA granted, Dexter is asked for READ_PHONE_STATE alone.
        // A missing name listed twice is passed to Dexter twice.
        final ArrayList<String> permissionDenieds = new ArrayList<>();
        Collections.addAll(permissionDenieds, per);

        for (String onPer : per) {
            if (ContextCompat.checkSelfPermission(context, onPer) == PackageManager.PERMISSION_GRANTED) {
                permissionDenieds.remove(onPer);
            }
        }
        //如果没有要权限，就直接回调好了
        if (permissionDenieds.isEmpty()) {
            if (listener != null) {
                listener.onPermissionsChecked(null);
            }
            return;
        }

        // Forwards the report unchanged and shows the same rationale dialog as the single check,
        // once for the whole batch.
        MultiplePermissionsListener dialogMultiplePermissionsListener =
                new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (listener != null) {
                            listener.onPermissionsChecked(report);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> per, final PermissionToken token) {
                        new AlertDialog.Builder(context)
                                .setTitle(I18nUtil.getString("I18N_COMMON_PERMISSION_RATIONALE_TITLE"))
                                .setMessage(I18nUtil.getString("I18N_COMMON_PERMISSION_RATIONALE_MESSAGE"))
                                .setNegativeButton(I18nUtil.getString("cancel"), (dialog, which) -> {
                                    dialog.dismiss();
                                    token.cancelPermissionRequest();
                                })
                                .setPositiveButton(I18nUtil.getString("ok"), (dialog, which) -> {
                                    dialog.dismiss();
                                    token.continuePermissionRequest();
                                })
                                .setCancelable(false)
                                .show();
                    }
                };

        // Shows the snackbar when any permission in the batch is denied.
        SnackbarOnAnyDeniedMultiplePermissionsListener snackMultiplePermissionsListener =
                SnackbarOnAnyDeniedMultiplePermissionsListener.Builder
                        .with(((ViewGroup) context.findViewById(android.R.id.content)), I18nUtil.getString("I18N_COMMON_SET_PERMISSION_DENIED"))
                        .withOpenSettingsButton(I18nUtil.getString("I18N_COMMON_SET")).build();

        // Only the missing names are handed to Dexter.
        Dexter.checkPermissionsOnSameThread(new CompositeMultiplePermissionsListener(dialogMultiplePermissionsListener, snackMultiplePermissionsListener),
                permissionDenieds.toArray(new String[0]));
    }


    /**
     * The set that checkAllPermission asks for: camera, fine and coarse location, external storage
     * read and write, and phone state.
     */
    private static String[] array_priberel_permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Same rules as checkPermissions, applied to the list above.
     */
    @Deprecated
    public static void checkAllPermission(Activity activity, MultiplePermissionUtilListener listener) {
        checkPermissions(activity, array_priberel_permissions, listener);
    }

    /**
     * Two-way outcome used by the single-permission helpers. onChecked covers a grant and any
     * shortcut that treats the permission as held; onRejected covers everything else.
     */
    public interface PermissionCheckedCallback{
        void onChecked();
        void onRejected();
    }

    @Deprecated
    public static void checkLocationPermission(Activity activity, PermissionCheckedCallback callback) {
        // Only the coarse location permission is requested. A denial, or another request still
        // running, maps to onRejected and a grant, or the other shortcuts in checkPermission, maps to onChecked.
        checkPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION,
                new PermissionUtilListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        if (callback != null){
                            callback.onChecked();
                        }
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        if (callback != null){
                            callback.onRejected();
                        }
                    }
                });
    }

    /**
     * Same mapping as checkLocationPermission, applied to CAMERA. A grant, API below 23 or an
     * already held permission calls onChecked; a denial or a request still running calls
     * onRejected.
     */
    @Deprecated
    public static void checkCameraPermission(Activity activity, PermissionCheckedCallback callback) {
        checkPermission(activity, Manifest.permission.CAMERA,
                new PermissionUtilListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        if (callback != null){
                            callback.onChecked();
                        }
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        if (callback != null){
                            callback.onRejected();
                        }
                    }
                });
    }

    /**
     * Listener between checkPermission and its callers. Either response may be null when the
     * result came from a shortcut rather than from Dexter.
     */
    @Deprecated
    interface PermissionUtilListener {
        void onPermissionGranted(PermissionGrantedResponse response);

        void onPermissionDenied(PermissionDeniedResponse response);
    }

    // Other names the screens use for the location check.

    /**
     * A callback of either form the screens use: granted or not (onChecked/onRejected), or the
     * whole report (onResult). Unused forms do nothing.
     */
    public interface PermissionCallback extends PermissionCheckedCallback {
        @Override
        default void onChecked() {
        }

        @Override
        default void onRejected() {
        }

        default void onResult(MultiplePermissionsReport report) {
        }
    }

    public static void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        // checkPermissions reports null when it asks nothing, every permission being held: the callback gets a report
        // with none denied; while another request runs and one is missing, it gets onRejected
        checkPermissions(activity, permissions, report -> {
            // Picks out a null report caused by a running request while something is still
            // missing. A null report for any other reason becomes a report with nothing denied.
            if (report == null && Dexter.isRequestOngoing() && !allGranted(activity, permissions)) {
                callback.onRejected();
                return;
            }
            // onResult never receives null; a real Dexter report is passed through as it is.
            callback.onResult(report != null ? report : noneDenied());
        });
    }

    /**
     * True only when every name is held; an empty array gives true.
     */
    private static boolean allGranted(Activity activity, String[] permissions) {
        for (String per : permissions) {
            if (ContextCompat.checkSelfPermission(activity, per) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Creates a report through MultiplePermissionsReport's declared no-argument constructor, made
     * accessible by reflection. Any reflection failure, such as the constructor not existing, is
     * rethrown as IllegalStateException.
     */
    private static MultiplePermissionsReport noneDenied() {
        try {
            java.lang.reflect.Constructor<MultiplePermissionsReport> empty = MultiplePermissionsReport.class.getDeclaredConstructor();
            empty.setAccessible(true);   // Dexter makes its reports itself
            return empty.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Called once every requested permission is held (the token of a rationale is not kept: null). */
    public interface OnGrantedListener {
        void onGranted(PermissionToken token);
    }

    /**
     * Calls the listener only on success and does nothing on a denial.
     */
    public static void requestPermissions(Activity activity, String[] permissions, OnGrantedListener listener) {
        checkPermissions(activity, permissions, report -> {
            // With a null report, onGranted fires when no request was running (below API 23 or all
            // already held), or when a re-check finds everything held. With a real report it fires
            // only if Dexter says all were granted.
            if (report == null ? !Dexter.isRequestOngoing() || allGranted(activity, permissions) : report.areAllPermissionsGranted()) {
                listener.onGranted(null);
            }
        });
    }

    /**
     * Asks only for coarse location, through checkLocationPermission.
     */
    public static void requestLocationPermission(Activity activity, PermissionCheckedCallback callback) {
        checkLocationPermission(activity, callback);
    }

    /**
     * Also only the coarse location check, with the same callback mapping.
     */
    public static void requestPermission(Activity activity, PermissionCheckedCallback callback) {
        checkLocationPermission(activity, callback);
    }
}
