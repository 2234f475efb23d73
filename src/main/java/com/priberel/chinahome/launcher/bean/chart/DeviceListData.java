package com.priberel.chinahome.launcher.bean.chart;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * The devices of a plant that have curves (getCurveDeviceList), for the device selector of the
 * plant's chart tab.
 */
public class DeviceListData implements Serializable {

    @JSONField(name = "device_list")
    private List<DeviceListBean> deviceList;

    public List<DeviceListBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceListBean> deviceList) {
        this.deviceList = deviceList;
    }

    public static class DeviceListBean implements Serializable {
        private String device_name;
        private String ps_key;
        private String uuid;
        private String device_type;
        private String device_model_id;
        /** Marked by the selector; not part of the reply. */
        @JSONField(serialize = false, deserialize = false)
        private boolean selected;

        public String getDevice_name() {
            return device_name;
        }

        public void setDevice_name(String device_name) {
            this.device_name = device_name;
        }

        public String getPs_key() {
            return ps_key;
        }

        public void setPs_key(String ps_key) {
            this.ps_key = ps_key;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getDevice_type() {
            return device_type;
        }

        public void setDevice_type(String device_type) {
            this.device_type = device_type;
        }

        public String getDevice_model_id() {
            return device_model_id;
        }

        public void setDevice_model_id(String device_model_id) {
            this.device_model_id = device_model_id;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
