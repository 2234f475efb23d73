/*
 * Confirmation page shown after a module joined the home network. It shows the network name passed
 * to launch, and its button returns RESULT_OK to the page that started it. When the WLAN flow came
 * from plant creation, the button first opens the plant-info page.
 */
package com.priberel.manager.ui.tools.wifi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.priberel.libcreateplant.utils.CreatePlantRouterUtils
import com.priberel.manager.R
import com.priberel.manager.ui.tools.apconfig.WiFiConfigBaseActivity
import com.elmelin.util.i18n.I18nUtil
import com.elmelin.widget.BaseButton
import com.elmelin.widget.BaseTitleView

/**
 * The `wifi` module is on the home network: in plant creation Next goes on to the plant, elsewhere
 * Complete hands RESULT_OK back through the WLAN pages.
 */
class WiFiCompleteActivity : WiFiConfigBaseActivity() {

    override fun getLayoutId() = R.layout.app_activity_wifi_config_success

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<BaseTitleView>(R.id.tvTitle).setText(I18nUtil.getString("I18N_COMMON_CONNECT_SUCCESS"))
        // A missing name leaves the second line empty instead of showing null.
        findViewById<TextView>(R.id.tvSubtitle).text =
            I18nUtil.getString("I18N_COMMON_CONNECTED_INVERTER_TO_INTERNET") + "\n" + (intent.getStringExtra(HOME_WIFI_NAME) ?: "")
        val next = findViewById<BaseButton>(R.id.tv_wifi_connect_next)
        if (CreatePlantRouterUtils.wlanConfigFromModule == CreatePlantRouterUtils.CREATE_PLANT) {
            next.setText(I18nUtil.getString(R.string.I18N_COMMON_NEXT))
        }
        next.setOnClickListener {
            // The result and finish follow in both modes, so the caller gets RESULT_OK either way.
            if (CreatePlantRouterUtils.wlanConfigFromModule == CreatePlantRouterUtils.CREATE_PLANT) {
                ARouter.getInstance().build("/createplant/PlantInfoTableActivity").navigation(this)
            }
            setResult(RESULT_OK)
            finish()
        }
        // Hides the title bar's back icon, leaving the button as the page's own way out.
        findViewById<BaseButton>(R.id.iconBack).visibility = View.GONE
    }

    companion object {
        private const val HOME_WIFI_NAME = "home_wifi_name"

        /**
         * The name key is private, so this is the only way to pass the name in. The result comes
         * back under WifiConfigActivity.REQUEST_CODE.
         */
        fun launch(context: Activity, homeWifiName: String?) {
            val intent = Intent(context, WiFiCompleteActivity::class.java)
            intent.putExtra(HOME_WIFI_NAME, homeWifiName)
            context.startActivityForResult(intent, WifiConfigActivity.REQUEST_CODE)
        }
    }
}
