/*
 * Holds the logout reply, a state code and a message, both kept as strings with plain accessors.
 */
package com.priberel.libsungrow.entity;

/**
 * Reply of logout.
 */
public class Logout implements java.io.Serializable {

    private String state;
    private String msg;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
