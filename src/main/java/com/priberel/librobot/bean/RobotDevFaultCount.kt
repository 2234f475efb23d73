package com.priberel.librobot.bean

/**
 * {"warn":"0","warn_ratio":"0%","fault":"0","fault_ratio":"0%"}
 * 机器人设备故障率
 */
data class RobotDevFaultCount(
    val warn: String?,
    val warn_ratio: String?,
    val fault: String?,
    val fault_ratio: String?
)
