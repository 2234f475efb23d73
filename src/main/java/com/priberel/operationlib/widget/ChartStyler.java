package com.priberel.operationlib.widget;

import android.graphics.Color;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

/**
 * Gives a plant chart the module's look: no description or legend, tap to highlight without zoom, the
 * x labels at the bottom (days of a month, hours of a day), a light grid, and value axes from 0.
 *
 * @param <C> the chart
 * @param <E> the kind of entries it shows
 */
public class ChartStyler<C extends BarLineChartBase<?>, E extends Entry> {

    private static final int AXIS_TEXT_COLOR = Color.parseColor("#999999");
    private static final int GRID_COLOR = Color.parseColor("#EEEEEE");

    private final C chart;

    public ChartStyler(C chart) {
        this.chart = chart;
    }

    public ChartStyler<C, E> initChart() {
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setNoDataText("");
        chart.setTouchEnabled(true);
        chart.setHighlightPerTapEnabled(true);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDrawGridBackground(false);
        chart.getAxisRight().setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(AXIS_TEXT_COLOR);
        return this;
    }

    public ChartStyler<C, E> setXLabels(String[] labels) {
        chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(labels));
        return this;
    }

    public ChartStyler<C, E> setLeftAxis() {
        styleValueAxis(chart.getAxisLeft());
        return this;
    }

    public ChartStyler<C, E> setRightAxis() {
        YAxis right = chart.getAxisRight();
        right.setEnabled(true);
        styleValueAxis(right);
        right.setDrawGridLines(false);
        return this;
    }

    public C build() {
        chart.invalidate();
        return chart;
    }

    public ChartStyler<C, E> withDefaults() {
        return initChart().setLeftAxis();
    }

    public ChartStyler<C, E> withLabels(String[] labels) {
        return setXLabels(labels);
    }

    public ChartStyler<C, E> apply() {
        chart.invalidate();
        return this;
    }

    public C commit() {
        return build();
    }

    private void styleValueAxis(YAxis axis) {
        axis.setAxisMinimum(0f);
        axis.setGridColor(GRID_COLOR);
        axis.setTextColor(AXIS_TEXT_COLOR);
        axis.setDrawAxisLine(false);
    }
}
