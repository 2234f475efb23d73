package com.priberel.libbase.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One page of a plant's devices as queryDeviceList answers it: the devices, the count of all devices, and the
 * plant's inverters of the 2.5 generation.
 */
public class DeviceListVo {

    private int rowCount;
    private List<DeviceListPo> pageList = new ArrayList<>();
    private ArrayList<DeviceListPo> g2Point5InverterList;
    /** The plant's device counts by status (run, fault, warning, offline), as strings. */
    private DeviceStatusCount dev_count_by_status_map;
    /** The device count by device type code. */
    private Map<String, String> dev_count_by_type_map;
    /** The name of each device type code. */
    private Map<String, String> dev_type_definition;

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public List<DeviceListPo> getPageList() {
        return pageList;
    }

    public void setPageList(List<DeviceListPo> pageList) {
        this.pageList = pageList;
    }

    public ArrayList<DeviceListPo> getG2Point5InverterList() {
        return g2Point5InverterList;
    }

    public DeviceStatusCount getDev_count_by_status_map() {
        return dev_count_by_status_map;
    }

    public void setDev_count_by_status_map(DeviceStatusCount dev_count_by_status_map) {
        this.dev_count_by_status_map = dev_count_by_status_map;
    }

    public Map<String, String> getDev_count_by_type_map() {
        return dev_count_by_type_map;
    }

    public Map<String, String> getDev_type_definition() {
        return dev_type_definition;
    }

    /** The device counts of each status. */
    public static class DeviceStatusCount {
        private String run_count;
        private String fault_count;
        private String warning_count;
        private String offline_count;

        public String getRun_count() {
            return run_count;
        }

        public void setRun_count(String run_count) {
            this.run_count = run_count;
        }

        public String getFault_count() {
            return fault_count;
        }

        public void setFault_count(String fault_count) {
            this.fault_count = fault_count;
        }

        public String getWarning_count() {
            return warning_count;
        }

        public void setWarning_count(String warning_count) {
            this.warning_count = warning_count;
        }

        public String getOffline_count() {
            return offline_count;
        }

        public void setOffline_count(String offline_count) {
            this.offline_count = offline_count;
        }
    }
}
