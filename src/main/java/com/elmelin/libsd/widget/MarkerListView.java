/*
 * ListView whose measured width is its widest row's unconstrained width, capped near the display
 * width.
 */
package com.elmelin.libsd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MarkerListView extends ListView {

    public MarkerListView(Context context) {
        super(context);
    }

    public MarkerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A fresh view is built and measured for every adapter row on each call. The result is 0 with
     * no adapter or no rows. If the widest row exceeds the display width, the display width minus
     * 50 px is returned instead.
     */
    public int getMaxWidth() {
        if (getAdapter() == null) {
            return 0;
        }

        int maxWidth = 0;
        final int adapterCount = getAdapter().getCount();
        for (int i = 0; i < adapterCount; i++) {
            View listItem = getAdapter().getView(i, null, this);
            listItem.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            if (listItem.getMeasuredWidth() > maxWidth) {
                maxWidth = listItem.getMeasuredWidth();
            }
        }
        if (getResources().getDisplayMetrics().widthPixels < maxWidth) {
            return getResources().getDisplayMetrics().widthPixels - 50;
        }
        return maxWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height gets a large AT_MOST bound and width is capped at getMaxWidth, whatever the
        // parent passed in.
        int heightMeasSpec
                = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(MeasureSpec.makeMeasureSpec(getMaxWidth(), MeasureSpec.AT_MOST), heightMeasSpec);
    }

}
