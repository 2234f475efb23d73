/*
 * Binds a list of TV display entries to list rows: each row is inflated from one layout and later
 * reused, and its two text views get the entry's machine name and welcome word.
 */
package com.priberel.managerlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.TvList;

import java.util.List;

/**
 * Rows of the TV displays bound to the user: name and welcome text.
 */
public class TvAdapter extends BaseAdapter {

    private final Context context;
    private final List<TvList.tvname> list;

    public TvAdapter(Context context, List<TvList.tvname> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public TvList.tvname getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an entry's id changes when entries before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing attachToRoot as false lets the list attach the row itself; a recycled
            // convertView skips this step.
            convertView = LayoutInflater.from(context).inflate(R.layout.manager_item_tv, parent, false);
        }
        TvList.tvname tv = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_tv_name)).setText(tv.getMachine_name());
        ((TextView) convertView.findViewById(R.id.tv_tv_welcome)).setText(tv.getWelcome_word());
        return convertView;
    }
}
