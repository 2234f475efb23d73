package com.priberel.manager.ui.deviceconfig.event

/**
 * Posted when a network setup screen closes after success, for the screen that opened it to
 * reconnect: 1 after the WLAN (SmartConfig) setup, 4 after the Ethernet setup.
 */
class BackSystemDebug(val type: Int)
