package com.priberel.libbase.mqtt;

/**
 * The broker connection under the name some screens use for its listener.
 */
public class MQTTConnectManager extends BaseMQTTConnect {

    public interface MQTTListener extends BaseMQTTConnect.MQTTListener {
    }
}
