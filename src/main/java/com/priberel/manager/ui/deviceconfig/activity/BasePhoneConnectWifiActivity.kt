/*
 * Base screen that moves the phone onto a device's Wi-Fi hotspot, named SG- followed by the device
 * serial, or onto an encrypted variant under WifiSupport's long-serial name. A subclass sets the
 * serial and encryption flag, asks for location permission and calls connectWifi; a granted
 * permission leads to checkLocationService. connectWifi calls onWifiReady at once if the phone is
 * already on the device network. Otherwise connectToWifi checks the Wi-Fi switch and scan results
 * and hands the join to a WifiConnector, whose callback calls onWifiReady on success. Any failure
 * shows a popup that can send the user to system Wi-Fi settings.
 */
package com.priberel.manager.ui.deviceconfig.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.priberel.libbase.widget.PopupWindow.HandAuthorityDialog
import com.priberel.libcreatestation.logic.WifiSupport
import com.priberel.libhomeplus.base.HomePlusBaseTitleActivity
import com.priberel.manager.R
import com.priberel.manager.ui.deviceconfig.popup.HandSwitchWifiTipPopup
import com.elmelin.libfoundation.WifiConnectListener
import com.elmelin.libfoundation.WifiConnector
import com.elmelin.util.common.LogUtil
import com.elmelin.util.resource.ResourceUtils

abstract class BasePhoneConnectWifiActivity : HomePlusBaseTitleActivity() {

    private var connector: WifiConnector? = null
    private var tipPopup: HandSwitchWifiTipPopup? = null
    private var authorityDialog: HandAuthorityDialog? = null
    /**
     * Set while a connection is expected, including after the user is sent to Wi-Fi settings; it
     * is cleared when the user dismisses the tip with know().
     */
    private var connectRequested = false
    /**
     * True when the connection goes through the long-serial or short-serial network rather than
     * the plain SG- one.
     */
    private var encryptedConnect = false

    private var contentView: View? = null

    private var requestCode = 0


    private val locationPermissions =
        arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

    private var permissionGranted = false

    private var encryptionEnabled = false

    private var deviceSn: String? = ""

    /**
     * Dismisses a tip popup that is still visible when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (tipPopup != null && tipPopup!!.isShowing) {
            runOnUiThread { tipPopup?.dismiss() }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == this.requestCode) {
            // Every result must be granted. An empty result array, as from a cancelled request,
            // counts as granted because the loop never runs.
            var granted = true
            for (result in grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false
                    break
                }
            }
            if (granted) {
                permissionGranted = true
                checkLocationService()
                return
            }
            // Denied permission shows the authority dialog in mode 1; a disabled location service
            // uses mode 2 in checkLocationService.
            authorityDialog = HandAuthorityDialog(this, 1)
            authorityDialog?.show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on every resume so the tip popup is anchored on the current content view.
        contentView = getContentView()
    }

    abstract fun getContentView(): View

    protected fun hasLocationPermission(): Boolean {
        for (permission in locationPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * Open so subclasses can extend the check; it returns false after showing the dialog when
     * device location is off.
     */
    open fun checkLocationService(): Boolean {
        val locationEnabled = WifiSupport.isLocationEnabled(this)
        if (!locationEnabled) {
            authorityDialog = HandAuthorityDialog(this, 2)
            authorityDialog?.show()
            return false
        }
        return true
    }

    abstract fun onWifiReady()

    fun setEncryptionEnabled(enabled: Boolean) {
        encryptionEnabled = enabled
    }

    fun isEncryptionEnabled(): Boolean = encryptionEnabled

    protected fun isEncryptedConnect(): Boolean = encryptedConnect

    protected fun setEncryptedConnect(value: Boolean) {
        encryptedConnect = value
    }

    /**
     * connectRequested is set before the checks, so it stays true on both the immediate-ready path
     * and the hotspot-switch path.
     */
    protected fun connectWifi() {
        connectRequested = true
        // already on the device's hotspot: no switch needed
        if (WifiSupport.isConnectedToSerial(this, deviceSn) ||
            (encryptionEnabled && WifiSupport.isConnectedToShortSerial(this, deviceSn))
        ) {
            // A match on the plain SG- network counts as unencrypted unless encryption is on and
            // the short-serial match also holds.
            encryptedConnect = encryptionEnabled && WifiSupport.isConnectedToShortSerial(this, deviceSn)
            onWifiReady()
            return
        }
        connectToWifi()
    }

    protected fun requestLocationPermission() {
        if (!hasLocationPermission()) {
            // When both permissions are already held, nothing is requested, so no permission
            // result arrives to trigger checkLocationService.
            requestPermissions(locationPermissions, requestCode)
        }
    }

    protected fun connectToWifi() {
        val switchOn = WifiSupport.isWifiSwitchOn(this)
        if (!switchOn) {
            showSwitchWifiTip("")
            return
        }
        // The switch goes ahead if the scan shows the plain SG- network or, with encryption on,
        // its long-serial form; otherwise the tip is shown and no connector is created.
        val scanSsid = WifiSupport.isScanFoundSsid(this, "SG-$deviceSn")
        if (!scanSsid && !encryptionEnabled) {
            showSwitchWifiTip("")
            return
        }
        if (!scanSsid && encryptionEnabled && !WifiSupport.isScanFoundLongSerial(this, "SG-$deviceSn")) {
            showSwitchWifiTip("")
            return
        }

        connector = WifiConnector()
        connector?.setListener(object : WifiConnectListener {
            // state 1: switched successfully, state 5: switch failed
            override fun onConnectState(state: Int?) {
                // A null state, or any state other than 1 or 5, is ignored and leaves the progress
                // dialog open.
                state?.let { it ->
                    if (it == 1) {
                        LogUtil.d("BasePhoneConnectWifiActivity", "切网成功")
                        val connectivityManager =
                            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val activeNetwork = connectivityManager.activeNetworkInfo

                        if (activeNetwork == null) {
                            LogUtil.d("BasePhoneConnectWifiActivity", "切网成功 activeNetwork = null")
                        } else {
                            LogUtil.d("BasePhoneConnectWifiActivity", "切网成功 activeNetwork != null")
                        }

                        // onWifiReady runs before the connector's disconnect is called; the
                        // active-network check above only logs.
                        cancelProgressDialog()
                        onWifiReady()
                        connector?.disconnect()
                    } else if (it == 5) {
                        LogUtil.d("BasePhoneConnectWifiActivity", "切网失败")
                        cancelProgressDialog()
                        showSwitchWifiTip("")
                        connector?.disconnect()
                    }
                }
            }
        })

        showProgressDialog(ResourceUtils.getString(R.string.request_connecting))
        // With encryption on, the long-serial network wins over the plain one. Its password is
        // deviceSn when the scan marks it as secured, and empty otherwise.
        if (encryptionEnabled && WifiSupport.isScanFoundLongSerial(this, "SG-$deviceSn")) {
            LogUtil.d("BasePhoneConnectWifiActivity", "连接加密" + WifiSupport.maskLongSerial("SG-$deviceSn"))
            val ssid = WifiSupport.maskLongSerial("SG-$deviceSn")
            var needPath = WifiSupport.isScanFoundSecured(this, ssid)
            LogUtil.d("BasePhoneConnectWifiActivity", "连接加密是否需要密码：$needPath")
            encryptedConnect = true
            connector?.connect(ssid, if (needPath) deviceSn ?: "" else "")
        } else if (WifiSupport.isScanFoundSsid(this, "SG-$deviceSn")) {
            LogUtil.d("BasePhoneConnectWifiActivity", "连接" + WifiSupport.maskLongSerial("SG-$deviceSn"))
            encryptedConnect = false
            connector?.connect("SG-$deviceSn", "")
        } else {
            cancelProgressDialog()
            showSwitchWifiTip("")
        }
    }

    protected fun getDeviceSn(): String? {
        return deviceSn
    }

    protected fun setDeviceSn(value: String?) {
        deviceSn = value
    }

    protected fun getConnector(): WifiConnector? = connector

    protected fun isConnectRequested(): Boolean = connectRequested

    protected fun setConnectRequested(value: Boolean) {
        connectRequested = value
    }

    /**
     * Every call here passes an empty ssid, so the name is built from deviceSn. For serial ABC it
     * is SG-ABC; with encryption on and a differing masked form, both names are joined by a slash.
     */
    protected fun showSwitchWifiTip(ssid: String) {
        tipPopup = if (!TextUtils.isEmpty(ssid)) {
            HandSwitchWifiTipPopup(this, ssid)
        } else if (encryptionEnabled && !TextUtils.equals("SG-$deviceSn", WifiSupport.maskLongSerial("SG-$deviceSn"))) {
            HandSwitchWifiTipPopup(this, "SG-$deviceSn" + "/" + WifiSupport.maskLongSerial("SG-$deviceSn"))
        } else {
            HandSwitchWifiTipPopup(this, "SG-$deviceSn")
        }
        tipPopup?.setCallback(object : HandSwitchWifiTipPopup.HandleSwitchCallback {
            override fun know() {
                connectRequested = false
            }

            override fun gotoSwitchWifi() {
                connectRequested = true
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
        })
        // Shown through runOnUiThread and anchored on the contentView taken at the last onResume.
        runOnUiThread { tipPopup?.showAtCenter(contentView) }
    }


    companion object

}
