/*
 * Builds one home-list row that plots planned against actual energy on a combined bar and line
 * chart, using x labels fixed at construction. setData supplies the chart data, an ElecTotal
 * holding units and plan values, and two maps that are handed to the marker. getView reuses or
 * inflates the row and sets the unit text. It then styles the axes, attaches a tap marker when the
 * ElecTotal has plan entries, and finally sets the data and animates. Both the marker and the axis
 * formatter read the same xLables list, so labels and marker text stay aligned.
 */
package com.priberel.managerlib.fragment.home.itemchart;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.ElecTotal;
import com.priberel.managerlib.utils.IntentUtils;
import com.priberel.managerlib.widget.MyMarkerView;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.ListUtils;
import com.elmelin.util.i18n.I18nUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PowerPlanChartItem extends ChartItem {

    /**
     * Static and shared by all instances: the first getItemType call assigns it from
     * ChartItem.getType.
     */
    private static int TYPE = -999;
    private ElecTotal elecTotal;
    private String plan_energy_unit;
    private CombinedData data;
    private MyMarkerView mv;
    private Map<String, String> chartNeedFilt_Line_Map_PowerPlan;
    private Map<String, String> chartNeedFilt_bar_Map_PowerPlan;
    /**
     * Must be non-null. Its size sets the x label count and the axis maximum, and it is also
     * passed to the marker.
     */
    private List<String> xLables;
    private String year;

    public PowerPlanChartItem(List<String> xLables) {
        this.xLables = xLables;
    }

    /**
     * Stores references only. The bar map is given first here, but getView passes the line map
     * first to the marker.
     */
    public void setData(CombinedData data, ElecTotal elecTotal,
                        Map<String, String> chartNeedFilt_bar_Map_PowerPlan,
                        Map<String, String> chartNeedFilt_Line_Map_PowerPlan) {
        this.data = data;
        this.elecTotal = elecTotal;
        this.chartNeedFilt_bar_Map_PowerPlan = chartNeedFilt_bar_Map_PowerPlan;
        this.chartNeedFilt_Line_Map_PowerPlan = chartNeedFilt_Line_Map_PowerPlan;
    }

    @Override
    public int getItemType() {
        if(TYPE < 0) {
            TYPE = ChartItem.getType();
        }
        return TYPE;
    }

    @Override
    public View getView(int position, View convertView, final Context context) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.activity_homefragment_item_powerplan, null);
            holder.chart = (CombinedChart) convertView.findViewById(R.id.chart);
            holder.unit = (TextView) convertView.findViewById(R.id.tv_chart_unit);
            holder.tv_legend_bar = (TextView) convertView.findViewById(R.id.legend_bar);
            // The bar legend swatch is coloured once, when the row is inflated, so recycled rows
            // keep it.
            holder.tv_legend_bar.setBackgroundColor(0xFF3399FE);
            holder.iv_detail = (ImageView) convertView.findViewById(R.id.iv_powerplan_title_details);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Clearing a recycled chart drops its previous data before this bind reconfigures it.
        holder.chart.clear();
        // With no ElecTotal, the unit label falls back to the localized kWh string.
        if(elecTotal == null){
            plan_energy_unit = I18nUtil.getString(R.string.I18N_COMMON_KWH);
        }else{
            plan_energy_unit = elecTotal.getPlan_energy_unit();
        }
        holder.unit.setText(plan_energy_unit);
        holder.iv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                IntentUtils.toPowerPlanActivity(context);
            }
        });

        holder.chart.getDescription().setEnabled(false);
        // The alpha byte 00 makes the chart background fully transparent.
        holder.chart.setBackgroundColor(Color.parseColor("#00000000"));
        holder.chart.setDrawGridBackground(false);
        holder.chart.setDrawBarShadow(false);

        // Bars are drawn first and lines later, so lines appear on top of the bars.
        holder.chart.setDrawOrder(new CombinedChart.DrawOrder[] { CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE,
                CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER });

        // 右边y轴
        YAxis rightAxis = holder.chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setTextColor(Color.parseColor("#696969"));

        // 左边y轴
        YAxis leftAxis = holder.chart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        // The left axis is pinned to start at zero.
        leftAxis.setAxisMinValue(0f);
        leftAxis.setTextColor(Color.parseColor("#696969"));

        // x轴
        XAxis xAxis = holder.chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xLables));
        xAxis.setLabelCount(xLables.size());
        // Bar i sits at x = i. With 12 labels the axis runs from -0.5 to 12, which gives half a
        // slot of space before the first bar.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setAxisMaximum(xLables.size());
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(Color.parseColor("#f1f1f1"));
        xAxis.setTextColor(Color.parseColor("#696969"));

        if(elecTotal != null){
            // The cast requires getPlan_energy to return an ArrayList. Any other List type throws
            // ClassCastException.
            ArrayList<String> plan = (ArrayList<String>) elecTotal.getPlan_energy();


            if(ListUtils.isNotEmpty(plan)){
                // Becomes true at the first entry that is neither "0" nor "--". For example, ["0",
                // "--", "12.5"] stops at index 2.
                boolean isShowMarker = false;
                for(int j = 0 ; j < plan.size(); j++){
                    String power = plan.get(j);
                    if(!"0".equals(power)&&!"--".equals(power)){
                        isShowMarker = true;
                        break;
                    }
                }
                // 自定义MarkView
                mv = new MyMarkerView(context, R.layout.custom_marker_view);
                holder.chart.setMarkerView(mv);
                // If a date has been chosen and its year differs from the current year, the marker
                // uses the chosen year. Otherwise it uses DateUtil.getYear.
                if(SungrowConstants.NOW_TIME.nowDate != null
                        &&SungrowConstants.NOW_TIME.nowDate.getChoiceYear()!=SungrowConstants.NOW_TIME.nowYear){
                    year = String.valueOf(SungrowConstants.NOW_TIME.nowDate.getChoiceYear());
                }else{
                    year = DateUtil.getYear();
                }
                mv.getDate(year);
                // The first argument is the month prefix plus a colon. Each of the actual and
                // planned labels is followed by its own unit from the ElecTotal.
                mv.setBasicInfo( I18nUtil.getString(R.string.I18N_COMMON_MONTH_SUFFIX) + I18nUtil.getString(R.string.I18N_COMMON_COLON),
                        I18nUtil.getString(R.string.I18N_COMMON_ACTUAL_ENERGY_YIELD),  elecTotal.getActual_energy_unit(),
                        I18nUtil.getString(R.string.I18N_COMMON_PLANNED_GENARATE), elecTotal.getPlan_energy_unit());
                // The marker receives the same data and labels as the chart, so its popup text
                // matches the tapped point.
                mv.setFiltData(chartNeedFilt_Line_Map_PowerPlan, chartNeedFilt_bar_Map_PowerPlan, data,xLables);
            }

        }

        // The legend and right axis are hidden, leaving only the left axis values and the separate
        // bar swatch.
        holder.chart.getLegend().setEnabled(false);
        holder.chart.getAxisRight().setEnabled(false);
        holder.chart.setScaleEnabled(false);
        holder.chart.setPinchZoom(false);
        
        // Data is set only after all styling, then invalidate forces a redraw and both axes
        // animate for 1000 ms.
        holder.chart.setData(data);
        holder.chart.invalidate();

        holder.chart.animateXY(1000, 1000);

        return convertView;
    }

    /**
     * Caches the chart, unit text, legend swatch and arrow so recycled rows skip repeated lookups.
     */
    private class ViewHolder{

        private CombinedChart chart;
        private TextView unit;
        private TextView tv_legend_bar;
        private ImageView iv_detail;


    }


}
