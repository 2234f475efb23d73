/*
 * List adapter for the drawer menu. Each row is inflated once, reused afterwards, and filled with
 * its item's icon resource and title.
 */
package com.priberel.managerlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.HomeMenuItem;

import java.util.List;

/**
 * Rows of the home drawer: icon and title of each menu item.
 */
public class MenuItemAdapter extends BaseAdapter {

    private final Context context;
    private final List<HomeMenuItem> items;

    public MenuItemAdapter(Context context, List<HomeMenuItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives no rows, so the list view asks no row of the adapter.
        return items == null ? 0 : items.size();
    }

    @Override
    public HomeMenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so both icon and title are set on every bind to replace whatever an
        // earlier item left.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.manager_item_menu, parent, false);
        }
        HomeMenuItem item = items.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_menu_icon)).setImageResource(item.getIconResId());
        ((TextView) convertView.findViewById(R.id.tv_menu_title)).setText(item.getTitle());
        return convertView;
    }
}
