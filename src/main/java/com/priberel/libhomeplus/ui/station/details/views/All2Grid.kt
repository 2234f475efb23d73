/*
 * The PvPowerType case chosen when isAllToGrid() holds.
 */
package com.priberel.libhomeplus.ui.station.details.views

object All2Grid : PvPowerType()
