/*
 * Stores one mapping row through the LiteOrm annotations: the database fills in id, and the three
 * strings go in and out through getters and setters named after the fields.
 */
package com.priberel.libbase.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * A row of the API mapping database: the microservice path (forward_url) of an old service (module_name, service).
 */
public class ApiServiceBean implements Serializable {
    /**
     * AUTO_INCREMENT makes the database number each inserted row, and no accessor exposes id.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;
    private String module_name;
    private String service;
    private String forward_url;

    public String getModule_name() { return module_name; }
    public void setModule_name(String module_name) { this.module_name = module_name; }
    public String getService() { return service; }
    public void setService(String service) { this.service = service; }
    /**
     * getForwardUrl and getForward_url both read forward_url, so either name gives the same value.
     */
    public String getForwardUrl() { return forward_url; }
    public String getForward_url() { return forward_url; }
    public void setForward_url(String forward_url) { this.forward_url = forward_url; }
}
