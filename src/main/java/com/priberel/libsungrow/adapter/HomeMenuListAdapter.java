/*
 * Fills a ListView of the home drawer with one TextView per HomeMenuItem, with the icon drawn to
 * the left of the title. Rows are reused through convertView and filled in again on each getView
 * call.
 */
package com.priberel.libsungrow.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priberel.libsungrow.entity.HomeMenuItem;

import java.util.List;

/**
 * Rows of the home drawer menu: the item's icon left of its title.
 */
public class HomeMenuListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<HomeMenuItem> mItems;

    public HomeMenuListAdapter(Context context, List<HomeMenuItem> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        // A null list gives an empty menu, so no row is then asked for.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public HomeMenuItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row;
        if (convertView instanceof TextView) {
            row = (TextView) convertView;
        } else {
            row = new TextView(mContext);
            // This is 14dp turned into pixels and truncated, so density 1.5 gives 21 and 2.0 gives
            // 28. The same gap serves as padding and as the space between icon and text.
            int pad = (int) (14 * mContext.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setCompoundDrawablePadding(pad);
            // AbsListView.LayoutParams are used because the row sits directly in a list view, at
            // full width and as tall as its text.
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        HomeMenuItem item = getItem(position);
        // Text and icon are set on every call, so a reused row never keeps the previous item's.
        row.setText(item.getTitle());
        row.setCompoundDrawablesWithIntrinsicBounds(item.getIconResId(), 0, 0, 0);
        return row;
    }
}
