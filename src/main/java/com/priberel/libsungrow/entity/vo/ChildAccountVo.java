/*
 * One page of child accounts plus a row count. pageList is typed as ArrayList rather than List, so
 * the setter needs an ArrayList, and nothing keeps rowCount in step with the list.
 */
package com.priberel.libsungrow.entity.vo;

import java.util.ArrayList;
import java.util.List;
import com.priberel.libsungrow.entity.po.ChildAccountPo;

/**
 * A page of child accounts (queryChildAccountList).
 */
public class ChildAccountVo implements java.io.Serializable {

    private ArrayList<ChildAccountPo> pageList;
    /**
     * Primitive int, so it reads 0 when never set.
     */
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
