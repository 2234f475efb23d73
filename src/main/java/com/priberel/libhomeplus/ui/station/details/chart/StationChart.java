/*
 * Declares a single operation, refresh, that implementing charts provide.
 */
package com.priberel.libhomeplus.ui.station.details.chart;

public interface StationChart {

    void refresh();
}
