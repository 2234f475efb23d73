/*
 * Plain holder for one extra action that comes with an option: a virtual point name and the value
 * to put there, or an address and the data to write, plus a description, with no logic.
 */
package com.elmelin.wifixmlparam.bean.config;

/**
 * What picking an option also does: writeValue put into a virtual point, or the hex writeData
 * written from a register address.
 */
public class Set {
    /**
     * The virtual point's name as text, not a VirtualPoint object.
     */
    private String virtualPoint;
    private String writeValue;
    /**
     * 0 unless set.
     */
    private int address;
    /**
     * The data is held as text, not bytes.
     */
    private String writeData;
    private String description;

    public String getVirtualPoint() {
        return virtualPoint;
    }

    public void setVirtualPoint(String virtualPoint) {
        this.virtualPoint = virtualPoint;
    }

    public String getWriteValue() {
        return writeValue;
    }

    public void setWriteValue(String writeValue) {
        this.writeValue = writeValue;
    }

    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public String getWriteData() {
        return writeData;
    }

    public void setWriteData(String writeData) {
        this.writeData = writeData;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
