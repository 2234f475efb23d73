/*
 * Combined chart that sends touches on a visible ChartMarkerView to the marker instead of to its
 * own gestures. The hit area is the marker's last drawn corner, drawX and drawY, plus its size.
 * Other touches, and any touch while no marker shows, get normal chart handling.
 */
package com.priberel.chinahome.launcher.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.CombinedChart;

public class FixedChart extends CombinedChart {

    public FixedChart(Context context) {
        super(context);
    }

    public FixedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * True when the chart would draw markers: a marker is set, marker drawing is on and a value is
     * highlighted.
     */
    private boolean isMarkerVisible() {
        return mMarker != null && isDrawMarkersEnabled() && valuesToHighlight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        if (isMarkerVisible() && getMarker() instanceof ChartMarkerView) {
            ChartMarkerView markerView = (ChartMarkerView) getMarker();
            Rect markerRect = new Rect((int) markerView.drawX, (int) markerView.drawY,
                    (int) markerView.drawX + markerView.getWidth(),
                    (int) markerView.drawY + markerView.getHeight());
            int x = (int) event.getX();
            int y = (int) event.getY();
            if (markerRect.contains(x, y)) {
                // The event is shifted into marker-local coordinates for the dispatch, then
                // shifted back so it is unchanged afterward.
                event.offsetLocation(-markerRect.left, -markerRect.top);
                markerView.dispatchTouchEvent(event);
                event.offsetLocation(markerRect.left, markerRect.top);
                result = true;
            } else {
                result = super.onTouchEvent(event);
            }
        } else {
            result = super.onTouchEvent(event);
        }
        return result;
    }
}
