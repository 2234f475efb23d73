package com.elmelin.libjsbridge.bean;

/**
 * Argument of the page's setSearchBox call: the hint of the native search box.
 */
public class SearchSetBean {
    public String placeholder;
}
