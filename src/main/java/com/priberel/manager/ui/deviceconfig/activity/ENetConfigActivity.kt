package com.priberel.manager.ui.deviceconfig.activity

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.priberel.manager.R
import com.priberel.manager.ui.deviceconfig.fragment.ENetConfigFragment
import com.priberel.manager.ui.deviceconfig.fragment.ENetConnectFragment

/**
 * Ethernet setup of a module (route extra "sn"): step 0 brings the phone onto the module's hotspot
 * "SG-<sn>", step 1 reads and writes the module's wired address (DHCP or fixed IP).
 */
@Route(path = "/app/ENetConfigActivity")
class ENetConfigActivity : BasePhoneConnectWifiActivity() {

    val deviceSerial: String
        get() = getDeviceSn() ?: ""

    /** Whether the loading dialog is up, so that a step does not show a second one. */
    var isDialogShowing = false
        private set

    override fun getRootView(): Int = R.layout.activity_enet_config

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDeviceSn(intent.getStringExtra("sn"))
        setTitle(R.string.commission_enet_title)
        if (savedInstanceState == null) {
            goToStep(0)
        }
    }

    fun goToStep(step: Int) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.enet_container, if (step == 0) ENetConnectFragment() else ENetConfigFragment())
            .commitAllowingStateLoss()
    }

    override fun getContentView(): View = findViewById(android.R.id.content)

    override fun onWifiReady() {
        goToStep(1)
    }

    override fun showProgressDialog(msg: String?, isCancelable: Boolean) {
        super.showProgressDialog(msg, isCancelable)
        isDialogShowing = true
    }

    override fun cancelProgressDialog() {
        super.cancelProgressDialog()
        isDialogShowing = false
    }
}
