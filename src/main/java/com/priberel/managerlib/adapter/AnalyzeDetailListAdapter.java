/*
 * Shows the same kind of rows as AnalDetailsAdapter: the station name of the first device, the
 * discrete percentage, and a donut chart of devices per deviation band. Rows come from a raw list
 * set through setItems. getView styles a chart through initChart once per newly inflated row view.
 * On every bind it calls setChartData, which counts each device's p805_percent by band with
 * getPositionByAvg and makes one slice per occupied band, coloured by getColorByPosition. Percent
 * signs here are a literal %, and slice labels also carry the inverter text.
 */
package com.priberel.managerlib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.po.DiscreteDataPo;
import com.priberel.managerlib.bean.po.DiscreteDevicePo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AnalyzeDetailListAdapter extends BaseAdapter {
    /**
     * Untyped list; getView casts each element to DiscreteDataPo, so the list must hold only
     * those.
     */
    private List items;
    /**
     * Set only when a row view is first inflated; setChartData and getColorByPosition read it.
     */
    private Context mContext;

    /**
     * Only swaps the reference; the list view redraws once the caller calls notifyDataSetChanged.
     */
    public void setItems(List items) {
        this.items = items;
    }

    class ViewHolder {
        TextView name;
        TextView data;
        PieChart chart;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Only new views are styled by initChart, so the chart style and its animation are applied
        // once per row view, not on each bind.
        if (convertView == null) {
            //创建view与holder，并将标题和内容绑定到holder中
            mContext = parent.getContext();
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_analyze_detail_list_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_station_name);
            holder.data = (TextView) convertView.findViewById(R.id.tv_station_data);
            holder.chart = (PieChart) convertView.findViewById(R.id.pie_chart);
            initChart(holder.chart);
            convertView.setTag(holder);

        } else {
            //利用之前创建的View
            holder = (ViewHolder) convertView.getTag();
        }

        DiscreteDataPo po = (DiscreteDataPo) items.get(position);
        // An item with a null or empty device list shows an empty name.
        holder.name.setText(po.getDevices() == null || po.getDevices().isEmpty() ? "" : "" + ((DiscreteDevicePo) po.getDevices().get(0)).getPs_name());
        // The percent sign here is the literal %.
        holder.data.setText(po.getDiscrete() + "%");
        // Runs on every bind to replace the recycled chart's data.
        setChartData(holder.chart, po);
        return convertView;
    }

    /**
     * Holds the styling that does not depend on the row's data, which is why getView runs it only
     * once per inflated view.
     */
    private void initChart(PieChart mChart) {
        //设置为百分比
        mChart.setUsePercentValues(true);
        //底下的那个Description
        mChart.setDescription("");
        mChart.setCenterText("");
        //设置偏移量
        mChart.setExtraOffsets(0.f, 15.f, 0.f, 15.f);
        //是否打开中心洞
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);
        //设置中心洞半径
        mChart.setHoleRadius(50f);
        //透明圆的宽度半径
        mChart.setTransparentCircleRadius(0f);
        //设置中心有没有字
        mChart.setDrawCenterText(true);
        //设置旋转角度
        mChart.setRotationAngle(-90);
        // disable rotation of the chart by touch
        mChart.setRotationEnabled(false);
        // Taps highlight no slice.
        mChart.setHighlightPerTapEnabled(false);
        // 设置动画
        //动画持续时间
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        //拿到图例图层
        Legend l = mChart.getLegend();
        //图例的位置
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        //关闭不显示
        l.setEnabled(false);
    }


    private int getColorByPosition(int position) {
        // Bands 0 to 4 map to colours 1 to 5; the initial value only serves any other key.
        int color = mContext.getResources().getColor(R.color.divergence_fragment_1);
        switch (position) {
            case 0:
                color = mContext.getResources().getColor(R.color.divergence_fragment_1);
                break;
            case 1:
                color = mContext.getResources().getColor(R.color.divergence_fragment_2);
                break;
            case 2:
                color = mContext.getResources().getColor(R.color.divergence_fragment_3);
                break;
            case 3:
                color = mContext.getResources().getColor(R.color.divergence_fragment_4);
                break;
            case 4:
                color = mContext.getResources().getColor(R.color.divergence_fragment_5);
                break;
        }
        return color;
    }

    //根据偏差百分比算出所在区间
    private int getPositionByAvg(float avg) {
        // Each band includes its upper bound; anything at or below -20 lands in band 4;
        // e.g. 12 gives 1 and -15 gives 3.
        int position = avg > 20 ? 0
                : (avg > 10 && avg <= 20) ? 1
                : (avg > -10 && avg <= 10) ? 2
                : (avg > -20 && avg <= -10) ? 3
                : 4;
        // A NaN input fails every comparison and returns 4. The extra upper-bound checks change no
        // result, because each earlier test already excluded larger values.
        return position;
    }

    private void setChartData(PieChart mChart, DiscreteDataPo po) {
        // The centre shows the discrete value with a literal % sign.
        mChart.setCenterText(po.getDiscrete() + "%");
        mChart.setCenterTextColor(Color.rgb(19, 65, 98));
        mChart.setCenterTextSize(18f);
        //获取所有数据
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<Integer>();
        // Maps each band index to its device count. Ascending keys order the slices from band 0
        // upward, and empty bands are left out.
        SparseIntArray avgs = new SparseIntArray();

        // A null device list is treated as empty.
        for (DiscreteDevicePo ddp : po.getDevices() == null ? new ArrayList<DiscreteDevicePo>() : po.getDevices()) {
            try {
                // Non-numeric or missing values are dropped from every band.
                int position = getPositionByAvg(Float.valueOf(ddp.getP805_percent()));
                // Counts one more device in that band, starting from 0 when the band is new.
                avgs.put(position, avgs.get(position, 0) + 1);
            } catch (NumberFormatException | NullPointerException e) {

            }
        }

        // For example, percents 12, -15 and -15 give {1:1, 3:2}: two slices of 1 and 2 devices,
        // shown as 33% and 67%.
        for (int i = 0; i < avgs.size(); i++) {
            colors.add(getColorByPosition(avgs.keyAt(i)));
            // The entry index follows the loop, which matches each value to the label added to
            // xVals in the same pass.
            yVals.add(new Entry(avgs.valueAt(i), i));
            // The label is the localised total text with the count, followed by the inverter text.
            xVals.add(String.format(mContext.getString(R.string.I18N_COMMON_DIVERGENCE_FRAGMENT_TOTAL), avgs.valueAt(i)) + mContext.getString(R.string.I18N_COMMON_INVERTER));
        }

        // This label is not shown, because initChart disables the legend.
        PieDataSet dataSet = new PieDataSet(yVals, "Election Results");

        dataSet.setSliceSpace(0);
        dataSet.setSelectionShift(0f);   //点击饼图精离中心点的距离
        //饼图的颜色填充
        dataSet.setColors(colors);

        dataSet.setValueLinePart1OffsetPercentage(100f);
        dataSet.setValueLinePart1Length(0.5f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setValueLineColor(Color.rgb(19, 65, 98));
        dataSet.setValueLineVariableLength(true);
        dataSet.setValueTextColor(Color.rgb(19, 65, 98));
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        // Values and labels sit outside the slices, on the value lines configured above.
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData data = new PieData(xVals, dataSet);
        //内部显示的百分比
        data.setValueFormatter(new DivergenceFormatter());
        data.setValueTextSize(12f);
        mChart.setData(data);
        // Drops any highlight left from the recycled row's earlier data.
        mChart.highlightValues(null);
        //刷新
        mChart.invalidate();
    }

    @Override
    public int getCount() {
        // A null list yields no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Turns the chart's percent values into whole numbers followed by a literal %, so 66.7 gives
     * 67%.
     */
    private class DivergenceFormatter extends PercentFormatter {

        public DivergenceFormatter() {
            // The pattern keeps no decimals and groups thousands.
            this.mFormat = new DecimalFormat("###,###,##0");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format(value) + "%";
        }
    }
}
