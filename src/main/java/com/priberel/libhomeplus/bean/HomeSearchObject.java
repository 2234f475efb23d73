/*
 * Carries one home-screen search request: the search text, a `SearchModle` mode, and a flag for
 * entering directly. Instances are built by one of three constructors and changed through setters.
 * No field is validated, so text and mode may be null.
 */
package com.priberel.libhomeplus.bean;

/**
 * 首页搜索条件的模型
 */
public class HomeSearchObject {

    public HomeSearchObject(){
        super();
    }

    /**
     * This constructor leaves `isDirectedEnter` at its default of false.
     */
    public HomeSearchObject(String searchText, SearchModle searchModle) {
        super();
        this.searchText = searchText;
        this.searchModle = searchModle;
    }

    public HomeSearchObject(String searchText, SearchModle searchModle, Boolean isDirectedEnter) {
        super();
        this.searchText = searchText;
        this.searchModle = searchModle;
        // The `Boolean` argument is unboxed into a primitive field, so passing null throws
        // `NullPointerException`.
        this.isDirectedEnter = isDirectedEnter;
    }

    /**
     * 是否直接进入
     */
    private boolean isDirectedEnter;
    /**
     * 搜索模式
     */
    private SearchModle searchModle;
    /**
     * 搜索内容
     */
    private String searchText;

    public SearchModle getSearchModle() {
        return searchModle;
    }
    public String getSearchText() {
        return searchText;
    }

    public boolean isDirectedEnter() {
        return isDirectedEnter;
    }

    /**
     * The accessor pair is named `isDirectedEnter`/`setDirectedEnter`, while the field itself
     * keeps the `is` prefix.
     */
    public void setDirectedEnter(boolean directedEnter) {
        isDirectedEnter = directedEnter;
    }

    public void setSearchModle(SearchModle searchModle) {
        this.searchModle = searchModle;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    /**
     * 搜索模式
     */
    public static enum SearchModle {

        /**
         * 搜索电站
         */
        PS,
        /**
         * 搜索故障
         */
        FAULT,
        /**
         * 筛选
         */
        FILTER,
    }

}
