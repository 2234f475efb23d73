/*
 * Routes the plant-creation flow with ARouter. scancodeRouter picks a screen from the scanned
 * device's wifi type and the caller's entry point, then records that type in the shared
 * CreatePlantParam singleton. toNextStep later reads the same stored type through currentType to
 * choose the next screen, or shows an update dialog instead. The WLAN config entry module is kept
 * in SPUtils under one key, so it outlasts any single screen.
 */
package com.priberel.libcreateplant.utils

import android.app.Activity

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.priberel.libcreateplant.wifi.CreatePlantParam
import com.elmelin.common.WifiAccountBean
import com.elmelin.config.CheckUpdateModel
import com.elmelin.config.bean.UpdateCheckCallBackBean
import com.elmelin.lib.libwifimodbus.WiFiHttpParam
import com.elmelin.util.common.SPUtils
import com.elmelin.widget.ExDialog

object  CreatePlantRouterUtils {
    /**
     * Time in milliseconds of the last call scancodeRouter accepted. It is volatile and read
     * inside a synchronized method, so the one-second check holds across threads.
     */
    @Volatile
    var currentTime = 0L

    // Ignores repeated calls within one second
    @Synchronized
    fun scancodeRouter(context: Activity, from: Int, wifiType:String, sn:String ,isInput:Boolean){
        val currentT = System.currentTimeMillis()
        // Rejected calls do not move currentTime, so the window counts from the last accepted
        // call; for example, calls at 5000 and then 5600 ms leave the second one ignored.
        if (currentT - currentTime<1000){
            return
        }
        currentTime = System.currentTimeMillis()
        // A wifiType outside these four does nothing, but it has already reset currentTime and so
        // still blocks the next second.
        when (wifiType) {
            "wifi" -> {
                ARouter.getInstance().build("/app/WiFiSetActivity")
                    .withString("sn", sn)
                    .navigation()
                CreatePlantParam.getInstance().currentDeviceType = "wifi"

            }
            "winet" -> {
                // For example, from = 1 opens SelectAccessTypeActivity, from = 3 opens
                // WiFiSetToSGActivity, and any other value, SCAN_CODE included, opens
                // SmartConfigActivity.
                val routerUrl = if (CREATE_PLANT == from) {
                    "/app/SelectAccessTypeActivity"
                } else if (DIREACT_LOGIN_WLAN == from){
                    "/app/WiFiSetToSGActivity"
                }else{
                    "/app/SmartConfigActivity"
                }
                ARouter.getInstance().build(routerUrl)
                    .withString("sn", sn)
                    .navigation()
                CreatePlantParam.getInstance().currentDeviceType = "winet"
            }
            "other" -> {
                // isInput matters only when from is CREATE_PLANT; every other entry point goes to
                // the wifi type selection screen.
                val   routerUrl =if (CREATE_PLANT == from){
                    if (isInput) "/createplant/SelectSetActivity" else "/createplant/PlantInfoTableActivity"
                } else{
                    "/app/SelectWifiTypeActivity"
                }
                ARouter.getInstance().build(routerUrl)
                    .withString("sn", sn)
                    .navigation()
                CreatePlantParam.getInstance().currentDeviceType = "other"
            }
            "un_support" -> {
                ARouter.getInstance().build("/createplant/SelectSetActivity")
                    .withString("sn", sn)
                    .navigation()
                CreatePlantParam.getInstance().currentDeviceType = "un_support"
            }
        }
    }
    /**
     * Holds no state of its own: both reading and writing pass straight to CreatePlantParam.
     */
    var currentType :String
    get() { return CreatePlantParam.getInstance().currentDeviceType}
    set(value) {
        CreatePlantParam.getInstance().currentDeviceType = value
    }


    const val CREATE_PLANT = 1
    const val SCAN_CODE = 2
    const val DIREACT_LOGIN_WLAN = 3    //自动登入WIFI
    /**
     * SELECT_TYPE and LOGIN_WLAN_CONFIG share the value 4, so a stored 4 matches either of them.
     */
    const val SELECT_TYPE = 4     //选择Wlan设备类型后登入
    const val LOGIN_WLAN_CONFIG= 4   //主动登入到WLAN信息配置界面
    const val MORE_WLAN_CONFIG= 5   //一个wifi下多个设备信息配置
    const val OTHER = "other"
    const val WIFI = "wifi"
    const val WINET = "winet"
    const val UN_SUPPORT = "un_support"//未知设备


    const val APP = 0

    /**
     * Returns -1 when no module has been saved yet.
     */
    fun getWlanConfigFromModule(): Int {
       return SPUtils.getInstance().getInt("wlanconfig_from",-1)
    }

    /** The same stored module, for the callers that read it as a property. */
    val wlanConfigFromModule: Int
        /**
         * The JvmName keeps this getter from clashing on the JVM with the getWlanConfigFromModule
         * function of the same name.
         */
        @JvmName("wlanConfigFromModuleValue") get() = getWlanConfigFromModule()

    fun setWlanConfigFrom(module: Int) {
        SPUtils.getInstance().put("wlanconfig_from", module)
    }

    /**
     * Returns the update dialog only when update is true; on every other path it navigates and
     * returns null.
     */
    fun toNextStep(
        context:FragmentActivity ,
        update:Boolean,
        needInit:Boolean ,
        updateCheckCallBackBean: UpdateCheckCallBackBean?,
        it:WifiAccountBean ? ):ExDialog?{
        if (update) {
             return CheckUpdateModel().showUpdateDialog(context, updateCheckCallBackBean, it)
        } else {
            if (needInit) {
                // The WifiAccountBean is passed as "bean" even when it is null.
                ARouter.getInstance().build("/createplant/InitInverterActivity")
                    .withSerializable("bean", it)
                    .navigation(context)
            } else {
                val currentType =currentType
                val currentHost = WiFiHttpParam.getHost()
                when{
                    WIFI == currentType->   {
                        ARouter.getInstance().build("/createplant/WiFiSetToInternetActivity")
                            .navigation(context)
                    }
                    WINET == currentType -> {
                        val host = "https://203.0.113.1"
                        // Only an exact string match with the current Wi-Fi HTTP host leads to
                        // internet setup; any other host goes to the plant info table.
                        if (host == currentHost){
                            ARouter.getInstance().build("/createplant/WiFiSetToInternetActivity")
                                .navigation(context)
                        }else{
                            ARouter.getInstance().build("/createplant/PlantInfoTableActivity")
                                .navigation(context)
                        }
                    }else ->{
                        // Covers "other", "un_support" and any unknown or empty type.
                        ARouter.getInstance().build("/createplant/PlantInfoTableActivity")
                            .navigation(context)
                    }
                }
            }
        }
        return null
    }
}
