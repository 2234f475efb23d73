package com.priberel.managerlib.adapter;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

/**
 * Plants the cloud found for the typed keyword, offered under the search box. The cloud does the
 * matching, so the filter keeps what it was given.
 */
public class SearchResultAdapter extends StationNameAdapter implements Filterable {

    public SearchResultAdapter(Context context) {
        super(context);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                results.values = data;
                results.count = data.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                notifyDataSetChanged();
            }
        };
    }
}
