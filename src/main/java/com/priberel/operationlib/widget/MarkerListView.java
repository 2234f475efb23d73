/*
 * A ListView that sets its width to that of its widest row, found by building and measuring every
 * adapter row, capped near the screen width. Its height may grow to hold all rows. ListMarkView
 * calls getMaxWidth to size the marker around it.
 */
package com.priberel.operationlib.widget;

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

    public int getMaxWidth() {
        if (getAdapter() == null) return 0;
        int maxWidth = 0;
        int count = getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // A null convertView makes the adapter build a fresh row for each item, and
            // UNSPECIFIED specs give its natural width; this runs for every item on every call.
            View view = getAdapter().getView(i, null, this);
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (view.getMeasuredWidth() > maxWidth) {
                maxWidth = view.getMeasuredWidth();
            }
        }
        // With screen width 1080, a widest row of 1200 gives 1030, while one of 1050 is returned
        // as it is.
        if (getResources().getDisplayMetrics().widthPixels < maxWidth) {
            return getResources().getDisplayMetrics().widthPixels - 50;
        }
        return maxWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming specs are replaced: width is at most the widest row, and height gets a very
        // large AT_MOST size, so the list measures to hold all rows instead of a bounded,
        // scrolling height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(MeasureSpec.makeMeasureSpec(getMaxWidth(), MeasureSpec.AT_MOST), heightMeasureSpec);

    }

}
