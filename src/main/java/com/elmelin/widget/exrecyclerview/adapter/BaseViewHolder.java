package com.elmelin.widget.exrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of an {@link ExRecyclerViewAdapter}: built from a layout and filled by
 * {@link #setData(Object)}.
 */
public abstract class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(ViewGroup parent, int layoutRes) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    /**
     * Shows the row's data.
     */
    public void setData(M data) {
    }

    /**
     * Shows the row's data; the adapter calls it on bind with the row's index and the number of
     * rows. A row that has no use for them shows the data alone.
     */
    public void setData(M data, long index, long count) {
        setData(data);
    }

    protected <T extends View> T $(int id) {
        return itemView.findViewById(id);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    /**
     * The position of the row's data in the adapter's list (headers not counted).
     */
    protected int getDataPosition() {
        RecyclerView.Adapter adapter = getOwnerAdapter();
        int position = getAdapterPosition();
        if (adapter instanceof ExRecyclerViewAdapter) {
            return position - ((ExRecyclerViewAdapter) adapter).getHeaderCount();
        }
        return position;
    }

    protected RecyclerView.Adapter getOwnerAdapter() {
        if (itemView.getParent() instanceof RecyclerView) {
            return ((RecyclerView) itemView.getParent()).getAdapter();
        }
        return null;
    }
}
