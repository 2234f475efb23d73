/*
 * Wraps a single value string; unlike MyBarData, it carries no label.
 */
package com.obsato.plug.chart.entity;

public class MyPieData {
    private String yVal;

    public MyPieData(String yVal) {
        this.setyVal(yVal);
    }

    public String getyVal() {
        return yVal;
    }

    public void setyVal(String yVal) {
        this.yVal = yVal;
    }
}
