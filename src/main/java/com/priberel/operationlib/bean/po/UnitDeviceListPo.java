/*
 * Carries one device entry as strings: channel id, device code, name, type, ps id, ps key, uuid,
 * and two fields named p81002 and p81023. The accessors are plain and no setter validates its
 * value.
 */
package com.priberel.operationlib.bean.po;

import com.priberel.libbase.bean.Entity;

/**
 * Every field is a String, including ps_id and device_type, which PsStructurePo holds as ints.
 * Each reads null until it is set, and values pass through without any numeric parsing.
 */
public class UnitDeviceListPo extends Entity {
    private String chnnl_id;
    private String device_code;
    private String device_name;
    private String device_type;
    /**
     * The accessors carry the same names as these fields, so the bean property keys are p81002 and
     * p81023 exactly.
     */
    private String p81002;
    private String p81023;
    private String ps_id;
    private String ps_key;
    private String uuid;
    public String getChnnl_id() {
        return this.chnnl_id;
    }

    public String getDevice_code() {
        return this.device_code;
    }

    public String getDevice_name() {
        return this.device_name;
    }

    public String getDevice_type() {
        return this.device_type;
    }

    public String getP81002() {
        return this.p81002;
    }

    public String getP81023() {
        return this.p81023;
    }

    public String getPs_id() {
        return this.ps_id;
    }

    public String getPs_key() {
        return this.ps_key;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setChnnl_id(String chnnl_id) {
        this.chnnl_id = chnnl_id;
    }

    public void setDevice_code(String device_code) {
        this.device_code = device_code;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setP81002(String p81002) {
        this.p81002 = p81002;
    }

    public void setP81023(String p81023) {
        this.p81023 = p81023;
    }

    public void setPs_id(String ps_id) {
        this.ps_id = ps_id;
    }

    public void setPs_key(String ps_key) {
        this.ps_key = ps_key;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
