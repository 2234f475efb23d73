/*
 * Holds the offline, normal, warn and fault counts stored as RobotDevStateStatistics.count.
 */
package com.priberel.librobot.bean

data class RobotDevStateStatisticsCount(
    val offline: Int,
    val normal: Int,
    val warn: Int,
    val fault: Int
)
