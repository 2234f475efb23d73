package com.priberel.libbase.ui.viewpage;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the plant detail's tabs: a ViewPager whose pages are switched by swiping and by the
 * tab strip above it.
 */
public class SlidingViewPager extends ViewPager {

    public SlidingViewPager(Context context) {
        super(context);
    }

    public SlidingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
