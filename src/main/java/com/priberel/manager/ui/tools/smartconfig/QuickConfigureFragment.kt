/*
 * Shows the SSID of the network the phone is on and takes the router password. Configure builds an
 * EspTouch v2 provisioning request from the phone's current connection and the typed password,
 * stores it in the host SmartConfigActivity, and switches the host to the waiting page, which
 * reads the request back. The host must be a SmartConfigActivity, since every callback here casts
 * to it.
 */
package com.priberel.manager.ui.tools.smartconfig

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.espressif.iot.esptouch2.provision.EspProvisioningRequest
import com.espressif.iot.esptouch2.utils.TouchNetUtil
import com.priberel.manager.R
import com.elmelin.util.common.ToastUtil
import com.elmelin.util.common.WifiNameHelper
import com.elmelin.util.i18n.I18nUtil
import com.elmelin.widget.BaseButton

/**
 * SmartConfig page 3: the router the phone is on and its password; Configure keeps the provisioning
 * request (the module's SN as its reserved data) in the host and moves to the waiting page.
 */
class QuickConfigureFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.app_fragment_quick_configure, container, false)
    }

    override fun onResume() {
        super.onResume()
        val parent = activity as SmartConfigActivity
        parent.changeTitle(I18nUtil.getString("I18N_COMMON_SMART_CONFIG_QUICK"))
        // This runs on every resume, so the name follows the phone if it changed networks while
        // the page was away.
        requireView().findViewById<TextView>(R.id.tvRouterName).text = WifiNameHelper.getWiFiSSID(parent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<BaseButton>(R.id.btnConfigure).setOnClickListener { configure() }
    }

    private fun configure() {
        val parent = activity as SmartConfigActivity
        val info = (parent.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo
        val ssid = WifiNameHelper.getWiFiSSID(parent)
        // With no connection info or no SSID there is nothing to send the module, so the page
        // stays and only a toast is shown.
        if (info == null || ssid.isNullOrEmpty()) {
            ToastUtil.showShort(I18nUtil.getString("I18N_COMMON_CONNECT_TO_LOCAL_NETWORK_TIP"))
            return
        }
        val password = requireView().findViewById<EditText>(R.id.etRouterPassword).text.toString()
        try {
            // The SSID goes as the raw bytes the connection reports, or else as the bytes of the
            // name. The SN becomes the reserved data the module receives along with the
            // credentials.
            val request = EspProvisioningRequest.Builder(parent)
                .setSSID(TouchNetUtil.getRawSsidBytesOrElse(info, ssid.toByteArray()))
                .setBSSID(TouchNetUtil.convertBssid2Bytes(info.bssid))
                .setPassword(password.toByteArray())
                .setReservedData(parent.SN.toByteArray())
                .build()
            // This must come before the page change, because the waiting page takes the request in
            // its onResume and starts nothing if none is saved.
            parent.saveRequest(request)
            parent.setFragmentItem(SmartConfigActivity.WATTING_PAGE)
        } catch (e: IllegalArgumentException) {
            // a password over 64 bytes, or a router that gives no BSSID
            ToastUtil.showShort(I18nUtil.getString(R.string.I18N_COMMON_SET_LIB_SETTING_PWD))
        }
    }
}
