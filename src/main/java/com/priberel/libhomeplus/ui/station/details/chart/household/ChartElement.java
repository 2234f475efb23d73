/*
 * Holds one chart series. A line series is built from a label, a list of Entry and one color; a
 * bar series is built by the makeBarChartElement factories from labels, BarEntry values, colors
 * and a border. Getters and setters expose every field and do not check values.
 */
package com.priberel.libhomeplus.ui.station.details.chart.household;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class ChartElement {

	/**
	 * A series goes on the left axis unless setChartLeft(false) is called.
	 */
	private boolean chartLeft = true;

	private String label;
	/**
	 * volatile makes a new list reference set on one thread visible to readers on another; changes
	 * made inside the list are not covered.
	 */
	private volatile List<Entry> yVals;
	private int color;
	private String[] labels;
	private volatile List<BarEntry> yBarVals;
	private int[] colors;
	private int borderColor;
	private float borderWith;

	public int getBorderColor() {
		return borderColor;
	}

	public float getBorderWith() {
		return borderWith;
	}

	public int getColor() {
		return color;
	}

	public int[] getColors() {
		return colors;
	}

	public String getLabel() {
		return label;
	}

	public String[] getLabels() {
		return labels;
	}

	public List<BarEntry> getyBarVals() {
		return yBarVals;
	}

	public List<Entry> getyVals() {
		return yVals;
	}

	public boolean isChartLeft() {
		return chartLeft;
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

	public void setBorderWith(float borderWith) {
		this.borderWith = borderWith;
	}

	public void setChartLeft(boolean chartLeft) {
		this.chartLeft = chartLeft;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setColors(int[] colors) {
		this.colors = colors;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setLabels(String[] labels) {
		this.labels = labels;
	}

	public void setyBarVals(List<BarEntry> yBarVals) {
		this.yBarVals = yBarVals;
	}

	public void setyVals(List<Entry> yVals) {
		this.yVals = yVals;
	}

	public ChartElement() {
	}

	public ChartElement(String label, List<Entry> yVals, int color) {
		this.label = label;
		this.yVals = yVals;
		this.color = color;
	}

	/**
	 * Sets only the label, bar values and single color, so border width and border color stay 0.
	 */
	public static ChartElement makeBarChartElement(String labels, List<BarEntry> yBarVals, int color) {
		ChartElement chartElement = new ChartElement();
		chartElement.setLabel(labels);
		chartElement.setyBarVals(yBarVals);
		chartElement.setColor(color);
		return chartElement;
	}

	public static ChartElement makeBarChartElement(String[] labels, List<BarEntry> yBarVals,
												   int[] colors) {
		ChartElement chartElement = new ChartElement();
		chartElement.setLabels(labels);
		chartElement.setyBarVals(yBarVals);
		chartElement.setColors(colors);
        chartElement.setBorderWith(1);
		// Border width is fixed at 1, and the border takes the first color. With null or empty
		// colors, the border color stays 0.
		if (colors != null && colors.length > 0) {
			chartElement.setBorderColor(colors[0]);
		}
		return chartElement;
	}

	/**
	 * Uses the border color and width exactly as passed, without deriving them from colors.
	 */
	public static ChartElement makeBarChartElement(String[] labels, List<BarEntry> yBarVals,
			int[] colors, int borderColor, float borderWith) {
		ChartElement chartElement = new ChartElement();
		chartElement.setLabels(labels);
		chartElement.setyBarVals(yBarVals);
		chartElement.setColors(colors);
        chartElement.setBorderWith(borderWith);
        chartElement.setBorderColor(borderColor);
        return chartElement;
	}
}
