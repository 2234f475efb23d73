/*
 * Dashboard card for plant counts and capacity: it builds its chart item once and forwards each
 * update, made of the plant KPI, the bar entries and a note, straight to that item.
 */
package com.priberel.managerlib.fragment.home.card;

import com.priberel.libbase.chart.entity.MyBarData;
import com.priberel.managerlib.bean.PowerstationCreate;
import com.priberel.managerlib.fragment.home.itemchart.PowerCreateChartItem;

import java.util.ArrayList;

/**
 * Plant counts and capacity: existing, commissioning, planned.
 */
public class HomeCapacityCard extends HomeCard {

    private final PowerCreateChartItem item;

    public HomeCapacityCard() {
        item = new PowerCreateChartItem();
    }

    @Override
    public PowerCreateChartItem getItem() {
        return item;
    }

    public void update(PowerstationCreate kpi, ArrayList<MyBarData> bars, String note) {
        item.setData(kpi, bars, note);
    }
}
