package com.priberel.managerlib.fragment.home.itemchart;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;

/**
 * One row of the home list: a chart or data block that builds its own view. Each subclass asks
 * getType once for its view type; the types count up from 0 so a list adapter can use them.
 */
public abstract class ChartItem {

    private static int typeCount = 0;

    protected ChartData<?> mChartData;

    public ChartItem() {
    }

    public ChartItem(ChartData<?> cd) {
        this.mChartData = cd;
    }

    /** Hands out the next free view type. */
    public static synchronized int getType() {
        return typeCount++;
    }

    /** Number of view types handed out so far. */
    public static synchronized int getTypeCount() {
        return typeCount;
    }

    public abstract int getItemType();

    public abstract View getView(int position, View convertView, Context c);

    /** A fresh view of this item, for pages that keep no convertView. */
    public View getMyView(Context context) {
        return getView(0, null, context);
    }

    /** Name that tells the items of one pager apart. */
    public String getChartItemType() {
        return getClass().getSimpleName();
    }
}
