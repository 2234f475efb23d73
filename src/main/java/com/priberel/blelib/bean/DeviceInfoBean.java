/*
 * Holds raw integer readings of one device and formats them for display, turning a sentinel value
 * into "--" and scaling the rest.
 */
package com.priberel.blelib.bean;

import com.elmelin.util.common.NumberFormatUtils;

import java.io.Serializable;

public class DeviceInfoBean implements Serializable {

    private int power;
    private int p;
    private int current;
    /**
     * Defaults to "1" until set.
     */
    private String dev_status = "1";
    private int temperature;
    private int vol;

    public String getCurrent() {
        // 65535 marks no reading. Otherwise the value is in hundredths, so 1234 shows as "12.34".
        if (65535 == current) {
            return "--";
        }
        return NumberFormatUtils.format(0.01 * current, "#.##");
    }

    /** The day's yield in hundredths of a kWh; 65535 marks no reading. */
    public String getPower() {
        if (65535 == power) {
            return "--";
        }
        return NumberFormatUtils.format(0.01 * power, "#.##");
    }

    /** The power now in W; 65535 marks no reading. */
    public String getP() {
        if (65535 == p) {
            return "--";
        }
        return String.valueOf(p);
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setP(int p) {
        this.p = p;
    }

    public String getDev_status() {
        return dev_status;
    }

    public String getTemperature() {
        // 32767 marks no reading. The value is in tenths, so 253 shows as "25.3".
        if (32767 == temperature) {
            return "--";
        }
        return NumberFormatUtils.format(0.1 * temperature, "#.#");
    }

    public String getVol() {
        // Same 65535 sentinel and hundredths scale as current.
        if (65535 == vol) {
            return "--";
        }
        return NumberFormatUtils.format(0.01 * vol, "#.##");
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setDev_status(String dev_status) {
        this.dev_status = dev_status;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void setVol(int vol) {
        this.vol = vol;
    }
}
