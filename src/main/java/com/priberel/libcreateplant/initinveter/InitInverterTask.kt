/*
 * Runs the setup sequence that reads which Wi-Fi communication device is present, logs in to it
 * and passes the resulting account bean to the caller. AsyncTask invokes taskStart first, then the
 * background step calls readWifiInfo, whose callbacks pick one of three chains: V31 login, Winet
 * device-list polling, or an MQTT address write followed by that polling. Every chain ends by
 * invoking either taskSucceed or taskFailed. The retry counters and connectTime are shared fields,
 * so they carry over between attempts on the same instance.
 */
package com.priberel.libcreateplant.initinveter

import android.os.AsyncTask
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.priberel.libbase.constants.MqttConstant
import com.priberel.libcreateplant.utils.CreatePlantRouterUtils
import com.priberel.libhomeplus.R
import com.elmelin.common.PreLoginRequest
import com.elmelin.common.WifiAccountBean
import com.elmelin.common.WifiNearLoginRequest
import com.elmelin.lib.libwifimodbus.WiFiHttpParam
import com.elmelin.lib.libwifimodbus.WiNetConst
import com.elmelin.lib.libwifimodbus.WifiHttpCallBack
import com.elmelin.util.common.HandlerUtils
import com.elmelin.util.common.LogUtil
import com.elmelin.util.common.SPUtils
import com.elmelin.util.common.StringUtils
import com.elmelin.util.http.ErrorNetType
import com.elmelin.util.http.JsonResults
import com.elmelin.util.http.WinetHttpEngine
import com.elmelin.util.i18n.I18nUtil

/**
 * 初始化逆变器的异步任务
 */
class InitInverterTask(private val taskStart: () -> Unit = {}, private val taskSucceed: (bean: WifiAccountBean) -> Unit, private val taskFailed: (type: Int, reason: Int) -> Unit) : AsyncTask<String, Int, String>() {


    // Assigned only in the login success callbacks, right before taskSucceed receives it.
    private lateinit var mAccountBean: WifiAccountBean

    // Counts delayed retries of readWifiInfo; reset to 0 on success and after the last retry.
    var reTryWifiInfoTime = 0

    // Counts delayed retries of writeMqttAddress against MAX_TIMES.
    var reTryWriteAddressTime = 0

    // Retry cap for the MQTT address write: 20 retries 2 seconds apart, so about 40 seconds of
    // retrying before WRITE_ADDRESS_ERROR.
    val MAX_TIMES = 20

    // Retry cap for reading device info: 10 retries 1 second apart, so 11 attempts in all.
    val MAX_CONNECT_TIMES = 10


    val TAG: String = InitInverterTask::class.java.simpleName

    // AsyncTask calls this before doInBackground, so taskStart runs before any request is made.
    override fun onPreExecute() {
        super.onPreExecute()
        taskStart()
        LogUtil.i(TAG, "开始任务---》")
    }

    // Returns as soon as readWifiInfo returns; the outcome reaches the caller only through
    // taskSucceed or taskFailed, never through this return value.
    override fun doInBackground(vararg params: String?): String {
        readWifiInfo()


        return "";
    }

    override fun onCancelled() {
        super.onCancelled()
    }


    /**
     * 读取wifi信息
     */
    fun readWifiInfo() {
        // On success, the detected device type is saved as its enum ordinal and decides which
        // login chain runs next.
        PreLoginRequest().getData(object : PreLoginRequest.CallBack {
            override fun onReadSuccess(device: WiNetConst.COMMUNICATION_DEVICE) {
                reTryWifiInfoTime = 0
                SPUtils.getInstance().put("communication_device_type", device.ordinal)
                // Only logs whether a token is stored, never its value.
                LogUtil.e("token", "readWifiInfo 用户token " + (if (TextUtils.isEmpty(SPUtils.getInstance().getString("token"))) "empty" else "***"))
                when (device) {
                    WiNetConst.COMMUNICATION_DEVICE.WINET_SERIES ->//写入mqtt地址
                    {
                        // Only when CreatePlantRouterUtils.currentType is "winet" is the MQTT
                        // address written before the device login; other types go straight to
                        // connectWiNet.
                        if (TextUtils.equals(CreatePlantRouterUtils.currentType, "winet")) {
                            writeMqttAddress()
                        } else {
                            connectWiNet()
                        }
                    }

                    WiNetConst.COMMUNICATION_DEVICE.V31_SERIES -> connectV31()
                    else ->
                        return
                }

            }

            override fun onReadFail(reason: Int) {
                // Example: when the read keeps failing, retries run with the counter at 0 through
                // 9; the eleventh failure sees 10, which is not below MAX_CONNECT_TIMES, and
                // reports the failure.
                if (reTryWifiInfoTime < MAX_CONNECT_TIMES) {
                    HandlerUtils.postDelayed({
                        reTryWifiInfoTime++
                        readWifiInfo()
                    }, 1000)
                } else {
                    reTryWifiInfoTime = 0
                    // Reason 403 is reported as UNSUPPORT and any other reason as
                    // READ_WIFI_INFO_ERROR; this stage reports device type -1.
                    if(403 == reason){
                        taskFailed(-1, UNSUPPORT)
                    }else{
                        taskFailed(-1, READ_WIFI_INFO_ERROR)
                    }
                    LogUtil.i("InitInverterTask", I18nUtil.getString(R.string.I18N_COMMON_REQUEST_FAILED))

                }
            }
        })
    }

    /**
     * 连接v31
     */
    fun connectV31() {
        // Passes 0 to the same login request that connectWiNet calls with 1.
        WifiNearLoginRequest().getData(0, object :WifiNearLoginRequest.CallBack{
            override fun onReadSuccess(bean: WifiAccountBean) {
                mAccountBean = bean
                taskSucceed(mAccountBean)
                LogUtil.d(TAG, "结束了---》需要初始化吗？" + mAccountBean.isNeedInit)
            }

            override fun onReadFail(reason: Int) {
                // There are no retries here: a single failure reports UNSUPPORT for 403 and
                // READ_WIFI_INFO_ERROR otherwise.
                if(403 == reason){
                    taskFailed(-1, InitInverterTask.UNSUPPORT)
                    LogUtil.i("InitInverterTask", I18nUtil.getString(R.string.I18N_COMMON_UNSUPPORT_DEVICE_TYPE))

                }else{
                    LogUtil.i("InitInverterTask", I18nUtil.getString(R.string.I18N_COMMON_REQUEST_FAILED))

                    taskFailed(-1, READ_WIFI_INFO_ERROR)
                }
            }
        })
    }

    /**
     * 写入MQTTT地址
     */
    fun writeMqttAddress() {
        val params = HashMap<String, String>()
        // The URL is sent both as the post target and as an entry in the parameter map.
        params["url"] = WiFiHttpParam.getHost() + "/transmit/update"
        params["lang"] = WiFiHttpParam.LANG
        // The broker domain, port and public key come from the MqttConstant singleton, so they
        // must be set before this runs.
        params["ip"] = MqttConstant.getInstance().mqttDomainName
        params["port"] = MqttConstant.getInstance().mqttDomainPort
        params["public_key"] = MqttConstant.getInstance().mqttPublicKey
        params["name"] = "sg_cloud"
        val token = SPUtils.getInstance().getString("token")
        params["token"] = token
        LogUtil.e("token", "initData 用户token " + (if (TextUtils.isEmpty(token)) "empty" else "***"))


        WinetHttpEngine.getInstance().post(params["url"], params, object : WifiHttpCallBack<String?>() {
            override fun onSuccess(jsonResult: JsonResults<String?>?) {
                // The Winet login starts only after the address write succeeds.
                connectWiNet()
            }

            override fun onError(type: ErrorNetType?) {
                if (reTryWriteAddressTime < MAX_TIMES) {
                    HandlerUtils.postDelayed({
                        reTryWriteAddressTime++
                        writeMqttAddress()

                    }, 2000)
                } else {
                    reTryWriteAddressTime = 0
                    // A failure at this stage reports the WINET_SERIES ordinal as its type, which
                    // lets the caller tell it apart from the -1 failures of the read stage.
                    taskFailed(WiNetConst.COMMUNICATION_DEVICE.WINET_SERIES.ordinal, WRITE_ADDRESS_ERROR)
                }
            }

            override fun onFinish() {
            }
        })

    }


    // Counts re-posts of the device-list request and is not reset in this class. The list
    // therefore has to appear within the calls made while it is 0 through 29. A list that first
    // arrives on the call made with it at 30 still ends in LOGIN_ERROR.
    var connectTime = 0

    /**
     * 连接Winet
     */
    fun connectWiNet() {
        val params = WiFiHttpParam.getDeviceList()
        // Device list is polled by re-posting on success until its "list" is non-empty; the loop
        // stops once connectTime reaches 30 (30 extra calls after the first). A non-OK status
        // reports a login failure, and an empty result_data re-posts under the same limit.
        WinetHttpEngine.getInstance().post(params!!["url"].toString(), params, object : WifiHttpCallBack<JSONObject>() {
            override fun onSuccess(jsonResult: JsonResults<JSONObject>) {
                // A non-OK status fails at once without any retry.
                if (!jsonResult.isStatusOk()) {
                    taskFailed(WiNetConst.COMMUNICATION_DEVICE.WINET_SERIES.ordinal, LOGIN_ERROR)
                    return
                }
                val data = jsonResult.getResult_data()
                if (data.size <= 0) {
                    if (connectTime >= 30) {
                        taskFailed(WiNetConst.COMMUNICATION_DEVICE.WINET_SERIES.ordinal, LOGIN_ERROR)
                        return
                    }
                    connectTime++
                    connectWiNet()
                    return
                }
                val array = data.getJSONArray("list")
                if (array.size <= 0 && connectTime < 30) {
                    connectTime++
                    connectWiNet()
                    return
                }
                if (connectTime >= 30) {
                    taskFailed(WiNetConst.COMMUNICATION_DEVICE.WINET_SERIES.ordinal, LOGIN_ERROR)
                    return
                }
                // Only the first device in the list is used.
                val obj = array.getJSONObject(0)
                val devSN = obj.getString("dev_sn")
                // A null dev_sn is treated as empty, so the empty check below also covers it.
                val json = devSN?.lowercase() ?: ""
                if (StringUtils.isEmpty(json)) {
                    obj.put("dev_sn", "")
                }
                // Saves the chosen device as JSON text for later readers of
                // "inverter_under_winet".
                SPUtils.getInstance().put("inverter_under_winet", obj.toJSONString())
                WifiNearLoginRequest().getData(1, object : WifiNearLoginRequest.CallBack {
                    override fun onReadSuccess(bean: WifiAccountBean) {
                        mAccountBean = bean
                        taskSucceed(mAccountBean)
                        LogUtil.d(TAG, "结束了---》需要初始化吗？" + mAccountBean.isNeedInit)
                    }

                    override fun onReadFail(reason: Int) {
                        taskFailed(WiNetConst.COMMUNICATION_DEVICE.WINET_SERIES.ordinal, LOGIN_ERROR)
                    }
                })

            }

            override fun onError(type: ErrorNetType) {
                // Network errors fail at once; only empty results are polled again.
                taskFailed(WiNetConst.COMMUNICATION_DEVICE.WINET_SERIES.ordinal, LOGIN_ERROR)
            }

            override fun onFinish() {
            }


        })
    }

    // Second argument codes of taskFailed; the first argument is -1 for the read and V31 stages
    // and the WINET_SERIES ordinal for the Winet stages.
    companion object {
        val WRITE_ADDRESS_ERROR = 0// 添加地址错误
        val LOGIN_ERROR = 1//登录逆变器错误
        val READ_WIFI_INFO_ERROR = 2//读取信息错误
        val UNSUPPORT = 3//不支持此逆变器
    }

}
