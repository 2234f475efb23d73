/*
 * Wraps one page of PageListDTO records with a row count and a row index. Both are nullable
 * Integers set separately from pageList, so rowCount need not equal pageList.size().
 */
package com.priberel.libhomeplus.bean.station;

import java.util.List;

public class ResultDataDTO {

    private Integer rowCount;
    private Integer rowIndex;
    private List<PageListDTO> pageList;

    public List<PageListDTO> getPageList() {
        return pageList;
    }

    public Integer getRowCount() {
        return rowCount;
    }

    public Integer getRowIndex() {
        return rowIndex;
    }

    public void setPageList(List<PageListDTO> pageList) {
        this.pageList = pageList;
    }

    public void setRowCount(Integer rowCount) {
        this.rowCount = rowCount;
    }

    public void setRowIndex(Integer rowIndex) {
        this.rowIndex = rowIndex;
    }
}
