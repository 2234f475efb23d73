/*
 * Carries a result code and three integer user status fields, each read and written through plain
 * getters and setters.
 */
package com.priberel.libhomeplus.bean.config;

/**
 * Every field is a primitive int, so a value that was never set reads as 0 and cannot be told
 * apart from an explicit 0.
 */
public class StationTipStatusBean {

    private int code;
    private int user_administrative_division_status;
    private int user_capacity_status;
    private int user_es_ps_type_status;

    /**
     * code is stored apart from the three statuses, and nothing in this class links or checks
     * them.
     */
    public int getCode() {
        return code;
    }

    public int getUser_administrative_division_status() {
        return user_administrative_division_status;
    }

    public int getUser_capacity_status() {
        return user_capacity_status;
    }

    public int getUser_es_ps_type_status() {
        return user_es_ps_type_status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setUser_administrative_division_status(int user_administrative_division_status) {
        this.user_administrative_division_status = user_administrative_division_status;
    }

    public void setUser_capacity_status(int user_capacity_status) {
        this.user_capacity_status = user_capacity_status;
    }

    public void setUser_es_ps_type_status(int user_es_ps_type_status) {
        this.user_es_ps_type_status = user_es_ps_type_status;
    }
}
