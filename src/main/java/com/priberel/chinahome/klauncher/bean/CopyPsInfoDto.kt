/*
 * Groups inverter_sn_list, two owner strings, ps_id and ps_name. Every field is nullable and
 * defaults to an empty value or zero.
 */
package com.priberel.chinahome.klauncher.bean

import androidx.annotation.Keep

@Keep
data class CopyPsInfoDto(
    val inverter_sn_list: List<String>? = listOf(),
    val owner_moble_tel: String? = "",
    val owner_user_account: String? = "",
    val ps_id: Int? = 0,
    val ps_name: String? = ""
)
