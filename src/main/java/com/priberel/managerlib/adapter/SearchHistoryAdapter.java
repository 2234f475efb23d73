package com.priberel.managerlib.adapter;

import android.content.Context;

/**
 * The last plants picked in the search (at most six).
 */
public class SearchHistoryAdapter extends StationNameAdapter {

    public SearchHistoryAdapter(Context context) {
        super(context);
    }
}
