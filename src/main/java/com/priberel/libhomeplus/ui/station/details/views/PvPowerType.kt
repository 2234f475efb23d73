/*
 * Sealed station output mode, tested with is checks when deciding the load icon, grid text and pv
 * line.
 */
package com.priberel.libhomeplus.ui.station.details.views

sealed class PvPowerType
