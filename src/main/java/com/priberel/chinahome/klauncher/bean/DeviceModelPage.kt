/*
 * Holds four nullable string fields. Unlike the data classes here, it is a plain class, so
 * equality is by reference and there is no copy.
 */
package com.priberel.chinahome.klauncher.bean

import androidx.annotation.Keep

@Keep
class DeviceModelPage(
    val device_model_id: String? = "",
    val device_model_code: String? = "",
    val device_type: String? = "",
    val is_remote_upgrade: String? = ""
)
