/*
 * Mutable fault-list entry whose nullable text fields default to empty strings, with a select flag
 * that starts false.
 */
package com.priberel.chinahome.launcher.bean.home

data class FaultPsListBean(
    var ps_name: String? = "",
    var ps_short_name: String? = "",
    var ps_id: String? = "",
    var ps_timezone: String? = "",
    var share_type: String? = "",
    var select: Boolean = false,
    var ps_timezone_id: String? = ""
)
