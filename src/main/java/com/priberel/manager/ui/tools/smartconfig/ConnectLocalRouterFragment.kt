/*
 * Shows a smart-config step, hosted by SmartConfigActivity, that tells whether the phone is on a
 * Wi-Fi network and whether a device answers on it. From the second resume onward, onResume reads
 * the SSID and calls setConnectedUi, which either shows the hint text or shows the connected panel
 * and starts two IO coroutines: a token request to the device and a ping to the server. A device
 * token sets the shared connected flag through saveToken, and disconnect clears it. onNextClick
 * reads that flag to choose between sending the parent to page 1 and opening
 * WifiSGToInternetActivity.
 */
package com.priberel.manager.ui.tools.smartconfig

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.priberel.libbase.BaseApplication
import com.priberel.libbase.constants.URLConstant
import com.priberel.libbase.net.HttpExecute
import com.priberel.libcreateplant.util.SpannableNoteHelper
import com.priberel.manager.R
import com.priberel.manager.ui.tools.apconfig.WifiSGToInternetActivity
import com.elmelin.lib.libwifimodbus.WiFiHttpParam
import com.elmelin.util.common.LogUtil
import com.elmelin.util.common.PreferenceHelper
import com.elmelin.util.common.WifiNameHelper
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.util.http.HttpRequestManager
import com.elmelin.widget.BaseButton

import java.net.HttpURLConnection
import java.net.URL
import java.util.HashMap
import java.util.LinkedHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConnectLocalRouterFragment : Fragment() {

    /**
     * Assigned in onAttach, or in setConnectedUi if that runs before attach; the cast throws
     * ClassCastException if the host is any other activity.
     */
    private lateinit var mParentActivity: SmartConfigActivity

    /**
     * Lets onResume skip the Wi-Fi check on the first resume only, so the check runs each time the
     * user comes back to this page.
     */
    private var firstResume = true
    /**
     * True only after saveToken received a device token; disconnect resets it, and onNextClick and
     * the ping callback read it.
     */
    private var connected = false

    /**
     * Called on the main thread from the token coroutine; it stores the token in preferences under
     * "token" and rewrites tvSuccess with the router-connected text for the current SSID.
     */
    private fun saveToken(token: String) {
        connected = true
        PreferenceHelper.getInstance().putString("token", token)
        // The title changes only while the parent shows page index 0.
        if (isParentOnFirstPage()) {
            mParentActivity.setTitle(ResourceUtils.getString("I18N_COMMON_CONNECT_SUCCESS"))

        }
        var wiFiSSID = WifiNameHelper.getWiFiSSID(activity)
        val textsColor: MutableMap<String, Int> = LinkedHashMap()
        // The map pairs the SSID text with the text_dark color for SpannableNoteHelper.format.
        textsColor[WifiNameHelper.getWiFiSSID(activity).toString()] = resources.getColor(R.color.text_dark)
        requireView().findViewById<TextView>(R.id.tvSuccess).text = SpannableNoteHelper.format(ResourceUtils.getString(R.string.I18N_COMMON_SMART_CONFIG_ROUTER_CONNECTED, wiFiSSID), textsColor)
    }

    /**
     * Clears connected and shows the no-module text for the current SSID.
     */
    private fun disconnect() {
        connected = false
        if (isParentOnFirstPage()) {
            mParentActivity.setTitle(ResourceUtils.getString("I18N_COMMON_CONNECT_SUCCESS"))

        }
        var ssid = WifiNameHelper.getWiFiSSID(activity)
        val text = ResourceUtils.getString(R.string.I18N_COMMON_SMART_CONFIG_ROUTER_NO_MODULE, ssid)
        val textsColor: MutableMap<String, Int> = LinkedHashMap()
        // TextUtils.isEmpty is true for null as well, so a missing SSID adds no color entry.
        if (!TextUtils.isEmpty(ssid)) {
            textsColor[ssid.toString()] = resources.getColor(R.color.text_dark)
        }
        requireView().findViewById<TextView>(R.id.tvSuccess).text = SpannableNoteHelper.format(text, textsColor)
    }

    private fun isParentOnFirstPage(): Boolean {
        return mParentActivity.fragmentItem == 0
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mParentActivity = activity as SmartConfigActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.app_fragment_connect_local_router, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<BaseButton>(R.id.btnWifiConnectNext).setOnClickListener {
            onNextClick(it)
        }

        mParentActivity.setTitle(ResourceUtils.getString("I18N_COMMON_CONNECT_TO_LOCAL_NETWORK"))
        // Joins the tip and the instruction with a blank line between them.
        requireView().findViewById<TextView>(R.id.notConnectWifi).text =     ResourceUtils.getString("I18N_COMMON_CONNECT_TO_LOCAL_NETWORK_TIP") + "\n\n" + ResourceUtils.getString("I18N_COMMON_NET_INSTRUCTION")

    }

    private fun onNextClick(v: View) {
        // A detached fragment has no activity, so the click does nothing.
        if (activity==null) return
        if (!connected) {
            // With no device token, Next sends the parent to page index 1 and stops here.
            mParentActivity.setFragmentItem(1)
            return
        }
        // With a token, this sets the WiFiHttpParam host, saves the current SSID and password,
        // then opens WifiSGToInternetActivity for that SSID.
        WiFiHttpParam.setHost("https://203.0.113.1")
        WifiNameHelper.saveWifiSsid(BaseApplication.getContext(), WifiNameHelper.getWiFiSSID(BaseApplication.getContext()))
        WifiNameHelper.saveWifiPassword(BaseApplication.getContext(), WifiNameHelper.getWifiPassword(BaseApplication.getContext()))
        WifiSGToInternetActivity.openWithSsid(mParentActivity,WifiNameHelper.getWiFiSSID(mParentActivity))
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            return
        }

        var wifiName = WifiNameHelper.getWiFiSSID(context)
        // An empty or null SSID, or one that contains "unknow", counts as not on Wi-Fi.
        if (TextUtils.isEmpty(wifiName) || wifiName.indexOf("unknow") != -1) {
            setConnectedUi(false)
        } else {
            if(wifiName != null) {
                setConnectedUi(true)
            }else{
                setConnectedUi(false)
            }
        }
    }

    /**
     * Public so other code can call it; if mParentActivity is still unset and no activity is
     * attached, it returns without changing the UI.
     */
    fun setConnectedUi(isConnected: Boolean) {
        if (!::mParentActivity.isInitialized) {
            if (activity == null) return
            mParentActivity = activity as SmartConfigActivity
        }

        if (isConnected) {
            // Runs first so that connected is false and the no-module text shows until a token
            // arrives.
            disconnect()
            requireView().findViewById<TextView>(R.id.notConnectWifi).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.connectWifi).visibility = View.VISIBLE

            // Requests a token from the device and pings the server in parallel
            MainScope().launch(Dispatchers.Main) {
                // Posts {"service":"connect","token":""} to the URL in the device.wifi.url system
                // property, or to the default when the property is unset, plus "/user/connect".
                // Any exception, including a missing token field, makes the result "" and leaves
                // the no-module text in place.
                val requestTokenAsync = async(Dispatchers.IO) {
                    try {
                        val params = HashMap<String, String>()
                        params.put("service", "connect")
                        params.put("token", "")
                        val body = JSON.toJSONString(params)
                        val call = HttpRequestManager.getInstance().postJson(System.getProperty("device.wifi.url", "http://203.0.113.1") + "/user/connect", body, HashMap())
                        val execute = object : HttpExecute<JSONObject>(false) {}
                        execute.execute(call)
                        val jsonResult = execute.jsonResult
                        withContext(Dispatchers.Main) {
                            // saveToken touches views, so it must run on the main dispatcher.
                            saveToken(jsonResult.result_data.getString("token"))
                        }
                        jsonResult
                    } catch (e: Exception) {
                        ""
                    }
                }

                // Sends a GET to the ping path with 30-second connect and read timeouts; reading
                // responseCode makes the request, and any failure returns "".
                val pingApiAsync = async(Dispatchers.IO) {
                    try {
                        val url = URL(URLConstant.getPingApiPath())
                        val httpURLConnection = url.openConnection() as HttpURLConnection
                        httpURLConnection.requestMethod = "GET"
                        httpURLConnection.readTimeout = 30000
                        httpURLConnection.connectTimeout = 30000
                        val responseCode = httpURLConnection.responseCode.toString()
                        withContext(Dispatchers.Main) {
                            // A ping that gets any response code, even an error status, shows
                            // the disconnected text unless a device token has already arrived.
                            if (!connected) {
                                disconnect()
                            }
                        }
                        responseCode
                    } catch (e: Exception) {
                        ""
                    }
                }
                // Neither deferred is awaited, so this log records the connected value one second
                // after launch, whether or not the requests have finished.
                delay(1000)
                LogUtil.d("23123","当前状态:" + connected)
            }
        } else {
            // When not connected, this restores the title, shows the hint and hides the connected
            // panel.
            mParentActivity.setTitle(ResourceUtils.getString("I18N_COMMON_CONNECT_TO_LOCAL_NETWORK"))
            requireView().findViewById<TextView>(R.id.notConnectWifi).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.connectWifi).visibility = View.GONE
        }
    }

}
