/*
 * Applies a fixed look to an MPAndroidChart bar or line chart through chained setters and hands
 * the chart back from build or setScaleEnable. setBarLineStyle turns both Y axes off, so it must
 * run before setBarLineLeftAxis or setBarLineRightAxis if those axes are to stay visible.
 */
package com.priberel.libhomeplus.widget;

import android.graphics.Color;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.priberel.libhomeplus.R;
import com.elmelin.util.resource.ResourceUtils;

public class BarLineChartBuilder<L extends BarLineChartBase> {
    private L mBarLineChart;

    public BarLineChartBuilder(L line) {
        this.mBarLineChart = line;
    }

    /**
     * Shared Y axis setup: the axis starts at zero with five labels and grid lines, and
     * granularity keeps label steps from getting finer than one unit.
     */
    private void setYAxis(YAxis yAxis) {
        yAxis.setEnabled(true);
        yAxis.setAxisMinValue(0f);
        yAxis.setDrawGridLines(true);
        yAxis.setTextColor(Color.parseColor("#2096fa"));
        yAxis.setLabelCount(5);
        yAxis.setTextColor(Color.parseColor("#696969"));
        yAxis.setGranularityEnabled(true);

    }

    public L build() {
        return mBarLineChart;
    }

    public BarLineChartBuilder setBarLineLeftAxis() {
        YAxis leftAxis = mBarLineChart.getAxisLeft();
        setYAxis(leftAxis);
        return this;
    }

    public BarLineChartBuilder setBarLineRightAxis() {
        YAxis rightAxis2 = mBarLineChart.getAxisRight();
        setYAxis(rightAxis2);
        // Only the left axis keeps grid lines, so two enabled axes never draw overlapping grids.
        rightAxis2.setDrawGridLines(false);
        return this;
    }

    public BarLineChartBuilder setBarLineStyle() {
        mBarLineChart.getDescription().setEnabled(false);
        mBarLineChart.setNoDataText(ResourceUtils.getString(R.string.I18N_COMMON_NODATA_FOUND));
        mBarLineChart.setDragDecelerationEnabled(true);
        // A friction of zero makes a fling stop as soon as the finger lifts.
        mBarLineChart.setDragDecelerationFrictionCoef(0f);
        mBarLineChart.setTouchEnabled(true);
        mBarLineChart.setDrawGridBackground(false);
        mBarLineChart.setHighlightPerDragEnabled(true);
        mBarLineChart.getLegend().setEnabled(false);
        mBarLineChart.setScaleEnabled(false);
        mBarLineChart.setDragEnabled(true);
        mBarLineChart.animateXY(300, 300);
        Legend l = mBarLineChart.getLegend();
        l.setEnabled(false);
        YAxis yAxis = mBarLineChart.getAxisRight();
        yAxis.setEnabled(false);
        YAxis yAxisLeft = mBarLineChart.getAxisLeft();
        yAxisLeft.setEnabled(false);
        return this;
    }

    public BarLineChartBuilder setBarLineXAxis(String[] xVal) {
        XAxis xAxis = mBarLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xVal));
        xAxis.setGranularity(1f);
        // Half a unit of margin on each side keeps the first and last entries fully visible; with
        // 7 labels the axis spans -0.5 to 7.5, and granularity 1 gives one label per index, which
        // IndexAxisValueFormatter maps to xVal[index].
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.parseColor("#2096fa"));
        xAxis.setAxisMinValue(-0.5f);
        xAxis.setAxisMaxValue(xVal.length + 0.5f);
        return this;

    }

    public L setScaleEnable(boolean enabled, int max) {
        mBarLineChart.setDragEnabled(true);// 是否可以拖拽
        mBarLineChart.setScaleYEnabled(false); // 只能横向缩放
        mBarLineChart.setPinchZoom(true);//是否能捏合缩放
        // Zooms the X axis by the factor max about the origin, so only part of the range shows and
        // the rest is reached by dragging.
        mBarLineChart.zoom(max, 0f, 0f, 0);//x轴是否需要缩放
        return mBarLineChart;
    }

}
