package com.priberel.managerlib.fragment.home.card;

import com.priberel.managerlib.bean.ElecTotal;
import com.priberel.managerlib.fragment.home.itemchart.HeadDataItem;

/**
 * Energy totals of the portfolio (total, today, month, year); a page of the header card.
 */
public class HomeElecTotalCard extends HomeCard {

    private final HeadDataItem item;

    public HomeElecTotalCard() {
        item = new HeadDataItem();
    }

    @Override
    public HeadDataItem getItem() {
        return item;
    }

    public void update(ElecTotal elecTotal) {
        item.setElecTotal(elecTotal);
    }
}
