// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Turns values into the texts a chart draws. Each kind of label falls back, through the older
 * signatures, to {@link #getFormattedValue(float)}, so a subclass may override any of them.
 */
public abstract class ValueFormatter {

    /** Older signature for axis labels. */
    public String getFormattedValue(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

    /** Older signature for value labels. */
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return getFormattedValue(value);
    }

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }

    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value, axis);
    }

    public String getBarLabel(BarEntry barEntry) {
        return getFormattedValue(barEntry.getY(), barEntry, 0, null);
    }

    public String getPointLabel(Entry entry) {
        return getFormattedValue(entry.getY(), entry, 0, null);
    }

    public String getPieLabel(float value, PieEntry pieEntry) {
        return getFormattedValue(value, pieEntry, 0, null);
    }
}
