/*
 * Holds four string values, msg, flag, ps_id and ps_name, through plain getters and setters. None
 * has a default or any check, so each reads null until its setter runs, and flag stays unparsed
 * text.
 */
package com.priberel.libcreatestation.bean;

public class CreateStationBean {

    private String msg;

    private String flag;

    private String ps_id;

    private String ps_name;

    public String getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public String getPs_id() {
        return ps_id;
    }

    public String getPs_name() {
        return ps_name;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPs_id(String ps_id) {
        this.ps_id = ps_id;
    }

    public void setPs_name(String ps_name) {
        this.ps_name = ps_name;
    }
}
