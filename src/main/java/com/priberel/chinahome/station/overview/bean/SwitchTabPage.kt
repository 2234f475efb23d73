/*
 * Carries the tab index to switch to and an optional device status.
 */
package com.priberel.chinahome.station.overview.bean

data class SwitchTabPage(val index: Int, val deviceStatus: Int?)
