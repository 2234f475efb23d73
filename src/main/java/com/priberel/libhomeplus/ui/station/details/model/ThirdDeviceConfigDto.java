package com.priberel.libhomeplus.ui.station.details.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Kept from shrinking so the field names survive for mapping by name.
 */
@Keep
public class ThirdDeviceConfigDto {
    private List<DeviceListDTO> deviceList;
    private int is_power_generation_system;

    /**
     * Static nested, so instances can be built without an outer ThirdDeviceConfigDto.
     */
    @Keep
    public static class DeviceListDTO {
        private String capacity;
        private String device_name;
        /**
         * A field named isValidate with the accessors isValidate and setValidate means a
         * bean-style mapper sees the property as "validate". A name-based mapper that reads the
         * field directly would see "isValidate" instead.
         */
        private boolean isValidate;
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

        public void setCapacity(String str) {
            this.capacity = str;
        }

        public void setDevice_name(String str) {
            this.device_name = str;
        }

        public void setLastModifyCapacity(String str) {
            this.lastModifyCapacity = str;
        }

        public void setLastModifyCapacityStr(String str) {
            this.lastModifyCapacityStr = str;
        }

        public void setSn(String str) {
            this.sn = str;
        }

        public void setUuid(String str) {
            this.uuid = str;
        }

        public boolean isValidate() {
            return this.isValidate;
        }

        public void setValidate(boolean z) {
            this.isValidate = z;
        }
    }

    public List<DeviceListDTO> getDeviceList() {
        return this.deviceList;
    }

    public int getIs_power_generation_system() {
        return this.is_power_generation_system;
    }

    public void setDeviceList(List<DeviceListDTO> list) {
        this.deviceList = list;
    }

    public void setIs_power_generation_system(int i) {
        this.is_power_generation_system = i;
    }
}
