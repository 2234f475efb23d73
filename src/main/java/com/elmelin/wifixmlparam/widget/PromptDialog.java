/*
 * Wraps an ExDialog as a two-button or single-button prompt and reports the user's choice to a
 * listener as a boolean, always with the number 0. show() builds a new dialog on each call. It
 * hides the title when the title equals the generic prompt string, and it adds a fault icon for a
 * fixed set of confirmation messages. It switches to a single Close button when isOnlyConfirm or
 * withoutCancel() is set, and onCancel also reports false when it is invoked.
 */
package com.elmelin.wifixmlparam.widget;

import android.content.Context;
import android.content.DialogInterface;

import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.widget.ExDialog;
import com.elmelin.wifixmlparam.R;

public class PromptDialog implements DialogInterface.OnCancelListener {
    private ExDialog mExDialog;
    private boolean isOnlyConfirm = false;
    private boolean mWithoutCancel = false;

    public interface OnButtonClickListener {
        void onClick(boolean isConfirm, int num);
    }

    private String mTitle;
    private String mMsg;
    private Context mContext;
    private OnButtonClickListener mListener;

    public PromptDialog(Context context, String title, String msg, OnButtonClickListener listener) {
        this.mContext = context;
        this.mTitle = title;
        this.mMsg = msg;
        this.mListener = listener;
    }

    // 构造方法
    public PromptDialog(Context context, String title, String msg, boolean isOnlyConfirm, OnButtonClickListener listener) {
        this.isOnlyConfirm = isOnlyConfirm;// 是否只显示确认按钮
        this.mTitle = title;
        this.mMsg = msg;
        this.mContext = context;
        this.mListener = listener;
    }

    /**
     * Sets the flag after construction and returns this for chaining; it has the same effect as
     * passing isOnlyConfirm as true.
     */
    public PromptDialog withoutCancel(){
        mWithoutCancel = true;
        return this;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (mListener != null) {
            mListener.onClick(false, 0);
        }
    }

    public void show() {
        ExDialog.Builder builder = ExDialog.Builder.newInstance(mContext);
        // isShowing() and dismiss() use the instance created here; before the first show() call
        // isShowing() returns false and dismiss() does nothing.
        mExDialog = new ExDialog(builder);
        // 判断标题是否为空或者等于"提示"
        if (mTitle != null && !mTitle.equals(I18nUtil
                .getString(R.string.I18N_COMMON_PROMPT))) {
            builder.title(mTitle);
        }
        // mMsg must not be null here; a message that equals any of the listed confirm, self-test
        // or develop-item strings gets the fault icon.
        if(mMsg.equals(mContext.getString(R.string.I18N_COMMON_CONFIRM_OPEN)) || mMsg.equals(mContext.getString(R.string.I18N_COMMON_CONFIRM_CLOSE))
                || mMsg.equals(mContext.getString(R.string.I18N_COMMON_PERFORM_PULL_ARC_SELF_TESTING)) || mMsg.equals(mContext.getString(R.string.I18N_COMMON_CLEAR_SELF_TEST_FAULT_TIPS)) || mMsg.equals(mContext.getString(R.string.I18N_COMMON_PROMPT_DEVELOP_ITEM))
                ||mMsg.equals(mContext.getString(R.string.I18N_COMMON_CONFIRM_HOT_STANDBY))){
            builder.iconRes(R.drawable.libwifinear_icon_fault);
        }

        // The remaining single button is labelled Close and drawn in the brand color.
        if (isOnlyConfirm || mWithoutCancel) {
            builder.singleAction() // 去掉取消按钮
                    .positiveText(I18nUtil.getString(R.string.I18N_COMMON_CLOSE))
                    .positiveColor(mContext.getResources()
                            .getColor(R.color.brand_color));
        }

        // Both branches report 0 as the number; only the boolean tells confirm from cancel, and
        // nothing is reported when there is no listener.
        builder.content(mMsg).onAction(new ExDialog.ActionButtonCallback() {
            @Override
            public void onClick(ExDialog exDialog, Boolean isConfirm) {
                // 点击取消
                if (!isConfirm) {
                    if (mListener != null) {
                        mListener.onClick(false, 0);
                    }
                    // 点击确定
                } else {
                    if (mListener != null) {
                        mListener.onClick(true, 0);
                    }
                }
            }
        }).show();
    }

    // 是否显示
    public boolean isShowing() {
        if (mExDialog != null) {
            return mExDialog.isShowing();
        }
        return false;
    }

    // 取消显示
    public void dismiss() {
        if (null != mExDialog) {
            mExDialog.dismiss();
        }
    }


}
