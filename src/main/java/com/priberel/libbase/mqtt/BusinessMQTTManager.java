package com.priberel.libbase.mqtt;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.elmelin.common.HttpCallBack;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.HttpCall;
import com.elmelin.util.http.JsonResults;
import com.priberel.libbase.constants.MqttConstant;
import com.priberel.libbase.constants.UrlList;
import com.priberel.libbase.mqtt.api.DataSubscribeBean;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Live (second-level) data of plants and devices: a subscription is asked for over HTTP (service
 * "subscribe"), whose answer names the broker topic; the values then arrive over MQTT and go to the
 * listeners of that topic. The broker is the one the access check configured (MqttConstant).
 */
public class BusinessMQTTManager {

    private static final BusinessMQTTManager INSTANCE = new BusinessMQTTManager();

    private final BaseMQTTConnect connect = new BaseMQTTConnect();
    private final Map<String, DataSubscribeBean> subscriptions = new ConcurrentHashMap<>();
    private final Map<String, List<BaseMQTTConnect.MQTTListener>> listeners = new HashMap<>();
    private final String clientId = "android_" + UUID.randomUUID().toString().replace("-", "");

    private BusinessMQTTManager() {
        connect.setReceiver((topic, json) -> {
            List<BaseMQTTConnect.MQTTListener> list = listeners.get(topic);
            if (list != null) {
                for (BaseMQTTConnect.MQTTListener listener : new ArrayList<>(list)) {
                    listener.onDataReceived(json);
                }
            }
        });
    }

    public static BusinessMQTTManager getInstance() {
        return INSTANCE;
    }

    /**
     * Connects to the configured broker (again when reconnect is true, or when not connected);
     * without a configured broker nothing happens.
     */
    public void initBaseInfo(boolean reconnect) {
        MqttConstant config = MqttConstant.getInstance();
        if (TextUtils.isEmpty(config.getMqttDomainName()) || (!reconnect && connect.isConnected())) {
            return;
        }
        String host = config.getMqttDomainName();
        String uri = host.contains("://") ? host : "tcp://" + host;
        if (!TextUtils.isEmpty(config.getMqttDomainPort())) {
            uri = uri + ":" + config.getMqttDomainPort();
        }
        connect.connect(uri, config.getMqttUserName(), config.getMqttPassword(), clientId,
                new ArrayList<>(listeners.keySet()));
    }

    public boolean isConnected() {
        return connect.isConnected();
    }

    /** The request keys of a device's subscription. */
    public HashMap<String, String> getRequestParam(String deviceId) {
        HashMap<String, String> param = HttpRequest.getCommonParamMap();
        param.put("uuid", deviceId);
        return param;
    }

    /**
     * Asks for a subscription; a successful answer is kept by its topic (getDataSubscribeBean)
     * before the callback gets it.
     */
    public HttpCall subscribe(Map<String, ?> params, final HttpCallBack<DataSubscribeBean> callBack) {
        Map<String, Object> param = new HashMap<>(HttpRequest.getCommonParamMap());
        param.putAll(params);
        param.put("service", "subscribe");
        return HttpUtil.post(UrlList.getPrefixUrl(), param, new HttpCallBack<DataSubscribeBean>() {
            @Override
            public void onSuccess(JsonResults<DataSubscribeBean> jsonResults) {
                DataSubscribeBean bean = jsonResults.getResult_data();
                if (bean != null && !TextUtils.isEmpty(bean.getTopic())) {
                    subscriptions.put(bean.getTopic(), bean);
                    initBaseInfo(false);
                }
                callBack.onSuccess(jsonResults);
            }

            @Override
            public void onError(ErrorNetType errorNetType) {
                callBack.onError(errorNetType);
            }

            @Override
            public void onFinish() {
                callBack.onFinish();
            }

            @Override
            public void onTokenInvalid() {
                callBack.onTokenInvalid();
            }
        });
    }

    public DataSubscribeBean getDataSubscribeBean(String topic) {
        return topic == null ? null : subscriptions.get(topic);
    }

    /** Sends the topic's messages to the listener (the first listener subscribes the topic). */
    public void addListener(String topic, BaseMQTTConnect.MQTTListener listener) {
        if (topic == null || listener == null) {
            return;
        }
        List<BaseMQTTConnect.MQTTListener> list = listeners.get(topic);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(topic, list);
            connect.subscribe(topic);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /** As addListener, until the owner (a screen) is destroyed. */
    public void addListener(LifecycleOwner owner, final String topic, final BaseMQTTConnect.MQTTListener listener) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        addListener(topic, listener);
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                    removeListener(topic, listener);
                }
            }
        });
    }

    /** Stops sending the topic's messages to the listener (the last one unsubscribes the topic). */
    public void removeListener(String topic, BaseMQTTConnect.MQTTListener listener) {
        List<BaseMQTTConnect.MQTTListener> list = topic == null ? null : listeners.get(topic);
        if (list == null) {
            return;
        }
        list.remove(listener);
        if (list.isEmpty()) {
            listeners.remove(topic);
            connect.unsubscribe(topic);
        }
    }
}
