/*
 * Data holder for one storage unit, with the same identifying fields as DevicePo (uuid, ps_id,
 * ps_key, name, type, code) plus chnnl_id, but no status, serial number or points. It does not
 * extend DevicePo, so neither type can stand in for the other, and shared values must be copied
 * field by field.
 */
package com.priberel.libsungrow.entity.po;

import com.obsato.plug.bean.Entity;

/**
 * A storage unit of a plant's unit list.
 */
public class esUnitPo extends Entity implements java.io.Serializable {

    /**
     * Private here, whereas DevicePo's uuid is protected.
     */
    private String uuid;
    private String ps_id;
    private String ps_key;
    private String device_name;
    private String device_type;
    private String device_code;
    /**
     * The only field with no counterpart in DevicePo.
     */
    private String chnnl_id;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPs_id() {
        return ps_id;
    }

    public void setPs_id(String ps_id) {
        this.ps_id = ps_id;
    }

    public String getPs_key() {
        return ps_key;
    }

    public void setPs_key(String ps_key) {
        this.ps_key = ps_key;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getDevice_code() {
        return device_code;
    }

    public void setDevice_code(String device_code) {
        this.device_code = device_code;
    }

    public String getChnnl_id() {
        return chnnl_id;
    }

    public void setChnnl_id(String chnnl_id) {
        this.chnnl_id = chnnl_id;
    }
}
