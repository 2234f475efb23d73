/*
 * Adds a white text tip below the spinner of a LoadingDialog: onCreate places the view made in the
 * constructor and shows the text kept so far, and setContent can change it before or after.
 */
package com.priberel.libbase.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yanzhenjie.loading.dialog.LoadingDialog;

/**
 * The loading dialog with a text tip under the spinner (the served LoadingDialog shows the
 * spinner only).
 */
public class CloudProgressDialog extends LoadingDialog {

    private final TextView tipView;
    private String tip;

    public CloudProgressDialog(Context context, String loadingTip) {
        super(context);
        tip = loadingTip;
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tip is added only when the spinner sits in a LinearLayout; otherwise the view stays
        // detached and its text, though set, never shows.
        View spinner = findViewById(com.yanzhenjie.loading.R.id.loading_view);
        if (spinner != null && spinner.getParent() instanceof LinearLayout) {
            LinearLayout root = (LinearLayout) spinner.getParent();
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(tipView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContent(tip);
    }

    /** Changes the tip. */
    public void setContent(String content) {
        tip = content;
        tipView.setText(content);
        // Null or empty text takes the view out of the layout, so no blank line sits below the
        // spinner.
        tipView.setVisibility(content == null || content.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
