/*
 * Lets the user pick the home WiFi network for the device whose SSID was passed in, then connect
 * the device to it with an optional password. After location permission is granted, the activity
 * checks that the phone is on that target WiFi and starts a scan through WifiNetRequestTask. The
 * task reports scan results and connect outcomes back through one callback object, which updates
 * the list, the refresh spinner and the error view. The isRefreshing and isSetPassword flags are
 * shared between click handlers, those callbacks and a network broadcast receiver. The receiver
 * shows the switch-WiFi dialog when connectivity is lost, and rescans after a password change once
 * WiFi reconnects.
 */
package com.priberel.manager.ui.tools.wifi

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.priberel.libbase.utils.helper.BaseAnalysisHelper
import com.priberel.libcreateplant.utils.CreatePlantRouterUtils
import com.priberel.manager.R
import com.priberel.manager.ui.tools.apconfig.WiFiConfigBaseActivity
import com.priberel.manager.ui.tools.wifi.adapter.WifiListAdapter
import com.priberel.manager.ui.tools.wifi.bean.WifiListItemBean
import com.priberel.manager.ui.tools.wifi.net.WifiNetRequestTask
import com.elmelin.util.common.ToastUtil
import com.elmelin.util.common.UiUtils
import com.elmelin.util.common.WifiUtil
import com.elmelin.util.i18n.I18nUtil
import com.elmelin.util.permission.OkPermission
import com.elmelin.util.permission.PermissionCallBack
import com.elmelin.util.permission.PermissionResult
import com.elmelin.widget.BaseTitleView
import com.elmelin.widget.ExDialog

class WifiConfigActivity : WiFiConfigBaseActivity(), View.OnClickListener {

    /**
     * Set true when a scan starts and cleared by onScanSuccess or onScanFailed; while true, taps
     * on the refresh icon, error view and list items are ignored, so scans are not started twice.
     */
    private var isRefreshing = false
    private lateinit var mImgRefresh: ImageView
    private lateinit var mTvNextStep: TextView
    private lateinit var mRvWifiList: androidx.recyclerview.widget.RecyclerView
    private lateinit var mllError: LinearLayout
    private lateinit var mLlNextStepBG: LinearLayout//底部按钮
    private lateinit var mWifiNetRequestTask: WifiNetRequestTask
    /**
     * Replaced only by a non-null scan result; list item clicks index into it by adapter position,
     * and the next-step button reads the selected item from it.
     */
    private var mWifiSsidDataList: List<WifiListItemBean> = emptyList()//wifi列表数据
    private lateinit var mWifiListAdapter: WifiListAdapter//适配器

    /**
     * Taken from each scan result; when true, tapping an item whose auth contains "OPEN" connects
     * at once with an empty password instead of asking for one.
     */
    private var mIsNewWifi = false//是否是新的电站
    private var mWifiChangeDialog: ExDialog? = null//WiFi切换提示弹窗
    /**
     * Set true by onConnectSuccess and onConnectBroken; the next WiFi-connected broadcast then
     * rescans and clears it, and uploadData logs the cancel event only while it is false.
     */
    private var isSetPassword = false

    /**
     * Target SSID read from the launch intent; every isValidateWifi read compares the phone's
     * current SSID against it.
     */
    private lateinit var mWifiName: String

    override fun uploadData() {
        super.uploadData()
        // Logs the WLAN-configure cancel event only when the module value is 1 and no connect has
        // succeeded or broken since the last scan; the plant-creation cancel event below is logged
        // every time.
        if (1 == CreatePlantRouterUtils.getWlanConfigFromModule() && !isSetPassword) {
            BaseAnalysisHelper.getInstance().WLANConfigure("WiFi-WLANConfigure",
                    "建站", "取消")
        }
        BaseAnalysisHelper.getInstance().createPlantCancel("选择家庭网络页面")
    }

    override fun getLayoutId(): Int {
        return com.priberel.manager.R.layout.plugintoolkit_activity_wifi_connect_home_network
    }


    /**
     * 当前手机连接的WiFi是否为目标WiFi，不一致时弹出切换提示
     */
    private val isValidateWifi: Boolean
        get() {
            // Reading this property has a side effect: each false result opens the switch-WiFi
            // dialog, which showWifiChangeDialog keeps to one instance at a time.
            var wifiName = WifiUtil.getWiFiSSID(this)
            var isSameWifi = mWifiName == wifiName
            if (!isSameWifi) {
                showWifiChangeDialog()
            }
            return isSameWifi
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters: initView binds the views that initData configures, and initData creates
        // mWifiListAdapter and mWifiNetRequestTask, which initAction uses; both are lateinit, so a
        // different order throws on first access.
        super.onCreate(savedInstanceState)
        initView()
        initData()
        initAction()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Android needs location permission to read the current SSID and scan results, so the
        // first scan waits for the grant; if permission is refused, no scan starts and the error
        // view from initView stays on screen.
        OkPermission.getInstance().with(this).requestLocation(object : PermissionCallBack{
            override fun callBack(result: PermissionResult?) {
                if (result!!.isGet) {
                    if (isValidateWifi) {
                        startScanHomeNetWork()
                    }
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // A fresh IntentFilter is registered on each resume with the same receiver instance, which
        // onStop unregisters.
        registerWifiNetReceiver()
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(mNetWorkStateReceiver)
    }

    private lateinit var mNetWorkStateReceiver: NetWorkStateReceiver
    private fun registerWifiNetReceiver() {
        // The receiver is created once and reused, so the instance passed to unregisterReceiver in
        // onStop is the one that was registered.
        if (!::mNetWorkStateReceiver.isInitialized) {
            mNetWorkStateReceiver = NetWorkStateReceiver()
        }
        var intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(mNetWorkStateReceiver, intentFilter)

    }


    private fun startScanHomeNetWork() {
        // The spinner runs until onScanSuccess or onScanFailed clears it; getWifiNetStatus reports
        // its result only through the callback set in initAction.
        isRefreshing = true
        startAnim()
        mWifiNetRequestTask.getWifiNetStatus()
    }

    private fun initAction() {
        //网络错误页面点击重新扫描
        mllError.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isRefreshing) {
                    return
                } else {
                    // The flag is set before the SSID check so that further taps are ignored while
                    // the check runs; it is reset below when the phone is on another network,
                    // because no scan was started.
                    isRefreshing = true
                }
                if (isValidateWifi) {
                    startScanHomeNetWork()
                } else {
                    isRefreshing = false
                    mImgRefresh.clearAnimation()
                }
            }
        })
        mImgRefresh.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isRefreshing) {
                    return
                } else {
                    isRefreshing = true
                }
                if (isValidateWifi) {
                    startScanHomeNetWork()
                } else {
                    isRefreshing = false
                    mImgRefresh.clearAnimation()
                }
            }

        })

        //下一步
        mTvNextStep.setOnClickListener(this)
        //wifi列表条目点击
        mWifiListAdapter.setOnItemClickListener { _, position ->
            if (isRefreshing) {
                return@setOnItemClickListener
            }
            // The position matches mWifiSsidDataList because onScanSuccess passes this same list
            // to the adapter with setItems.
            var wifiListItemBean = mWifiSsidDataList!!.get(position)
            if (isValidateWifi) {//检查当前wifi与手机Wifi一致
                // Only a new device on an open network skips the password dialog; every other case
                // asks for a password, even an open network on a device that is not new.
                if (mIsNewWifi && wifiListItemBean.auth!=null && wifiListItemBean.auth!!.contains("OPEN")) {//新电站且网络无密码，直接连接
                    ToastUtil.showShort(I18nUtil.getString(R.string.I18N_COMMON_SET_LIB_SET_PWD))
                    cancelProgressDialog()
                    showProgressDialog(I18nUtil.getString(R.string.I18N_COMMON_SET_LIB_SETTING_SETTING), false)
                    isSetPassword = false
                    // Next step stays disabled until a later scan calls onScanSuccess, which sets
                    // it again from isCanNext.
                    mTvNextStep.setEnabled(false)
                    if(wifiListItemBean.ssid!=null &&  wifiListItemBean.ssid!!.length!=0){
                        mWifiNetRequestTask.tryConnectHomeNetwork(mIsNewWifi, wifiListItemBean.ssid!!, "")
                    }else{
                        mWifiNetRequestTask.tryConnectHomeNetwork(mIsNewWifi, "", "")
                    }
                } else {
                    if (wifiListItemBean.ssid!=null &&  wifiListItemBean.ssid!!.length!=0) {
                        showEditPwdDialog(this, wifiListItemBean.ssid!!)
                    }else{
                        showEditPwdDialog(this, "")
                    }
                }
            }
        }

        //ssid连接验证网络请求回调
        mWifiNetRequestTask.setOnWifiNetRequestCallback(object : WifiNetRequestTask.WifiNetRequstCallback {
            override fun onConnectSuccess() {
                // Values 1, 3, 4 and 5 each log a success event with their own entry-point label;
                // any other value logs nothing.
                when (CreatePlantRouterUtils.getWlanConfigFromModule()) {
                    1 -> BaseAnalysisHelper.getInstance().WLANConfigure("WiFi-WLANConfigure", "建站", "成功")
                    4 -> BaseAnalysisHelper.getInstance().WLANConfigure("WiFi-WLANConfigure", "登录页", "成功")
                    3 -> BaseAnalysisHelper.getInstance().WLANConfigure("WiFi-WLANConfigure", "近端WLAN登录", "成功")
                    5 -> BaseAnalysisHelper.getInstance().WLANConfigure("WiFi-WLANConfigure", "更多", "成功")
                }

                cancelProgressDialog()
                ToastUtil.showShort(I18nUtil.getString(R.string.I18N_COMMON_WIFI_SET_PASSWORD_SUCCESS))
                // 表示连接成功
                isSetPassword = true
            }

            override fun onConnectFailed() {
                cancelProgressDialog()
                ToastUtil.showShort(I18nUtil.getString(R.string.I18N_COMMON_SET_LIB_SET))
                isSetPassword = false
            }

            //wifi连接断开
            override fun onConnectBroken() {
                cancelProgressDialog()
                // Marks a password change so that the receiver rescans once the phone is back on
                // WiFi, because the device may drop the link while it applies the new settings.
                isSetPassword = true
            }

            //扫描数据成功
            override fun onScanSuccess(wifiSsidDataList: MutableList<WifiListItemBean>?, isNewWifi: Boolean, isCanNext: Boolean) {
                isRefreshing = false
                mImgRefresh.clearAnimation()
                mLlNextStepBG.visibility = View.VISIBLE
                mTvNextStep.isEnabled = isCanNext
                mIsNewWifi = isNewWifi
                if (wifiSsidDataList != null) {
                    if (wifiSsidDataList.size > 1) {
                        // Sorts strongest first by rssi parsed as an integer; a value that does
                        // not parse counts as -10, so rssi "-45", "abc" and "-80" end up ordered
                        // "abc", "-45", "-80".
                        wifiSsidDataList.sortByDescending {
                            try {
                                it.rssi.toString().toInt()
                            } catch (e: java.lang.NumberFormatException) {
                                -10
                            }
                        }
                    }
                    // A null scan result keeps the previous list, empty before the first scan.
                    mWifiSsidDataList = wifiSsidDataList
                }
                //得到选中WIFI在列表中的位置
                var position = 0
                // If several items are marked selected, the last one wins; an index that is not
                // below the adapter's current item count falls back to 0.
                mWifiSsidDataList.forEachIndexed { index, wifiListItemBean ->
                    if (wifiListItemBean.isSelected) {
                        position = if (index < mWifiListAdapter.itemCount) index else 0
                    }
                }
                mWifiListAdapter.setItems(mWifiSsidDataList)
                mWifiListAdapter.notifyDataSetChanged()
                mRvWifiList.scrollToPosition(position)
                // This checks the scan result rather than the kept list, so a null result shows
                // the error view even though the adapter still holds the previous list.
                if (wifiSsidDataList.isNullOrEmpty()) {
                    showErrorView()
                    ToastUtil.showShort(getString(R.string.I18N_COMMON_SET_LIB_LIST_EMPTY))
                } else {
                    hideErrorView()
                    ToastUtil.showShort(getString(R.string.I18N_COMMON_SET_LIB_REFRESH_SUCCESSFUL))
                }
                // A completed scan clears the pending-rescan flag, so the next reconnect broadcast
                // does not scan again.
                isSetPassword = false
            }

            //扫描失败
            override fun onScanFailed() {
                isRefreshing = false
                mImgRefresh.clearAnimation()
                showErrorView()
                ToastUtil.showShort(I18nUtil.getString(R.string.I18N_COMMON_SET_LIB_REFRESH_FAILED))
            }
        })

    }

    private fun showErrorView(){
        mllError.visibility = View.VISIBLE
        mRvWifiList.visibility = View.GONE
        mLlNextStepBG.visibility = View.GONE
    }

    private fun hideErrorView(){
        mllError.visibility = View.GONE
        mRvWifiList.visibility = View.VISIBLE
        mLlNextStepBG.visibility = View.VISIBLE
    }

    /**
     * 开始动画
     */
    private fun startAnim() {
        // Spins the refresh icon around its own center, one full turn every 500 ms; a repeat count
        // of -1 means it repeats forever until clearAnimation is called.
        val r = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        r.duration = 500
        r.repeatCount = -1
        mImgRefresh.startAnimation(r)
    }

    //显示连接密码弹窗
    private fun showEditPwdDialog(context: WifiConfigActivity, ssid: String) {
        // autoDismiss(false) keeps the dialog open after a rejected password, so the user can
        // correct it without typing the whole entry again.
        ExDialog.Builder(context)
                .autoDismiss(false)
                .title(I18nUtil.getString(R.string.I18N_COMMON_ENTER_PWD_FOR_WIFI, ssid))
                .input()
                .onAction(object : ExDialog.ActionButtonCallback {
                    override fun onClick(dialog: ExDialog, isPositive: Boolean) {
                        if (isPositive) {//保存修改
                            mTvNextStep.setEnabled(false)
                            val input: EditText = dialog.inputView()
                            val passwordEdit: String = input.text.toString()
                            //去除首尾空格
                            var start = 0
                            var end = passwordEdit.length - 1
                            var isCharacter = false
                            // Trims every character at or below a space from both ends, as
                            // String.trim does: for "  abc12345 ", start stops at 2 and end at 9,
                            // giving "abc12345".
                            while (start <= end) {
                                val compareChar = if (isCharacter === false) start else end
                                val c: Char = passwordEdit.get(compareChar)
                                if (isCharacter === false) { // start
                                    if (c <= ' ') {
                                        start++
                                    } else {
                                        isCharacter = true
                                    }
                                } else { // end
                                    if (c <= ' ') {
                                        end--
                                    } else {
                                        break
                                    }
                                }
                            }
                            val pwdFilterStr = passwordEdit.subSequence(start, end + 1).toString()
                            // An empty password is accepted and sent as is, which allows open
                            // networks; otherwise the trimmed length must be 8 to 32, so length 7
                            // or 33 shows a hint and returns with the dialog still open.
                            val tag = if (TextUtils.isEmpty(pwdFilterStr)) false else pwdFilterStr.length < 8 || pwdFilterStr.length > 32
                            if (tag) {
                                ToastUtil.showShort(I18nUtil.getString(R.string.I18N_COMMON_SET_LIB_SETTING_PWD))
                                return
                            } else {
                                ToastUtil.showShort(getString(R.string.I18N_COMMON_SET_LIB_SET_PWD))
                                UiUtils.hideSoftInput(dialog)
                                dialog.dismiss()
                            }
                            cancelProgressDialog()
                            showProgressDialog(I18nUtil.getString( R.string.I18N_COMMON_SET_LIB_SETTING_SETTING),false)
                            isSetPassword = false
                            // The trimmed password is sent, not the raw input, and the outcome
                            // comes back through onConnectSuccess, onConnectFailed or
                            // onConnectBroken.
                            mWifiNetRequestTask!!.tryConnectHomeNetwork(mIsNewWifi, ssid, pwdFilterStr)
                        } else {
                            UiUtils.hideSoftInput(dialog)
                            dialog.dismiss()
                        }
                    }
                })
                .show()
    }


    private fun initData() {
        val tvTitle = findViewById<View>(R.id.tvTitle) as BaseTitleView
        tvTitle.setText(I18nUtil.getString("I18N_COMMON_SELECT_LOCAL_NETWORK"))
        val tvSubtitle = findViewById<TextView>(R.id.tvSubtitle)
        tvSubtitle.setText(I18nUtil.getString("I18N_COMMON_SELECT_LOCAL_NETWORK_TIPS"))

        // The extra must be present, so the activity has to be started through launch(); without
        // it the non-null assertion throws during onCreate.
        mWifiName = intent.getStringExtra(SG_NAME)!!

        val linearLayoutManager = LinearLayoutManager(this)
        mRvWifiList.layoutManager = linearLayoutManager
        mRvWifiList.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        mWifiListAdapter = WifiListAdapter(this)
        mRvWifiList.adapter = mWifiListAdapter
        this.mWifiNetRequestTask = WifiNetRequestTask()
    }

    private fun initView() {
        mImgRefresh = findViewById<View>(R.id.plugintoolkit_iv_wifi_refresh) as ImageView
        mTvNextStep = findViewById<View>(R.id.plugintoolkit_tv_next_step) as TextView
        mRvWifiList = findViewById<View>(R.id.plugintoolkit_rv_wifi_list) as androidx.recyclerview.widget.RecyclerView
        mLlNextStepBG = findViewById<View>(R.id.ml_bottom_button) as LinearLayout
        mllError = findViewById<View>(R.id.ll_error) as LinearLayout
        // The list and bottom button stay hidden until the first successful scan calls
        // hideErrorView.
        showErrorView()
    }

    private fun showWifiChangeDialog() {
        // Only one switch dialog is shown at a time; the property, the receiver and the next-step
        // button can all trigger it.
        if (mWifiChangeDialog != null && mWifiChangeDialog?.isShowing == true) {
            return
        }
        val hint = I18nUtil.getString(R.string.I18N_COMMON_INVERTER_WIFI_AUTO_CHANGE_TIPS, mWifiName)
        // Bolds the first occurrence of the target SSID inside the formatted hint text.
        var startIndex = hint.indexOf(mWifiName)
        var endIndex = startIndex + mWifiName.length
        val builder = SpannableString(hint)
        builder.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        mWifiChangeDialog = ExDialog.Builder(this)
                .autoDismiss(true)
                .title(I18nUtil.getString(R.string.I18N_COMMON_INVERTER_NET_CHANGE))
                .content(builder)
                .singleAction()
                .positiveText(I18nUtil.getString(R.string.I18N_COMMON_SET_LIB_GO))
                .onAction(object : ExDialog.ActionButtonCallback {
                    override fun onClick(dialog: ExDialog, isPositive: Boolean) {
                        dialog.dismiss()
                        //跳转到wiFi设置界面
                        try {
                            // Opens the system WiFi settings so the user can join the target
                            // network; the broadcast that follows the switch then closes this
                            // dialog if it is still showing.
                            val netIntent = Intent(Settings.ACTION_WIFI_SETTINGS)
                            startActivity(netIntent)
                        } catch (e: android.content.ActivityNotFoundException) {
                        }

                    }
                }).build()
        mWifiChangeDialog!!.show()
    }

    inner class NetWorkStateReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            if (WifiManager.WIFI_STATE_CHANGED_ACTION == intent.action) {
                val wifiState =
                        intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)
                if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                    showWifiChangeDialog()
                }
            }
            if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
                var connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                var networkInfo: NetworkInfo? = connectivityManager.getActiveNetworkInfo()
                if (networkInfo != null) { //有网络
                    if (networkInfo.type == ConnectivityManager.TYPE_WIFI) { // WIFI
                        if (networkInfo.isConnected()) {
                            // isValidateWifi is read first, so when the connected WiFi is not the
                            // target, that read opens the switch dialog, or keeps the one already
                            // showing, instead of closing it.
                            if (isValidateWifi && mWifiChangeDialog != null && mWifiChangeDialog?.isShowing == true) {
                                mWifiChangeDialog!!.dismiss()
                            }
                            // A pending password change gets exactly one rescan, because the flag
                            // is cleared before the scan starts.
                            if (isSetPassword == true) {  //修改了密码  要重新刷新列表
                                isSetPassword = false
                                startScanHomeNetWork();
                            }
                        }
                    }
                } else { // 无网络
                    // No active network at all is treated like being off the target WiFi.
                    showWifiChangeDialog();
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.plugintoolkit_tv_next_step -> {
                // The user cannot move on unless the phone is still on the target WiFi.
                if (!isValidateWifi) {
                    showWifiChangeDialog()
                    return
                }
                // 跳转到下一步
                var wifiSsid: String? = ""
                // The last selected item's SSID is passed on; if nothing is selected, an empty
                // string is passed, and a selected item without an ssid passes null.
                for (wifiListItemBean in mWifiSsidDataList) {
                    if (wifiListItemBean.isSelected) {
                        wifiSsid = wifiListItemBean.ssid
                    }
                }
                WiFiCompleteActivity.launch(this@WifiConfigActivity, wifiSsid)
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        when (requestCode) {
            REQUEST_CODE -> {
                //创建完成返回  destroy选择的电站页面
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    companion object {
        private const val SG_NAME = "sgName"
        const val REQUEST_CODE = 100
        fun launch(context: Activity, sgName: String) {
            var intent = Intent(context, WifiConfigActivity::class.java)
            intent.putExtra(SG_NAME, sgName)
            // Starts the activity for a result with REQUEST_CODE, so the caller's onActivityResult
            // receives the RESULT_OK set when the flow completes.
            context.startActivityForResult(intent, REQUEST_CODE)
        }
    }
}
