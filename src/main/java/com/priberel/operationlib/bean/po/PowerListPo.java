/*
 * Holds one entry of a power-station list as plain strings and extends Entity. It overrides getId,
 * so the entity's id is the ps_id value rather than a separate field.
 */
package com.priberel.operationlib.bean.po;

import com.priberel.libbase.bean.Entity;

public class PowerListPo extends Entity {

    private String auto_create_status;
    private String install_date;
    private String ps_id;
    private String ps_name;
    private String ps_status;
    private String ps_type;
    /**
     * valid_flag and the status fields are raw strings with no parsing or check for allowed
     * values.
     */
    private String valid_flag;

    public String getAuto_create_status() {
        return auto_create_status;
    }

    /**
     * Returns ps_id, so getId and getPs_id always agree. getId is null until ps_id is set.
     */
    @Override
    public String getId() {
        return ps_id;
    }

    public String getInstall_date() {
        return install_date;
    }

    public String getPs_id() {
        return ps_id;
    }

    public String getPs_name() {
        return ps_name;
    }

    public String getPs_status() {
        return ps_status;
    }

    public String getPs_type() {
        return ps_type;
    }

    public String getValid_flag() {
        return valid_flag;
    }

    public void setAuto_create_status(String auto_create_status) {
        this.auto_create_status = auto_create_status;
    }

    public void setInstall_date(String install_date) {
        this.install_date = install_date;
    }

    /**
     * This setter also changes what getId returns. Code that keys entries by getId sees the new
     * value after this call.
     */
    public void setPs_id(String ps_id) {
        this.ps_id = ps_id;
    }

    public void setPs_name(String ps_name) {
        this.ps_name = ps_name;
    }

    public void setPs_status(String ps_status) {
        this.ps_status = ps_status;
    }

    public void setPs_type(String ps_type) {
        this.ps_type = ps_type;
    }

    public void setValid_flag(String valid_flag) {
        this.valid_flag = valid_flag;
    }
}
