package com.priberel.librobot.bean

/**
 * Times are epoch milliseconds held as strings, e.g. "1629107001000"; parse before comparing or
 * formatting.
 */
data class RobotSecondDataModel(
    val sn: String?,//水侦数据 "JKG008TCP55AAT9024.0304"
    val reqName: String?,//请求名称 "zcell_realtime_vh1",
    val reqModel: String?,//请求模式 "1B"
    val recvTime: String?,//接受时间 "1629107001000",
    val msgTime: String?,//反馈 时间"1629107001000"
    val dataList: List<RobotSecondDataList>?//二级数据详情
)
