/*
 * Builds MPAndroidChart bar and pie charts from lists of MyBarData, where each item supplies an x
 * label and a y value string that is parsed to a float, with 0 as the fallback. The two bar
 * builders use each item's list index as its x position and install an IndexAxisValueFormatter
 * over the collected labels, so bar i shows label i. getShadowBar always installs new data, and
 * with more than eight items it shortens labels through dealLongString. getNoSetBar reuses the
 * chart's existing first data set when one is present. A null or empty list yields a chart whose
 * data set has no entries.
 */
package com.priberel.libbase.chart;

import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.priberel.libbase.chart.entity.MyBarData;
import com.priberel.libbase.chart.utils.MyValueFormatter;
import com.priberel.libbase.chart.utils.MyYAxisValueFormatter;
import com.elmelin.util.common.StringUtils;

import java.util.ArrayList;

public class ChartFactory {
    /**
     * 创建柱状图(阴影)
     *
     * @param chart
     */
    public BarChart getShadowBar(BarChart chart, ArrayList<MyBarData> dataList, int[] color, MyValueFormatter myValueFormatter, MyYAxisValueFormatter myYAxisValueFormatter) {
        if (dataList == null || dataList.size() == 0) {
            dataList = new ArrayList<MyBarData>();
        }
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();

        // With more than eight items, each label is shortened and written back into the caller's
        // MyBarData object, so the input list keeps the shortened labels after this call.
        if (dataList.size() > 8) {
            for (int i = 0; i < dataList.size(); i++) {

                String name = dealLongString(dataList.get(i).getxVal());
                dataList.get(i).setxVal(name);
            }
        }

        // The entry's x is the list index, matching the label's position in xVals, so the axis
        // formatter set below maps bar i to label i.
        for (int i = 0; i < dataList.size(); i++) {
            xVals.add(dataList.get(i).getxVal());
            // A null or non-numeric y value falls back to 0, as in the other builders.
            float val = StringUtils.parseFloat(dataList.get(i).getyVal(), 0f);
            yVals.add(new BarEntry(i, val));
        }

        BarDataSet set1 = new BarDataSet(yVals, "DataSet");
        // 判断数值个数
        if (yVals.size() == 1) {
            // A single bar gets level labels, eight or more bars get labels tilted by -50 degrees,
            // and two to seven bars leave the axis rotation as it was.
            chart.getXAxis().setLabelRotationAngle(0);
        } else if (yVals.size() >= 4) {

            if (yVals.size() >= 8) {
                chart.getXAxis().setLabelRotationAngle(-50);
            }

        }
        // The library applies the colors to the bars in turn and starts over from the first color
        // when there are more bars than colors.
        set1.setColors(color);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);

        data.setValueTextSize(8f);
        data.setValueFormatter(myValueFormatter);
        chart.setData(data);

        chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xVals));

        return chart;
    }

    /**
     * Same index-to-label mapping as getShadowBar, but labels are never shortened and the x axis
     * rotation is not touched.
     */
    public BarChart getNoSetBar(BarChart chart, ArrayList<MyBarData> dataList, int[] color, MyValueFormatter myValueFormatter) {
        if (dataList == null || dataList.size() == 0) {
            dataList = new ArrayList<MyBarData>();
        }
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();

        for (int i = 0; i < dataList.size(); i++) {
            xVals.add(dataList.get(i).getxVal());

            float val = StringUtils.parseFloat(dataList.get(i).getyVal(), 0f);
            yVals.add(new BarEntry(i, val));
        }

        // If the chart already holds data, its first data set takes the freshly built entries and
        // the x labels are replaced.
        if (chart.getData() != null &&
                ((BarData) chart.getData()).getDataSetCount() > 0) {
            ((BarDataSet) ((BarData) chart.getData()).getDataSetByIndex(0)).setValues(yVals);
            ((BarData) chart.getData()).notifyDataChanged();
            // On this path only the entries and labels change, so the existing set keeps its
            // colors, bar width and value formatter, and the arguments for these are ignored.
            chart.notifyDataSetChanged();
        }
        else {
            BarDataSet set1 = new BarDataSet(yVals, null);

            set1.setColors(color);

            set1.setHighlightEnabled(true);
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            // Value labels are off for this set, so the value text size and formatter set below
            // are not drawn.
            set1.setDrawValues(false);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);

            // Bars sit one x unit apart by index, so a width of 0.30 fills 30% of each slot.
            data.setBarWidth(0.30f);
            data.setValueTextSize(10f);
            data.setValueFormatter(myValueFormatter);
            chart.setData(data);
        }

        chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xVals));

        return chart;
    }

    public PieChart getPieChart(PieChart chart, ArrayList<MyBarData> dataList) {
        if (dataList == null || dataList.size() == 0) {
            dataList = new ArrayList<MyBarData>();
        }
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<PieEntry> entrys = new ArrayList<PieEntry>();

        for (int i = 0; i < dataList.size(); i++) {
            xVals.add(dataList.get(i).getxVal());

            float val = StringUtils.parseFloat(dataList.get(i).getyVal(), 0f);
            // Each slice carries its own label text, and a null or non-numeric y value becomes a
            // zero-size slice.
            entrys.add(new PieEntry(val, dataList.get(i).getxVal()));
        }

        PieDataSet dataSet = new PieDataSet(entrys, "Election Results");

        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);
        dataSet.setDrawValues(false);

        // Four colors in total: a fifth slice takes the first color again.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(new Integer(0xFF00AB4E));
        colors.add(new Integer(0xFFE6AC00));
        colors.add(new Integer(0xFF00A0EA));
        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        chart.setData(data);

        return chart;
    }


    /**
     * Returns "--" when StringUtils.isNotEmpty rejects the string. Strings longer than two
     * characters keep their first two characters plus "...", so "Beijing" becomes "Be...", and
     * strings of one or two characters are returned unchanged.
     */
    private String dealLongString(String str) {
        if (StringUtils.isNotEmpty(str)) {
            if (str.length() > 2) {

                str = str.substring(0, 2) + "...";

            }
        } else {
            return "--";
        }

        return str;

    }
}
