/*
 * Holds one entry of a device's repair list: check type, checker, check time and status, all as
 * strings.
 */
package com.priberel.operationlib.bean.po;

import com.priberel.libbase.bean.Entity;

/**
 * A repair record of a device (queryDeviceRepairList).
 */
public class DeviceRepairPo extends Entity {
    /**
     * A String here, while DeviceRepairContentPo keeps check_type as an int, so a value moved
     * between the two needs converting.
     */
    private String check_type;
    private String checker;
    private String checktime;
    private String status;

    public String getCheck_type() {
        return check_type;
    }

    public void setCheck_type(String check_type) {
        this.check_type = check_type;
    }

    public String getChecker() {
        return checker;
    }

    public void setChecker(String checker) {
        this.checker = checker;
    }

    public String getChecktime() {
        return checktime;
    }

    public void setChecktime(String checktime) {
        this.checktime = checktime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
