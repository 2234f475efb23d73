/*
 * Shows a single-line serial-number input, prefilled with the trimmed given text and capped at 16
 * characters. The input callback keeps mInputStr current. On confirm the action callback reports
 * the trimmed text; on cancel it reports the text unchanged. Empty input on confirm only shows a
 * toast. Unless the "sweepRobot" preference is set, a scan icon in the field calls onScanClick.
 */
package com.elmelin.wifixmlparam.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;

import com.elmelin.util.common.SPUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.widget.ExDialog;
import com.elmelin.wifixmlparam.R;

public class EditSnDialog {
    private Context mContext;
    public interface OnButtonClickListener {
        void onClick(boolean isOk, String sn);

        void onScanClick();
    }

    private OnButtonClickListener mListener;
    private ExDialog.Builder mBuilder;
    /**
     * Starts as the constructor value and is replaced on each edit, so confirming without typing
     * reports the prefill.
     */
    private String mInputStr;
    private final String mTitle;

    public EditSnDialog(Context context, String title, String inputStr, OnButtonClickListener listener) {
        mContext = context;
        mListener = listener;
        mTitle = title;
        mInputStr = inputStr;
    }

    public void show() {
        mBuilder = ExDialog.Builder.newInstance(mContext);
        if (!mTitle.equals(I18nUtil.getString(R.string.I18N_COMMON_PROMPT))) {
            mBuilder.title(mTitle);
        }

        mBuilder.inputText(TextUtils.isEmpty(mInputStr)?"":mInputStr.trim());
        mBuilder.inputFilters(new InputFilter.LengthFilter(16));
        // The scan suffix and its callback are added only when the stored "sweepRobot" flag is
        // false.
        boolean isSweepRobot = SPUtils.getInstance().getBoolean("sweepRobot");
        if (!isSweepRobot) {
            mBuilder.inputSuffix(R.drawable.libwifinear_icon_scan);
            mBuilder.inputSuffixCallback(new ExDialog.InputSuffixCallback() {
                @Override
                public void onInputSuffix(ExDialog exDialog, boolean b) {
                    if (mListener != null) {
                        mListener.onScanClick();
                    }
                }
            });
        }
        mBuilder.inputCallback(new ExDialog.InputCallback(){

            @Override
            public void onInput(ExDialog materialDialog, CharSequence charSequence) {
                // Trimming here means whitespace-only input becomes empty and is rejected on
                // confirm.
                mInputStr = charSequence.toString().trim();
            }
        });
        mBuilder.onAction(new ExDialog.ActionButtonCallback() {
            @Override
            public void onClick(ExDialog exDialog, Boolean flag) {
                if (flag) {
                    if (TextUtils.isEmpty(mInputStr)) {
                        ToastUtil.showShort(R.string.I18N_COMMON_DIALOG_INPUT_NULL);
                        return;
                    }

                    if (mListener != null) {
                        mListener.onClick(true, mInputStr.trim());
                    }
                } else {
                    if (mListener != null) {
                        // Cancel passes the current text as it is, which can be null when the
                        // dialog opened with null and nothing was typed.
                        mListener.onClick(false, mInputStr);
                    }
                }
            }
        }).show();
    }
}
