/*
 * Shows a text dialog with a name prompt prefix, prefilled with the trimmed default, and reports
 * the result to the listener. Edits are kept trimmed in mInputValue. On the true action an empty
 * value only shows a toast; otherwise the listener gets true and the text. The other action gives
 * false with an empty string.
 */
package com.elmelin.libbase.widget;

import android.content.Context;
import android.text.TextUtils;

import com.elmelin.resourcelib.R;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.widget.ExDialog;

public class EditOptionDialog {
    private Context mContext;
    private ExDialog.Builder mBuilder;
    private OnButtonClickListener mListener;
    private String mInputValue;
    private final String mTitle;

    public EditOptionDialog(Context context, String title, String defaultValue, OnButtonClickListener listener) {
        this.mContext = context;
        this.mListener = listener;
        this.mTitle = title;
        this.mInputValue = defaultValue;
    }

    public void show() {
        mBuilder = ExDialog.Builder.newInstance(mContext);
        // mTitle must not be null; the title is skipped when it equals the generic prompt string.
        if (!mTitle.equals(I18nUtil.getString(R.string.I18N_COMMON_PROMPT))) {
            mBuilder.title(mTitle);
        }

        mBuilder.inputText(TextUtils.isEmpty(mInputValue) ? "" : mInputValue.trim());
        mBuilder.inputPrefix(I18nUtil.getString(R.string.I18N_COMMON_NAME_PROMPT_DESC));

        mBuilder.inputCallback(new ExDialog.InputCallback() {
            @Override
            public void onInput(ExDialog dialog, CharSequence input) {
                mInputValue = input.toString().trim();
            }
        });

        mBuilder.onAction(new ExDialog.ActionButtonCallback() {
            @Override
            public void onClick(ExDialog dialog, Boolean isNegativeAction) {
                if (isNegativeAction) {
                    // Empty input returns without calling the listener, so nothing is reported
                    // until non-empty text is confirmed or the other action is taken.
                    if (TextUtils.isEmpty(mInputValue)) {
                        ToastUtil.showShort(R.string.I18N_COMMON_DIALOG_INPUT_NULL);
                        return;
                    }
                    // A null listener is allowed; the dialog then only checks the input.
                    if (mListener != null) {
                        mListener.onClick(true, mInputValue);
                    }
                } else {
                    if (mListener != null) {
                        // The other action always reports an empty string, not the current text.
                        mListener.onClick(false, "");
                    }
                }
            }
        }).show();
    }

    public interface OnButtonClickListener {
        void onClick(boolean isNegativeAction, String inputValue);
    }

}
