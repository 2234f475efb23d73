package com.priberel.libbase.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a plant's devices as queryDeviceList answers it: the devices, the count of all devices, and the
 * plant's inverters of the 2.5 generation.
 */
public class DeviceListVo {

    private int rowCount;
    private List<DeviceListPo> pageList = new ArrayList<>();
    private ArrayList<DeviceListPo> g2Point5InverterList;

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public List<DeviceListPo> getPageList() {
        return pageList;
    }

    public void setPageList(List<DeviceListPo> pageList) {
        this.pageList = pageList;
    }

    public ArrayList<DeviceListPo> getG2Point5InverterList() {
        return g2Point5InverterList;
    }
}
