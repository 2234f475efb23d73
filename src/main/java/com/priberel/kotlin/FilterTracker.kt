package com.priberel.kotlin

import android.widget.CheckBox
import com.priberel.libbase.utils.AnalyticsTracker

/**
 * Records which filter boxes of a list are ticked, as one event: the ticked boxes' texts joined
 * by ",".
 */
class FilterTracker private constructor() {

    fun trackCheckedFilters(event: String, boxes: List<CheckBox>?) {
        val checked = boxes.orEmpty().filter { it.isChecked }.joinToString(",") { it.text.toString() }
        AnalyticsTracker.getInstance().trackEvent(event, checked)
    }

    companion object {
        private val instance = FilterTracker()

        fun getInstance(): FilterTracker = instance
    }
}
