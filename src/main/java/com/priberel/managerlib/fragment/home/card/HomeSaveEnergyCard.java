/*
 * Savings card: it builds its chart item once and fills it from the plant KPI, the same type the
 * capacity and KPI cards receive.
 */
package com.priberel.managerlib.fragment.home.card;

import com.priberel.managerlib.bean.PowerstationCreate;
import com.priberel.managerlib.fragment.home.itemchart.SaveEnergyChartItem;

/**
 * Savings of the portfolio: CO2, SO2, trees, mileage.
 */
public class HomeSaveEnergyCard extends HomeCard {

    private final SaveEnergyChartItem item;

    public HomeSaveEnergyCard() {
        item = new SaveEnergyChartItem();
    }

    @Override
    public SaveEnergyChartItem getItem() {
        return item;
    }

    public void update(PowerstationCreate kpi) {
        item.setData(kpi);
    }
}
