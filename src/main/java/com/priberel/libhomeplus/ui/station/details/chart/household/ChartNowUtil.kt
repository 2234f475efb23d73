/*
 * Declares an empty singleton object that has no members to call.
 */
package com.priberel.libhomeplus.ui.station.details.chart.household

object ChartNowUtil {
}
