package com.priberel.libbase.chart.formatter;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

/**
 * Axis labels of the money and yield charts: grouped thousands, at most two decimals.
 */
public class ChartAxisFormatter extends ValueFormatter {

    private final DecimalFormat format = new DecimalFormat("###,###,###,##0.##");

    @Override
    public String getFormattedValue(float value) {
        return format.format(value);
    }
}
