/*
 * Splits one month into one slot per day, labelled "01" up to the month's last day, and converts a
 * date to its zero-based day index. Months are identified as "yyyyMM", and a date counts as past
 * when its month is before the current one.
 */
package com.priberel.libhomeplus.ui.station.details.chart.household.charthelp;

import com.elmelin.util.common.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MonthStationChartHelp implements StationChartHelp {
    @Override
    public String getDateId(Date d) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM", Locale.US);
        return sdf.format(d.getTime());
    }

    @Override
    public String[] getXLabels(Date dt) {
        // The label count follows the month of dt, so shorter months get fewer slots.
        int days = DateUtil.getInstance().getDaysInMonth(dt);
        String[] labels = new String[days];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = index2XString(i);
        }
        return labels;
    }

    @Override
    public String index2XString(int index) {
        return String.format(Locale.CHINA, "%02d", index + 1);
    }

    @Override
    public boolean isPast(Date date) {
        Date now = new Date();
        return DateUtil.formatDate(date, "yyyyMM").compareTo(DateUtil.formatDate(now, "yyyyMM")) < 0;
    }

    @Override
    public int xString2Index(Date dx) {
        String day = DateUtil.formatDate(dx, "dd");
        // Day 15 maps to index 14, matching label "15" from index2XString.
        return Integer.parseInt(day) - 1;
    }

    @Override
    public int xString2Index(String xString) {
        try {
            // Strings that cannot be parsed fall back to index 0.
            return xString2Index(DateUtil.parseDate(xString));
        } catch (Exception e) {
            return 0;
        }
    }
}
