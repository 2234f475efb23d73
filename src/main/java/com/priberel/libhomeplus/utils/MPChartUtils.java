/*
 * Applies a shared look to MPAndroidChart charts and builds their data sets. configChart and
 * configBarChart style axes, colors, localized no-data text and number formats, taking the label
 * list that sets the x axis range; initData and initBarData then attach data and redraw.
 * getLineData and the getBarDataSet overloads build styled sets for those init methods, and
 * ShowNoDataText empties a chart so its no-data message shows.
 */
package com.priberel.libhomeplus.utils;

import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.priberel.libhomeplus.R;
import com.elmelin.util.i18n.I18nUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class MPChartUtils {

    /**
     * Clearing first removes any data, so the next invalidate draws the localized no-data text in
     * the regular text color.
     */
    public static void ShowNoDataText(Chart chart){
        chart.clear();
        chart.notifyDataSetChanged();
        chart.setNoDataText(I18nUtil.getString(R.string.I18N_COMMON_NODATA_FOUND));
        chart.setNoDataTextColor(chart.getContext().getResources().getColor(R.color.text_regular));
        chart.invalidate();
    }

	/**
	 * Styles a combined line and bar chart: only horizontal scaling, no legend, description or
	 * right axis, and a left axis with grid lines and two-decimal labels; the x axis animates over
	 * 500 ms.
	 */
	public static void configChart(final CombinedChart chart, final List<String> labels) {
		// 背景颜色
		chart.setDrawGridBackground(false);
		// 边界
		chart.setDrawBorders(false);
		// x，y轴同时缩放
		chart.setScaleEnabled(false);
		// 只能x轴同时缩放
		chart.setScaleXEnabled(true);
		// 关闭双指同时缩放x、y轴
		chart.setPinchZoom(false);
		chart.setNoDataText(I18nUtil.getString(R.string.I18N_COMMON_NODATA_FOUND));
		chart.setNoDataTextColor(chart.getContext().getResources().getColor(R.color.text_regular));
		// 关闭描述
		Description description = chart.getDescription();
		description.setEnabled(false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
		// 关闭图例
		Legend legend = chart.getLegend();
		legend.setEnabled(false);

		// x轴显示位置
		XAxis xAxis = chart.getXAxis();
		xAxis.setDrawAxisLine(true);
		xAxis.setAxisLineColor(chart.getContext().getResources().getColor(R.color.line_light));
		xAxis.setDrawGridLines(false);
        xAxis.setGridColor(Color.parseColor("#30FFFFFF"));
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTextSize(12f);
		xAxis.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float x) {
				// The float position is truncated to a label index, so 2.7 shows labels[2];
				// positions outside the list, such as the extra slot at labels.size(), get an
				// empty label.
				int pos = (int) x;
				if (pos < 0 || pos >= labels.size())
					return "";
				return labels.get(pos);
			}
		});
        xAxis.setTextColor(chart.getResources().getColor(R.color.text_light));
        // Granularity 1 keeps the axis from labelling fractional positions that would map to the
        // same label.
        xAxis.setGranularity(1);

		// With three labels the axis runs to 3, leaving room after the last label at index 2.
		xAxis.setAxisMaximum(labels.size());

		YAxis y = chart.getAxisLeft();
		y.setDrawAxisLine(true);
		y.setAxisLineColor(chart.getContext().getResources().getColor(R.color.line_light));
		y.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		y.setDrawGridLines(true);
		y.setDrawZeroLine(true);
        y.setTextColor(chart.getResources().getColor(R.color.text_light));
        y.setTextSize(12f);
		// Leaves 20 percent of the axis range as headroom above the highest value.
		y.setSpaceTop(20f);

        y.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value) {
				// The pattern groups thousands and keeps two decimals, so 1234.5 becomes 1,234.50
				// and 0 becomes 0.00.
				NumberFormat nf = new DecimalFormat("###,###,###,##0.00");
				String formatted = nf.format(value);
				return formatted;
			}
		});

        // Asks for about five left axis labels without forcing that exact count.
        y.setLabelCount(5, false);

		chart.animateX(500);
	}

	/**
	 * Only LineData and BarData arguments are used; other types are skipped, and a later argument
	 * of the same type replaces an earlier one in the CombinedData.
	 */
	public static void initData(CombinedChart chart, BarLineScatterCandleBubbleData... data) {
		CombinedData cdata = new CombinedData();
		for (BarLineScatterCandleBubbleData chartData : data) {
			if (chartData instanceof LineData) {
				cdata.setData((LineData) chartData);
			} else if (chartData instanceof BarData) {
				cdata.setData((BarData) chartData);
			}
		}

		chart.setData(cdata);
		chart.invalidate();
	}

	public static LineDataSet getLineData(List<Entry> values, String label, int valueTextColor, int labelColor, boolean fill) {
		// create a dataset and give it a type
		LineDataSet set1 = new LineDataSet(values, label);
		// 设置曲线颜色
		set1.setColor(labelColor);
		// 设置数值文字颜色
		set1.setValueTextColor(valueTextColor);
		set1.setMode(LineDataSet.Mode.LINEAR);
		set1.setDrawValues(false);
		// 设置是否在线上绘制小圆形
		set1.setDrawCircles(false);
		set1.setDrawCircleHole(false);
		// Highlighting stays enabled but with a transparent color, so touch selection works
		// without a visible highlight line.
		set1.setHighlightEnabled(true);
		set1.setHighLightColor(Color.TRANSPARENT);
		// The fill reuses the line color.
		if (fill) {
			set1.setDrawFilled(true);
			set1.setFillColor(labelColor);
		}
		// 设置小圆的颜色
		set1.setCircleColor(labelColor);
		// 设置小圆的大小
		set1.setCircleRadius(0f);
		set1.setLineWidth(1f);

		return set1;
	}
    public static BarDataSet getBarDataSet(List<BarEntry> values,String label,int valueTextColor,int labelColor){
        BarDataSet set = new BarDataSet(values, label);
        // 设置柱子颜色
        set.setColor(labelColor);
        // 设置数值文字颜色
        set.setValueTextColor(valueTextColor);
        set.setDrawValues(false);
        return set;
    }
    /**
     * This overload uses its single color argument for the bars and leaves the value text color at
     * the library default.
     */
    public static BarDataSet getBarDataSet(List<BarEntry> values,String label,int valueTextColor){
        BarDataSet set = new BarDataSet(values, label);
        // 设置柱子颜色
        set.setColor(valueTextColor);
        // 不绘制数值
        set.setDrawValues(false);
        return set;
    }
    /**
     * Same styling as configChart, but labels come from an IndexAxisValueFormatter and are
     * centered between axis positions, both axes start at zero, and there is no headroom, label
     * count or animation.
     */
    public static void configBarChart(BarChart chart, List<String> labels) {
        // 背景颜色
        chart.setDrawGridBackground(false);
        // 边界
        chart.setDrawBorders(false);
        // x，y轴同时缩放
        chart.setScaleEnabled(false);
        // 只能x轴同时缩放
        chart.setScaleXEnabled(true);
        // 关闭双指同时缩放x、y轴
        chart.setPinchZoom(false);
        chart.setNoDataText(I18nUtil.getString(R.string.I18N_COMMON_NODATA_FOUND));
        chart.setNoDataTextColor(chart.getContext().getResources().getColor(R.color.text_regular));
        // 关闭描述
        Description description = chart.getDescription();
        description.setEnabled(false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        // 关闭图例
        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        // x轴显示位置
        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(chart.getContext().getResources().getColor(R.color.line_light));
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(12f);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
        xAxis.setTextColor(chart.getResources().getColor(R.color.text_light));
        xAxis.setGranularity(1);

        xAxis.setAxisMaximum(labels.size());
        xAxis.setAxisMinimum(0f);
        xAxis.setCenterAxisLabels(true);

        YAxis y = chart.getAxisLeft();
        y.setDrawAxisLine(true);
        y.setAxisLineColor(chart.getContext().getResources().getColor(R.color.line_light));
        y.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        y.setDrawGridLines(true);
        y.setDrawZeroLine(true);
        y.setTextColor(chart.getResources().getColor(R.color.text_light));
        y.setTextSize(12f);

        y.setAxisMinimum(0f);

        y.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                NumberFormat nf = new DecimalFormat("###,###,###,##0.00");
                String formatted = nf.format(value);
                return formatted;
            }
        });

        chart.getAxisRight().setEnabled(false);
    }
    public static void initBarData(BarChart chart, BarDataSet... dataset) {
        BarData barData = new BarData(dataset);
        int setCount = barData.getDataSetCount();
        float groupSpace = 0.3f;
        float barSpace = 0.02f;
        // Sizes bars so each group spans one x unit: with two sets the width is 0.35 - 0.02 =
        // 0.33, and (0.33 + 0.02) * 2 + 0.3 = 1.0; three sets give about 0.213 each and again 1.0.
        float barWidth = (0.7f / (float) setCount) - 0.02f;

        // A single set is not grouped and keeps the library's default bar width.
        if (setCount >= 2) {
            barData.setBarWidth(barWidth);

            // Groups start at x 0, matching the zero axis minimum and one-unit label slots set in
            // configBarChart.
            barData.groupBars(0, groupSpace, barSpace);
        }
        chart.setData(barData);
        chart.invalidate();
    }
}
