/*
 * Lets the user pick a nearby Wi-Fi network on the phone and send its SSID, BSSID and password to
 * a device through EspTouch2 provisioning. onStart registers a Wi-Fi broadcast receiver, checks
 * location permission and obtains the WifiManager. onResume then chooses between the scan list and
 * an empty state that points to Wi-Fi, app permission or location settings. Tapping a network goes
 * through an optional password dialog and help dialog to startConnect, which first joins the phone
 * to that network when needed; requestConnectDeviceToWifi then runs an EspProvisioner bounded by a
 * 30-second ProvisionTimer. On success ProvisionListener stores the device address in AppSession
 * and finishes the activity a second later, while errors and the timeout reset the connection
 * indicator and switch the parent activity's page.
 */
package com.priberel.manager.ui.deviceconfig.fragment

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.alibaba.android.arouter.launcher.ARouter
import com.espressif.iot.esptouch2.provision.EspProvisioner
import com.espressif.iot.esptouch2.provision.EspProvisioningListener
import com.espressif.iot.esptouch2.provision.EspProvisioningRequest
import com.espressif.iot.esptouch2.provision.EspProvisioningResult
import com.espressif.iot.esptouch2.utils.TouchNetUtil
import com.priberel.isolarui.widget.FontIconView
import com.priberel.libbase.utils.PermissionSettingUtils
import com.priberel.libcreatestation.bean.WifiBean
import com.priberel.libcreatestation.logic.WifiSupport
import com.priberel.manager.R
import com.priberel.manager.session.AppSession
import com.priberel.manager.ui.deviceconfig.activity.SmartConfigNetActivity
import com.priberel.manager.ui.deviceconfig.adapter.PhoneWifiListAdapter
import com.priberel.manager.ui.deviceconfig.event.BackSystemDebug
import com.priberel.manager.ui.deviceconfig.popup.ConnectLoadingDialog
import com.priberel.manager.ui.deviceconfig.popup.HandSwitchWifiTipPopup
import com.priberel.manager.ui.deviceconfig.popup.SmartConfigHelpDialog
import com.priberel.manager.ui.deviceconfig.popup.WritePwdDialog
import com.elmelin.libfoundation.WifiConnectListener
import com.elmelin.libfoundation.WifiConnector
import com.elmelin.util.common.LogUtil
import com.elmelin.util.common.PreferenceHelper
import com.elmelin.util.common.ToastUtil
import com.elmelin.util.common.WifiNameHelper
import com.elmelin.util.resource.ResourceUtils

import java.net.InetAddress

import org.greenrobot.eventbus.EventBus

/**
 * Must be hosted by SmartConfigNetActivity: onCreateView casts its activity to that type, and many
 * methods call its runOnUiThread, switchPage, getSn, setTitleText or finish.
 */
class SmartConfigNetFragment : Fragment() {
    private var wifiListAdapter: PhoneWifiListAdapter? = null
    private var wifiReceiver: WifiBroadcastReceiver? = null
    private var connectLoadingDialog: ConnectLoadingDialog? = null
    private var writePwdDialog: WritePwdDialog? = null
    private var helpDialog: SmartConfigHelpDialog? = null
    private var selectedWifi: WifiBean? = null
    private var handSwitchPopup: HandSwitchWifiTipPopup? = null
    /**
     * Set in onCreateView; any method that reaches it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mParentActivity: SmartConfigNetActivity
    /**
     * Assigned in loadData at the end of onStart; buildConnectInfo, getConnectionInfo and
     * requestConnectDeviceToWifi read it, so they may run only after the first onStart.
     */
    private lateinit var mWifiManager: WifiManager

    /**
     * Kept as fields so that ProvisionTimer, closeConnectDeviceToNet and onDestroy can close the
     * running attempt.
     */
    private var provisioningRequest: EspProvisioningRequest? = null
    private var provisioner: EspProvisioner? = null
    private var timeoutTimer: SmartConfigNetFragment.ProvisionTimer? = null


    /**
     * Created lazily on the first startConnect and reused afterwards, so its listener is attached
     * once.
     */
    private var connectHelper: WifiConnector? = null
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult to pick out
     * this fragment's own request.
     */
    private var requestCode = 0 // 请求码
    /**
     * Caches the result of the check made in onStart; onResume calls hasLocationPermission()
     * directly instead of reading this field.
     */
    private var hasLocationPermission = false
    /**
     * True only between a connect() request and the first success or failure state; the listener
     * reacts once per request and ignores states that arrive while this is false.
     */
    private var waitingForConnect = false

    /**
     * Created lazily on the main looper in onResponse; onDestroy removes its callbacks so the
     * delayed finish does not run afterwards.
     */
    private var mainHandler: Handler? = null

    /**
     * The same instance is handed to the adapter; refreshWifiList clears and refills it in place,
     * and item clicks index into it by adapter position.
     */
    private var wifiList: ArrayList<WifiBean> = ArrayList()

    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
    )

    companion object {

    }


    /**
     * Uses the application context to obtain the WifiManager.
     */
    private fun loadData() {
        val applicationContext = mParentActivity.application.applicationContext
        mWifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }

    /**
     * Returns false at the first permission that is not granted, so true needs both coarse and
     * fine location.
     */
    private fun hasLocationPermission(): Boolean {
        for (s in locationPermissions) {
            val permissionStatus = ContextCompat.checkSelfPermission(mParentActivity, s)
            if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * A non-empty errorMessage signals failure and leaves the other fields at their defaults; the
     * empty string set below signals success.
     */
    private fun buildConnectInfo(): ConnectInfo {
        val c = ConnectInfo()
        val wifiInfo = mWifiManager.connectionInfo
        if (!TouchNetUtil.isWifiConnected(mWifiManager)) {
            c.errorMessage = ResourceUtils.getString(R.string.smart_config_net_phone_no_wifi)
            return c
        }

        val ssid = TouchNetUtil.getSsidString(wifiInfo)
        // When the int address is 0, the address is looked up through TouchNetUtil, IPv4 first and
        // IPv6 second, and may still end up null.
        c.address = if (wifiInfo.ipAddress != 0) {
            TouchNetUtil.getAddress(wifiInfo.ipAddress)
        } else {
            // ipAddress是int类型，目前已不能表示ipv6的地址
            var address = TouchNetUtil.getIPv4Address()
            if (address == null) {
                address = TouchNetUtil.getIPv6Address()
            }
            address
        }
        c.errorMessage = ""
        c.is5G = TouchNetUtil.is5G(wifiInfo.frequency)
        c.ssid = ssid
        // Uses the raw SSID bytes from WifiInfo when available, otherwise the bytes of the decoded
        // SSID string.
        c.rawSsid = TouchNetUtil.getRawSsidBytesOrElse(wifiInfo, ssid.toByteArray())
        c.bssid = wifiInfo.bssid
        return c
    }

    /**
     * Stores the password on the selected network, then either goes straight to startConnect or
     * first shows the help dialog; a missing preference reads as false, so the dialog is shown.
     */
    private fun applyPassword(password: String) {
        selectedWifi?.pwd = password
        if (!PreferenceHelper.getInstance().getBoolean("show_smart_config_key", false)) {
            // The dialog is built once and reused; only its open callback continues to
            // startConnect, while cancel leaves the selection and stored password unchanged.
            if (helpDialog == null) {
                helpDialog = SmartConfigHelpDialog(mParentActivity)
                helpDialog!!.setOpenCallback(object : SmartConfigHelpDialog.OpenCallback {
                    override fun cancel() {
                        helpDialog?.dismiss()
                    }

                    override fun open() {
                        helpDialog?.dismiss()
                        startConnect()
                    }
                })
            }
            helpDialog!!.show()
        } else {
            startConnect()
        }

    }

    /**
     * 隐藏说明框
     */
    private fun dismissHelpDialog() {
        // Posted through runOnUiThread so it can be called from timer and provisioning callbacks
        // as well as lifecycle methods.
        mParentActivity.runOnUiThread {
            if (helpDialog != null && helpDialog!!.isShowing()) {
                helpDialog!!.dismiss()
            }
        }
    }

    /**
     * 隐藏手动切换wifi弹窗
     */
    private fun dismissHandSwitchPopup() {
        // The destroyed and showing checks run on the calling thread; only the dismiss itself is
        // posted to the UI thread.
        if (mParentActivity.isDestroyed) {
            return
        }
        if (handSwitchPopup == null || !handSwitchPopup!!.isShowing) {
            return
        }
        mParentActivity.runOnUiThread {
            handSwitchPopup?.dismiss()
        }
    }

    /**
     * 隐藏连接中弹窗
     */
    private fun dismissConnectLoading() {
        mParentActivity.runOnUiThread {
            if (connectLoadingDialog != null && connectLoadingDialog!!.isShowing()) {
                connectLoadingDialog!!.dismiss()
            }
        }
    }

    private fun getConnectionInfo(): WifiInfo? {
        return mWifiManager.connectionInfo
    }

    /**
     * Asks the parent activity to switch to page index 1; called after a timeout and after a
     * provisioning error.
     */
    private fun notifyActivityStep() {
        mParentActivity.runOnUiThread {
            mParentActivity.switchPage(1)
        }
    }

    /**
     * 快速配网
     */
    private fun startConnect() {
        // Returns without doing anything when the activity is finishing or destroyed, because the
        // loading dialog shown next needs a live window.
        if (mParentActivity.isFinishing) {
            return
        }
        if (mParentActivity.isDestroyed) {
            return
        }
        Log.d("SmartConfigNetFragment", "快速配网：" + selectedWifi?.ssid)
        //显示连接中弹窗
        showConnectLoading()
        if (connectHelper == null) {
            connectHelper = WifiConnector().apply {
                setListener(object : WifiConnectListener {
                    override fun onConnectState(what: Int?) {
                        when (what) {
                            // State 1 is handled as success: if a connect was pending, the flag is
                            // cleared and provisioning continues on the UI thread.
                            1 -> {
                                Log.d(
                                    "SmartConfigNetFragment", "连接网络成功继续配网:${Thread.currentThread()}"
                                )
                                if (waitingForConnect) {
                                    waitingForConnect = false
                                    mParentActivity.runOnUiThread {
                                        //去连接设备
                                        connectDeviceToWifi()
                                    }
                                }
                            }
                            // State 5 is handled as failure: the loading dialog is replaced by the
                            // manual-switch popup so the user can join the network in system
                            // settings; other state codes are ignored.
                            5 -> { // 网络连接失败
                                Log.d("SmartConfigNetFragment", "网络连接失败:${Thread.currentThread()}")
                                if (waitingForConnect) {
                                    waitingForConnect = false
                                    mParentActivity.runOnUiThread {
                                        dismissConnectLoading()
                                        showHandSwitchWifiTip()
                                    }
                                }
                            }
                        }
                    }
                })
            }

        }
        // Compares the phone's current SSID, after WifiSupport.stripQuotes, with the selected one.
        // For example, selected "Home" while the phone is on "Home" goes straight to provisioning;
        // on "Office" it sets waitingForConnect and calls connect("Home", pwd), and provisioning
        // then waits for state 1.
        val info = getConnectionInfo()
        if (WifiSupport.stripQuotes(info?.ssid) == (selectedWifi?.ssid ?: "")) {
            Log.d("SmartConfigNetFragment", "不需要联网")
            connectDeviceToWifi()
        } else {
            Log.d("SmartConfigNetFragment", "需要联网")
            waitingForConnect = true
            connectHelper?.connect(
                selectedWifi?.ssid ?: "", selectedWifi?.pwd ?: ""
            )
        }
    }

    /**
     * 连接设备到Wifi
     */
    private fun connectDeviceToWifi() {
        // Only delegates to requestConnectDeviceToWifi.
        requestConnectDeviceToWifi()
    }

    /**
     * 连接设备到wifi
     */

    private fun requestConnectDeviceToWifi() {
        Log.d("SmartConfigNetFragment", "开始requestConnectDeviceToWifi")
        // The animation starts before validation; each failure path below calls
        // updateConnectState(false), which stops it again.
        showConnectAnimation()

        val c = buildConnectInfo()
        // Because of the == true check, a null errorMessage counts as no error.
        if (c.errorMessage?.isNotEmpty() == true) {
            ToastUtil.showToast(c.errorMessage.toString())
            dismissConnectLoading()
            updateConnectState(false)
            return
        }
        try {
            val pwd = selectedWifi?.pwd ?: ""
            // Cancels any earlier countdown before a new one is created, so at most one timer is
            // referenced at a time.
            timeoutTimer?.cancel()
            val connectionInfo = mWifiManager.getConnectionInfo()
            connectionInfo?.let {
                // Provisioning starts only while the phone is on the selected SSID; if
                // connectionInfo is null or the SSID differs, the method returns without starting
                // a timer or provisioner.
                if (!TextUtils.equals(
                        selectedWifi?.ssid, WifiSupport.stripQuotes(it.ssid)
                    )
                ) {
                    return
                }
                // The timer starts before provisioning, so the attempt is bounded even if the
                // listener never calls back.
                timeoutTimer = ProvisionTimer()
                timeoutTimer!!.start()
                // The request carries the current network's raw SSID bytes (falling back to the
                // selected SSID's bytes), the BSSID from buildConnectInfo converted to bytes, the
                // password bytes (empty for open networks), no AES key, and the bytes of getSn()
                // as reserved data.
                provisioningRequest =
                    EspProvisioningRequest.Builder(mParentActivity).setSSID(
                        TouchNetUtil.getRawSsidBytesOrElse(
                            it, selectedWifi?.ssid?.toByteArray()
                        )
                    ).setBSSID(TouchNetUtil.convertBssid2Bytes(c.bssid))
                        .setPassword(pwd.toByteArray()).setAESKey(null)
                        .setReservedData(mParentActivity.getSn().toByteArray()).build()
                // A new EspProvisioner is created for each attempt and replaces the field, with a
                // fresh ProvisionListener for its callbacks.
                provisioner = EspProvisioner(mParentActivity).apply {
                    startProvisioning(provisioningRequest, ProvisionListener())
                }
            }

        } catch (e: Exception) {
            // Any exception while building or starting the request cancels the timer, shows a
            // failure toast and resets the indicator to disconnected.
            Log.d("SmartConfigNetFragment", "配网错误：" + e.message)
            if (timeoutTimer != null) {
                timeoutTimer!!.cancel()
            }
            ToastUtil.showToast(ResourceUtils.getString(R.string.smart_config_net_failed))
            LogUtil.e("SmartConfigNetFragment", e.message)
            dismissConnectLoading()
            updateConnectState(false)
        }
    }

    /**
     * Runs for 30,000 ms with a 1,000 ms interval, giving about 30 onTick calls; onFinish runs
     * only if the timer was not cancelled first.
     */
    inner class ProvisionTimer internal constructor() : CountDownTimer(
        30000, 1000
    ) {

        /**
         * Used only for the tick log line and reset in onFinish.
         */
        private var tickCount = 0

        override fun onTick(millisUntilFinished: Long) {
            LogUtil.d("WaitingFragment", "--------------$tickCount-----------------")
            tickCount++
        }

        /**
         * The timeout path closes the provisioner while it is provisioning or syncing, then shows
         * the disconnected state and switches the parent's page.
         */
        override fun onFinish() {
            tickCount = 0
            cancel()
            val isProvisioning = provisioner != null && (provisioner!!.isProvisioning || provisioner!!.isSyncing)
            if (isProvisioning) {
                provisioner!!.close()
            }
            dismissConnectLoading()
            updateConnectState(false)
            notifyActivityStep()
        }
    }
    /**
     * Receives EspProvisioner callbacks; view and toast work is posted with runOnUiThread rather
     * than done directly.
     */
    inner class ProvisionListener : EspProvisioningListener {
        override fun onStart() {
            Log.d("SmartConfigNetFragment", "ProvisionListener onStart: ")
        }

        override fun onStop() {
            Log.d("SmartConfigNetFragment", "ProvisionListener onStop: ")
        }

        /**
         * On a device response, the timeout and loading dialog are stopped first, then the network
         * names, device host and token are written to AppSession.
         */
        override fun onResponse(result: EspProvisioningResult) {
            val bssid = result.bssid
            val host: String = result.address.hostAddress
            LogUtil.d("SmartConfigNetFragment", "ProvisionListener onResponse: $bssid $host")
            closeConnectDeviceToNet()
            AppSession.getInstance().setConnectWifiName(selectedWifi?.ssid ?: "")
            // The connect name is the selected SSID, while the phone name is read back from the
            // system through WifiNameHelper.
            AppSession.getInstance().setPhoneWifiName(WifiNameHelper.getWiFiSSID(mParentActivity))
            mParentActivity.runOnUiThread {
                ToastUtil.showTip(ResourceUtils.getString(R.string.smart_config_net_success))
                refreshWifiList()
                requireView().findViewById<TextView>(R.id.tv_connect_wifi_name)
                    .setText(AppSession.getInstance().getConnectWifiName())
                requireView().findViewById<LinearLayout>(R.id.layout_wifi_name)
                    .visibility = View.VISIBLE
                updateConnectState(true)
            }
            // A host containing ':' is treated as an IPv6 literal and stored wrapped in square
            // brackets, the form used for such hosts in URLs; a dotted IPv4 string is stored
            // unchanged.
            if (host.contains(":")) {
                AppSession.getInstance().setDeviceHost("[$host]")
            } else {
                AppSession.getInstance().setDeviceHost(host)
            }

            // Sets the stored token to an empty string.
            AppSession.getInstance().setDeviceToken("")

            //1秒后退出页面，并通知刷新
            if (mainHandler == null) {
                mainHandler = Handler(Looper.getMainLooper())
            }

            // After 1000 ms, if the activity is still alive, this posts BackSystemDebug(1) on the
            // default EventBus, saves AppSession after the values set above, and finishes the
            // activity; onDestroy removes the pending post.
            mainHandler!!.postDelayed({
                if (mParentActivity.isFinishing) {
                    return@postDelayed
                }
                if (mParentActivity.isDestroyed) {
                    return@postDelayed
                }
                EventBus.getDefault().post(BackSystemDebug(1))
                AppSession.getInstance().save()
                mParentActivity.finish()
            }, 1000)
        }

        /**
         * On error, on the UI thread, provisioning is closed, the indicator shows disconnected and
         * the parent switches page.
         */
        override fun onError(e: Exception) {
            Log.d("SmartConfigNetFragment", "ProvisionListener onError: ", e)
            mParentActivity.runOnUiThread {
                closeConnectDeviceToNet()
                updateConnectState(false)
                notifyActivityStep()
            }
        }
    }


    /**
     * 申请定位权限
     */
    private fun requestLocationPermission() {
        // Requested through the fragment, so the answer arrives in this fragment's
        // onRequestPermissionsResult with requestCode.
        requestPermissions(locationPermissions, requestCode)
    }

    /**
     * 显示需要手动切换wifi的提示弹窗
     */
    private fun showHandSwitchWifiTip() {
        // Any popup already showing is dismissed, and a new one is built on each call with the
        // selected SSID, or an empty string when nothing is selected.
        dismissHandSwitchPopup()
        handSwitchPopup = HandSwitchWifiTipPopup(
            mParentActivity, (selectedWifi?.ssid ?: "")
        )
        handSwitchPopup?.setCallback(object : HandSwitchWifiTipPopup.HandleSwitchCallback {
            override fun gotoSwitchWifi() {
                // Opens the system Wi-Fi settings so the user can join the network by hand.
                mParentActivity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }

            override fun know() {

            }

        })
        handSwitchPopup?.showAtCenter(requireView().findViewById<RelativeLayout>(R.id.root_layout))

    }

    /**
     * 显示连接中弹窗
     */
    private fun showConnectLoading() {
        // The dialog and its message are created once and then reused on every show.
        if (connectLoadingDialog == null) {
            connectLoadingDialog = ConnectLoadingDialog(mParentActivity).apply {
                setMessage(ResourceUtils.getString(R.string.smart_config_net_connecting))
            }
        }
        connectLoadingDialog!!.show()
    }

    /**
     * 显示连接网络动画
     */
    private fun showConnectAnimation() {
        // The Lottie line loops from progress 0 until updateConnectState cancels it, and the state
        // icon stays hidden while it runs.
        mParentActivity.runOnUiThread {
            requireView().findViewById<LottieAnimationView>(R.id.lottie_view)
                .apply {
                    setAnimation("move_dash_line.json")
                    progress = 0f // 开始的位置
                    repeatCount = LottieDrawable.INFINITE
                    visibility = View.VISIBLE
                }
            requireView().findViewById<FontIconView>(R.id.ic_conn_state)
                .visibility = View.INVISIBLE
            requireView().findViewById<LottieAnimationView>(R.id.lottie_view)
                .playAnimation()
        }
    }

    /**
     * 显示wifi列表
     */
    private fun updateWifiListVisibility(isHasWifiList: Boolean) {
        // True shows the list, E-Net and refresh rows and hides the empty layout; false does the
        // reverse.
        if (isHasWifiList) {
            requireView().findViewById<LinearLayout>(R.id.empty_wifi_layout).visibility =
                View.GONE
            requireView().findViewById<RecyclerView>(R.id.wifi_list).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.e_net_layout).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.refresh_layout).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.empty_wifi_layout).visibility =
                View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.wifi_list).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.e_net_layout).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.refresh_layout).visibility =
                View.GONE
        }
    }

    private fun showWritePwdDialog(ssid: String?) {
        val tip = ResourceUtils.getFormatString(R.string.smart_config_net_enter_password, ssid ?: "")
        val callback = object : WritePwdDialog.IWritePwdCallback {
            override fun confirmPwd(pwd: String?) {
                // A null or empty password is accepted as is; a non-empty one must be 8 to 32
                // characters, so 7 characters only shows a tip and returns, while 8 continues.
                if (!TextUtils.isEmpty(pwd)) {
                    if (pwd!!.length < 8 || pwd.length > 32) {
                        ToastUtil.showTip(ResourceUtils.getString(R.string.smart_config_net_password_length))
                        return
                    }
                }
                // A null password becomes an empty string before it is stored on the selected
                // network.
                applyPassword(pwd.takeIf { it?.isNotEmpty()==true } ?: "")
            }

            override fun cancel() {

            }
        }
        // A new dialog is built on each call and replaces the previous reference.
        writePwdDialog = WritePwdDialog(mParentActivity, tip, callback)
        writePwdDialog!!.show()
    }

    /**
     * Spins the refresh icon around its centre at 500 ms per turn; after 2000 ms, four turns, it
     * stops and rebuilds the list.
     */
    private fun startRefreshAnimation() {
        val rotateAnimation = RotateAnimation(
            0f,  // 起始角度
            360f,  // 结束角度
            Animation.RELATIVE_TO_SELF,  // 设置相对自身的旋转点
            0.5f,  // 相对X坐标
            Animation.RELATIVE_TO_SELF,  // 设置相对自身的旋转点
            0.5f // 相对Y坐标
        )
        rotateAnimation.duration = 500 // 动画持续时间
        rotateAnimation.repeatCount = Animation.INFINITE // 无限重复
        val ivWifiRefresh: ImageView = requireView().findViewById(R.id.iv_wifi_refresh)
        ivWifiRefresh.startAnimation(rotateAnimation)
        ivWifiRefresh.postDelayed({
            // The fragment's view may already be gone when the delayed runnable fires, so it
            // returns early.
            if (view == null) {
                return@postDelayed
            }
            stopRefreshAnimation()
            refreshWifiList()
        }, 2000)
    }

    private fun stopRefreshAnimation() {
        // Looks the icon up through the nullable view, so nothing happens when the view is gone.
        val ivWifiRefresh: ImageView? = view?.findViewById(R.id.iv_wifi_refresh)
        ivWifiRefresh?.clearAnimation()
    }

    /**
     * Stops and hides the animation and shows the state icon; true sets the connected line image,
     * glyph and colour, and false sets the disconnected ones.
     */
    private fun updateConnectState(isConnect: Boolean) {
        mParentActivity.runOnUiThread {
            requireView().findViewById<LottieAnimationView>(R.id.lottie_view)
                .cancelAnimation()
            requireView().findViewById<LottieAnimationView>(R.id.lottie_view)
                .visibility = View.INVISIBLE
            requireView().findViewById<FontIconView>(R.id.ic_conn_state)
                .visibility = View.VISIBLE
            if (isConnect) {
                requireView().findViewById<ImageView>(R.id.line_state)
                    .setImageResource(R.drawable.smart_config_line_connected)
                requireView().findViewById<FontIconView>(R.id.ic_conn_state).setText("&#xe620;")
                requireView().findViewById<FontIconView>(R.id.ic_conn_state)
                    .setTextColor(resources.getColor(R.color.smart_config_net_connected))
            } else {
                requireView().findViewById<ImageView>(R.id.line_state)
                    .setImageResource(R.drawable.smart_config_line_disconnected)
                requireView().findViewById<FontIconView>(R.id.ic_conn_state).setText("&#xe62e;")
                requireView().findViewById<FontIconView>(R.id.ic_conn_state)
                    .setTextColor(resources.getColor(R.color.smart_config_net_disconnected))
            }
        }
    }


    /**
     * 刷新Wifi列表
     */
    private fun refreshWifiList() {
        // Null or empty filtered scan results return early and leave the current list as it is.
        val scanResults = WifiSupport.filterScanResults(WifiSupport.getScanResults(mParentActivity))
        if (scanResults == null || scanResults.isEmpty()) {
            return
        }
        wifiList.clear()
        // The stored connect name is passed along when scan results are turned into list entries.
        wifiList.addAll(WifiSupport.toWifiBeans(scanResults, AppSession.getInstance().getConnectWifiName()))
        wifiListAdapter?.setWifiDataList(wifiList)
        if (!TextUtils.isEmpty(AppSession.getInstance().getConnectWifiName())) {
            // A null adapter yields 0, which scrolls to the top; a negative position means no
            // match and no scroll.
            val position = wifiListAdapter?.findPositionBySsid(AppSession.getInstance().getConnectWifiName()) ?: 0
            if (position >= 0) {
                requireView().findViewById<RecyclerView>(R.id.wifi_list)
                    .scrollToPosition(position)
            }
        }
    }

    /**
     * 注册广播
     */
    private fun registerWifiReceiver() {
        // A new receiver is registered on each onStart and unregistered in onStop, so the two
        // calls stay paired.
        wifiReceiver = WifiBroadcastReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        mParentActivity.registerReceiver(wifiReceiver, intentFilter)
    }

    inner class WifiBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (WifiManager.WIFI_STATE_CHANGED_ACTION == intent.action) {
                // A missing extra defaults to WIFI_STATE_DISABLING, which only logs.
                val wifiState = intent.getIntExtra(
                    WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLING
                )
                when (wifiState) {
                    WifiManager.WIFI_STATE_DISABLED -> {
                        Log.d("SmartConfigNetFragment", "已经关闭")
                    }
                    WifiManager.WIFI_STATE_DISABLING -> {
                        Log.d("SmartConfigNetFragment", "正在关闭")
                    }
                    WifiManager.WIFI_STATE_ENABLED -> {
                        Log.d("SmartConfigNetFragment", "已经打开")
                        // When Wi-Fi turns on, the refresh animation runs and rebuilds the list
                        // after 2 s.
                        startRefreshAnimation()
                    }
                    WifiManager.WIFI_STATE_ENABLING -> {
                        Log.d("SmartConfigNetFragment", "正在打开")
                    }
                    WifiManager.WIFI_STATE_UNKNOWN -> {
                        Log.d("SmartConfigNetFragment", "未知状态")
                    }
                }
            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION == intent.action) {
                Log.d("SmartConfigNetFragment", "网络列表变化了")
                // Each scan-results broadcast rebuilds the list from the latest results.
                refreshWifiList()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The cast throws if the host activity is missing or of any other type.
        mParentActivity = activity as SmartConfigNetActivity
        return inflater.inflate(R.layout.fragment_smart_config_net, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<TextView>(R.id.tv_tips).text =
            ResourceUtils.getString(R.string.smart_config_net_select_wifi) + ResourceUtils.getString(R.string.smart_config_net_tips_band)
        // Starts the spinner and a Wi-Fi scan; the list is rebuilt when the spinner ends after 2 s
        // and again when the scan broadcast arrives.
        requireView().findViewById<ImageView>(R.id.iv_wifi_refresh).setOnClickListener {
            startRefreshAnimation()
            WifiSupport.startWifiScan(mParentActivity)
        }

        // Leaves this flow for the route "/app/ENetConfigActivity", passing the value of getSn()
        // as "sn", and finishes this activity.
        requireView().findViewById<TextView>(R.id.use_enet).setOnClickListener {
            val postcard = ARouter.getInstance().build("/app/ENetConfigActivity")
            postcard.withString("sn", mParentActivity.getSn()).navigation()
            mParentActivity.finish()
        }

        wifiListAdapter = PhoneWifiListAdapter(mParentActivity, wifiList)
        wifiListAdapter?.setItemClickListener(object : PhoneWifiListAdapter.OnItemClickListener2 {
            // Networks whose auth flag is true ask for a password first; the others go on with an
            // empty password.
            override fun onItemClick(position: Int) {
                selectedWifi = wifiList[position]
                if (selectedWifi?.auth == true) {
                    showWritePwdDialog(selectedWifi?.ssid)
                } else {
                    applyPassword("")
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.wifi_list)
            .apply {
                adapter = wifiListAdapter
                layoutManager = LinearLayoutManager(mParentActivity)
            }
        // The initial indicator reflects whether AppSession already holds a connected network
        // name.
        if (!TextUtils.isEmpty(AppSession.getInstance().getConnectWifiName())) {
            requireView().findViewById<LinearLayout>(R.id.layout_wifi_name)
                .visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_connect_wifi_name)
                .text = AppSession.getInstance().getConnectWifiName()
            updateConnectState(true)
        } else {
            requireView().findViewById<LinearLayout>(R.id.layout_wifi_name)
                .visibility = View.INVISIBLE
            updateConnectState(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Tears down the spinner, dialogs, the pending delayed finish, the timeout and the
        // provisioner, so no late callback acts on this screen.
        super.onDestroy()
        stopRefreshAnimation()
        dismissConnectLoading()
        dismissHelpDialog()
        dismissHandSwitchPopup()
        mainHandler?.removeCallbacksAndMessages(null)
        timeoutTimer?.cancel()
        provisioner?.close()
        if (writePwdDialog != null && writePwdDialog!!.isShowing()) {
            writePwdDialog!!.dismiss()
        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only this fragment's own request code is handled; when every result is granted the flag
        // is cached and the list is refreshed, otherwise the list is hidden.
        if (requestCode == this.requestCode) {
            var isAllGrant = true
            for (grantResult in grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllGrant = false
                    break
                }
            }
            if (isAllGrant) {
                hasLocationPermission = true
                refreshWifiList()
            } else {
                updateWifiListVisibility(false)

            }
        }
    }

    override fun onResume() {
        super.onResume()
        mParentActivity.setTitleText(ResourceUtils.getString(R.string.smart_config_net_title))
        mParentActivity.getRightView().visibility = View.GONE
        mParentActivity.getLeftView().visibility = View.VISIBLE
        // Picks one of three empty states (Wi-Fi off, location permission missing, location
        // service off) or shows the list; each empty state sets its own text, icon and settings
        // target on tv_empty_to_set.
        if (WifiSupport.isWifiEnabled(mParentActivity)) {
            //检测位置权限
            if (!hasLocationPermission()) {
                updateWifiListVisibility(false)
                requireView().findViewById<TextView>(R.id.tv_empty_tip)
                    .setText(ResourceUtils.getString(R.string.I18N_COMMON_LOCATION_PERMISSION_OFF))
                requireView().findViewById<FontIconView>(R.id.iv_empty_tip)
                    .setText("&#xe726;")
                requireView().findViewById<TextView>(R.id.tv_permission_tip)
                    .visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_empty_to_set)
                    .setOnClickListener {
                        try {
                            // Exceptions from opening a settings screen are only logged.
                            val intent = PermissionSettingUtils.getSettingIntent(mParentActivity)
                            mParentActivity.startActivity(intent)
                        } catch (e: Exception) {
                            LogUtil.d("hahaha", "位置权限不存在")
                        }
                    }
            } else {
                if (!WifiSupport.isLocationEnabled(mParentActivity)) {
                    updateWifiListVisibility(false)
                    requireView().findViewById<TextView>(R.id.tv_empty_tip)
                        .setText(ResourceUtils.getString(R.string.I18N_COMMON_LOCATION_SERVICE_OFF))
                    requireView().findViewById<FontIconView>(R.id.iv_empty_tip)
                        .setText("&#xe726;")
                    requireView().findViewById<TextView>(R.id.tv_permission_tip)
                        .visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_empty_to_set)
                        .setOnClickListener {
                            try {
                                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                                mParentActivity.startActivity(intent)
                            } catch (e: Exception) {
                                LogUtil.d("hahaha", "定位服务页面不存在")
                            }
                        }
                } else {
                    updateWifiListVisibility(true)
                }
            }
        } else {
            updateWifiListVisibility(false)
            requireView().findViewById<TextView>(R.id.tv_empty_tip)
                .setText(ResourceUtils.getString(R.string.smart_config_net_wifi_off))
            requireView().findViewById<FontIconView>(R.id.iv_empty_tip)
                .setText("&#xe72a;")
            requireView().findViewById<TextView>(R.id.tv_permission_tip).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_empty_to_set)
                .setOnClickListener {
                    try {
                        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                        mParentActivity.startActivity(intent)
                    } catch (e: Exception) {
                        LogUtil.d("hahaha", "wifi开关页面不存在")
                    }
                }
        }

    }


    override fun onStart() {
        super.onStart()
        // The receiver is registered and the permission checked before loadData; these steps do
        // not read mWifiManager.
        registerWifiReceiver()
        hasLocationPermission = hasLocationPermission()
        if (!hasLocationPermission) {
            requestLocationPermission()
        } else {
            startRefreshAnimation()
        }
        loadData()
    }

    override fun onStop() {
        super.onStop()
        // wifiReceiver is set on every onStart, so it is non-null here once the fragment has
        // started.
        if (wifiReceiver != null) {
            mParentActivity.unregisterReceiver(wifiReceiver)
        }
    }

    /**
     * Holds what buildConnectInfo reads from the phone's current connection, with errorMessage as
     * the success or failure marker.
     */
    protected class ConnectInfo {
        var address: InetAddress? = null
        var ssid: String? = null
        var rawSsid: ByteArray? = null
        var bssid: String? = null
        var is5G = false
        var errorMessage: CharSequence? = null
    }

    // 停止设备连接wifi
    fun closeConnectDeviceToNet() {
        // Stops an attempt: hides the loading dialog, cancels the timer, and closes the
        // provisioner only while isProvisioning, whereas the timeout also closes it while syncing.
        dismissConnectLoading()
        if (timeoutTimer != null) {
            timeoutTimer!!.cancel()
        }
        if (provisioner != null && provisioner!!.isProvisioning) {
            provisioner!!.close()
        }
        Log.d("SmartConfigNetFragment", "closeConnectDeviceToNet")
    }
}
