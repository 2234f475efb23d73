/*
 * Holds one row's root view, layout id and context, and caches child views by id so that each
 * found id is searched in the view tree only once per holder.
 */
package com.elmelin.libsweep.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    protected Context context;
    private int layoutId;
    private View rootView;

    private SparseArray<View> viewCache = new SparseArray<>();

    public BaseViewHolder(Context context, int layoutId, View itemView) {
        super(itemView);
        this.context = context;
        this.layoutId = layoutId;
        this.rootView = itemView;
        // The root view carries this holder as its tag, so the holder can be read back from the
        // view alone.
        itemView.setTag(this);
    }

    public View getRootView() {
        return rootView;
    }

    public int getLayoutId() {
        return layoutId;
    }

    final public <R extends View> R findView(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            // SparseArray.get returns null for an absent key, so an id whose search found nothing
            // is searched again on the next call.
            viewCache.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result.
        return (R) view;
    }


}
