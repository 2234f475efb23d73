/*
 * Holds a single modify_state String, which stays null until it is set.
 */
package com.priberel.operationlib.bean;

/**
 * 修改密码
 */

public class ModifyPassword {

    private String modify_state;

    public String getModify_state() {
        return modify_state;
    }

    public void setModify_state(String modify_state) {
        this.modify_state = modify_state;
    }
}
