/*
 * Drives the first step of a device network setup: getting the phone onto the device's own Wi-Fi,
 * whose SSID is "SG-" followed by the host activity's device serial. The Next button checks the
 * current SSID and either advances at once or calls connectToDeviceWifi. That method checks
 * permission and scan results, then connects through a WifiConnector whose listener either
 * advances or falls back to a manual-switch popup. The waitingForWifi flag is shared by all these
 * paths, and goToNextStep advances only while it is set. A separate link hands the serial to
 * another setup screen and closes this one.
 */
package com.priberel.manager.ui.deviceconfig.fragment

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.priberel.libcreatestation.logic.WifiSupport
import com.priberel.manager.R
import com.priberel.manager.ui.deviceconfig.activity.ENetConfigActivity
import com.priberel.manager.ui.deviceconfig.popup.HandSwitchWifiTipPopup
import com.priberel.manager.ui.deviceconfig.popup.HandSwitchWifiTipPopup.HandleSwitchCallback
import com.elmelin.libfoundation.WifiConnectListener
import com.elmelin.libfoundation.WifiConnector
import com.elmelin.util.common.WifiNameHelper
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.widget.BaseButton

/**
 * @desc: 界面名称：配网第一步-手机连接局域网界面；
 * 功能概述：该界面为第一步，主要目的是让用户手机连接上电站的局域网。
 * 用户操作：为用户提供切换网络的选择。
 * <p>
 * 界面层级：
 * 1. HandSwitchWifiTipPopup;
 *     - 将手机网络切换到当前电站的局域网
 *     - 跳转WLAN界面切换网络
 */
class ENetConnectFragment : Fragment() {

    /**
     * Set in onCreateView by casting the host, so the fragment only works inside
     * ENetConfigActivity; any other host makes the cast throw.
     */
    private lateinit var mParentActivity: ENetConfigActivity

    //切换wifi
    private var wifiSwitcher: WifiConnector? = null

    /**
     * Created on first need in showSwitchWifiTip and reused afterwards; onDestroy dismisses it if
     * it is still showing.
     */
    private var switchWifiTipPopup: HandSwitchWifiTipPopup? = null

    // 标记等待切换WiFi
    private var waitingForWifi = false

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        mParentActivity = activity as ENetConfigActivity
        return inflater.inflate(R.layout.fragment_enet_i_finard_hotspot, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val tell_device_cloud_btn_des = ResourceUtils.getI18nText("I18N_COMMON_WINET_ACTIVE_HOTSPOT_IMAGE_DES")
        // Fills the placeholder in the localized hint with the count "3".
        val tap_three_times_btn_des = ResourceUtils.format(tell_device_cloud_btn_des, "3")
        requireView().findViewById<TextView>(R.id.tv_tap_three_times).setText(tap_three_times_btn_des)

        requireView().findViewById<BaseButton>(R.id.btnNext).setOnClickListener {
            val ssid: String? = WifiNameHelper.getCurrentSsid(mParentActivity)
            // Set before either branch so that goToNextStep, whether called now or later from the
            // connector listener, is allowed to advance.
            waitingForWifi = true
            // Advances only when the current SSID exactly equals "SG-" plus the serial: with
            // serial ABC123, an SSID of SG-ABC123 goes straight on, while a null, empty or
            // different SSID starts a connection attempt.
            if (TextUtils.isEmpty(ssid) || !TextUtils.equals("SG-" + mParentActivity.deviceSerial, ssid)) {
                connectToDeviceWifi()
            } else {
                goToNextStep()
            }
        }

        requireView().findViewById<TextView>(R.id.use_wlan).setOnClickListener {
            ARouter.getInstance().build("/app/SmartConfigNetActivity")
                .withString("sn", mParentActivity.deviceSerial)
                .navigation()
            // Routes to the alternative screen with the serial under the key "sn", then finishes
            // the host so this flow is closed.
            mParentActivity.finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The popup is dismissed on the UI thread, and only while the host activity is not yet
        // destroyed.
        if (null != switchWifiTipPopup && switchWifiTipPopup!!.isShowing) {
            if (!mParentActivity.isDestroyed) {
                mParentActivity.runOnUiThread { switchWifiTipPopup?.dismiss() }
            }
        }
    }

    /**
     * 连接设备wifi
     * 先检查权限
     * 然后检查，wifi是否为设备的wifi，是否连接可用
     * 最后切换wifi
     */
    private fun connectToDeviceWifi() {
        // Without Wi-Fi permission, or when the device SSID is not in the scan results, the user
        // gets the manual-switch popup instead of a connection attempt.
        if (!WifiSupport.checkWifiPermission(mParentActivity)) {
            showSwitchWifiTip()
            return
        }

        val result = WifiSupport.isScanFoundSsid(mParentActivity, "SG-" + mParentActivity.deviceSerial)
        if (!result) {
            showSwitchWifiTip()
            return
        }

        // The connector and its listener are built once and reused across presses. Only status 1
        // and status 5 are handled; any other value is ignored and leaves the progress dialog up.
        if (wifiSwitcher == null) {
            wifiSwitcher = WifiConnector()
            wifiSwitcher?.setListener(object : WifiConnectListener {
                override fun onConnectState(status: Int?) {
                    when (status) {
                        1 -> {
                            Log.d("ENetConnectFragment", "\u5207\u7f51\u6210\u529f")
                            mParentActivity.cancelProgressDialog()
                            goToNextStep()
                        }
                        5 -> {
                            Log.d("ENetConnectFragment", "\u5207\u7f51\u5931\u8d25")
                            mParentActivity.cancelProgressDialog()
                            // 显示选择切换Wifi界面
                            showSwitchWifiTip()
                        }
                    }
                }
            })
        }

        //连接wifi
        if (WifiSupport.isConnectedToSerial(mParentActivity, mParentActivity.deviceSerial)) {
            // If the phone is already on the device's network, it advances without connecting;
            // otherwise it shows progress and connects with an empty password.
            goToNextStep()
        } else {
            mParentActivity.showProgressDialog(ResourceUtils.getString(R.string.str_concating_to_wifi))
            wifiSwitcher?.connect("SG-" + mParentActivity.deviceSerial, "")
        }
    }

    private fun goToNextStep() {
        // Clearing the flag makes advancing one-shot: a later success callback or press does
        // nothing until the flag is set again.
        if (waitingForWifi) {
            waitingForWifi = false
            mParentActivity.goToStep(1)
        }
    }

    /**
     * 显示切换Wifi的界面
     */
    private fun showSwitchWifiTip() {
        if (switchWifiTipPopup == null) {
            switchWifiTipPopup = HandSwitchWifiTipPopup(
                    mParentActivity,
                    "SG-" + mParentActivity.deviceSerial
            )
            switchWifiTipPopup?.setCallback(object : HandleSwitchCallback {
                override fun gotoSwitchWifi() {
                    // Both popup choices set the flag so a later Next press can advance; this
                    // choice also opens the system Wi-Fi settings.
                    waitingForWifi = true
                    val it = Intent(Settings.ACTION_WIFI_SETTINGS)
                    mParentActivity.startActivity(it)
                }

                override fun know() {
                    waitingForWifi = true
                }
            })
        }
        // Posted to the UI thread because the connector listener can reach this path. It hides any
        // progress dialog and shows the popup, centred on root_layout, only if it is not already
        // showing.
        mParentActivity.runOnUiThread {
            if (switchWifiTipPopup != null && !switchWifiTipPopup!!.isShowing) {
                mParentActivity.cancelProgressDialog()
                switchWifiTipPopup?.showAtCenter(
                        view?.findViewById<RelativeLayout>(R.id.root_layout)
                )
            }
        }
    }

    companion object {

    }
}
