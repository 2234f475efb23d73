package com.elmelin.libjsbridge.bean;

/**
 * What a page hands back when it closes (navigationBack): the path of the page it returns to and
 * the data for it.
 */
public class CallbackDataBean {
    public String path;
    public Object param;
}
