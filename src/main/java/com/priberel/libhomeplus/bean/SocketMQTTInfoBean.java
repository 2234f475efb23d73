/*
 * Holds the settings for one MQTT connection: a type string, a username and password, a uuid, two
 * lists of broker URLs and an RSA public key string. Every member is a plain getter or setter with
 * no checks, so values and list references are stored and returned exactly as given. @Keep tells
 * the Android code shrinker not to remove or rename the class.
 */
package com.priberel.libhomeplus.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * MQTT连接信息
 */
@Keep
public class SocketMQTTInfoBean {

    private String socket_mqtt_type;
    private String socket_mqtt_username;
    private String socket_mqtt_password;
    private String  uuid;
    /**
     * Two separate URL lists are kept, a general one and one named for the LAN, and nothing here
     * chooses between them or merges them.
     */
    private List<String> socket_mqtt_url_list;
    private List<String> mqtt_url_list_lan;

    /**
     * Stored as the raw string and never parsed or checked here.
     */
    private String socket_mqtt_rsa_public_key;

    /**
     * Returns the stored list itself, so a caller who changes it also changes this bean; it is
     * null until a setter or deserializer fills it.
     */
    public List<String> getMqtt_url_list_lan() {
        return mqtt_url_list_lan;
    }

    public String getSocket_mqtt_password() {
        return socket_mqtt_password;
    }

    public String getSocket_mqtt_rsa_public_key() {
        return socket_mqtt_rsa_public_key;
    }

    public String getSocket_mqtt_type() {
        return socket_mqtt_type;
    }

    public List<String> getSocket_mqtt_url_list() {
        return socket_mqtt_url_list;
    }

    public String getSocket_mqtt_username() {
        return socket_mqtt_username;
    }

    public String getUuid() {
        return uuid;
    }

    public void setMqtt_url_list_lan(List<String> mqtt_url_list_lan) {
        this.mqtt_url_list_lan = mqtt_url_list_lan;
    }

    public void setSocket_mqtt_password(String socket_mqtt_password) {
        this.socket_mqtt_password = socket_mqtt_password;
    }

    public void setSocket_mqtt_rsa_public_key(String socket_mqtt_rsa_public_key) {
        this.socket_mqtt_rsa_public_key = socket_mqtt_rsa_public_key;
    }

    public void setSocket_mqtt_type(String socket_mqtt_type) {
        this.socket_mqtt_type = socket_mqtt_type;
    }

    public void setSocket_mqtt_url_list(List<String> socket_mqtt_url_list) {
        this.socket_mqtt_url_list = socket_mqtt_url_list;
    }

    public void setSocket_mqtt_username(String socket_mqtt_username) {
        this.socket_mqtt_username = socket_mqtt_username;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
