/*
 * Holds the server's serial-number check reply; the fragment flags every number in
 * unavailable_sn_list.
 */
package com.priberel.libcreateplantold.device

import com.alibaba.fastjson.annotation.JSONField

data class SNCheckBean(
    @JSONField(name = "result_code") var resultCode: String? = null,
    @JSONField(name = "unavailable_sn_list") var unavailableSnList: List<String>? = null
)
