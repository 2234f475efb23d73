/*
 * Carries a result code, one SocketMQTTInfoBean and a list of URL strings, each with a plain
 * getter and setter named after its underscored field. @Keep stops shrinking from stripping or
 * renaming the fields and accessors, so the names stay as declared.
 */
package com.priberel.libhomeplus.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ChargingMQTTBean {


    private String code;
    private SocketMQTTInfoBean socket_mqtt_info;
    /**
     * Null until set; the getter returns the stored list reference itself.
     */
    private List<String> socket_mqtt_url_list;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public SocketMQTTInfoBean getSocket_mqtt_info() {
        return socket_mqtt_info;
    }

    public void setSocket_mqtt_info(SocketMQTTInfoBean socket_mqtt_info) {
        this.socket_mqtt_info = socket_mqtt_info;
    }

    public List<String> getSocket_mqtt_url_list() {
        return socket_mqtt_url_list;
    }

    public void setSocket_mqtt_url_list(List<String> socket_mqtt_url_list) {
        this.socket_mqtt_url_list = socket_mqtt_url_list;
    }

}
