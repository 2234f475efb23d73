/*
 * Holds the answer to a verification code request: a state string and a message, both plain
 * get/set properties that start null.
 */
package com.priberel.operationlib.bean;

import com.priberel.libbase.bean.Entity;

/**
 * Answer of getValidateCode.
 */
public class GetValidateCode extends Entity {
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
