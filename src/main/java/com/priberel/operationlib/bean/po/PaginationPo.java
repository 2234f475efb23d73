/*
 * Pairs the index of a page being loaded with the search text it was asked with.
 */
package com.priberel.operationlib.bean.po;

import com.priberel.libbase.bean.Entity;

/**
 * The page being loaded and the search text it was asked with.
 */
public class PaginationPo extends Entity {
    private int pageIndex;
    private String searchTxt;

    /**
     * The only constructor takes both values, so no instance exists without them; searchTxt may
     * still be null, and nothing checks pageIndex for negatives.
     */
    public PaginationPo(int pageIndex, String searchTxt) {
        this.pageIndex = pageIndex;
        this.searchTxt = searchTxt;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getSearchTxt() {
        return searchTxt;
    }

    public void setSearchTxt(String searchTxt) {
        this.searchTxt = searchTxt;
    }
}
