/*
 * Describes one wired interface; omitted fields default to 0 or an empty string.
 */
package com.priberel.manager.ui.deviceconfig.bean

import androidx.annotation.Keep

@Keep
data class Ethernet(
    val dhcp: Int = 0,
    val dns1: String = "",
    val dns2: String = "",
    val gateway: String = "",
    val ip: String = "",
    val mask: String = "",
    val name: String = ""
)
