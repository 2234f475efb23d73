/*
 * Wraps one Paho MqttClient behind a single-thread executor. connect, subscribe and unsubscribe
 * are queued there in call order, so a subscribe called while a connect is still running takes
 * effect after it. The set of wanted topics outlives connections: subscribe and unsubscribe edit
 * it even while offline, and a successful connect replaces it with its own list. Because sessions
 * are clean, an automatic reconnect starts with no broker-side subscriptions, so the whole set is
 * subscribed again. Payloads are decoded as UTF-8 and posted to the main looper for the Receiver.
 */
package com.priberel.libbase.mqtt;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One connection to the cloud's MQTT broker. Connecting and (un)subscribing run on a worker
 * thread; messages are handed to the receiver on the main thread.
 */
public class BaseMQTTConnect {

    private static final String TAG = "BaseMQTTConnect";

    /** Receives the JSON of each message on a subscribed topic. */
    public interface MQTTListener {
        void onDataReceived(String json);
    }

    /** Receives every message with its topic. */
    interface Receiver {
        void onMessage(String topic, String json);
    }

    /**
     * One thread keeps the tasks in order and keeps the subscribed set on a single thread.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    /** Topics to subscribe; only touched on the worker thread. */
    private final Set<String> subscribed = new LinkedHashSet<>();
    private MqttClient client;
    private Receiver receiver;

    void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    public boolean isConnected() {
        // Copies the field to a local so the null check and the isConnected call see the same
        // client, even if closeNow clears the field in between.
        MqttClient c = client;
        return c != null && c.isConnected();
    }

    /** Connects (replacing an earlier connection) and subscribes the given topics. */
    void connect(final String serverUri, final String userName, final String password, final String clientId,
                 final Iterable<String> topics) {
        worker.execute(() -> {
            closeNow();
            try {
                // MemoryPersistence holds in-flight message state only in memory.
                MqttClient c = new MqttClient(serverUri, clientId, new MemoryPersistence());
                c.setCallback(new MqttCallbackExtended() {
                    @Override
                    public void connectComplete(boolean reconnect, String serverURI) {
                        // Only reconnects need this, because the first connect subscribes below.
                        // The task is queued so the set is read on the worker. It checks the
                        // client is still the current one, since a newer connect may have replaced
                        // it.
                        if (reconnect) {
                            worker.execute(() -> {
                                if (client == c && c.isConnected()) {
                                    for (String topic : subscribed) {
                                        try {
                                            c.subscribe(topic, 2);
                                        } catch (MqttException e) {
                                            Log.w(TAG, "cannot subscribe " + topic, e);
                                        }
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void connectionLost(Throwable cause) {
                        Log.w(TAG, "connection lost", cause);
                    }

                    @Override
                    public void messageArrived(String topic, MqttMessage message) {
                        final String json = new String(message.getPayload(), StandardCharsets.UTF_8);
                        // Paho calls messageArrived on its own thread. Posting moves both the
                        // receiver lookup and the delivery to the main thread.
                        main.post(() -> {
                            if (receiver != null) {
                                receiver.onMessage(topic, json);
                            }
                        });
                    }

                    @Override
                    public void deliveryComplete(IMqttDeliveryToken token) {
                    }
                });
                MqttConnectOptions options = new MqttConnectOptions();
                // Paho retries by itself after a loss, and each clean session starts without
                // subscriptions, hence the re-subscribe in connectComplete. The keep-alive is 20
                // seconds.
                options.setAutomaticReconnect(true);
                options.setCleanSession(true);
                options.setKeepAliveInterval(20);
                // Null credentials are left unset.
                if (userName != null) {
                    options.setUserName(userName);
                }
                if (password != null) {
                    options.setPassword(password.toCharArray());
                }
                // Blocks the worker until the connection succeeds or throws. client is stored only
                // after success, so a failed attempt leaves it null after closeNow.
                c.connect(options);
                client = c;
                subscribed.clear();
                for (String topic : topics) {
                    subscribed.add(topic);
                }
                for (String topic : topics) {
                    // QoS 2 is exactly-once delivery. If a subscribe throws, the loop ends in the
                    // catch below. The remaining topics are already in the set, so a later
                    // reconnect subscribes them.
                    c.subscribe(topic, 2);
                }
            } catch (MqttException | IllegalArgumentException e) {
                // Also catches a malformed server URI. The task ends here and does not retry by
                // itself.
                Log.w(TAG, "cannot connect to " + serverUri, e);
            }
        });
    }

    void subscribe(final String topic) {
        worker.execute(() -> {
            // Recorded before the online check, so the topic is subscribed on a later reconnect
            // even when the client is offline now.
            subscribed.add(topic);
            try {
                if (isConnected()) {
                    client.subscribe(topic, 2);
                }
            } catch (MqttException e) {
                Log.w(TAG, "cannot subscribe " + topic, e);
            }
        });
    }

    void unsubscribe(final String topic) {
        worker.execute(() -> {
            // Removed even while offline, so a reconnect does not subscribe it again.
            subscribed.remove(topic);
            try {
                if (isConnected()) {
                    client.unsubscribe(topic);
                }
            } catch (MqttException e) {
                Log.w(TAG, "cannot unsubscribe " + topic, e);
            }
        });
    }

    /**
     * Runs only on the worker. It clears the field first so isConnected turns false at once. A
     * close error is logged, and the old client is dropped anyway.
     */
    private void closeNow() {
        MqttClient c = client;
        client = null;
        if (c != null) {
            try {
                if (c.isConnected()) {
                    c.disconnect();
                }
                c.close();
            } catch (MqttException e) {
                Log.w(TAG, "close", e);
            }
        }
    }
}
