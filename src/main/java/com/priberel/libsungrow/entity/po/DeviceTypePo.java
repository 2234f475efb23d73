package com.priberel.libsungrow.entity.po;

import com.obsato.plug.bean.Entity;

/**
 * A device type with its name.
 */
public class DeviceTypePo extends Entity implements java.io.Serializable {

    private String device_type;
    private String type_name;

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
