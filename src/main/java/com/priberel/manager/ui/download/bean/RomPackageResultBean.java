/*
 * Holds one paged result of device models along with counts per device type. pageList carries the
 * models of the current page, rowCount is an int kept apart from that list, and
 * deviceModelTypeAndCountList holds one entry per type. The two nested beans are non-static inner
 * classes, so each instance belongs to an enclosing RomPackageResultBean. Every member is a plain
 * field whose accessors store and return values without checks.
 */
package com.priberel.manager.ui.download.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class RomPackageResultBean {
    private String code;
    /**
     * Both lists stay null until set, and the getters return the stored list itself, so a change
     * made through a getter changes this bean.
     */
    private List<DeviceModelTypeAndCountBean> deviceModelTypeAndCountList;
    private List<DeviceModelBean> pageList;
    /**
     * Independent of pageList: for example rowCount can be 45 while pageList holds 20 items, and
     * nothing here keeps the two consistent.
     */
    private int rowCount;

    public String getCode() {
        return code;
    }

    public List<DeviceModelTypeAndCountBean> getDeviceModelTypeAndCountList() {
        return deviceModelTypeAndCountList;
    }

    public List<DeviceModelBean> getPageList() {
        return pageList;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDeviceModelTypeAndCountList(List<DeviceModelTypeAndCountBean> deviceModelTypeAndCountList) {
        this.deviceModelTypeAndCountList = deviceModelTypeAndCountList;
    }

    public void setPageList(List<DeviceModelBean> pageList) {
        this.pageList = pageList;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    /**
     * One per-type entry: an int type code, an int remote-upgrade value, an int count and a
     * display name. Being an inner class, it can only be created through an outer instance, as in
     * outer.new DeviceModelTypeAndCountBean().
     */
    public class DeviceModelTypeAndCountBean {
        private int device_type;
        private int is_remote_upgrade;
        private int type_count;
        private String type_name;

        public int getDevice_type() {
            return device_type;
        }

        public int getIs_remote_upgrade() {
            return is_remote_upgrade;
        }

        public int getType_count() {
            return type_count;
        }

        public String getType_name() {
            return type_name;
        }

        public void setDevice_type(int device_type) {
            this.device_type = device_type;
        }

        public void setIs_remote_upgrade(int is_remote_upgrade) {
            this.is_remote_upgrade = is_remote_upgrade;
        }

        public void setType_count(int type_count) {
            this.type_count = type_count;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }
    }

    /**
     * One device model row. All nine fields are Strings, including device_type and
     * is_remote_upgrade, which are ints in DeviceModelTypeAndCountBean, so matching entries of the
     * two beans needs a conversion. DeviceModelHolder displays device_model from this bean.
     */
    public class DeviceModelBean {
        private String com_type;
        private String device_factory_id;
        private String device_factory_name;
        private String device_model;
        private String device_model_code;
        private String device_model_id;
        private String device_type;
        private String device_type_name;
        private String is_remote_upgrade;

        public String getCom_type() {
            return com_type;
        }

        public String getDevice_factory_id() {
            return device_factory_id;
        }

        public String getDevice_factory_name() {
            return device_factory_name;
        }

        public String getDevice_model() {
            return device_model;
        }

        public String getDevice_model_code() {
            return device_model_code;
        }

        public String getDevice_model_id() {
            return device_model_id;
        }

        public String getDevice_type() {
            return device_type;
        }

        public String getDevice_type_name() {
            return device_type_name;
        }

        public String getIs_remote_upgrade() {
            return is_remote_upgrade;
        }

        public void setCom_type(String com_type) {
            this.com_type = com_type;
        }

        public void setDevice_factory_id(String device_factory_id) {
            this.device_factory_id = device_factory_id;
        }

        public void setDevice_factory_name(String device_factory_name) {
            this.device_factory_name = device_factory_name;
        }

        public void setDevice_model(String device_model) {
            this.device_model = device_model;
        }

        public void setDevice_model_code(String device_model_code) {
            this.device_model_code = device_model_code;
        }

        public void setDevice_model_id(String device_model_id) {
            this.device_model_id = device_model_id;
        }

        public void setDevice_type(String device_type) {
            this.device_type = device_type;
        }

        public void setDevice_type_name(String device_type_name) {
            this.device_type_name = device_type_name;
        }

        public void setIs_remote_upgrade(String is_remote_upgrade) {
            this.is_remote_upgrade = is_remote_upgrade;
        }
    }
}
