/*
 * Groups a ChargingPower value with an int uuid, an int status code and a string status, each
 * exposed through a plain getter and setter. @Keep keeps the members from being stripped or
 * renamed by shrinking.
 */
package com.priberel.libhomeplus.bean;

import androidx.annotation.Keep;

@Keep
public class ChargingPileData {
    private ChargingPower charging_power;
    /**
     * The int fields read 0 when never set, so a real 0 cannot be told apart from a missing value.
     */
    private int uuid;
    private int charging_pile_status;
    /**
     * Kept separate from the int charging_pile_status; neither field is derived from the other.
     */
    private String charging_status;

    public int getCharging_pile_status() {
        return charging_pile_status;
    }

    public void setCharging_pile_status(int charging_pile_status) {
        this.charging_pile_status = charging_pile_status;
    }

    public String getCharging_status() {
        return charging_status;
    }

    public void setCharging_status(String charging_status) {
        this.charging_status = charging_status;
    }

    public ChargingPower getCharging_power() {
        return charging_power;
    }

    public void setCharging_power(ChargingPower charging_power) {
        this.charging_power = charging_power;
    }

    public int getUuid() {
        return uuid;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

}
