// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/** Told when a value of a chart is tapped (both the newer and the older signature are called). */
public interface OnChartValueSelectedListener {
    default void onValueSelected(Entry e, Highlight h) {
    }

    /** Older API signature. */
    default void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
    }

    void onNothingSelected();
}
