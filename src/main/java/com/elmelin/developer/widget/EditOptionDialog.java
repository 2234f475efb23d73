/*
 * Prompts for a name in a text input dialog prefilled with the trimmed current value. On confirm
 * it reports true with the trimmed entry; on any other button it reports false with an empty
 * string. The title is omitted when it equals the generic prompt text, and the input carries a
 * name-prompt prefix.
 */
package com.elmelin.developer.widget;

import android.content.Context;
import android.text.TextUtils;

import com.elmelin.storage.R;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.widget.ExDialog;

/**
 * 编辑名称的输入 dialog
 */

public class EditOptionDialog {
    private String mInputValue;
    private Context mContext;
    private OnButtonClickListener mListener;
    private final String mTitle;
    private ExDialog.Builder mBuilder;

    //构造方法
    public EditOptionDialog(Context context, String title,String value,
                            OnButtonClickListener listener) {
        mContext = context;
        mListener = listener;
        mTitle = title;
        // Stays the untrimmed initial value until inputCallback replaces it, and confirm reads
        // whichever is current.
        mInputValue = value;

    }

    //显示对话框
    public void show() {

        mBuilder = ExDialog.Builder.newInstance(mContext);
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
            public void onClick(ExDialog dialog, Boolean which) {
                if (which) {
                    //确定 输入框
                    if (TextUtils.isEmpty(mInputValue)) {
                        //输入为空
                        ToastUtil.showShort(R.string.I18N_COMMON_DIALOG_INPUT_NULL);
                        return;
                    }
                    if (mListener != null){
                        mListener.onClick(true,mInputValue);
                    }

                }else{
                    if (mListener != null){
                        mListener.onClick(false,"");
                    }

                }

            }

        }).show();
    }


    public interface OnButtonClickListener {
        void onClick(boolean result, String value);
    }
}
