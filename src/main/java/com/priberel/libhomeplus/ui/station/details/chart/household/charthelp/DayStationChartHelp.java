/*
 * Splits one day into fixed slots of mPerPoint minutes, five by default, and converts between slot
 * indexes, "HH:mm" labels and times. getXLabels builds every label through index2XString, and both
 * xString2Index variants round a time down to its slot, so setPerPoint shifts all of them
 * together.
 */
package com.priberel.libhomeplus.ui.station.details.chart.household.charthelp;

import com.elmelin.util.common.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DayStationChartHelp implements StationChartHelp {
    private int mPerPoint = 5;

    @Override
    public String getDateId(Date d) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
        return sdf.format(d.getTime());
    }

    @Override
    public String[] getXLabels(Date dt) {
        // 60 / 5 * 24 = 288 slots cover the whole day.
        String[] labels = new String[60 / mPerPoint * 24];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = index2XString(i);
        }
        return labels;
    }

    @Override
    public String index2XString(int index) {
        // Index 100 gives 500 minutes, which is hour 8 and minute 20, so "08:20".
        int x1 = mPerPoint * index;
        int x2 = x1 / 60;
        int x3 = mPerPoint * index % 60;
        return String.format(Locale.CHINA, "%02d:%02d", x2, x3);
    }

    @Override
    public boolean isPast(Date date) {
        Date now = new Date();
        // Fixed-width yyyyMMdd strings compare in calendar order, so only days before today count
        // as past.
        return DateUtil.formatDate(date, "yyyyMMdd").compareTo(DateUtil.formatDate(now, "yyyyMMdd")) < 0;
    }

    public void setPerPoint(int perPoint) {
        this.mPerPoint = perPoint;
    }

    @Override
    public int xString2Index(Date dx) {
        String str = DateUtil.formatDate(dx, "HH:mm");
        String[] split = str.split(":");
        int m1 = Integer.parseInt(split[0]);
        int m2 = Integer.parseInt(split[1]);
        // Integer division rounds down: 08:23 gives (480 + 23) / 5 = 100, the "08:20" slot.
        int index = (m1 * 60 + m2) / mPerPoint;
        return index;
    }

    @Override
    public int xString2Index(String xString) {
        try {
            // 末尾为 HHmmss，取小时和分钟
            int v1 = Integer.parseInt(xString.substring(xString.length() - 6, xString.length() - 4));
            // Hour and minute are read from the last six characters, and any parse or range error
            // returns slot 0. For "...082300", 8 * 12 + 23 / 5 = 100.
            int v2 = Integer.parseInt(xString.substring(xString.length() - 4, xString.length() - 2));
            int index = v1 * (60 / mPerPoint) + v2 / mPerPoint;
            return index;
        } catch (Exception e) {
            return 0;
        }
    }
}
