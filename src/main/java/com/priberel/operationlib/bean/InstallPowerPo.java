/*
 * Holds a device's installed capacity as the user edits it, with fastjson mapping two fields to
 * snake-case JSON keys. Setting propertyValue chains into setUserInstalledPower. That call stores
 * the user value and recomputes installed_power from it. Both conversions use NumberFormatUtils
 * with the divisor "1000" and the pattern "#.###". A failed conversion falls back to the raw text
 * or keeps the old value.
 */
package com.priberel.operationlib.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.elmelin.util.common.NumberFormatUtils;
import com.elmelin.util.res.ResourceUtils;

/**
 *用户编辑安装容量对象
 *
 */

public  class InstallPowerPo {

    /**
     * Read from and written to JSON as "device_name" instead of the field name.
     */
    @JSONField(name = "device_name")
    private String deviceName;
    /**
     * JSON key "property_value". Starts empty, so getPropertyValue never returns null until null
     * is set.
     */
    @JSONField(name = "property_value")
    private String propertyValue= "";
    /**
     * Written only by setUserInstalledPower and never read inside this class. It keeps its
     * previous value, null at first, when that conversion fails.
     */
    private String installed_power;//安装容量
    /**
     * Defaults to "0" and is stored as given, with no conversion.
     */
    private String rated_power="0";
    private int selfs;
    private boolean validate;
    private String mUserInstalledPower;
    private String uuid; //设备唯一ID

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Returns "0" when the user value is null or empty, so callers always get some text.
     */
    public String getInstalledPowerNum() {
        if(TextUtils.isEmpty(mUserInstalledPower))
            return "0";
        return mUserInstalledPower;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
        // If formatDividedString throws, the unconverted propertyValue becomes the user value
        // instead.
        try{
            setUserInstalledPower(NumberFormatUtils.formatDividedString(propertyValue, "1000", "#.###"));
        }catch (Exception e){
            setUserInstalledPower(this.propertyValue);
        }
    }

    public String getRated_power() {
        return rated_power;
    }

    public void setRated_power(String rated_power) {
        this.rated_power = rated_power;
    }

    public int getSelfs() {
        return selfs;
    }

    public void setSelfs(int selfs) {
        this.selfs = selfs;
    }

    public boolean isValidate() {
        return validate;
    }

    public void setValidate(boolean validate) {
        this.validate = validate;
    }

    public String getUserInstalledPower() {
        return mUserInstalledPower;
    }

    public void setUserInstalledPower(String userInstalledPower) {
        mUserInstalledPower = userInstalledPower;

        // Parses the user value and divides again with "1000" and "#.###". Any exception is
        // swallowed, leaving installed_power unchanged while mUserInstalledPower already holds the
        // new text.
        try{
            this.installed_power = String.valueOf(NumberFormatUtils.formatDividedNumber(ResourceUtils.parseNumber(userInstalledPower), "1000", "#.###"));
        }catch (Exception e){
        }
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
