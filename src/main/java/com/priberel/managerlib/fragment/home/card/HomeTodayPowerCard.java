/*
 * Today's yield card: hour labels are set at construction, and a listener for the item's tip icon
 * can be attached. Each update passes the chart data, the history reply and the bar and line value
 * maps to the item.
 */
package com.priberel.managerlib.fragment.home.card;

import com.github.mikephil.charting.data.CombinedData;
import com.priberel.managerlib.bean.HistoryElecBean;
import com.priberel.managerlib.fragment.home.itemchart.TodayPowerChartItem;

import java.util.Map;

/**
 * Today's hourly yield against normal power.
 */
public class HomeTodayPowerCard extends HomeCard {

    private final TodayPowerChartItem item;

    public HomeTodayPowerCard(String[] hourLabels) {
        item = new TodayPowerChartItem(hourLabels);
    }

    @Override
    public TodayPowerChartItem getItem() {
        return item;
    }

    public void setOnTipClickListener(TodayPowerChartItem.IconListener listener) {
        item.setIconListener(listener);
    }

    public void update(CombinedData data, HistoryElecBean history, Map<String, String> barValues, Map<String, String> lineValues) {
        item.setData(data, history, barValues, lineValues);
    }
}
