package com.priberel.libcreatestation.event

/**
 * 退出创建电站流程的事件
 */
class EventQuitCreateStation {
}
