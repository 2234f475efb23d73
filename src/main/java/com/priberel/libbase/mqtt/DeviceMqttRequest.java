/*
 * Asks the MQTT manager to subscribe a device's live data over HTTP. When the reply names a broker
 * topic, it registers the listener on that topic, bound to the screen's lifecycle owner, so
 * delivery stops with the screen.
 */
package com.priberel.libbase.mqtt;

import androidx.lifecycle.LifecycleOwner;

import com.priberel.libbase.mqtt.api.DataSubscribeBean;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.elmelin.util.http.JsonResults;

/**
 * Subscribes a device's live data for a screen: the values go to the listener until the screen is
 * destroyed.
 */
public class DeviceMqttRequest {

    public static final DeviceMqttRequest INSTANCE = new DeviceMqttRequest();

    public void execute(final LifecycleOwner owner, String uuid, final BaseMQTTConnect.MQTTListener listener) {
        final BusinessMQTTManager manager = BusinessMQTTManager.getInstance();
        manager.subscribe(manager.getRequestParam(uuid), new HttpGlobalHandlerCallback<DataSubscribeBean>() {
            @Override
            public void onSuccess(JsonResults<DataSubscribeBean> jsonResults) {
                DataSubscribeBean bean = jsonResults.getResult_data();
                // A reply without result_data or without a topic registers nothing, so the
                // listener then never receives values; request errors never reach onSuccess at
                // all.
                if (bean != null && bean.getTopic() != null) {
                    manager.addListener(owner, bean.getTopic(), listener);
                }
            }
        });
    }
}
