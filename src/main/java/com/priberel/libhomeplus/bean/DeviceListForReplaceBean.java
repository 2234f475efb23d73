/*
 * Holds one page of replaceable devices together with a row count. Both are set and read
 * independently, so nothing here keeps rowCount equal to pageList.size(). The nested
 * DeviceStatusCount groups per-status counts stored as strings.
 */
package com.priberel.libhomeplus.bean;

import java.util.ArrayList;
import java.util.List;

public class DeviceListForReplaceBean {
    private int rowCount;
    private ArrayList<DeviceForReplaceBean> pageList;

    /**
     * Returns the ArrayList the setter received, typed as List; it is null until setPageList is
     * called.
     */
    public List<DeviceForReplaceBean> getPageList() {
        return pageList;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setPageList(ArrayList<DeviceForReplaceBean> pageList) {
        this.pageList = pageList;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    /**
     * Non-static inner class, so an instance can only be created through an enclosing bean, e.g.
     * outer.new DeviceStatusCount(). The counts are text and must be parsed before any arithmetic.
     */
    public class DeviceStatusCount{
        private String fault_count;
        private String offline_count;
        private String run_count;
        private String warning_count;

        public String getFault_count() {
            return fault_count;
        }

        public String getOffline_count() {
            return offline_count;
        }

        public String getRun_count() {
            return run_count;
        }

        public String getWarning_count() {
            return warning_count;
        }

        public void setFault_count(String fault_count) {
            this.fault_count = fault_count;
        }

        public void setOffline_count(String offline_count) {
            this.offline_count = offline_count;
        }

        public void setRun_count(String run_count) {
            this.run_count = run_count;
        }

        public void setWarning_count(String warning_count) {
            this.warning_count = warning_count;
        }
    }

}
