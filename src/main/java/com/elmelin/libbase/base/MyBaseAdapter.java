/*
 * Serves a list widget its rows from one held list; setData and setItems both replace the whole
 * list and tell the widget to redraw.
 */
package com.elmelin.libbase.base;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of rows; subclasses make the row views.
 */
public abstract class MyBaseAdapter extends BaseAdapter {
    private List<?> mList = new ArrayList<>();

    public void setData(List<?> list) {
        // Null becomes an empty list, so getCount returns 0 instead of failing; a non-null list is
        // kept as given.
        mList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void setItems(List<?> list) {
        setData(list);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when the data changes.
        return position;
    }
}
