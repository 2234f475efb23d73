package com.priberel.manager.ui.tools.wifi.net

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.priberel.manager.ui.tools.wifi.bean.WifiListItemBean
import com.elmelin.lib.libwifimodbus.WiFiHttpParam
import com.elmelin.lib.libwifimodbus.WifiHttpCallBack
import com.elmelin.util.http.ErrorNetType
import com.elmelin.util.http.JsonResults
import com.elmelin.util.http.WinetHttpEngine

/**
 * The home-network calls of a `wifi` module, made through its access point (the module's JSON API at
 * [WiFiHttpParam.getHost]): sign in for a token, let the module scan the networks it sees, and join
 * one of them.
 */
class WifiNetRequestTask {

    interface WifiNetRequstCallback {
        fun onConnectSuccess()
        fun onConnectFailed()
        /** The phone lost the module's access point before the module answered. */
        fun onConnectBroken()
        /** isNewWifi: the module has joined no network yet; isCanNext: it is on one now. */
        fun onScanSuccess(wifiSsidDataList: MutableList<WifiListItemBean>?, isNewWifi: Boolean, isCanNext: Boolean)
        fun onScanFailed()
    }

    private var mCallback: WifiNetRequstCallback? = null
    private var mToken = ""

    fun setOnWifiNetRequestCallback(callback: WifiNetRequstCallback) {
        mCallback = callback
    }

    /** Scans the networks around the module; the one it is on comes marked as selected. */
    fun getWifiNetStatus() {
        withToken({ mCallback?.onScanFailed() }) {
            post("/wifi/updateStaEnable", hashMapOf("sta_enable" to "1"), { mCallback?.onScanFailed() }) {
                post("/wifi/updateStaScan", hashMapOf("sta_scan" to "1"), { mCallback?.onScanFailed() }) {
                    post("/wifi_sta/list", HashMap(), { mCallback?.onScanFailed() }) { data -> onList(data) }
                }
            }
        }
    }

    /**
     * Gives the module the home network and its password (empty for an open network; a module that
     * has no network yet takes it the same way).
     */
    fun tryConnectHomeNetwork(isNewWifi: Boolean, ssid: String, password: String) {
        val failed: (ErrorNetType) -> Unit = {
            if (it == ErrorNetType.NET_ERROR) mCallback?.onConnectBroken() else mCallback?.onConnectFailed()
        }
        withToken({ mCallback?.onConnectBroken() }) {
            post("/wifi/updateSTA", hashMapOf("ssid" to ssid, "passwd" to password), failed) {
                mCallback?.onConnectSuccess()
            }
        }
    }

    private fun onList(data: JSONObject) {
        val current = data.getString("curr_ssid") ?: ""
        val list = ArrayList<WifiListItemBean>()
        (data["list"] as? JSONArray)?.forEach {
            val item = it as JSONObject
            list.add(WifiListItemBean(item.getString("ssid"), item.getString("signal"), item.getString("secury"),
                current.isNotEmpty() && current == item.getString("ssid")))
        }
        mCallback?.onScanSuccess(list, current.isEmpty(), current.isNotEmpty())
    }

    private fun withToken(failed: () -> Unit, next: () -> Unit) {
        if (mToken.isNotEmpty()) {
            next()
            return
        }
        val params = hashMapOf("service" to "connect", "token" to "")
        post("/user/connect", params, { failed() }) { data ->
            mToken = data.getString("token") ?: ""
            next()
        }
    }

    private fun post(path: String, params: HashMap<String, String>, failed: (ErrorNetType) -> Unit, success: (JSONObject) -> Unit) {
        if (path != "/user/connect") {
            params["token"] = mToken
            params["lang"] = WiFiHttpParam.LANG
        }
        WinetHttpEngine.getInstance().post(WiFiHttpParam.getHost() + path, params, object : WifiHttpCallBack<JSONObject>() {
            override fun onSuccess(response: JsonResults<JSONObject>) {
                success(response.result_data ?: JSONObject())
            }

            override fun onError(errorNetType: ErrorNetType) {
                // A refused token is asked for again on the next call.
                mToken = ""
                failed(errorNetType)
            }

            override fun onFinish() {
            }
        })
    }
}
