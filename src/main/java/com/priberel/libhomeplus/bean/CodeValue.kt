package com.priberel.libhomeplus.bean

/**
 * One entry of a cloud code list (findCodeValueList and the like): code_value is the stored key,
 * code_name its label.
 */
data class CodeValue(
    var code_value: String? = null,
    var code_name: String? = null
)
