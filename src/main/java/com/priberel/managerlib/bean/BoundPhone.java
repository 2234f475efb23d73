/*
 * Holds a phone binding record as two strings, a bound state and a mobile number, each read and
 * written through a getter and setter.
 */
package com.priberel.managerlib.bean;

public class BoundPhone {

    private String bound_state;
    private String mobile_tel;

    public String getBound_state() {
        return bound_state;
    }

    public void setBound_state(String bound_state) {
        this.bound_state = bound_state;
    }

    public String getMobile_tel() {
        return mobile_tel;
    }

    public void setMobile_tel(String mobile_tel) {
        this.mobile_tel = mobile_tel;
    }
}
