/*
 * Keeps one shared set of MQTT broker settings: host, port, user name, password and public key,
 * all as strings. Every field is null until its setter runs, and nothing here checks or stores the
 * values.
 */
package com.priberel.libbase.constants;

/**
 * The MQTT broker of the cloud in use, as the access check (getCloudServiceMappingConfig) hands it
 * out.
 */
public class MqttConstant {
    /**
     * The instance is created when the class loads, and getInstance returns that same object each
     * time. Values set once are therefore seen by every caller in the process.
     */
    private static final MqttConstant INSTANCE = new MqttConstant();

    private String mqttDomainName;
    private String mqttDomainPort;
    private String mqttUserName;
    private String mqttPassword;
    private String mqttPublicKey;

    public static MqttConstant getInstance() {
        return INSTANCE;
    }

    public String getMqttDomainName() { return mqttDomainName; }
    public void setMqttDomainName(String mqttDomainName) { this.mqttDomainName = mqttDomainName; }
    public String getMqttDomainPort() { return mqttDomainPort; }
    public void setMqttDomainPort(String mqttDomainPort) { this.mqttDomainPort = mqttDomainPort; }
    public String getMqttUserName() { return mqttUserName; }
    public void setMqttUserName(String mqttUserName) { this.mqttUserName = mqttUserName; }
    public String getMqttPassword() { return mqttPassword; }
    public void setMqttPassword(String mqttPassword) { this.mqttPassword = mqttPassword; }
    public String getMqttPublicKey() { return mqttPublicKey; }
    public void setMqttPublicKey(String mqttPublicKey) { this.mqttPublicKey = mqttPublicKey; }
}
