package com.priberel.managerlib.fragment.home.card;

import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import com.priberel.managerlib.fragment.home.itemchart.HeadFlipItem;

/**
 * Header of the dashboard: pages of income and energy totals, swiped while the list's refresh pauses.
 */
public class HomeHeaderCard extends HomeCard {

    private final HeadFlipItem item;

    public HomeHeaderCard(SgSwipeRefreshLayout refreshLayout) {
        item = new HeadFlipItem(refreshLayout);
    }

    @Override
    public HeadFlipItem getItem() {
        return item;
    }

    /** On the first launch income comes first, energy second; otherwise the other way round. */
    public void setFirstLaunch(boolean firstLaunch) {
        item.ifFirstShowMoney(firstLaunch);
    }

    public void bindElecTotal(HomeElecTotalCard card) {
        item.setPower(card.getItem());
    }

    public void bindTotalIncome(HomeTotalIncomeCard card) {
        item.setIncome(card.getItem());
    }
}
