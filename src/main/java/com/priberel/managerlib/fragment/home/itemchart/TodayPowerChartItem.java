/*
 * Builds one home-screen list row that holds a combined bar and line chart of a day's energy, with
 * axis titles, a detail marker and two tap targets. The x-axis labels come in through the
 * constructor and stay fixed, while setData supplies the chart data, the source of the units and
 * two maps that are passed on to the marker. getView reads these fields on each call, so setData
 * should run before the list asks for the view. On each bind the chart is cleared, fully
 * reconfigured, given the current data and animated. The arrow opens the power-trends screen, and
 * the info icon reports taps to an optional IconListener.
 */
package com.priberel.managerlib.fragment.home.itemchart;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.priberel.isolarui.widget.FontIconView;
import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.HistoryElecBean;
import com.priberel.managerlib.utils.IntentUtils;
import com.priberel.managerlib.widget.MyMarkerView;
import com.elmelin.util.i18n.I18nUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TodayPowerChartItem extends ChartItem {

    private Map<String, String> chartNeedFilt_bar_Map;
    private Map<String, String> chartNeedFilt_Line_Map;

    /**
     * Shared by all instances and starts negative, so the first getItemType call caches the value
     * from ChartItem.getType for every later call.
     */
    private static int TYPE = -999;

    private CombinedData data;

    private HistoryElecBean dayElecBean;

    private HashMap<Integer, View> lmap = new HashMap<>();
    private MyMarkerView mv;
    private String actual_unit;
    private String plan_unit;
    /**
     * Must not be null, because getView reads its length for the x-axis range and wraps it in a
     * list for the marker.
     */
    private String[] xLables;

    public TodayPowerChartItem(String[] xLables) {
        this.xLables = xLables;
    }

    /**
     * Only stores references, so the chart changes only when getView next runs. The two maps are
     * not read here; they are handed to the marker on the next bind, with the line map first and
     * the bar map second.
     */
    public void setData(CombinedData data, HistoryElecBean dayElecBean, Map<String, String> newMap_bar, Map<String, String> newMap_line) {
        this.data = data;
        this.dayElecBean = dayElecBean;
        this.chartNeedFilt_bar_Map = newMap_bar;
        this.chartNeedFilt_Line_Map = newMap_line;
    }

    @Override
    public int getItemType() {

        if (TYPE < 0) {
            TYPE = ChartItem.getType();
        }
        return TYPE;
    }

    @Override
    public View getView(int position, View convertView, final Context context) {

        ViewHolder holder = null;

        // A recycled row already carries its ViewHolder as the tag; otherwise the layout is
        // inflated and the child views are looked up once.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();

        } else {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).
                    inflate(R.layout.activity_homefragment_item_todaypower, null);
            holder.chart = (CombinedChart) convertView.findViewById(R.id.chart);
            holder.tv_legend_bar = (TextView) convertView.findViewById(R.id.legend_bar);
            holder.tv_unit1 = (TextView) convertView.findViewById(R.id.tv_unit_1);
            holder.tv_unit2 = (TextView) convertView.findViewById(R.id.tv_unit_2);

            // Done only at inflation, because a recycled row keeps the colour it was given.
            holder.tv_legend_bar.setBackgroundColor(0xff3399fe);

            holder.ll_todaypower = (LinearLayout) convertView.findViewById(R.id.ll_todaypower);

            holder.todaytrends_arrow = (ImageView) convertView.findViewById(R.id.todaytrends_arrow);

            holder.fontIconView = (FontIconView) convertView.findViewById(R.id.icon_info);
            convertView.setTag(holder);
        }

        // When no bean is given, both units fall back to the kWh string. These fields are
        // overwritten on each bind and feed both the marker and the two axis titles below.
        if (dayElecBean != null) {
            actual_unit = dayElecBean.getActual_energy_unit();
            plan_unit = dayElecBean.getPlan_energy_unit();
        } else {
            actual_unit = I18nUtil.getString(R.string.I18N_COMMON_KWH);
            plan_unit = I18nUtil.getString(R.string.I18N_COMMON_KWH);
        }

        // Set on every bind so that a recycled row's arrow uses the context passed to this call.
        holder.todaytrends_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.toPowerTrendsActivity2(context);
            }
        });

        holder.fontIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at tap time, so one set after binding still takes effect;
                // with none set, the tap does nothing.
                if (iconListener != null) {
                    iconListener.showChartTip();
                }
            }
        });

        // Drops the previous data from a recycled chart before it is reconfigured and given the
        // new data at the end of this method.
        holder.chart.clear();

        holder.chart.getDescription().setEnabled(false);
        holder.chart.setBackgroundColor(Color.parseColor("#00000000"));
        holder.chart.setDrawGridBackground(false);
        holder.chart.setDrawBarShadow(false);
        // Lines are drawn first and bars after, so bars appear on top of the line where they
        // overlap.
        holder.chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.SCATTER
        });

        if (holder.chart.getBarData() != null) {
            holder.chart.getBarData().setHighlightEnabled(true);
        }
        if (holder.chart.getLineData() != null) {
            holder.chart.getLineData().setHighlightEnabled(true);
        }

        YAxis rightAxis = holder.chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinValue(0f); // this replaces setStartAtZero(true)
        rightAxis.setTextColor(Color.parseColor("#696969"));


        YAxis leftAxis = holder.chart.getAxisLeft();
        leftAxis.setAxisMinValue(0f); // this replaces setStartAtZero(true)
        leftAxis.setTextColor(Color.parseColor("#696969"));

        XAxis xAxis = holder.chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xLables));
        xAxis.setDrawGridLines(false);
        // The range runs from half a slot before index 0 up to the label count. With 24 labels the
        // axis spans -0.5 to 24, which leaves half a slot of space before the first index and a
        // full slot after the last index, 23.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setAxisMaximum(xLables.length);
        xAxis.setGridColor(Color.parseColor("#f1f1f1"));
        xAxis.setTextColor(Color.parseColor("#696969"));

        // A new marker is built on every bind so it carries this call's units, maps and data, and
        // it gets the same labels as the axis, as a list.
        mv = new MyMarkerView(context, R.layout.custom_marker_view);
        mv.setBasicInfo(I18nUtil.getString(R.string.I18N_COMMON_TIME) + I18nUtil.getString(R.string.I18N_COMMON_COLON), I18nUtil.getString(R.string.I18N_COMMON_YIELD),
                actual_unit, I18nUtil.getString(R.string.I18N_COMMON_NORMAL_POWER), plan_unit);
        mv.setFiltData(chartNeedFilt_Line_Map, chartNeedFilt_bar_Map, data, Arrays.asList(xLables));
        holder.chart.setMarker(mv);


        // With only %s placeholders the locale does not change the output; each title reads as the
        // label followed by its unit in parentheses.
        holder.tv_unit1.setText(String.format(Locale.CHINA, "%s(%s)", I18nUtil.getString(R.string.I18N_COMMON_YIELD), actual_unit));
        holder.tv_unit2.setText(String.format(Locale.CHINA, "%s(%s)", I18nUtil.getString(R.string.I18N_COMMON_NORMAL_POWER), plan_unit));

        holder.chart.getLegend().setEnabled(false);
        holder.chart.setScaleEnabled(false);
        holder.chart.setPinchZoom(false);


        // set data

        holder.chart.setData(data);
        holder.chart.invalidate();
        // Both axes animate over 1000 ms on every bind, including when a recycled row is bound
        // again.
        holder.chart.animateXY(1000, 1000);


        return convertView;
    }

    /**
     * Caches the row's views so recycled rows skip findViewById; the chart inside is reused across
     * bindings, which is why getView clears it first.
     */
    private class ViewHolder {

        private FontIconView fontIconView;

        private TextView tv_legend_bar;
        private TextView tv_unit1;
        private TextView tv_unit2;

        private ImageView todaytrends_arrow;

        private CombinedChart chart;

        private LinearLayout ll_todaypower;
    }

    /**
     * Optional, and stays null until setIconListener is called.
     */
    private IconListener iconListener;

    public void setIconListener(IconListener iconListener) {
        this.iconListener = iconListener;
    }

    public interface IconListener {
        void showChartTip();
    }
}
