/*
 * LinearLayout that can be switched to intercept every touch event, so its children get none while
 * the flag is set.
 */
package com.priberel.libhomeplus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class MyLinearLayout extends LinearLayout {


    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts false, so the layout behaves like a plain LinearLayout until setIntercept(true).
     */
    private boolean isIntercept;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isIntercept)
            return true;
        // Otherwise the default LinearLayout decision applies, letting children receive touches.
        return super.onInterceptTouchEvent(ev);
    }

    public void setIntercept(boolean intercept) {
        isIntercept = intercept;
    }

}
