/*
 * Wraps a list of device type records in a single field, passed through its getter and setter
 * without copying or null checks.
 */
package com.priberel.operationlib.bean.vo;

import com.priberel.operationlib.bean.po.DeviceTypePo;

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
