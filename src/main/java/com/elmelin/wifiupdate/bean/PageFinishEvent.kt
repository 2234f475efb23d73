package com.elmelin.wifiupdate.bean

/** Tells the open WLAN-setup and create-plant screens to close; type names the flow that ends. */
class PageFinishEvent @JvmOverloads constructor(val isFinish: Boolean, val type: Int = 0) {
    companion object {
        const val WIFI_SET = 1
        const val CREATE_PLAN = 2
    }
}
