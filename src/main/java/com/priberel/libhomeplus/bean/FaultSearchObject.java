/*
 * Pairs a search string with the SearchModle it applies to, DEVICE or PS.
 */
package com.priberel.libhomeplus.bean;

public class FaultSearchObject {
    private String searchText;
    private SearchModle searchModle;

    /**
     * Leaves both fields null until the setters are called.
     */
    public FaultSearchObject() {
    }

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

    /**
     * Stores both values as given, without null checks.
     */
    public FaultSearchObject(String searchText, SearchModle searchModle) {
        this.searchText = searchText;
        this.searchModle = searchModle;
    }

    public enum SearchModle{
        DEVICE,PS
    }
}
