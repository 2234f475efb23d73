package com.priberel.libcreateplant.wifi

import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.priberel.libcreateplant.device.SnResultEvent
import com.priberel.libhomeplus.R
import com.elmelin.wifiupdate.bean.PageFinishEvent

import org.greenrobot.eventbus.EventBus

/**
 * Plant creation with a SN whose label names no module the app can set up (typed by hand, or an
 * unsupported model): the device is added to the plant as it is. The first device opens the
 * plant's form; a device added from the form's list goes back to that list.
 */
@Route(path = "/createplant/SelectSetActivity")
class SelectSetActivity : SnChoiceActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showChoices(R.string.commission_select_set, R.string.I18N_COMMON_NEXT to { next() }, null)
    }

    private fun next() {
        if (CreatePlantParam.getInstance().isFirstDevice) {
            CreatePlantParam.getInstance().currentSN = sn
            ARouter.getInstance().build("/createplant/PlantInfoTableActivity").navigation(this)
        } else {
            EventBus.getDefault().post(SnResultEvent(sn))
            EventBus.getDefault().post(PageFinishEvent(true, PageFinishEvent.WIFI_SET))
        }
        finish()
    }
}
