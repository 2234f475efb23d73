/*
 * Fluent helper that gives an MPAndroidChart bar or line chart a fixed look: base style, an
 * index-labeled x axis, a left or right y axis and an x zoom, then returns the chart.
 * setBarLineStyle disables both y axes, so it must run before setBarLineLeftAxis or
 * setBarLineRightAxis, which turn them back on. Calling it afterward hides them again. build() and
 * setScaleEnable both end the chain by returning the chart itself.
 */
package com.priberel.operationlib.widget;

import android.graphics.Color;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.priberel.operationlib.R;
import com.elmelin.util.i18n.I18nUtil;

public class BarLineChartBuilder<L extends BarLineChartBase> {

    /**
     * The chart is changed in place; the builder keeps no copy.
     */
    private L mBarLineChart;

    public BarLineChartBuilder(L chart) {
        this.mBarLineChart = chart;
    }

    /**
     * 设置统计曲线基本样式
     */
    public BarLineChartBuilder setBarLineStyle() {
        // Turns off description, legend, scaling and both y axes, and keeps dragging on. animateXY
        // runs a 300 ms animation on each axis.
        mBarLineChart.getDescription().setEnabled(false);
        mBarLineChart.setNoDataText(I18nUtil.getString(R.string.I18N_COMMON_NODATA_FOUND));
        mBarLineChart.setDragDecelerationEnabled(true);
        mBarLineChart.setDragDecelerationFrictionCoef(0f);
        mBarLineChart.setTouchEnabled(true);
        mBarLineChart.setDrawGridBackground(false);
        mBarLineChart.setHighlightPerDragEnabled(true);
        mBarLineChart.getLegend().setEnabled(false);
        mBarLineChart.setScaleEnabled(false);
        mBarLineChart.setDragEnabled(true);
        mBarLineChart.animateXY(300, 300);
        mBarLineChart.getLegend().setEnabled(false);
        mBarLineChart.getAxisRight().setEnabled(false);
        mBarLineChart.getAxisLeft().setEnabled(false);
        return this;
    }

    /**
     * 设置x轴
     */
    public BarLineChartBuilder setBarLineXAxis(String[] xValue) {
        XAxis xAxis = mBarLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The granularity of 1 below keeps labels on whole indexes, so each maps to one array
        // entry.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xValue));
        xAxis.setGranularity(1f);
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.parseColor("#2096fa"));
        // With 7 labels the axis spans -0.5 to 7.5 while bar indexes run 0 to 6, leaving room
        // around the edge bars.
        xAxis.setAxisMinValue(-0.5f);
        xAxis.setAxisMaxValue(xValue.length + 0.5f);
        return this;
    }

    /**
     * 设置左侧y轴
     */
    public BarLineChartBuilder setBarLineLeftAxis() {
        YAxis yAxis = mBarLineChart.getAxisLeft();
        setYAxis(yAxis);
        return this;
    }

    /**
     * 设置右侧y轴
     */
    public BarLineChartBuilder setBarLineRightAxis() {
        YAxis yAxis = mBarLineChart.getAxisRight();
        setYAxis(yAxis);
        // The right axis draws no grid lines, so with both axes on only the left axis's grid
        // shows.
        yAxis.setDrawGridLines(false);
        return this;
    }

    /**
     * Shared y setup: enabled, starting at 0, with five labels. The color is set twice, and the
     * later #696969 is the one applied.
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

    /**
     * 设置触摸，点击，Y轴缩放，放大与缩小
     *
     * @param isStartHomeRang 点初始位
     * @param num             放大倍数
     */
    public L setScaleEnable(boolean isStartHomeRang, int num) {
        // Drag and pinch zoom stay on while y scaling is locked; zoom applies num as the x scale
        // factor at point (0,0).
        mBarLineChart.setDragEnabled(true);
        mBarLineChart.setScaleYEnabled(false);
        mBarLineChart.setPinchZoom(true);
        mBarLineChart.zoom(num, 0, 0, 0);
        return mBarLineChart;
    }

    public L build() {
        return mBarLineChart;
    }
}
