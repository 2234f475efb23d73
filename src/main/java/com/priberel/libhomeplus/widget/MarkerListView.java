/*
 * ListView that sizes its width to its widest row and its height to all rows. getMaxWidth measures
 * each row unconstrained and is also used by ListMarkView to size the marker around this list.
 */
package com.priberel.libhomeplus.widget;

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
        // No adapter yields width 0.
        if(getAdapter() == null) {
            return 0;
        }
        int maxWidth = 0;
        int listSize = getAdapter().getCount();
        for (int i = 0; i < listSize; i++) {
            // Builds a fresh row view per item without recycling, so the cost grows with the row
            // count on every call.
            View itemView = getAdapter().getView(i, null, this);
            itemView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (itemView.getMeasuredWidth() > maxWidth){
                maxWidth = itemView.getMeasuredWidth();
            }
        }

        // Example on a 1080 px screen: a 1200 px row caps the width at 1030, while a 300 px row
        // stays 300.
        if (getResources().getDisplayMetrics().widthPixels < maxWidth) {
            maxWidth = getResources().getDisplayMetrics().widthPixels - 50;
        }
        return maxWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The incoming width spec is ignored; the widest row decides the width.
        int maxWidthSpec = MeasureSpec.makeMeasureSpec(getMaxWidth(), MeasureSpec.AT_MOST);
        super.onMeasure(maxWidthSpec, expandSpec);
    }


}
