/*
 * Holds one person a fault or order can be handed to, as an id and a name, both strings.
 */
package com.priberel.operationlib.bean.po;

import com.priberel.libbase.bean.Entity;

/**
 * A person a fault or order can be handed to.
 */
public class FaultPeopleInfoPo extends Entity {
    /**
     * Both fields start null and change only through the setters; nothing checks for empty values.
     */
    private String user_id;
    private String user_name;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
