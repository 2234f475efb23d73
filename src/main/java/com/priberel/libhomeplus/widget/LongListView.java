/*
 * ListView that lays out all its rows at full height instead of scrolling, for use inside another
 * scrolling container. onMeasure gives a very large AT_MOST height bound, and
 * setListViewHeightBasedOnChildren can also fix the layout height to the sum of row heights plus
 * dividers.
 */
package com.priberel.libhomeplus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class LongListView extends ListView {

    public LongListView(Context context) {
        super(context);
    }

    public LongListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LongListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }



    @Override
    public void setAdapter(ListAdapter adapter) {
        // Runs before super.setAdapter, so getAdapter() inside it returns the adapter attached
        // before this call.
        setListViewHeightBasedOnChildren();
        super.setAdapter(adapter);
    }

    /**
     * 方法功能：重新计算ListView的高度
     */
    public void setListViewHeightBasedOnChildren() {
        ListAdapter listAdapter = getAdapter();
        // With no adapter the layout height is left unchanged.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View view = listAdapter.getView(i, null, this);
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        // Example: three rows of 60 px with 2 px dividers give 180 + 2*2 = 184 px.
        params.height = totalHeight + (getDividerHeight() * (listAdapter.getCount() - 1));
        setLayoutParams(params);
    }
}
