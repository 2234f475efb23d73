package com.priberel.managerlib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.priberel.managerlib.fragment.home.card.HomeCard;

import java.util.List;

/**
 * Rows of the portfolio dashboard: each card draws itself; cards of one kind share a view type.
 */
public class HomeCardAdapter extends BaseAdapter {

    /** One view type per kind of chart item, with room to spare. */
    private static final int VIEW_TYPE_COUNT = 16;

    private final Context context;
    private final List<HomeCard> cards;

    public HomeCardAdapter(Context context, List<HomeCard> cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public HomeCard getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return cards.get(position).getItemType();
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return cards.get(position).getView(position, convertView, context);
    }
}
