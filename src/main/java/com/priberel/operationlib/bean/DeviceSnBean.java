/*
 * Pairs a device serial number with its password as a mutable get/set holder; neither field is
 * checked or given a default, so both start null.
 */
package com.priberel.operationlib.bean;

import com.priberel.libbase.bean.Entity;

/**
 * A serial number and its password.
 */
public class DeviceSnBean extends Entity {
    private String sn;
    private String pwd;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
