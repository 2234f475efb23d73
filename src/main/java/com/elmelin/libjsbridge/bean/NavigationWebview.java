package com.elmelin.libjsbridge.bean;

/**
 * Argument of the page's navigationWebView call: a web address to open in a new bridge page.
 */
public class NavigationWebview {
    public String url;
}
