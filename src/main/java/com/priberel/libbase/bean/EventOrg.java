package com.priberel.libbase.bean;

/**
 * An organisation was chosen: the lists of that type ("0": the plant list) reload for org_id.
 */
public class EventOrg {
    public String type;
    public String org_id;

    public EventOrg(String type, String org_id) {
        this.type = type;
        this.org_id = org_id;
    }
}
