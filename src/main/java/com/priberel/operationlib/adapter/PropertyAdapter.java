package com.priberel.operationlib.adapter;

import android.content.Context;

import com.priberel.libsungrow.entity.po.DevicePropertyPo;

import java.util.List;

/**
 * The combiner box data screen's branch rows ({@link ParamsJunctionBoxBranchListAdapter}: each branch's current
 * and its in-use switch), with the property list typed.
 */
public class PropertyAdapter extends ParamsJunctionBoxBranchListAdapter {

    public PropertyAdapter(Context context) {
        super(context);
    }

    public void setData(List<DevicePropertyPo> data) {
        setItems(data);
    }

    @SuppressWarnings("unchecked")
    public List<DevicePropertyPo> getData() {
        return getItems();
    }
}
