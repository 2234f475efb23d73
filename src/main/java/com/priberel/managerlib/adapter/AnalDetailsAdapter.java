/*
 * Binds each discrete-data record to a row that shows the station name of its first device, its
 * discrete percentage, and a donut chart of how its devices spread over five deviation bands.
 * getRealView reuses the row's holder, fills the text and calls setPieChartData. That method
 * restyles the chart and sorts each device's p805_percent into a band through getPositionByAvg. It
 * then builds one slice per occupied band, coloured by getColorByPosition. The context field,
 * captured on every bind, is what the chart code and DivergenceFormatter use to read strings and
 * colours.
 */
package com.priberel.managerlib.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.po.DiscreteDataPo;
import com.priberel.managerlib.bean.po.DiscreteDevicePo;
import com.obsato.plug.adapter.ListBaseAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AnalDetailsAdapter extends ListBaseAdapter<DiscreteDataPo> {


    /**
     * Row holder stored as the view tag, so a recycled row skips the layout lookups.
     */
    class Item {
        TextView tvPsName;
        TextView tvPercent;
        PieChart pieChart;
    }

    private Context context;

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        // Refreshed on each bind; setPieChartData, getColorByPosition and DivergenceFormatter read
        // strings and colours through it.
        context = parent.getContext();
        Item item = null;
        // A recycled view that has no tag is treated like a new one and inflated again.
        if (convertView != null && convertView.getTag() != null) {
            item = (Item) convertView.getTag();
        } else {
            item = new Item();
            convertView = getLayoutInflater(parent.getContext())
                    .inflate(R.layout.item_analyze_details, parent, false);
            item.tvPsName = (TextView) convertView.findViewById(R.id.tvPsName);
            item.tvPercent = (TextView) convertView.findViewById(R.id.tvPercent);
            item.pieChart = (PieChart) convertView.findViewById(R.id.pieChart);
            convertView.setTag(item);
        }

        DiscreteDataPo po = mDatas.get(position);

        if (po != null) {
            // Needs a non-empty device list and discrete; the name comes from the first device.
            if (po.getDevices() != null && !po.getDevices().isEmpty() && po.getDiscrete() != null) {
                item.pieChart.setVisibility(View.VISIBLE);
                item.tvPsName.setText(po.getDevices().get(0).getPs_name());
                // Shows the raw discrete value followed by the localised sign string.
                item.tvPercent.setText(po.getDiscrete() + context.getString(R.string.I18N_COMMON_SIGN));
                setPieChartData(item.pieChart, po);
            } else {
                // The chart is hidden rather than cleared, so a recycled row does not show a
                // previous record's chart.
                item.pieChart.setVisibility(View.GONE);
                item.tvPsName.setText("--");
                item.tvPercent.setText("--");
            }
        }
        return convertView;
    }


    /**
     * ==================================图表=======================================
     */
    @SuppressLint("StringFormatMatches")
    private void setPieChartData(PieChart pieChart, DiscreteDataPo po) {
        //设置为百分比
        pieChart.setUsePercentValues(true);
        //底下的那个Description
        pieChart.setDescription("");
        pieChart.setCenterText("");
        //设置偏移量
        pieChart.setExtraOffsets(0.f, 15.f, 0.f, 15.f);
        //是否打开中心洞
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        //设置中心洞半径
        pieChart.setHoleRadius(50f);
        //透明圆的宽度半径
        pieChart.setTransparentCircleRadius(0f);
        //设置中心有没有字
        pieChart.setDrawCenterText(true);
        //设置旋转角度
        pieChart.setRotationAngle(-90);
        // disable rotation of the chart by touch
        pieChart.setRotationEnabled(false);
        // Taps highlight no slice.
        pieChart.setHighlightPerTapEnabled(false);
        // 设置动画
        //动画持续时间
        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        //拿到图例图层
        pieChart.getLegend().setEnabled(false);
        pieChart.setCenterText(po.getDiscrete() + context.getString(R.string.I18N_COMMON_SIGN));
        // The same dark blue, rgb(19, 65, 98), is used below for the value lines and the value
        // text.
        pieChart.setCenterTextColor(Color.rgb(19, 65, 98));
        pieChart.setCenterTextSize(18f);

        ArrayList<String> xVals = new ArrayList<String>();

        ArrayList<Entry> yVals = new ArrayList<Entry>();

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Maps each band index to the number of devices in it. Keys come back in ascending order,
        // so slices run from band 0 to band 4 and empty bands are skipped.
        SparseIntArray avgs = new SparseIntArray();

        int position;
        if (po.getDevices() != null) {
            for (DiscreteDevicePo ddp : po.getDevices()) {
                try {
                    // Values that are not numbers, or missing, are skipped, so they count in no
                    // band.
                    position = getPositionByAvg(Float.valueOf(ddp.getP805_percent()));
                    // Adds one to the band's count, starting from 0 the first time a band is seen.
                    avgs.put(position, avgs.get(position, 0) + 1);
                } catch (NumberFormatException | NullPointerException e) {

                }
            }
        }

        // For example, percents 25, 15, 12 and 0 give counts {0:1, 1:2, 2:1}. That makes three
        // slices of 1, 2 and 1 devices, shown as 25%, 50% and 25% because the chart uses percent
        // values.
        for (int i = 0; i < avgs.size(); i++) {
            colors.add(getColorByPosition(avgs.keyAt(i)));
            // The entry index is the slice's position in this loop, not its band number, which
            // keeps it aligned with xVals.
            yVals.add(new Entry(avgs.valueAt(i), i));
            // Each slice label is the localised total text filled with that band's device count.
            xVals.add(String.format(context.getString(R.string.I18N_COMMON_DIVERGENCE_FRAGMENT_TOTAL), avgs.valueAt(i)));
        }

        // This label is not shown, because the legend is disabled above.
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
        // Values and labels are drawn outside the slices, joined to them by the value lines set
        // above.
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData data = new PieData(xVals, dataSet);
        //内部显示的百分比
        data.setValueFormatter(new DivergenceFormatter());
        data.setValueTextSize(12f);
        // This, like the animateY call above, runs on every bind, so a row replays its 1400 ms
        // animation each time it is rebound.
        pieChart.setData(data);
        // Clears any highlight carried over from a recycled row's earlier data.
        pieChart.highlightValues(null);
        //刷新
        pieChart.invalidate();
    }

    //根据偏差百分比算出所在区间
    private int getPositionByAvg(float avg) {
        // Each band below 0 includes its upper bound: exactly 20 gives 1, 10 gives 2, -10 gives 3,
        // and anything at or below -20 gives 4; e.g. 15 gives 1, 0 gives 2.
        int position = avg > 20 ? 0
                : avg > 10 ? 1
                : avg > -10 ? 2
                : avg > -20 ? 3
                : 4;
        // A parsed NaN fails every comparison and also returns 4.
        return position;
    }

    private int getColorByPosition(int position) {
        // Bands 0 to 4 map to colours 1 to 5; this initial value only matters for any other key.
        int color = context.getResources().getColor(R.color.divergence_fragment_1);
        switch (position) {
            case 0:
                color = context.getResources().getColor(R.color.divergence_fragment_1);
                break;
            case 1:
                color = context.getResources().getColor(R.color.divergence_fragment_2);
                break;
            case 2:
                color = context.getResources().getColor(R.color.divergence_fragment_3);
                break;
            case 3:
                color = context.getResources().getColor(R.color.divergence_fragment_4);
                break;
            case 4:
                color = context.getResources().getColor(R.color.divergence_fragment_5);
                break;
        }
        return color;
    }

    /**
     * Formats the percent values that the chart produces as whole numbers followed by the
     * localised sign string.
     */
    private class DivergenceFormatter extends PercentFormatter {

        public DivergenceFormatter() {
            // The pattern rounds to whole numbers and groups thousands, so 33.3 gives 33.
            this.mFormat = new DecimalFormat("###,###,##0");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // Reads the sign through the adapter's context field, so it relies on a bind having
            // set that field first.
            return mFormat.format(value) + context.getString(R.string.I18N_COMMON_SIGN);
        }
    }
}
