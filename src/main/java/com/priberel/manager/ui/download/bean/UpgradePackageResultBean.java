/*
 * Holds one page of upgrade package entries in pageList, along with rowCount, an int set
 * separately from the list's size.
 */
package com.priberel.manager.ui.download.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class UpgradePackageResultBean {
    /**
     * The getter returns this list itself, not a copy.
     */
    private ArrayList<UpgradePackageInfoBean> pageList;
    private int rowCount;

    public ArrayList<UpgradePackageInfoBean> getPageList() {
        return pageList;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setPageList(ArrayList<UpgradePackageInfoBean> pageList) {
        this.pageList = pageList;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}
