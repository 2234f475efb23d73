/*
 * Shows the outcome screen of the smart-configuration flow inside SmartConfigActivity, which
 * supplies the toolbar icons, the intent extra "key_configure_result", the serial number and the
 * last SSID. On every resume it reads that extra, logs an analytics event picked by
 * CreatePlantRouterUtils.wlanConfigFromModule, shows either the success or the failure panel and
 * sets the title. Button listeners are wired only once, on the first resume, because the layout
 * views persist. Retry returns the host to page 0, the AP button opens the hotspot activity, and
 * Next either moves on to data loading or posts PageFinishEvent and finishes.
 */
package com.priberel.manager.ui.tools.smartconfig

import android.app.Activity
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.priberel.libbase.utils.helper.BaseAnalysisHelper
import com.priberel.libcreateplant.utils.CreatePlantRouterUtils
import com.priberel.libcreateplant.utils.SpannableUtil
import com.priberel.manager.R
import com.elmelin.lib.libwifimodbus.WiFiHttpParam
import com.elmelin.util.i18n.I18nUtil
import com.elmelin.widget.BaseButton
import com.elmelin.wifiupdate.bean.PageFinishEvent

import org.greenrobot.eventbus.EventBus

/**
 * 配置成功失败
 */
class ConfigureResultFragment : Fragment() {
    /**
     * Host activity, cast in onCreateView, so it can only be used once the view has been created.
     */
    private lateinit var mParentActivity: SmartConfigActivity
    /**
     * Keeps loadData to the first resume only, so listeners and one-time view setup are not
     * repeated when the user comes back to this page.
     */
    private var isFirstLoad = true
    /**
     * Read again from the host intent on every resume, so the panel follows whatever value the
     * intent holds at that moment.
     */
    private var isSuccess = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mParentActivity = activity as SmartConfigActivity
        return inflater.inflate(R.layout.app_fragment_config_result, container, false)
    }

    override fun onResume() {
        super.onResume()
        if (isFirstLoad) {
            isFirstLoad = false
            loadData()
        }
        mParentActivity.iconBack.visibility = View.GONE
        // Only module value 1 shows the cancel icon at this point; the failure branch below shows
        // it for every module.
        if (1 == CreatePlantRouterUtils.wlanConfigFromModule) {
            mParentActivity.iconCancel.visibility = View.VISIBLE
        } else {
            mParentActivity.iconCancel.visibility = View.GONE
        }
        isSuccess = mParentActivity.intent.getBooleanExtra("key_configure_result", false)
        if (isSuccess) {
            // Only values 1, 3, 4 and 5 log an event; any other value, for example 2, records
            // nothing.
            when (CreatePlantRouterUtils.wlanConfigFromModule) {
                1 -> BaseAnalysisHelper.getInstance().WLANConfigure("WiNet-WLANConfigure-SmartConfigure", "建站", "成功")
                3 -> BaseAnalysisHelper.getInstance().WLANConfigure("WiNet-WLANConfigure-SmartConfigure", "近端WLAN登录", "成功")
                4 -> BaseAnalysisHelper.getInstance().WLANConfigure("WiNet-WLANConfigure-SmartConfigure", "登录页", "成功")
                5 -> BaseAnalysisHelper.getInstance().WLANConfigure("WiNet-WLANConfigure-SmartConfigure", "更多", "成功")
            }
            requireView().findViewById<RelativeLayout>(R.id.viewSuccess).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.viewFailed).visibility = View.GONE

            val content: String = I18nUtil.getString("I18N_COMMON_CONNECTED_INVERTER_TO_INTERNET")
            val map: MutableMap<String, Int> = mutableMapOf()
            // The map keys are the substrings of content to colour, so the serial number and the
            // SSID are shown in the dark text colour; if both strings are equal, the second put
            // just replaces the first with the same colour.
            map[mParentActivity.sn.toString()] = resources.getColor(R.color.text_dark)
            map[mParentActivity.lastWifiSSID.toString()] = resources.getColor(R.color.text_dark)

            requireView().findViewById<TextView>(R.id.tvSuccess).text = SpannableUtil.tintString(content, map)

            val title = I18nUtil.getString("I18N_COMMON_CONNECT_SUCCESS")
            mParentActivity.changeTitle(title)
        } else {
            when (CreatePlantRouterUtils.wlanConfigFromModule) {
                1 -> BaseAnalysisHelper.getInstance().WLANConfigure("WiNet-WLANConfigure-SmartConfigure", "建站", "失败")
                3 -> BaseAnalysisHelper.getInstance().WLANConfigure("WiNet-WLANConfigure-SmartConfigure", "近端WLAN登录", "失败")
                4 -> BaseAnalysisHelper.getInstance().WLANConfigure("WiNet-WLANConfigure-SmartConfigure", "登录页", "失败")
                5 -> BaseAnalysisHelper.getInstance().WLANConfigure("WiNet-WLANConfigure-SmartConfigure", "更多", "失败")
            }
            // On failure cancel is always shown and back hidden, whatever the module value.
            mParentActivity.iconCancel.visibility = View.VISIBLE
            mParentActivity.iconBack.visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.viewSuccess).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.viewFailed).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvFailed).text = I18nUtil.getString(
                I18nUtil.getString("I18N_COMMON_CONFIG_NETWORK_TIPS"),
                I18nUtil.getString("I18N_COMMON_COMMUNICATION_DEVICE_TYPE_WINET"),
                I18nUtil.getString("I18N_COMMON_COMMUNICATION_DEVICE_TYPE_WINET"),
                I18nUtil.getString("I18N_COMMON_COMMUNICATION_DEVICE_TYPE_WINET"),
                I18nUtil.getString("I18N_COMMON_INTERNET_WLAN_FAILED_WLAN_DIRECT_CONNECTION_TIPS")
            )


            val title = I18nUtil.getString(R.string.I18N_COMMON_FAILED)
            mParentActivity.changeTitle(title)
            // When the module value is 1, no listener is set here, so cancel keeps any handler it
            // already had.
            if (1 != CreatePlantRouterUtils.wlanConfigFromModule) {
                mParentActivity.iconCancel.setOnClickListener {
                    EventBus.getDefault().post(PageFinishEvent(true))
                    mParentActivity.finish()
                }
            }
        }
    }

    private fun loadData() {
        initAction()
        // Lets the failure text scroll inside its own TextView when it is longer than the view.
        requireView().findViewById<TextView>(R.id.tvFailed).movementMethod = ScrollingMovementMethod.getInstance()
        mParentActivity.iconBack.visibility = View.GONE
        if (1 == CreatePlantRouterUtils.wlanConfigFromModule) {
            // Only module 1 replaces the Next button label.
            requireView().findViewById<BaseButton>(R.id.btnNext).text = I18nUtil.getString(R.string.I18N_COMMON_NEXT)
        }
    }

    private fun initAction() {
        requireView().findViewById<BaseButton>(R.id.btnAP).setOnClickListener {
            WiFiHttpParam.setHost("https://11.11.11.1")
            ARouter.getInstance().build("/app/ActiveHotSpotActivity")
                .withString("sn",mParentActivity.sn)
                .navigation(mParentActivity,101)
        }
        requireView().findViewById<BaseButton>(R.id.btnReTry).setOnClickListener {
            if (1 == CreatePlantRouterUtils.wlanConfigFromModule) {
                mParentActivity.iconCancel.visibility = View.VISIBLE
            } else {
                mParentActivity.iconCancel.visibility = View.GONE
            }
            mParentActivity.iconBack.visibility = View.VISIBLE
            // Back is shown again and the pager returns to the first step; isFirstLoad stays
            // false, so the listeners are reused when this page is reached again.
            mParentActivity.setCurrentPage(0)
        }
        requireView().findViewById<BaseButton>(R.id.btnNext).setOnClickListener {
            if (1 == CreatePlantRouterUtils.wlanConfigFromModule) {
                // Module 1 moves on to data loading; every other value posts PageFinishEvent and
                // returns RESULT_OK, and both paths then finish the host activity.
                ARouter.getInstance().build("/app/LoadDataProcessActivity").navigation()
            } else {
                EventBus.getDefault().post(PageFinishEvent(true))
                activity?.setResult(Activity.RESULT_OK)
            }
            activity?.finish()
        }
    }
}
