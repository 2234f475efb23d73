/*
 * Turns up to three string series of one query into a chart. newInstance copies the labels and
 * series into the fragment arguments, and onCreateView builds a bare CombinedChart in code.
 * onViewCreated reads the arguments back, picks how many series to draw from the battery flag and
 * the query type, and fills either line or bar data. Each drawn point keeps its position in the
 * argument lists, so entry i of a series sits over label i of the x axis.
 */
package com.priberel.libhomeplus.ui.station.details.device;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.priberel.libhomeplus.R;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart above the energy table of a device: the day view (query type 1) draws the powers as
 * lines over the 5-minute slots, the month, year and total views draw the energies as bars. A
 * battery device has three series, other devices one ("--" or empty values are left out).
 */
public class PowerInfoChartFragment extends Fragment {

    /**
     * Series s takes COLORS[s % COLORS.length]; at most three series are drawn, so each one gets
     * its own colour.
     */
    private static final int[] COLORS = {Color.parseColor("#ff7300"), Color.parseColor("#2196f3"), Color.parseColor("#4caf50")};

    /**
     * All four lists are copied with new ArrayList<>(...), so none of them may be null, and later
     * changes to the caller's lists do not reach the chart.
     */
    public static PowerInfoChartFragment newInstance(int queryType, long date, ArrayList<String> xValues, ArrayList<String> yValues1,
                                                     ArrayList<String> yValues2, ArrayList<String> yValues3, boolean isBattery) {
        PowerInfoChartFragment fragment = new PowerInfoChartFragment();
        Bundle args = new Bundle();
        args.putInt("query_type", queryType);
        args.putLong("date", date);
        args.putStringArrayList("x_values", new ArrayList<>(xValues));
        args.putStringArrayList("y_values1", new ArrayList<>(yValues1));
        args.putStringArrayList("y_values2", new ArrayList<>(yValues2));
        args.putStringArrayList("y_values3", new ArrayList<>(yValues3));
        args.putBoolean("is_battery", isBattery);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        CombinedChart chart = new CombinedChart(inflater.getContext());
        chart.setId(R.id.Chart);
        chart.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return chart;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        int queryType = args.getInt("query_type");
        boolean isBattery = args.getBoolean("is_battery");
        List<String> xValues = args.getStringArrayList("x_values");
        // Series count by case: a battery device in any view draws three; a device without a
        // battery draws two in the day view (queryType 1) and one in the other views, where
        // y_values2 and y_values3 are then ignored.
        List<List<String>> series = new ArrayList<>();
        series.add(args.getStringArrayList("y_values1"));
        // Without a battery the day view also has the active power (second column); the other
        // views have only the yield.
        if (isBattery || queryType == 1) {
            series.add(args.getStringArrayList("y_values2"));
        }
        if (isBattery) {
            series.add(args.getStringArrayList("y_values3"));
        }

        CombinedChart chart = (CombinedChart) view;
        chart.getDescription().setEnabled(false);
        chart.setNoDataText(ResourceUtils.getString(R.string.I18N_COMMON_NO_DATA));
        chart.getAxisRight().setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        // IndexAxisValueFormatter labels x position i with xValues[i]. Because entries keep their
        // index i, a skipped slot leaves a gap instead of shifting the later points left.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xValues));

        CombinedData data = new CombinedData();
        if (queryType == 1) {
            LineData lineData = new LineData();
            for (int s = 0; s < series.size(); s++) {
                List<Entry> entries = new ArrayList<>();
                List<String> values = series.get(s);
                // A list missing from the arguments gives an empty series rather than a crash.
                // Values that fail isNumber are skipped, so ["1.2", "--", "3"] yields entries at x
                // 0 and x 2.
                for (int i = 0; values != null && i < values.size(); i++) {
                    if (isNumber(values.get(i))) {
                        entries.add(new Entry(i, StringUtils.toFloat(values.get(i), 0f)));
                    }
                }
                LineDataSet set = new LineDataSet(entries, "");
                set.setColor(COLORS[s % COLORS.length]);
                set.setDrawCircles(false);
                set.setDrawValues(false);
                lineData.addDataSet(set);
            }
            data.setData(lineData);
        } else {
            // The bar sets are not grouped, so the bars of two or three series share each x
            // position.
            BarData barData = new BarData();
            for (int s = 0; s < series.size(); s++) {
                List<BarEntry> entries = new ArrayList<>();
                List<String> values = series.get(s);
                for (int i = 0; values != null && i < values.size(); i++) {
                    if (isNumber(values.get(i))) {
                        entries.add(new BarEntry(i, StringUtils.toFloat(values.get(i), 0f)));
                    }
                }
                BarDataSet set = new BarDataSet(entries, "");
                set.setColor(COLORS[s % COLORS.length]);
                set.setDrawValues(false);
                barData.addDataSet(set);
            }
            data.setData(barData);
        }
        // invalidate makes the chart redraw with the data just set.
        chart.setData(data);
        chart.invalidate();
    }

    /**
     * Accepts a value only when Double.parseDouble takes it after its commas are removed:
     * "1,250.5" passes, while null, "" and "--" do not. The float that is drawn comes from
     * StringUtils.toFloat on the unmodified string, with 0 as its default.
     */
    private static boolean isNumber(String value) {
        if (value == null || value.isEmpty()) {
            return false;
        }
        try {
            Double.parseDouble(value.replace(",", ""));
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
