/*
 * Returns the twelve month labels 01 to 12, the same for any time type or date, as a new list on
 * every call.
 */
package com.priberel.libhomeplus.ui.station.details.chart.micronet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class YearChartXLabel implements IXLabel {
    @Override
    public List<String> getXLabels(int timeType, Date date) {
        List<String> xLabels = new ArrayList<>(12);
        for (int i = 1; i <= 12; i++) {
            if (i < 10) {
                xLabels.add("0" + i);
            } else {
                xLabels.add("" + i);
            }
        }
        return xLabels;
    }
}
