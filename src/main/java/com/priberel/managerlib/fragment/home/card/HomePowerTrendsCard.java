/*
 * Trend chart card for this month. Update forwards the chart data, day labels, trend reply, bar
 * entries and a value map to the item. Unlike the plan card, the labels come with each update, not
 * at construction.
 */
package com.priberel.managerlib.fragment.home.card;

import com.github.mikephil.charting.data.CombinedData;
import com.priberel.libbase.chart.entity.MyBarData;
import com.priberel.managerlib.bean.PowerTrendsVo;
import com.priberel.managerlib.fragment.home.itemchart.PowerTrendsChartItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Daily actual against theoretical yield of this month.
 */
public class HomePowerTrendsCard extends HomeCard {

    private final PowerTrendsChartItem item;

    public HomePowerTrendsCard() {
        item = new PowerTrendsChartItem();
    }

    @Override
    public PowerTrendsChartItem getItem() {
        return item;
    }

    public void update(CombinedData data, String[] dayLabels, PowerTrendsVo trends, ArrayList<MyBarData> bars, HashMap<String, String> values) {
        item.setData(data, dayLabels, trends, bars, values);
    }
}
