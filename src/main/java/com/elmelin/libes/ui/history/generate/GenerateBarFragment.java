/*
 * Shows history values as a chart with two lines plus a list, for one period at a time in day,
 * month or year mode. The fragment does not load data itself: a mode change or the first lazyLoad
 * calls DateClickListener.onDateClick with the mode. Data arrives through setRecords as two
 * parallel lists, records and compareRecords, plus an index into them. setRecords passes the
 * selected pair to showChart for the curves and to buildBarBeans for the rows, then checkVisiable
 * updates the previous and next arrows. The type and position fields are shared by the chart, the
 * axis formatter, the picker and the arrows.
 */
package com.elmelin.libes.ui.history.generate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.elmelin.libbase.base.BaseFragment;
import com.elmelin.libbase.bean.RecordBean;
import com.elmelin.libbase.utils.TimePickerViewUtil;
import com.elmelin.libbase.utils.DateUtil;
import com.elmelin.libbase.utils.NumberUtils;
import com.elmelin.libes.R;
import com.elmelin.libes.adapter.history.generate.GenerateBarListAdapter;
import com.elmelin.libsd.bean.GenerateBarBean;
import com.elmelin.libes.widget.ListMarkView;
import com.elmelin.libes.widget.XYMarkerView;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.resources.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 发电历史的条形图页面
 */
public class GenerateBarFragment extends BaseFragment implements View.OnClickListener, ListMarkView.OnMarkerViewShowListener{

    private View rootView;
    private TextView positionText;
    private TextView powerValueText;
    private TextView utilizationText;
    private TextView chartTitleText;
    private TextView dateSelectText;
    private LineChart trendChart;
    private RecyclerView recyclerView;
    private RadioButton dayButton,monthButton,yearButton;
    /**
     * Without this callback, lazyLoad and the mode buttons change only the labels and never
     * request data.
     */
    private DateClickListener listener;

    private GenerateBarListAdapter adapter;
    /**
     * Display mode: 0 is the days of a month, 1 the months of a year, 2 a run of years; every cap,
     * parser loop and label format below branches on it.
     */
    private int type = 0;
    /**
     * Index of the shown entry in records and compareRecords; it is reset to 0 on a mode change
     * and wrapped by the arrows.
     */
    private int position = 0;
    /**
     * Non-null only after setRecords accepted a non-empty list, so the modulo steps in onClick
     * never divide by zero.
     */
    private ArrayList<RecordBean> records;
    private ArrayList<RecordBean> compareRecords;
    private OptionsPickerView pickerView;
    private View timeView,nextButton,lastButton;
    /**
     * Callback asked to fetch data for the given mode value.
     */
    public static interface DateClickListener{
        void onDateClick(int type);
    }

    public int getType() {
        return type;
    }

    private void checkVisiable(){
        // With zero or one record there is nothing to step to, so both arrows are hidden.
        if (records !=null && records.size() > 1){
            // With three records, position 0 shows only next, 1 shows both, and 2 shows only last.
            if (position == records.size() -1){
                nextButton.setVisibility(View.INVISIBLE);
                lastButton.setVisibility(View.VISIBLE);
            }else if (position == 0){
                nextButton.setVisibility(View.VISIBLE);
                lastButton.setVisibility(View.INVISIBLE);
            }else {
                nextButton.setVisibility(View.VISIBLE);
                lastButton.setVisibility(View.VISIBLE);
            }
        }else {
            nextButton.setVisibility(View.INVISIBLE);
            lastButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 这里计算后返回的其实是需要在折线图里显示的y值
     * @param record
     * @return
     */
    private ArrayList<Entry> getYvalsByRecordBean(RecordBean record){
        // The calendar starts at the record's own date and is moved for each point to build that
        // point's marker text.
        Calendar cale = Calendar.getInstance();
        cale.setTime(record.getTime().getTime());
        ArrayList<Entry> values = new ArrayList<Entry>();
        int size = 0;
        // Caps the number of points per mode: the day count of the record's month in mode 0, 12 in
        // mode 1 and 25 in mode 2; a shorter list keeps its own size.
        if (getType() == 0){
            if (record.getDatas().size() >record.getTime().getActualMaximum(Calendar.DATE)){
                size = record.getTime().getActualMaximum(Calendar.DATE);
            }else{
                size = record.getDatas().size();
            }
        } else if (getType() == 1) {
            if (record.getDatas().size() >12){
                size = 12;
            }else{
                size = record.getDatas().size();
            }
        }else{
            if (record.getDatas().size() >25){
                size = 25;
            }else{
                size = record.getDatas().size();
            }
        }
        for (int i = 0; i < size; i++) {
            float current = 0 ;
            try {
                // Integer.parseInt accepts only whole numbers, so a value such as "12.5" or an
                // empty string leaves the point at 0 instead of failing; parsed values are scaled
                // with factor 0.1f.
                current = NumberUtils.scaleInt(Integer.parseInt(record.getDatas().get(i)),0.1f);
            }catch (NumberFormatException e){

            }
            // x is the 0-based index; the axis formatter turns it back into a label.
            Entry entry = new Entry(i, current);
            if (getType() == 2){
                SimpleDateFormat format = new SimpleDateFormat("yyyy");
                entry.setData(format.format(cale.getTime()) +"\n" + ResourceUtils.getString(R.string.I18N_COMMON_YIELD) + ": "+ current +"\r " +
                        ResourceUtils.getString(R.string.I18N_COMMON_KWH));
                // Year mode moves one year per point, so point i belongs to the record's year plus
                // i.
                cale.add(Calendar.YEAR,1);
            }else if (getType() == 1){
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                // The day is set to 1 before the month so that a record dated on the 31st does not
                // roll over: setting February on the 31st would land in March under the lenient
                // calendar.
                cale.set(Calendar.DATE, 1);
                cale.set(Calendar.MONTH,i);
                entry.setData(format.format(cale.getTime()) + "\n" + ResourceUtils.getString(R.string.I18N_COMMON_YIELD) + ": "+ current +"\r " +
                        ResourceUtils.getString(R.string.I18N_COMMON_KWH));
            } else {
                SimpleDateFormat format = new SimpleDateFormat("MM-dd");
                // Day mode maps index i to day i + 1 of the record's month, so index 0 is the 1st.
                cale.set(Calendar.DATE, i + 1);
                entry.setData(format.format(cale.getTime()) + "\n" + ResourceUtils.getString(R.string.I18N_COMMON_YIELD) + ": "+ current +"\r " +
                        ResourceUtils.getString(R.string.I18N_COMMON_KWH));
            }
            values.add(entry);
        }
        return values;
    }

    private void initAction() {
        dateSelectText.setOnClickListener(this);
        dayButton.setOnClickListener(this);
        monthButton.setOnClickListener(this);
        yearButton.setOnClickListener(this);
        lastButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    private void initChart() {
        Description description = new Description();
        description.setText("");
        trendChart.setDescription(description);
        // Touch and click stay on so tapping a point can show the marker, while drag and zoom are
        // off so the whole period always fits.
        trendChart.setTouchEnabled(true);
        trendChart.setClickable(true);
        trendChart.setDragEnabled(false);
        trendChart.setScaleEnabled(false);
        trendChart.setPinchZoom(false);
        trendChart.setDrawGridBackground(false);
        trendChart.setNoDataText(ResourceUtils.getString(R.string.I18N_COMMON_NO_DATA));
        trendChart.setNoDataTextColor(getResources().getColor(R.color.text_dark));
        XAxis xAxis = trendChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(getResources().getColor(R.color.line_dark));
        xAxis.setTextColor(getResources().getColor(R.color.text_dark));
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                //需要判断类型，year的话格式化成年份，其它的直接显示序号
                if (getType() == 2){
                    Calendar calendar = Calendar.getInstance();
                    if (records != null && position < records.size()){
                        calendar.setTime(records.get(position).getTime().getTime());
                    }
                    calendar.add(Calendar.YEAR, (int) value);
                    return calendar.get(Calendar.YEAR)+"";
                }else {
                    // Other modes use 1-based numbers, so x = 0 is labelled 1, matching day 1 or
                    // month 1.
                    return ((int)value + 1) +"";
                }
            }
        });

        YAxis yAxis = trendChart.getAxisLeft();
        // Six labels, not forced, so the chart may choose rounder steps.
        yAxis.setLabelCount(6, false);
        yAxis.setDrawGridLines(true);
        yAxis.setGridColor(getResources().getColor(R.color.line_dark));
        yAxis.setAxisLineColor(getResources().getColor(R.color.text_dark));
        yAxis.setTextColor(getResources().getColor(R.color.text_dark));
        // The y axis always starts at 0 rather than at the smallest value.
        yAxis.setAxisMinimum(0f);

        YAxis rightYAxis = trendChart.getAxisRight();
        rightYAxis.setEnabled(false);

        //Legend
        Legend l = trendChart.getLegend();
        l.setEnabled(false);
    }

    private void initData() {
        adapter = new GenerateBarListAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Until records arrive, the date selector shows the current month.
        dateSelectText.setText(DateUtil.formatDate(new Date(), "yyyy-MM"));
        positionText.setText(R.string.I18N_COMMON_DATE);
        powerValueText.setText(ResourceUtils.getString(R.string.I18N_COMMON_CHARGING) + " (kWh)");
        utilizationText.setText(ResourceUtils.getString(R.string.I18N_COMMON_DISCHARGING) + " (kWh)");
        chartTitleText.setText(ResourceUtils.getString(R.string.I18N_COMMON_ELECTRICITY) + " (kWh)");
    }

    private void initView() {
        positionText = rootView.findViewById(R.id.tv_position);
        powerValueText = rootView.findViewById(R.id.tv_power_value);
        utilizationText = rootView.findViewById(R.id.tv_utilization);
        chartTitleText = rootView.findViewById(R.id.tv_chart_generate);
        dateSelectText = rootView.findViewById(R.id.tv_select_date);
        trendChart = rootView.findViewById(R.id.chart_trend);
        recyclerView = rootView.findViewById(R.id.rv_generate);
        dayButton = rootView.findViewById(R.id.btn_day);
        monthButton = rootView.findViewById(R.id.btn_month);
        yearButton = rootView.findViewById(R.id.btn_year);
        timeView = rootView.findViewById(R.id.ll_time_view);
        lastButton = rootView.findViewById(R.id.iv_last);
        nextButton = rootView.findViewById(R.id.iv_next);
    }

    private void loadFileData() {
        if (listener != null){
            listener.onDateClick(getType());
        }
    }

    /**
     * 利用Charge和Discharge变量来放总发电量和用电量
     * @param record
     * @param compareRecord
     * @return
     */
    private ArrayList<GenerateBarBean> buildBarBeans(RecordBean record,RecordBean compareRecord){
        // Row dates come from the record; the compare record is read at the same indexes, so it
        // must hold at least as many values as are read from the record.
        Calendar cale = Calendar.getInstance();
        cale.setTime(record.getTime().getTime());
        ArrayList<GenerateBarBean> beans = new ArrayList<>();
        int size = record.getDatas().size();
        // Year mode has no cap: one row per value, each one year after the previous.
        if (getType() == 2){
            for (int i = 0; i < size; i++) {
                GenerateBarBean bean = new GenerateBarBean();
                SimpleDateFormat format = new SimpleDateFormat("yyyy");
                bean.setDate(format.format(cale.getTime()));
                float textValue = 0f;
                float energyValue = 0f;
                try {
                    // Float.parseFloat accepts decimals, and both values are scaled with factor
                    // 0.1f; if the record value parses but the compare value does not, the first
                    // keeps its value and the second stays 0.
                    textValue = NumberUtils.scaleFloat(Float.parseFloat(record.getDatas().get(i)),0.1f);
                    energyValue = NumberUtils.scaleFloat(Float.parseFloat(compareRecord.getDatas().get(i)),0.1f);
                }catch (NumberFormatException e){

                }
                bean.setChargeData(String.valueOf(textValue));
                bean.setDischargeData(String.valueOf(energyValue));
                beans.add(bean);
                cale.add(Calendar.YEAR,1);
            }
        } else if (getType() == 1) {
            // Month mode caps the list at 12 rows, and the day is set to 1 before the month for
            // the same rollover reason as in the chart.
            if (size > 12) {
                size = 12;
            }
            for (int i = 0; i < size; i++) {
                GenerateBarBean bean = new GenerateBarBean();
                cale.set(Calendar.DATE, 1);
                cale.set(Calendar.MONTH, i);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                bean.setDate(format.format(cale.getTime()));
                float textValue = 0f;
                float energyValue = 0f;
                try {
                    textValue = NumberUtils.scaleFloat(Float.parseFloat(record.getDatas().get(i)),0.1f);
                    energyValue = NumberUtils.scaleFloat(Float.parseFloat(compareRecord.getDatas().get(i)),0.1f);
                }catch (NumberFormatException e){

                }
                bean.setChargeData(String.valueOf(textValue));
                bean.setDischargeData(String.valueOf(energyValue));
                beans.add(bean);
            }
        }else {
            // Day mode caps the list at the length of the record's month, so 31 values for a
            // 30-day month give 30 rows.
            if (size > cale.getActualMaximum(Calendar.DATE)) {
                size = cale.getActualMaximum(Calendar.DATE);
            }
            for (int i = 0; i < size; i++) {
                GenerateBarBean bean = new GenerateBarBean();
                cale.set(Calendar.DATE, i + 1);
                SimpleDateFormat format = new SimpleDateFormat("MM-dd");
                bean.setDate(format.format(cale.getTime()));
                float textValue = 0f;
                float energyValue = 0f;
                try {
                    textValue = NumberUtils.scaleFloat(Float.parseFloat(record.getDatas().get(i)),0.1f);
                    energyValue = NumberUtils.scaleFloat(Float.parseFloat(compareRecord.getDatas().get(i)),0.1f);
                }catch (NumberFormatException e){

                }
                bean.setChargeData(String.valueOf(textValue));
                bean.setDischargeData(String.valueOf(energyValue));
                beans.add(bean);
            }
        }
        return beans;
    }

    @Override
    protected void lazyLoad() {
        LogUtil.debug(TAG, "lazyLoad");
        // Data is requested only while none is loaded; later lazy loads keep the current records.
        if (records == null && listener != null){
                listener.onDateClick(getType());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == dateSelectText.getId()){
            // The picker is built once and reused; a selection reloads the same lists at the
            // chosen index.
            if (pickerView == null){
                pickerView = TimePickerViewUtil.init(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        setRecords(records,compareRecords,options1);
                    }
                });
            }
            // With no records the picker has nothing to list, so it is not shown.
            if (records != null) {
                pickerView.setPicker(records);
                pickerView.setSelectOptions(position);
                pickerView.show();
            }
        }else if (v.getId() == dayButton.getId()){
            // Tapping the active mode does nothing; a new mode resets the position, updates the
            // first column header and requests fresh data.
            if (type != 0){
                positionText.setText(R.string.I18N_COMMON_DATE);
                timeView.setVisibility(View.VISIBLE);
                type = 0;
                position = 0;
                loadFileData();
            }
        } else if (v.getId() == monthButton.getId()) {
            if (type != 1){
                positionText.setText(R.string.I18N_COMMON_MONTH_SUFFIX);
                timeView.setVisibility(View.VISIBLE);
                type = 1;
                position = 0;
                loadFileData();
            }
        } else if (v.getId() == yearButton.getId()) {
            if (type != 2){
                positionText.setText(R.string.I18N_COMMON_YEAR_ITEM);
                // Year mode hides the time row; the day and month modes show it again.
                timeView.setVisibility(View.INVISIBLE);
                type = 2;
                position = 0;
                loadFileData();
            }
        }else if (v.getId() == lastButton.getId()){
            if (records != null){
                // Wraps from 0 to the last record. checkVisiable hides this arrow at position 0,
                // so the wrap happens only if it is tapped before it is hidden.
                position = (position -1 + records.size())% records.size();
                setRecords(records,compareRecords,position);
            }
        }else if (v.getId() == nextButton.getId()){
            if (records != null){
                // Steps forward with wrap-around, so 5 records at position 4 go to 0;
                // checkVisiable hides this arrow at the last record.
                position = (position +1 )% records.size();
                setRecords(records,compareRecords,position);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = GenerateBarFragment.class.getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.libes_fragment_generate_bar_chart, container, false);
        initView();
        initData();
        initAction();
        initChart();
        return rootView;
    }

    @Override
    public ArrayList<String> onMarkerViewShow(int index) {
        ArrayList<String> strings = new ArrayList<>();
        return strings;
    }

    public void setListener(DateClickListener listener) {
        this.listener = listener;
    }

    public void showChart(RecordBean record,RecordBean compareRecord) {
        Calendar cale = Calendar.getInstance();
        cale.setTime(record.getTime().getTime());
        // This local records is the chart entry list; it shadows the field of the same name.
        ArrayList<Entry> records = getYvalsByRecordBean(record);
        LineDataSet set1 = new LineDataSet(records, "DataSet 1");
        set1.setCubicIntensity(0.2f);
        set1.setDrawCircles(false);
        set1.setHighLightColor(getResources().getColor(R.color.home_power_curve_fill_color));
        set1.setColor(getResources().getColor(R.color.home_power_curve_fill_color));
        set1.setLineWidth(1.8f);
        set1.setDrawHorizontalHighlightIndicator(false);

        LineData data = new LineData();
        data.addDataSet(set1);

        // The compare record becomes a second curve in the brand color over the same x indexes.
        ArrayList<Entry> energies = getYvalsByRecordBean(compareRecord);
        LineDataSet setEnergy = new LineDataSet(energies, "DataSet 1");
        setEnergy.setCubicIntensity(0.2f);
        setEnergy.setDrawCircles(false);
        setEnergy.setHighLightColor(getResources().getColor(R.color.brand_color));
        setEnergy.setColor(getResources().getColor(R.color.brand_color));
        setEnergy.setLineWidth(1.8f);
        setEnergy.setDrawHorizontalHighlightIndicator(false);
        data.addDataSet(setEnergy);

        data.setValueTextSize(9f);
        data.setDrawValues(false);

        // create marker to display box when values are selected
        IMarker mv = new XYMarkerView(getActivity(), trendChart,records,energies);

        // Set the marker to the chart
        trendChart.setMarker(mv);
        // The marker built above receives both entry lists before the data is set.
        trendChart.setData(data);
        // Animates along x over 500 ms; 0 for y means no vertical animation.
        trendChart.animateXY(500, 0);
        trendChart.invalidate();

    }

    /**
     * Any empty or null list, or a position beyond records, clears the data, the list and the
     * chart, but leaves the position untouched.
     */
    public void setRecords(List<RecordBean> records, List<RecordBean> compareBeans,int position) {
        // Only the size of compareBeans is checked, so it must reach index position whenever
        // records does.
        if (records == null || records.size() <=0 || compareBeans == null || compareBeans.size() <=0 || position >= records.size()){
            this.records = null;
            compareRecords = null;
            adapter.setItems(null);
            trendChart.clear();
            dateSelectText.setText(DateUtil.formatDate(new Date(), "yyyy-MM"));
        }else{
            // The casts need ArrayList instances; any other List type throws ClassCastException.
            this.records = (ArrayList<RecordBean>) records;
            this.compareRecords = (ArrayList<RecordBean>) compareBeans;
            this.position = position;
            // The chart, the date text and the rows all come from the same index in both lists.
            showChart(this.records.get(position),compareRecords.get(this.position));
            dateSelectText.setText(this.records.get(this.position).getPickerViewText());
            adapter.setItems(buildBarBeans(this.records.get(this.position),compareRecords.get(this.position)));
        }
        // Both paths refresh the list and the arrows, so clearing the data also hides both arrows.
        adapter.notifyDataSetChanged();
        checkVisiable();
    }
}
