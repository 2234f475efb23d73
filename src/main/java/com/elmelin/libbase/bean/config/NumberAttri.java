package com.elmelin.libbase.bean.config;

/**
 * How a NUMBER item shows its register value: scale (base value), decimals (accuracy) and unit (suffix).
 */
public class NumberAttri {
    private double baseValue = 1;
    private int accuracy;
    private String suffix = "";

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

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
