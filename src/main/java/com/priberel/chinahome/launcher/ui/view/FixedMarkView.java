/*
 * Marker that places itself beside the touched point. Each drawing pass stores the point in lastX
 * and lastY before the base offset logic runs. The base then calls getOffset, which derives the
 * horizontal shift from that point and the screen width, and a vertical shift of minus the
 * marker's full height.
 */
package com.priberel.chinahome.launcher.ui.view;

import android.content.Context;
import android.util.DisplayMetrics;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.priberel.chinahome.R;

import java.util.ArrayList;

public class FixedMarkView extends MarkerView {

    private float lastX;
    private float lastY;
    private MarkerShowListener showListener;

    /**
     * Constructor. Sets up the MarkerView with a custom layout resource.
     */
    public FixedMarkView(Context context) {
        super(context, R.layout.fixed_mark_view);
    }

    public MPPointF getOffset() {
        return new MPPointF(getXOffset(lastX), getYOffset(lastY));
    }

    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        lastX = posX;
        lastY = posY;
        // Must come after the two assignments, because the base implementation calls getOffset,
        // which reads them.
        return super.getOffsetForDrawingAtPoint(posX, posY);
    }

    public int getWidthPixels() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public int getXOffset(float xpos) {
        int screenWidth = getWidthPixels();
        // In the left half, the marker stays right of the point and shifts left only by what would
        // overflow; e.g. screen 1080, width 600, xpos 500 leaves 580 free, which gives -20. In the
        // right half, the marker ends at the point (xpos 800, width 300 gives -300), or starts at
        // 0 when xpos is less than its width.
        if (xpos < screenWidth / 2) {
            float freeSpace = screenWidth - xpos;
            if (freeSpace > getWidth()) {
                return 0;
            } else {
                return (int) (freeSpace - getWidth());
            }
        } else {
            if (xpos < getWidth()) {
                return (int) (-xpos);
            } else {
                return - getWidth();
            }
        }
    }

    public int getYOffset(float ypos) {
        return - getHeight();
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        ArrayList<String> tipList = new ArrayList<>();
        if (null != showListener) {
            tipList = showListener.onMarkerViewShow((int) highlight.getX());
        }
        super.refreshContent(e, highlight);
    }

    public void setOnMarkerViewShowListener(MarkerShowListener onMarkerViewShowListener) {
        this.showListener = onMarkerViewShowListener;
    }

    public interface MarkerShowListener {
        public ArrayList<String> onMarkerViewShow(int pos);
    }
}
