/*
 * ListView that sizes itself to fit its content: as wide as its widest row, capped near the screen
 * width, and tall enough for every row. getMaxWidth measures each adapter row with no size limit.
 * onMeasure passes that width as an AT_MOST bound, with a very large height bound so all rows are
 * laid out.
 */
package com.elmelin.libes.widget;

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

    public MarkerListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getMaxWidth() {
        if (getAdapter() == null) {
            return 0;
        }
        int totalWidth = 0;
        int count = getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // A new view is built for each row with no recycling, so the cost grows with the row
            // count on every measure.
            View listItem = getAdapter().getView(i, null, this);
            listItem.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (listItem.getMeasuredWidth() > totalWidth)
                totalWidth = listItem.getMeasuredWidth();
        }
        // Screen 1080, widest row 1200: the width becomes 1030. A row of 1060 fits the screen and
        // is left as is.
        if(getResources().getDisplayMetrics().widthPixels < totalWidth) {
            totalWidth = getResources().getDisplayMetrics().widthPixels - 50;
        }
        return totalWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a huge AT_MOST height, ListView measures every row instead of a scrollable window.
        int height = Integer.MAX_VALUE >> 2;
        int heightMeasureSpec1 = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        super.onMeasure(MeasureSpec.makeMeasureSpec(getMaxWidth(), MeasureSpec.AT_MOST),heightMeasureSpec1);
    }
}
