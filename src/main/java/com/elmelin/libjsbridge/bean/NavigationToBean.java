package com.elmelin.libjsbridge.bean;

/**
 * Argument of the page's navigationTo call: the route of the screen to open and what it gets.
 */
public class NavigationToBean {
    public String path;
    public Object param;
}
