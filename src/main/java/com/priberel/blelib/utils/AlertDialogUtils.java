/*
 * Shows modal Android dialogs built from inflated layouts: a simple confirm dialog, a vertical
 * confirm dialog with a title, a dialog driven by AlertDialogConfig, an input dialog and a
 * spinning progress dialog. The four text dialogs fill or hide their views, create and show the
 * AlertDialog, and then call setWindowParam. setWindowParam sizes the window and centers a
 * one-line message. Button presses go back to the caller through OnConfirmClickListener or
 * OnButtonClickListener, which receive the dialog itself. Whether the dialog is dismissed for the
 * caller differs from method to method.
 */
package com.priberel.blelib.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberel.blelib.R;

public class AlertDialogUtils {

    /**
     * Called after show(), once the window exists. Width is 80% of the smaller of screen width and
     * screen height: a 1080x2400 screen gives min(864, 1920) = 864 px. The height is left as it
     * is.
     */
    private static void setWindowParam(Context context, AlertDialog dialog, TextView tvMsg) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.shape_radius12);
            WindowManager.LayoutParams params = window.getAttributes();
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            int height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.8f);
            width = Math.min(width, height);
            params.width = width;
            window.setAttributes(params);
            // Clearing FLAG_ALT_FOCUSABLE_IM lets an EditText in the custom layout bring up the
            // soft keyboard. The soft-input mode asks for the keyboard to show and pans the window
            // rather than resizing it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            // center the message when it fits on a single line
            tvMsg.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (tvMsg.getLineCount() == 1) {
                        // The cast requires the passed view to sit directly in a LinearLayout.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvMsg.getLayoutParams();
                        layoutParams.gravity = Gravity.CENTER;
                        tvMsg.setLayoutParams(layoutParams);
                    }
                    // The listener removes itself after the first pre-draw, so the one-line check
                    // runs once, after layout has set the line count.
                    tvMsg.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
        }
    }

    /**
     * The confirm button does not dismiss; the listener receives the dialog and must close it. The
     * cancel button only dismisses. The confirm text comes from the layout.
     */
    public static void showConfirmAlertDialog(Context context, String msg, OnConfirmClickListener clickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog_Alert);
        View rootView = LayoutInflater.from(context).inflate(R.layout.alert_dialog_confirm, null);
        TextView tvMsg = rootView.findViewById(R.id.msg);
        TextView cancel = rootView.findViewById(R.id.cancel);
        TextView confirm = rootView.findViewById(R.id.confirm);
        tvMsg.setText(msg);
        // The inflated view is set as a custom title area, not as the dialog's content view.
        builder.setCustomTitle(rootView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        setWindowParam(context, alertDialog, tvMsg);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onConfirmClick(alertDialog);
                }
            }
        });
    }


    public static void showAlertDialogVertical(Context context, String title, String msg, String confirmText, OnConfirmClickListener listener) {
        // Passes -1, so the confirm text keeps the color from the layout.
        showAlertDialogVertical(context, title, msg, confirmText, -1, listener);
    }

    public static void showAlertDialogVertical(Context context, String title, String msg, String confirmText, int confirmTextColorRes, OnConfirmClickListener clickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog_Alert);
        View rootView = LayoutInflater.from(context).inflate(R.layout.alert_dialog_confirm_vertical, null);
        TextView titleView = rootView.findViewById(R.id.title);
        TextView msgView = rootView.findViewById(R.id.msg);
        TextView confirmView = rootView.findViewById(R.id.confirm);
        TextView cancelView = rootView.findViewById(R.id.cancel);

        titleView.setText(title);
        msgView.setText(msg);
        confirmView.setText(confirmText);
        builder.setCustomTitle(rootView);
        final AlertDialog alertDialog = builder.create();

        // Only positive ids are treated as color resources; -1 or 0 keeps the layout color.
        if (confirmTextColorRes > 0)
            confirmView.setTextColor(context.getResources().getColor(confirmTextColorRes));

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onConfirmClick(alertDialog);
                }
                // Dismisses after the listener runs, so the listener still sees an open dialog.
                // showConfirmAlertDialog leaves dismissal to its listener.
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
        setWindowParam(context, alertDialog, msgView);
    }


    public static void showAlertDialog(Context context, AlertDialogConfig config, OnButtonClickListener clickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog_Alert);
        View rootView = LayoutInflater.from(context).inflate(R.layout.alert_dialog_common, null);
        TextView titleView = rootView.findViewById(R.id.title);
        ImageView iconView = rootView.findViewById(R.id.icon);
        TextView msgView = rootView.findViewById(R.id.msg);
        TextView confirmView = rootView.findViewById(R.id.confirm);
        TextView cancelView = rootView.findViewById(R.id.cancel);
        View line_vertical = rootView.findViewById(R.id.line_vertical);

        // The same positive-id rule as in showAlertDialogVertical decides whether a button color
        // is applied.
        if (config.getCancelColorRes() > 0)
            cancelView.setTextColor(context.getResources().getColor(config.getCancelColorRes()));
        if (config.getConfirmColorRes() > 0)
            confirmView.setTextColor(context.getResources().getColor(config.getConfirmColorRes()));

        // A null title or message hides its view; an empty string keeps the view visible but
        // blank.
        if (config.getTitle() == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(config.getTitle());
        }

        if (config.getMsg() == null) {
            msgView.setVisibility(View.GONE);
        } else {
            msgView.setText(config.getMsg());
        }
        // Without a positive id the icon keeps the visibility the layout gives it.
        if (config.getIconRes() > 0) {
            iconView.setImageResource(config.getIconRes());
            iconView.setVisibility(View.VISIBLE);
        }

        // Hiding either button also hides the vertical divider between them.
        if (config.getConfirmText() == null) {
            confirmView.setVisibility(View.GONE);
            line_vertical.setVisibility(View.GONE);
        } else {
            confirmView.setText(config.getConfirmText());
        }
        if (config.getCancelText() == null) {
            cancelView.setVisibility(View.GONE);
            line_vertical.setVisibility(View.GONE);
        } else {
            cancelView.setText(config.getCancelText());
        }

        // Here the layout is the dialog's content view, and the config decides whether the back
        // key can cancel.
        builder.setView(rootView);
        builder.setCancelable(config.isCancelable());
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        setWindowParam(context, alertDialog, msgView);

        // With auto-dismiss on, the dialog closes before the listener gets index 0 (cancel) or 1
        // (confirm). With auto-dismiss off, the listener must dismiss it.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (config.isAutoDismiss())
                    alertDialog.dismiss();
                if (clickListener != null)
                    clickListener.onClickButton(alertDialog, 0);
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (config.isAutoDismiss())
                    alertDialog.dismiss();
                if (clickListener != null)
                    clickListener.onClickButton(alertDialog, 1);
            }
        });

    }

    /**
     * Returns the shown dialog. Button clicks and the entered text are left to the caller, which
     * can reach them through the dialog's views.
     */
    public static AlertDialog showAlertInputDialog(Context context, AlertDialogConfig config) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog_Alert);
        View rootView = LayoutInflater.from(context).inflate(R.layout.alert_dialog_input, null);
        TextView titleView = rootView.findViewById(R.id.title);
        ImageView iconView = rootView.findViewById(R.id.icon);
        EditText etInput = rootView.findViewById(R.id.et_input);
        TextView confirmView = rootView.findViewById(R.id.confirm);
        TextView cancelView = rootView.findViewById(R.id.cancel);
        View line_vertical = rootView.findViewById(R.id.line_vertical);

        if (config.getCancelColorRes() > 0)
            cancelView.setTextColor(context.getResources().getColor(config.getCancelColorRes()));
        if (config.getConfirmColorRes() > 0)
            confirmView.setTextColor(context.getResources().getColor(config.getConfirmColorRes()));

        if (config.getTitle() == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(config.getTitle());
        }

        if (config.getIconRes() > 0) {
            iconView.setImageResource(config.getIconRes());
            iconView.setVisibility(View.VISIBLE);
        }

        if (config.getConfirmText() == null) {
            confirmView.setVisibility(View.GONE);
            line_vertical.setVisibility(View.GONE);
        } else {
            confirmView.setText(config.getConfirmText());
        }
        if (config.getCancelText() == null) {
            cancelView.setVisibility(View.GONE);
            line_vertical.setVisibility(View.GONE);
        } else {
            cancelView.setText(config.getCancelText());
        }

        builder.setView(rootView);
        builder.setCancelable(config.isCancelable());
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Passes the cancel button as the view that setWindowParam checks for a single line and
        // centers.
        setWindowParam(context, alertDialog, cancelView);
        return alertDialog;

    }


    public interface OnConfirmClickListener {
        void onConfirmClick(AlertDialog alertDialog);
    }

    public interface OnButtonClickListener {
        /**
         * In showAlertDialog, index is 0 for cancel and 1 for confirm.
         */
        void onClickButton(AlertDialog alertDialog, int index);
    }


    /**
     * Returns the shown dialog so the caller can dismiss it when the work ends.
     */
    public static AlertDialog showProgressDialog(Context context, String msg, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog_Alert);
        View root = LayoutInflater.from(context).inflate(R.layout.alert_common_progress, null);
        builder.setCancelable(cancelable);
        ImageView imgLoading = root.findViewById(R.id.loading);
        TextView tvMsg = root.findViewById(R.id.msg);

        // A null or empty message hides the text view.
        if (TextUtils.isEmpty(msg)) tvMsg.setVisibility(View.GONE);
        else tvMsg.setText(msg);
        builder.setView(root);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
        // StepInterpolator(12) makes each rotation cycle jump through 12 positions instead of
        // turning smoothly.
        rotate.setInterpolator(new StepInterpolator(12));
        imgLoading.setAnimation(rotate);
        imgLoading.startAnimation(rotate);
        Window window = alertDialog.getWindow();
        if (window != null) {
            // A transparent background and zero dim show only the layout, without darkening the
            // screen.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            WindowManager.LayoutParams params = window.getAttributes();
            // The side is 40% of the smaller screen dimension: a 1080x2400 screen gives min(432,
            // 960) = 432 px. The same value sets the width, the height and the root's minimum
            // height.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.4f);
            int height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.4f);
            width = Math.min(width, height);
            params.dimAmount = 0f;
            params.width = width;
            params.height = width;
            window.setAttributes(params);
            root.setMinimumHeight(width);
        }

        return alertDialog;
    }

}
