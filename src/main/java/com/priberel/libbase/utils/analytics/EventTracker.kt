package com.priberel.libbase.utils.analytics

import com.priberel.libbase.utils.AnalyticsTracker

/**
 * Records which tab of the plant page (area or plant list) and which plant filter the user picks.
 */
class EventTracker private constructor() {

    fun recordTab(tab: String) {
        AnalyticsTracker.getInstance().trackEvent("PlantPage-Tab", tab)
    }

    fun recordFilterPosition(position: Int) {
        AnalyticsTracker.getInstance().trackEvent("PlantPage-Filter", position.toString())
    }

    companion object {
        private val INSTANCE = EventTracker()

        fun getInstance(): EventTracker = INSTANCE
    }
}
