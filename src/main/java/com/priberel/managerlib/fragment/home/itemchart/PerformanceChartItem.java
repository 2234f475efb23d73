/*
 * Shows a bar chart of monthly performance values, with an arrow that opens the performance
 * screen. setData stores the bar list. Each getView call rebuilds the chart from that list through
 * ChartFactory.getShadowBar, then sets the axes, the legend and an entry animation.
 */
package com.priberel.managerlib.fragment.home.itemchart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.priberel.libbase.chart.ChartFactory;
import com.priberel.libbase.chart.entity.MyBarData;
import com.priberel.libbase.chart.utils.MyValueFormatter;
import com.priberel.managerlib.R;
import com.priberel.managerlib.utils.IntentUtils;

import java.util.ArrayList;

public class PerformanceChartItem extends ChartItem {
    private static int TYPE = -999;
    /**
     * Set by setData and read by each getView, so setData has to be called before the item is
     * bound.
     */
    private ArrayList<MyBarData> valList;

    public PerformanceChartItem(ChartData<?> cd) {
        super(cd);

    }

    public PerformanceChartItem() {
        super();
    }

    public void setData(ArrayList<MyBarData> data) {
        this.valList = data;
    }

    @Override
    public int getItemType() {
        if (TYPE < 0) {
            TYPE = ChartItem.getType();
        }
        return TYPE;
    }

    @Override
    public View getView(int pos, View convertView, Context c) {

        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            // The unit label is built from the left-bracket, current-month and right-bracket
            // strings only when the view is first inflated, since the label does not change
            // between binds.
            convertView = LayoutInflater.from(c).inflate(R.layout.activity_homefragment_item_performance,
                    null);
            holder.chart = (BarChart) convertView.findViewById(R.id.chart);
            holder.performance_arrow = (ImageView) convertView.findViewById(R.id.performance_arrow);
            holder.performance_chart_unit = (TextView) convertView.findViewById(R.id.performance_chart_unit);
            holder.performance_chart_unit.setText((convertView.getContext().getString(R.string.I18N_COMMON_LEFT_BRACKET))+
                (convertView.getContext().getString(R.string.I18N_COMMON_CURRENT_MONTH))+
                (convertView.getContext().getString(R.string.I18N_COMMON_RIGHT_BRACKET)));
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /**
         * 点击箭头进入绩效页面
         */
        holder.performance_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                IntentUtils.toPerFormanceActivity(c);
            }
        });

        ChartFactory cf = new ChartFactory();
        // Only one colour is passed, so every bar is drawn in this blue.
        int[] mycolors = new int[]{0xFF3399FE};
        // holder.chart becomes whatever getShadowBar returns, and all the settings below apply to
        // that object.
        holder.chart = cf.getShadowBar(holder.chart, valList, mycolors, new MyValueFormatter(),null);

        holder.chart.setExtraBottomOffset(20);
        holder.chart.setScaleEnabled(false);
        holder.chart.setDrawGridBackground(false);
        holder.chart.setDrawBarShadow(true);
        holder.chart.setGridBackgroundColor(0x70000000);
        holder.chart.setDrawValueAboveBar(true);
        holder.chart.getDescription().setEnabled(false);
        // When more than 60 entries are visible, the chart skips drawing value labels.
        holder.chart.setMaxVisibleValueCount(60);
        holder.chart.setPinchZoom(false);
        // Runs again on every bind, so a rebound row replays its 1000 ms animation on both axes.
        holder.chart.animateXY(1000, 1000);
        XAxis xl = holder.chart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setTextSize(8);
        xl.setDrawGridLines(false);
        xl.setDrawAxisLine(false);

        YAxis leftAxis = holder.chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        // The left axis is fixed to the range 0 to 100 with about five labels; the false flag lets
        // the chart adjust the label count.
        leftAxis.setLabelCount(5, false);
        leftAxis.setAxisMaxValue(100);
        leftAxis.setAxisMinValue(0);
        YAxis rightAxis = holder.chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(8, false);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinValue(0f);
        rightAxis.setDrawAxisLine(false);
        // The right axis settings have no visible effect while the axis is disabled, and the same
        // holds for the legend settings below.
        rightAxis.setEnabled(false);


        Legend l = holder.chart.getLegend();
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(8f);
        l.setXEntrySpace(4f);
        l.setEnabled(false);

        return convertView;
    }

    private class ViewHolder {
        private BarChart chart;
        private ImageView performance_arrow;
        private TextView performance_chart_unit;

    }
}
