/*
 * Builds MPAndroidChart bar and pie charts from lists of MyBarData, where each item gives a label
 * string and a value string. Each builder uses list position i as the entry's x index and parses
 * the value with TpzUtils.parseFloat, using 0 as the default. The result is installed with setData
 * on the chart passed in, and that same chart is returned. getShadowBar always builds new data,
 * while getNoSetBar updates the first data set when the chart already has one. A null or empty
 * list gives a chart with empty data rather than an error.
 */
package com.obsato.plug.chart;

import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.obsato.plug.chart.entity.MyBarData;
import com.obsato.plug.chart.utils.MyValueFormatter;
import com.obsato.plug.chart.utils.MyYAxisValueFormatter;
import com.obsato.plug.utils.TpzUtils;

import java.util.ArrayList;

/**
 * 图表工厂
 */
public class ChartFactory {
    /**
     * Bar look depends on the bar count; myValueFormatter formats the value labels on the bars.
     */
    public BarChart getShadowBar(BarChart barChart, ArrayList<MyBarData> dataList, int[] colors, MyValueFormatter myValueFormatter, MyYAxisValueFormatter myYAxisValueFormatter) {
        //如果是空就生成一个空arrayList
        if (dataList == null || dataList.size() == 0) {
            dataList = new ArrayList<MyBarData>();
        }

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        // Labels are shortened only when there are more than eight bars. The shortened text is
        // written back into the caller's MyBarData objects, so the input list is changed.
        if (dataList.size() > 8) {
            //如果条目标签字数大于2个，截取2个字
            for (int j = 0; j < dataList.size(); j++) {
                String xData = dataList.get(j).getxVal();
                xData = dealLongString(xData);
                dataList.get(j).setxVal(xData);
            }
        }
        for (int i = 0; i < dataList.size(); i++) {
            xVals.add(dataList.get(i).getxVal());
            // A yVal that fails to parse becomes 0, as in the other builders.
            float yVal = TpzUtils.parseFloat(dataList.get(i).getyVal(), 0);
            yVals1.add(new BarEntry(yVal, i));
        }
        // The branches below set the gap share by count: 1 bar gets 90%, 2–3 get 80%, 4–7 get 60%,
        // and 8 or more get 40%. For example, 5 bars fail the "< 4" test and match "< 8", giving
        // 60%.
        BarDataSet set1 = new BarDataSet(yVals1, "DataSet");
        //设置条目的宽度
        if (yVals1.size() == 1) {
            set1.setBarSpacePercent(90f);
            barChart.getXAxis().setLabelRotationAngle(0);
        } else if (yVals1.size() < 4) {
            set1.setBarSpacePercent(80f);
        } else if (yVals1.size() < 8) {
            set1.setBarSpacePercent(60f);
        } else {
            // Labels are tilted from eight bars on. At exactly eight they are tilted but not
            // shortened, because shortening needs more than eight.
            barChart.getXAxis().setLabelRotationAngle(-50);
            set1.setBarSpacePercent(40f);
        }

        // The library cycles colors by index, so 3 colors over 5 bars give c0, c1, c2, c0, c1.
        set1.setColors(colors);

        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set1);
        BarData data = new BarData(xVals, dataSets);
        data.setValueTextSize(8f);
        data.setValueFormatter(myValueFormatter);

        barChart.setData(data);
        return barChart;
    }

    /**
     * When barChart already holds a data set, its entries and labels are replaced and a refresh is
     * triggered. Colors and formatter are not reapplied.
     */
    public BarChart getNoSetBar(BarChart barChart, ArrayList<MyBarData> dataList, int[] colors, MyValueFormatter myValueFormatter, MyYAxisValueFormatter myYAxisValueFormatter) {
        //如果是空就生成一个空arrayList
        if (dataList == null || dataList.size() == 0) {
            dataList = new ArrayList<MyBarData>();
        }

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        for (int i = 0; i < dataList.size(); i++) {
            xVals.add(dataList.get(i).getxVal());
            float yVal = TpzUtils.parseFloat(dataList.get(i).getyVal(), 0);
            yVals1.add(new BarEntry(yVal, i));
        }

        // Only the data set at index 0 is replaced, and the cast requires it to be a BarDataSet.
        // The data must recompute its bounds before the chart recomputes its axes and layout, so
        // both notify calls are needed in this order.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            BarDataSet existingSet = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            existingSet.setYVals(yVals1);
            barChart.getData().setXVals(xVals);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {

            // First-time setup: no legend label, 30% gap, values hidden, plotted against the left
            // axis.
            BarDataSet set1 = new BarDataSet(yVals1, null);
            set1.setBarSpacePercent(30f);
            set1.setColors(colors);
            set1.setHighlightEnabled(true);//设置是否可以高亮显示
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setDrawValues(false);//是否显示每个点的数值

            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);

            BarData data = new BarData(xVals, dataSets);
            data.setValueTextSize(10f);
            data.setValueFormatter(myValueFormatter);

            barChart.setData(data);
        }
        return barChart;
    }

    public PieChart getPieChart(PieChart pieChart, ArrayList<MyBarData> dataList) {
        //如果是空就生成一个空arrayList
        if (dataList == null || dataList.size() == 0) {
            dataList = new ArrayList<MyBarData>();
        }
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        for (int i = 0; i < dataList.size(); i++) {
            xVals.add(dataList.get(i).getxVal());
            float yVal = TpzUtils.parseFloat(dataList.get(i).getyVal(), 0);
            yVals1.add(new Entry(yVal, i));
        }

        PieDataSet dataSet = new PieDataSet(yVals1, "Election Results");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);
        dataSet.setDrawValues(false);
        ArrayList<Integer> colors = new ArrayList<Integer>();
        // Three fixed ARGB colors plus holo blue. With more than four slices, the colors repeat in
        // this order.
        colors.add(new Integer(-16733362));
        colors.add(new Integer(-1659904));
        colors.add(new Integer(-16736022));
        colors.add(ColorTemplate.getHoloBlue());
        dataSet.setColors(colors);
        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        pieChart.setData(data);
        return pieChart;
    }
    /**
     * Keeps the first two chars and appends "...", so "Sales" becomes "Sa..." and "AB" stays as
     * is. Text that TpzUtils.isNotEmpty rejects becomes "--".
     */
    private String dealLongString(String str) {
        if (TpzUtils.isNotEmpty(str)) {
            int lenth = str.length();
            if (lenth > 2) {
                str = str.substring(0, 2) + "...";
            }
        } else {
            str = "--";
        }
        return str;

    }
}
