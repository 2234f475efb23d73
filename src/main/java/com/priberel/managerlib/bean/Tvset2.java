package com.priberel.managerlib.bean;

/**
 * Reply of binding a TV display to an area: state 1 = bound.
 */
public class Tvset2 {

    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
