package com.priberel.libhomeplus.ui.station.details.model

/**
 * A device row of `ErrorDeviceAdapter`: name, SN and its state text (written from that caller).
 */
class DeviceStatusItem {
    var deviceName: String? = null
    var sn: String? = null
    var state: String? = null
}
