package com.priberel.libbase.bean;

import android.text.TextUtils;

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

    private String device_model;
    /** "0": the device is no longer linked to the plant. */
    private String rel_state;
    private String is_init;
    /** 1 while the device is being replaced. */
    private int is_replacing;

    public String getDevice_model() {
        return device_model;
    }

    public String getRel_state() {
        return rel_state;
    }

    /** True only for exactly "0" (not initialised); a missing flag is neither. */
    public boolean isNotInit() {
        return "0".equals(is_init);
    }

    public int getIsReplacing() {
        return is_replacing;
    }
}
