/*
 * Carries one device's plant id, uuid, serial number, device and logger codes and a data flag
 * detail, as plain strings with getters and setters.
 */
package com.priberel.operationlib.activity.setting.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets the bean be stored in or passed through Serializable-based
 * Android channels, such as Intent extras or Bundles.
 */
public class DeviceBean implements Serializable{

    /**
     * Kept as a plain string; this class neither parses it nor checks its value.
     */
    private String data_flag_detail;
    private String ps_id;
    private String uuid;
    private String sn;
    private String device_code;
    private String logger_code;

    public String getLogger_code() {
        return logger_code;
    }

    public void setLogger_code(String logger_code) {
        this.logger_code = logger_code;
    }

    public String getData_flag_detail() {
        return data_flag_detail;
    }

    public void setData_flag_detail(String data_flag_detail) {
        this.data_flag_detail = data_flag_detail;
    }

    public String getPs_id() {
        return ps_id;
    }

    public void setPs_id(String ps_id) {
        this.ps_id = ps_id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDevice_code() {
        return device_code;
    }

    public void setDevice_code(String device_code) {
        this.device_code = device_code;
    }
}
