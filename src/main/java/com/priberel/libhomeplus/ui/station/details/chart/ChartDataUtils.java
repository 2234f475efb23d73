/*
 * Converts raw reading strings into chart numbers and builds placeholder entry lists for
 * MPAndroidChart bar and line charts. The static parsers never throw: null, empty or non-numeric
 * text becomes "--" for display or 0 for plotting. The instance methods, reached through
 * getInstance, fill lists with zero-valued "--" entries at x 0..size-1 and map a date to the slot
 * it occupies on a year, month or intraday axis.
 */
package com.priberel.libhomeplus.ui.station.details.chart;

import android.text.TextUtils;
import android.util.Pair;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.elmelin.util.common.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChartDataUtils {

    public static final String TYPES_DAY = "1";
    public static final String TYPES_MONTH = "2";
    public static final String TYPES_YEAR = "3";
    public static final String TYPES_ALL = "4";

    public enum TIME_TYPE {
        DAY(1), MONTH(2), YEAR(3), ALL(4);

        TIME_TYPE(int value){
            this.value = value;
        }

        int value = 1;
    }

    private static ChartDataUtils instance;

    private ChartDataUtils() {

    }

    /**
     * Creates the instance on the first call and returns the same one afterwards; it holds no
     * fields of its own.
     */
    public static ChartDataUtils getInstance() {
        if (instance == null)
            instance = new ChartDataUtils();
        return instance;
    }

    /**
     * Null or empty text becomes "--"; anything else, including spaces, is returned unchanged.
     */
    public static String getResult(String result) {
        return TextUtils.isEmpty(result) ? "--" : result;
    }

    /**
     * Null, "--" or any text Float.parseFloat rejects yields 0, so a missing value cannot be told
     * apart from a real zero.
     */
    public static float getFloat(String result) {
        float f = 0;
        try {
            f = Float.parseFloat(result);
        } catch (Exception e) {
        }

        return f;
    }

    /**
     * Only positive values flip: "3.5" gives -3.5, "-2" stays -2, and unparseable text gives 0.
     */
    public static float getFloatNegate(String result) {
        float f = 0;
        try {
            f = Float.parseFloat(result);
        } catch (Exception e) {
        }

        if(f>0){
            f=-f;
        }
        return f;
    }

    /**
     * True only when both strings parse and the first is strictly larger; equal values or any
     * parse failure give false.
     */
    public static boolean isMax(String result1, String result2) {
        boolean flag = false;
        try {
            float f1 = Float.parseFloat(result1);
            float f2 = Float.parseFloat(result2);
            if (f1 - f2 > 0) {
                flag = true;
            }
        } catch (Exception e) {
            flag = false;
        }

        return flag;
    }

    /**
     * The Boolean is false on success; the catch returns (0, true), so true marks text that is not
     * a number.
     */
    public static Pair<Float,Boolean> getFloatAndIsNum(String result) {
        float f = 0;
        try {
            f = Float.parseFloat(result);
            return new Pair<>(f,false);
        } catch (Exception e) {
            return new Pair<>(0f,true);
        }
    }

    /**
     * Placeholders sit at x 0..size-1 with y 0 and "--" as entry data.
     */
    public List<BarEntry> getBarChartDefaultDatas(int size) {
        List<BarEntry> list = new ArrayList<BarEntry>(size);
        for (int i = 0; i < size; i++) {
            list.add(new BarEntry(i, 0, "--"));
        }
        return list;
    }

    /**
     * Each entry gets its own arrays of valueSize zeros and "--" labels, so stacks never share
     * storage.
     */
    public List<BarEntry> getBarChartDefaultDatas(int size, int valueSize) {
        List<BarEntry> list = new ArrayList<BarEntry>(size);
        for (int i = 0; i < size; i++) {
            String[] displayValues = new String[valueSize];
            float[] yVals = new float[valueSize];
            for (int j = 0; j < valueSize; j++) {
                displayValues[j] = "--";
                yVals[j] = 0.0f;
            }
            list.add(new BarEntry(i, yVals, displayValues));
        }
        return list;
    }

    public List<Entry> getLineChartDefaultDatas(int size) {
        List<Entry> list = new ArrayList<Entry>(size);
        for (int i = 0; i < size; i++) {
            Entry entry = new Entry(i, 0, "--");
            entry.setHide(true);
            list.add(entry);
        }
        return list;
    }


    public int getXIndexByTimeStamp(Date date, TIME_TYPE timeType) {
        int xIndex = 0;
        // DAY and ALL match no case and return 0; a null timeType makes the switch throw
        // NullPointerException.
        switch (timeType) {
            case YEAR:
                // the month, 0-based: January maps to x index 0
                xIndex = DateUtil.getInstance().getMonth(date);
                break;
            case MONTH:
                // Subtracts 1 so day 1 of the month maps to x index 0.
                xIndex = DateUtil.getInstance().getDay(date) - 1;
                break;
        }

        return xIndex;
    }

    public int getXIndexByTimeStamp(Date date, int dd) {
        int xIndex = 0;
        // Minutes since midnight divided by the slot width dd, rounded down: 13:47 with dd 15 is
        // 827 / 15 = 55. A dd of 0 throws ArithmeticException.
        xIndex = (DateUtil.getInstance().getHour(date) * 60 + DateUtil.getInstance().getMinute(date)) / dd;

        return xIndex;
    }
}
