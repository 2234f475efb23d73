package com.priberel.librobot.bean

/**
 * {"run_time":"2021-09-24 12:00"}
 * 下一次任务时间
 */

data class RobotNextSweepTask(val run_time: String?)
