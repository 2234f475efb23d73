package com.priberel.libbase.utils.status

import com.priberel.libbase.utils.AnalyticsTracker

/**
 * Records the state of a plant the user opens from the plant list: whether it is connected, its
 * status, its fault status and whether any of its devices has a fault, alarm or is offline.
 */
class PlantStatusHelper private constructor() {

    fun recordPlantStatus(validFlag: String?, psStatus: String?, psFaultStatus: String?, hasDeviceIssue: Boolean) {
        val params = HashMap<String, Any>()
        params["valid_flag"] = validFlag ?: ""
        params["ps_status"] = psStatus ?: ""
        params["ps_fault_status"] = psFaultStatus ?: ""
        params["device_issue"] = hasDeviceIssue
        AnalyticsTracker.getInstance().trackEvent("PlantList-OpenPlant", params)
    }

    companion object {
        private val INSTANCE = PlantStatusHelper()

        fun getInstance(): PlantStatusHelper = INSTANCE
    }
}
