/*
 * Starts EspTouch v2 provisioning with the request the previous page saved, guarded by a
 * one-minute timer. When the module answers, it posts /user/connect to the address the module
 * answered from, stores the returned token and reports success. Every path ends in showResult,
 * which writes the outcome into the host's intent and moves to the result page only while the host
 * still shows the waiting page. The first outcome therefore wins, and later ones are dropped.
 */
package com.priberel.manager.ui.tools.smartconfig

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSONObject
import com.espressif.iot.esptouch2.provision.EspProvisioner
import com.espressif.iot.esptouch2.provision.EspProvisioningListener
import com.espressif.iot.esptouch2.provision.EspProvisioningResult
import com.priberel.manager.R
import com.elmelin.lib.libwifimodbus.WiFiHttpParam
import com.elmelin.lib.libwifimodbus.WifiHttpCallBack
import com.elmelin.util.common.SPUtils
import com.elmelin.util.http.ErrorNetType
import com.elmelin.util.http.JsonResults
import com.elmelin.util.http.WinetHttpEngine
import com.elmelin.util.i18n.I18nUtil

/**
 * SmartConfig page 4: sends the router's WLAN to the module (EspTouch v2), then signs in to the
 * module at the address it answered from; either way the result page follows, with the outcome in
 * the host's intent ([SmartConfigActivity.KEY_CONFIGURE_RESULT]).
 */
class WaitingConfigureFragment : Fragment() {

    private var provisioner: EspProvisioner? = null
    private var timer: CountDownTimer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.app_fragment_waiting_configure, container, false)
    }

    override fun onResume() {
        super.onResume()
        val parent = activity as SmartConfigActivity
        // Without a saved request nothing starts, and the back icon and title are left as they
        // are.
        val request = parent.getRequest() ?: return
        parent.changeTitle(I18nUtil.getString("I18N_COMMON_SMART_CONFIG_WAITING"))
        parent.iconBack.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvWaiting).text = I18nUtil.getString(R.string.I18N_COMMON_PLEASE_WAIT)
        // Without this, a second resume would leave an earlier timer and provisioner running
        // beside the new ones.
        timer?.cancel()
        provisioner?.close()
        // the module may never hear the broadcast: give up after a minute
        timer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                provisioner?.close()
                showResult(false)
            }
        }.start()
        provisioner = EspProvisioner(parent).apply {
            startProvisioning(request, object : EspProvisioningListener {
                override fun onStart() {}
                override fun onStop() {}
                // Provisioner callbacks are switched to the main thread before they touch the UI.
                override fun onError(e: Exception) {
                    parent.runOnUiThread { showResult(false) }
                }

                override fun onResponse(result: EspProvisioningResult) {
                    val host = result.address.hostAddress ?: ""
                    parent.runOnUiThread { signIn(if (host.contains(":")) "[$host]" else host) }
                }
            })
        }
    }

    /** The module is on the router now: reach it there and keep its token. */
    private fun signIn(host: String) {
        // The host is set in WiFiHttpParam, so later module calls that read getHost go to this
        // address as well.
        WiFiHttpParam.setHost("https://$host")
        val params = hashMapOf("service" to "connect", "token" to "")
        WinetHttpEngine.getInstance().post(WiFiHttpParam.getHost() + "/user/connect", params, object : WifiHttpCallBack<JSONObject>() {
            override fun onSuccess(response: JsonResults<JSONObject>) {
                SPUtils.getInstance().put("token", response.result_data.getString("token"))
                showResult(true)
            }

            override fun onError(errorNetType: ErrorNetType) {
                showResult(false)
            }

            override fun onFinish() {}
        })
    }

    private fun showResult(success: Boolean) {
        timer?.cancel()
        val parent = activity as? SmartConfigActivity ?: return
        // If the timer fires after an error or sign-in has already moved the page on, this
        // returns, so the result is set only once.
        if (parent.getCurrentPage() != SmartConfigActivity.WATTING_PAGE) {
            return
        }
        // The result is written before the page change so the result page finds it in the intent.
        parent.intent.putExtra(SmartConfigActivity.KEY_CONFIGURE_RESULT, success)
        parent.setCurrentPage(SmartConfigActivity.CONFIGURE_RESULT)
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        provisioner?.close()
    }
}
