package com.priberel.libbase.bean;

/**
 * The same bean as {@link com.priberel.libsungrow.entity.DeviceSnEntity}.
 */
public class DeviceSnEntity extends com.priberel.libsungrow.entity.DeviceSnEntity {

    /** Whether the serial number may be used (false once its device was removed or disabled). */
    private boolean enable = true;

    public boolean isEnable() {
        return enable;
    }
}
