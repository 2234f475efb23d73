/*
 * Keeps per-second MQTT data subscriptions for the robot loggers in a device list and applies the
 * incoming readings to that list's view models. subscribeWithRobotSnList reduces the machines to
 * distinct active logger SNs. subscribeAll drops topics for SNs no longer listed and asks
 * subscribe to check each new SN for device types "32" and "40". When the HTTP check reports both
 * the support flag and the switch as "1", realSubscribe requests a topic, records it in
 * LOGGER_SN_SECOND_DATA_CONNECTED and attaches the shared mqttListener. That listener parses each
 * payload into a RealTimeDataBean for the caller, who can pass it to handleDynamicSecondData or
 * handleMachineInfoGroup. Both of those rely on the topic map and on keys built by
 * convertDynamicList2Map.
 */
package com.priberel.librobot.utils

import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.priberel.libbase.bean.RealTimeDataBean
import com.priberel.libbase.mqtt.BusinessMQTTManager
import com.priberel.libbase.mqtt.MQTTConnectManager
import com.priberel.libbase.mqtt.api.DataSubscribeBean
import com.priberel.libbase.net.HttpGlobalHandlerCallback
import com.priberel.libbase.net.HttpRequest
import com.priberel.libbase.utils.UnitConversionUtils
import com.priberel.librobot.bean.DynamicViewBean
import com.priberel.librobot.bean.InfoGroupBean
import com.elmelin.util.common.ListUtils
import com.elmelin.util.http.JsonResults

class RobotSecondDataUtil(private var listener: RobotMqttListener?) {

    interface RobotMqttListener {
        fun onDataReceived(data: RealTimeDataBean)
    }

    /**
     * Maps each MQTT topic to its logger SN. One SN can own several topics, so the SN checks use
     * containsValue.
     */
    private val LOGGER_SN_SECOND_DATA_CONNECTED: MutableMap<String, String> = HashMap()
    private val gson = Gson()

    /**
     * Machines with machineState 0 and blank SNs are skipped, and duplicates collapse. For
     * example, [A(state 1), A(state 2), B(state 0)] becomes [A].
     */
    fun subscribeWithRobotSnList(robotSnList: List<DynamicViewBean.MachineInner>) {
        if (ListUtils.isEmpty(robotSnList)) return

        val finalList: ArrayList<String> = ArrayList()

        robotSnList.forEach {
            if (it.machineState != 0) {
                if (!TextUtils.isEmpty(it.robot_logger_sn) && !finalList.contains(it.robot_logger_sn)) {
                    finalList.add(it.robot_logger_sn)
                }
            }
        }

        subscribeAll(finalList)
    }

    private fun subscribeAll(snList: ArrayList<String>) {
        // An empty list returns before the cleanup, so it leaves every current subscription in
        // place instead of clearing them.
        if (ListUtils.isEmpty(snList)) return
        /**做反选，找出已经连接的列表中需要被清除的连接*/
        val removeIt = LOGGER_SN_SECOND_DATA_CONNECTED.iterator()
        while (removeIt.hasNext()) {
            val item = removeIt.next()
            if (!snList.contains(item.value)) {
                removeIt.remove()
                // The listener is detached per topic, so every topic of a dropped SN is released.
                BusinessMQTTManager.getInstance().removeListener(item.key, mqttListener)
            }
        }

        /**再去找找现在提交的列表中有没有已经在连接的列表中的*/
        val listIt = snList.iterator()
        while (listIt.hasNext()) {
            // Removing through the iterator lets the loop edit snList while walking it. What
            // remains is only the SNs with no recorded topic.
            if (LOGGER_SN_SECOND_DATA_CONNECTED.containsValue(listIt.next())) {
                listIt.remove()
            }
        }

        snList.forEach {
            // Each SN is checked twice, once per device type, with an empty device code.
            subscribe(it, "", "32")
            subscribe(it, "", "40")
        }
    }

    fun subscribe(sn: String, device_code: String, device_type: String) {
        HttpRequest.checkSnSecondLevel(sn, "", object : HttpGlobalHandlerCallback<JSONObject?>() {
            override fun onSuccess(jsonResult: JsonResults<JSONObject?>) {
                // The callback is asynchronous, so the topic map may have changed since subscribe
                // was called.
                if (jsonResult.isStatusAndDataOk) {
                    if (("1" == jsonResult.result_data?.getString("is_support_second_level"))
                        && "1" == jsonResult.result_data?.getString("second_level_switch")
                    ) {
                        // Skips the subscription when any topic is already recorded for this SN,
                        // whichever device type produced it.
                        if (LOGGER_SN_SECOND_DATA_CONNECTED.containsValue(sn)) return
                        realSubscribe(sn, device_code, device_type)
                    }
                }
            }
        })
    }

    private fun realSubscribe(sn: String, device_code: String, device_type: String) {
        val map = HttpRequest.getCommonParamMap()
        map["sn"] = sn
        map["device_code"] = device_code
        map["device_type"] = device_type
        BusinessMQTTManager.getInstance()
            .subscribe(map, object : HttpGlobalHandlerCallback<DataSubscribeBean>() {
                override fun onSuccess(jsonResult: JsonResults<DataSubscribeBean>) {
                    // Any response other than code "1" with a non-empty topic records nothing, so
                    // a later subscribeAll will try this SN again.
                    if (jsonResult.isStatusAndDataOk) {
                        if (("1" == jsonResult.result_data.code)) {
                            val topic = jsonResult.result_data.topic
                            if (TextUtils.isEmpty(topic)) {
                                return
                            }
                            // Every topic for an SN is recorded, so unSubscribe removes all of them.
                            LOGGER_SN_SECOND_DATA_CONNECTED[topic] = sn
                            BusinessMQTTManager.getInstance().addListener(topic, mqttListener)
                        }
                    }
                }
            })
    }

    fun unSubscribe(topic: String?) {
        // Removes every topic that shares the given topic's SN, not only the given one. With t1→A,
        // t2→A and t3→B, unSubscribe(t1) removes t1 and t2. An unknown or null topic changes
        // nothing.
        if (LOGGER_SN_SECOND_DATA_CONNECTED.containsKey(topic)) {
            val value = LOGGER_SN_SECOND_DATA_CONNECTED[topic]
            val iterator = LOGGER_SN_SECOND_DATA_CONNECTED.iterator()
            while (iterator.hasNext()) {
                val item: MutableMap.MutableEntry<String, String> = iterator.next()
                if (TextUtils.equals(value, item.value)) {
                    BusinessMQTTManager.getInstance().removeListener(item.key, mqttListener)
                    iterator.remove()
                }
            }
        }
    }

    fun unSubscribe() {
        if (LOGGER_SN_SECOND_DATA_CONNECTED.size > 0) {
            val iterator = LOGGER_SN_SECOND_DATA_CONNECTED.iterator()
            while (iterator.hasNext()) {
                val item: MutableMap.MutableEntry<String, String> = iterator.next()
                // Entries are removed through the iterator, which avoids a
                // ConcurrentModificationException while clearing the map.
                BusinessMQTTManager.getInstance().removeListener(item.key, mqttListener)
                iterator.remove()
            }
        }
    }

    /**
     * One listener object serves every topic, so addListener and removeListener must receive this
     * same instance to pair up.
     */
    private val mqttListener: MQTTConnectManager.MQTTListener = object : MQTTConnectManager.MQTTListener {
        override fun onDataReceived(s: String?) {
            Log.e("mqtt", s.toString())
            if (s == null) return
            // Null payloads and null parse results are dropped. initDataFormat runs before the
            // bean reaches the outer listener.
            val rsdm: RealTimeDataBean? = gson.fromJson(s, RealTimeDataBean::class.java)
            if (rsdm == null) return
            rsdm.initDataFormat()
            listener?.onDataReceived(rsdm)
        }
    }

    fun handleDynamicSecondData(rsdm: RealTimeDataBean?, map: Map<String, DynamicViewBean.MachineInner>) {
        if (null != rsdm) {
            if (null != rsdm.dataList) {
                for (dataListBean: RealTimeDataBean.DataListBean? in rsdm.dataList) {

                    // The lookup key is the SN and devCode joined by "_", the same form
                    // convertDynamicList2Map builds, so readings for a shuttle land on its parent
                    // machine.
                    val inner = map[rsdm.sn + "_" + dataListBean?.devCode]
                    if (null == inner) {
                        continue
                    }
                    if (null != dataListBean && null != dataListBean.data) {
                        for (iBean: RealTimeDataBean.DataListBean.DataBean? in dataListBean.data) {
                            // A null bean or null id skips to the next reading. Ids outside the
                            // listed ones are ignored.
                            when (iBean?.id ?: continue) {
                                "39002" -> {
                                    inner.points.sweepBlock = iBean.`val`
                                }

                                "39004" -> {
                                    inner.points.sweepState = try {
                                        // Any value above zero becomes "1", while zero, negative
                                        // or unparseable values become "0". For example, "2.5"
                                        // gives "1" and "abc" gives "0".
                                        if (iBean.`val`.toFloat() > 0) "1" else "0"
                                    } catch (e: Exception) {
                                        "0"
                                    }
                                }

                                "39006" -> {
                                    inner.points.direction = iBean.`val`
                                }

                                "46002" -> {
                                    inner.shuttle_info.points.currentPosition = iBean.`val`
                                }

                                "46004" -> {
                                    inner.shuttle_info.points.switchStatus = iBean.`val`
                                }

                                "46005" -> {
                                    inner.shuttle_info.points.sweepState = try {
                                        if (iBean.`val`.toFloat() > 0) "1" else "0"
                                    } catch (e: Exception) {
                                        "0"
                                    }
                                }

                                "46006" -> {
                                    inner.shuttle_info.points.direction = iBean.`val`
                                }
                            }
                        }
                    }
                    // handleData runs once per matched data entry, even when none of its ids
                    // matched a case.
                    inner.handleData()
                }
            }
        }
    }

    fun convertDynamicList2Map(dynamicList: List<DynamicViewBean.MachineInner>?):Map<String, DynamicViewBean.MachineInner>{
        val map = HashMap<String, DynamicViewBean.MachineInner>()
        dynamicList?.forEach {
            // A machine with a shuttle is stored under two keys pointing to the same object. For
            // example, logger "L1" with device "R1" and shuttle "S1" gives "L1_R1" and "L1_S1". A
            // later machine with the same key replaces an earlier one.
            map[it.robot_logger_sn + "_" + it.deviceCode] = it
            if (it.haveShuttle()){
                map[it.robot_logger_sn + "_" + it.shuttle_info.deviceCode] = it
            }
        }
        return map
    }

    fun handleMachineInfoGroup(rsdm: RealTimeDataBean, list: MutableList<InfoGroupBean>?) {
        if (ListUtils.isEmpty(list) || ListUtils.isEmpty(rsdm.dataList)) return
        list!!.forEach {

            val value = rsdm.hashMap[it.point_id] as String?
            val topic = LOGGER_SN_SECOND_DATA_CONNECTED.entries.firstOrNull { e ->
                TextUtils.equals(e.value, rsdm.sn) && null != BusinessMQTTManager.getInstance()
                    .getDataSubscribeBean(e.key)?.getPointBean(it.point_id)
            }?.key
            val dataSubscribeBean = BusinessMQTTManager.getInstance()
                .getDataSubscribeBean(topic)
            if (null != dataSubscribeBean && !TextUtils.isEmpty(value)) {
                val subscribeVo = dataSubscribeBean.getPointBean(it.point_id)
                if (null != subscribeVo) {
                    val me = UnitConversionUtils.formatValue(
                        value,
                        subscribeVo.point_data_unit,
                        subscribeVo.valid_size,
                        true
                    )
                    // formatValue's result is split on "@" into value and unit. With fewer than
                    // two parts, the item keeps its old value and unit.
                    val split = me.split("@")
                    if (split.size >= 2) {
                        it.value = split[0]
                        it.unit = split[1]
                    }
                }
            }
        }
    }
}
