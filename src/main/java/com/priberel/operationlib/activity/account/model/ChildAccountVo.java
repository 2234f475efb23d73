/*
 * Holds one page of child accounts as deserialized from the response: the page's rows in pageList
 * and a separate count in rowCount.
 */
package com.priberel.operationlib.activity.account.model;

import com.priberel.libbase.bean.Entity;
import java.util.ArrayList;

/**
 * result_data of queryChildAccountList.
 */
public class ChildAccountVo extends Entity {
    /**
     * Stays null until the setter or the deserializer fills it, so callers check it before
     * iterating.
     */
    private ArrayList<ChildAccountPo> pageList;
    private int rowCount;

    public ArrayList<ChildAccountPo> getPageList() {
        return pageList;
    }

    public void setPageList(ArrayList<ChildAccountPo> pageList) {
        this.pageList = pageList;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}
