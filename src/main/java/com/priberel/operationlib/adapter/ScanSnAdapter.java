package com.priberel.operationlib.adapter;

import android.content.Context;

import com.priberel.operationlib.bean.sn.ScanSnBean;

import java.util.ArrayList;

/**
 * The scanned serial numbers of the plant access wizard ({@link DeviceSnAdapter}'s rows); a row's delete icon
 * reports the row to the listener.
 */
public class ScanSnAdapter extends DeviceSnAdapter {

    public interface OnSnDeleteListener {
        void onSnDelete(int position);
    }

    public ScanSnAdapter(ArrayList<ScanSnBean> snList, Context context) {
        super(snList, context);
    }

    public void setOnSnDeleteListener(OnSnDeleteListener listener) {
        setDeleteSnCallback(listener::onSnDelete);
    }
}
