package com.priberel.libsungrow.entity;

/**
 * Reply of getValidateCode: state "1" when the code was sent, else msg says why.
 */
public class GetValidateCode implements java.io.Serializable {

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
