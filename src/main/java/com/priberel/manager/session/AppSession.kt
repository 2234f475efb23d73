package com.priberel.manager.session

import com.elmelin.util.common.SPUtils

/**
 * The device the network setup screens last reached: how the phone gets to it (the module's
 * hotspot address and the WLAN, or the host the module answered from after SmartConfig) and the
 * tokens it gave. Kept in the app's settings so that it outlives the screens.
 */
class AppSession private constructor() {
    private var apAddress = get("ap_address")
    private var wifiSsid = get("wifi_ssid")
    private var wifiPassword = get("wifi_password")
    private var token = get("token")
    private var connectWifiName = get("connect_wifi_name")
    private var phoneWifiName = get("phone_wifi_name")
    private var deviceHost = get("device_host")
    private var deviceToken = get("device_token")

    fun setApAddress(value: String) { apAddress = value }
    fun setWifiSsid(value: String?) { wifiSsid = value ?: "" }
    fun setWifiPassword(value: String) { wifiPassword = value }
    fun setToken(value: String) { token = value }

    /** The WLAN the device was set to join. */
    fun getConnectWifiName(): String = connectWifiName
    fun setConnectWifiName(value: String) { connectWifiName = value }
    fun setPhoneWifiName(value: String?) { phoneWifiName = value ?: "" }
    fun setDeviceHost(value: String) { deviceHost = value }
    fun setDeviceToken(value: String) { deviceToken = value }

    fun save() {
        val sp = SPUtils.getInstance()
        sp.put(KEY + "ap_address", apAddress)
        sp.put(KEY + "wifi_ssid", wifiSsid)
        sp.put(KEY + "wifi_password", wifiPassword)
        sp.put(KEY + "token", token)
        sp.put(KEY + "connect_wifi_name", connectWifiName)
        sp.put(KEY + "phone_wifi_name", phoneWifiName)
        sp.put(KEY + "device_host", deviceHost)
        sp.put(KEY + "device_token", deviceToken)
    }

    companion object {
        private const val KEY = "app_session_"
        private var instance: AppSession? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): AppSession {
            if (instance == null) {
                instance = AppSession()
            }
            return instance!!
        }

        private fun get(name: String): String = SPUtils.getInstance().getString(KEY + name, "") ?: ""
    }
}
