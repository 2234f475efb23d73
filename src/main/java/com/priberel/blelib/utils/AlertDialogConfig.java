/*
 * Holds the settings that AlertDialogUtils.showAlertDialog and showAlertInputDialog read: title,
 * message, button texts and colors, icon, and whether the dialog can be cancelled or closes itself
 * on a button press. Setters return the same instance, so calls can be chained. Both button texts
 * start as localized strings and both flags start true. Resource ids start at -1, which the dialog
 * code treats as unset because it applies only ids greater than zero. A null title or button text
 * makes both dialogs hide that view; a null message hides it in showAlertDialog.
 */
package com.priberel.blelib.utils;

import com.priberel.blelib.R;
import com.elmelin.util.i18n.I18nUtil;

public class AlertDialogConfig {
    private String mTitle;
    private String mMsg;
    private String mConfirmText;
    private String mCancelText;
    /**
     * Passed to AlertDialog.Builder.setCancelable, which decides whether the back key can cancel
     * the dialog.
     */
    private boolean mCancelable = true;
    /**
     * When true, either button in showAlertDialog dismisses the dialog before its listener runs.
     */
    private boolean mAutoDismiss = true;
    private int mConfirmColorRes = -1;
    private int mCancelColorRes = -1;
    private int mIconRes = -1;


    public AlertDialogConfig() {
        // Setting a text back to null later hides that button and the divider.
        mConfirmText = I18nUtil.getString(R.string.I18N_COMMON_DETERMINE);
        mCancelText = I18nUtil.getString(R.string.I18N_COMMON_CANCLE);
    }

    public String getTitle() {
        return mTitle;
    }

    public AlertDialogConfig setTitle(String mTitle) {
        this.mTitle = mTitle;
        return this;
    }

    public String getMsg() {
        return mMsg;
    }

    public AlertDialogConfig setMsg(String mMsg) {
        this.mMsg = mMsg;
        return this;
    }

    public String getConfirmText() {
        return mConfirmText;
    }

    public AlertDialogConfig setConfirmText(String mConfirmText) {
        this.mConfirmText = mConfirmText;
        return this;
    }

    public String getCancelText() {
        return mCancelText;
    }

    public AlertDialogConfig setCancelText(String mCancelText) {
        this.mCancelText = mCancelText;
        return this;
    }

    public boolean isCancelable() {
        return mCancelable;
    }

    public AlertDialogConfig setCancelable(boolean mCancelable) {
        this.mCancelable = mCancelable;
        return this;
    }

    public boolean isAutoDismiss() {
        return mAutoDismiss;
    }

    public AlertDialogConfig setAutoDismiss(boolean mAutoDismiss) {
        this.mAutoDismiss = mAutoDismiss;
        return this;
    }

    public int getConfirmColorRes() {
        return mConfirmColorRes;
    }

    public AlertDialogConfig setConfirmColorRes(int mConfirmColorRes) {
        this.mConfirmColorRes = mConfirmColorRes;
        return this;
    }

    public int getCancelColorRes() {
        return mCancelColorRes;
    }

    public AlertDialogConfig setCancelColorRes(int mCancelColorRes) {
        this.mCancelColorRes = mCancelColorRes;
        return this;
    }

    public int getIconRes() {
        return mIconRes;
    }

    public AlertDialogConfig setIconRes(int mIconRes) {
        this.mIconRes = mIconRes;
        return this;
    }
}
