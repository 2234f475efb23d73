/*
 * A frame layout that can place each child centered on a given point instead of using
 * FrameLayout's gravity layout. When childCenters is set, child i is laid out at its measured
 * size, centered on entry i, which holds x at index 0 and y at index 1 in this layout's
 * coordinates. Otherwise FrameLayout's normal layout applies.
 */
package com.priberel.operationlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class LottieTextLayout extends FrameLayout {

    /**
     * One entry per child, matched by child index; fewer entries than children make get throw
     * IndexOutOfBoundsException during layout.
     */
    private ArrayList<double[]> childCenters;

    public LottieTextLayout(@NonNull Context context) {
        this(context, null);
    }

    public LottieTextLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LottieTextLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (childCenters != null) {
            for (int i = 0; i < getChildCount(); i++) {
                // Half sizes use integer division, so an odd width of 51 centered at x 100 gives
                // left 75 and right 125, a width of 50.
                getChildAt(i).layout((int) (this.childCenters.get(i)[0] - (getChildAt(i).getMeasuredWidth() / 2)),
                        (int) (this.childCenters.get(i)[1] - (getChildAt(i).getMeasuredHeight() / 2)),
                        (int) (this.childCenters.get(i)[0] + (getChildAt(i).getMeasuredWidth() / 2)),
                        (int) (this.childCenters.get(i)[1] + (getChildAt(i).getMeasuredHeight() / 2)));
            }
        } else {
            super.onLayout(changed, l, t, r, b);
        }
    }
}
