package com.elmelin.libbase.widget;

import android.app.AlertDialog;
import android.content.Context;

import com.elmelin.resourcelib.R;
import com.elmelin.util.resource.ResourceUtils;

/**
 * The Bluetooth modules' warning / prompt dialog: a title, a message, Cancel and Confirm (or Confirm
 * alone). The listener hears {@code (true, 1)} on Confirm and {@code (false, 0)} on Cancel.
 */
public class ConfirmDialog {

    /** What the dialog reports: whether Confirm was tapped, and which button (1 Confirm, 0 Cancel). */
    public interface OnResultListener {
        void onResult(boolean confirmed, int which);
    }

    /** The same listener under the name several screens give it: either method may be overridden. */
    public interface OnConfirmListener extends OnResultListener {
        default void onConfirm(boolean confirmed, int which) {
        }

        @Override
        default void onResult(boolean confirmed, int which) {
            onConfirm(confirmed, which);
        }
    }

    public interface Callback extends OnResultListener {
    }

    public interface ConfirmListener extends OnResultListener {
    }

    private final AlertDialog dialog;

    public ConfirmDialog(Context context, String title, String message, OnResultListener listener) {
        this(context, title, message, false, listener);
    }

    public ConfirmDialog(Context context, String title, String message, boolean singleButton, OnResultListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(ResourceUtils.getString(R.string.I18N_COMMON_DETERMINE), (d, w) -> {
                    if (listener != null) {
                        listener.onResult(true, 1);
                    }
                });
        if (!singleButton) {
            builder.setNegativeButton(ResourceUtils.getString(R.string.cancel), (d, w) -> {
                if (listener != null) {
                    listener.onResult(false, 0);
                }
            });
        }
        dialog = builder.create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
