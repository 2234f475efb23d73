package com.priberel.libbase.utils.tracking

import com.priberel.libbase.utils.AnalyticsTracker

/**
 * Records the pages of a plant the user opens (devices, units).
 */
class PageTracker private constructor() {

    fun track(page: String) {
        AnalyticsTracker.getInstance().trackPage(page)
    }

    companion object {
        private val INSTANCE = PageTracker()

        fun get(): PageTracker = INSTANCE
    }
}
