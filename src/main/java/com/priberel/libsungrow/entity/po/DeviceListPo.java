/*
 * Device record that compares and hashes by uuid alone, so sets and maps treat instances with the
 * same uuid as one device.
 */
package com.priberel.libsungrow.entity.po;

// 设备信息列表
public class DeviceListPo extends DevicePo{


    @Override
    public boolean equals(Object o) {
        if(o != null && o instanceof DeviceListPo) {
            DeviceListPo psp = (DeviceListPo) o;
            return getUuid().equals(psp.getUuid());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return uuid.hashCode()+37;
    }
}
