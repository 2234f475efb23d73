/*
 * Holds battery capacity settings as plain data: a battery type, a numeric flag for whether that
 * type may be changed, and a list of per-device rows. Each ListDTO row carries a capacity and its
 * unit as strings, plus the keys that identify the device. No member has logic, so every setter
 * stores exactly what it is given, including null, and every getter returns it unchanged.
 */
package com.priberel.libhomeplus.bean.station;

import java.io.Serializable;
import java.util.List;

/**
 * Bean for a station's battery capacity settings. It implements Serializable, but Java
 * serialization of it also depends on what each row's bitIndexs holds at runtime.
 */
public class BatteryCapacityBean implements Serializable {

    private String batteryType;
    /**
     * Boxed Integer, so it is null when never set, and unboxing it without a null check throws
     * NullPointerException.
     */
    private Integer isCanChangeBatteryType;
    private List<ListDTO> list;

    public String getBatteryType() {
        return batteryType;
    }

    public Integer getIsCanChangeBatteryType() {
        return isCanChangeBatteryType;
    }

    public List<ListDTO> getList() {
        return list;
    }

    public void setBatteryType(String batteryType) {
        this.batteryType = batteryType;
    }

    public void setIsCanChangeBatteryType(Integer isCanChangeBatteryType) {
        this.isCanChangeBatteryType = isCanChangeBatteryType;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    /**
     * Static nested class, so a row can be created on its own without an enclosing
     * BatteryCapacityBean.
     */
    public static class ListDTO implements Serializable {

        private String batteryCapacity;
        /**
         * Typed as Object, so its runtime shape is whatever the setter or a deserializer puts
         * there, and readers must check the type before casting.
         */
        private Object bitIndexs;
        private String deviceName;
        /**
         * Held as a String rather than a boolean, so callers must compare it as text.
         */
        private String isCanEdit;
        private String psKey;
        private String unit;
        private String uuid;

        public String getBatteryCapacity() {
            return batteryCapacity;
        }

        public Object getBitIndexs() {
            return bitIndexs;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getIsCanEdit() {
            return isCanEdit;
        }

        public String getPsKey() {
            return psKey;
        }

        public String getUnit() {
            return unit;
        }

        public String getUuid() {
            return uuid;
        }

        public void setBatteryCapacity(String batteryCapacity) {
            this.batteryCapacity = batteryCapacity;
        }

        public void setBitIndexs(Object bitIndexs) {
            this.bitIndexs = bitIndexs;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setIsCanEdit(String isCanEdit) {
            this.isCanEdit = isCanEdit;
        }

        public void setPsKey(String psKey) {
            this.psKey = psKey;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }
}
