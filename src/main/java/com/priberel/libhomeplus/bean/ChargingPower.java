/*
 * Holds two ValueUnit values, data and dataVirgin, with plain accessors; @Keep keeps them from
 * being removed or renamed by shrinking.
 */
package com.priberel.libhomeplus.bean;

import androidx.annotation.Keep;

import com.priberel.kotlin.ValueUnit;

@Keep
public class ChargingPower {
    private ValueUnit data;
    private ValueUnit dataVirgin;

    public ValueUnit getData() {
        return data;
    }

    public void setData(ValueUnit data) {
        this.data = data;
    }

    public ValueUnit getDataVirgin() {
        return dataVirgin;
    }

    public void setDataVirgin(ValueUnit dataVirgin) {
        this.dataVirgin = dataVirgin;
    }

}
