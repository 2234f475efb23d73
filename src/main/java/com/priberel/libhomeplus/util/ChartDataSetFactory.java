package com.priberel.libhomeplus.util;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.util.List;

/**
 * Builds the series of the plant charts (one colour each, values drawn by the marker, not on the
 * chart) and puts labels and data on the charts: x labels by index, grouped bars, a combined chart
 * holding the day lines.
 */
public final class ChartDataSetFactory {

    private ChartDataSetFactory() {
    }

    /** A line series; drawFilled fills the area under it in its own colour. */
    public static LineDataSet createLineDataSet(List<Entry> entries, String label, int valueTextColor, int color, boolean drawFilled) {
        LineDataSet set = new LineDataSet(entries, label);
        set.setColor(color);
        set.setValueTextColor(valueTextColor);
        set.setDrawValues(false);
        set.setDrawCircles(false);
        set.setLineWidth(1.5f);
        set.setHighLightColor(valueTextColor);
        set.setDrawHorizontalHighlightIndicator(false);
        set.setDrawFilled(drawFilled);
        if (drawFilled) {
            set.setFillColor(color);
        }
        return set;
    }

    /** A bar series. */
    public static BarDataSet createBarDataSet(List<BarEntry> entries, String label, int valueTextColor, int color) {
        BarDataSet set = new BarDataSet(entries, label);
        set.setColor(color);
        set.setValueTextColor(valueTextColor);
        set.setDrawValues(false);
        set.setHighLightColor(valueTextColor);
        return set;
    }

    /** The x axis shows labels[i] at index i, one label per step. */
    public static void setXLabels(BarLineChartBase<?> chart, List<String> labels) {
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
        chart.getAxisRight().setEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
    }

    /** The bars of several series side by side in one group per x index. */
    public static void setDataSets(BarChart chart, BarDataSet... sets) {
        BarData data = new BarData(sets);
        if (sets.length > 1) {
            float groupSpace = 0.2f, barSpace = 0.02f;
            data.setBarWidth((1f - groupSpace) / sets.length - barSpace);
            data.groupBars(-0.5f, groupSpace, barSpace);
        } else {
            data.setBarWidth(0.6f);
        }
        chart.setData(data);
        chart.invalidate();
    }

    /** No series: the chart shows its no-data text. */
    public static void setEmptyData(BarChart chart) {
        chart.clear();
        chart.invalidate();
    }

    /** Removes the data of a combined chart so that it shows its no-data text. */
    public static void clearChart(CombinedChart chart) {
        chart.clear();
        chart.invalidate();
    }

    /** The day lines on a combined chart. */
    public static void setChartData(CombinedChart chart, LineData data) {
        CombinedData combinedData = new CombinedData();
        combinedData.setData(data);
        chart.setData(combinedData);
        chart.invalidate();
    }

    /** Lines over bars on one combined chart (the robot availability and cleaning-hours charts). */
    public static void setCombinedData(CombinedChart chart, LineData lineData, BarData barData) {
        CombinedData combinedData = new CombinedData();
        combinedData.setData(lineData);
        combinedData.setData(barData);
        chart.setData(combinedData);
        chart.invalidate();
    }

    /** The x axis of the China device curves: at the bottom, no grid, labels and line in the axis colour. */
    public static void styleXAxis(XAxis xAxis, int axisColor) {
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(axisColor);
        xAxis.setAxisLineColor(axisColor);
    }

    /** A y axis of the China device curves: from zero, grid and labels in the axis colour. */
    public static void styleYAxis(YAxis yAxis, int axisColor) {
        yAxis.setAxisMinimum(0f);
        yAxis.setTextColor(axisColor);
        yAxis.setAxisLineColor(axisColor);
        yAxis.setGridColor(axisColor);
        yAxis.setDrawAxisLine(false);
    }
}
