/*
 * Base list adapter for plant rows, each showing the plant's name. The search-result, history and
 * full-list adapters share its data and rows, and setData swaps the whole list and refreshes.
 */
package com.priberel.managerlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.po.PowerStationPo;

import java.util.ArrayList;
import java.util.List;

/**
 * Plants of the plant search shown by name; the rows are the plants themselves.
 */
public class StationNameAdapter extends BaseAdapter {

    protected final Context context;
    protected List<PowerStationPo> data = new ArrayList<>();

    public StationNameAdapter(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public void setData(List<?> data) {
        // The cast is unchecked, so elements are taken as PowerStationPo, and a list of another
        // type fails only when a row is read. Null gives an empty list, and a given list is kept
        // as it is.
        this.data = data == null ? new ArrayList<>() : (List<PowerStationPo>) data;
        notifyDataSetChanged();
    }

    public List<PowerStationPo> getData() {
        // This returns the live list, so changes made through it show after the next refresh.
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PowerStationPo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.manager_item_station_name, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_station_name)).setText(data.get(position).getPs_name());
        return convertView;
    }
}
