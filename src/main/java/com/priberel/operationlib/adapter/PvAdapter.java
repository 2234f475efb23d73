package com.priberel.operationlib.adapter;

import android.content.Context;

import com.priberel.libsungrow.entity.po.DevicePropertyPo;

import java.util.List;

/**
 * The inverter data screen's PV string rows ({@link ParamsInverterPVListAdapter}: each string's power and its
 * in-use switch, two properties a row), with the property list typed.
 */
public class PvAdapter extends ParamsInverterPVListAdapter {

    public PvAdapter(Context context) {
        super(context);
    }

    public void setList(List<DevicePropertyPo> list) {
        setItems(list);
    }

    @SuppressWarnings("unchecked")
    public List<DevicePropertyPo> getList() {
        return super.getItems();
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<DevicePropertyPo> getItems() {
        return super.getItems();
    }
}
