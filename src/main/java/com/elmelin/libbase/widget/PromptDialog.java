/*
 * Shows a prompt or confirmation ExDialog and reports the user's choice to a listener as a boolean
 * with code 0. The title, the fault icon and the button layout are chosen from the stored title
 * and message when show() runs. withoutCancel() returns the same instance, so it can be chained
 * before show().
 */
package com.elmelin.libbase.widget;

import android.content.Context;
import android.content.DialogInterface;

import com.elmelin.resourcelib.R;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.widget.ExDialog;

/**
 * 提示框
 */

public class PromptDialog implements DialogInterface.OnCancelListener {
    private OnButtonClickListener mListener;
    private Context mContext;
    private String mTitle;
    private String mMsg;
    /**
     * Set only by the five-argument constructor; it has the same effect on the buttons as
     * withoutCancel().
     */
    private boolean isOnlyConfirm = false;
    private boolean mWithoutCancel = false;

    public PromptDialog(Context context, String title, String msg, OnButtonClickListener listener) {
        mContext = context;
        mTitle = title;
        mMsg = msg;
        mListener = listener;
    }

    public PromptDialog(Context context, String title, String msg, boolean isOnlyConfirm, OnButtonClickListener listener) {
        this.isOnlyConfirm = isOnlyConfirm;
        mTitle = title;
        mMsg = msg;
        mContext = context;
        mListener = listener;
    }

    public PromptDialog withoutCancel() {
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
        // The title is left off when it is null or equal to the default prompt or warning text.
        if (mTitle != null && !mTitle.equals(I18nUtil.getString(R.string.I18N_COMMON_PROMPT)) && !mTitle.equals(I18nUtil.getString(R.string.I18N_COMMON_WARNING))) {
            builder.title(mTitle);
        }

        // mMsg must be non-null, since equals is called on it. A message matching any of these six
        // confirmation texts gets the fault icon; any other message shows none.
        if (mMsg.equals(mContext.getString(R.string.I18N_COMMON_CONFIRM_OPEN)) ||
                mMsg.equals(mContext.getString(R.string.I18N_COMMON_CONFIRM_CLOSE)) ||
                mMsg.equals(mContext.getString(R.string.I18N_COMMON_PERFORM_PULL_ARC_SELF_TESTING)) ||
                mMsg.equals(mContext.getString(R.string.I18N_COMMON_CLEAR_SELF_TEST_FAULT_TIPS))||
                mMsg.equals(mContext.getString(R.string.I18N_COMMON_PROMPT_DEVELOP_ITEM))||
                mMsg.equals(mContext.getString(R.string.I18N_COMMON_CONFIRM_HOT_STANDBY))) {
            builder.iconRes(R.mipmap.libblebase_icon_fault);
        }

        if (isOnlyConfirm || mWithoutCancel) {
            // Either flag turns the dialog into a single button labelled with the close text in
            // the brand colour.
            builder.singleAction().positiveText(I18nUtil.getString(R.string.I18N_COMMON_CLOSE)).positiveColor(mContext.getResources().getColor(R.color.brand_color));
        }

        builder.content(mMsg).onAction(new ExDialog.ActionButtonCallback() {
            @Override
            public void onClick(ExDialog dialog, Boolean ret) {
                // The button result is passed straight to the listener, and the code argument is 0
                // in every case.
                if (!ret) {
                    if (mListener != null) {
                        mListener.onClick(false, 0);
                    }
                } else {
                    if (mListener != null) {
                        mListener.onClick(true, 0);
                    }
                }

            }
        }).show();
    }

    public interface OnButtonClickListener {
        void onClick(boolean isChecked, int code);
    }
}
