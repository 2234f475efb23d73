/*
 * Holds one country name and service phone number pair; fastjson @JSONField maps the keys
 * country_name and service_tel onto camel-case fields.
 */
package com.priberel.libhomeplus.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ContactPhoneBean {
    @JSONField(name = "country_name")
    private String countryName;
    /**
     * The same key, service_tel, that ContactAllBean uses for its list; here it holds one string.
     */
    @JSONField(name = "service_tel")
    private String serviceTel;

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    public void setServiceTel(String serviceTel) {
        this.serviceTel = serviceTel;
    }
}
