/*
 * Extends DevicePo with claim-related fields: area, product serial and model, a second-level
 * support flag, a property list and a display tag. It also overrides the model and model-id
 * accessors with its own fields. The static ifTrueDevice scans a list of these devices by type
 * code.
 */
package com.priberel.operationlib.bean.po;

import com.priberel.libbase.bean.DevicePropertyPo;

import java.util.List;

public class DeviceClaimInfoPo extends DevicePo {
    private String device_area;
    /**
     * These fields shadow DevicePo's device_model_id and its private device_model, and the
     * overriding accessors below use only these copies. DevicePo code that reads its own fields
     * directly still sees null for the model id and "" for the model.
     */
    private String device_model_id;
    private String device_model;
    private String is_support_second_level;
    private String device_pro_sn;
    private String device_pro_model;
    private List<DevicePropertyPo> properties;
    /**
     * Defaults to true, so the tag shows unless setShowTag(false) is called.
     */
    private boolean showTag = true;

    /**
     * Returns true at the first device whose type is "1", "7" or "4", and false for an empty list.
     * A null list throws NullPointerException in the loop. A null device type is simply skipped,
     * because equals is called on the literal. For example, types ["2", "7"] stop at the second
     * item with true.
     */
    public static boolean ifTrueDevice(List<DeviceClaimInfoPo> devices){
        boolean hasTrueDevice = false;
        for(DeviceClaimInfoPo device : devices){
            if("1".equals(device.getDevice_type())
                    || "7".equals(device.getDevice_type())
                    || "4".equals(device.getDevice_type())) {
                hasTrueDevice = true;
                break;
            }
        }
        return hasTrueDevice;
    }

    public String getDevice_area() {
        return device_area;
    }

    @Override
    public String getDevice_model_id() {
        return device_model_id;
    }

    @Override
    public String getDevice_model() {
        return device_model;
    }

    public String getIs_support_second_level() {
        return is_support_second_level;
    }

    public String getDevice_pro_sn() {
        return device_pro_sn;
    }

    public String getDevice_pro_model() {
        return device_pro_model;
    }

    public List<DevicePropertyPo> getProperties() {
        return properties;
    }

    public boolean isShowTag() {
        return showTag;
    }

    public void setDevice_area(String device_area) {
        this.device_area = device_area;
    }

    @Override
    public void setDevice_model_id(String device_model_id) {
        this.device_model_id = device_model_id;
    }

    @Override
    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setIs_support_second_level(String is_support_second_level) {
        this.is_support_second_level = is_support_second_level;
    }

    public void setDevice_pro_sn(String device_pro_sn) {
        this.device_pro_sn = device_pro_sn;
    }

    public void setDevice_pro_model(String device_pro_model) {
        this.device_pro_model = device_pro_model;
    }

    public void setProperties(List<DevicePropertyPo> properties) {
        this.properties = properties;
    }

    public void setShowTag(boolean showTag) {
        this.showTag = showTag;
    }
}
