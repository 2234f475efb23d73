/*
 * Guides the user to join the phone to the inverter's own Wi-Fi and shows whether that link is up.
 * On each resume it registers a receiver for Wi-Fi network and radio broadcasts and, half a second
 * later, asks WifiSnRequest for a serial number; both paths update mWifiName or mWifiSn and redraw
 * through changeUi. changeUi first hides the image, next button and success icon, then shows one
 * state's views, so the image's visibility also serves as the "not yet connected" flag read by
 * findSnBySocket. The next button saves the current SSID and network id and opens
 * WifiSGToInternetActivity; a RESULT_OK for REQUEST_CODE closes this screen with RESULT_OK too.
 */
package com.priberel.manager.ui.tools.apconfig

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.priberel.libbase.BaseApplication
import com.priberel.libbase.utils.helper.BaseAnalysisHelper
import com.priberel.libcreateplant.utils.CreatePlantRouterUtils
import com.priberel.libcreateplant.utils.SpannableUtil
import com.priberel.manager.R
import com.elmelin.callback.CallBack
import com.elmelin.common.WifiSnRequest
import com.elmelin.lib.libwifimodbus.WiFiHttpParam
import com.priberel.isolarui.widget.FontIconView
import com.elmelin.util.common.WifiUtil
import com.elmelin.util.i18n.I18nUtil
import com.elmelin.util.permission.OkPermission
import com.elmelin.util.permission.PermissionCallBack
import com.elmelin.util.permission.PermissionResult
import com.elmelin.widget.BaseButton
import com.elmelin.widget.BaseTitleView

/**
 * ad hoc network connection
 */
@Route(path = "/app/WiFiSetToSGActivity")
class WiFiSetToSGActivity : WiFiConfigBaseActivity(), View.OnClickListener {

    /**
     * Name shown in the success text and passed to the next screen; empty while no inverter
     * network is known, and set either from the SSID or as "SG-" plus the serial.
     */
    private var mWifiName: String = ""
    /**
     * Created once and reused on every resume; the lateinit field is checked with isInitialized
     * before use.
     */
    private lateinit var mWifiConnectChangedReceiver: WifiConnectChangedReceiver
    /**
     * Serial from WifiSnRequest; only the duplicate text reads it.
     */
    private var mWifiSn: String = ""

    override fun getLayoutId(): Int {
        return R.layout.app_activity_wifi_set
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra yields -1, so only positive "from" values are recorded.
        intent.getIntExtra("from", -1).apply {
            if (this > 0) {
                CreatePlantRouterUtils.setWlanConfigFrom(this)
            }
        }
        // Starts in the fail state so the connect image and tips show until the receiver or the
        // serial lookup reports otherwise.
        changeUi(CONNECT_FAIL)

        initAction()
        // The callback ignores the result, so the screen proceeds whether or not location is
        // granted.
        OkPermission.getInstance().with(this).requestLocation(object : PermissionCallBack {
            override fun callBack(result: PermissionResult?) {
            }
        })
        BaseAnalysisHelper.getInstance().WLANConfigure("WiNet-WLANConfigure-APConfigure")
    }

    override fun onResume() {
        super.onResume()
        // Registered here and removed in onPause, so only the visible screen reacts; both actions
        // are sticky broadcasts, so the current state is usually delivered right after
        // registering.
        registerWifiNetReceiver()
        findSnBySocket()
    }

    override fun onPause() {
        super.onPause()
        try {
            // The guard covers a pause before any resume; the catch swallows the error thrown when
            // the receiver is not registered.
            if (this::mWifiConnectChangedReceiver.isInitialized) {
                unregisterReceiver(mWifiConnectChangedReceiver)
            }
        } catch (e: Exception) {

        }

    }

    /**
     * 注册wifi连接服部广播
     */
    private fun registerWifiNetReceiver() {
        if (!this::mWifiConnectChangedReceiver.isInitialized) {
            mWifiConnectChangedReceiver = WifiConnectChangedReceiver()
        }

        val intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)

        registerReceiver(mWifiConnectChangedReceiver, intentFilter)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun findSnBySocket() {
        // Created on the main thread in onResume, so the delayed run happens on the main looper
        // after 500 ms.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                WifiSnRequest().getData(object : CallBack<String> {
                    override fun callBack(sn: String?) {
                        // A null or empty serial leaves both fields and the UI unchanged.
                        if (TextUtils.isEmpty(sn) == false) {
                            mWifiSn = sn!!
                            // Only acts while the fail image is visible; if the receiver has
                            // already shown success, the SSID name is kept. Example: serial "A123"
                            // in the fail state gives mWifiName "SG-A123" and the success view.
                            if (findViewById<ImageView>(R.id.ivWifiSet).visibility == View.VISIBLE) {
                                mWifiName = "SG-" + sn
                                changeUi(CONNECT_SUCCESS)
                            }
                        }
                    }
                })

            }
        }, 500)

    }

    private fun changeUi(connectStatus: Int) {
        // The receiver or the delayed lookup can fire after finish(), so no views are touched
        // then.
        if (this.isFinishing) {
            return
        }
        resetViewStatus()
        when (connectStatus) {
            CONNECT_SUCCESS ->
                run {
                    findViewById<BaseButton>(R.id.btnWifiConnectNext).visibility = View.VISIBLE

                    findViewById<FontIconView>(R.id.iconSuccess).visibility = View.VISIBLE
                    findViewById<BaseTitleView>(R.id.tvTitle).text =
                        I18nUtil.getString("I18N_COMMON_CONNECT_SUCCESS")

                    // Maps the name to a colour so tintString colours just that name inside the
                    // subtitle.
                    val explainColorMap =
                        mutableMapOf<String, Int>().apply {
                            this.put(mWifiName, resources.getColor(R.color.text_dark))
                        }
                    findViewById<TextView>(R.id.tvSubtitle).text = SpannableUtil.tintString(
                        I18nUtil.getString(
                            R.string.I18N_COMMON_CONNECTED_PHONE_TO_INVERTER, mWifiName
                        ),
                        explainColorMap
                    )
                }

            CONNECT_FAIL ->
                run {
                    findViewById<ImageView>(R.id.ivWifiSet).visibility = View.VISIBLE
                    findViewById<BaseTitleView>(R.id.tvTitle).text =
                        I18nUtil.getString("I18N_COMMON_CONNECT_INVERTER")
                    findViewById<TextView>(R.id.tvSubtitle).text =
                        I18nUtil.getString("I18N_COMMON_CONNECT_PHONE_TO_INVERTER_TIPS")
                }

            CONNECT_DUPLICATE ->
                run {
                    findViewById<BaseTitleView>(R.id.tvTitle).text =
                        I18nUtil.getString("I18N_COMMON_DUPLICATE_DETECTED")
                    // snStr serves both as the format argument and as the bold keyword, so the
                    // serial line appears in bold.
                    val snStr = I18nUtil.getString("I18N_COMMON_SERIES_NUMBER") +
                            I18nUtil.getString("I18N_COMMON_COLON") +
                            " " + mWifiSn
                    findViewById<TextView>(R.id.tvSubtitle).text = SpannableUtil.boldKeyword(
                        I18nUtil.getString(
                            I18nUtil.getString("I18N_COMMON_COM_DEVICE_ADDED_TIPS")
                                    + "\n\n"
                                    + I18nUtil.getString("I18N_COMMON_CONNECT_PHONE_TO_ANOTHER_INVERTER_TIPS"), snStr
                        ), snStr
                    )
                }
        }
    }

    /**
     * Each state then reveals only its own views, so no leftover from a previous state stays
     * visible.
     */
    private fun resetViewStatus() {
        findViewById<ImageView>(R.id.ivWifiSet).visibility = View.GONE
        findViewById<BaseButton>(R.id.btnWifiConnectNext).visibility = View.GONE
        findViewById<FontIconView>(R.id.iconSuccess).visibility = View.GONE
    }

    private fun initAction() {
        findViewById<ImageView>(R.id.ivWifiSet).setOnClickListener(this)
        findViewById<BaseButton>(R.id.btnWifiConnectNext).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            com.priberel.operationlib.R.id.btnWifiConnectNext -> {
                // The host is set before the next screen opens, and the SSID and network id are
                // saved through WifiUtil.
                WiFiHttpParam.setHost("https://11.11.11.1")
                var ssid = WifiUtil.getWiFiSSID(BaseApplication.getApplication());
                WifiUtil.saveWifiSsid2Sp(
                    BaseApplication.getApplication(),
                    ssid
                )
                WifiUtil.saveWifiNetId2Sp(
                    BaseApplication.getApplication(),
                    WifiUtil.getWifiNetId(BaseApplication.getApplication())
                )
                WifiSGToInternetActivity.launch(this@WiFiSetToSGActivity, mWifiName)
            }
        }
    }


    private inner class WifiConnectChangedReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                WifiManager.NETWORK_STATE_CHANGED_ACTION -> {
                    (intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO) as NetworkInfo?)?.apply {
                        val detailedState = this.detailedState
                        // 获取当前的wifi名字
                        var currentWifiName = WifiUtil.getWiFiSSID(context)
                        // Falls back to the WifiManager connection info; the system wraps SSIDs in
                        // double quotes, which are stripped.
                        if (TextUtils.isEmpty(currentWifiName)) {
                            (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).apply {
                                val connectionInfo = this.connectionInfo
                                currentWifiName = connectionInfo.ssid?.replace("\"", "")
                            }
                        }
                        if (detailedState == NetworkInfo.DetailedState.CONNECTED) {
                            if (currentWifiName != null) {
                                // 连接wifi后查看wifi名称是否改变
                                if (currentWifiName.equals(mWifiName)) {
                                    return
                                }

                                // On an accepted name, the serial lookup reruns; because success
                                // has already hidden the image, that lookup only stores mWifiSn
                                // and keeps the SSID as the name.
                                if (isInverterWifi(currentWifiName)) {
                                    mWifiName = currentWifiName
                                    changeUi(CONNECT_SUCCESS)
                                    findSnBySocket()
                                } else {
                                    // Clearing the name makes a later join to an inverter network
                                    // count as a change at the check above.
                                    mWifiName = ""
                                    changeUi(CONNECT_FAIL)
                                }
                            } else {
                                changeUi(CONNECT_FAIL)
                            }
                        } else {
                            // Any state other than CONNECTED shows fail but keeps mWifiName as it
                            // was.
                            changeUi(CONNECT_FAIL)
                        }
                    }
                        ?: changeUi(CONNECT_FAIL)
                }

                WifiManager.WIFI_STATE_CHANGED_ACTION -> {
                    // 关闭WIFI
                    if (intent.getIntExtra(
                            WifiManager.EXTRA_WIFI_STATE,
                            0
                        ) == WifiManager.WIFI_STATE_DISABLED
                    ) {
                        mWifiName = ""
                        changeUi(CONNECT_FAIL)
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes RESULT_OK back to this screen's caller and closes it; other results keep the
        // screen open.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    companion object {
        /**
         * State codes accepted by changeUi.
         */
        private const val CONNECT_SUCCESS = 0
        private const val CONNECT_FAIL = 1
        private const val CONNECT_DUPLICATE = 2
        const val REQUEST_CODE = 100
    }


}
