package com.priberel.libhomeplus.bean;

import java.io.Serializable;

/**
 * A key figure of a plant as the server sends it: a value and its unit ({"value":"12.5","unit":"kWh"}).
 * The plant pages show it as value and unit together; a figure built on the phone also has an icon and a title.
 */
public class BaseKpiBean implements Serializable {

    private String value;
    private String unit;
    private String imgRes;
    private String title;

    public BaseKpiBean() {
    }

    public BaseKpiBean(String imgRes, String title) {
        this.imgRes = imgRes;
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }

    public String getImgRes() {
        return imgRes;
    }

    public String getTitle() {
        return title;
    }

    /** The value followed by its unit, "--" without a value. */
    @Override
    public String toString() {
        if (value == null || value.isEmpty()) {
            return "--";
        }
        return unit == null ? value : value + unit;
    }
}
