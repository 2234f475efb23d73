package com.priberel.libbase.utils.report

import com.priberel.libbase.utils.status.PlantStatusHelper

/**
 * Records the state of a plant opened from an organisation's plant list (the same event as
 * [PlantStatusHelper]: connection, status, fault status, whether a device has an issue).
 */
class StationStatusReporter private constructor() {

    fun reportStatus(validFlag: String?, psStatus: String?, psFaultStatus: String?, hasDeviceIssue: Boolean) {
        PlantStatusHelper.getInstance().recordPlantStatus(validFlag, psStatus, psFaultStatus, hasDeviceIssue)
    }

    companion object {
        private val INSTANCE = StationStatusReporter()

        fun getInstance(): StationStatusReporter = INSTANCE
    }
}
