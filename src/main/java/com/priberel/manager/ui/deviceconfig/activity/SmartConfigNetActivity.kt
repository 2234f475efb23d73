package com.priberel.manager.ui.deviceconfig.activity

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.priberel.libhomeplus.base.HomePlusBaseTitleActivity
import com.priberel.manager.R
import com.priberel.manager.ui.deviceconfig.fragment.SmartConfigNetFragment

/**
 * WLAN setup of a module by SmartConfig (route extra "sn"): page 0 lists the phone's WLANs and
 * sends the chosen one to the module, page 1 tells that the last attempt failed and offers another.
 */
@Route(path = "/app/SmartConfigNetActivity")
class SmartConfigNetActivity : HomePlusBaseTitleActivity() {

    private var sn = ""

    override fun getRootView(): Int = R.layout.activity_smart_config_net

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sn = intent.getStringExtra("sn") ?: ""
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.smart_config_container, SmartConfigNetFragment())
                .commitNow()
        }
        findViewById<View>(R.id.btn_config_retry).setOnClickListener { switchPage(0) }
    }

    fun getSn(): String = sn

    fun setTitleText(text: String) {
        title = text
    }

    fun getLeftView(): View = mIconBack

    fun getRightView(): View = mIconCancel

    fun switchPage(page: Int) {
        findViewById<View>(R.id.smart_config_container).visibility = if (page == 0) View.VISIBLE else View.GONE
        findViewById<View>(R.id.layout_config_failed).visibility = if (page == 1) View.VISIBLE else View.GONE
    }
}
