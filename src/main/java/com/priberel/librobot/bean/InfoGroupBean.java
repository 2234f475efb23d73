/*
 * One labelled reading row with point id, name, value and unit; lineType picks one of four line
 * styles and defaults to MARGIN_LINE.
 */
package com.priberel.librobot.bean;

public class InfoGroupBean {
    public static final int MATCH_LINE = 2;
    public static final int MARGIN_LINE = 1;
    public static final int TALL_LINE = 3;
    public static final int EMPTY_LINE = 0;
    public int status;
    public String point_id;
    public String point_name;
    public String value;
    public String unit;
    public int lineType = MARGIN_LINE;

    public InfoGroupBean() {
    }

    public InfoGroupBean(String name, String value) {
        this.point_name = name;
        this.value = value;
    }
    
}
