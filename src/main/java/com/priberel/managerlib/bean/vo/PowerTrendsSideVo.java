/*
 * Holds a page of PowerTrendsSidePo records with a row count, both through plain accessors.
 */
package com.priberel.managerlib.bean.vo;

import com.priberel.managerlib.bean.po.PowerTrendsSidePo;

import java.util.ArrayList;

public class PowerTrendsSideVo {
    private ArrayList<PowerTrendsSidePo> pageList;
    /**
     * Stored as a String here, while the other result holders in this package keep rowCount as an
     * int.
     */
    private String rowCount;

    public ArrayList<PowerTrendsSidePo> getPageList() {
        return this.pageList;
    }

    public String getRowCount() {
        return this.rowCount;
    }

    public void setPageList(ArrayList<PowerTrendsSidePo> arrayList) {
        this.pageList = arrayList;
    }

    public void setRowCount(String rowCount) {
        this.rowCount = rowCount;
    }
}
