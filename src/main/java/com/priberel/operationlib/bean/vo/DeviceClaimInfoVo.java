/*
 * Holds one page of device claim records together with an int row count; both are plain fields set
 * and read through accessors, with no checks or derivation.
 */
package com.priberel.operationlib.bean.vo;

import com.priberel.operationlib.bean.po.DeviceClaimInfoPo;

import java.util.ArrayList;

public class DeviceClaimInfoVo {
    private ArrayList<DeviceClaimInfoPo> pageList;
    private int rowCount;

    public ArrayList<DeviceClaimInfoPo> getPageList() {
        return pageList;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setPageList(ArrayList<DeviceClaimInfoPo> pageList) {
        this.pageList = pageList;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}
