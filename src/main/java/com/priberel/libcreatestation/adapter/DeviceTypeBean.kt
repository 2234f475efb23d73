/*
 * Holds a device type's label text, image resource and icon string.
 */
package com.priberel.libcreatestation.adapter

import androidx.annotation.Keep

@Keep
class DeviceTypeBean {
    var deviceTypeText: String? = null
    var deviceTypeImg: Int? = null
    var deviceTypeIcon: String? = null

}
