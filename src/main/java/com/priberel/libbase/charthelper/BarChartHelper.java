/*
 * Turns a list of label/value points into a bar chart's data set and x-axis labels, then applies
 * the given colours, style and optional value formatter. Labels and bars are built in one loop, so
 * each label index matches its bar's x position.
 */
package com.priberel.libbase.charthelper;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.elmelin.util.common.StringUtils;
import com.priberel.libbase.chart.entity.MyBarData;
import com.priberel.libbase.charthelper.style.BarChartStyle;

import java.util.ArrayList;

/**
 * Fills a bar chart from MyBarData points: one bar per point at its list index, labelled with the
 * point's x value. A y value that is no number draws as 0.
 */
public class BarChartHelper {

    /**
     * chart and style must not be null. A null dataList gives an empty data set, and the given
     * chart is returned.
     */
    public BarChart initBarChart(BarChart chart, ArrayList<MyBarData> dataList, int[] colors, BarChartStyle style, ValueFormatter valueFormatter) {
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<BarEntry> yVals = new ArrayList<>();
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                xVals.add(dataList.get(i).getxVal());
                // The list index becomes x. For ("Jan","12.5"), ("Feb","abc") this gives bars (0,
                // 12.5) and (1, 0).
                yVals.add(new BarEntry(i, StringUtils.parseFloat(dataList.get(i).getyVal(), 0f)));
            }
        }
        // The data set has no label; the colours given are used for the bars in turn.
        BarDataSet set = new BarDataSet(yVals, null);
        set.setColors(colors);
        BarData data = new BarData(set);
        data.setBarWidth(style.getBarWidth());
        data.setValueTextSize(style.getValueTextSize());
        if (valueFormatter != null) {
            data.setValueFormatter(valueFormatter);
        }
        chart.setData(data);
        // IndexAxisValueFormatter maps x position 0, 1, … to xVals, so the axis reads Jan, Feb for
        // the example above.
        chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xVals));
        return chart;
    }
}
