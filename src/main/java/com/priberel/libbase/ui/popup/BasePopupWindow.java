package com.priberel.libbase.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup whose content a subclass inflates with {@link #setContent}; it is shown in the middle of
 * the window of a given view.
 */
public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow() {
        super();
    }

    protected void setContent(Context context, int layoutRes) {
        setContentView(LayoutInflater.from(context).inflate(layoutRes, null, false));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
    }

    /** Whether a tap outside the popup closes it. */
    protected void setCancelOutSide(boolean cancel) {
        setOutsideTouchable(cancel);
        setFocusable(cancel);
    }

    public void showAtCenter(View anchor) {
        if (anchor != null && anchor.getWindowToken() != null) {
            showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }
    }
}
