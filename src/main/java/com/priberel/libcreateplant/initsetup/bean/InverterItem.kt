/*
 * Row model for one inverter: its serial, its device type and a selection flag that starts false.
 */
package com.priberel.libcreateplant.initsetup.bean

data class InverterItem(var sn: CharSequence, var deviceType: String, var isSelect: Boolean = false)
