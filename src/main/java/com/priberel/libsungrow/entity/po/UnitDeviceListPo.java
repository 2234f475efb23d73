/*
 * Mutable record of one device entry: nine String fields, each null until its setter runs, and
 * each getter returns exactly what was last set, with no check, trimming or conversion, so it adds
 * no logic of its own to Entity.
 */
package com.priberel.libsungrow.entity.po;

import com.obsato.plug.bean.Entity;

public class UnitDeviceListPo extends Entity {

    private String chnnl_id;
    private String device_code;
    private String device_name;
    private String device_type;
    /**
     * p81002 and p81023 keep the raw key names as they stand; both are held as text, so any
     * numeric reading is left to the caller.
     */
    private String p81002;
    private String p81023;
    private String ps_id;
    private String ps_key;

    /**
     * uuid sits apart from the other fields but is handled the same way: no value is generated
     * here, so it stays null unless setUuid is called.
     */
    private String uuid;

    public String getChnnl_id() {
        return chnnl_id;
    }

    public void setChnnl_id(String chnnl_id) {
        this.chnnl_id = chnnl_id;
    }

    public String getDevice_code() {
        return device_code;
    }

    public void setDevice_code(String device_code) {
        this.device_code = device_code;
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

    public String getP81002() {
        return p81002;
    }

    public void setP81002(String p81002) {
        this.p81002 = p81002;
    }

    public String getP81023() {
        return p81023;
    }

    public void setP81023(String p81023) {
        this.p81023 = p81023;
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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
