package com.priberel.libbase.chart.entity;

/**
 * One bar or pie slice (label and value): the same point as {@link com.obsato.plug.chart.entity.MyBarData}.
 */
public class MyBarData extends com.obsato.plug.chart.entity.MyBarData {

    public MyBarData(String xVal, String yVal) {
        super(xVal, yVal);
    }
}
