package com.priberel.managerlib.bean;

/**
 * A figure the cloud sends with its unit.
 */
public class ValuePo {

    private String value;
    private String unit;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
