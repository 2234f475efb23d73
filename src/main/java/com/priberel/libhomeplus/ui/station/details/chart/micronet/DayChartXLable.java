/*
 * Supplies 288 five-minute "HH:mm" labels for a day chart. They are built on the first request and
 * reused after that, and the size and date arguments do not change the result.
 */
package com.priberel.libhomeplus.ui.station.details.chart.micronet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DayChartXLable implements IXLabel {
    private List<String> mXLables;
    final int PER_POINT = 5;
    @Override
    public List<String> getXLabels(int dataSize, Date date) {
        if (mXLables == null) {
            mXLables = new ArrayList<>(60 / PER_POINT * 24);
            for (int i = 0; i < 60 / PER_POINT * 24; i++) {
                // Same arithmetic as the household day helper: i = 100 gives 500 minutes, so
                // "08:20".
                int x1 = PER_POINT * i;
                int x2 = x1 / 60;
                int x3 = PER_POINT * i % 60;
                mXLables.add(String.format(Locale.CHINA, "%02d:%02d", x2, x3));
            }
        }
        return mXLables;
    }
}
