/*
 * Holds the result data of a plant registration answer, which PsApiImpl reads: a flag, a message
 * and the new plant's id.
 */
package com.priberel.operationlib.bean;

import com.priberel.libbase.bean.Entity;

/**
 * Answer of a plant registration.
 */
public class RegisterPsBean extends Entity {
    /**
     * PsApiImpl counts only the exact string "1" as success; any other value, null included, makes
     * it report msg instead of ps_id.
     */
    private String flag;
    private String msg;
    private String ps_id;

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
}
