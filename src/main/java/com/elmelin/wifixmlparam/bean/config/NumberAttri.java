package com.elmelin.wifixmlparam.bean.config;

/**
 * How a NUMBER item shows its register value: the raw value times the base value, with accuracy
 * decimals.
 */
public class NumberAttri {
    private double baseValue = 1;
    private int accuracy;

    public double getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(double baseValue) {
        this.baseValue = baseValue;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }
}
