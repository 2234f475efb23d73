/*
 * Holds one chart point as a label and a value, both kept as strings; ChartFactory parses the
 * value later. Both setters return the argument.
 */
package com.obsato.plug.chart.entity;

public class MyBarData {
    private String xVal;
    private String yVal;

    public MyBarData(String xVal, String yVal){
        this.setxVal(xVal);
        this.setyVal(yVal);
    }

    public String getxVal() {
        return xVal;
    }

    public String setxVal(String xVal) {
        this.xVal = xVal;
        return xVal;
    }

    public String getyVal() {
        return yVal;
    }

    public String setyVal(String yVal) {
        this.yVal = yVal;
        return yVal;
    }
}
