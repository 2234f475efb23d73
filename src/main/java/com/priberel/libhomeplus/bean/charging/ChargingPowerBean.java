/*
 * Holds one reading as a text value together with its unit and an integer valid_size. The value
 * stays a String, so any arithmetic needs parsing first, and fields that were never set read as
 * null or 0.
 */
package com.priberel.libhomeplus.bean.charging;

import androidx.annotation.Keep;

/**
 * 充电状态信息
 */
@Keep
public class ChargingPowerBean {

    private String unit;
    private int valid_size;
    private String value;

    public String getUnit() {
        return unit;
    }

    public int getValid_size() {
        return valid_size;
    }

    public String getValue() {
        return value;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValid_size(int valid_size) {
        this.valid_size = valid_size;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
