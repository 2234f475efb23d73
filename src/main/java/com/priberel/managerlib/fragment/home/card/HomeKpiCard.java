/*
 * Dashboard card for grid capacity and plan completion. It needs two replies, the energy KPI and
 * the plant KPI, and hands both to its item in one update call.
 */
package com.priberel.managerlib.fragment.home.card;

import com.priberel.managerlib.bean.ElecTotal;
import com.priberel.managerlib.bean.PowerstationCreate;
import com.priberel.managerlib.fragment.home.itemchart.HeadDataAnalyzeItem;

/**
 * KPI card: grid-connected capacity, year and month plan completion.
 */
public class HomeKpiCard extends HomeCard {

    private final HeadDataAnalyzeItem item;

    public HomeKpiCard() {
        item = new HeadDataAnalyzeItem();
    }

    @Override
    public HeadDataAnalyzeItem getItem() {
        return item;
    }

    public void update(ElecTotal elecTotal, PowerstationCreate kpi) {
        item.setData(elecTotal, kpi);
    }
}
