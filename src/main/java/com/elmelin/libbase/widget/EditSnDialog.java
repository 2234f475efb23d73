/*
 * Shows a dialog for entering a serial number of up to 16 characters, prefilled with the trimmed
 * default, and passes the result to the listener. A scan icon follows the input unless the stored
 * "sweepRobot" preference is true, and tapping it only calls onScanClick(). On the true action an
 * empty value only shows a toast; otherwise both actions pass the current text.
 */
package com.elmelin.libbase.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;

import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.utils.PreferenceUtils;
import com.elmelin.resourcelib.R;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.widget.ExDialog;

public class EditSnDialog {
    private Context mContext;
    private ExDialog.Builder mBuilder;
    private OnButtonClickListener mListener;
    private String mInputStr;
    private final String mTitle;

    public EditSnDialog(Context context, String title, String defaultValue, OnButtonClickListener listener) {
        this.mContext = context;
        this.mListener = listener;
        this.mTitle = title;
        this.mInputStr = defaultValue;
    }

    public void show() {
        mBuilder = ExDialog.Builder.newInstance(mContext);
        if (!mTitle.equals(I18nUtil.getString(R.string.I18N_COMMON_PROMPT))) {
            mBuilder.title(mTitle);
        }

        mBuilder.inputText(TextUtils.isEmpty(mInputStr) ? "" : mInputStr.trim());
        mBuilder.inputFilters(new InputFilter.LengthFilter(16));

        // The preference is read at each show(), so a change affects the next dialog opened.
        if (!PreferenceUtils.getInstance(BaseApp.getApplication()).getBoolean("sweepRobot")) {
            mBuilder.inputSuffix(R.mipmap.libblebase_icon_scan);
            mBuilder.inputSuffixCallback(new ExDialog.InputSuffixCallback() {
                @Override
                public void onInputSuffix(ExDialog dialog, boolean isSuffix) {
                    if (mListener != null) {
                        mListener.onScanClick();
                    }
                }
            });
        }

        mBuilder.inputCallback(new ExDialog.InputCallback() {
            @Override
            public void onInput(ExDialog dialog, CharSequence input) {
                // Each edit replaces the default, trimmed; if no edit is reported, mInputStr keeps
                // the default as passed in, untrimmed and possibly null.
                mInputStr = input.toString().trim();
            }
        });

        mBuilder.onAction(new ExDialog.ActionButtonCallback() {
            @Override
            public void onClick(ExDialog dialog, Boolean isNegativeAction) {
                if (isNegativeAction) {
                    if (TextUtils.isEmpty(mInputStr)) {
                        ToastUtil.showShort(R.string.I18N_COMMON_DIALOG_INPUT_NULL);
                        return;
                    }
                    if (mListener != null) {
                        mListener.onClick(true, mInputStr);
                    }
                } else {
                    if (mListener != null) {
                        // Unlike EditOptionDialog, the other action passes the current text rather
                        // than an empty string, and that text may be empty or null.
                        mListener.onClick(false, mInputStr);
                    }
                }
            }
        }).show();
    }

    public interface OnButtonClickListener {
        void onClick(boolean isNegativeAction, String inputValue);

        /**
         * Called when the scan icon is tapped; the dialog itself does nothing else on that tap.
         */
        void onScanClick();
    }

}
