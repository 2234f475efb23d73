/*
 * Formats a chart value with digit grouping and one decimal place, then appends "%", e.g. 1234.56
 * gives "1,234.6%".
 */
package com.priberel.libbase.chart.utils;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public class MyValueFormatter extends ValueFormatter{

    private DecimalFormat mFormat;
    private float value;

    public MyValueFormatter() {
        mFormat = new DecimalFormat("###,###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) + "%";
    }
}
