/*
 * Carries one page of fault records and an int total row count; the list reference is stored and
 * returned as given, and may be null.
 */
package com.priberel.operationlib.bean.vo;

import com.priberel.operationlib.bean.po.FaultPo;

import java.util.ArrayList;

public class FaultVo {
    private ArrayList<FaultPo> pageList;
    private int rowCount;

    public ArrayList<FaultPo> getPageList() {
        return pageList;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setPageList(ArrayList<FaultPo> pageList) {
        this.pageList = pageList;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}
