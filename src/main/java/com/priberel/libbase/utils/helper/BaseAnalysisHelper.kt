/*
 * Sends named analytics events and timed tracks through the DataAnalysisUtils singleton. Each
 * method builds an optional JSONObject of properties, then passes it with an event name to either
 * event or timeTrack. Any JSONException is caught and printed, so a failed call never reaches the
 * caller. One shared instance is reached through getInstance, and the helper keeps no state of its
 * own.
 */
package com.priberel.libbase.utils.helper

import android.text.TextUtils
import com.priberel.libbase.utils.DataAnalysisUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * The constructor is private, so the only way to get an instance is through getInstance.
 */
class BaseAnalysisHelper private constructor() {

    /**
     * 点击取消时
     *
     * @param title
     */
    fun createPlantCancel(title: String) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("Title", title)
            // The cancel event is sent first, and only then is the CreatePlant timing closed with
            // the cancel status. Both calls sit in one try, so if put throws, neither is sent.
            DataAnalysisUtils.getInstance().event("CreatePlant-Cancel", jsonObject)
            createPlantTimeConsuming("取消")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * 点击取消或者创建成功时统计耗时
     *
     * @param status (成功)(取消) (失败)
     */
    fun createPlantTimeConsuming(status: String = "") {
        val jsonObject = JSONObject()
        try {
            // An empty status sends null properties rather than an empty object. For example,
            // createPlantTimeConsuming() with its default "" calls timeTrack with null, while "成功"
            // sends {"Status":"成功"}.
            if (!TextUtils.isEmpty(status)) {
                jsonObject.put("Status", status)
                DataAnalysisUtils.getInstance().timeTrack("CreatePlant-TimeConsuming", jsonObject)
            } else {
                DataAnalysisUtils.getInstance().timeTrack("CreatePlant-TimeConsuming", null)
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * NewlyIncreased - 扫码页 点击手动输入时
     */
    fun scanQRCodeEnterManually() {
        try {
            DataAnalysisUtils.getInstance().event("ScanQRCode-EnterManually")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * LocalForceUpdate  -近端强制更新
     *
     * @param belong      扫码updateKey所属平台
     * @param time         耗时
     * @param deviceType  (手机)
     * @param status      (LiFi)(BRW)          RW扫码的类型
     */
    fun localForceUpdate(belong: String, time: String, deviceType: String, status: String) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("Belong", belong)
            // The property key is spelled "Timeconsuming", and time is sent as the caller's string
            // without any parsing.
            jsonObject.put("Timeconsuming", time)
            jsonObject.put("DeviceType", deviceType)
            jsonObject.put("Status", status)
            DataAnalysisUtils.getInstance().event("LocalForceUpdate", jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }


    /**
     * WLANConfigure-WLAN配置
     */
    /**
     * WLAN登录页 点击扫码登录时 开始统计耗时 成功登录时统计耗时
     *
     * @param operation（开始扫码登录）（成功登录）
     * @param belong（自动登录结果）（心跳数量）
     * @param status（成功）（失败）
     */
    fun WLANConfigure(
        operation: String = "",
        belong: String = "",
        status: String = ""
    ) {
        try {
            val jsonObject = JSONObject()
            // Properties are dropped only when belong and status are both empty. If either one is
            // set, both keys are written, and the empty one goes out as "". Here operation is the
            // tracked event name itself, not a property.
            if (TextUtils.isEmpty(belong) && TextUtils.isEmpty(status)) {
                DataAnalysisUtils.getInstance().timeTrack(operation, null)
            } else {
                jsonObject.put("Belong", belong)
                jsonObject.put("Status", status)
                DataAnalysisUtils.getInstance().timeTrack(operation, jsonObject)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * login-登录
     */
    fun enterLogin() {
        try {
            DataAnalysisUtils.getInstance().event("Login")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * NewlyIncreased - 点击取消时
     */
    fun deviceInfoCancel() {
        try {
            DataAnalysisUtils.getInstance().event("DeviceInfo-Cancel")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * 切换Tabbar时
     *
     * @param info （设备信息）（实时数据）（累计数据）（发电指数）（参数设置）（故障处理）
     */
    fun deviceInfoTabBar(info: String) {
        try {
            val jsonObject = JSONObject()
            // The chosen tab label is sent under the key "Selector", as given by the caller.
            jsonObject.put("Selector", info)
            DataAnalysisUtils.getInstance().event("DeviceInfo-TabBar", jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * NewlyIncreased - 点击故障处理Cell时
     */
    fun deviceInfoRepair() {
        try {
            DataAnalysisUtils.getInstance().event("DeviceInfo-Repair")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * NewlyIncreased - 点击 参数设置 Cell时
     */
    fun deviceInfoSetParameter() {
        try {
            DataAnalysisUtils.getInstance().event("DeviceInfo-SetParameter")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    companion object {

        /**
         * This always returns the single instance held by Instance, which is created the first
         * time it is accessed.
         */
        fun getInstance(): BaseAnalysisHelper = Instance.instance
    }

    private object Instance {
        /**
         * This is a var, so whatever it is assigned to is what getInstance returns from then on.
         */
        var instance = BaseAnalysisHelper()
    }
}
