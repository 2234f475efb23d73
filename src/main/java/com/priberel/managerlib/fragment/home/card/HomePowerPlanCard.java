/*
 * Plan chart card: the month labels are fixed when the card is built. Each update hands the item
 * the combined chart data, the energy KPI and two value maps, one for the bars and one for the
 * line.
 */
package com.priberel.managerlib.fragment.home.card;

import com.github.mikephil.charting.data.CombinedData;
import com.priberel.managerlib.bean.ElecTotal;
import com.priberel.managerlib.fragment.home.itemchart.PowerPlanChartItem;

import java.util.List;
import java.util.Map;

/**
 * Monthly yield of this year against the plan.
 */
public class HomePowerPlanCard extends HomeCard {

    private final PowerPlanChartItem item;

    public HomePowerPlanCard(List<String> monthLabels) {
        item = new PowerPlanChartItem(monthLabels);
    }

    @Override
    public PowerPlanChartItem getItem() {
        return item;
    }

    public void update(CombinedData data, ElecTotal elecTotal, Map<String, String> barValues, Map<String, String> lineValues) {
        item.setData(data, elecTotal, barValues, lineValues);
    }
}
