package com.priberel.chinahome.launcher.bean.chart;

/**
 * The legend selection changed: the chart redraws its lines.
 */
public class RefreshChart {
}
