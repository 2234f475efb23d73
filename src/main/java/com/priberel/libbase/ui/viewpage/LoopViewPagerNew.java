package com.priberel.libbase.ui.viewpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the dashboard's header card. Before it handles a touch it tells its
 * {@link BeforeTouchListener}, so that the list holding it can stop a pull-to-refresh from taking
 * the swipe.
 */
public class LoopViewPagerNew extends ViewPager {

    public interface BeforeTouchListener {
        void touchAction();
    }

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    private BeforeTouchListener beforeTouchListener;

    public LoopViewPagerNew(Context context) {
        super(context);
    }

    public LoopViewPagerNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBeforeTouchListener(BeforeTouchListener listener) {
        this.beforeTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (beforeTouchListener != null) {
            beforeTouchListener.touchAction();
        }
        return super.dispatchTouchEvent(ev);
    }
}
