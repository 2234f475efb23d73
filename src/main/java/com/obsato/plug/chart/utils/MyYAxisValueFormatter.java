/*
 * Formats Y-axis values as whole numbers with thousands grouping.
 */
package com.obsato.plug.chart.utils;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class MyYAxisValueFormatter implements YAxisValueFormatter{

    private DecimalFormat mFormat;

    public MyYAxisValueFormatter() {
        // The pattern has no fraction part, so 1234.6 prints as "1,235" under DecimalFormat's
        // default half-even rounding.
        mFormat = new DecimalFormat("###,###,###");
    }

    @Override
    public String getFormattedValue(float v, YAxis yAxis) {
        return mFormat.format(v);
    }

}
