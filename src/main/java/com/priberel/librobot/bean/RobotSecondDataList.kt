package com.priberel.librobot.bean

/**
 * All fields are nullable, so an absent data list must be handled as null, not empty.
 */
data class RobotSecondDataList(
    val devType: String?, //设备类型 1
    val devCode: String?,//设备编码 : 1465XX2929
    val devName: String?,//设备名称
    val data: List<RobotSecondPoint>?
)
