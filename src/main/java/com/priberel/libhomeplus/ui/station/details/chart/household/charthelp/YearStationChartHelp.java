/*
 * Splits one year into twelve monthly slots labelled "01" to "12" and maps a date to its
 * zero-based month. Periods are identified as "yyyy", and only earlier years count as past.
 */
package com.priberel.libhomeplus.ui.station.details.chart.household.charthelp;

import com.elmelin.util.common.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 描述：年报
 */
public class YearStationChartHelp implements StationChartHelp {

    @Override
    public String getDateId(Date d) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.US);
        return sdf.format(d.getTime());
    }

    @Override
    public String[] getXLabels(Date dt) {
        String[] labels = new String[12];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = index2XString(i);
        }
        return labels;
    }

    @Override
    public String index2XString(int index) {
        // Index 2 gives "03".
        return String.format(Locale.CHINA, "%02d", index + 1);
    }

    @Override
    public boolean isPast(Date dt) {
        Date now = new Date();
        // Four-digit year strings compare in numeric order.
        return DateUtil.formatDate(dt, "yyyy").compareTo(DateUtil.formatDate(now, "yyyy")) < 0;
    }

    @Override
    public int xString2Index(String xString) {
        try {
            // Falls back to index 0 when the string cannot be parsed.
            return xString2Index(DateUtil.parseDate(xString));
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int xString2Index(Date dx) {
        String month = DateUtil.formatDate(dx, "MM");
        // Month "03" gives index 2, the inverse of index2XString.
        return Integer.parseInt(month) - 1;
    }
}
