/*
 * Singleton wrapper around a Paho MQTT client that routes incoming text messages to listeners
 * keyed by topic. The call order is setConfig, then initClient to build options and client, then
 * connection; subscribe and connection do nothing until a client exists, and subscribe also waits
 * for a live connection. A successful connect subscribes the default topic, and a failed one
 * schedules another attempt after 500 ms with no limit. The listener list is shared with Paho's
 * callback thread and is always touched under its own lock.
 */
package com.priberel.libbase.mqtt

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.elmelin.util.common.DeviceUtils
import com.elmelin.util.common.LogUtil
import common.callback.listener.MessageListener
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.MqttTopic
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

class AppMqttManager {

    /**
     * initClient copies userName and password into the options, so a Config set after initClient
     * only takes effect on the next initClient; an empty defaultTopic makes the post-connect
     * subscribe a no-op.
     */
    data class Config(
        var serverURI: String = "tcp://broker.example:1883",
        var userName: String = "",
        var password: String = "",
        var defaultTopic: String = ""
    )

    var mConfig = Config()
    private var mMqttConnectOptions: MqttConnectOptions? = null
    private var mMqttClient: AppMqttClient? = null

    /**
     * Pairs are matched by equality, so removeListener needs a pair equal to the one added;
     * duplicates are allowed and remove takes out only the first match.
     */
    private val listeners: ArrayList<Pair<String, MessageListener<String>>> = ArrayList()

    fun init(application: Application) {

    }

    fun addListener(pair: Pair<String, MessageListener<String>>) {
        synchronized(listeners) { listeners.add(pair) }
    }

    fun removeListener(pair: Pair<String, MessageListener<String>>) {
        synchronized(listeners) { listeners.remove(pair) }
    }

    fun clearListener() {
        synchronized(listeners) { listeners.clear() }
    }

    fun setConfig(config: Config) {
        mConfig = config
    }

    fun unsubscribe(topic: String?) {
        try {
            if (mMqttClient != null) {
                mMqttClient?.unsubscribe(topic)
            }
        } catch (e: Exception) {

        }
    }

    fun subscribe(topic: String?) {
        if (topic == null || topic.isEmpty()) {
            return
        }

        if (mMqttClient == null) {
            return
        }

        // Subscriptions use QoS 2, exactly-once delivery.
        if (!mMqttClient?.isConnected!!) {
            return
        }

        try {
            if (mMqttClient != null) {
                mMqttClient?.subscribe(topic, 2)
            }
        } catch (e: Exception) {

        }
    }

    fun disconnect() {
        try {
            if (mMqttClient != null) {
                if (mMqttClient?.isConnected!!) {
                    mMqttClient?.disconnect()
                }
                // The client is closed whether or not it was connected; the field keeps pointing
                // at it until initClient assigns a new one.
                mMqttClient?.close()
            }
        } catch (e: Exception) {

        }
    }

    @Throws(MqttException::class)
    fun initClient() {
        // Any previous client is disconnected and closed first, so rebuilding never leaves two
        // clients running.
        disconnect()
        mMqttConnectOptions = MqttConnectOptions().apply {
            isCleanSession = true                                                       // 自动清除session
            connectionTimeout = 10                                                      // 设置连接的超时时间 单位为秒
            keepAliveInterval = 20                                                      // 设置会话心跳时间 单位为秒
            userName = mConfig.userName
            password = mConfig.password.toCharArray()
        }

        // The client ID is "android_" plus the device ID, so every rebuild on one device presents
        // the same ID to the broker.
        mMqttClient = AppMqttClient(mConfig.serverURI,"android_${DeviceUtils.getDeviceId()}", MemoryPersistence())
        mMqttClient!!.setCallback(object : MqttCallback {
            override fun connectionLost(cause: Throwable?) {
                LogUtil.i(TAG, "mqtt connectionLost")
            }

            override fun messageArrived(topic: String?, message: MqttMessage?) {
                message?.let {
                    // Listeners are copied under the lock and called outside it, so a listener may
                    // add or remove listeners during dispatch without blocking other threads.
                    synchronized(listeners) { ArrayList(listeners) }.forEach {
                        // The arrived topic must equal the registered string exactly; a wildcard
                        // key never matches.
                        if (it.first == topic) {
                            it.second.onMessage(String(message.payload))
                        }
                    }
                }
            }

            override fun deliveryComplete(token: IMqttDeliveryToken?) {}
        })
    }

    fun connection() {
        if (mMqttClient == null) {
            return
        }

        // Calling again while already connected does nothing, so repeated calls are harmless.
        if (mMqttClient!!.isConnected) {
            return
        }

        try {
            mMqttClient!!.connect(mMqttConnectOptions, "", object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken) {
                    LogUtil.i(TAG, "mqtt connect onSuccess ")
                    // The default topic is re-subscribed after every successful connect, retries
                    // included.
                    subscribe(mConfig.defaultTopic)
                }

                // Each failure schedules another connection() call, so attempts repeat every 500
                // ms until one succeeds.
                override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
                    LogUtil.i(TAG, "mqtt connect onFailure ")
                    // Retry on the main thread; this callback runs on a thread without a Looper
                    Handler(Looper.getMainLooper()).postDelayed({ connection() }, 500)
                }

            })
        } catch (e: Exception) {
            LogUtil.i(TAG, "mqtt connect  Exception")
        }
    }

    /**
     * @param pubTopic  发送消息的主题
     * @param message   发送消息
     * @param qos       消息质量
     */
    @Throws(MqttException::class)
    fun publish(pubTopic: String?, message: String?, qos: Int) {
        if (mMqttClient == null) {
            return
        }
        val mqttMessage = MqttMessage()
        mqttMessage.qos = qos
        mqttMessage.payload = message?.toByteArray()
        // A null topic object ends publish quietly; otherwise the message goes out with the
        // caller's QoS.
        val topic: MqttTopic = mMqttClient!!.getTopic(pubTopic) ?: return
        topic.publish(mqttMessage)
    }


    companion object {
        private const val TAG = "AppMQTT"

        /**
         * The holder object creates the single instance on first access, and every later call
         * returns that same manager.
         */
        fun getInstance(): AppMqttManager? {
            return SingletonHolder.instance
        }

        object SingletonHolder {
            val instance = AppMqttManager()
        }
    }


}
