/*
 * Maps a window of consecutive years onto chart x positions. The window holds mSize years ending
 * at getMaxYear(), which uses the current year while no year has been set. Labels, index-to-year
 * and year-to-index conversions all derive from those two values, and every date counts as past.
 */
package com.priberel.libhomeplus.ui.station.details.chart.household.charthelp;

import com.elmelin.util.common.DateUtil;

import java.util.Date;

public class AllStationChartHelp implements StationChartHelp {
    private int mMaxYear;
    private int mSize = 5;

    public int getMaxYear() {
        // Zero means "not set", so the current year is looked up on first use and kept;
        // setMaxYear(0) makes the next call look it up again.
        if (mMaxYear == 0) {
            mMaxYear = DateUtil.getInstance().getYear(new Date());
        }
        return mMaxYear;
    }

    public int getSize() {
        return mSize;
    }

    @Override
    public String[] getXLabels(Date dt) {
        String[] xLabels = new String[mSize];
        for (int i = 0; i < mSize; i++) {
            // With size 5 and maximum year Y, index 0 gets Y-4 and index 4 gets Y.
            xLabels[i] = String.valueOf(getMaxYear() - mSize + (i + 1));
        }
        return xLabels;
    }

    @Override
    public String index2XString(int index) {
        return String.valueOf(getMaxYear() + 1 - mSize + index);
    }

    public void setMaxYear(int maxYear) {
        mMaxYear = maxYear;
    }

    public void setSize(int size) {
        mSize = size;
    }

    @Override
    public int xString2Index(String xString) {
        try {
            return xString2Index(DateUtil.parseDate(xString));
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int xString2Index(Date dx) {
        String year = DateUtil.formatDate(dx, "yyyy");
        int y = Integer.parseInt(year);
        // Inverse of index2XString: with size 5, year Y-1 gives 5-1-1 = 3, and years outside the
        // window give indexes outside 0..size-1.
        return mSize - 1 - (getMaxYear() - y);
    }

    @Override
    public String getDateId(Date date) {
        return "";
    }

    @Override
    public boolean isPast(Date date) {
        return true;
    }
}
