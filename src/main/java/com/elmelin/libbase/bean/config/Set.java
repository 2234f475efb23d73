package com.elmelin.libbase.bean.config;

/**
 * What picking an option also does: a value put into a virtual point, or hex data written to a register address.
 */
public class Set {
    private String virtualPoint;
    private int address;
    private String writeData;
    private String description;
    private String writeValue;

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
