package com.priberel.operationlib;

import android.content.Context;

import com.priberel.libbase.bean.PointPo;
import com.priberel.operationlib.adapter.PointShowAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The measuring points of a device (private cloud), grouped under title rows that open and close.
 */
public class PointListAdapter extends PointShowAdapter {

    public PointListAdapter(Context context, ArrayList<PointPo> points) {
        super(context, points);
    }

    /** Redraws the rows after a group was opened or closed. */
    public void refresh() {
        refreshUi();
    }

    public void setData(List<PointPo> points) {
        reNotify(points);
    }
}
