/*
 * Drives a camera QR scan screen that registers a device serial number while a station is being
 * created. Each decoded code is parsed into a key-value map, and its "sn" and "directoryid"
 * entries are validated, debounced and checked with the server in checkSnExist. After that, a
 * confirmation dialog hands the serial and directory to CreateStationLogic. The launch mode read
 * from the "from_where" extra decides how the cancel button behaves, whether station ability is
 * queried, and which creation path runs on confirm. Scanning stops on each result and resumes only
 * through restartScan in the error, dialog and debounce paths, each paired with reportScanStats.
 */
package com.priberel.libcreatestation.activity

import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.priberel.isolarui.widget.FontIconView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.priberel.libbase.net.HttpGlobalHandlerCallback
import com.priberel.libbase.net.HttpRequest
import com.priberel.libbase.scan.ScanParser
import com.priberel.libbase.scan.scankit.BaseScanKitActivity
import com.priberel.libbase.utils.AnalyticsTracker
import com.priberel.libcreateplant.wifi.bean.SnIsExistBean
import com.priberel.libcreatestation.bean.AbilityBean
import com.priberel.libcreatestation.event.EventQuitCreateStation
import com.priberel.libcreatestation.logic.CreateStationLogic
import com.priberel.libhomeplus.R
import com.elmelin.util.common.ToastUtil
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.util.http.ErrorNetType
import com.elmelin.util.http.JsonResults
import com.elmelin.util.permission.PermissionManager
import com.elmelin.widget.CommonDialog
import plant.create.scan.dialog.ScanResultDialog
import plant.create.scan.dialog.ScanTipDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import plant.create.scan.rules.DirectoryRules

/**
 * Registered under this ARouter path; the screen reads the "from_where" extra and, in FROM_SCAN
 * mode, the "key_ps_id" extra.
 */
@Route(path = "/createstation/ScanSnKitActivity")
class ScanSnKitActivity : BaseScanKitActivity() {
    /**
     * Directory ID from the last parsed code, or an empty string when the code had none; it is
     * written only through setDirectoryId.
     */
    private var directoryId = ""
    /**
     * Map from the last decoded code; getDeviceType and getDeviceHint read its "type" and
     * "directoryid" entries.
     */
    private var scanResult: HashMap<String, String>? = null
    private var hasDirectoryId = false
    /**
     * Serial that passed the server check; it is set only after is_exist is "0", so the dialog and
     * the creation calls see the checked value.
     */
    private var scannedSn = ""
    /**
     * Launch mode from the intent, or -1 when absent; with -1 the cancel button does nothing and
     * neither creation path runs on confirm.
     */
    private var fromWhere = -1
    /**
     * Time in ms of the last scan that passed validation, used by the 1500 ms debounce in
     * onSnScanned.
     */
    private var lastScanTime = 0L
    /**
     * Station ID from the "key_ps_id" extra, read only in FROM_SCAN; it is used for ability
     * queries and station creation, and is forwarded to InputSnActivity.
     */
    private var psId: String?= ""
    /**
     * Created lazily by whichever creation method runs first, then reused by the others.
     */
    private var stationLogic: CreateStationLogic? = null

    /**
     * Views are looked up lazily, so the first access must come after the layout from getLayoutId
     * is in place.
     */
    private val ivLight by lazy { findViewById<FontIconView>(R.id.ivLight) }
    private val ll_open_hand_input by lazy { findViewById<View>(R.id.ll_open_hand_input) }
    private val ll_open_album by lazy { findViewById<View>(R.id.ll_open_album) }
    private val iconCancel by lazy { findViewById<FontIconView>(R.id.iconCancel) }
    private val iconBack by lazy { findViewById<FontIconView>(R.id.iconBack) }
    private val not_find_qr by lazy { findViewById<View>(R.id.not_find_qr) }
    private val includeNavigation by lazy { findViewById<View>(R.id.includeNavigation) }
    private val includeTitle by lazy { findViewById<View>(R.id.includeTitle) }
    private val tvTitle by lazy { findViewById<TextView>(R.id.tvTitle) }
    private val tvSubtitle by lazy { findViewById<TextView>(R.id.tvSubtitle) }
    private val scan_tip1 by lazy { findViewById<TextView>(R.id.scan_tip1) }
    private val scan_tip2 by lazy { findViewById<TextView>(R.id.scan_tip2) }

    /**
     * Wires the click handlers; it is called at the end of onLayoutCreated, after the views are
     * styled.
     */
    private fun initAction() {
        ivLight.setOnClickListener {
            // Passing true means that a tap while the light is on also calls toggleLight before
            // showLightOff.
            switchLight(true)
        }
        ll_open_hand_input.setOnClickListener {
            AnalyticsTracker.getInstance().track("CreatPlant-Scan-Manually")
            gotoInputSn()
        }
        ll_open_album.setOnClickListener { openAlbum() }
        iconCancel.setOnClickListener {
            // In FROM_MANUAL the button reads "no device" and starts creation without a device; in
            // FROM_SCAN onLayoutCreated hides it, so finish runs only if it is shown again.
            when (fromWhere) {
                FROM_MANUAL -> {
                    startNoDevice()
                }
                FROM_SCAN   -> {
                    finish()
                }
                else        -> {
                }
            }
        }
        iconBack.setOnClickListener { onBackPressed() }
        not_find_qr.setOnClickListener {
            AnalyticsTracker.getInstance().track("CreatPlant-Scan-NoQRCode")
            showTipDialog()
        }
    }

    /**
     * Used in FROM_SCAN on confirm: creates the station directly from psId, the scanned serial and
     * the directory ID.
     */
    private fun createStation() {
        if (stationLogic == null) {
            stationLogic = CreateStationLogic(this)
        }
        stationLogic?.createStation(psId, scannedSn, directoryId)
    }

    /**
     * Starts the creation flow with a blank serial and directory, for users who have no device to
     * scan.
     */
    private fun startNoDevice() {
        AnalyticsTracker.getInstance().track("CreatPlant-Scan-NoDeviceAvailable")
        if (stationLogic == null) {
            stationLogic = CreateStationLogic(this)
        }
        stationLogic?.setDeviceInfo("", "")
        stationLogic?.startCreate()
    }

    /**
     * Used in FROM_MANUAL: stores the scanned serial and directory on the logic object, then
     * starts the creation flow, in that order.
     */
    private fun startManualStation() {
        if (stationLogic == null) {
            stationLogic = CreateStationLogic(this)
        }
        stationLogic?.setDeviceInfo(scannedSn, directoryId)
        stationLogic?.startCreate()
    }

    /**
     * Called with the inflated layout; it styles the header for the camera overlay, sets up the
     * cancel button for the launch mode and, in FROM_SCAN, fetches ability in the background.
     */
    override fun onLayoutCreated(view: View?) {
        iconBack.setTextColor(Color.WHITE)
        iconBack.setIconColor(Color.WHITE)
        iconCancel.setTextColor(Color.WHITE)
        iconCancel.setIconColor(Color.WHITE)
        when (fromWhere) {
            FROM_MANUAL -> {
                iconCancel.setIcon("")
                iconCancel.setText(ResourceUtils.getString(R.string.I18N_COMMON_CREATE_PLANT_NO_DEVICE))
                // Ability is never queried in this mode, so InputSnActivity receives false.
                hasAbility = false
            }
            FROM_SCAN   -> {
                iconCancel.visibility = View.GONE
                psId = intent.getStringExtra("key_ps_id")
                // The result only sets hasAbility. An error, a result_code other than "1" or an
                // ability code other than "0" all leave it false, and it is later passed on as
                // "key_ability".
                HttpRequest.queryAbility(psId,object: HttpGlobalHandlerCallback<AbilityBean>(){
                    override fun onError(type: ErrorNetType) {
                        hasAbility = false
                    }
                    override fun onSuccess(t: JsonResults<AbilityBean>?) {
                        if ("1" == t!!.getResult_code()) {
                            val abilityBean = t.getResult_data()
                            if ("0" == abilityBean.code){
                                hasAbility =  true
                            }else{
                                hasAbility = false
                            }
                        } else {
                            hasAbility = false
                        }
                    }

                    override fun onFinish() {
                    }
                }).execute(this)
            }
        }
        includeNavigation.setBackgroundColor(resources.getColor(android.R.color.transparent))
        includeTitle.setBackgroundColor(resources.getColor(android.R.color.transparent))
        tvTitle.text = ResourceUtils.getStringByKey("I18N_COMMON_SCAN")
        tvSubtitle.visibility = View.GONE
        scan_tip1.visibility = View.VISIBLE
        scan_tip1.text = ResourceUtils.getStringByKey("I18N_COMMON_SCAN_QR_CODE_TO_PRIBEREL")
        scan_tip2.text = ResourceUtils.joinStrings(ResourceUtils.getStringByKey("I18N_COMMON_NO_QR_CODE_MANUALLY"),
            ResourceUtils.getStringByKey("I18N_COMMON_MANUALLY"))
        tvTitle.setTextColor(Color.WHITE)
        tvSubtitle.setTextColor(Color.WHITE)

        // 将闪光灯按钮对齐到扫描框底部
        val flashLayout = findViewById<LinearLayout>(R.id.ll_open_flash)
        // Posted so it runs after layout, when measuredHeight is known. topMargin is
        // scanAreaBottom minus the row height, which puts the row's bottom edge on the scan box
        // bottom; for example, 900 minus 120 gives a top margin of 780 px.
        flashLayout.post {
            val layoutParam = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParam.topMargin = scanAreaBottom - flashLayout.measuredHeight
            layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            flashLayout.layoutParams = layoutParam
        }
        initAction()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_scan_kit_sn
    }

    /**
     * 分析结果
     * @param originValue
     */
    override fun onScanResult(originValue: String) {
        // Scanning stops here and stays stopped until an error, cancel or debounce path calls
        // restartScan.
        stopScanning()
        // ScanParser turns the raw text into a map; a missing key yields null, which
        // setDirectoryId and onSnScanned both handle.
        scanResult = ScanParser.parse(originValue)
        setDirectoryId(scanResult?.get("directoryid"))
        onSnScanned(scanResult?.get("sn"))
    }

    override fun onResume() {
        super.onResume()
        // Also called after each restartScan, so each new round of scanning re-sends the count and
        // duration events.
        reportScanStats()
    }
    /**
     * 上报扫码次数与扫码用时事件
     */
    private fun reportScanStats() {
        AnalyticsTracker.getInstance().track("CreatPlant-Scan-Times")
        AnalyticsTracker.getInstance().trackWithParams("CreatPlant-Scan-Duration", null)
    }

    override fun onCameraOpened() {
        if (!isLightSupported) {
            switchLight(false)
        }
    }

    override fun onScanFailed() {
        ToastUtil.showToast(ResourceUtils.getString(R.string.I18N_COMMON_CREATE_PLANT_DISTINGUISH_FAIL))

    }

    /**
     * 记录directoryId, 记录是否存在directoryId
     * @param directoryId 结点ID
     */
    private fun setDirectoryId(directoryId: String?) {
        // Null and empty are treated alike: both give hasDirectoryId false and store an empty
        // string.
        hasDirectoryId = !(directoryId == null || directoryId.isEmpty())
        this.directoryId = if (directoryId == null || directoryId.isEmpty()) "" else directoryId
    }

    private fun onSnScanned(sn: String?) {
        // 扫码首次分析成功, 推送事件信息
        AnalyticsTracker.getInstance().trackWithParams("CreatPlant-Scan-Duration", JSONObject())

        // A serial is rejected when it is missing, longer than 20 characters, or contains any
        // non-alphanumeric character. For "AB-12", stripping gives "AB12", which differs, so the
        // error dialog appears.
        if (null == sn || sn.length > 20 || sn != sn.replace(Regex("[^0-9a-zA-Z]+"), "")) {
            val string: String = ResourceUtils.getStringByKey("I18N_COMMON_SCAN_COMMUNICATION_MODULE_QRCODE")
            showScanError(string)
        } else {
            // Debounce: a valid serial read within 1500 ms of the last accepted one is dropped and
            // scanning restarts. For example, a scan accepted at 10000 ms and another read at
            // 10800 ms gives 800 < 1500. Only accepted scans update lastScanTime.
            if (System.currentTimeMillis() - lastScanTime < 1500) {
                restartScan()
                reportScanStats()
            } else {
                lastScanTime = System.currentTimeMillis()
                checkSnExist(sn)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so the bus holds no reference after
        // destruction.
        EventBus.getDefault().unregister(this)
        // Open dialogs are dismissed so they do not outlive the activity window.
        if (null != resultDialog && resultDialog!!.isShowing){
            resultDialog?.dismiss()
        }
        if (null != tipDialog && tipDialog!!.isShowing){
            tipDialog?.dismiss()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so any callback the base class makes during its setup, such
        // as onLayoutCreated, already sees the launch mode.
        fromWhere = intent.getIntExtra("from_where", -1)
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    @Subscribe
    fun onEvent(e: EventQuitCreateStation?) {
        if (e != null){
            finish()
        }
    }
    /**
     * 检查Sn是否存在
     * @param sn
     */
    fun checkSnExist(sn: String) {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), true)
        HttpRequest.snIsExist(sn,"1",
            object : HttpGlobalHandlerCallback<SnIsExistBean>() {

                override fun onFinish() {
                    cancelProgressDialog()
                }

                override fun onError(type: ErrorNetType) {
                    when (type) {
                        // A network failure shows the error dialog, whose button restarts
                        // scanning; any other error goes to the base handler and restarts scanning
                        // at once.
                        ErrorNetType.NET_ERROR -> {
                            showScanError(ResourceUtils.getString(R.string.I18N_COMMON_NET_CANNOT_ACCESS))
                        }
                        else                   -> {
                            super.onError(type)
                            restartScan()
                            reportScanStats()
                        }
                    }
                }

                override fun onSuccess(t: JsonResults<SnIsExistBean>) {
                    // A result_code of "1" marks a handled request. Then is_exist "0" lets the
                    // serial proceed, and any other value shows the server's message.
                    if ("1" == t.getResult_code()) {
                        val data = t.getResult_data()
                        if ("0" == data.is_exist) {
                            scannedSn = sn
                            var needFetchAbility = false
                            // Only the single fixed directory ID below needs the extra ability
                            // check; every other directory, or none, goes straight to the
                            // confirmation dialog.
                            if (!TextUtils.isEmpty(directoryId)) {
                                if ("1501796062475620354" == directoryId) {
                                    needFetchAbility = true
                                }
                            }
                            if (!needFetchAbility) {
                                showResultDialog()
                            } else {
                                // For FROM_MANUAL the check is skipped and creation starts without
                                // a dialog. For any mode other than FROM_SCAN, nothing further
                                // happens and scanning stays stopped.
                                when (fromWhere) {
                                    FROM_MANUAL -> {
                                        startManualStation()
                                    }
                                    FROM_SCAN   -> {
                                        val gdaAbility =
                                            HttpRequest.queryAbility(psId,object : HttpGlobalHandlerCallback<AbilityBean>(){
                                                override fun onError(type: ErrorNetType) {
                                                    when (type) {
                                                        ErrorNetType.NET_ERROR -> {
                                                            showScanError(ResourceUtils.getString(R.string.I18N_COMMON_NET_CANNOT_ACCESS))
                                                        }
                                                        else                   -> {
                                                            super.onError(type)
                                                            restartScan()
                                                            reportScanStats()
                                                        }
                                                    }
                                                }

                                                override fun onFinish() {
                                                    // Clears the progress dialog again for the nested
                                                    // request.
                                                    cancelProgressDialog()
                                                }

                                                override fun onSuccess(t: JsonResults<AbilityBean>?) {
                                                    if ("1" == t!!.getResult_code()) {
                                                        val abilityBean = t.getResult_data()
                                                        if ("0" == abilityBean.code){
                                                            scannedSn = sn
                                                            showResultDialog()
                                                        }else{
                                                            showScanError(abilityBean.message!!)
                                                        }
                                                    } else {
                                                        ToastUtil.showToast(ResourceUtils.getString(R.string.I18N_COMMON_REQUEST_FAILED))
                                                        restartScan()
                                                        reportScanStats()
                                                    }
                                                }

                                            })
                                        gdaAbility.execute(this@ScanSnKitActivity)
                                    }
                                }
                            }
                        } else {
                            showScanError(data.message)
                        }
                    } else {
                        ToastUtil.showToast(ResourceUtils.getString(R.string.I18N_COMMON_REQUEST_FAILED))
                        restartScan()
                        reportScanStats()
                    }
                }
            }).execute(this)
    }

    private var resultDialog: ScanResultDialog? = null
    private var tipDialog: ScanTipDialog? = null
    private var hasAbility: Boolean?= false


    /**
     * The dialog cannot be cancelled, so the only way out is its button, which restarts scanning
     * and re-reports stats.
     */
    private fun showScanError(message: String) {
        val builder = CommonDialog.Builder(this)
            .setMessage(message)
            .setCancelable(false)
            .setNoTitle()
            .setButtonText(ResourceUtils.getString(R.string.I18N_COMMON_CLOSE))
            .setButtonColor(resources.getColor(R.color.brand_color))
            .setOnButtonClick { _, _ ->
                restartScan()
                reportScanStats()
            }
        builder.create()
        builder.show()
    }

    /**
     * The tip dialog is created once and reused. Showing it pauses scanning and turns off the
     * light, and its callback resumes scanning.
     */
    private fun showTipDialog() {
        if (tipDialog == null) {
            tipDialog = ScanTipDialog(this) {
                restartScan()
                reportScanStats()
            }
        }
        tipDialog?.show()
        stopScanning()
        if (isLightOn) {
            showLightOff()
        }
    }

    /**
     * A new dialog is built for each result; its title, device type and hint are derived from
     * directoryId and the parsed map.
     */
    private fun showResultDialog() {
        resultDialog = ScanResultDialog(this)
            .setListener(object : ScanResultDialog.Listener {
                override fun onConfirm() {
                    // Confirm follows the launch mode: FROM_MANUAL starts the flow through
                    // setDeviceInfo, FROM_SCAN creates the station directly, and any other value
                    // does nothing.
                    if (fromWhere == FROM_MANUAL) {
                        startManualStation()
                    } else if(fromWhere == FROM_SCAN){
                        createStation()
                    }
                }

                override fun onCancel() {
                    restartScan()
                    reportScanStats()
                }
            }).setTitle(DirectoryRules.getRoleTitle(directoryId)).setSn(scannedSn)
            .setDeviceType(getDeviceType())
            .setHint(getDeviceHint())
        resultDialog?.show()
    }


    /**
     * Returns an empty string when there is no parsed map. Otherwise it prefers the code's "type"
     * unless that is empty or the text "null" in any case, then falls back to the type mapped from
     * directoryid. For example, type "NULL" with a directoryid present uses
     * DirectoryRules.getDirectoryType.
     */
    private fun getDeviceType(): String? {
        if (null == scanResult || scanResult!!.isEmpty()) {
            return ""
        }
        val deviceType = scanResult?.get("type")
        val directoryid = scanResult?.get("directoryid")
        return when {
            !TextUtils.isEmpty(deviceType) && "null" != deviceType!!.lowercase() -> {
                deviceType
            }
            !TextUtils.isEmpty(directoryid) -> {
                DirectoryRules.getDirectoryType(directoryid!!)
            }
            else                            -> {
                ""
            }
        }
    }


    /**
     * Checks in order for an inverter type, a connect-device type, then a connect-device
     * directory, and the first match picks the label. With no match, or no parsed map, the hint is
     * an empty string.
     */
    private fun getDeviceHint(): String? {
        if (null == scanResult || scanResult!!.isEmpty()) {
            return ""
        }

        val deviceType = scanResult?.get("type")
        val directoryid = scanResult?.get("directoryid")

        return when {
            !TextUtils.isEmpty(deviceType) && DirectoryRules
                .isInverterType(deviceType!!) -> ResourceUtils.getString(R.string.I18N_COMMON_INVERTER)
            !TextUtils.isEmpty(deviceType) && DirectoryRules
                .isConnectDeviceType(deviceType!!) -> ResourceUtils.getString(R.string.I18N_COMMON_CONNECT_DEVICE)
            !TextUtils.isEmpty(directoryid) && DirectoryRules
                .isConnectDeviceDirectory(directoryid!!) -> ResourceUtils.getString(R.string.I18N_COMMON_CONNECT_DEVICE)
            else -> {
                ""
            }
        }
    }



    /**
     * 前往手动输入SN页面
     */
    private fun gotoInputSn() {
        // The light is turned off before leaving for manual entry.
        if (isLightOn) {
            showLightOff()
        }

        // Forwards the launch mode, psId and hasAbility to the manual input screen; this screen is
        // not finished and stays in the back stack.
        ARouter.getInstance().build("/createstation/InputSnActivity").withInt(FROM_WHERE, fromWhere)
            .withString("key_ps_id",psId).withBoolean("key_ability",hasAbility!!).navigation()

    }

    /**
     * 打开or关闭灯
     */
    private fun switchLight(needTurnOnFlash: Boolean = false) {
        // When the light is off, it turns on only with camera permission, asking for it if needed;
        // after a grant, startCamera is also called.
        if (!isLightOn) {
            if (ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
            ) {
                showLightOn()
            } else {
                PermissionManager.getInstance().from(this)
                    .requestPermissions(arrayOf(android.Manifest.permission.CAMERA)) {
                        it?.let {
                            if (it.isGranted) {
                                showLightOn()
                                startCamera()
                            }
                        }
                    }
            }
        } else {
            // When the light is on, needTurnOnFlash set to true adds a toggleLight call before
            // showLightOff.
            if (needTurnOnFlash) {
                toggleLight()
            }

            showLightOff()
        }
    }

    companion object {
        /**
         * Key for the launch mode; FROM_SCAN and FROM_MANUAL are its values.
         */
        const val FROM_WHERE = "from_where"
        const val FROM_SCAN = 2
        const val FROM_MANUAL = 1
    }

    /**
     * 切换灯被打开所做的事
     */
    private fun showLightOn() {
        // The icon colour tracks the light state: brand colour when on, and white in showLightOff.
        toggleLight()
        ivLight.setTextColor(resources.getColor(R.color.brand_color))
    }

    /**
     * 切换灯被关闭所做的事
     */
    private fun showLightOff() {
        turnOffLight()
        ivLight.setTextColor(Color.WHITE)
    }


}
