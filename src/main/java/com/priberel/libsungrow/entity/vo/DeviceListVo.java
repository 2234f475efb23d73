/*
 * Holds one page of device records together with a row count, as plain get/set fields with no
 * logic of their own.
 */
package com.priberel.libsungrow.entity.vo;

import com.priberel.libsungrow.entity.po.DeviceListPo;

import java.util.List;

public class DeviceListVo {
    private int rowCount;
    /**
     * Records of the current page; rowCount is stored separately, so its value need not equal
     * pageList.size().
     */
    private List<DeviceListPo> pageList;

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getRowCount() {
        return rowCount;
    }

    public List<DeviceListPo> getPageList() {
        return pageList;
    }

    public void setPageList(List<DeviceListPo> pageList) {
        this.pageList = pageList;
    }
}
