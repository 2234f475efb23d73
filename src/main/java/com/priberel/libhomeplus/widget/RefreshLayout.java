/*
 * A SwipeRefreshLayout that never consumes touch events in its own onTouchEvent and blocks touches
 * to its children while a refresh is in progress.
 */
package com.priberel.libhomeplus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RefreshLayout extends SwipeRefreshLayout {

    public RefreshLayout(@NonNull Context context) {
        super(context);
    }

    public RefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, every touch is intercepted and then left unconsumed by onTouchEvent,
        // so children receive none; otherwise the default interception applies.
        if (isRefreshing()) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }
}
