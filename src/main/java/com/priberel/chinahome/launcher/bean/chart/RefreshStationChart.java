package com.priberel.chinahome.launcher.bean.chart;

/**
 * Pull to refresh on the plant's chart tab: the shown chart reloads.
 */
public class RefreshStationChart {
}
