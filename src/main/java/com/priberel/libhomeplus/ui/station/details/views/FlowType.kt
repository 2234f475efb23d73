package com.priberel.libhomeplus.ui.station.details.views

/**
 * Which flow animation StationFlowLayout2 shows: the storage one with battery and grid
 * (ChargingFlowType, a grid-powered state) or the PV-only one (PvOnlyFlowType).
 */
sealed class FlowType

object ChargingFlowType : FlowType()

object PvOnlyFlowType : FlowType()

/**
 * How a FlowState was filled; every state is filled the one default way.
 */
sealed class FlowMode

object DefaultFlowMode : FlowMode()
