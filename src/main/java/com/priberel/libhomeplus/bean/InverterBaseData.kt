/*
 * Carries eight nullable string fields describing one device; every field is mutable, and
 * data-class equality compares all eight.
 */
package com.priberel.libhomeplus.bean

data class InverterBaseData(
    var uuid : String?,//uuid
    var device_name : String?,//名字
    var device_type : String?,
    var device_code : String?,
    var communication_dev_sn : String?,
    var device_state : String?,
    var inverter_sn : String?,
    var dev_status : String?
)
