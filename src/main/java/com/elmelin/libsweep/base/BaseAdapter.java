/*
 * RecyclerView adapter over a list of rows. onCreateViewHolder inflates a layout into a
 * BaseViewHolder, and onBindViewHolder hands the row at each position to convert. By default,
 * convert passes it on to bindItem along with the holder's layout id, so a subclass overrides one
 * of the two.
 */
package com.elmelin.libsweep.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over rows of type T; a row takes the first layout given (the view types are the
 * layouts) and subclasses fill it in {@link #convert} or {@link #bindItem}.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected final Context context;
    private final int[] layouts;
    /**
     * Never null: setData replaces null with an empty list, so getItemCount and binding still
     * work.
     */
    private List<T> data = new ArrayList<>();

    public BaseAdapter(Context context, int... layouts) {
        this.context = context;
        this.layouts = layouts;
    }

    public BaseAdapter(List<T> data, Context context, int... layouts) {
        this(context, layouts);
        setData(data);
    }

    public void setData(List<T> data) {
        // The given list is stored as is, not copied, and every bound row is redrawn via
        // notifyDataSetChanged.
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Always the first layout; viewType is ignored here. An empty layouts array throws
        // ArrayIndexOutOfBoundsException.
        int layout = layouts[0];
        return new BaseViewHolder(context, layout, LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, position, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    protected void convert(BaseViewHolder viewHolder, int position, T bean) {
        bindItem(viewHolder, viewHolder.getLayoutId(), bean);
    }

    protected void bindItem(BaseViewHolder viewHolder, int layoutId, T bean) {
    }
}
