/*
 * Carries a quit flag and a device serial.
 */
package com.priberel.libcreateplant.wifi.bean

data class QuitWifiSetEvent(var isQuit: Boolean = false, var wifiSn: String = "")
