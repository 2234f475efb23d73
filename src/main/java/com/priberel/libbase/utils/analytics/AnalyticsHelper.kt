package com.priberel.libbase.utils.analytics

import com.priberel.libbase.utils.AnalyticsTracker

/**
 * Events of the device details pages: the repair button and which tab is looked at.
 */
object AnalyticsHelper {

    fun getInstance(): AnalyticsHelper = this

    fun trackRepairClick() {
        AnalyticsTracker.getInstance().trackEvent("DeviceOverview-Overview-Repair")
    }

    fun trackPageVisible(page: String) {
        AnalyticsTracker.getInstance().trackEvent("DeviceOverview-Page", page)
    }
}
