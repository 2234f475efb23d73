/*
 * Plain holder for two nullable time zone strings.
 */
package com.priberel.libhomeplus.bean.device

class PsTimezoneInfoBean {
    var time_zone: String? = null
    var is_dst: String? = null//是否是夏令时
}
