package com.priberel.libsungrow.entity;

/**
 * One serial number of a device being added, and whether it is the primary one.
 */
public class DeviceSnEntity implements java.io.Serializable {

    private String sn;
    private String primarySn;
    /** Whether the serial number may be used (false once its device was removed or disabled). */
    private boolean enable = true;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getPrimarySn() {
        return primarySn;
    }

    public void setPrimarySn(String primarySn) {
        this.primarySn = primarySn;
    }
}
