package com.priberel.libcreatestation.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.priberel.libbase.BaseActivity
import com.priberel.libcreateplant.utils.CreatePlantRouterUtils
import com.priberel.libcreateplant.wifi.CreatePlantParam
import com.priberel.libcreatestation.constant.CreateStationConstant

/**
 * Starts a new plant. From the home's create button (no extras) the plant's first device is
 * scanned in the creation's WLAN scanner; with a device already scanned (extras
 * [CreateStationConstant.KEY_DEVICE_SN], from_where [CreateStationConstant.CREATE_STATION]) the
 * plant's form opens with that device.
 */
@Route(path = "/createstation/CreateStationActivity")
class CreateStationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val param = CreatePlantParam.getInstance()
        param.isCreatePlant = true
        param.isFirstDevice = true
        param.setMLocalSNList(null)
        param.currentSN = intent.getStringExtra(CreateStationConstant.KEY_DEVICE_SN) ?: ""
        if (CreateStationConstant.CREATE_STATION == intent.getIntExtra(CreateStationConstant.KEY_FROM_WHERE, -1)) {
            ARouter.getInstance().build("/createplant/PlantInfoTableActivity").navigation(this)
        } else {
            ARouter.getInstance().build("/createplant1/ScanWiFiSnActivity")
                .withInt("from", CreatePlantRouterUtils.CREATE_PLANT)
                .withString("sn_array", "")
                .navigation(this)
        }
        finish()
    }
}
