package com.priberel.libhomeplus.bean.station;

/**
 * Posted on the event bus by a tab page of the China home when it is shown: the home's search bar
 * is that tab's (1 faults) and shows the page's keyword.
 */
public class SearchViewStatus {

    private final int tab;
    private final String keyword;

    public SearchViewStatus(int tab, String keyword) {
        this.tab = tab;
        this.keyword = keyword;
    }

    public int getTab() {
        return tab;
    }

    public String getKeyword() {
        return keyword;
    }
}
