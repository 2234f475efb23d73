package com.priberel.managerlib.fragment.home.card;

import com.priberel.managerlib.bean.homeitembean.HomeItemTotalIncomeBean;
import com.priberel.managerlib.fragment.home.itemchart.HeadDataIncomeItem;

/**
 * Income totals of the portfolio (total, today, month, year); a page of the header card.
 */
public class HomeTotalIncomeCard extends HomeCard {

    private final HeadDataIncomeItem item;

    public HomeTotalIncomeCard() {
        item = new HeadDataIncomeItem();
    }

    @Override
    public HeadDataIncomeItem getItem() {
        return item;
    }

    public void update(HomeItemTotalIncomeBean totalIncome) {
        item.setData(totalIncome);
    }
}
