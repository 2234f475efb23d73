/*
 * Builds one home-list row that shows the grid, just and plan capacity figures for power stations
 * beside a donut-style pie chart. setData stores the figures, the pie entries and the centre text,
 * and getView reads them when the list binds the row. getView creates the row view or reuses a
 * recycled one through a ViewHolder kept in the view tag. It then fills the text views and the
 * chart, and wires the arrow icon to open the detail screen. getItemType hands out one type id,
 * shared by every instance, so the list only recycles views made by this class back into it.
 */
package com.priberel.managerlib.fragment.home.itemchart;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.priberel.libbase.chart.ChartFactory;
import com.priberel.libbase.chart.entity.MyBarData;
import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.PowerstationCreate;
import com.priberel.managerlib.utils.IntentUtils;
import com.elmelin.util.common.StringUtils;

import java.util.ArrayList;

public class PowerCreateChartItem extends ChartItem {

    /**
     * Negative means "not yet assigned". Because the field is static, the first getItemType call
     * on any instance fixes the id for all instances.
     */
    private static int TYPE = -999;
    private PowerstationCreate powerstationCreate;
    private ArrayList<MyBarData> barDatasStation;
    private String centerText;

    public PowerCreateChartItem() {

    }

    /**
     * Must run before getView for the row to show figures, because getView reads only these
     * fields. barDatasStation is used only when powerstationCreate is non-null. centerText is
     * applied on every bind.
     */
    public void setData(PowerstationCreate powerstationCreate, ArrayList<MyBarData> barDatasStation, String centerText) {
        this.powerstationCreate = powerstationCreate;
        this.barDatasStation = barDatasStation;
        this.centerText = centerText;
    }

    @Override
    public int getItemType() {
        // Once ChartItem.getType has filled TYPE, later calls skip the branch and return the
        // cached id.
        if(TYPE < 0) {
            TYPE = ChartItem.getType();
        }
        return TYPE;
    }

    @Override
    public View getView(int position, View convertView, final Context context) {
        ViewHolder holder;
        // A null convertView means a fresh row: inflate it without a parent and cache every child
        // lookup in the tag. Otherwise the tag must hold this class's ViewHolder, or the cast
        // fails. Matching getItemType keeps foreign views out.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.activity_homefragment_item_powerstation, null);
            holder.chart = (PieChart) convertView.findViewById(R.id.chart);
            holder.grid_power = (TextView) convertView.findViewById(R.id.grid_power);
            holder.grid_power_unit = (TextView) convertView.findViewById(R.id.grid_power_unit);
            holder.grid_num = (TextView) convertView.findViewById(R.id.grid_num);
            holder.just_power = (TextView) convertView.findViewById(R.id.just_power);
            holder.just_power_unit = (TextView) convertView.findViewById(R.id.just_power_unit);
            holder.just_num = (TextView) convertView.findViewById(R.id.just_num);
            holder.plan_power = (TextView) convertView.findViewById(R.id.plan_power);
            holder.plan_power_unit = (TextView) convertView.findViewById(R.id.plan_power_unit);
            holder.plan_num = (TextView) convertView.findViewById(R.id.plan_num);
            holder.iv_detail = (ImageView) convertView.findViewById(R.id.powerstation_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The listener is replaced on every bind, so it always uses the context of the latest
        // getView call.
        holder.iv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                IntentUtils.toPowerCreateItemActivity(context);
            }
        });



        // With no powerstationCreate, neither the text views nor the chart data are set. A
        // recycled row keeps whatever it last showed, and only the chart styling below is applied.
        if(powerstationCreate != null){

            holder.grid_power.setText(StringUtils.formatTosepara(powerstationCreate.getExist_capacity()));
            holder.grid_power_unit.setText(powerstationCreate.getExist_capacity_unit());
            holder.grid_num.setText(StringUtils.formatTosepara(powerstationCreate.getPs_exist()));

            holder.just_power.setText(StringUtils.formatTosepara(powerstationCreate.getJust_capacity()));
            holder.just_power_unit.setText(powerstationCreate.getJust_capacity_unit());
            holder.just_num.setText(StringUtils.formatTosepara(powerstationCreate.getPs_just()));

            holder.plan_power.setText(StringUtils.formatTosepara(powerstationCreate.getPlan_capacity()));
            holder.plan_power_unit.setText(powerstationCreate.getPlan_capacity_unit());
            holder.plan_num.setText(StringUtils.formatTosepara(powerstationCreate.getPs_plan()));

            // ChartFactory loads barDatasStation into the pie chart before the styling below runs.
            ChartFactory cf = new ChartFactory();
            cf.getPieChart(holder.chart, barDatasStation);
        }
        // Chart styling runs on every bind, whether or not data was loaded above.
        holder.chart.setDrawCenterText(true);
        holder.chart.setCenterText(centerText);

        holder.chart.setUsePercentValues(false);
        holder.chart.getDescription().setEnabled(false);
        holder.chart.setExtraOffsets(5, 10, 5, 5);
        holder.chart.setDragDecelerationFrictionCoef(0.95f);
        holder.chart.setDrawHoleEnabled(true);
        holder.chart.setHoleColor(Color.WHITE);
        holder.chart.setTransparentCircleColor(Color.WHITE);
        holder.chart.setTransparentCircleAlpha(110);
        // The hole covers 58% of the pie radius and the translucent ring reaches 61%. This leaves
        // a 3% band drawn white at alpha 110 of 255.
        holder.chart.setHoleRadius(58f);
        holder.chart.setTransparentCircleRadius(61f);
        holder.chart.setRotationAngle(0);
        holder.chart.setRotationEnabled(true);
        holder.chart.setHighlightPerTapEnabled(true);
        // Each bind replays the 1400 ms eased Y animation, including binds of recycled rows.
        holder.chart.animateY(1400, Easing.EaseInOutQuad);
        holder.chart.setTouchEnabled(true);

        Legend l = holder.chart.getLegend();
        l.setXEntrySpace(15f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        l.setEnabled(false);
        return convertView;
    }

    /**
     * Caches the row's child views so rebinding a recycled row avoids repeated findViewById
     * lookups.
     */
    private class ViewHolder {

        private PieChart chart;
        private TextView grid_power;
        private TextView grid_power_unit;
        private TextView grid_num;

        private TextView just_power;
        private TextView just_power_unit;
        private TextView just_num;

        private TextView plan_power;
        private TextView plan_power_unit;
        private TextView plan_num;

        private ImageView iv_detail;

    }


}
