/*
 * Pairs a nullable row count with a non-null mutable list of GridConnectionTypeBean items.
 */
package com.priberel.libhomeplus.bean

data class GridConnectionTypeListBean(
    var rowCount: Int?,
    var pageList: MutableList<GridConnectionTypeBean>
)
