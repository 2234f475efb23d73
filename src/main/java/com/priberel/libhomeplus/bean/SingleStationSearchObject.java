/*
 * Carries the search text and the mode for a single-station search, set either through the
 * two-argument constructor or through the setters.
 */
package com.priberel.libhomeplus.bean;

/**
 * 类描述：单电站搜索参数对象，调用方式参数初始化不成功时可通过代理从向外部传参
 */
public class SingleStationSearchObject {
    private String searchText;
    private SearchModle searchModle;

    /**
     * Three search modes; a bean built with the no-arg constructor holds none of them until
     * setSearchModle is called.
     */
    public enum SearchModle {PS , FAULT, FILTER}


    public SearchModle getSearchModle() {
        return searchModle;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchModle(SearchModle searchModle) {
        this.searchModle = searchModle;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public SingleStationSearchObject(String searchText, SearchModle searchModle) {
        this.searchText = searchText;
        this.searchModle = searchModle;
    }

    /**
     * Leaves both searchText and searchModle null.
     */
    public SingleStationSearchObject() {
    }
}
