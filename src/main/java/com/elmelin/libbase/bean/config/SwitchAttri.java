package com.elmelin.libbase.bean.config;

/**
 * The register values of a switch item when on and off.
 */
public class SwitchAttri {
    private int onValue;
    private int offValue;

    public int getOnValue() {
        return onValue;
    }

    public void setOnValue(int onValue) {
        this.onValue = onValue;
    }

    public int getOffValue() {
        return offValue;
    }

    public void setOffValue(int offValue) {
        this.offValue = offValue;
    }
}
