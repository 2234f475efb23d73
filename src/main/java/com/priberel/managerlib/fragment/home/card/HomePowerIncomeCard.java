/*
 * Income chart card: the dashboard reads the report type picked on the card, turns the income
 * reply into bar data through the card, and then sets that data back on it.
 */
package com.priberel.managerlib.fragment.home.card;

import com.github.mikephil.charting.data.BarData;
import com.priberel.managerlib.bean.homeitembean.HomeItemPowerIncomeVo;
import com.priberel.managerlib.fragment.home.itemchart.PowerIncomeChartItem;

/**
 * Income chart of the portfolio by month or year.
 */
public class HomePowerIncomeCard extends HomeCard {

    private final PowerIncomeChartItem item;

    public HomePowerIncomeCard() {
        item = new PowerIncomeChartItem();
    }

    @Override
    public PowerIncomeChartItem getItem() {
        return item;
    }

    /** Report type picked on the card: 1 month, 2 year. */
    public String getSelectedType() {
        return item.getReport_type();
    }

    /**
     * Building and setting are separate steps, so bar data can be built for a chosen report type
     * before setData shows it.
     */
    public BarData buildBarData(HomeItemPowerIncomeVo data, String reportType) {
        return item.generateBarDataPowerIncome(data, reportType);
    }

    public void setData(BarData data) {
        item.setData(data);
    }
}
