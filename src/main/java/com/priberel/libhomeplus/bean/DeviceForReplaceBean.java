/*
 * Holds a device offered for replacement: its uuid, type, sn, name, product sn and a replacing
 * flag, plus a local id and a selection flag. fastjson @JSONField maps device_pro_sn and
 * is_replacing onto camel-case fields; the other fields keep their own names.
 */
package com.priberel.libhomeplus.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class DeviceForReplaceBean {

    private String uuid;
    protected String device_type;
    private String sn;
    private String device_name;
    @JSONField(name = "device_pro_sn")
    private String deviceProSn;
    @JSONField(name = "is_replacing")
    private int isReplacing;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDevice_type() {
        return device_type;
    }
    /**
     * Tests the argument, not this bean's own device_type; true only for the exact string "22",
     * and false for null.
     */
    public boolean isCommunication(String deviceType) {
        return "22".equals(deviceType);
    }
    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDeviceProSn() {
        return deviceProSn;
    }

    public void setDeviceProSn(String deviceProSn) {
        this.deviceProSn = deviceProSn;
    }

    public int getIsReplacing() {
        return isReplacing;
    }

    public void setIsReplacing(int isReplacing) {
        this.isReplacing = isReplacing;
    }

    private String id;
    private boolean isSelected ;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
