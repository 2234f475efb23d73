/*
 * Builds one home-list row with a daily energy bar chart for the current month. setData supplies
 * the bar entries, optional x labels, the trend values and a map handed to the marker. Without a
 * PowerTrendsVo, getView builds a zero value for each day so far; with one, it uses the trend
 * list. In both cases it takes the largest daily value and uses it to pick the unit label.
 * ChartFactory draws the bars only when trend data exists, with the last bar in its own colour.
 * The bar data it puts on the chart is then copied into the CombinedData for the tap marker.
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
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.priberel.libbase.chart.ChartFactory;
import com.priberel.libbase.chart.entity.MyBarData;
import com.priberel.libbase.chart.utils.MyValueFormatter;
import com.priberel.libbase.chart.utils.MyYAxisValueFormatter;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.PowerTrends;
import com.priberel.managerlib.bean.PowerTrendsVo;
import com.priberel.managerlib.utils.IntentUtils;
import com.priberel.managerlib.widget.MyMarkerView;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.i18n.I18nUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PowerTrendsChartItem extends ChartItem {

    private static int TYPE = -999;
    private PowerTrendsVo powerTrendsVo;
    private ArrayList<MyBarData> barDatasItem;
    private HashMap<String, String> barDataList;
    /**
     * Holds 31 day labels. The constructor trims them to today's day of the month.
     */
    private String[] xDefultValues = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11",
            "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22",
            "23", "24", "25", "26", "27", "28", "29", "30", "31" };
    /**
     * Labels used by the x axis and the marker. They fall back to the trimmed defaults when
     * setData is given null.
     */
    private String[] mXValues ;
    private CombinedData data ;
    private MyMarkerView mv;
    private String month;
    private String year;


    /**
     * On the 9th of a month, the defaults become "1".."9". The trimming happens once per instance,
     * at construction.
     */
    public PowerTrendsChartItem() {
        super();
        // Default labels cover the days of the current month up to today
        this.xDefultValues = Arrays.copyOfRange(xDefultValues, 0,
                DateUtil.getDayOfMonth());
        this.mXValues = xDefultValues;
    }

    /**
     * A null mXValues selects the trimmed day labels. A non-null array is used as given and sets
     * the axis length.
     */
    public void setData(CombinedData data,String [] mXValues ,
                        PowerTrendsVo powerTrendsVo,
                        ArrayList<MyBarData> barDatasItem, HashMap<String, String> barDataList) {
        this.data = data;
        this.powerTrendsVo = powerTrendsVo;
        this.barDatasItem = barDatasItem;
        this.barDataList = barDataList;
        if(mXValues == null){
            this.mXValues = xDefultValues;
        }else{
            this.mXValues = mXValues;
        }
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
                    R.layout.activity_homefragment_item_powertrends, null);
            holder.power_trends_chart_unit = (TextView) convertView.findViewById(R.id.power_trends_chart_unit);
            holder.chart = (BarChart) convertView.findViewById(R.id.chart);
            holder.powertrends_arrow = (ImageView) convertView.findViewById(R.id.powertrends_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Clearing drops any bars left from a previous bind of a recycled view.
        holder.chart.clear();
        List<PowerTrends> lists ;
        // Without trend data, one "0" entry is added per day so far. On the 9th, that gives nine
        // zeros, so the maximum below is 0.
        if(powerTrendsVo != null){
            lists = powerTrendsVo.getList();
        }else{
            lists = new ArrayList<PowerTrends>();
            int dayOfMonth = DateUtil.getDayOfMonth();
            for(int i = 0 ; i < dayOfMonth ; i++){
                PowerTrends powerTrends = new PowerTrends();
                powerTrends.setActul_power("0");
                lists.add(powerTrends);
            }
        }

        // Takes the largest daily value, with unparsable strings counted as 0. An empty list from
        // powerTrendsVo gives 0.
        float a = lists.isEmpty() ? 0.0f : StringUtils.parseFloat(lists.get(0).getActul_power(), 0.0f);
        // Starts again at index 0; "<=" only re-assigns on ties. ["3", "x", "12"] reads as 3, 0
        // and 12, so a is 12.
        for (int j = 0; j < lists.size(); j++) {
            if (a <= StringUtils.parseFloat(lists.get(j).getActul_power(), 0.0f)) {
                a = StringUtils.parseFloat(lists.get(j).getActul_power(), 0.0f);
            }
        }
        String power_trends_chart_unitValue = "";
        // A non-empty unit from the trend data always wins. The 10000 threshold only chooses
        // between the two fallback strings, for example 15000 with an empty unit selects the
        // ten-thousand-kWh string.
        if(a > 10000){
            if(powerTrendsVo!=null && StringUtils.isNotEmpty(powerTrendsVo.getActul_power_unit())){
                power_trends_chart_unitValue = powerTrendsVo.getActul_power_unit();
            }else{
                power_trends_chart_unitValue = I18nUtil.getString(R.string.I18N_COMMON_TEN_THOUSAND_KWH);
            }
        }else {
            if(powerTrendsVo!=null && StringUtils.isNotEmpty(powerTrendsVo.getActul_power_unit())){
                power_trends_chart_unitValue = powerTrendsVo.getActul_power_unit();
            }else{
                power_trends_chart_unitValue = I18nUtil.getString(R.string.I18N_COMMON_KWH);
            }
        }

        holder.power_trends_chart_unit.setText(power_trends_chart_unitValue);

        holder.powertrends_arrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                IntentUtils.toPowerTrendsActivity(context);
            }
        });

        // 重要部分，创建图表
        ChartFactory cf = new ChartFactory();
        if(powerTrendsVo != null){

            // One colour per day in the trend list: the last entry gets 0xFF00AB4E and every
            // earlier one gets 0xFF00A0EA. With five days, that is four of the first and one of
            // the second.
            int[] color = new int[powerTrendsVo.getList().size()];
            for (int i = 0; i < color.length; i++) {
                if (i == color.length - 1) {
                    color[i] = 0xFF00AB4E;
                } else {
                    color[i] = 0xFF00A0EA;
                }
            }
            // This is the only place bars are set. With no trend data, the chart stays empty after
            // clear.
            cf.getNoSetBar(holder.chart, barDatasItem, color, new MyValueFormatter());

        }

        holder.chart.getXAxis().setDrawLabels(true);
        holder.chart.setScaleEnabled(false);

        holder.chart.animateXY(1000, 1000);
        // 是否显示bar阴影
        holder.chart.setDrawBarShadow(false);

        holder.chart.setDrawValueAboveBar(true);
        // 没有右下角的那个标签
        holder.chart.getDescription().setEnabled(false);

        holder.chart.setPinchZoom(false);

        holder.chart.setDrawGridBackground(false);

        XAxis xAxis = holder.chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps labels on whole bar indexes. Requesting half as many labels as days,
        // for example 15 for 30 days, thins them out.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(mXValues.length/2);
        // Bar i sits at x = i, so a maximum equal to the label count leaves room after the last
        // bar.
        xAxis.setAxisMaximum(mXValues.length);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(mXValues));


        YAxis left = holder.chart.getAxisLeft();
        // The left axis starts at zero and formats its values with MyYAxisValueFormatter.
        left.setAxisMinValue(0f);
        left.setValueFormatter(new MyYAxisValueFormatter());

        YAxis rightAxis = holder.chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setEnabled(false);

        Legend l = holder.chart.getLegend();
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);
        // The legend is hidden, so only the unit text and axis labels describe the bars.
        l.setEnabled(false);

        // The marker is attached only with real trend data, never to the zero placeholder bars.
        if(powerTrendsVo != null){
            // 自定义MarkView
            mv = new MyMarkerView(context, R.layout.one_marker_view);
            holder.chart.setMarkerView(mv);
            mv.setBasicInfo2( I18nUtil.getString(R.string.I18N_COMMON_DATE)+
                            I18nUtil.getString(R.string.I18N_COMMON_COLON),
                    I18nUtil.getString(R.string.I18N_COMMON_ACTUAL_ENERGY_YIELD),
                    I18nUtil.getString(R.string.I18N_COMMON_KWH));
            if(SungrowConstants.NOW_TIME.nowDate != null
                    &&SungrowConstants.NOW_TIME.nowDate.getChoiceYear()!=SungrowConstants.NOW_TIME.nowYear){
                year = String.valueOf(SungrowConstants.NOW_TIME.nowDate.getChoiceYear());
            }else{
                year = DateUtil.getYear();
            }
            // Parsing then re-stringing drops any leading zero, so "03" becomes "3". The marker
            // receives "<year>-3".
            month = String.valueOf(StringUtils.parseInt(DateUtil.getMonth()));
            month = year + "-" + month;
            mv.getDate(month);
            // Copies the bars ChartFactory placed on the chart into the CombinedData. This
            // requires setData to have supplied a non-null data whenever trend data exists.
            data.setData(holder.chart.getBarData());
            // No line map is passed, only the bar map, because this chart draws bars alone.
            mv.setFiltData(null, barDataList, data,Arrays.asList(mXValues));
        }



        return convertView;
    }

    /**
     * Caches the unit text, chart and arrow so recycled rows skip repeated lookups.
     */
    private class ViewHolder{

        private TextView power_trends_chart_unit;
        private BarChart chart;
        private ImageView powertrends_arrow;

    }

}
