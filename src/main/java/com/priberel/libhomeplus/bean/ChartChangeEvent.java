/*
 * Mutable event object whose public fields are set and read directly; it carries a TypeEnum, an
 * index, a device id, a chart type and a date.
 */
package com.priberel.libhomeplus.bean;

import java.util.Date;

public class ChartChangeEvent {
    public TypeEnum type;
    public int index;

    public String mqttDeviceId;

    public String chartType;

    public Date date;

    public enum TypeEnum{
        PORTRAIT,
        LANDSCAPE,
        BACK
    }
}
