/*
 * Chart marker that lists strings for the highlighted x position, supplied by a listener, and
 * keeps the popup on the display. The point recorded in getOffsetForDrawingAtPoint feeds
 * getOffset, which picks a horizontal shift from where the point lies on the display. Measuring
 * sizes the popup to the widest list row.
 */
package com.elmelin.libsd.widget;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.elmelin.libsd.R;

import java.util.ArrayList;

public class ListMarkView extends MarkerView {

    private ArrayList<String> items;
    private MarkerListView listView;
    private float pointX;
    private float pointY;
    private ArrayAdapter adapter;

    private OnMarkerViewShowListener listener;

    public ListMarkView(Context context) {
        super(context, R.layout.libsd_view_list_mark_view);
        listView = findViewById(R.id.lv_marker);
        items = new ArrayList<>(10);
        // The adapter wraps this same list, so refreshContent changes it in place and then
        // notifies the adapter.
        adapter = new ArrayAdapter<>(context, R.layout.libsd_item_markview, R.id.marker_text, items);
        listView.setAdapter(adapter);
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF((float) getXOffset(pointX), (float) getYOffset(pointY));
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        pointX = posX;
        pointY = posY;
        return super.getOffsetForDrawingAtPoint(posX, posY);
    }

    public int getWidthPixels() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Measured against the display width, not the chart. In the left half the popup stays right of
     * the point unless it would overflow; with display 1080, popup 600 and x 500 the offset is 580
     * - 600 = -20. In the right half it ends at the point, giving -300 for a popup 300 wide at x
     * 900, unless the popup is wider than x, when -x pins its left edge at 0.
     */
    public int getXOffset(float posX) {
        int widthPixels = getWidthPixels();
        if (posX < widthPixels / 2) {
            if (widthPixels - posX > getWidth()) {
                return 0;
            } else {
                return (int) ((widthPixels - posX) - getWidth());
            }
        }

        if (posX < getWidth()) {
            return (int) (0 - posX);
        }
        return 0 - getWidth();
    }

    public int getYOffset(float posY) {
        // Puts the popup's bottom edge on the point.
        return -getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (listView != null) {
            int widthMeasSpec =
                    MeasureSpec.makeMeasureSpec(listView.getMaxWidth(), MeasureSpec.AT_MOST);
            // Width is capped at the widest row. The height bound Integer.MAX_VALUE >> 2 is large
            // but still fits the size bits of a MeasureSpec.
            super.onMeasure(widthMeasSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        ArrayList<String> items = new ArrayList<>();
        if (listener != null) {
            // The highlight x is truncated to an int index. With no listener, or a null result,
            // the list is shown empty.
            items = listener.onMarkerViewShow((int) highlight.getX());
        }

        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        adapter.notifyDataSetChanged();
        super.refreshContent(e, highlight);
    }

    public void setOnMarkerViewShowListener(OnMarkerViewShowListener listener) {
        this.listener = listener;
    }

    public interface OnMarkerViewShowListener {
        ArrayList<String> onMarkerViewShow(int xIndex);
    }
}
