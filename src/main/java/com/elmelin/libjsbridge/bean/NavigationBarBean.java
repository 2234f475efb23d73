package com.elmelin.libjsbridge.bean;

/**
 * Argument of the page's setNavigationBar call: the title of the native bar.
 */
public class NavigationBarBean {
    public String title;
}
