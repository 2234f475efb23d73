/*
 * Turns a DialogBuilder into an AlertDialog, shows it at once and returns it. The title, message
 * and positive text pass through colored, which wraps each in a span of the chosen colour. The
 * input variant inflates a layout and fills only its message view, and it does so after showing.
 */
package com.priberel.blelib.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.elmelin.util.resource.ResourceUtils;
import com.priberel.blelib.R;

/**
 * Shows a {@link DialogBuilder}'s alert; the listener hears which button closed it: 1 the
 * positive one, 0 Cancel.
 */
public class DialogHelper {

    public interface OnDialogClickListener {
        void onClick(AlertDialog dialog, int which);
    }

    public static AlertDialog show(Context context, DialogBuilder builder, OnDialogClickListener listener) {
        AlertDialog.Builder b = new AlertDialog.Builder(context)
                .setTitle(colored(context, builder.title, builder.titleColor))
                .setMessage(colored(context, builder.message, builder.textColor))
                .setCancelable(builder.cancelable);
        if (builder.icon != 0) {
            b.setIcon(builder.icon);
        }
        // A one-slot array lets the button lambdas, which are written before the dialog exists,
        // hand the listener the dialog that is created below.
        final AlertDialog[] shown = new AlertDialog[1];
        // A null positive text falls back to the common confirm string, so a positive button is
        // added in every case.
        String positive = builder.positiveText == null ? ResourceUtils.getString(R.string.I18N_COMMON_DETERMINE) : builder.positiveText;
        b.setPositiveButton(colored(context, positive, builder.positiveColor), (d, w) -> {
            if (listener != null) {
                listener.onClick(shown[0], 1);
            }
        });
        // Cancel is added only when the dialog is not single-button and the negative text is
        // non-null. An empty text, which is the builder's default, takes the common cancel string.
        // Unlike the positive text, this text is not coloured.
        if (!builder.singleButton && builder.negativeText != null) {
            String negative = builder.negativeText.isEmpty() ? ResourceUtils.getString(R.string.cancel) : builder.negativeText;
            b.setNegativeButton(negative, (d, w) -> {
                if (listener != null) {
                    listener.onClick(shown[0], 0);
                }
            });
        }
        shown[0] = b.create();
        // Set on the created dialog, because AlertDialog.Builder has no touch-outside option.
        shown[0].setCanceledOnTouchOutside(builder.cancelOnTouchOutside);
        shown[0].show();
        return shown[0];
    }

    public static AlertDialog showDialog(Context context, DialogBuilder builder, OnDialogClickListener listener) {
        return show(context, builder, listener);
    }

    /**
     * The manual-entry dialog: message, the input field ({@code et_input}), its error line and
     * the cancel/confirm texts of {@code alert_dialog_input}; the caller wires the buttons.
     */
    public static AlertDialog showInputDialog(Context context, DialogBuilder builder) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(R.layout.alert_dialog_input)
                .setCancelable(builder.cancelable)
                .create();
        // The dialog is shown before the lookup because the views of the setView layout exist only
        // once it is shown; before that, findViewById finds nothing.
        dialog.show();
        android.widget.TextView message = dialog.findViewById(R.id.msg);
        if (message != null) {
            message.setText(colored(context, builder.message, builder.textColor));
        }
        return dialog;
    }

    private static CharSequence colored(Context context, String text, int color) {
        // Null text, or a colour of 0, returns the text without a span.
        if (text == null || color == 0) {
            return text;
        }
        // Callers pass either a colour resource (0x7f......) or a colour value.
        int value = (color >>> 24) == 0x7f ? context.getResources().getColor(color) : color;
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(value), 0, text.length(), 0);
        return span;
    }
}
