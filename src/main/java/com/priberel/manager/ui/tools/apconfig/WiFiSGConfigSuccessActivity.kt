/*
 * Shows the success step after the inverter hotspot connection. Another activity starts it for a
 * result with request code 100, passing the hotspot and home network names as extras. The Next
 * button leads one of two ways. When wlanConfigFromModule is 1, it opens the
 * LoadDataProcessActivity route and closes. Otherwise it returns RESULT_OK to the caller. The back
 * button from the base layout is hidden here, so the user can only go forward or cancel.
 */
package com.priberel.manager.ui.tools.apconfig

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.priberel.libcreateplant.utils.CreatePlantRouterUtils
import com.priberel.manager.R
import com.elmelin.util.i18n.I18nUtil
import com.elmelin.widget.BaseButton
import com.elmelin.widget.BaseTitleView

/**
 * @ Description：SG热点连接成功
 *
 */
class WiFiSGConfigSuccessActivity : WiFiConfigBaseActivity() {

    companion object {
        const val REQUEST_CODE = 100
        fun launch(context: Activity, sgWifiName: String, homeWiFiName: String) {
            val intent = Intent(context, WiFiSGConfigSuccessActivity::class.java)
            intent.putExtra("sg_wifi_name", sgWifiName)
            intent.putExtra("home_wifi_name", homeWiFiName)
            // The caller gets the result in its onActivityResult under REQUEST_CODE, so it must be
            // an Activity, not a plain Context.
            context.startActivityForResult(intent, REQUEST_CODE)
        }
    }


    override fun getLayoutId() = R.layout.app_activity_wifi_config_success


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<BaseTitleView>(R.id.tvTitle).setText(I18nUtil.getString("I18N_COMMON_CONNECT_SUCCESS"))
        findViewById<TextView>(R.id.tvSubtitle).setText(I18nUtil.getString("I18N_COMMON_CONNECTED_INVERTER_TO_INTERNET"))

        if (CreatePlantRouterUtils.wlanConfigFromModule == 1) {
            // Only the label changes in module mode; in other modes the layout's own text stays.
            findViewById<BaseButton>(R.id.tv_wifi_connect_next).setText(I18nUtil.getString(R.string.I18N_COMMON_NEXT))
        }
        findViewById<BaseButton>(R.id.tv_wifi_connect_next).setOnClickListener {
            if (CreatePlantRouterUtils.wlanConfigFromModule == 1) {
                // The route opens a new screen instead of returning a result, and finishing
                // removes this step from the back stack.
                ARouter.getInstance().build("/app/LoadDataProcessActivity").navigation()
                finish()
            } else {
                setResult(RESULT_OK)
                finish()
            }
        }
        // Runs after the base onCreate has set a back listener, so hiding the button overrides
        // that listener.
        findViewById<BaseButton>(R.id.iconBack).visibility = View.GONE
    }


}
