package com.priberel.libbase.utils

/**
 * Records the fault list filters the user sets: the fault kinds shown and the chosen status.
 */
class FilterManager private constructor() {

    fun saveFaultType(fault: Boolean, alarm: Boolean, tip: Boolean, suggest: Boolean) {
        val params = HashMap<String, Any>()
        params["fault"] = fault
        params["alarm"] = alarm
        params["tip"] = tip
        params["suggest"] = suggest
        AnalyticsTracker.getInstance().trackEvent("Fault-FilterType", params)
    }

    fun saveStatusPosition(position: Int) {
        AnalyticsTracker.getInstance().trackEvent("Fault-FilterStatus", position.toString())
    }

    companion object {
        private val INSTANCE = FilterManager()

        fun getInstance(): FilterManager = INSTANCE
    }
}
