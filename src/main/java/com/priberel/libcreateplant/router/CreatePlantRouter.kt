package com.priberel.libcreateplant.router

import android.app.Activity

import com.alibaba.android.arouter.launcher.ARouter
import com.priberel.libcreateplant.wifi.CreatePlantParam
import com.elmelin.util.common.SPUtils

/**
 * Where a scanned or typed SN leads: by the device type and the entry the scan was opened from
 * ("from": 1 create plant, 3 straight to the module's WLAN, 5 the More menu's WLAN setup). The
 * entry is kept as `wlanconfig_from`, which the WLAN screens read back.
 */
object CreatePlantRouter {
    /** The router itself, for callers that reach it as a field. */
    @JvmField
    val router: CreatePlantRouter = this

    private const val CREATE_PLANT = 1
    private const val DIREACT_LOGIN_WLAN = 3

    /** Set while a route is taken, so a second scan of the same label opens nothing; CreatePlantStopper clears it. */
    @Volatile
    internal var routing = false

    /** How the device reaches the cloud ("winet", ...), as the scan found it. */
    var accessType: String = ""
        private set

    fun setFromType(from: Int) {
        SPUtils.getInstance().put("wlanconfig_from", from)
    }

    fun setFrom(from: Int) = setFromType(from)

    /** The More menu's WLAN entry: the scan opened from it carries this entry. */
    fun navigate(from: Int) = setFromType(from)

    fun setAccessType(type: String) {
        accessType = type
    }

    fun routeToPage(activity: Activity, from: Int, deviceType: String, sn: String, isInput: Boolean, accessChannel: String) {
        if (routing) {
            return
        }
        val path = when (deviceType) {
            "wifi" -> "/app/WiFiSetActivity"
            "winet" -> when (from) {
                CREATE_PLANT -> "/app/SelectAccessTypeActivity"
                DIREACT_LOGIN_WLAN -> "/app/WiFiSetToSGActivity"
                else -> "/app/SmartConfigActivity"
            }
            "other" -> if (CREATE_PLANT == from) {
                if (isInput) "/createplant/SelectSetActivity" else "/createplant/PlantInfoTableActivity"
            } else "/app/SelectWifiTypeActivity"
            "un_support" -> "/createplant/SelectSetActivity"
            else -> return
        }
        routing = true
        CreatePlantParam.getInstance().currentDeviceType = deviceType
        ARouter.getInstance().build(path)
            .withString("sn", sn)
            .withString("accessChannel", accessChannel)
            .withInt("from", from)
            .navigation(activity)
    }

    /**
     * Goes on with plant creation for a module that is already on the site's network: to the
     * inverter's initialisation when it still needs one, else to the plant's form.
     */
    fun routeToCreatePlant(activity: Activity, needUpdate: Boolean, needInit: Boolean, sn: String?, ip: String?, ssid: String?) {
        routing = true
        ARouter.getInstance().build(if (needInit) "/createplant/InitInverterActivity" else "/createplant/PlantInfoTableActivity")
            .withString("sn", sn ?: CreatePlantParam.getInstance().currentSN)
            .withString("ip", ip)
            .withString("ssid", ssid)
            .withBoolean("need_update", needUpdate)
            .navigation(activity)
    }
}
