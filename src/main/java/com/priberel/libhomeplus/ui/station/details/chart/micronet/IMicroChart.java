/*
 * A chart that can show an empty state, or redraw for a date from one or more data sets of type D.
 */
package com.priberel.libhomeplus.ui.station.details.chart.micronet;

import java.util.Date;

public interface IMicroChart<D> {
    void showNotDataChart();

    void refreshChart(Date date, D... sets);
}
