/*
 * Binds one discrete-data item to a list row with a station name, a deviation value and a donut
 * chart that counts how many devices fall into each of five deviation bands. The constructor
 * caches the three views. setData checks the input and fills the text. setupPieChart styles the
 * chart, sorts each device into a band with classifyPercent, colors each band with getSliceColor
 * and formats slice values with CountFormatter. The chart is rebuilt from scratch on every bind,
 * so nothing carries over between items except the chart view itself.
 */
package com.priberel.managerlib.viewholder;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.po.DiscreteDataPo;
import com.priberel.managerlib.bean.po.DiscreteDevicePo;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AnalDetailsViewholder extends BaseViewHolder<DiscreteDataPo>{


    private TextView nameText;
    private TextView valueText;
    private PieChart chart;


    @Override
    public void setData(DiscreteDataPo data) {
        super.setData(data);
        if (data!=null){
            // The name comes from the first device, so a null or empty list or a null discrete
            // value shows "--" and hides the chart.
            if (data.getDevices()!=null&&!data.getDevices().isEmpty()&&data.getDiscrete()!=null){
                chart.setVisibility(View.VISIBLE);
                nameText.setText(data.getDevices().get(0).getPs_name());
                // The value text goes through ResourceUtils.formatValue, while the chart centre
                // shows the raw discrete value; both append the I18N_COMMON_SIGN string.
                valueText.setText(ResourceUtils.formatValue(data.getDiscrete())+ResourceUtils.getString(R.string.I18N_COMMON_SIGN));
                setupPieChart(chart, data);
            }else {
                // GONE lets the row collapse to the two text views when there is nothing to plot.
                chart.setVisibility(View.GONE);
                nameText.setText("--");
                valueText.setText("--");

            }

        }
    }


    /**
     * 分类偏差率
     */
    private int classifyPercent(float f){
        // Bands run from highest to lowest with inclusive upper bounds: 25 gives 0, 20 gives 1, 10
        // gives 2, -10 gives 3, and -20, anything lower or NaN gives 4, because every comparison
        // fails.
        if (f>20){
            return 0;
        }else if (f>10 && f<=20){
            return 1;
        }else if (f>-10 && f<=10){
            return 2;
        }else if (f>-20 && f<=-10){
            return 3;
        }else
            return 4;
    }

    /**
     * Band index 0 to 4 maps in order to divergence_fragment_1 to _5; any other index keeps the
     * initial value, the first color.
     */
    private int getSliceColor(int i){
            int result_color = getContext().getResources().getColor(R.color.divergence_fragment_1);
            switch (i){
                case 0:
                    result_color = getContext().getResources().getColor(R.color.divergence_fragment_1);
                    break;
                case 1:
                    result_color= getContext().getResources().getColor(R.color.divergence_fragment_2);
                    break;
                case 2:
                    result_color = getContext().getResources().getColor(R.color.divergence_fragment_3);
                    break;
                case 3:
                    result_color = getContext().getResources().getColor(R.color.divergence_fragment_4);
                    break;
                case 4:
                    result_color = getContext().getResources().getColor(R.color.divergence_fragment_5);
                    break;

            }
        return result_color;
    }

    /**
     * Reuses PercentFormatter's mFormat field with a whole-number, comma-grouped pattern, and
     * appends the I18N_COMMON_SIGN string to each slice value.
     */
    private class CountFormatter extends PercentFormatter
    {

        public CountFormatter() {
            mFormat = new DecimalFormat("###,###,##0");
        }

        @Override
        public String getFormattedValue(float value) {
            // Because the chart runs in percent mode, value is the slice's share of the total, and
            // DecimalFormat rounds half-even, so 66.67 becomes "67".
            return mFormat.format(value)+ResourceUtils.getString(R.string.I18N_COMMON_SIGN);
        }
    }

    @SuppressLint("StringFormatMatches")
    private void setupPieChart(PieChart pieChart, DiscreteDataPo data){
        // Percent mode hands each slice's share (0 to 100) to the formatter instead of its raw
        // count; the count itself goes into the slice label built below.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setCenterText("");
        pieChart.setExtraOffsets(0, 15, 0, 15);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setHoleRadius(50);
        pieChart.setTransparentCircleRadius(0);
        pieChart.setDrawCenterText(true);
        // -90 degrees starts the first slice at the top. With rotation and tap highlighting off,
        // the layout stays fixed.
        pieChart.setRotationAngle(-90);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.animateY(1400, Easing.EaseInOutQuad);
        pieChart.getLegend().setEnabled(false);
        // Replaces the empty centre text set above with the raw discrete value plus the sign
        // string.
        pieChart.setCenterText(data.getDiscrete()+ResourceUtils.getString(R.string.I18N_COMMON_SIGN));
        pieChart.setCenterTextColor(Color.rgb(19, 65, 98));
        pieChart.setCenterTextSize(18);
        ArrayList pieDataSetlabels = new ArrayList();
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList colors = new ArrayList();
        // Key is the band index from classifyPercent and value is how many devices fall in that
        // band; get(position, 0) starts an unseen band at zero.
        SparseIntArray sparseIntArray=new SparseIntArray();
        if (data.getDevices()!=null){
            for (DiscreteDevicePo po:data.getDevices()){
                try {
                    // Float.valueOf throws NumberFormatException on unparsable text and
                    // NullPointerException on null; either way that device is skipped, so the
                    // slices can sum to fewer than the list size.
                    int position=classifyPercent(Float.valueOf(po.getP805_percent()));
                    sparseIntArray.put(position,sparseIntArray.get(position,0)+1);
                }catch (NumberFormatException | NullPointerException exception){

                }
            }
        }
        // SparseIntArray keeps its keys sorted ascending, so slices run from band 0 to band 4 and
        // empty bands get no slice. For example, percents "25", "15" and "12" give {0:1, 1:2}: two
        // slices labelled with counts 1 and 2 and drawn as 33 and 67.
        for (int j=0;j<sparseIntArray.size();j++){
            int index=sparseIntArray.keyAt(j);
            colors.add(getSliceColor(index));
            String label= ResourceUtils.formatString(R.string.I18N_COMMON_DIVERGENCE_FRAGMENT_TOTAL, String.valueOf(sparseIntArray.valueAt(j)));
            entries.add(new PieEntry(sparseIntArray.valueAt(j),label));
            pieDataSetlabels.add(label);
        }


        // This string is only the data set's legend label, and the legend is disabled above.
        PieDataSet dataSet = new PieDataSet(entries, "Election Results");
        dataSet.setSliceSpace(0);
        dataSet.setSelectionShift(0);
        dataSet.setColors(colors);

        // Values and labels are drawn outside the slices on connector lines, and the line length
        // is allowed to vary.
        dataSet.setValueLinePart1OffsetPercentage(100);
        dataSet.setValueLinePart1Length(0.5f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setValueLineColor(Color.rgb(19, 65, 98));
        dataSet.setValueLineVariableLength(true);
        dataSet.setValueTextColor(Color.rgb(19, 65, 98));

        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData pieData = new PieData(dataSet);
        pieData.setValueFormatter(new CountFormatter());
        pieData.setValueTextSize(12);

        pieChart.setData(pieData);
        // Clearing highlights drops any selection left from an earlier bind of this recycled
        // holder; invalidate then redraws with the new data.
        pieChart.highlightValues(null);
        pieChart.invalidate();

    }


    /**
     * Inflates item_analyze_details and caches the three views once; setData relies on them being
     * non-null.
     */
    public AnalDetailsViewholder(ViewGroup parent) {
        super(parent, R.layout.item_analyze_details);
        nameText = $(R.id.tvPsName);
        valueText = $(R.id.tvPercent);
        chart = $(R.id.pieChart);
    }
}
