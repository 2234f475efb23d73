/*
 * Dashboard card for the plants' PR bars: its chart item is built once, and each update passes the
 * given bar list on to that item.
 */
package com.priberel.managerlib.fragment.home.card;

import com.priberel.libbase.chart.entity.MyBarData;
import com.priberel.managerlib.fragment.home.itemchart.PerformanceChartItem;

import java.util.ArrayList;

/**
 * The plants' PR in percent (at most eight bars).
 */
public class HomePerformanceCard extends HomeCard {

    private final PerformanceChartItem item;

    public HomePerformanceCard() {
        item = new PerformanceChartItem();
    }

    @Override
    public PerformanceChartItem getItem() {
        return item;
    }

    public void update(ArrayList<MyBarData> bars) {
        item.setData(bars);
    }
}
