/*
 * Pairs a nullable code value with its nullable name; equality compares both.
 */
package com.priberel.libhomeplus.bean

data class GridConnectionTypeBean(
    var code_value: String?,
    var code_name: String?
)
