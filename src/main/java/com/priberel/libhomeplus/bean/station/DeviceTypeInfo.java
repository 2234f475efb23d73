/*
 * Holds a default FAQ link and a list of entries, one per communication device type. Each entry
 * gives a channel id, a type code and name, its own FAQ link, a ps_id and a serial number. Every
 * member is a plain getter or setter with no checks.
 */
package com.priberel.libhomeplus.bean.station;

import java.util.List;

public class DeviceTypeInfo {
    private String default_faq_url;
    private List<CommunicateDeviceTypeListBean> communicate_device_type_list;

    public List<CommunicateDeviceTypeListBean> getCommunicate_device_type_list() {
        return communicate_device_type_list;
    }

    public String getDefault_faq_url() {
        return default_faq_url;
    }

    public void setCommunicate_device_type_list(List<CommunicateDeviceTypeListBean> communicate_device_type_list) {
        this.communicate_device_type_list = communicate_device_type_list;
    }

    public void setDefault_faq_url(String default_faq_url) {
        this.default_faq_url = default_faq_url;
    }

    /**
     * A non-static inner class, so each instance is bound to an enclosing DeviceTypeInfo. Code
     * outside this class can only create one from an existing outer instance, as outer.new
     * CommunicateDeviceTypeListBean().
     */
    public class CommunicateDeviceTypeListBean {

        /**
         * Primitive int, so it reads 0 when never set, and 0 cannot be told apart from a missing
         * value.
         */
        private int chnnl_id;
        private String communicate_device_type;
        private String communicate_device_type_name;
        private String faq_url;
        /**
         * Held as a String here, while PageListDTO and ResultDataDTO rows keep ps_id as an
         * Integer.
         */
        private String ps_id;
        private String sn;

        public int getChnnl_id() {
            return chnnl_id;
        }

        public String getCommunicate_device_type() {
            return communicate_device_type;
        }

        public String getCommunicate_device_type_name() {
            return communicate_device_type_name;
        }

        public String getFaq_url() {
            return faq_url;
        }

        public String getPs_id() {
            return ps_id;
        }

        public String getSn() {
            return sn;
        }

        public void setChnnl_id(int chnnl_id) {
            this.chnnl_id = chnnl_id;
        }

        public void setCommunicate_device_type(String communicate_device_type) {
            this.communicate_device_type = communicate_device_type;
        }

        public void setCommunicate_device_type_name(String communicate_device_type_name) {
            this.communicate_device_type_name = communicate_device_type_name;
        }

        public void setFaq_url(String faq_url) {
            this.faq_url = faq_url;
        }

        public void setPs_id(String ps_id) {
            this.ps_id = ps_id;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }
    }
}
