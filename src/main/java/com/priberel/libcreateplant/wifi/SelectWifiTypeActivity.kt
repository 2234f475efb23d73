package com.priberel.libcreateplant.wifi

import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.priberel.libcreateplant.utils.CreatePlantRouterUtils
import com.priberel.libhomeplus.R

/**
 * A SN whose label names no module type (typed by hand, or a plain label) outside plant creation:
 * the user says which WLAN module the device has, and the SN goes on to that module's WLAN setup.
 */
@Route(path = "/app/SelectWifiTypeActivity")
class SelectWifiTypeActivity : SnChoiceActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showChoices(R.string.commission_select_wifi_type,
            R.string.commission_module_wifi to { route(CreatePlantRouterUtils.WIFI) },
            R.string.commission_module_winet to { route(CreatePlantRouterUtils.WINET) })
    }

    private fun route(type: String) {
        CreatePlantRouterUtils.scancodeRouter(this, CreatePlantRouterUtils.SELECT_TYPE, type, sn, false)
        finish()
    }
}
