/*
 * Holds a user id, a hotline string and three size counts. All are Strings that stay null until
 * set, so callers must parse the counts and handle null themselves.
 */
package com.priberel.operationlib.bean;

public class DataFlowBean {

    private String user_id;
    private String consumer_hotline;
    /**
     * The size fields are plain text, not numbers. A missing or non-numeric value must be handled
     * wherever it is parsed.
     */
    private String china_telecom_size;
    private String expiring_soon_size;
    private String expired_size;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getConsumer_hotline() {
        return consumer_hotline;
    }

    public void setConsumer_hotline(String consumer_hotline) {
        this.consumer_hotline = consumer_hotline;
    }

    public String getChina_telecom_size() {
        return china_telecom_size;
    }

    public void setChina_telecom_size(String china_telecom_size) {
        this.china_telecom_size = china_telecom_size;
    }

    public String getExpiring_soon_size() {
        return expiring_soon_size;
    }

    public void setExpiring_soon_size(String expiring_soon_size) {
        this.expiring_soon_size = expiring_soon_size;
    }

    public String getExpired_size() {
        return expired_size;
    }

    public void setExpired_size(String expired_size) {
        this.expired_size = expired_size;
    }
}
