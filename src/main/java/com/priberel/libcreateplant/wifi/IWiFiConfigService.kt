package com.priberel.libcreateplant.wifi

import com.alibaba.android.arouter.facade.template.IProvider

/** SN checks of the WLAN setup, reached through the route /createplant/WiFiConfigService. */
interface IWiFiConfigService : IProvider {
    /** True when the SN has the form of a device SN. */
    fun checkSnAvailable(sn: String): Boolean

    /** True when the SN is already among the SNs added on the phone. */
    fun checkSnExitInLocal(sn: String): Boolean
}
