/*
 * One page of area-list rows with a row count; the two are set independently, and a setter given a
 * plain List won't compile because the field is an ArrayList.
 */
package com.priberel.libsungrow.entity.vo;

import java.util.ArrayList;
import java.util.List;
import com.priberel.libsungrow.entity.po.StackAreaListPo;

/**
 * A page of the area list (getAreaList).
 */
public class StackAreaListVo implements java.io.Serializable {

    private ArrayList<StackAreaListPo> pageList;
    /**
     * Reads 0 until set, since it is a primitive int.
     */
    private int rowCount;

    public ArrayList<StackAreaListPo> getPageList() {
        return pageList;
    }

    public void setPageList(ArrayList<StackAreaListPo> pageList) {
        this.pageList = pageList;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}
