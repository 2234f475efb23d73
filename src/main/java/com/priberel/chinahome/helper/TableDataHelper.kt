package com.priberel.chinahome.helper

import com.elmelin.util.resource.ResourceUtils

/**
 * Trims a day's curve table: the rows after the last sample that has a value (the rest of the day,
 * not reached yet) are dropped, and the time labels with them.
 */
object TableDataHelper {

    /** The rows up to the last one with a value; a cell without one holds the chart's "--" mark. */
    fun filterRows(rows: List<List<String>>): List<List<String>> {
        val empty = ResourceUtils.getText("--")
        val last = rows.indexOfLast { row -> row.any { !it.isNullOrBlank() && it != empty } }
        return rows.subList(0, last + 1)
    }

    /** The labels without their last [removed] ones, matching the rows [filterRows] kept. */
    fun trimLabels(labels: List<String>, removed: Int): List<String> =
        labels.subList(0, labels.size - removed)
}
