/*
 * Chart marker for MPAndroidChart that lists text lines for the highlighted x value, placed above
 * the touched point and kept within the screen width. refreshContent asks the MarkerTextProvider
 * for the lines and refills the list behind the ArrayAdapter before calling MarkerView's own
 * refresh. onMeasure sizes the marker to the widest row that MarkerListView reports.
 * getOffsetForDrawingAtPoint saves the drawing point, so that getOffset can work out a horizontal
 * shift from it.
 */
package com.priberel.operationlib.widget;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.priberel.libbase.R;

import java.util.ArrayList;

public class ListMarkView extends MarkerView {

    private MarkerListView listView;

    private ArrayAdapter adapter;

    /**
     * Backing list of the ArrayAdapter; it is cleared and refilled in place, never replaced, so
     * the adapter keeps seeing the same list.
     */
    private ArrayList<String> items;

    private MarkerTextProvider listener;

    public interface MarkerTextProvider {
        ArrayList<String> onMarkerViewShow(int x);
    }

    public ListMarkView(Context context) {
        super(context, R.layout.base_view_list_mark_view);
        listView = findViewById(R.id.lv_marker);
        items = new ArrayList<>(10);
        adapter = new ArrayAdapter<>(context, R.layout.item_markview, R.id.marker_text, items);
        listView.setAdapter(adapter);
    }


    @Override
    public MPPointF getOffset() {
        // Uses the point saved by the last getOffsetForDrawingAtPoint call; both coordinates are 0
        // before the first call.
        return new MPPointF(getXOffset(pointX), getYOffset(pointY));
    }

    private float pointX;
    private float pointY;


    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        // Saved before calling super, since MarkerView's version calls getOffset, which reads
        // these fields.
        pointX = posX;
        pointY = posY;
        return super.getOffsetForDrawingAtPoint(posX, posY);
    }

    public int getWidthPixels() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * With screen width 1080 and marker width 300: x 200 is in the left half and 880 > 300, so 0
     * and the marker starts at the point; x 900 is in the right half and 900 >= 300, so -300 and
     * the marker ends at the point.
     */
    public int getXOffset(float xpos) {
        int screenWidth = getWidthPixels();
        if (xpos < screenWidth / 2) { // 点在左半部分
            if (screenWidth - xpos > getWidth()) {
                return 0;
            } else {
                // The marker would overflow the right edge, so it shifts left by the overflow,
                // e.g. x 100 and width 1000 give 1080 - 100 - 1000 = -20.
                return (int) (screenWidth - xpos - getWidth());
            }
        } else { // 点在右半屏
            if (xpos < getWidth()) {
                // The marker is wider than the space left of the point, so it is moved to start at
                // screen x 0.
                return (int) -xpos;
            } else {
                return (int) -getWidth();
            }
        }
    }

    public int getYOffset(float ypos) {
        // Puts the marker's bottom edge at the touched point whatever ypos is.
        return -getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // listView is null until the constructor has assigned it; until then default measuring
        // applies.
        if (listView != null) {
            int maxWidth = listView.getMaxWidth();
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
            // Width is capped at the widest row, and height gets a very large AT_MOST size that
            // still fits a MeasureSpec, so every row can be shown.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        ArrayList<String> strings = new ArrayList<>();
        if (listener != null) {
            // Without a provider the marker is emptied; the highlight x is cut to an int, e.g. 3.7
            // becomes 3.
            strings = listener.onMarkerViewShow((int) highlight.getX());
        }
        items.clear();
        // Copies the provider's lines into the adapter's own list instead of sharing the
        // provider's list.
        items.addAll(strings);
        adapter.notifyDataSetChanged();
        super.refreshContent(e, highlight);
    }

    public void setOnMarkerViewShowListener(MarkerTextProvider listener){
        this.listener = listener;
    }
}
