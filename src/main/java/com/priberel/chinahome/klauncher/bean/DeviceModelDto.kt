/*
 * Carries pageList, a list of DeviceModelPage entries, plus rowCount. They default to an empty
 * list and zero.
 */
package com.priberel.chinahome.klauncher.bean

import androidx.annotation.Keep

@Keep
data class DeviceModelDto(
    val pageList: List<DeviceModelPage>? = listOf(),
    val rowCount: Int? = 0
)
