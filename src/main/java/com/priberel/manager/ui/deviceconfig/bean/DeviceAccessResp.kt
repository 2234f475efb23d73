/*
 * Holds a device access reply in which every field is a nullable String.
 */
package com.priberel.manager.ui.deviceconfig.bean

import androidx.annotation.Keep

@Keep
data class DeviceAccessResp(
    val access_channel: String?,
    val cloud_id: String?,
    val flag: String?,
    val initialization_state: String?,
    val is_current_site_net_info: String?,
    val is_need_upgrade: String?,
)
