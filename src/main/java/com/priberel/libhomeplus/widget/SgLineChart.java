/*
 * A line chart whose touch handling reports an event as consumed whenever more than one pointer is
 * down, even if the chart itself did not use it.
 */
package com.priberel.libhomeplus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.github.mikephil.charting.charts.LineChart;

public class SgLineChart extends LineChart {

    private float startX;
    private float startY;
    private VelocityTracker velocityTracker;

    public SgLineChart(Context context) {
        super(context);
    }

    public SgLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SgLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first, so the chart still processes every event before the pointer count is
        // checked.
        return super.onTouchEvent(event) || event.getPointerCount() > 1;
    }


}
