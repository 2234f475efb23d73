/*
 * Shows one day of charge and discharge power as two line curves plus a list of time and value
 * rows, with a date picker and previous/next buttons for moving between days. showRecords is the
 * entry point for data: it stores both record lists, sets currentIndex, and then redraws the
 * chart, the date label and the list from the same index. When the view is created while no
 * records are held, the fragment asks its DataLoadListener for data; otherwise it redraws the
 * stored day. Each record's data strings are read as integers spaced 12 minutes apart from
 * midnight, capped at 120 samples (120 × 12 = 1440 minutes, one full day). onCreateView must bind
 * the views before showRecords or onClick can run.
 */
package com.elmelin.libes.ui.history.generate;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.base.BaseFragment;
import com.elmelin.libbase.bean.RecordBean;
import com.elmelin.libbase.utils.NumberUtils;
import com.elmelin.libbase.utils.DateUtil;
import com.elmelin.libbase.utils.TimePickerViewUtil;
import com.elmelin.libes.R;
import com.elmelin.libes.adapter.history.generate.PowerCurveListAdapter;
import com.elmelin.libsd.bean.PowerCurveBean;
import com.elmelin.libes.widget.XYMarkerView;
import com.elmelin.util.resource.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PowerCurveFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private TextView dateText;
    private LineChart chart;
    private View lastButton;
    private View nextButton;
    /**
     * Position of the shown day; the same index picks from both chargeRecords and
     * dischargeRecords, so the two lists are paired day by day.
     */
    private int currentIndex = 0;
    private RecyclerView recyclerView;
    private PowerCurveListAdapter powerCurveListAdapter;
    private Application application;
    private OptionsPickerView optionsPicker;
    /**
     * Null until showRecords receives two non-empty lists, and reset to null when either list is
     * null or empty; while null, the picker and both navigation buttons do nothing.
     */
    private ArrayList<RecordBean> chargeRecords;
    private ArrayList<RecordBean> dischargeRecords;
    private View timeLayout;
    private DataLoadListener dataLoadListener;

    private TextView powerValueText;
    private TextView dischargingText;

    /**
     * Only onViewCreated reads this listener, so it has to be set before the view is created for
     * the first load request to be made.
     */
    public void setDataLoadListener(DataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG=PowerCurveFragment.class.getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run first because initData, initAction and initChart all read the view
        // fields it assigns; in any other order they would be null.
        rootView = inflater.inflate(R.layout.libes_fragment_power_curve, container, false);
        initView();
        initData();
        initAction();
        initChart();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Data is requested only while no records are held, so a view recreated after records were
        // set redraws them instead of asking again.
        if (chargeRecords == null && dischargeRecords == null) {
            if (dataLoadListener != null) {
                dataLoadListener.onDataLoad();
            }
        } else {
            showRecords(chargeRecords, dischargeRecords, currentIndex);
        }
    }

    /**画曲线**/
    public void drawCurves(RecordBean chargingRecord, RecordBean dischargingRecord) {
        // Each record becomes its own data set with x equal to the sample index, so both curves
        // share the range 0 to 119 and the x-axis formatter turns that index into a clock time.
        ArrayList<Entry> yVals1 = getYvalsByRecordBean(chargingRecord);
        LineDataSet set1 = new LineDataSet(yVals1, "DataSet 1");
        set1.setCubicIntensity(0.2f) ;
        set1.setDrawCircles(false);
        set1.setHighLightColor(getResources().getColor(R.color.home_power_curve_fill_color));
        set1.setColor(getResources().getColor(R.color.home_power_curve_fill_color));
        set1.setLineWidth(1.8f);
        set1.setDrawHorizontalHighlightIndicator(false);

        LineData data = new LineData();
        data.addDataSet(set1);
        // 添加放电数据
        ArrayList<Entry> yVals2 = getYvalsByRecordBean(dischargingRecord);
        // Both sets carry the same label, which never shows because the legend is disabled in
        // initChart.
        LineDataSet set2 = new LineDataSet(yVals2, "DataSet 1");
        set2.setCubicIntensity(0.2f);
        set2.setDrawCircles(false);
        set2.setHighLightColor(getResources().getColor(R.color.brand_color));
        set2.setColor(getResources().getColor(R.color.brand_color));
        set2.setLineWidth(1.8f);
        set2.setDrawHorizontalHighlightIndicator(false);
        data.addDataSet(set2);


        data.setValueTextSize(9f);
        data.setDrawValues(false);

        // The marker is given the chart and both entry lists, so touch highlights are built from
        // the same entries that are drawn.
        XYMarkerView mv = new XYMarkerView(getActivity(), chart, yVals1, yVals2);
        chart.setMarker(mv);
        chart.setData(data);
        // Animates only along x, over 500 ms; 0 for y means no vertical animation.
        chart.animateXY(500, 0);
        chart.invalidate();
    }

    private void initChart() {
        Description description = new Description();
        description.setText("");
        chart.setDescription(description);
        chart.setTouchEnabled(true);
        chart.setClickable(true);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        // The localized no-data text appears until setData is first called.
        chart.setNoDataText(ResourceUtils.getString(R.string.I18N_COMMON_NO_DATA));
        chart.setNoDataTextColor(getResources().getColor(R.color.text_dark));
        //X轴
        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(getResources().getColor(R.color.line_dark));
        xAxis.setTextColor(getResources().getColor(R.color.text_dark));
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE),0,0);
                // The value is cast to int before multiplying, so a fractional position is
                // truncated: 2.7 becomes 2, that is 24 minutes, shown as "00:24"; value 60 gives
                // 720 minutes, "12:00". The date is today's, but only HH:mm is printed.
                calendar.add(Calendar.MINUTE,(int)value*12);
                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                return format.format(calendar.getTime());
            }
        });
        // Forces exactly 5 evenly spaced labels; over 0 to 119 they fall at 0, 29.75, 59.5, 89.25
        // and 119, which truncate to 00:00, 05:48, 11:48, 17:48 and 23:48.
        xAxis.setLabelCount(5, true);

        //Y轴
        YAxis leftAxis = chart.getAxisLeft();
        // Up to 6 left-axis labels, not forced to even spacing; the axis starts at 0 so the power
        // curves are never cut off from below.
        leftAxis.setLabelCount(6, false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(getResources().getColor(R.color.line_dark));
        leftAxis.setAxisLineColor(getResources().getColor(R.color.text_dark));
        leftAxis.setTextColor(getResources().getColor(R.color.text_dark));
        leftAxis.setAxisMinValue(0f);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        Legend mLegend = chart.getLegend();
        mLegend.setEnabled(false);
    }

    private ArrayList<Entry> getYvalsByRecordBean(RecordBean recordBean) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(recordBean.getTime().getTime());
        // Keeps the record's date and moves it to 00:00; seconds and milliseconds are left as they
        // were, but only HH:mm is formatted.
        calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE),0,0);
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        ArrayList<Entry> values = new ArrayList<>();
        int size = recordBean.getDatas().size();
        // 120 samples at 12-minute steps cover 24 hours; any extra samples are dropped.
        if (size > 120) {
            size = 120;
        } else {
            size = recordBean.getDatas().size();
        }
        int yvalue = 0;
        for (int i = 0; i < size; i++) {
            try {
                // A non-numeric sample is plotted as 0 instead of aborting the whole curve.
                yvalue = Integer.parseInt(recordBean.getDatas().get(i));
            } catch (NumberFormatException e) {
                yvalue = 0;
            }
            Entry entry = new Entry(i, yvalue);
            // Each entry carries a text made of its clock time and value, so the time of a point
            // travels with the entry.
            entry.setData(format.format(calendar.getTime())+"\n"+"P: "+ yvalue + "\r"+ " %");
            values.add(entry);
            calendar.add(Calendar.MINUTE,12);//每个数据之间间隔12分钟
        }
        return values;
    }

    private void initAction() {
        dateText.setOnClickListener(this);
        lastButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    private void initData() {
        // Column headers for the list; both units are kW.
        powerValueText.setText(ResourceUtils.getString(R.string.I18N_COMMON_CHARGING)+" (kW)");

        dischargingText.setText(ResourceUtils.getString(R.string.I18N_COMMON_DISCHARGING)+" (kW)");

        powerCurveListAdapter = new PowerCurveListAdapter(getActivity());
        application = BaseApp.getApplication();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(powerCurveListAdapter);


        // Shows today's date until showRecords replaces it with the picker text of the selected
        // record.
        dateText.setText(DateUtil.format(new Date(), "yyyy-MM-dd"));
    }

    private void initView() {

        dateText = rootView.findViewById(R.id.tv_select_date);
        chart = rootView.findViewById(R.id.chart_trend);
        recyclerView = rootView.findViewById(R.id.rv_generate);
        timeLayout = rootView.findViewById(R.id.ll_time_view);
        lastButton = rootView.findViewById(R.id.iv_last);
        nextButton = rootView.findViewById(R.id.iv_next);

        powerValueText = rootView.findViewById(R.id.tv_power_value);
        dischargingText = rootView.findViewById(R.id.tv_utilization);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == dateText.getId()) {
            // The picker is built once and reused; choosing an option redraws the day at that
            // option's index.
            if (optionsPicker == null) {
                optionsPicker = TimePickerViewUtil.init(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        showRecords(chargeRecords, dischargeRecords, options1);
                    }
                });
            }
            if (chargeRecords == null || dischargeRecords == null) {
            } else {
                // The options are the charge records themselves, and the current day is
                // preselected so the picker opens on what is shown.
                optionsPicker.setPicker(chargeRecords);
                optionsPicker.setSelectOptions(currentIndex);
                optionsPicker.show();
            }
        } else if (v.getId() == lastButton.getId()) {
            if (chargeRecords == null || dischargeRecords == null) {
            } else {
                // Steps back one day and redraws through showRecords, which also updates the
                // button visibility.
                currentIndex = (currentIndex - 1) % chargeRecords.size();
                showRecords(chargeRecords, dischargeRecords, currentIndex);
            }
        } else if (v.getId() == nextButton.getId()) {
            if (chargeRecords == null || dischargeRecords == null) {
            } else {
                // Steps forward with modulo wrap: with 3 records, index 2 becomes 0, although
                // checkVisiable hides this button on the last day.
                currentIndex = (currentIndex + 1) % chargeRecords.size();
                showRecords(chargeRecords, dischargeRecords, currentIndex);
            }
        }
    }

    /**
     * Given two non-empty lists, index must be valid in both. The lists are cast to ArrayList, so
     * passing any other List type throws ClassCastException.
     */
    public void showRecords(List<RecordBean> chargeRecords, List<RecordBean> dischargeRecords, int index) {
        if (chargeRecords == null || chargeRecords.size() <= 0
                || dischargeRecords == null || dischargeRecords.size() <= 0) {
            // Clearing both lists here makes later clicks no-ops, and onViewCreated will request
            // data again.
            this.chargeRecords = null;
            this.dischargeRecords = null;
            powerCurveListAdapter.setItems(null);
        } else {
            currentIndex = index;
            this.chargeRecords = (ArrayList<RecordBean>) chargeRecords;
            this.dischargeRecords = (ArrayList<RecordBean>) dischargeRecords;
            drawCurves(this.chargeRecords.get(index), this.dischargeRecords.get(currentIndex));
            dateText.setText(this.chargeRecords.get(currentIndex).getPickerViewText());
            powerCurveListAdapter.setItems(buildCurveBeans(this.chargeRecords.get(currentIndex), this.dischargeRecords.get(currentIndex)));
        }
        // Runs in both branches so the list is redrawn whether it was filled or emptied.
        powerCurveListAdapter.notifyDataSetChanged();
        checkVisiable();
    }

    /**
     * Builds one row per charge sample, capped at 120, stepping 12 minutes from the record's
     * midnight; the discharge record is read at the same positions, so it needs at least as many
     * samples.
     */
    private ArrayList<PowerCurveBean> buildCurveBeans(RecordBean chargeBean, RecordBean dischargeBean) {
        ArrayList<PowerCurveBean> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(chargeBean.getTime().getTime());
        // Only hour and minute are cleared, which is enough because rows print HH:mm.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        int size = chargeBean.getDatas().size();
        if (size > 120) {
            size = 120;
        } else {
            size = chargeBean.getDatas().size();
        }
        for (int i = 0; i < size; i++) {
            PowerCurveBean powerCurveBean = new PowerCurveBean();
            powerCurveBean.setDate(format.format(calendar.getTime()));
            float chargeValue = 0.00f;
            float dischargeValue = 0.00f;
            try {
                // Each raw integer is multiplied by the app's power rating and passed to
                // NumberUtils.round with 100f; if a parse fails, the remaining assignments are
                // skipped, so any value not yet set stays 0.0.
                dischargeValue = NumberUtils.round(Integer.parseInt(chargeBean.getDatas().get(i)) * BaseApp.getInstance().getPowerRating() ,100f) ;
                chargeValue = NumberUtils.round(Integer.parseInt(dischargeBean.getDatas().get(i)) * BaseApp.getInstance().getPowerRating() ,100f)  ;
            } catch (NumberFormatException e) {
            }

            powerCurveBean.setChargeData(String.valueOf(dischargeValue));
            powerCurveBean.setDischargeData(String.valueOf(chargeValue));

            // Advances the row time whether or not parsing succeeded, so the rows stay on the
            // 12-minute grid.
            calendar.add(Calendar.MINUTE,12);//每个数据之间间隔12分钟

            list.add(powerCurveBean);
        }
        return list;
    }

    private void checkVisiable() {
        // With null, zero or one record there is nowhere to move, so both buttons are hidden;
        // INVISIBLE keeps the layout space.
        if (chargeRecords == null || chargeRecords.size() <= 1) {
            nextButton.setVisibility(View.INVISIBLE);
            lastButton.setVisibility(View.INVISIBLE);
        } else if (currentIndex == this.chargeRecords.size() - 1) {
            nextButton.setVisibility(View.INVISIBLE);
            lastButton.setVisibility(View.VISIBLE);
        } else if (currentIndex == 0) {
            nextButton.setVisibility(View.VISIBLE);
            lastButton.setVisibility(View.INVISIBLE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
            lastButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Fired from onViewCreated while no records are held; delivering records to showRecords then
     * fills the chart and list.
     */
    public interface DataLoadListener {
        void onDataLoad();
    }
}
