/*
 * View side of an MVP chart screen. It receives axis units, line data sets for the day chart, bar
 * data sets with an x value, total-period x labels, and loading and toast requests, and it exposes
 * a Context.
 */
package com.priberel.libhomeplus.ui.station.details.chart.micronet;

import android.content.Context;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.LineDataSet;
import com.priberel.libhomeplus.base.mvp.MvpView;

import java.util.List;

public interface IMicroNetChartView extends MvpView {
    void showNotDataChart(int typeValue);

    void setLineChartYAxisUnit(String rightUnit);

    void setBarChartYAxisUnit(int typeValue, String yAxisUnit);

    void updateDayChart(LineDataSet... dataSets);

    void updateBarChart(int x, BarDataSet... dataSets);

    void setTotalXLabels(List<String> labels);

    void showLoadingChart();

    void hideLoadingChart();

    @Override
    void showLoading(String msg);

    @Override
    void cancelLoading();

    @Override
    void showToast(String msg);

    Context getContext();
}
