// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

/** Older API: turns a y axis value into its label. */
public interface YAxisValueFormatter {
    String getFormattedValue(float value, YAxis yAxis);
}
