package com.priberel.libbase.bean;

/**
 * The same bean as {@link com.priberel.libsungrow.entity.po.DeviceTypePo}, with the code/name pair a
 * type spinner shows (code_name) and saves (code_value); the spinner helpers are the parent's.
 */
public class DeviceTypePo extends com.priberel.libsungrow.entity.po.DeviceTypePo {

    private String code_name;
    private String code_value;

    public String getCode_name() {
        return code_name;
    }

    public void setCode_name(String code_name) {
        this.code_name = code_name;
    }

    public String getCode_value() {
        return code_value;
    }

    public void setCode_value(String code_value) {
        this.code_value = code_value;
    }
}
