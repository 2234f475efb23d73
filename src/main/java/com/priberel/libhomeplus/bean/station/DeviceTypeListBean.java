/*
 * Pairs a total count of device types with the list of per-type entries. The count is stored by
 * its own setter and is never computed from the list's size.
 */
package com.priberel.libhomeplus.bean.station;

import java.util.List;

public class DeviceTypeListBean {

    /**
     * Primitive int, so it is 0 when unset.
     */
    private int total_device_type_count;
    private List<DeviceTypeListDTO> device_type_list;

    public List<DeviceTypeListDTO> getDevice_type_list() {
        return device_type_list;
    }

    public int getTotal_device_type_count() {
        return total_device_type_count;
    }

    public void setDevice_type_list(List<DeviceTypeListDTO> device_type_list) {
        this.device_type_list = device_type_list;
    }

    public void setTotal_device_type_count(int total_device_type_count) {
        this.total_device_type_count = total_device_type_count;
    }
}
