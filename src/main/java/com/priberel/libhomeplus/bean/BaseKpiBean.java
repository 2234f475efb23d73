package com.priberel.libhomeplus.bean;

import java.io.Serializable;

/**
 * A key figure of a plant as the server sends it: a value and its unit ({"value":"12.5","unit":"kWh"}).
 * The plant pages show it as value and unit together; a figure built on the phone (KpiBean) is given both.
 */
public class BaseKpiBean implements Serializable {

    private String value;
    private String unit;

    public BaseKpiBean() {
    }

    public BaseKpiBean(String value, String unit) {
        this.value = value;
        this.unit = unit;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setUnit(String unit) {
        this.unit = unit;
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
