/*
 * Holds a single string, modify_state, behind a plain getter and setter pair.
 */
package com.priberel.managerlib.bean;

public class ModifyPassword {
     private String modify_state;

    public String getModify_state() {
        return modify_state;
    }

    public void setModify_state(String modify_state) {
        this.modify_state = modify_state;
    }
}
