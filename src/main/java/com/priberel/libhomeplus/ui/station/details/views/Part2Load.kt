/*
 * The PvPowerType case chosen whenever isAllToGrid() is false.
 */
package com.priberel.libhomeplus.ui.station.details.views

object Part2Load : PvPowerType()
