/*
 * Holds one record made of a device name and type, a virtual-unit flag, ps identifiers, two
 * integer uuids and a uuid index code. Each field has a plain getter and setter, and no setter
 * checks its value.
 */
package com.priberel.operationlib.bean.po;

/**
 * Unlike the sibling beans it extends nothing, and its numeric fields are primitive ints. A record
 * built without them therefore reads 0 rather than null, so a missing value cannot be told apart
 * from an explicit zero.
 */
public class PsStructurePo {
    private String device_name;
    private int device_type;
    /**
     * Stored as an int, not a boolean, and the setter accepts any value, so nothing limits it to 0
     * or 1.
     */
    private int is_virtual_unit;
    private int ps_id;
    private String ps_key;
    private String ps_name;
    private int up_uuid;
    private int uuid;
    private String uuid_index_code;
    public String getDevice_name() {
        return this.device_name;
    }

    public int getDevice_type() {
        return this.device_type;
    }

    public int getIs_virtual_unit() {
        return this.is_virtual_unit;
    }

    public int getPs_id() {
        return this.ps_id;
    }

    public String getPs_key() {
        return this.ps_key;
    }

    public String getPs_name() {
        return this.ps_name;
    }

    public int getUp_uuid() {
        return this.up_uuid;
    }

    public int getUuid() {
        return this.uuid;
    }

    public String getUuid_index_code() {
        return this.uuid_index_code;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public void setIs_virtual_unit(int is_virtual_unit) {
        this.is_virtual_unit = is_virtual_unit;
    }

    public void setPs_id(int ps_id) {
        this.ps_id = ps_id;
    }

    public void setPs_key(String ps_key) {
        this.ps_key = ps_key;
    }

    public void setPs_name(String ps_name) {
        this.ps_name = ps_name;
    }

    public void setUp_uuid(int up_uuid) {
        this.up_uuid = up_uuid;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    public void setUuid_index_code(String uuid_index_code) {
        this.uuid_index_code = uuid_index_code;
    }
}
