/*
 * Builds its whole layout in code: a vertical, centred, translucent black panel holding a
 * CloudView above a white TextView. The window's own background is made transparent so only that
 * panel shows. show starts the cloud turning once the dialog is shown, and cancel clears that
 * animation before the dialog goes away.
 */
package com.obsato.cloudview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Small progress dialog: a turning cloud with a loading text under it.
 */
public class CloudProgressDialog extends Dialog {

    private final TextView mLoadingTv;
    private final CloudView mCloudView;

    public CloudProgressDialog(Context context, String loadingTip) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16dp converted to pixels for this screen; it pads the panel on every side, and three
        // times it (48dp) is the cloud's square size.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(0xCC000000);
        mCloudView = new CloudView(context);
        layout.addView(mCloudView, new LinearLayout.LayoutParams(pad * 3, pad * 3));
        mLoadingTv = new TextView(context);
        mLoadingTv.setTextColor(Color.WHITE);
        mLoadingTv.setText(loadingTip);
        layout.addView(mLoadingTv);
        setContentView(layout);
        // The null check keeps the constructor from failing when the dialog has no window.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * 设置提示内容
     */
    public void setContent(String content) {
        mLoadingTv.setText(content);
    }

    @Override
    public void show() {
        super.show();
        mCloudView.startAnimation();
    }

    @Override
    public void cancel() {
        // The rotation repeats without end, so it is stopped here, before the dialog is cancelled.
        mCloudView.clearAnimation();
        super.cancel();
    }
}
