/*
 * Wraps a list of ContactPhoneBean entries; the fastjson @JSONField annotation maps the key
 * service_tel onto the camel-case field serviceTel.
 */
package com.priberel.libhomeplus.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ContactAllBean {
    @JSONField(name = "service_tel")
    private List<ContactPhoneBean> serviceTel;

    public List<ContactPhoneBean> getServiceTel() {
        return serviceTel;
    }

    public void setServiceTel(List<ContactPhoneBean> serviceTel) {
        this.serviceTel = serviceTel;
    }
}
