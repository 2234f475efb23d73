package com.priberel.managerlib.fragment.home.card;

import android.content.Context;
import android.view.View;

import com.priberel.managerlib.fragment.home.itemchart.ChartItem;

/**
 * One card of the portfolio dashboard: the chart item that draws it, fed by the dashboard's
 * requests through the card's update method.
 */
public abstract class HomeCard {

    /** The item that draws this card. */
    public abstract ChartItem getItem();

    public int getItemType() {
        return getItem().getItemType();
    }

    public View getView(int position, View convertView, Context context) {
        return getItem().getView(position, convertView, context);
    }
}
