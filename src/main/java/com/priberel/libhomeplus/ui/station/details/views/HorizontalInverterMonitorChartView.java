/*
 * Groups a date chooser, a chart legend, left and right unit labels and a line chart into one
 * LinearLayout built from an inflated layout. Each constructor runs initViews, which inflates the
 * layout into this view, caches the children, hides the date chooser's tabs and applies text
 * colors to the chart. Callers then reach the children through the getters and switch the unit
 * labels on or off. The index field is only stored for callers to read back.
 */
package com.priberel.libhomeplus.ui.station.details.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.util.ChartStyleUtil;
import com.priberel.libhomeplus.widget.DateChooseView;
import com.priberel.libhomeplus.widget.SgLineChart;
import com.sungrow.widget.exmpchart.ChartLegendLayout;

public class HorizontalInverterMonitorChartView extends LinearLayout {
    private DateChooseView dateChooseView;
    /**
     * A caller-owned value with no effect on layout; it reads as 0 until setIndex is called.
     */
    private int index;
    private ChartLegendLayout legendLayout;
    private TextView leftUnitView;
    private TextView rightUnitView;
    private SgLineChart lineChart;

    public HorizontalInverterMonitorChartView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as the root attaches the children here, so the findViewById calls
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.view_horizontal_inverter_monitor_chart, this);
        this.dateChooseView = findViewById(R.id.date_choose_view);
        this.legendLayout = findViewById(R.id.legend_layout);
        this.leftUnitView = findViewById(R.id.tv_left_unit);
        this.rightUnitView = findViewById(R.id.tv_right_unit);
        this.lineChart = findViewById(R.id.line_chart);
        // The date chooser's tabs are hidden.
        this.dateChooseView.setTabVisible(View.GONE);
        // Has to run after lineChart is looked up, because the colors are applied to that chart.
        setupChartColors();
    }

    public DateChooseView getDataChooseView() {
        return this.dateChooseView;
    }

    public int getIndex() {
        return this.index;
    }

    public ChartLegendLayout getLegendLayout() {
        return this.legendLayout;
    }

    public SgLineChart getLineChart() {
        return this.lineChart;
    }

    public void setDateChooseSubmitColor(@ColorInt int color) {
        this.dateChooseView.setSubmitTextColor(color);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Clears the selection only when the chart, its marker and its highlighter all exist;
     * otherwise the call does nothing.
     */
    public void clearHighlight() {
        if (!(this.lineChart == null || this.lineChart.getMarker() == null || this.lineChart.getHighlighter() == null)) {
            this.lineChart.highlightValue(null);
        }
    }

    public void hideUnits() {
        // With GONE the hidden unit labels take no space.
        this.leftUnitView.setVisibility(View.GONE);
        this.rightUnitView.setVisibility(View.GONE);
    }

    public void setupChartColors() {
        ChartStyleUtil.setChartTextColors(this.lineChart, getContext().getResources().getColor(R.color.text_regular), getContext().getResources().getColor(R.color.color999));
    }

    public void showLeftUnit(String unit) {
        // VISIBLE undoes an earlier hideUnits.
        this.leftUnitView.setVisibility(View.VISIBLE);
        this.leftUnitView.setText(unit);
    }

    public void showRightUnit(String unit) {
        this.rightUnitView.setVisibility(View.VISIBLE);
        this.rightUnitView.setText(unit);
    }

    /**
     * Used when the view is inflated from XML; it runs the same initViews as the other
     * constructors.
     */
    public HorizontalInverterMonitorChartView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    public HorizontalInverterMonitorChartView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews(context);
    }
}
