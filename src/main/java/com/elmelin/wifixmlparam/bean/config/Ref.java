package com.elmelin.wifixmlparam.bean.config;

/**
 * A condition on another value: the owner shows only while that register or virtual point holds
 * one of the listed values (comma-separated).
 */
public class Ref {
    private VirtualPoint virtualPoint;
    private Register register;
    private String values;

    public VirtualPoint getVirtualPoint() {
        return virtualPoint;
    }

    public void setVirtualPoint(VirtualPoint virtualPoint) {
        this.virtualPoint = virtualPoint;
    }

    public Register getRegister() {
        return register;
    }

    public void setRegister(Register register) {
        this.register = register;
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }

    /** Whether the referenced value is one of the listed values. */
    public boolean isMatched() {
        String current = virtualPoint != null ? virtualPoint.getValue() : register != null ? register.getValue() : null;
        if (values == null) {
            return true;
        }
        for (String v : values.split(",")) {
            if (v.trim().equals(current)) {
                return true;
            }
        }
        return false;
    }
}
