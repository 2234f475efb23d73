package com.elmelin.wifixmlparam.bean.config;

/**
 * The register values of a SWITCH item's two states.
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
