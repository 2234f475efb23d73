package com.priberel.managerlib.adapter;

import android.content.Context;

/**
 * All plants of the user under the search box.
 */
public class StationListAdapter extends StationNameAdapter {

    public StationListAdapter(Context context) {
        super(context);
    }
}
