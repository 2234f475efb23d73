package com.priberel.manager.ui.deviceconfig.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.priberel.libcreateplant.wifi.SnChoiceActivity
import com.priberel.manager.R
import com.priberel.manager.ui.deviceconfig.event.BackSystemDebug
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Plant creation with a WiNet module not yet on the site's network: the user picks how it reaches
 * the internet, by WLAN (SmartConfigNetActivity) or by Ethernet (ENetConfigActivity); once that
 * setup reports success the device's data is loaded.
 */
@Route(path = "/app/SelectAccessTypeActivity")
class SelectAccessTypeActivity : SnChoiceActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showChoices(R.string.commission_select_access_type,
            R.string.commission_access_wlan to { ARouter.getInstance().build("/app/SmartConfigNetActivity").withString("sn", sn).navigation(this) },
            R.string.commission_access_enet to { ARouter.getInstance().build("/app/ENetConfigActivity").withString("sn", sn).navigation(this) })
        EventBus.getDefault().register(this)
    }

    @Subscribe
    fun onEvent(event: BackSystemDebug) {
        ARouter.getInstance().build("/app/LoadDataProcessActivity").navigation(this)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
