/*
 * Holds one row of a device power table: a time stamp, values under the keys p1, p24, "2" and "4",
 * and the chart fields dataX, dataY1 and dataY2 with an emptyData flag. Every field is a plain
 * get/set property; the strings start null and the flag false.
 */
package com.priberel.operationlib.bean;

import com.google.gson.annotations.SerializedName;
import com.priberel.libbase.bean.Entity;

/**
 * One row of a device power table: time stamp, the values by key and the chart values derived from them.
 */
public class PowerInfoBean extends Entity {
    private String time_stamp;
    private String p1;
    private String p24;
    /**
     * Gson maps the JSON key "2" to this field, since a Java field name cannot be just a digit;
     * "4" below works the same way.
     */
    @SerializedName("2")
    private String _$2;
    @SerializedName("4")
    private String _$4;
    /**
     * The chart fields have no SerializedName, so Gson fills them only from keys with these exact
     * names.
     */
    private String dataX;
    private String dataY1;
    private String dataY2;
    /**
     * Starts false until set.
     */
    private boolean emptyData;

    public String getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }

    public String getP1() {
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getP24() {
        return p24;
    }

    public void setP24(String p24) {
        this.p24 = p24;
    }

    public String get_$2() {
        return _$2;
    }

    public void set_$2(String _$2) {
        this._$2 = _$2;
    }

    public String get_$4() {
        return _$4;
    }

    public void set_$4(String _$4) {
        this._$4 = _$4;
    }

    public String getDataX() {
        return dataX;
    }

    public void setDataX(String dataX) {
        this.dataX = dataX;
    }

    public String getDataY1() {
        return dataY1;
    }

    public void setDataY1(String dataY1) {
        this.dataY1 = dataY1;
    }

    public String getDataY2() {
        return dataY2;
    }

    public void setDataY2(String dataY2) {
        this.dataY2 = dataY2;
    }

    public boolean isEmptyData() {
        return emptyData;
    }

    public void setEmptyData(boolean emptyData) {
        this.emptyData = emptyData;
    }
}
