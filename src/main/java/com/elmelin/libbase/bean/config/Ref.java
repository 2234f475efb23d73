package com.elmelin.libbase.bean.config;

/**
 * A condition on another item: this option or item shows only while that register or virtual point holds one of the values.
 */
public class Ref {
    private Register virtualPoint;
    private Register register;
    private String values;

    public Register getVirtualPoint() {
        return virtualPoint;
    }

    public void setVirtualPoint(Register virtualPoint) {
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

    /** Whether the referenced value is one of the listed values (comma-separated). */
    public boolean isMatched() {
        Register target = virtualPoint != null ? virtualPoint : register;
        if (target == null || values == null) {
            return true;
        }
        for (String v : values.split(",")) {
            if (v.trim().equals(target.getValue())) {
                return true;
            }
        }
        return false;
    }
}
