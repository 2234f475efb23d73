package com.priberel.librobot.bean

/**
 * "data":[{"user_type":"10","count":{"offline":"1","normal":"1","warn":"0","fault":"0"}}],
 * 机器人设备状态统计
 */

data class RobotDevStateStatistics(
    val user_type: String?,
    val count: RobotDevStateStatisticsCount

)
