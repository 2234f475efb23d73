package com.elmelin.common;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yanzhenjie.loading.dialog.LoadingDialog;

/**
 * Loading dialog that shows a text tip under the spinner.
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

    /** The served LoadingDialog (1.0.0) shows the spinner only: the tip goes in a text under it. */
    private void setMessage(String message) {
        mLoadingTip = message;
        if (mLoadingTv == null) {
            mLoadingTv = new TextView(getContext());
            View spinner = findViewById(com.yanzhenjie.loading.R.id.loading_view);
            LinearLayout root = (LinearLayout) spinner.getParent();
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(mLoadingTv);
        }
        mLoadingTv.setText(message);
    }
}
