/*
 * Chart marker that shows lines of text supplied by a listener for the highlighted x index and
 * places itself above the touched point, shifting sideways to stay on screen.
 * getOffsetForDrawingAtPoint stores the drawing point, getOffset turns it into x and y offsets,
 * and refreshContent fills the text before the base class lays the marker out.
 */
package com.priberel.libcreateplant.second;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.priberel.libhomeplus.R;

import java.util.ArrayList;

public class MyMarkView extends MarkerView {

    private float pointX;
    private float pointY;
    private TextView               markerText;
    private OnMarkerViewShowListener markerViewShowListener;

    private ArrayList<String> values = new ArrayList<>(10);

    public MyMarkView(Context context) {
        super(context, R.layout.view_mark_view);
        this.markerText = findViewById(R.id.marker_text);
    }

    // this will perform necessary offsets to offset the marker view to fit the
    // graph view
    @Override
    public MPPointF getOffset() {

        return new MPPointF(getXOffset(pointX), getYOffset(pointY));
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        // Stored before calling super, which uses getOffset, so the offset is computed from the
        // current point.
        this.pointX = posX;
        this.pointY = posY;
        return super.getOffsetForDrawingAtPoint(posX, posY);
    }

    public int getWidthPixels() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * In the left half the marker goes right of the point unless it would pass the right screen
     * edge, e.g. screen 1080, point 300, width 900: room 780 is less than 900, so the offset is
     * 780 − 900 = −120. In the right half it goes left of the point, e.g. point 900, width 400
     * gives −400, but a point of 600 with width 1000 gives −600 so the marker starts at x 0.
     */
    public int getXOffset(float pointX) {
        int distanceToEdge = getWidthPixels() / 2;
        if (pointX < distanceToEdge) {
            float distanceToEdge2 = getWidthPixels() - pointX;
            if (distanceToEdge2 > getWidth()) {
                return 0;
            }
            return (int) (distanceToEdge2 - getWidth());
        } else {
            if (pointX < getWidth()) {
                return (int) -pointX;
            }
            return -getWidth();
        }
    }

    public int getYOffset(float pointY) {
        // Puts the marker's bottom edge on the point, so it is drawn above it.
        return -getHeight();
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        ArrayList<String> arrayList = new ArrayList<>();
        if (markerViewShowListener != null) {
            // The highlight's x is truncated to an int index; without a listener the list stays
            // empty and the marker text is blank.
            arrayList = markerViewShowListener.onMarkerViewShow((int) highlight.getX());
        }
        StringBuffer msgBuffer = new StringBuffer();
        for (String v : arrayList) {
            // Lines are joined with newlines, with no newline before the first.
            if (msgBuffer.length() > 0) {
                msgBuffer.append("\n");
            }
            msgBuffer.append(v);
        }
        markerText.setText(msgBuffer.toString());
        super.refreshContent(e, highlight);
    }

    public interface OnMarkerViewShowListener {
        ArrayList<String> onMarkerViewShow(int entryIndex);
    }

    public void setOnMarkerViewShowListener(OnMarkerViewShowListener listener) {
        this.markerViewShowListener = listener;
    }
}
