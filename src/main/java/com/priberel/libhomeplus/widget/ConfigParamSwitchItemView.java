/*
 * Blocks taps on its children that come too soon after an earlier one by intercepting close
 * ACTION_DOWN events.
 */
package com.priberel.libhomeplus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

public class ConfigParamSwitchItemView extends FrameLayout {
    /**
     * Static, so one timestamp is shared by every instance: a tap on one item also blocks a quick
     * tap on another.
     */
    private static long mStartTime;

    public ConfigParamSwitchItemView(Context context) {
        this(context, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // swallow touches that arrive within 500 ms of the previous one
        if (System.currentTimeMillis() - mStartTime < 500) {
            // Even a swallowed down resets the timestamp, so taps at 0, 300 and 600 ms swallow the
            // last two.
            mStartTime = System.currentTimeMillis();
            return true;
        }
        mStartTime = System.currentTimeMillis();
        return false;
    }

    public ConfigParamSwitchItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConfigParamSwitchItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
