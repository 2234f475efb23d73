/*
 * Holds one point id and its value as strings, with accessors named after the underscored fields;
 * @Keep stops code shrinking from removing or renaming them.
 */
package com.priberel.libhomeplus.bean;

import androidx.annotation.Keep;

@Keep
public class ChargeParamPointBean {

    private String point_id;
    private String point_value;

    public String getPoint_id() {
        return point_id;
    }

    public void setPoint_id(String point_id) {
        this.point_id = point_id;
    }

    public String getPoint_value() {
        return point_value;
    }

    public void setPoint_value(String point_value) {
        this.point_value = point_value;
    }
}
