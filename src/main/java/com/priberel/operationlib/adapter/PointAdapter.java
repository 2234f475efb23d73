package com.priberel.operationlib.adapter;

import android.content.Context;

import com.priberel.libbase.bean.PointPo;
import com.priberel.libbase.bean.PointTitlePo;

import java.util.ArrayList;
import java.util.List;

/**
 * The measuring points of a device, given as groups: each group's title row opens and closes its points.
 */
public class PointAdapter extends PointShowAdapter {

    public PointAdapter(Context context, List<PointTitlePo> titles) {
        super(context, points(titles));
    }

    private static ArrayList<PointPo> points(List<PointTitlePo> titles) {
        ArrayList<PointPo> points = new ArrayList<>();
        for (PointTitlePo title : titles) {
            points.addAll(title.getItems());
        }
        return points;
    }

    /** Redraws the rows after a group was opened or closed. */
    public void refresh() {
        refreshUi();
    }

    public void setData(List<PointTitlePo> titles) {
        reNotify(points(titles));
    }
}
