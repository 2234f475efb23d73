/*
 * Shows a chart marker whose body is a list of text rows supplied by a listener for the
 * highlighted x position, and places it beside the touched point so it stays on screen. When the
 * chart draws the marker, getOffsetForDrawingAtPoint records the point, refreshContent pulls fresh
 * rows into the list shared with the adapter, and onMeasure sizes the marker to the widest row.
 */
package com.priberel.libhomeplus.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ArrayAdapter;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.priberel.libhomeplus.R;

import java.util.ArrayList;

public class ListMarkView extends MarkerView {

    private MarkerListView mListView;

    private OnMarkerViewShowListener mMarkerViewListener;

    /**
     * Backing list owned by the adapter; it must be changed in place, because assigning a new list
     * here would leave the adapter showing the old rows.
     */
    private ArrayList<String> mMarkerList = new ArrayList<>(10);
    private ArrayAdapter arrayAdapter;

    /**
     * Constructor. Sets up the MarkerView with a custom layout resource.
     */
    public ListMarkView(Context context) {
        super(context, R.layout.hp_view_list_mark_view);
        mListView = findViewById(R.id.lv_marker);
        arrayAdapter = new ArrayAdapter(context, R.layout.item_markview, R.id.marker_text, mMarkerList);
        mListView.setAdapter(arrayAdapter);
    }

    @Override
    public MPPointF getOffset() {
        // Reads the point stored by getOffsetForDrawingAtPoint, so it reflects the point of the
        // latest draw.
        return new MPPointF(getXOffset(pointX), getYOffset(pointY));
    }

    private float pointX;
    private float pointY;

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        // Stored before delegating so that getOffset, used by the base call, sees this draw's
        // point.
        pointX = posX;
        pointY = posY;
        return super.getOffsetForDrawingAtPoint(posX, posY);
    }

    public int getWidthPixels() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Example on a 1080 px screen: point 400 with width 300 leaves 680 px on the right, so 0 draws
     * rightward; width 800 gives 680-800 = -120; point 900 with width 300 gives -300 to end at the
     * point; point 600 with width 700 gives -600 to start at the left edge.
     */
    public int getXOffset(float x) {
        if (x < getWidthPixels() / 2) {
            float right = getWidthPixels() - x;
            if (right > getWidth()) {
                return 0;
            } else {
                return (int) (right - getWidth());
            }
        } else {
            if (x < getWidth()) {
                return (int) -x;
            } else {
                return -getWidth();
            }
        }
    }

    public int getYOffset(float y) {
        // Lifts the marker by its full height so it sits above the point.
        return -getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(mListView != null) {
            // Caps the width at the widest row, while the height bound is large enough for every
            // row to be measured.
            final int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(mListView.getMaxWidth(), MeasureSpec.AT_MOST);
            final int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        ArrayList<String> list = new ArrayList<>();
        if(mMarkerViewListener != null) {
            list = mMarkerViewListener.onMarkerViewShow((int)highlight.getX());
        }
        // Without a listener the list ends up empty; rows are swapped before the base call so it
        // measures the new content.
        mMarkerList.clear();
        mMarkerList.addAll(list);
        arrayAdapter.notifyDataSetChanged();
        super.refreshContent(e, highlight);
    }

    public void setOnMarkerViewShowListener(OnMarkerViewShowListener listener) {
        this.mMarkerViewListener = listener;
    }

    public interface OnMarkerViewShowListener {
        ArrayList<String> onMarkerViewShow(int position);
    }

}
