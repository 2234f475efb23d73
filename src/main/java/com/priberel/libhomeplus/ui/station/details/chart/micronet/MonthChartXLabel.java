/*
 * Builds the month x labels as two-digit day numbers cut to the length of the date's month; for a
 * 30-day month the list runs from 01 to 30.
 */
package com.priberel.libhomeplus.ui.station.details.chart.micronet;

import com.elmelin.util.common.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MonthChartXLabel implements IXLabel {
    @Override
    public List<String> getXLabels(int timeType, Date date) {
        List<String> xLabels = new ArrayList<>();
        for (int i = 1; i <= 31; i++) {
            if (i < 10) {
                xLabels.add("0" + i);
            } else {
                xLabels.add("" + i);
            }
        }
        // Every call builds a fresh 31-item list and returns a prefix view of it.
        return xLabels.subList(0, DateUtil.getInstance().getDaysInMonth(date));
    }
}
