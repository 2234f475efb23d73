/*
 * Each show method loads a translated string by its key into the single centred TextView and makes
 * the view visible. hide only sets it GONE and leaves the last text in place.
 */
package com.priberel.isolarui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmelin.util.resource.ResourceUtils;

/**
 * The place of a list with nothing to show: an empty note, a load error or a network error.
 */
public class EmptyErrorView extends LinearLayout {
    private final TextView messageView;

    public EmptyErrorView(Context context) {
        this(context, null);
    }

    public EmptyErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        addView(messageView);
        // Starts hidden, so nothing shows until a show method is called.
        setVisibility(GONE);
    }

    private void show(String key) {
        messageView.setText(ResourceUtils.getStringByKey(key));
        setVisibility(VISIBLE);
    }

    public void showEmpty() {
        show("I18N_COMMON_NO_DATA");
    }

    public void showError() {
        show("I18N_COMMON_NETWORK_ERROR_MESSAGE");
    }

    public void showNetError() {
        show("I18N_COMMON_NETWORK_ERROR");
    }

    public void hide() {
        setVisibility(GONE);
    }
}
