/*
 * Runs a five-page Wi-Fi setup flow inside a pager that the user cannot swipe, so only code moves
 * between pages. The activity holds state that the pages share: the serial number from the
 * launching intent, the last connected SSID and the EspProvisioningRequest. A broadcast receiver
 * reports Wi-Fi changes. It is registered shortly after each start and unregistered on stop.
 * wifiChange then reacts according to the current page: it updates the first page, jumps back to
 * page 0, or shows a network-changed dialog. Closing the flow posts a PageFinishEvent on EventBus,
 * which this activity also receives.
 */
package com.priberel.manager.ui.tools.smartconfig

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.espressif.iot.esptouch2.provision.EspProvisioningRequest
import com.elmelin.widget.NoScrollViewPager
import com.priberel.libbase.utils.helper.BaseAnalysisHelper
import com.priberel.libcreateplant.utils.CreatePlantRouterUtils
import com.priberel.libhomeplus.base.HomePlusBaseTitleActivity
import com.priberel.manager.R
import com.elmelin.util.common.UiUtils
import com.elmelin.util.common.WifiUtil
import com.elmelin.util.i18n.I18nUtil
import com.elmelin.util.permission.OkPermission
import com.elmelin.util.permission.PermissionCallBack
import com.elmelin.widget.BaseButton
import com.elmelin.widget.ExDialog
import com.elmelin.wifiupdate.bean.PageFinishEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@Route(path = "/app/SmartConfigActivity")
class SmartConfigActivity : HomePlusBaseTitleActivity() {
    companion object {
        /**
         * Read as a boolean intent extra. When it is true, cancelling from the confirm dialog
         * skips the WLANConfigure cancel event.
         */
        const val KEY_CONFIGURE_RESULT: String = "key_configure_result"
        /**
         * onActivityResult finishes this activity when a result with this code comes back as
         * RESULT_OK.
         */
        const val REQUEST_CODE = 0x65
        /**
         * Page indices follow the order of mFragments built in initView, and wifiChange switches
         * on them. onBackPressed uses the literal 4, which equals CONFIGURE_RESULT.
         */
        const val CONNECT_ROUTER = 0
        const val SHOW_DEMO = 1
        const val QUICK_CONFIGURE = 2
        const val WATTING_PAGE = 3
        const val CONFIGURE_RESULT = 4
    }

    /**
     * Null until a page calls saveRequest, then returned by getRequest, so later pages can reuse
     * the request an earlier page built.
     */
    private var espRequest: EspProvisioningRequest? = null

    /**
     * Assigned once from the "sn" extra in onCreate, so any read through sn before that throws.
     */
    lateinit var SN: String

    val sn: String
        get() = SN

    /**
     * Updated only while the pager is on pages 0 to 2. On the waiting and result pages it keeps
     * the network used for setup, which getDialog names and the receiver compares against.
     */
    lateinit var lastWifiSSID: String

    /**
     * Order matters: SN is read and the pager built before EventBus registration, so a
     * PageFinishEvent handled by onEvent always finds a fully set up activity. The permission
     * callback is empty, so the grant result is not checked here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SN = intent.getStringExtra("sn")
        OkPermission.getInstance().with(this).requestLocation(PermissionCallBack { })
        initView()
        EventBus.getDefault().register(this)

        mTitleView.maxLines = 2
        mTitleView.gravity = Gravity.LEFT
        BaseAnalysisHelper.getInstance().WLANConfigure("WiNet-WLANConfigure-SmartConfigure")
    }


    /**
     * Handler() uses this thread's looper, so initWifiReceiver runs on the main thread 500 ms
     * after each start. Every start registers again, matching the unregister in onStop.
     */
    override fun onStart() {
        super.onStart()
        //wifi变化的广播接收者
        Handler().postDelayed({
            initWifiReceiver()
        }, 500)

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        //wifi变化的广播接收者
        if (this::mReceiver.isInitialized) {
            try {
                unregisterReceiver(mReceiver)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    private fun initView() {
        // The cancel button is shown only when getWlanConfigFromModule returns 1. Confirming
        // closes the flow through finishPage, so other EventBus subscribers are told as well.
        if (1 == CreatePlantRouterUtils.getWlanConfigFromModule()) {
            val baseButton = findViewById<BaseButton>(R.id.iconCancel)
            baseButton.visibility = View.VISIBLE
            findViewById<BaseButton>(R.id.iconCancel).setOnClickListener {
                val dialog: ExDialog = ExDialog.Builder(this)
                        .content(I18nUtil.getString("I18N_COMMON_ABANDON_CREATING_PLANT"))
                        .positiveColor(resources.getColor(R.color.brand_color))
                        .negativeColor(resources.getColor(R.color.negative_color))
                        .onAction { _, isPositive ->
                            if (isPositive) {
                                finishPage()
                                BaseAnalysisHelper.getInstance().createPlantCancel("快速配置页面")
                                if (!intent.getBooleanExtra(KEY_CONFIGURE_RESULT, false)) {
                                    BaseAnalysisHelper.getInstance()
                                            .WLANConfigure("WiNet-WLANConfigure-SmartConfigure", "建站", "取消")
                                }
                            }
                        }
                        .build()
                dialog.show()
            }
        }
        // Built here so the lateinit dialog exists before wifiChange checks isShowing.
        // lastWifiSSID is not set yet, so the generic instruction text is used.
        dialog = getDialog()
        mFragments = arrayListOf(ConnectLocalRouterFragment(), ShowDemoFragment(), QuickConfigureFragment(), WaitingConfigureFragment(), ConfigureResultFragment())
        findViewById<NoScrollViewPager>(R.id.viewPager).run {
            // With this behaviour only the visible page is resumed; the others stay at most
            // started.
            adapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getCount(): Int {
                    return mFragments.size
                }

                override fun getItem(position: Int): Fragment {
                    return mFragments[position]
                }

                // The id comes from the fragment instance's hash. Together with POSITION_NONE,
                // every notifyDataSetChanged treats all pages as changed and re-attaches them.
                override fun getItemId(position: Int): Long {
                    return getItem(position).hashCode().toLong()
                }

                override fun getItemPosition(`object`: Any): Int {
                    return POSITION_NONE
                }
            }

            // A limit of 5 keeps all five pages in memory, so their state survives moving back and
            // forth.
            setOffscreenPageLimit(5)//缓存所有界面滴
        }

        // The back icon goes through onBackPressed, so it follows the same page rules as the
        // system back key.
        mIconBack.setOnClickListener {
            onBackPressed()
        }


    }

    private lateinit var mFragments: List<Fragment>

    /**
     * A null event or one with isFinish false is ignored.
     */
    @Subscribe
    fun onEvent(pageEvent: PageFinishEvent?) {
        if (pageEvent != null && pageEvent.isFinish)
            finish()
    }

    /**
     * EventBus delivers on the posting thread by default, so this activity's own onEvent also
     * calls finish() for this event.
     */
    internal fun finishPage() {
        EventBus.getDefault().post(PageFinishEvent(true))
        finish()
    }

    /**
     * index only chooses the direction, and the pager moves one page at a time. For example, on
     * page 1 with index 3, FOCUS_RIGHT lands on page 2, not 3.
     */
    fun setFragmentItem(index: Int) {
        mIconBack.visibility = View.VISIBLE
        findViewById<NoScrollViewPager>(R.id.viewPager).arrowScroll(if (index > findViewById<NoScrollViewPager>(R.id.viewPager).currentItem) View.FOCUS_RIGHT else View.FOCUS_LEFT)
        UiUtils.hideSoftInput(this)
    }

    /**
     * Jumps straight to index without animation, unlike the one-step arrowScroll moves.
     */
    fun setCurrentPage(index: Int) {
        findViewById<NoScrollViewPager>(R.id.viewPager).setCurrentItem(index, false)
    }

    val fragmentItem: Int
        get() = getCurrentPage()

    /**
     * Returns 0 when the pager view cannot be found, so callers treat that case as the first page.
     */
    fun getCurrentPage(): Int {
        //有的时候会执行这一处
        if (findViewById<NoScrollViewPager>(R.id.viewPager) == null) {
            return 0
        }
        return findViewById<NoScrollViewPager>(R.id.viewPager).currentItem
    }

    fun changeTitle(text: String) {
        super.setTitle(text)
    }

    /**
     * Replaces any earlier request; only the latest is kept.
     */
    fun saveRequest(request: EspProvisioningRequest) {
        espRequest = request
    }

    fun getRequest(): EspProvisioningRequest? {
        return espRequest
    }

    /**
     * When a page has hidden the back icon, back does nothing. Page 4 and page 0 finish with
     * result code 100, and pages 1 to 3 step one page left.
     */
    override fun onBackPressed() {
        if (!iconBack.isShown) {
            return
        }

        val noScrollViewPager = findViewById<NoScrollViewPager>(R.id.viewPager)
        when {
            noScrollViewPager.currentItem == 4 -> {
                setResult(100)
                super.onBackPressed()
            }
            noScrollViewPager.currentItem > 0 -> {
                UiUtils.hideSoftInput(this)
                findViewById<NoScrollViewPager>(R.id.viewPager).arrowScroll(View.FOCUS_LEFT)
            }
            else -> {
                setResult(100)
                super.onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Finishing here ends the whole flow once the screen started with REQUEST_CODE reports
        // success.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            finish()
        }

    }

    /**
     * Exposes the base class's icons so pages can show or hide them, which gates onBackPressed.
     */
    val iconBack: View
        get() = mIconBack

    val iconCancel: View
        get() = mIconCancel

    private lateinit var mReceiver: WifiConnectChangedReceiver
    /**
     * The same receiver instance is reused on every start, which lets onStop unregister exactly
     * the object registered here.
     */
    fun initWifiReceiver() {
        if (!this::mReceiver.isInitialized) {
            mReceiver = WifiConnectChangedReceiver()
        }

        val filter = IntentFilter()
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        registerReceiver(mReceiver, filter)
    }

    internal inner class WifiConnectChangedReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                // The SSID comes from WifiUtil first. If that is empty, WifiManager's
                // connectionInfo is used with the quotes removed, so "\"MyNet\"" becomes MyNet.
                WifiManager.NETWORK_STATE_CHANGED_ACTION -> {
                    val info = intent
                            .getParcelableExtra<Parcelable>(WifiManager.EXTRA_NETWORK_INFO)
                    if (info != null) {
                        val state = (info as NetworkInfo).detailedState
                        var wifiAddress: String? = WifiUtil.getWiFiSSID(context)
                        if (TextUtils.isEmpty(wifiAddress)) {
                            val wifiManager = context
                                    .applicationContext
                                    .getSystemService(Context.WIFI_SERVICE) as WifiManager
                            val wifiInfo = wifiManager.connectionInfo
                            wifiAddress = wifiInfo.ssid
                            wifiAddress = wifiAddress?.replace("\"", "")
                        }
                        // On CONNECTED, isWifiChange is true when no SSID was recorded yet or the
                        // SSID differs from lastWifiSSID. Every other detailed state is reported
                        // as a disconnect.
                        if (state == NetworkInfo.DetailedState.CONNECTED) {
                            if (wifiAddress != null) {
                                if (this@SmartConfigActivity::lastWifiSSID.isInitialized) {
                                    wifiChange(true, lastWifiSSID != wifiAddress)
                                } else {
                                    wifiChange(true, true)
                                }

                                // Recording stops from the waiting page onward, so a later network
                                // change is still compared with the setup network.
                                if (findViewById<NoScrollViewPager>(R.id.viewPager).currentItem < 3) {
                                    lastWifiSSID = wifiAddress
                                }
                            }
                        } else {
                            wifiChange(false, true)
                        }
                    }
                }
                WifiManager.WIFI_STATE_CHANGED_ACTION -> {
                    val wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)
                    // Only the fully disabled state counts as a disconnect; other Wi-Fi states are
                    // ignored.
                    if (wifiState == WifiManager.WIFI_STATE_DISABLED)
                        wifiChange(false, true)
                }
            }

        }
    }

    /**
     * Page 4 gets no reaction. On pages 1 and 2, losing Wi-Fi returns to page 0, and joining a
     * different network shows the tip once. For example, on page 2 with lastWifiSSID "A",
     * connecting to "B" shows the tip, and lastWifiSSID becomes "B".
     */
    private fun wifiChange(isWifiConnect: Boolean, isWifiChange: Boolean = false) {
        val noScrollViewPager = findViewById<NoScrollViewPager>(R.id.viewPager)
        when (noScrollViewPager.currentItem) {
            CONNECT_ROUTER -> (mFragments[CONNECT_ROUTER] as ConnectLocalRouterFragment).setConnectedUi(isWifiConnect)
            SHOW_DEMO, QUICK_CONFIGURE -> {
                if (!isWifiConnect) {
                    setCurrentPage(0)
                    return
                }
                if (networkChangeTipDialog?.isShowing != true) {
                    if (isWifiChange) {
                        networkChangeTipDialog = getNetworkChangeTipDialog()
                        networkChangeTipDialog!!.show()
                    }
                }
            }
            WATTING_PAGE -> {
                // On the waiting page any open dialog is closed first. It is rebuilt only on a
                // change, so its text names the current lastWifiSSID.
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
                if (isWifiChange) {
                    dialog = getDialog()
                    dialog.show()
                }
            }
        }
    }


    /**
     * Always initialized in initView and replaced by wifiChange. networkChangeTipDialog stays null
     * until the first change on page 1 or 2.
     */
    private lateinit var dialog: ExDialog
    private var networkChangeTipDialog: ExDialog? = null
    /**
     * Once lastWifiSSID is known, the content becomes the localized connect-phone-to-inverter text
     * filled with that SSID.
     */
    private fun getDialog(): ExDialog {
        var content = I18nUtil.getString("I18N_COMMON_NET_INSTRUCTION")
        if (this::lastWifiSSID.isInitialized)
            content = I18nUtil.getString(I18nUtil.getString("I18N_COMMON_CONNECT_PHONE_TO_INVERTER"), lastWifiSSID)
        val dialog: ExDialog = ExDialog.Builder(this)
                .title(I18nUtil.getString("I18N_COMMON_NETWORK_CHANGE"))
                .singleAction()
                .content(content)
                .positiveText(I18nUtil.getString(R.string.I18N_COMMON_CLOSE))
                .positiveColor(resources.getColor(R.color.brand_color))
                .build()
        return dialog
    }

    /**
     * Builds a fresh single-button dialog on each call; wifiChange keeps the reference so a second
     * one isn't shown while it is open.
     */
    private fun getNetworkChangeTipDialog(): ExDialog {
        val content = I18nUtil.getString("I18N_COMMON_INVERTER_NET_CHANGE")
        val dialog: ExDialog = ExDialog.Builder(this)
                .singleAction()
                .content(content)
                .positiveText(I18nUtil.getString(R.string.I18N_COMMON_CLOSE))
                .positiveColor(resources.getColor(R.color.brand_color))
                .build()
        return dialog
    }


    /**
     * The base title activity inflates this layout, which supplies the viewPager and iconCancel
     * ids used above.
     */
    override fun getRootView(): Int {
        return R.layout.activity_smart_config
    }


}
