/*
 * Returns whichever label list was last set, whatever the time type or date; the list starts
 * empty.
 */
package com.priberel.libhomeplus.ui.station.details.chart.micronet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TotalChartXLabel implements IXLabel {
    private List<String> mXLabels = new ArrayList<>();
    @Override
    public List<String> getXLabels(int timeType, Date date) {
        return mXLabels;
    }

    public void setXLabels(List<String> xLabels) {
        mXLabels = xLabels;
    }
}
