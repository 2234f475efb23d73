/*
 * Pairs a station id with its list of robot chart points.
 */
package com.priberel.librobot.bean

data class RobotChartSingleList(
    val single_list : MutableList<RobotChartSingleData>?,
    val ps_id : String?
)
