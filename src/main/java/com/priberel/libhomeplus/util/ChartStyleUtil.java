package com.priberel.libhomeplus.util;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.sungrow.widget.exmpchart.ExDataSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Look and data of the one-day curve charts: the x axis is the day in 5-minute steps (the interval
 * the curve data is asked for), so entry x = n is the time n * 5 minutes after midnight.
 */
public class ChartStyleUtil {

    private static final int MINUTES_PER_STEP = 5;
    private static String[] timeLabels;

    /** "00:00", "00:05" ... "23:55": the label of each x index of a day curve. */
    public static synchronized String[] getTimeLabels() {
        if (timeLabels == null) {
            int steps = 24 * 60 / MINUTES_PER_STEP;
            timeLabels = new String[steps];
            for (int i = 0; i < steps; i++) {
                int minutes = i * MINUTES_PER_STEP;
                timeLabels[i] = String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
            }
        }
        return timeLabels;
    }

    /** Axis label colours (textColor) and axis/grid lines (lineColor); no description or legend. */
    public static void setChartTextColors(LineChart chart, int textColor, int lineColor) {
        if (chart == null) {
            return;
        }
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(textColor);
        xAxis.setAxisLineColor(lineColor);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(getTimeLabels()));
        chart.getAxisLeft().setTextColor(textColor);
        chart.getAxisLeft().setGridColor(lineColor);
        chart.getAxisLeft().setAxisLineColor(lineColor);
        chart.getAxisRight().setTextColor(textColor);
        chart.getAxisRight().setGridColor(lineColor);
        chart.getAxisRight().setAxisLineColor(lineColor);
    }

    /**
     * Shows the line sets of dataSets; sets without entries are left out. clear drops the
     * highlight of the data shown before, otherwise the selected point stays marked.
     */
    public static void setChartData(List<ExDataSet> dataSets, LineChart chart, boolean clear) {
        if (chart == null) {
            return;
        }
        ArrayList<ILineDataSet> lines = new ArrayList<>();
        if (dataSets != null) {
            for (ExDataSet exDataSet : dataSets) {
                if (exDataSet != null && exDataSet.getDataSet() instanceof ILineDataSet
                        && exDataSet.getDataSet().getEntryCount() > 0) {
                    lines.add((ILineDataSet) exDataSet.getDataSet());
                }
            }
        }
        if (clear) {
            chart.highlightValue(null);
        }
        if (lines.isEmpty()) {
            chart.clear();
            return;
        }
        chart.setData(new LineData(lines));
        chart.invalidate();
    }

    /** Removes the chart's data, so it shows its no-data text. */
    public static void clearChart(Chart<?> chart) {
        if (chart != null) {
            chart.clear();
        }
    }
}
