package com.priberel.libcreatestation.event

/**
 * 刷新设备列表
 */
class EventRefreshDeviceList {
}
