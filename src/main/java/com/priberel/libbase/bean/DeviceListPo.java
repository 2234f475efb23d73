package com.priberel.libbase.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The same bean as {@link com.priberel.libsungrow.entity.po.DeviceListPo} (the server's fields, read from JSON),
 * with the fields of the newer device list: the product serial number, the function codes, and whether the device
 * is a second-level device and supports parameter setting through its WiNet module.
 */
public class DeviceListPo extends com.priberel.libsungrow.entity.po.DeviceListPo {

    private String device_pro_sn;
    private String function_enum;
    private Integer is_second;
    private String is_support_paramset;

    public String getDeviceProSn() {
        return device_pro_sn;
    }

    /** Only the exact string "1" enables parameter setting. */
    public boolean isSupportWiNetParamSet() {
        return "1".equals(is_support_paramset);
    }

    /**
     * Whether the device has the second-level linkage function (code "45" among its function codes) and is a
     * second-level device (is_second 2).
     */
    public boolean hasSecondLevelFlag() {
        if (TextUtils.isEmpty(function_enum) || !function_enum.contains("45")) {
            return false;
        }
        return is_second != null && is_second == 2;
    }

    /** The plant the device belongs to (the device search answers with it). */
    private String ps_name;
    private String ps_type;

    public String getPs_name() {
        return ps_name;
    }

    public void setPs_name(String ps_name) {
        this.ps_name = ps_name;
    }

    public String getPs_type() {
        return ps_type;
    }

    public void setPs_type(String ps_type) {
        this.ps_type = ps_type;
    }

    /** 1 while the device is being replaced (the replacement picker greys it out). */
    @JSONField(name = "is_replacing")
    private int isReplacing;

    public int getIsReplacing() {
        return isReplacing;
    }

    public void setIsReplacing(int isReplacing) {
        this.isReplacing = isReplacing;
    }
}
