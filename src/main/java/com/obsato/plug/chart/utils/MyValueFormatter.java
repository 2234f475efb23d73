package com.obsato.plug.chart.utils;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

/**
 * Formats bar values with one decimal and a percent sign, e.g. 1234.56 gives "1,234.6%".
 */
public class MyValueFormatter extends ValueFormatter {

    private final DecimalFormat mFormat;

    public MyValueFormatter() {
        mFormat = new DecimalFormat("###,###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) + "%";
    }
}
