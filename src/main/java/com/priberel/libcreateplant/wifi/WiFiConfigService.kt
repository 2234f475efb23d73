/*
 * Checks serial strings for an 11-character form with an embedded month-day, and looks them up in
 * the list shared through the CreatePlantParam singleton; the class is exposed as an ARouter
 * route.
 */
package com.priberel.libcreateplant.wifi

import android.content.Context
import android.text.TextUtils

import com.alibaba.android.arouter.facade.annotation.Route

import com.elmelin.util.common.StringUtils

import java.util.regex.Pattern

@Route(path = "/createplant/WiFiConfigService")
class WiFiConfigService : IWiFiConfigService {

    override fun init(appContext: Context?) {
    }

    override fun checkSnAvailable(sn: String): Boolean {
        if (TextUtils.isEmpty(sn) || sn.length != 11 || !StringUtils.isNum(sn.subSequence(1, 7).toString())) {
            return false
        }
        val dateString = sn.subSequence(3, 7).toString()
        // Reads characters 3 to 6 as MMDD; February allows only 01 to 29, so 0230 fails while 0229
        // passes.
        val datePattern = "((0[13578]|1[02])(0[1-9]|[12][0-9]|3[01]))|((0[469]|11)(0[1-9]|[12][0-9]|30))|(02(0[1-9]|[1][0-9]|2[0-9]))"
        return Pattern.compile(datePattern).matcher(dateString).matches()
    }

    override fun checkSnExitInLocal(sn: String): Boolean {
        return CreatePlantParam.getInstance().mLocalSNList.contains(sn)
    }
}
