/*
 * This screen lets the user pick the network the device should join, while the phone is on the
 * device's own hotspot. The hotspot name is held in mSGWifiName. A scan runs as a chain of posts
 * to the device. startScanHomeNetWork starts startScanWifi, which gets a token from /user/connect
 * when none is held. enableWifi then posts updateStaEnable and updateStaScan, and scanWifi fills
 * the list from /wifi_sta/list. Tapping a network checks the phone's SSID, may ask for a password,
 * and posts /wifi/updateSTA. Every outcome of that post starts a rescan. Shared state is the
 * paramComm map and the refresh icon's tag, which blocks input while a scan runs.
 */
package com.priberel.manager.ui.tools.apconfig

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.priberel.libbase.utils.helper.BaseAnalysisHelper
import com.priberel.libcreateplant.utils.CreatePlantRouterUtils
import com.priberel.manager.R
import com.priberel.manager.ui.tools.apconfig.adapter.WifiListAdapter
import com.priberel.manager.ui.tools.apconfig.bean.WifiListItemBean
import com.elmelin.common.WifiSnRequest
import com.elmelin.lib.libwifimodbus.WiFiHttpParam
import com.elmelin.lib.libwifimodbus.WifiHttpCallBack
import com.priberel.isolarui.widget.FontIconView
import com.elmelin.util.common.SPUtils
import com.elmelin.util.common.ToastUtil
import com.elmelin.util.common.WifiNameHelper
import com.elmelin.util.common.UiUtils
import com.elmelin.util.common.WifiUtil
import com.elmelin.util.http.ErrorNetType
import com.elmelin.util.http.JsonResults
import com.elmelin.util.http.WinetHttpEngine
import com.elmelin.util.i18n.I18nUtil
import com.elmelin.util.permission.OkPermission
import com.elmelin.util.permission.PermissionCallBack
import com.elmelin.util.permission.PermissionResult
import com.elmelin.widget.BaseTitleView
import com.elmelin.widget.ExDialog

/**
 * WiFi配置：SG设备连接至互联网热点
 */
@Route(path = "/createplant/WiFiSetToInternetActivity")
class WifiSGToInternetActivity : WiFiConfigBaseActivity(), View.OnClickListener {
    /**
     * Container of the next-step button; it is made visible only after a scan succeeds.
     */
    private lateinit var mLlNextStepBG: LinearLayout
    private lateinit var mTvNextStep: TextView
    internal lateinit var mRvWifiList: RecyclerView
    /**
     * SSID of the device hotspot. Every isValidateWifi check compares against it, and it is bolded
     * in the network-change dialog.
     */
    private lateinit var mSGWifiName: String
    private lateinit var mWifiListAdapter: WifiListAdapter
    /**
     * Backing list for the adapter and the list the item click handler indexes by position. Each
     * successful scan clears and rebuilds it.
     */
    internal var mWifiSsidDataList: MutableList<WifiListItemBean> = ArrayList(30)
    /**
     * Set to true after updateSTA succeeds. Another attempt, a failure, or the end of the next
     * scan clears it. uploadData reads it to decide whether to record the extra cancel event.
     */
    private var isSetPassword: Boolean = false

    /**
     * Built once by showWifiChangeDialog and reused afterwards, so its message keeps the hotspot
     * name used at first build.
     */
    private var mWifiChangeDialog: ExDialog? = null
    /**
     * Rebuilt on each showEditPwdDialog call unless the previous dialog is still showing.
     */
    private var mPwdDialog: ExDialog? = null
    /**
     * Created on the first onResume and kept, so later resumes register the same instance again.
     */
    internal lateinit var mNetWorkStateReceiver: NetWorkStateReceiver
    /**
     * Spin animation shown on the refresh icon while a scan chain runs.
     */
    private lateinit var roateAnimal: Animation

    /**
     * Parameters shared by the device requests. initData seeds lang and token, and /user/connect
     * replaces the token. The sta_enable and sta_scan flags added by enableWifi stay in the map,
     * so every later post that sends this map carries them.
     */
    val paramComm = HashMap<String, String>()

    /**
     * Records a cancel event when leaving. The extra WLAN event is sent only when the module value
     * is 1 and no password was applied successfully.
     */
    override fun uploadData() {
        super.uploadData()
        if (CreatePlantRouterUtils.getWlanConfigFromModule() == 1 && !isSetPassword) {
            BaseAnalysisHelper.getInstance().WLANConfigure("WiNet-WLANConfigure-APConfigure", "建站", "取消")
        }
        BaseAnalysisHelper.getInstance().createPlantCancel("AP配置页面")
    }

    /**
     * A null argument means "compare with the phone's current SSID". For example, with mSGWifiName
     * "SG-123", passing "SG-123" returns true and any other name returns false.
     */
    internal fun isValidateWifi(wifiName: String?): Boolean {
        if (wifiName == null) {
            return this.mSGWifiName == WifiUtil.getWiFiSSID(this)
        }
        return this.mSGWifiName == wifiName
    }

    /**
     * The order matters: initView finds mRvWifiList, initData attaches the adapter to it, and
     * initAction sets the adapter's click listener. The location permission result is not acted on
     * here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.roateAnimal = AnimationUtils.loadAnimation(this, R.anim.refresh_wifi_list)
        initView()
        initData()
        initAction()
        OkPermission.getInstance().with(this).requestLocation(object : PermissionCallBack {
            override fun callBack(permissionResult: PermissionResult) {
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Pairs with the unregister in onPause, so broadcasts are handled only while the screen is
        // in the foreground.
        registerWifiNetReceiver()
    }

    override fun onPause() {
        super.onPause()
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // the catch absorbs it.
        try {
            unregisterReceiver(this.mNetWorkStateReceiver)
        } catch (e: Exception) {
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When a child started with request code 100 returns RESULT_OK (-1), this screen passes
        // RESULT_OK on to its own caller and closes.
        if (requestCode == 100 && resultCode == -1) {
            setResult(-1)
            finish()
        }
    }

    /**
     * 注册wifi状态监听广播
     */
    private fun registerWifiNetReceiver() {
        if (!this::mNetWorkStateReceiver.isInitialized) {
            this.mNetWorkStateReceiver = NetWorkStateReceiver()
        }
        val intentFilter = IntentFilter()
        // These are the string values of WifiManager.NETWORK_STATE_CHANGED_ACTION and
        // WIFI_STATE_CHANGED_ACTION, which NetWorkStateReceiver tells apart by action.
        intentFilter.addAction("android.net.wifi.STATE_CHANGE")
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED")
        registerReceiver(mNetWorkStateReceiver, intentFilter)
    }

    /**
     * 当前连接的是SG wifi时，扫描SG热点下的附近WiFi列表
     */
    private fun startScanHomeNetWork() {
        // After 200 ms, stops any fling and scrolls to the y position of the list's first child.
        // If the list has no child yet, it scrolls to 0.
        findViewById<NestedScrollView>(R.id.nestedScrollView).postDelayed({
            val childAt = this@WifiSGToInternetActivity.mRvWifiList.getChildAt(0)
            val bottom: Float = if (childAt != null) childAt.getY() else 0.0f
            findViewById<NestedScrollView>(R.id.nestedScrollView).fling(0)
            findViewById<NestedScrollView>(R.id.nestedScrollView).scrollTo(0, bottom.toInt())
        }, 200)
        // Hides the empty view, disables next step and sets the refresh icon's tag to true. While
        // the tag is true, refresh clicks and item taps return early. Every error callback in the
        // chain, and the success of scanWifi, set it back to false.
        findViewById<FrameLayout>(R.id.viewEmpty).visibility = View.GONE
        mTvNextStep.isEnabled = false
        findViewById<FontIconView>(R.id.btnWifiRefresh).startAnimation(this.roateAnimal)
        findViewById<FontIconView>(R.id.btnWifiRefresh).tag = true
        startScanWifi()
    }

    /**
     * 启动扫描WiFi流程
     */
    private fun startScanWifi() {
        // This local map only carries the service name and an empty token for /user/connect. The
        // field paramComm keeps the persistent token.
        val paramComm: HashMap<String, String> = HashMap()
        paramComm["service"] = "connect"
        // A token already held in the field map skips /user/connect and goes straight to enabling
        // station mode.
        if (TextUtils.isEmpty(this.paramComm["token"])) {
            paramComm["token"] = ""
            WinetHttpEngine.getInstance().post(
                WiFiHttpParam.getHost() + "/user/connect",
                paramComm,
                object : WifiHttpCallBack<JSONObject>() {
                    override fun onSuccess(jsonResult: JsonResults<JSONObject>) {
                        val jSONObject: JSONObject = jsonResult.result_data
                        // The new token is kept both in the field map for later posts and in
                        // SPUtils under "token".
                        this@WifiSGToInternetActivity.paramComm["token"] = jSONObject.getString("token")
                        SPUtils.getInstance().put("token", jSONObject.getString("token"))
                        enableWifi()
                    }

                    override fun onError(errorNetType: ErrorNetType) {
                        // Failure handling, repeated in each callback of the chain: stop the spin,
                        // clear the busy tag, show the empty view, hide the list and show a
                        // failure toast.
                        findViewById<FontIconView>(R.id.btnWifiRefresh).clearAnimation()
                        findViewById<FontIconView>(R.id.btnWifiRefresh).tag = false
                        findViewById<FrameLayout>(R.id.viewEmpty).visibility =
                            View.VISIBLE
                        mRvWifiList.visibility = View.GONE
                        ToastUtil.showShort(I18nUtil.getString(R.string.I18N_COMMON_SET_LIB_REFRESH_FAILED))
                    }

                    override fun onFinish() {
                    }
                },
            )
        } else {
            enableWifi()
        }
    }

    /**
     * 启用WiFi
     */
    private fun enableWifi() {
        // The flag stays in the shared map, so it is also sent with every later post of that map.
        paramComm["sta_enable"] = "1"
        WinetHttpEngine.getInstance().post(
            WiFiHttpParam.getHost() + "/wifi/updateStaEnable",
            paramComm,
            object : WifiHttpCallBack<JSONObject>() {
                override fun onSuccess(jsonResult: JsonResults<JSONObject>) {
                    // The scan request is sent only after station mode is accepted, and scanWifi
                    // runs only after the scan request succeeds.
                    paramComm["sta_scan"] = "1"
                    WinetHttpEngine.getInstance().post(
                        WiFiHttpParam.getHost() + "/wifi/updateStaScan",
                        paramComm,
                        object : WifiHttpCallBack<JSONObject>() {
                            override fun onSuccess(jsonResult: JsonResults<JSONObject>) {
                                scanWifi()
                            }

                            override fun onError(errorNetType: ErrorNetType) {
                                findViewById<FontIconView>(R.id.btnWifiRefresh).clearAnimation()
                                findViewById<FontIconView>(R.id.btnWifiRefresh).tag = false
                                findViewById<FrameLayout>(R.id.viewEmpty).visibility =
                                    View.VISIBLE
                                mRvWifiList.visibility = View.GONE
                                ToastUtil.showShort(I18nUtil.getString(R.string.I18N_COMMON_SET_LIB_REFRESH_FAILED))
                            }

                            override fun onFinish() {
                            }
                        },
                    )
                }

                override fun onError(errorNetType: ErrorNetType) {
                    // Clearing the token makes the next startScanWifi fetch a new one through
                    // /user/connect before retrying.
                    paramComm["token"] = ""
                    findViewById<FontIconView>(R.id.btnWifiRefresh).clearAnimation()
                    findViewById<FontIconView>(R.id.btnWifiRefresh).tag = false
                    findViewById<FrameLayout>(R.id.viewEmpty).visibility =
                        View.VISIBLE
                    mRvWifiList.visibility = View.GONE
                    ToastUtil.showShort(I18nUtil.getString(R.string.I18N_COMMON_SET_LIB_REFRESH_FAILED))
                }

                override fun onFinish() {
                }
            },
        )
    }

    /**
     * 扫描WiFi列表
     */
    fun scanWifi() {
        WinetHttpEngine.getInstance().post(
            WiFiHttpParam.getHost() + "/wifi_sta/list",
            paramComm,
            object : WifiHttpCallBack<JSONObject>() {
                override fun onSuccess(jsonResult: JsonResults<JSONObject>) {
                    // The response holds the nearby network list plus the device's current
                    // connection: curr_ssid, curr_signal and curr_secury.
                    val jSONArray: JSONArray = jsonResult.result_data["list"] as JSONArray
                    val curr_signal = jsonResult.result_data["curr_signal"]
                    val curr_secury = jsonResult.result_data["curr_secury"]
                    val curr_ssid = jsonResult.result_data["curr_ssid"]
                    // The adapter is emptied first, then refilled from the same list object at the
                    // end.
                    mWifiSsidDataList.clear()
                    mWifiListAdapter.setItems(mWifiSsidDataList)
                    mWifiListAdapter.notifyDataSetChanged()
                    // A present curr_ssid means the device already has a station network. This
                    // decides whether next step ends up enabled.
                    val hasCurrentNetwork = curr_ssid != null
                    for (item in jSONArray) {
                        val jSONObject = item as JSONObject
                        val wifiListItemBean = WifiListItemBean()
                        wifiListItemBean.ssid = jSONObject["ssid"].toString()
                        wifiListItemBean.rssi = jSONObject["signal"].toString()
                        wifiListItemBean.auth = jSONObject["secury"].toString()
                        mWifiSsidDataList.add(wifiListItemBean)
                    }
                    findViewById<FrameLayout>(R.id.viewEmpty).visibility = View.GONE
                    mRvWifiList.visibility = View.VISIBLE
                    mTvNextStep.isEnabled = true
                    findViewById<FontIconView>(R.id.btnWifiRefresh).clearAnimation()
                    findViewById<FontIconView>(R.id.btnWifiRefresh).tag = false
                    mLlNextStepBG.visibility = View.VISIBLE
                    // This overrides the unconditional enable above, so next step is enabled only
                    // when the device reports a current network.
                    mTvNextStep.isEnabled = hasCurrentNetwork
                    if (mWifiSsidDataList.size > 1) {
                        // Signal strength is stored as text. The sort parses it, and any value
                        // that does not parse counts as -10. Example: "-45", "-70" and "x" end up
                        // in the order "x" (-10), "-45", "-70".
                        mWifiSsidDataList.sortByDescending { it.rssi?.toIntOrNull() ?: -10 }
                    }
                    // The current network is added after sorting, so it stays at index 0. It is
                    // also the entry marked selected, which gogoNextPage reads.
                    if (hasCurrentNetwork) {
                        val wifiListItemBean = WifiListItemBean()
                        wifiListItemBean.rssi = curr_signal.toString()
                        wifiListItemBean.auth = curr_secury.toString()
                        wifiListItemBean.ssid = curr_ssid.toString()
                        wifiListItemBean.isSelected = true
                        mWifiSsidDataList.add(0, wifiListItemBean)
                    }
                    mWifiListAdapter.setItems(mWifiSsidDataList)
                    mWifiListAdapter.notifyDataSetChanged()
                    // When a current network was reported, the list has at least that entry, so
                    // the success toast shows.
                    if (mWifiSsidDataList.isNotEmpty()) {
                        ToastUtil.showShort(getString(R.string.I18N_COMMON_SET_LIB_REFRESH_SUCCESSFUL))
                    } else {
                        ToastUtil.showShort(getString(R.string.I18N_COMMON_SET_LIB_LIST_EMPTY))
                    }
                    isSetPassword = false
                }

                override fun onError(errorNetType: ErrorNetType) {
                    findViewById<FontIconView>(R.id.btnWifiRefresh).clearAnimation()
                    findViewById<FontIconView>(R.id.btnWifiRefresh).tag = false
                    findViewById<FrameLayout>(R.id.viewEmpty).visibility =
                        View.VISIBLE
                    mRvWifiList.visibility = View.GONE
                    ToastUtil.showShort(I18nUtil.getString(R.string.I18N_COMMON_SET_LIB_REFRESH_FAILED))
                }

                override fun onFinish() {
                }
            },
        )
    }

    private fun initAction() {
        findViewById<FrameLayout>(R.id.viewEmpty).setOnClickListener(this)
        findViewById<FontIconView>(R.id.btnWifiRefresh).setOnClickListener(this)
        mTvNextStep.setOnClickListener(this)
        // Taps are ignored while a scan chain is running, as signalled by the tag.
        mWifiListAdapter.setOnItemClickListener { view: View?, position: Int ->
            if (findViewById<FontIconView>(R.id.btnWifiRefresh).tag == true) {
                return@setOnItemClickListener
            }
            // A valid position is always below size + 1, so every in-range index passes this
            // check. An index equal to size would still throw from the list lookup below.
            if (position != this.mWifiSsidDataList.size + 1) {
                val wifiListItemBean = this.mWifiSsidDataList[position]
                // If the phone's SSID cannot be read, the device serial is fetched instead and
                // "SG-" + serial is compared with the hotspot name. For example, serial "A1" gives
                // "SG-A1". An empty serial shows the network-change dialog.
                val wiFiSSID = WifiUtil.getWiFiSSID(this)
                if (TextUtils.isEmpty(wiFiSSID)) {
                    WifiSnRequest().getData { serial ->
                        if (TextUtils.isEmpty(serial)) {
                            showWifiChangeDialog()
                        } else if (isValidateWifi("SG-" + serial)) {
                            setHomeNet(wifiListItemBean)
                        } else {
                            showWifiChangeDialog()
                        }
                    }
                } else if (isValidateWifi(wiFiSSID)) {
                    setHomeNet(wifiListItemBean)
                } else {
                    showWifiChangeDialog()
                }
            }
        }
    }

    /**
     * 设置WiFi
     */
    internal fun setHomeNet(wifiListItemBean: WifiListItemBean) {
        // Only an auth value of exactly "0" connects without a password. An empty or any other
        // value opens the password dialog.
        if (TextUtils.isEmpty(wifiListItemBean.auth) || "0" != wifiListItemBean.auth) {
            showEditPwdDialog(this, wifiListItemBean)
            return
        } else {
            // Any existing progress dialog is closed before a new one is shown. Open networks are
            // sent with an empty password.
            cancelProgressDialog()
            showProgressDialog(I18nUtil.getString("I18N_COMMON_DIALOG_CONTENT"), false)
            this.isSetPassword = false
            connectHomeWifi(wifiListItemBean, "")
        }
    }

    /**
     * 连接home wifi
     *
     * @param wifiListItemBean wifi列表的Bean
     * @param password         密码
     */
    private fun connectHomeWifi(wifiListItemBean: WifiListItemBean, password: String) {
        // A separate map is built for this request. Only token and lang are copied from the shared
        // map, so the sta flags are not sent here.
        val paramComm: HashMap<String, String> = HashMap()
        paramComm["ssid"] = wifiListItemBean.ssid
        paramComm["passwd"] = password
        paramComm["secury"] = wifiListItemBean.auth ?: ""
        paramComm["encrypt"] = wifiListItemBean.encrypt ?: ""
        paramComm["token"] = this.paramComm["token"].toString()
        paramComm["lang"] = this.paramComm["lang"].toString()
        showProgressDialog(I18nUtil.getString(R.string.I18N_COMMON_PLEASE_WAIT))
        WinetHttpEngine.getInstance().post(
            WiFiHttpParam.getHost() + "/wifi/updateSTA",
            paramComm,
            object : WifiHttpCallBack<JSONObject>() {
                override fun onSuccess(jsonResult: JsonResults<JSONObject>) {
                    // Records a success event whose label depends on the module value: 1, 3, 4 or
                    // 5. Any other value records nothing.
                    when (CreatePlantRouterUtils.getWlanConfigFromModule()) {
                        1 -> BaseAnalysisHelper.getInstance()
                            .WLANConfigure("WiNet-WLANConfigure-APConfigure", "建站", "成功")
                        3 -> BaseAnalysisHelper.getInstance()
                            .WLANConfigure("WiNet-WLANConfigure-APConfigure", "近端WLAN登录", "成功")
                        4 -> BaseAnalysisHelper.getInstance()
                            .WLANConfigure("WiNet-WLANConfigure-APConfigure", "登录页", "成功")
                        5 -> BaseAnalysisHelper.getInstance()
                            .WLANConfigure("WiNet-WLANConfigure-APConfigure", "更多", "成功")
                        else -> {}
                    }
                    // The rescan so the list shows the device's new current network. It runs
                    // asynchronously, so isSetPassword, set below, stays true only until that
                    // scan's success handler resets it.
                    startScanHomeNetWork()
                    cancelProgressDialog()
                    ToastUtil.showShort(I18nUtil.getString(R.string.I18N_COMMON_WIFI_SET_PASSWORD_SUCCESS))
                    isSetPassword = true
                }

                override fun onError(errorNetType: ErrorNetType) {
                    cancelProgressDialog()
                    // A rescan also follows a failure, so the list reflects what the device
                    // reports afterwards.
                    startScanHomeNetWork()
                    // An empty password, as used for open networks, shows the generic failure
                    // text. A typed password shows the password-specific text.
                    if (password.isEmpty()) {
                        ToastUtil.showShort(I18nUtil.getString(R.string.I18N_COMMON_SET_FAILED))
                    } else {
                        ToastUtil.showShort(I18nUtil.getString(R.string.I18N_COMMON_SET_LIB_SET))
                    }
                    isSetPassword = false
                }

                override fun onFinish() {
                }
            },
        )
    }

    private fun showEditPwdDialog(wifiSGToInternetActivity: WifiSGToInternetActivity, wifiListItemBean: WifiListItemBean) {
        // Returns if a password dialog is already showing, so taps cannot stack dialogs.
        if (this.mPwdDialog != null && this.mPwdDialog!!.isShowing) {
            return
        } else {
            // autoDismiss(false) keeps the dialog open after an invalid password, so the user can
            // correct it. Only cancel or a valid entry dismisses it.
            this.mPwdDialog = ExDialog.Builder(wifiSGToInternetActivity)
                .autoDismiss(false).title(
                    I18nUtil.getString(
                        R.string.I18N_COMMON_ENTER_PWD_FOR_WIFI,
                        wifiListItemBean.ssid,
                    ),
                ).input()
                .onAction(object : ExDialog.ActionButtonCallback {
                    override fun onClick(exDialog: ExDialog, isOk: Boolean) {
                        // Cancel hides the keyboard and closes the dialog without sending
                        // anything.
                        if (!isOk) {
                            UiUtils.hideSoftInput(exDialog)
                            exDialog.dismiss()
                            return
                        }
                        val editText = exDialog.findViewById(R.id.exd_input) as EditText
                        var password = editText.text.toString()
                        var valid = true
                        var length = password.length - 1
                        var start = 0
                        var phase = 0
                        while (start <= length) {
                            // Trims leading then trailing characters with code <= ' ' (space and
                            // control characters), like String.trim(). Phase 0 advances start
                            // from the front; phase 1 moves length back from the end. Example: "
                            // abc12345 " gives start = 2 and length = 9, leaving "abc12345".
                            val isBlank = if (phase == 0) password[start].code <= ' '.code else password[length].code <= ' '.code
                            if (phase == 0) {
                                if (!isBlank) {
                                    phase = 1
                                } else {
                                    start++
                                }
                            } else {
                                if (!isBlank) {
                                    break
                                }
                                length--
                            }
                        }
                        password = password.subSequence(start, length + 1).toString()
                        // Measured after trimming: an empty password passes and is sent empty, and
                        // any other password must be 8 to 32 characters. For example, 7 characters
                        // is rejected, 8 is accepted and 33 is rejected.
                        if (!TextUtils.isEmpty(password) && (
                                password.length < 8 || password.length > 32
                            )
                        ) {
                            valid = false
                        }
                        if (!valid) {
                            ToastUtil.showShort(I18nUtil.getString(R.string.I18N_COMMON_SET_LIB_SETTING_PWD))
                            return
                        }
                        UiUtils.hideSoftInput(exDialog)
                        exDialog.dismiss()
                        cancelProgressDialog()
                        showProgressDialog(I18nUtil.getString("I18N_COMMON_DIALOG_CONTENT"), false)
                        // Cleared before the new attempt; connectHomeWifi's callbacks set it
                        // again.
                        isSetPassword = false
                        connectHomeWifi(wifiListItemBean, password)
                    }
                }).build()
            this.mPwdDialog?.show()
        }
    }

    private fun initData() {
        // Falls back to the phone's current SSID when the launcher did not pass "sgName", on the
        // assumption that the phone is already on the hotspot.
        mSGWifiName = intent.getStringExtra("sgName") ?: WifiNameHelper.getWiFiSSID(this)
        mRvWifiList.layoutManager = LinearLayoutManager(this)
        mRvWifiList.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        mWifiListAdapter = WifiListAdapter(this)
        mRvWifiList.adapter = mWifiListAdapter
        // An empty token makes the first startScanWifi call /user/connect.
        paramComm["lang"] = "zh_cn"
        paramComm["token"] = ""
    }

    private fun initView() {
        mTvNextStep = findViewById(R.id.plugintoolkit_tv_next_step)
        mRvWifiList = findViewById(R.id.rvWifiList)
        // Nested scrolling is off because the list sits inside the NestedScrollView that
        // startScanHomeNetWork scrolls.
        mRvWifiList.isNestedScrollingEnabled = false
        mLlNextStepBG = findViewById(R.id.plugintoolkit_ll_next_step)
        findViewById<BaseTitleView>(R.id.tvTitle).setText(I18nUtil.getString("I18N_COMMON_SELECT_LOCAL_NETWORK"))
        findViewById<TextView>(R.id.tvSubtitle).text = I18nUtil.getString("I18N_COMMON_SELECT_LOCAL_NETWORK_TIPS")
    }

    internal fun showWifiChangeDialog() {
        // Returns if the dialog is already showing, so repeated broadcasts and taps do not stack
        // it.
        if (this.mWifiChangeDialog == null || !this.mWifiChangeDialog!!.isShowing) {
            if (this.mWifiChangeDialog == null) {
                val message = I18nUtil.getString(R.string.I18N_COMMON_INVERTER_WIFI_AUTO_CHANGE_TIPS, this.mSGWifiName)
                // Bolds the hotspot name inside the localized message. For example, if "SG-123"
                // starts at index 20, the span covers 20 to 26.
                val indexOf = message.indexOf(this.mSGWifiName)
                val end = indexOf + this.mSGWifiName.length
                val spannableString = SpannableString(message)
                spannableString.setSpan(StyleSpan(Typeface.BOLD), indexOf, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                this.mWifiChangeDialog = ExDialog.Builder(this)
                    .title(I18nUtil.getString(R.string.I18N_COMMON_INVERTER_NET_CHANGE)).content(spannableString)
                    .singleAction().positiveText(I18nUtil.getString(R.string.I18N_COMMON_SET_LIB_GO))
                    .onAction(object : ExDialog.ActionButtonCallback {
                        override fun onClick(exDialog: ExDialog, isOk: Boolean) {
                            exDialog.dismiss()
                            // The catch covers devices with no activity for the Wi-Fi settings
                            // action.
                            try {
                                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                            } catch (e: ActivityNotFoundException) {
                            }
                        }
                    }).build()
            }
            // Shown after 300 ms on the main thread's Handler rather than immediately.
            Handler().postDelayed(
                { this@WifiSGToInternetActivity.mWifiChangeDialog?.show() },
                300,
            )
        }
    }

    override fun onClick(view: View) {
        if (view.id == R.id.plugintoolkit_tv_next_step) {
            // Next step is allowed only while the phone is still on the device hotspot; otherwise
            // the user is asked to switch back.
            if (isValidateWifi(null as String?)) {
                goNextPage()
            } else {
                showWifiChangeDialog()
            }
        } else if (view.id == com.priberel.operationlib.R.id.btnWifiRefresh || view.id == com.priberel.operationlib.R.id.viewEmpty) {
            // A refresh during a running scan is ignored.
            if (findViewById<FontIconView>(R.id.btnWifiRefresh).tag == true) {
                return
            }
            findViewById<FontIconView>(R.id.btnWifiRefresh).startAnimation(this.roateAnimal)
            // Scans only when the phone is on the hotspot. Otherwise the spin stops and the cached
            // change dialog is shown, but only if it was built before.
            if (isValidateWifi(WifiUtil.getWiFiSSID(this))) {
                mTvNextStep.isEnabled = false
                startScanHomeNetWork()
            } else {
                findViewById<FontIconView>(R.id.btnWifiRefresh).clearAnimation()
                findViewById<FontIconView>(R.id.btnWifiRefresh).tag = false
                this.mWifiChangeDialog?.show()
            }
        }
    }

    private fun goNextPage() {
        // The last entry marked selected wins. If none is selected, an empty name is passed to the
        // next screen along with the hotspot name.
        var selectWifiName = ""
        for (wifiListItemBean in this.mWifiSsidDataList) {
            if (wifiListItemBean.isSelected) {
                selectWifiName = wifiListItemBean.ssid
            }
        }
        WiFiSGConfigSuccessActivity.launch(this, this.mSGWifiName, selectWifiName)
    }

    /**
     * An inner class, so it can reach the screen's dialog, button and scan methods. It reacts to
     * the Wi-Fi radio being switched and to network connections.
     */
    inner class NetWorkStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "android.net.wifi.WIFI_STATE_CHANGED") {
                // The values of WifiManager.EXTRA_WIFI_STATE. Disabled (1) asks the user to
                // reconnect and disables next step; enabled (3) closes the change dialog.
                when (intent.getIntExtra("wifi_state", 0)) {
                    1 -> {
                        this@WifiSGToInternetActivity.showWifiChangeDialog()
                        this@WifiSGToInternetActivity.mTvNextStep.isEnabled = false
                    }
                    3 -> this@WifiSGToInternetActivity.mWifiChangeDialog?.dismiss()
                }
            }
            if (intent.action == "android.net.wifi.STATE_CHANGE") {
                // The network-state broadcast carries a NetworkInfo under "networkInfo". Only a
                // CONNECTED state leads to onWifiChange.
                val parcelableExtra = intent.getParcelableExtra<Parcelable?>("networkInfo")
                if (parcelableExtra != null) {
                    val networkInfo = parcelableExtra as NetworkInfo
                    val detailedState = networkInfo.detailedState
                    val extraInfo = networkInfo.extraInfo
                    // extraInfo holds the SSID in quotes, which are stripped: "\"SG-123\"" becomes
                    // "SG-123". If this gives nothing, the SSID from WifiUtil is used instead.
                    var replace: String? = if (extraInfo != null) extraInfo.replace("\"", "") else ""
                    if (TextUtils.isEmpty(replace)) {
                        replace = WifiUtil.getWiFiSSID(context)
                    }
                    if (detailedState == NetworkInfo.DetailedState.CONNECTED) {
                        if (replace != null) {
                            this@WifiSGToInternetActivity.onWifiChange(replace)
                        } else {
                            // With no SSID at all, the device serial is used to form "SG-" +
                            // serial. An empty serial triggers nothing.
                            WifiSnRequest().getData { serial ->
                                if (!TextUtils.isEmpty(serial)) {
                                    this@WifiSGToInternetActivity.onWifiChange("SG-$serial")
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    internal fun onWifiChange(wifiName: String) {
        // Rejoining the hotspot closes the change dialog and starts a fresh scan. Any other
        // network shows the change dialog instead.
        if (isValidateWifi(wifiName)) {
            this.mTvNextStep.isEnabled = true
            if (this.mWifiChangeDialog != null && this.mWifiChangeDialog!!.isShowing) {
                this.mWifiChangeDialog!!.dismiss()
            }
            if (this.isSetPassword) {
                this.isSetPassword = false
            }
            // Next step stays disabled until the scan reports a current network.
            this.mTvNextStep.isEnabled = false
            startScanHomeNetWork()
            return
        }
        showWifiChangeDialog()
    }

    override fun getLayoutId(): Int {
        return R.layout.app_activity_wifi_connect_home_network
    }

    companion object {
        @JvmField
        val REQUEST_CODE: Int = 100
        private val SG_NAME: String = "sgName"
        private val WIFI_SN: String = "wifi_sn"

        /**
         * 启动Activity
         *
         * @param context 上下文
         * @param sgName  SG设备名称
         */
        fun launch(context: Activity, sgName: String) {
            val intent = Intent(context, WifiSGToInternetActivity::class.java)
            intent.putExtra(SG_NAME, sgName)

            // Started for a result so the caller receives the RESULT_OK that onActivityResult
            // passes on.
            context.startActivityForResult(intent, REQUEST_CODE)
        }

        /** The module reached on the phone's own network (after SmartConfig), named by that network. */
        fun openWithSsid(context: Activity, ssid: String) = launch(context, ssid)
    }
}
