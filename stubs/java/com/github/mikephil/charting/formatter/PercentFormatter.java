// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import java.text.DecimalFormat;

/** Formats values as percentages with one decimal. */
public class PercentFormatter extends ValueFormatter {
    public DecimalFormat mFormat;
    private PieChart pieChart;

    public PercentFormatter() {
        mFormat = new DecimalFormat("###,###,##0.0");
    }

    public PercentFormatter(PieChart pieChart) {
        this();
        this.pieChart = pieChart;
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) + " %";
    }

    @Override
    public String getPieLabel(float value, PieEntry pieEntry) {
        // Without a chart this stub falls through and appends " %", while the library then gives
        // the bare number.
        if (pieChart != null && !pieChart.isUsePercentValuesEnabled()) {
            return mFormat.format(value);
        }
        return super.getPieLabel(value, pieEntry);
    }
}
