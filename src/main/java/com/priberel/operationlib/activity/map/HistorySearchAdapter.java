/*
 * Supplies list rows for saved search positions, each showing the entry's title and its detailed
 * address. A null list becomes an empty one, so getCount returns zero instead of failing.
 */
package com.priberel.operationlib.activity.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priberel.operationlib.R;

import java.util.ArrayList;
import java.util.List;

public class HistorySearchAdapter extends BaseAdapter {


    private List<MapPositionBean> datas;

    private Context mContext;

    public HistorySearchAdapter(List<MapPositionBean> data, Context context) {
        this.datas = data == null ? new ArrayList<MapPositionBean>() : data;
        this.mContext = context;

    }

    @Override
    public int getCount() {
        return this.datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored: every call inflates a fresh row and looks up both TextViews
        // again, so no state can carry over from a reused view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_history_address_list, parent, false);
        TextView address = (TextView) view.findViewById(R.id.address_text);
        //地址
        TextView location = (TextView) view.findViewById(R.id.address_content);

        address.setText(datas.get(position).getTitle());
        location.setText(datas.get(position).getDetailAddress());
        return view;
    }
}
