/*
 * Rectangle bounds of one panel plus its index.
 */
package com.priberel.librobot.bean;

public class SolarPanelBean {
    public float left;
    public float top;
    public float right;
    public float bottom;
    public int index;
    
}
