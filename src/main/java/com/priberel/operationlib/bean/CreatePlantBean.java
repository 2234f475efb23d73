/*
 * Holds a plant creation answer as plain get/set properties: a code, a flag and a message about
 * the outcome, the new plant's id and name, and a user id. No field is checked or given a default,
 * so each starts null.
 */
package com.priberel.operationlib.bean;

import com.priberel.libbase.bean.Entity;

/**
 * Answer of a plant creation.
 */
public class CreatePlantBean extends Entity {
    private String code;
    private String flag;
    private String msg;
    private String ps_id;
    private String ps_name;
    private String user_id;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPs_id() {
        return ps_id;
    }

    public void setPs_id(String ps_id) {
        this.ps_id = ps_id;
    }

    public String getPs_name() {
        return ps_name;
    }

    public void setPs_name(String ps_name) {
        this.ps_name = ps_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
