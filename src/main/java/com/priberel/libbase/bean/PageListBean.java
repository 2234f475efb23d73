package com.priberel.libbase.bean;

/**
 * One page of a paged list as the services return it: the rows of the page and the count of all rows.
 */
public class PageListBean<T> {

    private T pageList;
    private int rowCount;

    public T getPageList() {
        return pageList;
    }

    public void setPageList(T pageList) {
        this.pageList = pageList;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}
