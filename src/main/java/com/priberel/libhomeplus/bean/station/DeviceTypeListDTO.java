/*
 * One device-type entry: a nullable numeric type code, its display name, and a count stored as a
 * String.
 */
package com.priberel.libhomeplus.bean.station;

public class DeviceTypeListDTO {

    private Integer device_type;
    /**
     * Text rather than a number, so callers must parse it before doing arithmetic.
     */
    private String device_type_count;
    private String type_name;

    public Integer getDevice_type() {
        return device_type;
    }

    public String getDevice_type_count() {
        return device_type_count;
    }

    public String getType_name() {
        return type_name;
    }

    public void setDevice_type(Integer device_type) {
        this.device_type = device_type;
    }

    public void setDevice_type_count(String device_type_count) {
        this.device_type_count = device_type_count;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
