/*
 * Keeps the rows in mDatas and a footer state. getCount adds one position for the footer in four
 * of the states. getView hands positions below the data size to getRealView and builds a new
 * footer TextView for the rest. Each change to the rows, and setState, calls notifyDataSetChanged
 * so the list reads the count and footer text again. Footer views carry a tag, so a recycled
 * footer is never passed to a subclass as a row view.
 */
package com.obsato.plug.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obsato.plug.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of the paged lists: subclasses draw the rows in getRealView; while more pages can be
 * loaded (or none could), one footer row follows the data and says so.
 */
public class ListBaseAdapter<T> extends BaseAdapter {

    /**
     * Footer states: getCount decides which of them add a row, and getFooterView decides what text
     * shows.
     */
    public static final int STATE_EMPTY_ITEM = 0;
    public static final int STATE_LOAD_MORE = 1;
    public static final int STATE_NO_MORE = 2;
    public static final int STATE_NO_DATA = 3;
    public static final int STATE_LESS_ONE_PAGE = 4;
    public static final int STATE_NETWORK_ERROR = 5;

    /**
     * There is no footer until a load sets a state.
     */
    protected int state = STATE_LESS_ONE_PAGE;

    /**
     * This is never null, because setData replaces null with an empty list.
     */
    protected ArrayList<T> mDatas = new ArrayList<T>();

    protected Context mContext;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        notifyDataSetChanged();
    }

    public int getDataSize() {
        return mDatas.size();
    }

    /**
     * The footer row counts in the load-more, no-more, empty and network-error states.
     */
    @Override
    public int getCount() {
        switch (state) {
            case STATE_EMPTY_ITEM:
            case STATE_LOAD_MORE:
            case STATE_NO_MORE:
            case STATE_NETWORK_ERROR:
                return getDataSize() + 1;
            default:
                // STATE_NO_DATA and STATE_LESS_ONE_PAGE show only the rows: 7 rows give 7
                // positions here, while STATE_LOAD_MORE gives 8.
                return getDataSize();
        }
    }

    /**
     * The footer position gives null.
     */
    @Override
    public T getItem(int position) {
        if (position >= 0 && position < mDatas.size()) {
            return mDatas.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the live list, not a copy; changes made through it do not call notifyDataSetChanged.
     */
    public ArrayList<T> getData() {
        return mDatas;
    }

    public void setData(ArrayList<T> data) {
        // The caller's list itself is kept, so later addData and clear calls change that list too.
        mDatas = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data != null) {
            mDatas.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        mDatas.add(item);
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to item by equals.
     */
    public void removeItem(T item) {
        mDatas.remove(item);
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mContext == null) {
            // The context is taken from the first parent seen and kept for subclasses.
            mContext = parent.getContext();
        }
        if (position < getDataSize()) {
            // A recycled footer is not handed to the rows.
            if (convertView != null && convertView.getTag(R.id.tpz_list_footer) != null) {
                convertView = null;
            }
            return getRealView(position, convertView, parent);
        }
        return getFooterView(parent);
    }

    protected LayoutInflater getLayoutInflater(Context context) {
        return LayoutInflater.from(context);
    }

    /**
     * Subclasses override this to build the row at position; the base returns null.
     */
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    private View getFooterView(ViewGroup parent) {
        TextView footer = new TextView(parent.getContext());
        footer.setTag(R.id.tpz_list_footer, Boolean.TRUE);
        footer.setGravity(Gravity.CENTER);
        // 12dp in pixels from the screen density; at density 3 that is 36 px.
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int text;
        switch (state) {
            case STATE_LOAD_MORE:
                text = R.string.tpz_list_loading;
                break;
            case STATE_NO_MORE:
                text = R.string.tpz_list_no_more;
                break;
            case STATE_NETWORK_ERROR:
                text = R.string.tpz_list_network_error;
                break;
            // STATE_EMPTY_ITEM also ends here, so the footer of an empty list shows the no-data
            // text.
            default:
                text = R.string.tpz_list_no_data;
                break;
        }
        footer.setText(text);
        return footer;
    }
}
