/*
 * List adapter for areas. Each row shows the text form of its area and reuses a recycled row when
 * one is given.
 */
package com.priberel.managerlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.TVArea;

import java.util.List;

/**
 * Rows of the areas a TV display can show: the area name.
 */
public class AreaTypeAdapter extends BaseAdapter {

    private final List<TVArea> areas;
    private final Context context;

    public AreaTypeAdapter(List<TVArea> areas, Context context) {
        this.areas = areas;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows.
        return areas == null ? 0 : areas.size();
    }

    @Override
    public TVArea getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when none is recycled. A recycled row just gets its text replaced
        // with String.valueOf of the area, so a null area shows "null".
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.manager_item_area, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text_area_type)).setText(String.valueOf(areas.get(position)));
        return convertView;
    }
}
