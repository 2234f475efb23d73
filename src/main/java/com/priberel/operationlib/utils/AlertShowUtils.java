/*
 * Builds modal dialogs for the station screens, with either the platform AlertDialog or the
 * AlertView library, and reports button presses through the small listener interfaces nested at
 * the end of the class. Some AlertDialog variants must run a callback before the dialog closes;
 * they pass a null positive handler to the builder and install their own click listener after
 * show(). Most AlertView variants treat position -1 as the cancel button and post their response
 * 500 ms later through a Handler rather than answering inside the click callback. Deleting a
 * station takes two AlertView confirmations in a row that share one listener. The class holds no
 * state, and each call builds a fresh dialog.
 */
package com.priberel.operationlib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obsato.plug.ui.alertview.AlertView;
import com.obsato.plug.ui.alertview.OnItemClickListener;
import com.priberel.operationlib.R;
import com.elmelin.util.i18n.I18nUtil;

public class AlertShowUtils {
    /**
     * The single button has an empty handler and AlertDialog closes itself on that click, so no
     * callback reaches the caller.
     */
    public static void showSimpleAlert(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.I18N_COMMON_DETERMINE, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Shows the new station's login name and password, each as label, colon and value. The dialog
     * cannot be cancelled by a back press or an outside tap, so only the positive button closes
     * it.
     */
    public static void showCreatePsSuccessAlert(Context context, String username, String pwd, final AlertDoubleButtonClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.alert_common_content_2, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent1 = view.findViewById(R.id.tv_content_1);
        TextView tvContent2 = view.findViewById(R.id.tv_content_2);
        tvTitle.setText(R.string.I18N_COMMON_POWER_STATION_CREATE);
        tvContent1.setText(I18nUtil.getString(R.string.I18N_COMMON_USERNAME) + I18nUtil.getString(R.string.I18N_COMMON_COLON) + username);
        tvContent2.setText(I18nUtil.getString(R.string.I18N_COMMON_PASSWORD) + I18nUtil.getString(R.string.I18N_COMMON_COLON) + pwd);
        builder.setView(view);

        builder.setPositiveButton(R.string.I18N_COMMON_DETERMINE, null);
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        //因为builder.setPositiveButton里面的onclick会关闭dialog才单独在这里设置，防止关闭
        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(v -> {
            // The caller's confirmClick runs first, and the dialog is then dismissed only if it is
            // still on screen.
            listener.confirmClick();
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Uses the same non-cancellable, callback-then-dismiss pattern as the success alert, but with
     * a caller-supplied title and the single content line hidden.
     */
    public static void showAfterCreatePsAlert(Context context, String title, final AlertDoubleButtonClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.alert_common_content_1, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent1 = view.findViewById(R.id.tv_content_1);
        tvContent1.setVisibility(View.GONE);
        tvTitle.setText(title);
        builder.setView(view);

        builder.setPositiveButton(R.string.I18N_COMMON_DETERMINE, null);
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        //因为builder.setPositiveButton里面的onclick会关闭dialog才单独在这里设置，防止关闭
        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(v -> {
            listener.confirmClick();
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Asks what to do after an image upload fails. The positive button maps to continueClick and
     * the negative button to confirmClick, and both close the dialog through AlertDialog's default
     * handling.
     */
    public static void showImgUploadFailedAlert(Context context, String imgName, final AlertThirdButtonClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.alert_common_content_4, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent1 = view.findViewById(R.id.tv_content_1);
        tvTitle.setText(R.string.I18N_COMMON_PROMPT);
        // imgName is passed to I18nUtil.getString along with the resource as an argument for that
        // string.
        tvContent1.setText(I18nUtil.getString(R.string.I18N_COMMON_IMAGE_UPLOAD_FAILED, imgName));
        builder.setPositiveButton(R.string.I18N_COMMON_CONTINUE_UPLOAD, (dialog, which) -> listener.continueClick());
        builder.setNegativeButton(R.string.I18N_COMMON_DIRECTLY_REPORT, (dialog, which) -> listener.confirmClick());
        // The cancel listener runs only on a back press or outside tap, not after either button.
        builder.setOnCancelListener(dialog -> listener.cancelClick());
        builder.setView(view);
        builder.create().show();
    }

    /**
     * First of two delete confirmations. Cancel reports onNavigate, but the delete button does not
     * call onPositive; it opens showSecondAlarmDeletePS with the same listener, so onPositive
     * comes only after both dialogs are confirmed.
     */
    public static void showFirstAlarmDeletePS(Context context, String psInfo, final OnDoubleButtonListener listener) {
        AlertView alertView = new AlertView(null, null, I18nUtil.getString(R.string.I18N_COMMON_CANCLE),
                new String[]{I18nUtil.getString(R.string.I18N_COMMON_STILL_DELETE)}, null, context,
                AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // The response runs 500 ms after the click, on a Handler bound to the looper of
                // the thread that delivered the click, instead of inside onItemClick.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (position == -1) {
                            //取消按钮
                            listener.onNavigate();
                        } else {
                            // 显示第二次确认弹框
                            showSecondAlarmDeletePS(context, listener);
                        }
                    }
                }, 500);

            }
        });
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.lib_alertview_2, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent1 = view.findViewById(R.id.tv_content_1);
        TextView tvContent2 = view.findViewById(R.id.tv_content_2);
        // psInfo becomes the title of the extension view. The first content line is hidden, and
        // the second joins three resource strings into one question.
        tvTitle.setText(psInfo);
        tvContent1.setVisibility(View.GONE);
        tvContent2.setText(I18nUtil.getString(R.string.I18N_COMMON_CONFIRM_DELETE_PSDATA) + I18nUtil.getString(R.string.I18N_COMMON_CONFIRM_DELETE_PS) + I18nUtil.getString(R.string.I18N_COMMON_QUESTION_MARK));
        alertView.addExtView(view);
        alertView.setCancelable(false);
        alertView.show();
    }

    /**
     * Final delete confirmation: position -1 reports onNavigate and the confirm button reports
     * onPositive, both after the 500 ms delay.
     */
    public static void showSecondAlarmDeletePS(Context context, final OnDoubleButtonListener listener) {
        AlertView alertView = new AlertView(null, null, I18nUtil.getString(R.string.I18N_COMMON_CANCLE),
                new String[]{I18nUtil.getString(R.string.I18N_COMMON_CONFIRM_DELETE)}, null, context,
                AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (position == -1) {
                            //取消按钮
                            listener.onNavigate();
                        } else {
                            // 删除电站
                            listener.onPositive();
                        }
                    }
                }, 500);

            }
        });
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.lib_alertview_1, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        tvTitle.setText(I18nUtil.getString(R.string.I18N_COMMON_WARNING));
        tvContent.setText(I18nUtil.getString(R.string.I18N_COMMON_CONFIRM_DELETEPS));
        alertView.addExtView(view);
        alertView.setCancelable(false);
        alertView.show();
    }

    /**
     * 电站列表 更多框
     *
     * @param context
     */
    public static void showPlantAlertMenu(Context context, boolean showDelete, boolean showOption, final AlertMenuSelectCallback callback) {
        // Menu items are chosen by the flags. With both flags the items are option then delete, at
        // positions 0 and 1. With one flag the array holds one item at position 0, so with only
        // showDelete the delete item fires menu0Click, not menu1Click. With neither flag, menu
        // stays null.
        String[] menu = null;
        if (showDelete && showOption) {
            menu = new String[]{I18nUtil.getString(R.string.I18N_MENU_NAME_10000002),
                    I18nUtil.getString(R.string.I18N_COMMON_DELETE)};

        } else {
            String[] sub1 = null;
            if (showOption) {
                sub1 = new String[]{I18nUtil.getString(R.string.I18N_MENU_NAME_10000002)};
            }
            String[] sub2 = null;
            if (showDelete) {
                sub2 = new String[]{I18nUtil.getString(R.string.I18N_COMMON_DELETE)};
            }

            if (sub1 != null) {
                menu = sub1;
            } else if (sub2 != null) {
                menu = sub2;
            }
        }
        AlertView alertView = new AlertView(null, null, I18nUtil.getString(R.string.I18N_COMMON_CANCLE),
                menu,
                null, context,
                AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A position other than 0 or 1 calls neither callback.
                        if (position == 0) {
                            callback.menu0Click();
                        }
                        if (position == 1) {
                            callback.menu1Click();
                        }
                    }
                }, 500);

            }
        });
        alertView.setCancelable(false);
        alertView.show();
    }

    /**
     * Asks whether to leave station creation, with a fixed warning from a resource string. Cancel
     * reports onNavigate and the confirm button onPositive, after the 500 ms delay.
     */
    public static void showIsExitCreatePlantAlert(Context context, final OnDoubleButtonListener listener) {
        AlertView alertView = new AlertView(null, null, I18nUtil.getString(R.string.I18N_COMMON_CANCLE),
                new String[]{I18nUtil.getString(R.string.I18N_COMMON_DETERMINE)}, null, context,
                AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (position == -1) {
                            //取消按钮
                            listener.onNavigate();
                        } else {
                            listener.onPositive();
                        }
                    }
                }, 500);

            }
        });
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.lib_alertview_3, null);
        TextView tvContent1 = view.findViewById(R.id.tv_content_1);
        tvContent1.setText(R.string.I18N_COMMON_EXIT_CAUSE_DATA);
        alertView.addExtView(view);
        alertView.setCancelable(false);
        alertView.show();
    }

    /**
     * Asks the user to confirm the scanned serial number, which is placed into the resource text.
     * It uses the same cancel and confirm mapping and the same delay as the exit dialog.
     */
    public static void showSnScanAlert(Context context, String sn, final OnDoubleButtonListener listener) {
        AlertView alertView = new AlertView(null, null, I18nUtil.getString(R.string.I18N_COMMON_CANCLE),
                new String[]{I18nUtil.getString(R.string.I18N_COMMON_DETERMINE)}, null, context,
                AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (position == -1) {
                            //取消按钮
                            listener.onNavigate();
                        } else {
                            listener.onPositive();
                        }
                    }
                }, 500);

            }
        });
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.lib_alertview_3, null);
        TextView tvContent1 = view.findViewById(R.id.tv_content_1);
        tvContent1.setText(I18nUtil.getString(R.string.I18N_COMMON_SURE_IS_DEVICE, sn));
        alertView.addExtView(view);
        alertView.setCancelable(false);
        alertView.show();
    }

    /**
     * Three outcomes of showImgUploadFailedAlert: report directly, continue uploading, or cancel
     * by a back press or an outside tap.
     */
    public interface AlertThirdButtonClickListener {
        void confirmClick();

        void continueClick();

        void cancelClick();
    }

    /**
     * Used by the two create-station alerts, which call confirmClick from their positive button
     * before dismissing.
     */
    public interface AlertDoubleButtonClickListener {

        void confirmClick();

        void cancelClick();
    }

    /**
     * Receives showPlantAlertMenu picks by array position, not by item meaning, so the action
     * behind menu0Click depends on the flags given.
     */
    public interface AlertMenuSelectCallback {
        void menu0Click();

        void menu1Click();
    }

    /**
     * onPositive is the non-cancel button of a two-button AlertView, and onNavigate is the cancel
     * button at position -1.
     */
    public interface OnDoubleButtonListener {
        void onPositive();

        void onNavigate();
    }

    /**
     * Hides the keyboard using the window token of the activity's decor view, and does nothing
     * when no input method service is returned.
     */
    public static void hideSoftInput(Activity ac) {
        InputMethodManager inputMethodManager = (InputMethodManager) ac.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(ac.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static void showTip(Context context, String title, String msg, String positiveBtnText,
                               final OnDoubleButtonListener listener) {
        // Same as the five-argument form, with the localized cancel label filled in.
        showTip(context,title,msg, I18nUtil.getString(R.string.I18N_COMMON_CANCLE),positiveBtnText,listener);
    }
    /**
     * Unlike the delayed dialogs, this answers inside onItemClick with no 500 ms post. listener is
     * called without a null check, so it must not be null.
     */
    public static void showTip(Context context, String title, String msg,String cancelText, String positiveBtnText,
                               final OnDoubleButtonListener listener) {
        String[] others = new String[1];
        others[0] = positiveBtnText;
        final AlertView alertView = new AlertView(title, msg, cancelText, others, null, context,
                AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int i) {
                if (i == -1) {
                    //取消按钮
                    listener.onNavigate();
                } else {
                    listener.onPositive();
                }
            }
        });
        alertView.setCancelable(false);
        alertView.show();
    }


    /**
     * Shows only a confirm button because the cancel text is null. listener may be null, and then
     * a click reports nothing.
     */
    public static void showConfirmTip(Context context, String title, String msg, final OnDoubleButtonListener listener) {
        String[] others = new String[1];
        others[0] = I18nUtil.getString(R.string.I18N_COMMON_DETERMINE);
        final AlertView alertView = new AlertView(title, msg, null, others, null, context,
                AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int i) {
                if (listener != null) {
                    if (i == -1) {
                        //取消按钮
                        listener.onNavigate();
                    } else {
                        listener.onPositive();
                    }
                }

            }
        });
        alertView.setCancelable(false);
        alertView.show();
    }
}
