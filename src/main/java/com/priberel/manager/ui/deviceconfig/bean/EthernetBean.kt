/*
 * Pairs a count with a list of Ethernet entries, both defaulting to empty.
 */
package com.priberel.manager.ui.deviceconfig.bean

import androidx.annotation.Keep

@Keep
data class EthernetBean(
    val count: Int = 0,
    val list: List<Ethernet> = listOf()
)
