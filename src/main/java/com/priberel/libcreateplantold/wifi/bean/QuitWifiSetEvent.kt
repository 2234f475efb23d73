/*
 * Mutable event with a quit flag and a wifiSn string, defaulting to false and empty.
 */
package com.priberel.libcreateplantold.wifi.bean

data class QuitWifiSetEvent(var isQuit: Boolean = false, var wifiSn: String = "")
