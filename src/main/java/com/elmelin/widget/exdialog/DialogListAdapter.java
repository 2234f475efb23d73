/*
 * Shows the items from the given CommonDialog.Builder, one padded TextView per item. The items are
 * read from the builder on every call rather than copied.
 */
package com.elmelin.widget.exdialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmelin.widget.CommonDialog;

import java.util.List;

/**
 * The rows of a standard dialog's item list, for a ListView the caller puts in the dialog.
 */
public class DialogListAdapter extends BaseAdapter {
    private final CommonDialog.Builder builder;

    public DialogListAdapter(CommonDialog.Builder builder) {
        this.builder = builder;
    }

    private List<?> items() {
        return builder.getItems();
    }

    @Override
    public int getCount() {
        // A null item list counts as zero rows.
        return items() == null ? 0 : items().size();
    }

    @Override
    public Object getItem(int position) {
        return items().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when it is a TextView. A null item shows as the text null,
        // through String.valueOf.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setText(String.valueOf(getItem(position)));
        return view;
    }
}
