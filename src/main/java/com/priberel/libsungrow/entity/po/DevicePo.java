/*
 * Plain holder for one device entry: the keys that tie it to its plant, its name, type and code,
 * status and fault text, serial number and its list of measured points. Every field is a String or
 * a list that starts as null, and each setter stores the value with no checks, so readers must
 * handle null themselves.
 */
package com.priberel.libsungrow.entity.po;

import java.util.List;
import com.obsato.plug.bean.Entity;

/**
 * A device of a plant as the device lists show it: names, state and the points shown on its card.
 */
public class DevicePo extends Entity implements java.io.Serializable {

    /**
     * Only this field is protected rather than private, so subclasses can read it directly, while
     * the other fields are reachable only through their accessors.
     */
    protected String uuid;
    private String ps_id;
    private String ps_key;
    private String device_name;
    private String device_type;
    private String device_code;
    private String device_status;
    private String fault_status;
    private String type_name;
    private String typeUrl;
    private String sn;
    /**
     * The element type is the libbase PointPo, which is a different class from the same-package
     * PointPo that MapInfoPo and StackAreaListPo use, so their point objects cannot be passed
     * between them without conversion.
     */
    private List<com.priberel.libbase.bean.PointPo> point_data;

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

    public String getDevice_status() {
        return device_status;
    }

    public void setDevice_status(String device_status) {
        this.device_status = device_status;
    }

    public String getFault_status() {
        return fault_status;
    }

    public void setFault_status(String fault_status) {
        this.fault_status = fault_status;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getTypeUrl() {
        return typeUrl;
    }

    public void setTypeUrl(String typeUrl) {
        this.typeUrl = typeUrl;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public List<com.priberel.libbase.bean.PointPo> getPoint_data() {
        return point_data;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getPoint_data, and passing null makes the getter return null.
     */
    public void setPoint_data(List<com.priberel.libbase.bean.PointPo> point_data) {
        this.point_data = point_data;
    }
}
