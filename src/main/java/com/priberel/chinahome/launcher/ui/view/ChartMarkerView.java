/*
 * Shows a tappable marker on a chart: each draw records the marker's top-left corner in drawX and
 * drawY, which FixedChart reads to send touches that land on the marker here. A short press
 * becomes a click on the inner layout, and that click reaches the listener set through
 * setMarkerViewClickCB.
 */
package com.priberel.chinahome.launcher.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.utils.MPPointF;
import com.priberel.chinahome.R;

import java.util.Calendar;

public class ChartMarkerView extends MarkerView {
    private long lastPressTime;
    /**
     * Top-left corner of the marker in chart coordinates as of the last draw; both stay 0 until
     * the first draw.
     */
    protected float drawY;
    protected float drawX;
    private ChartMarkerView.MarkerClickListener clickListener;

    private LinearLayout mainLayout;

    /**
     * Constructor. Sets up the MarkerView with a custom layout resource.
     */
    public ChartMarkerView(Context context) {
        super(context, R.layout.fixed_mark_view);
        mainLayout = (LinearLayout) findViewById(R.id.lly_main);
        mainLayout.setClickable(true);
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    clickListener.onMarkerClick();
                }
            }
        });
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        super.draw(canvas, posX, posY);
        // This is the same offset the base draw applied, so drawX and drawY match where the marker
        // was painted; e.g. posX 200 with offset x -80 gives drawX 120.
        MPPointF mpPointf = getOffsetForDrawingAtPoint(posX, posY);
        drawX = posX + mpPointf.x;
        drawY = posY + mpPointf.y;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Press time, compared on ACTION_UP; only these two actions are handled here.
                lastPressTime = Calendar.getInstance().getTimeInMillis();
                break;
            case MotionEvent.ACTION_UP:
                long currentPressTime = Calendar.getInstance().getTimeInMillis();
                // A press shorter than 500 ms counts as a tap; it is then delivered as a click on
                // mainLayout, whose listener was set in the constructor.
                if (currentPressTime - lastPressTime < 500) {
                    mainLayout.performClick();
                }
                break;
        }
        // Returns the base result for every action, so a tap still goes through normal view
        // handling as well.
        return super.onTouchEvent(event);
    }

    /**
     * 曲线点击回调
     *
     * @param clickListener
     */
    public void setMarkerViewClickCB(ChartMarkerView.MarkerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface MarkerClickListener {
        void onMarkerClick();
    }
}
