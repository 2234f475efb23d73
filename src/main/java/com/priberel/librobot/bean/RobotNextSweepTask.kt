package com.priberel.librobot.bean

/**
 * {"run_time":"1632456111000"}
 * 下一次任务时间
 */

data class RobotNextSweepTask(val run_time: String?)
