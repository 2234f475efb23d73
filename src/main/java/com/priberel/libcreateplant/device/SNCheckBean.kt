/*
 * Holds the server's serial-check reply, mapping the snake_case JSON keys onto Kotlin properties.
 */
package com.priberel.libcreateplant.device

import com.alibaba.fastjson.annotation.JSONField

data class SNCheckBean(
        @JSONField(name = "result_code") var resultCode: String? = null,
        @JSONField(name = "unavailable_sn_list") var unavailableSnList: List<String>? = null
)
