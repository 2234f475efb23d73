package com.elmelin.common;

import android.content.Context;
import android.widget.TextView;

import com.yanzhenjie.loading.dialog.LoadingDialog;

/**
 * Loading dialog that shows a text tip; the fields are not used.
 */
public class CloudProgressDialog extends LoadingDialog {

    private Context mContext;
    private String mLoadingTip;
    private TextView mLoadingTv;


    public CloudProgressDialog(Context context, String loadingTip) {
        super(context);
        setMessage(loadingTip);
    }

    /**
     * 设置提示内容
     */
    public void setContent(String content) {
        setMessage(content);
    }
}
