package com.elmelin.wifixmlparam.bean.config;

/**
 * A value that lives only in the app (no register): named by its address text, set by the options
 * and sets that name it, read by the refs that depend on it.
 */
public class VirtualPoint {
    private String address;
    private String value;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
