/*
 * Holds one device of a plant structure list as three strings: a uuid, a state and a same-device
 * flag.
 */
package com.priberel.operationlib.bean.po;

import com.priberel.libbase.bean.Entity;

/**
 * A device of the plant structure (queryPsStructureList).
 */
public class OperaPsStructurePo extends Entity {
    private String uuid;
    private String state;
    /**
     * sameDeviceFlag is camel-case, unlike the snake-case fields of the other beans, so any code
     * that maps fields by name must match this spelling exactly.
     */
    private String sameDeviceFlag;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSameDeviceFlag() {
        return sameDeviceFlag;
    }

    public void setSameDeviceFlag(String sameDeviceFlag) {
        this.sameDeviceFlag = sameDeviceFlag;
    }
}
