/*
 * Binds a list of PoiInfoBean to the platform's two-line list row, with each bean's title in the
 * upper text and its address in the lower one. Rows are reused when the list view hands an old one
 * back.
 */
package com.priberel.libsungrow.map;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The places a search found, one row each: the name over the address.
 */
public class MapPoiItemAdapter extends BaseAdapter {

    private final List<PoiInfoBean> places;

    public MapPoiItemAdapter(List<PoiInfoBean> places) {
        this.places = places;
    }

    @Override
    public int getCount() {
        return places.size();
    }

    @Override
    public PoiInfoBean getItem(int position) {
        return places.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the position rather than staying with a
        // place when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).title);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(getItem(position).address);
        return convertView;
    }
}
