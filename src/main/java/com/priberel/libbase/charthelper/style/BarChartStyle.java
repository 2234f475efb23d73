package com.priberel.libbase.charthelper.style;

/**
 * How {@link com.priberel.libbase.charthelper.BarChartHelper} draws the bars: bar width (as a part
 * of one x slot) and the size of the value texts.
 */
public class BarChartStyle {

    public float getBarWidth() {
        return 0.5f;
    }

    public float getValueTextSize() {
        return 10f;
    }
}
