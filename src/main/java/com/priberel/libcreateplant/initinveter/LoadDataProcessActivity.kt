package com.priberel.libcreateplant.initinveter

import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.elmelin.common.WifiAccountBean
import com.priberel.libcreateplant.utils.CreatePlantRouterUtils
import com.priberel.libhomeplus.R

/**
 * Plant creation once the module is on the site's network: the device's data is read through the
 * module as [InitInverterActivity] does, then the creation goes on to the inverter's
 * initialisation when the inverter still needs it, else to the next step of its module type.
 */
@Route(path = "/app/LoadDataProcessActivity")
class LoadDataProcessActivity : InitInverterActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.tvTitle).setText(R.string.commission_load_data)
    }

    override fun onInverterReached(bean: WifiAccountBean) {
        CreatePlantRouterUtils.toNextStep(this, false, bean.isNeedInit, null, bean)
    }
}
