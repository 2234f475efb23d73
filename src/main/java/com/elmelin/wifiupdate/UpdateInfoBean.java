/*
 * Holds the firmware upgrade configuration as a list of package entries, each a plain Serializable
 * bean of strings and one long timestamp with a getter and a setter per field.
 */
package com.elmelin.wifiupdate;

import java.io.Serializable;
import java.util.List;

/**
 * The cloud's firmware upgrade configuration (getDevModelUpgradeConfigList), as kept in the file
 * CheckUpdateModel.FIRMWARE_UPDATE_JSON.
 */
public class UpdateInfoBean implements Serializable {

    /**
     * Null until it is set or filled, so code that walks the packages must allow for that.
     */
    private List<PageListBean> page_list;

    /**
     * Returns the stored list itself, so changes made through it change this bean.
     */
    public List<PageListBean> getPage_list() {
        return page_list;
    }

    public void setPage_list(List<PageListBean> page_list) {
        this.page_list = page_list;
    }

    /**
     * One package: for which model and which current versions (comma-separated) or SNs it is, its
     * download address, its device type ("1" inverter, "22" communication module) and its date.
     */
    public static class PageListBean implements Serializable {
        private String dev_model;
        private String version;
        private String sn;
        private String url;
        /**
         * Held as a string, so device types are matched by string comparison.
         */
        private String dev_type_id;
        private String device_model_id;
        private String block_flag;
        /**
         * A primitive long, so an entry without a time reads as 0 rather than null.
         */
        private long update_time_stamp;

        public String getDev_model() {
            return dev_model;
        }

        public void setDev_model(String dev_model) {
            this.dev_model = dev_model;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDev_type_id() {
            return dev_type_id;
        }

        public void setDev_type_id(String dev_type_id) {
            this.dev_type_id = dev_type_id;
        }

        public String getDevice_model_id() {
            return device_model_id;
        }

        public void setDevice_model_id(String device_model_id) {
            this.device_model_id = device_model_id;
        }

        public String getBlock_flag() {
            return block_flag;
        }

        public void setBlock_flag(String block_flag) {
            this.block_flag = block_flag;
        }

        public long getUpdate_time_stamp() {
            return update_time_stamp;
        }

        public void setUpdate_time_stamp(long update_time_stamp) {
            this.update_time_stamp = update_time_stamp;
        }
    }
}
