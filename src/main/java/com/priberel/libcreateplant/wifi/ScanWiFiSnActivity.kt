/*
 * Handles a scanned device serial number and picks the app's next screen, in one of two flows set
 * by the "from" extra. When it is 1 (plant creation), a serial is checked against the "sn_array"
 * extra, a local store and a server lookup, then a connect-type query. Otherwise it goes straight
 * to CreatePlantRouter. handleModelCode sets deviceType, accessChannel and hasSnInput, which later
 * routing reads. SnCheckCallback handles the connect-type reply and may probe the device address
 * with a 6-second limit before routeToNextPage picks the next screen on the main thread.
 */
package com.priberel.libcreateplant.wifi

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.priberel.libbase.BaseApplication
import com.priberel.libbase.net.HttpExecute
import com.priberel.libbase.net.HttpGlobalHandlerCallback
import com.priberel.libbase.net.HttpRequest
import com.priberel.libbase.scan.BaseScanActivity
import com.priberel.libbase.utils.page.BuildersExtension
import com.priberel.libcreateplant.router.CreatePlantRouter
import com.priberel.libcreateplant.router.CreatePlantStopper
import com.priberel.libcreateplant.device.SnResultEvent
import com.priberel.libcreateplant.wifi.bean.SnIsExistBean
import com.priberel.libhomeplus.R
import com.elmelin.lib.libwifimodbus.WiFiHttpParam
import com.elmelin.logutils.LogTag
import com.elmelin.util.common.LogUtil
import com.elmelin.util.common.ToastUtil
import com.elmelin.util.common.WifiNameHelper
import com.elmelin.util.http.ErrorNetType
import com.elmelin.util.http.JsonResults
import com.elmelin.util.http.RetrofitManager
import com.elmelin.util.permission.PermissionManager
import com.elmelin.util.permission.PermissionResult
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.widget.CommonDialog
import com.priberel.isolarui.widget.FontIconView
import com.elmelin.wifiupdate.bean.PageFinishEvent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@Route(path = "/createplant1/ScanWiFiSnActivity")
class ScanWiFiSnActivity : BaseScanActivity() {
    /**
     * Model code stored by handleModelCode (empty when none), passed on as the access channel when
     * routing a scanned serial.
     */
    private var accessChannel = ""
    /**
     * One of "wifi", "winet", "other" or "un_support" as set by handleModelCode; onActivityResult
     * resets it to "other", so manually entered serials always route as "other".
     */
    private var deviceType = "other"
    /**
     * True only when the "from" extra is 1; set in onCreate and read by initView, the click
     * handlers, onScanResult and onActivityResult.
     */
    private var isCreatePlantFlow: Boolean = false

    /**
     * Time of the last accepted scan in milliseconds; ignored scans do not update it, so the
     * 1.5-second window counts from the last scan that was handled.
     */
    private var lastScanTime = 0L
    //是否解析到型号编码
    private var hasSnInput = false

    private val iconBack by lazy { findViewById<FontIconView>(R.id.iconBack) }
    private val iconCancel by lazy { findViewById<FontIconView>(R.id.iconCancel) }
    private val includeNavigation by lazy { findViewById<View>(R.id.includeNavigation) }
    private val includeTitle by lazy { findViewById<View>(R.id.includeTitle) }
    private val tvTitle by lazy { findViewById<TextView>(R.id.tvTitle) }
    private val tvSubtitle by lazy { findViewById<TextView>(R.id.tvSubtitle) }
    private val scan_tip by lazy { findViewById<TextView>(R.id.scan_tip) }
    private val ivLight by lazy { findViewById<FontIconView>(R.id.ivLight) }
    private val ll_open_hand_input by lazy { findViewById<View>(R.id.ll_open_hand_input) }

    /**
     * Layout inflated by the scanning base; the lazy view fields below look their ids up in it.
     */
    override fun getLayoutId(): Int {
        return R.layout.cp_framelayout_scan_wifi
    }

    override fun initView(frameLayout: View) {
        iconBack.setTextColor(Color.WHITE)
        iconBack.setIconColor(Color.WHITE)

        iconCancel.setTextColor(Color.WHITE)
        iconCancel.setIconColor(Color.WHITE)

        // In the creation flow the top-right button is a cancel that is shown only while
        // CreatePlantParam reports plant creation; outside it the same button is labelled as skip
        // and opens the Wi-Fi settings page (see initAction).
        if (isCreatePlantFlow) {
            iconCancel.visibility = if (CreatePlantParam.getInstance().isCreatePlant) View.VISIBLE else View.GONE
            iconCancel.text=ResourceUtils.getString(R.string.I18N_COMMON_CANCLE)
        }else{
            // 跳过
            iconCancel.text = ResourceUtils.getStringByKey("I18N_COMMON_SKIP_MODIFY_PASSWORD")
        }

        includeNavigation.setBackgroundColor(resources.getColor(android.R.color.transparent))
        includeTitle.setBackgroundColor(resources.getColor(android.R.color.transparent))
        tvTitle.text = ResourceUtils.getStringByKey("I18N_COMMON_SCAN")
        tvSubtitle.text = ResourceUtils.getStringByKey("I18N_COMMON_SCAN_QR_CODE_TO_PRIBEREL")
        // 没有二维码？去手动输入
        scan_tip.text = ResourceUtils.highlightText(ResourceUtils.getStringByKey("I18N_COMMON_NO_QR_CODE_MANUALLY"),ResourceUtils.getStringByKey("I18N_COMMON_MANUALLY"))

        tvTitle.setTextColor(Color.WHITE)
        tvSubtitle.setTextColor(Color.WHITE)

        initAction()
    }

    /**
     * Applies the same "flash on" styling as the light button's click handler; onActivityResult
     * later treats the brand text colour as the sign that the flash was on.
     */
    override fun onFlashOn() {
        ivLight.setTextColor(resources.getColor(R.color.brand_color))
        ivLight.setBackgroundResource(R.drawable.cp_circle_white)
    }

    override fun onScanResult(sn: String) {
        //1.5秒内重复扫码不处理
        if (System.currentTimeMillis() - lastScanTime < 1500) {
            return
        }
        lastScanTime = System.currentTimeMillis()
        if (!isCreatePlantFlow) {
            //只支持WiFi和winet
            if (hasSnInput && !TextUtils.equals("winet",deviceType) && !TextUtils.equals("wifi",deviceType)) {
                CommonDialog.Builder(this)
                        .setMessage(ResourceUtils.getStringByKey("I18N_COMMON_UNSUPPORT_DEVICE_TYPE"))
                        .setSingleButton()
                        .setPositiveText(ResourceUtils.getString(R.string.I18N_COMMON_CLOSE))
                        .setPositiveTextColor(resources.getColor(R.color.brand_color))
                        .create()
                        .show()
                return
            }
            CreatePlantRouter.routeToPage(this, intent.getIntExtra("from", -1),deviceType,sn,false,accessChannel)
            return
        }
        val extra = intent.getStringExtra("sn_array")!!
        if (!TextUtils.isEmpty(extra)) {
            // Splits the comma-separated list and drops trailing empty entries, so "A,B," gives
            // ["A", "B"]; a serial already in this list is reported without any lookup.
            val strs = extra.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (str in strs) {
                if (str == sn) {
                    //用户已经添加到本地，提示用户即可
                    showSnExistDialog(sn)
                    return
                }
            }
        }
        val iWiFiConfigService = ARouter.getInstance().build("/createplant/WiFiConfigService").navigation() as IWiFiConfigService
        // The current serial is recorded before the local and server checks, so it is set even
        // when those checks reject it.
        CreatePlantParam.getInstance().setCurrentSN(sn)
        if (iWiFiConfigService.checkSnExitInLocal(sn)) {
            //用户已经添加到本地，提示用户即可
            showSnExistDialog(sn)
            return
        }
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), true)
        // Server check for the serial; result_code "1" means the call succeeded, and is_exist "0"
        // means the serial is not yet registered, so the device may be added.
        HttpRequest.snIsExist(sn, "1", object : HttpGlobalHandlerCallback<SnIsExistBean>() {
            override fun onSuccess(jsonResult: JsonResults<SnIsExistBean>) {
                val result_code: String = jsonResult.result_code
                // The camera stops on any server reply; the reject branches call restartScan to
                // resume scanning.
                scannerView.stopCamera()
                if ("1" == result_code) {
                    val snIsExistBean: SnIsExistBean = jsonResult.result_data
                    // When the serial is free and this is not the first device, the serial is
                    // handed back by event; for the first device the flow continues with the
                    // connect-type query instead.
                    if ("0" == snIsExistBean.is_exist && !CreatePlantParam.getInstance().isFirstDevice) {
                        // a device added from the plant form's list goes back to that list
                        EventBus.getDefault().post(SnResultEvent(sn))
                        finish()
                    } else if ("0" == snIsExistBean.is_exist) {
                        queryDeviceConnectType(sn)
                    } else {
                        val builder: CommonDialog.Builder = CommonDialog.Builder(this@ScanWiFiSnActivity)
                                .setMessage(snIsExistBean.message)
                                .setSingleButton()
                                .setPositiveText(ResourceUtils.getString(R.string.I18N_COMMON_CLOSE))
                        builder.setOnButtonClickListener { dialog, which -> restartScan() }
                                .setPositiveTextColor(resources.getColor(R.color.brand_color))
                                .create()
                                .show()
                    }
                } else {
                    ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_REQUEST_FAILED))
                    restartScan()
                }
            }

            override fun onError(netType: ErrorNetType) {
                // Network failures show a blocking dialog with no scan restart; other error types
                // fall back to the shared handler.
                if (ErrorNetType.NET_ERROR == netType) {
                    val builder: CommonDialog.Builder = CommonDialog.Builder(this@ScanWiFiSnActivity)
                            .setMessage(ResourceUtils.getString(R.string.I18N_COMMON_NET_CANNOT_ACCESS))
                            .setSingleButton()
                            .setPositiveText(ResourceUtils.getString(R.string.I18N_COMMON_CLOSE))
                    builder.setPositiveTextColor(resources.getColor(R.color.brand_color))
                            .create()
                            .show()
                } else {
                    super.onError(netType)
                }
            }

            // Runs after success or error, so the loading dialog is always dismissed once the
            // request ends.
            override fun onFinish() {
                cancelProgressDialog()
            }
        }).bindLifecycle(this)
    }

    /**
     * Asks the server how the device connects; SnCheckCallback receives the reply and does all
     * routing from here on.
     */
    private fun queryDeviceConnectType(sn: String) {
        LogUtil.log(LogTag.TEMP, "current user input sn is :" + sn)
        HttpRequest.getDeviceConnectType(sn, SnCheckCallback(sn,this))

    }

    /**
     * Warns that the serial is already added and resumes scanning when the dialog button is
     * pressed.
     */
    private fun showSnExistDialog(sn: String) {
        val builder: CommonDialog = CommonDialog.Builder(this@ScanWiFiSnActivity)
                .setMessage(ResourceUtils.getFormatString(R.string.I18N_COMMON_SN_ALREADY_EXIST_LOCAL, sn))
                .setSingleButton()
                .setPositiveText(ResourceUtils.getString(R.string.I18N_COMMON_CLOSE))
                .setPositiveTextColor(resources.getColor(R.color.brand_color))
                .setOnButtonClickListener { dialog, which ->
                    //已添加到本地，重新开始扫码
                    restartScan()
                }
                .create()
        builder.show()
    }

    /**
     * Maps the model code read from the scanned code to a device type and records whether claiming
     * is needed: the "wifi" and "winet" codes clear the claim flag, while listed "other" codes and
     * every unknown code set it.
     */
    override fun handleModelCode(model_code: String?) {
        //根据型号编码判断设备类型
        hasSnInput = !model_code.isNullOrEmpty()
        // Example: model code "757" gives accessChannel "757", hasSnInput true and deviceType
        // "winet"; null gives "", false and "un_support".
        accessChannel=if (model_code.isNullOrEmpty() ) "" else model_code
        when (model_code) {
            "246", "247" -> {
                deviceType = "wifi"
                CreatePlantParam.getInstance().setHasGoClaim(false)
            }
            "757" -> {
                deviceType = "winet"
                CreatePlantParam.getInstance().setHasGoClaim(false)
            }
            "244", "248", "249", "300", "307", "319", "469", "544", "628" -> {
                deviceType = "other"
                CreatePlantParam.getInstance().setHasGoClaim(true)

            }
            else -> {
                deviceType = "un_support"
                CreatePlantParam.getInstance().setHasGoClaim(true)
            }
        }
    }

    private fun initAction() {
        ivLight.setOnClickListener {
            // Turning the flash on needs the camera permission; if it is missing, the flash is
            // enabled only after the user grants it, and a denial leaves the button unchanged.
            if (!scannerView.getFlash()) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    scannerView.setFlash(true)
                    ivLight.setTextColor(resources.getColor(R.color.brand_color))
                    ivLight.setBackgroundResource(R.drawable.cp_circle_white)
                } else {
                    PermissionManager.getInstance().with(this).request(arrayOf<String>(Manifest.permission.CAMERA)) { permission: PermissionResult? ->
                        permission?.let {
                            if (it.isGranted()) {
                                scannerView.setFlash(true)
                                ivLight.setTextColor(resources.getColor(R.color.brand_color))
                                ivLight.setBackgroundResource(R.drawable.cp_circle_white)
                            }
                        }
                    }
                }
            } else {
                // Records that the user switched the flash off, a flag kept by the scanning base.
                isUserClosedFlash = true
                scannerView.setFlash(false)

                ivLight.setTextColor(Color.WHITE)
                ivLight.setBackgroundResource(R.drawable.cp_circle_30_alpha)
            }
        }
        //手动输入
        ll_open_hand_input.setOnClickListener(View.OnClickListener {
            // Passes the current flash state and the "from" extra to the manual entry page; its
            // result comes back through onActivityResult.
            InputWiFiSnActivity.start(this, scannerView.getFlash(), intent.getIntExtra("from", -1))
        })
        //取消创建电站
        iconCancel.setOnClickListener(View.OnClickListener {
           if (isCreatePlantFlow) {
                CommonDialog.Builder(this@ScanWiFiSnActivity)
                        .setMessage(ResourceUtils.getStringByKey("I18N_COMMON_ABANDON_CREATING_PLANT"))
                        .setPositiveTextColor(resources.getColor(R.color.brand_color))
                        .setNegativeTextColor(resources.getColor(R.color.negative_color))
                        .setOnButtonClickListener { dialog, which ->
                            if (which) {
                                finishPage()
                                //告诉cp那边页面退出
                                BuildersExtension.getInstance().onPageExit("扫码页面")
                            }
                        }
                        .create()
                        .show()
            } else {
                ARouter.getInstance().build("/app/WiFiSetActivity").navigation()
            }
        })
        iconBack.setOnClickListener(View.OnClickListener {
            onBackPressed()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reset before the request code is checked, so any returning result leaves deviceType as
        // "other".
        deviceType = "other"

        when (requestCode) {
            0 -> {
                // The brand text colour is the "flash on" styling, so the flash is turned back on
                // 300 ms after returning from manual entry.
                if (ivLight.currentTextColor == resources.getColor(R.color.brand_color)) {
                    Handler().postDelayed({ scannerView.setFlash(true) }, 300)
                }
                if (!isCreatePlantFlow) {
                    // Outside the creation flow any non-empty returned serial is routed whatever
                    // the result code; the creation flow below also requires RESULT_OK and
                    // non-null data.
                    if (!data?.getStringExtra("sn").isNullOrEmpty()) {
                        val sn = data?.getStringExtra("sn")?:""
                        LogUtil.log(LogTag.TEMP, "current user input sn is :" + sn)
                        CreatePlantRouter.routeToPage(this,intent.getIntExtra("from", -1),deviceType,sn,true,"")
                    }
                    return
                }

                // 输入SN点击下一步返回
                if (resultCode == Activity.RESULT_OK && null != data) {
                    val sn = data?.getStringExtra("sn")?:""
                    CreatePlantParam.getInstance().setCurrentSN(sn)
                    LogUtil.log(LogTag.TEMP, "current user input sn is :" + sn)
                    CreatePlantRouter.routeToPage(this,intent.getIntExtra("from", -1),deviceType,sn,true,"")
                }
            }
        }
    }

    /**
     * 通知相关页面关闭并退出当前页面
     */
    private fun finishPage() {
        // Asks other pages listening for PageFinishEvent to close, then closes this one; this
        // page's own onEvent also reacts to the event.
        EventBus.getDefault().post(PageFinishEvent(true, PageFinishEvent.WIFI_SET))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // -1 is used when the extra is missing, which places the page outside the creation flow.
        val from = intent.getIntExtra("from", -1)
        CreatePlantRouter.setFromType(from)
        isCreatePlantFlow = from == 1
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // Outside the creation flow the device is never treated as the first one, so a free serial
        // from the server check takes the SnResultEvent branch.
        if (!isCreatePlantFlow) {
            CreatePlantParam.getInstance().setFirstDevice(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Closes this page for any PageFinishEvent whose isFinish is true, whatever page posted it.
     */
    @Subscribe
    fun onEvent(pageFinishEvent: PageFinishEvent?) {
        pageFinishEvent?.let {
            if (it.isFinish) {
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Scanning and CreatePlantStopper are stopped each time the page leaves the screen; any
     * exception from them is ignored so onStop still completes.
     */
    override fun onStop() {
        super.onStop()
        try {
            stopScan()
            CreatePlantStopper().stop()
        } catch (e: Exception) {
        }
    }
    /**
     * Receives the connect-type reply for one serial and drives navigation through the activity it
     * holds.
     */
    class SnCheckCallback(val sn:String,val activity: ScanWiFiSnActivity):HttpGlobalHandlerCallback<HashMap<String, String>>(){
        /**
         * On any error the serial is routed as normal using the type and access channel found from
         * the scanned code.
         */
        override fun onError(netErrorType: ErrorNetType?) {
            activity.cancelProgressDialog()
            CreatePlantParam.getInstance().setCurrentSN(sn)
            CreatePlantRouter.routeToPage(activity,activity.intent.getIntExtra("from", -1),activity.deviceType,sn,false,activity.accessChannel)
        }

        override fun onSuccess(jsonResult: JsonResults<HashMap<String, String>>?) {
            val accessType =jsonResult?.result_data?.get("access_channel")
            val inverterIp =jsonResult?.result_data?.get("ip")
            val isNeedUpgrade =jsonResult?.result_data?.get("is_need_upgrade")
            val initState =jsonResult?.result_data?.get("initialization_state")
            val isCurrentSiteNetInfo =jsonResult?.result_data?.get("is_current_site_net_info")
            val formattedInverterIp = if (inverterIp?.startsWith("http") ?: true) inverterIp else "https://$inverterIp"
            val ssid =jsonResult?.result_data?.get("ssid")
            CreatePlantParam.getInstance().setCurrentSN(sn)
            // With no device address there is nothing to probe, so the serial is routed as normal.
            if (TextUtils.isEmpty(formattedInverterIp)) {
                CreatePlantRouter.routeToPage(activity,activity.intent.getIntExtra("from", -1),activity.deviceType,sn,false,activity.accessChannel)
                return
            }
            // 当前站点网络信息、无需升级且已初始化时直接进入创建流程
            if (TextUtils.equals("1", isCurrentSiteNetInfo) && TextUtils.equals("0", isNeedUpgrade) && TextUtils.equals("1", initState)) {
                WiFiHttpParam.setHost(formattedInverterIp);
                CreatePlantRouter.setAccessType("winet");
                CreatePlantParam.getInstance().addTypeID("757");
                // wifi 模式需要记住SSID
                val ssid = WifiNameHelper.getWifiName(BaseApplication.getAppContext());
                WifiNameHelper.saveWifiName(BaseApplication.getAppContext(), ssid);
                CreatePlantRouter.routeToCreatePlant(activity,false,false,null,null,null)
                return
            }
            // 连接请求超时控制
            MainScope().launch(Dispatchers.IO) {
                try {
                    // A fresh SupervisorJob is the parent, so a failure inside the probe does not
                    // cancel the launched coroutine; the exception is rethrown by await and
                    // handled by the inner catch.
                    val connectJob = async(SupervisorJob()) {
                        val params = HashMap<String, String>()
                        params.put("service", "connect")
                        params.put("token", "")
                        // Posts {"service":"connect","token":""} to the device's /user/connect
                        // path; the probe counts as a success only when the reply's status and
                        // data check passes.
                        val wService = RetrofitManager.getService().post("$formattedInverterIp/user/connect", JSON.toJSONString(params), HashMap())
                        val execute = object : HttpExecute<JSONObject>(false) {}
                        val call = wService
                        execute.execute(call)
                        activity.routeToNextPage(execute.jsonResult?.isStatusAndDataOk() == true, sn, formattedInverterIp, ssid, accessType)
                    }

                    try {
                        // 等待结果，超时控制
                        withTimeout(6000L) {
                            connectJob.await() // 等待connectJob的完成
                        }
                    } catch (e: Exception) {
                        // 超时后统一处理逻辑
                        connectJob.cancel() // 取消任务
                        activity.routeToNextPage(false, sn, formattedInverterIp, ssid, accessType)
                    }
                } catch (e: Exception) {
                    // Any other failure in launching or waiting also takes the unreachable path.
                    activity.routeToNextPage(false, sn, formattedInverterIp, ssid, accessType)
                }
            }
        }

    }
    /**
     * Both paths switch to the main thread, dismiss the loading dialog and mark the access type
     * "winet" with type id "757". A reachable device has its address set as the Wi-Fi host and
     * goes to data loading; otherwise the access-type selection screen opens with the serial,
     * address, SSID and access channel.
     */
    private suspend fun routeToNextPage(
        routeToLoad: Boolean,
        sn: String,
        inverterIp: String?,
        ssid: String?,
        accessType: String?
    ) {
        if (routeToLoad) {
            withContext(Dispatchers.Main) {
                cancelProgressDialog()
                WiFiHttpParam.setHost(inverterIp)
                CreatePlantRouter.setAccessType("winet")
                CreatePlantParam.getInstance().addTypeID("757")
                // wifi 模式需要记住SSID
                val ssid = WifiNameHelper.getWifiName(BaseApplication.getAppContext())
                WifiNameHelper.saveWifiName(BaseApplication.getAppContext(), ssid)
                ARouter.getInstance().build("/app/LoadDataProcessActivity").navigation()
            }
        } else {
            withContext(Dispatchers.Main) {
                cancelProgressDialog()
                CreatePlantRouter.setAccessType("winet")
                CreatePlantParam.getInstance().addTypeID("757")
                ARouter.getInstance()
                    .build("/app/SelectAccessTypeActivity")
                    .withString("sn", sn)
                    .withString("ip", inverterIp)
                    .withString("ssid", ssid)
                    .withString("accessChannel", accessType)
                    .navigation(this@ScanWiFiSnActivity)
            }
        }
    }
}
