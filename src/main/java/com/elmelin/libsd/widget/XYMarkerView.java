/*
 * Chart marker that shows one text box above the highlighted point. Without both entry lists it
 * shows the entry's own string data, hiding the box when there is none. With both lists it builds
 * a title plus the charging and discharging values at that x index. The point recorded while
 * drawing decides whether getOffset shifts the box left.
 */
package com.elmelin.libsd.widget;

import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.elmelin.libsd.R;
import com.elmelin.util.resource.ResourceUtils;

import java.util.ArrayList;

/**
 * Custom implementation of the MarkerView.
 *
 */
public class XYMarkerView extends MarkerView {

    private final TextView contentView;
    private Context context;
    private ArrayList<Entry> chargingEntries;
    private ArrayList<Entry> dischargingEntries;
    private float pointX;
    private float pointY;

    public XYMarkerView(Context context, Chart chart) {
        super(context, R.layout.libsd_custom_xy_marker_view);

        setChartView(chart);
        this.context = context;
        contentView = findViewById(R.id.tv_content);
    }

    // place the marker above the point, shifted left if it would run past the chart's right edge
    @Override
    public MPPointF getOffset() {
        float yOffset = -getHeight();
        float xOffset = 0;
        // Compared with the chart view's width. With a chart 1000 wide, a box 250 wide and a point
        // at 800, the sum is 1050 > 1000, so the box is drawn left of the point.
        if (pointX + getWidth() > getChartView().getWidth()) {
            xOffset = -getWidth();
        }
        return new MPPointF(xOffset, yOffset);
    }

    // remember the drawing point for getOffset()
    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        pointX = posX;
        pointY = posY;
        return super.getOffsetForDrawingAtPoint(posX, posY);
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        if (chargingEntries == null || dischargingEntries == null) {
            final String content = (String) entry.getData();
            if (content != null) {
                contentView.setText(content);
                contentView.setVisibility(VISIBLE);
            } else {
                contentView.setVisibility(GONE);
            }
        } else {
            // The entry's x is used directly as an index into both lists, so both must hold an
            // entry at that position.
            int index = (int) entry.getX();
            String data = (String) entry.getData();
            // The title is the text before the first newline, and the unit is the piece after the
            // first carriage return. For data "Output\nx\rkWh" the title is "Output" and the unit
            // is "kWh".
            String title = data.split("\n")[0];
            String unit = data.split("\r")[1];
            // The int cast truncates the y values, so 3.7 is shown as 3.
            int chargingValue = (int) chargingEntries.get(index).getY();
            int dischargingValue = (int) dischargingEntries.get(index).getY();

            String content = title +
                    '\n' + ResourceUtils.getString(R.string.I18N_COMMON_CHARGING) + ": " + chargingValue + " " + unit +
                    '\n' + ResourceUtils.getString(R.string.I18N_COMMON_DISCHARGING) + ": " + dischargingValue + " " + unit;
            contentView.setText(content);
            contentView.setVisibility(VISIBLE);
        }
        super.refreshContent(entry, highlight);
    }

    public XYMarkerView(FragmentActivity mThis, LineChart chart, ArrayList<Entry> chargingEntries, ArrayList<Entry> dischargingEntries) {
        // Delegates to the chart constructor, then stores both lists, which switches
        // refreshContent to the combined charging and discharging text.
        this(mThis, (Chart) chart);
        this.chargingEntries = chargingEntries;
        this.dischargingEntries = dischargingEntries;
    }
}
