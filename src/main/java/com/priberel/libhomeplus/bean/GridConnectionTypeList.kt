/*
 * Pairs a nullable row count with a non-null, read-only list of CodeValue entries.
 */
package com.priberel.libhomeplus.bean

data class GridConnectionTypeList(
    var rowCount: Int?,
    var pageList: List<CodeValue>
)
