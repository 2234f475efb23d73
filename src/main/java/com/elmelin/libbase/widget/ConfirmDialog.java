package com.elmelin.libbase.widget;

import android.content.Context;

import com.elmelin.resourcelib.R;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.widget.ExDialog;

/**
 * A question to confirm (title, message, confirm and cancel; or one close button): the answer goes to the
 * listener as true for confirm, false for cancel, with the code 0. The screens name the listener in several
 * ways; all take the same answer.
 */
public class ConfirmDialog {

    /** The answer as onResult. */
    public interface OnResultListener {
        void onResult(boolean confirm, int code);
    }

    public interface Callback extends OnResultListener {
    }

    public interface ConfirmListener extends OnResultListener {
    }

    /** The answer as onConfirm (or onResult): the listener implements one of them. */
    public interface OnConfirmListener {
        default void onConfirm(boolean confirm, int code) {
        }

        default void onResult(boolean confirm, int code) {
        }
    }

    private final Context context;
    private final String title;
    private final String message;
    private final boolean singleButton;
    private final OnResultListener listener;

    public ConfirmDialog(Context context, String title, String message, OnResultListener listener) {
        this(context, title, message, false, listener);
    }

    public ConfirmDialog(Context context, String title, String message, OnConfirmListener listener) {
        this(context, title, message, false, listener);
    }

    public ConfirmDialog(Context context, String title, String message, boolean singleButton, OnConfirmListener listener) {
        this(context, title, message, singleButton, (OnResultListener) (confirm, code) -> {
            if (listener != null) {
                listener.onConfirm(confirm, code);
                listener.onResult(confirm, code);
            }
        });
    }

    private ConfirmDialog(Context context, String title, String message, boolean singleButton, OnResultListener listener) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.singleButton = singleButton;
        this.listener = listener;
    }

    public void show() {
        ExDialog.Builder builder = ExDialog.Builder.newInstance(context).title(title).content(message);
        if (singleButton) {
            builder.singleAction().positiveText(I18nUtil.getString(R.string.I18N_COMMON_CLOSE));
        }
        builder.onAction((dialog, confirm) -> {
            if (listener != null) {
                listener.onResult(Boolean.TRUE.equals(confirm), 0);
            }
        }).show();
    }
}
