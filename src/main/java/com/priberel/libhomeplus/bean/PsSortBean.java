package com.priberel.libhomeplus.bean;

/**
 * A sort choice of the plant list (`PsOrderListAdapter`): the sorted column, asc "0" or desc "1",
 * and the label shown (written from that caller).
 */
public class PsSortBean {
    private String sortColumn;
    private String sortType;
    private String sortText;

    public String getSortColumn() {
        return sortColumn;
    }

    public void setSortColumn(String sortColumn) {
        this.sortColumn = sortColumn;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public String getSortText() {
        return sortText;
    }

    public void setSortText(String sortText) {
        this.sortText = sortText;
    }
}
