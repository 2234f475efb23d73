// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.highlight;

/** Finds the value at a touched point of a chart. */
public interface IHighlighter {
    Highlight getHighlight(float x, float y);
}
