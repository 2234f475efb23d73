/*
 * Shows whether the phone is on a Wi-Fi network that isInverterWifi accepts, switching between a
 * success panel and a fail panel, and lets the user go on to WifiConfigActivity with the recorded
 * SSID. A receiver listens for Wi-Fi state and network state broadcasts and feeds each outcome
 * into changeUi. It is registered in onResume and unregistered in onPause. onCreate must build
 * intentFilter and mReceiver before the first onResume registers them. A result for request code
 * 100 with RESULT_OK is passed back to the caller and closes the screen.
 */
package com.priberel.manager.ui.tools.wifi

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.priberel.libbase.utils.helper.BaseAnalysisHelper
import com.priberel.libcreateplant.utils.CreatePlantRouterUtils
import com.priberel.libcreateplant.utils.SpannableUtil
import com.priberel.manager.R
import com.priberel.manager.ui.tools.apconfig.WiFiConfigBaseActivity
import com.elmelin.util.common.WifiUtil
import com.elmelin.util.i18n.I18nUtil
import com.elmelin.util.permission.OkPermission
import com.elmelin.util.permission.PermissionCallBack
import com.elmelin.util.permission.PermissionResult
import com.elmelin.widget.BaseButton
import com.elmelin.widget.BaseTitleView
import com.elmelin.widget.ExDialog

/**
 * Class: 连接wifi
 *
 */
@Route(path = "/app/WiFiSetActivity")
class WiFiSetActivity : WiFiConfigBaseActivity(), View.OnClickListener {

    override fun getLayoutId(): Int
        = R.layout.plugintoolkit_activity_wifi_set

    private var mHandler: Handler? = null
    private var mReceiver: WifiConnectChangedReceiver? = null

    /**
     * SSID shown in the success message and handed to the next screen; changeUi(false) resets it
     * to an empty string, so after onCreate it is never null.
     */
    private var mWifiName: String? = null

    private var networkCallback: Any? = null
    private val intentFilter = IntentFilter()

    /**
     * Checks both actions on every broadcast, so one intent is tested against each branch in turn.
     */
    private inner class WifiConnectChangedReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            if (WifiManager.WIFI_STATE_CHANGED_ACTION == intent.action) {
                // A missing extra defaults to 0, which is not WIFI_STATE_DISABLED, so only an
                // explicit disabled state resets the UI and dismisses the progress dialog.
                val wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)
                if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                    changeUi(false)
                    cancelProgressDialog()
                    showWifiDisconnectedDialog()
                }
            }
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION == intent.action) {
                // Without network info there is nothing to judge, so the screen falls back to the
                // fail state and the broadcast is dropped.
                val networkInfo = intent.getParcelableExtra<Parcelable>(
                    WifiManager.EXTRA_NETWORK_INFO
                ) as NetworkInfo? ?: run {
                    changeUi(false)
                    return
                }
                val netWorkState = networkInfo.detailedState
                var wifiName: String? = WifiUtil.getWiFiSSID(context)
                // Falls back to the SSID from WifiManager.connectionInfo, which comes wrapped in
                // quotes, e.g. "\"MyNet\"" becomes MyNet after the replace.
                if (TextUtils.isEmpty(wifiName)) {//wifi名称在新版本中不显示？？？此处兼容处理。
                    val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    val wifiInfo = wifiManager.connectionInfo
                    if (wifiInfo != null) {
                        wifiName = wifiInfo.ssid
                        if (wifiName != null) {
                            wifiName = wifiName.replace("\"", "")
                        }
                    }
                }
                if (netWorkState == NetworkInfo.DetailedState.CONNECTED) {
                    if (wifiName != null) {
                        // A repeat CONNECTED broadcast for the name already shown leaves the UI
                        // alone; since a failure clears mWifiName, the same network is treated as
                        // new again after any drop.
                        if (wifiName != mWifiName) {
                            if (isInverterWifi(wifiName)) {
                                // Must be set before changeUi(true), which reads mWifiName to
                                // build the success message.
                                mWifiName = wifiName
                                changeUi(true)
                            } else {
                                changeUi(false)
                            }
                        }
                    } else {
                        changeUi(false)
                    }
                } else {
                    changeUi(false)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        initAction()

        // Only a positive value is stored; the default -1 or a 0 leaves the existing setting
        // unchanged.
        val from = intent.getIntExtra("from", -1)
        if (from > 0) {
            CreatePlantRouterUtils.setWlanConfigFrom(from)
        }

        // Starts in the fail state until a CONNECTED broadcast for an accepted network arrives.
        changeUi(false)

        // On recent Android versions, reading the SSID generally needs location permission.
        OkPermission.getInstance()
            .with(this)
            .requestLocation(object : PermissionCallBack {
                override fun callBack(result: PermissionResult) {
                    result.isGet
                }
            })

        BaseAnalysisHelper.getInstance().WLANConfigure("WiFi-WLANConfigure")

        // The filter and receiver are built once here; onResume registers the same receiver each
        // time the screen returns.
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        this@WiFiSetActivity.mReceiver = WifiConnectChangedReceiver()
    }

    override fun onResume() {
        super.onResume()
        initWifiReceiver()
    }

    override fun onPause() {
        super.onPause()
        // unregisterReceiver throws if the receiver is not registered; the exception is swallowed
        // so onPause never fails.
        try {
            if (mReceiver != null) {
                unregisterReceiver(mReceiver)
            }
        } catch (ignored: Exception) {
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 此处调整为动态
     */
    private fun initWifiReceiver() {
        this.registerReceiver(mReceiver, intentFilter)
    }

    override fun finish() {
        // On API 24+ the network callback is unregistered and cleared. Below that, the receiver is
        // unregistered once more in a try, since onPause has usually done it already, and is then
        // released.
        if(Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
            //7.0+
            if (networkCallback != null) {
                val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                if (cm != null) {
                    cm.unregisterNetworkCallback(networkCallback as ConnectivityManager.NetworkCallback)
                }
            }
            networkCallback = null
        }else{
            //7.0-
            if (mReceiver != null) {
                try {
                    unregisterReceiver(mReceiver)
                } catch (e: Exception) {
                }
            }
            mReceiver = null
        }

        super.finish()

    }

    private fun initWifiStatus() {
        cancelProgressDialog()
        val hasSg = WifiUtil.hasSg(this)

        if (hasSg) {
            mWifiName = WifiUtil.getWiFiSSID(this)
            changeUi(true)
        } else {
            mWifiName = ""
            changeUi(false)
        }
    }

    /**
     * true shows the success title, panel and message; false clears mWifiName and shows the fail
     * panel. The opposite panel is null-checked before it is hidden.
     */
    private fun changeUi(isSnOk: Boolean) {
        if (isSnOk) {
            this.findViewById<BaseTitleView>(R.id.tvTitle).setText(I18nUtil.getString("I18N_COMMON_CONNECT_SUCCESS"))
            this.findViewById<RelativeLayout>(R.id.ll_wifi_connect_success).visibility = View.VISIBLE
            if (this.findViewById<LinearLayout>(R.id.ll_wifi_connect_fail) != null) {
                this.findViewById<LinearLayout>(R.id.ll_wifi_connect_fail).visibility = View.GONE
            }

            val wifiName = mWifiName

            val msg = I18nUtil.getString(R.string.I18N_COMMON_CONNECTED_PHONE_TO_INVERTER, mWifiName)
            // Maps the SSID to the dark text colour so SpannableUtil.tintString can colour that
            // substring inside msg.
            val hashMapOf = linkedMapOf<String,Int>()
            hashMapOf[wifiName.toString()] = resources.getColor(R.color.text_dark)

            this.findViewById<TextView>(R.id.tv_wifi_connect_tip).text = SpannableUtil.tintString(msg, hashMapOf)

        } else {
            mWifiName = ""
            this.findViewById<BaseTitleView>(R.id.tvTitle).setText(I18nUtil.getString("I18N_COMMON_CONNECT_INVERTER"))
            this.findViewById<LinearLayout>(R.id.ll_wifi_connect_fail).visibility = View.VISIBLE
            if (this.findViewById<RelativeLayout>(R.id.ll_wifi_connect_success) != null) {
                this.findViewById<RelativeLayout>(R.id.ll_wifi_connect_success).visibility = View.GONE
            }
        }
    }

    private fun initAction() {
        findViewById<BaseButton>(R.id.tv_wifi_connect_next).setOnClickListener(this)
    }

    private fun initData() {
        mHandler = Handler()

        this.findViewById<BaseTitleView>(R.id.tvTitle).setText(I18nUtil.getString("I18N_COMMON_CONNECT_INVERTER"))
        this.findViewById<TextView>(R.id.tvSubtitle).visibility = View.GONE
    }

    override fun onClick(v: View) {
        when (v.id) {
            com.priberel.operationlib.R.id.tv_wifi_connect_next -> {
                // The !! relies on changeUi(false) in onCreate having already assigned mWifiName.
                WifiConfigActivity.launch(this, mWifiName!!)
            }
        }
    }

    private fun showWifiDisconnectedDialog() {
        // Shows nothing if the fail panel is already visible, so the dialog appears only while the
        // success panel is the visible one.
        if (findViewById<LinearLayout>(R.id.ll_wifi_connect_fail).visibility == View.VISIBLE) {
            return
        }

        ExDialog.Builder(this)
            .autoDismiss(true)
            .content(I18nUtil.getString(R.string.I18N_COMMON_WIFI_DISCONNECTED))
            .singleAction()
            .positiveText(I18nUtil.getString("I18N_COMMON_CLOSE"))
            .onAction(object : ExDialog.ActionButtonCallback {
                override fun onClick(dialog: ExDialog, which: Boolean?) {
                    // Closing the dialog forces the fail panel on and hides the success panel,
                    // without touching mWifiName.
                    findViewById<LinearLayout>(R.id.ll_wifi_connect_fail).visibility = View.VISIBLE
                    if (findViewById<RelativeLayout>(R.id.ll_wifi_connect_success) != null) {
                        findViewById<RelativeLayout>(R.id.ll_wifi_connect_success).visibility = View.GONE
                    }
                }
            })
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 100 with RESULT_OK passes RESULT_OK to the caller and finishes this
        // screen.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun uploadData() {
        super.uploadData()
        // Records a cancel event tagged with this page's label after the base upload runs.
        BaseAnalysisHelper.getInstance().createPlantCancel("连接逆变器页面")
    }

}
