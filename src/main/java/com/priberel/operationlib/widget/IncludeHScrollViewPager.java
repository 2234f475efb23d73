/*
 * A ViewPager that treats any HorizontalScrollView child as able to scroll, so a horizontal drag
 * over such a child goes to the child instead of turning the page. For other views it falls back
 * to ViewPager's own check.
 */
package com.priberel.operationlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.viewpager.widget.ViewPager;

public class IncludeHScrollViewPager extends ViewPager {
    public IncludeHScrollViewPager(Context context) {
        super(context);
    }

    public IncludeHScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View childView, boolean horizontal, int deltaX, int x, int y) {
        // True for a HorizontalScrollView even when it is already at its end in the drag
        // direction.
        return childView instanceof HorizontalScrollView || super.canScroll(childView, horizontal, deltaX, x, y);
    }
}
