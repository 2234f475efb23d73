package com.elmelin.libbase.bean.config;

/**
 * A value an option writes into a virtual point when picked.
 */
public class Set {
    private Integer virtualPoint;
    private String writeValue;

    public Integer getVirtualPoint() {
        return virtualPoint;
    }

    public void setVirtualPoint(Integer virtualPoint) {
        this.virtualPoint = virtualPoint;
    }

    public String getWriteValue() {
        return writeValue;
    }

    public void setWriteValue(String writeValue) {
        this.writeValue = writeValue;
    }
}
