/*
 * Wraps a list of DeviceTypePo; the list is stored and returned as given and stays null until
 * setDeviceTypeList is called.
 */
package com.priberel.libhomeplus.bean;

import java.util.List;

public class DeviceTypeVo {

    private List<DeviceTypePo> deviceTypeList;

    public List<DeviceTypePo> getDeviceTypeList() {
        return deviceTypeList;
    }

    public void setDeviceTypeList(List<DeviceTypePo> deviceTypeList) {
        this.deviceTypeList = deviceTypeList;
    }
}
