/*
 * Holds one robot chart point: run and not-run counts, rate, time and run hours.
 */
package com.priberel.librobot.bean

data class RobotChartSingleData (
    val not_run_num : String?,
    val rate : String?,
    val run_num : String?,
    val time : String?,
    val run_hour : String?
)
