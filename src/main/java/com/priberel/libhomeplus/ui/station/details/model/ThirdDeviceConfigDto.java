/*
 * Carries a device configuration: a list of DeviceListDTO entries, each with a name, serial, uuid,
 * capacity strings and a validation flag, plus an int is_power_generation_system flag. Values are
 * stored and read back unchanged through plain accessors, and @Keep keeps code shrinking from
 * removing or renaming the classes and members.
 */
package com.priberel.libhomeplus.ui.station.details.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ThirdDeviceConfigDto {
    private List<DeviceListDTO> deviceList;
    /**
     * An int used as a flag; it reads as 0 until its setter runs.
     */
    private int is_power_generation_system;

    @Keep
    public static class DeviceListDTO {
        private String capacity;
        private String device_name;
        /**
         * The field is named isValidate, but its accessors are isValidate() and setValidate(),
         * following the boolean getter pattern; it defaults to false.
         */
        private boolean isValidate;
        /**
         * lastModifyCapacity and lastModifyCapacityStr are set separately; nothing here keeps them
         * in step with each other or with capacity.
         */
        private String lastModifyCapacity;
        private String lastModifyCapacityStr;
        private String sn;
        private String uuid;

        public String getCapacity() {
            return this.capacity;
        }

        public String getDevice_name() {
            return this.device_name;
        }

        public String getLastModifyCapacity() {
            return this.lastModifyCapacity;
        }

        public String getLastModifyCapacityStr() {
            return this.lastModifyCapacityStr;
        }

        public String getSn() {
            return this.sn;
        }

        public String getUuid() {
            return this.uuid;
        }

        public void setCapacity(String capacity) {
            this.capacity = capacity;
        }

        public void setDevice_name(String device_name) {
            this.device_name = device_name;
        }

        public void setLastModifyCapacity(String lastModifyCapacity) {
            this.lastModifyCapacity = lastModifyCapacity;
        }

        public void setLastModifyCapacityStr(String lastModifyCapacityStr) {
            this.lastModifyCapacityStr = lastModifyCapacityStr;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public boolean isValidate() {
            return this.isValidate;
        }

        public void setValidate(boolean isValidate) {
            this.isValidate = isValidate;
        }
    }

    public List<DeviceListDTO> getDeviceList() {
        return this.deviceList;
    }

    public int getIs_power_generation_system() {
        return this.is_power_generation_system;
    }

    public void setDeviceList(List<DeviceListDTO> deviceList) {
        this.deviceList = deviceList;
    }

    public void setIs_power_generation_system(int is_power_generation_system) {
        this.is_power_generation_system = is_power_generation_system;
    }
}
