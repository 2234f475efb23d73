/*
 * Carries one device's record as nine independent strings; each setter stores its argument as
 * given and each getter returns it, with no parsing, defaults or cross-field checks.
 */
package com.priberel.managerlib.bean.po;

import com.priberel.libbase.bean.Entity;

public class DiscreteDevicePo extends Entity{
    private String device_name;
    /**
     * The four p805 fields are stored separately, and nothing here derives p805_avg, p805_offset
     * or p805_percent from p805, so they agree only if whoever fills the object makes them agree.
     */
    private String p805;
    private String p805_avg;
    private String p805_offset;
    private String p805_percent;
    /**
     * ps_id is a String here, while PowerMoneyPo, StationPointPo and StationYearReportPo hold it
     * as an int, so matching devices against those records needs a conversion.
     */
    private String ps_id;
    private String ps_key;
    private String ps_name;
    private String uuid;

    public String getDevice_name() {
        return device_name;
    }

    public String getP805() {
        return p805;
    }

    public String getP805_avg() {
        return p805_avg;
    }

    public String getP805_offset() {
        return p805_offset;
    }

    public String getP805_percent() {
        return p805_percent;
    }

    public String getPs_id() {
        return ps_id;
    }

    public String getPs_key() {
        return ps_key;
    }

    public String getPs_name() {
        return ps_name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setP805(String p805) {
        this.p805 = p805;
    }

    public void setP805_avg(String p805_avg) {
        this.p805_avg = p805_avg;
    }

    public void setP805_offset(String p805_offset) {
        this.p805_offset = p805_offset;
    }

    public void setP805_percent(String p805_percent) {
        this.p805_percent = p805_percent;
    }

    public void setPs_id(String ps_id) {
        this.ps_id = ps_id;
    }

    public void setPs_key(String ps_key) {
        this.ps_key = ps_key;
    }

    public void setPs_name(String ps_name) {
        this.ps_name = ps_name;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
