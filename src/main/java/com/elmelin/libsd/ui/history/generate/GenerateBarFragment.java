/*
 * Shows one record of charge and discharge values in day, month or year mode, drawn as two line
 * series on a chart and as a row list. The fragment does not load data itself: it calls
 * OnDateClickListener.onDateClick(period) when it has no records yet or when the mode changes, and
 * the owner answers by calling showRecords with two parallel record lists and an index.
 * showRecords stores those lists with selectedIndex, redraws the chart through updateChart,
 * rebuilds the list through createBarBeans and updates the arrows through checkVisiable. The date
 * picker and the previous/next arrows only move selectedIndex within the lists already held.
 */
package com.elmelin.libsd.ui.history.generate;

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
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.elmelin.libbase.base.BaseFragment;
import com.elmelin.libbase.bean.RecordBean;
import com.elmelin.libbase.utils.DateUtil;
import com.elmelin.libbase.utils.TimePickerViewUtil;
import com.elmelin.libbase.utils.NumberUtils;
import com.elmelin.libsd.R;
import com.elmelin.libsd.adapter.history.generate.GenerateBarListAdapter;
import com.elmelin.libsd.bean.GenerateBarBean;
import com.elmelin.libsd.widget.ListMarkView;
import com.elmelin.libsd.widget.XYMarkerView;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.resource.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GenerateBarFragment extends BaseFragment implements View.OnClickListener, ListMarkView.OnMarkerViewShowListener {

    /**
     * Index into both records and compareRecords of the record on screen. A mode switch resets it
     * to 0, and the picker and the arrows move it.
     */
    private int selectedIndex = 0;

    // 0 = day, 1 = month, 2 = year
    private int periodType = 0;

    private View rootView;
    private View timeLayout;

    private RecyclerView recyclerView;
    private LineChart trendChart;

    /**
     * Parallel to compareRecords: the same index is read from both. Both are null until
     * showRecords receives valid input, and again after it receives invalid input.
     */
    private ArrayList<RecordBean> records;
    private ArrayList<RecordBean> compareRecords;

    /**
     * Created on the first tap of the date text and reused afterwards.
     */
    private OptionsPickerView pickerView;

    /**
     * Owner callback that supplies data; if it is unset, mode switches and lazyLoad request
     * nothing.
     */
    private OnDateClickListener dateClickListener;

    private TextView periodLabel;

    private TextView chargeLabel;
    private TextView dischargeLabel;
    private TextView electricityLabel;
    private TextView dateText;

    private GenerateBarListAdapter listAdapter;

    private RadioButton dayButton;
    private RadioButton monthButton;
    private RadioButton yearButton;

    private View lastButton;
    private View nextButton;

    /**
     * With zero or one record both arrows are hidden. Otherwise the next arrow is hidden at the
     * last index and the last arrow at index 0. For example, with 3 records at index 2 only the
     * last arrow shows.
     */
    private void checkVisiable() {
        if (records == null || records.size() <= 1) {
            nextButton.setVisibility(View.INVISIBLE);
            lastButton.setVisibility(View.INVISIBLE);
        } else {
            if (selectedIndex == records.size() - 1) {
                nextButton.setVisibility(View.INVISIBLE);
                lastButton.setVisibility(View.VISIBLE);
            } else if (selectedIndex == 0) {
                nextButton.setVisibility(View.VISIBLE);
                lastButton.setVisibility(View.INVISIBLE);
            } else {
                nextButton.setVisibility(View.VISIBLE);
                lastButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Turns a record's string values into chart entries with x = position and y = parsed integer ×
     * 0.1, so "123" becomes 12.3. The count is capped at the days in the record's month in day
     * mode (31 values in a 30-day month give 30), at 12 in month mode and at 25 in year mode. Each
     * entry carries a label with the period, yield and kWh for the marker.
     */
    private ArrayList<Entry> getYvalsByRecordBean(RecordBean bean) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(bean.getTime().getTime());
        ArrayList<Entry> yVals = new ArrayList<>();
        int size;
        if (getType() == 0) {
                size = bean.getDatas().size() > bean.getTime().getActualMaximum(Calendar.DAY_OF_MONTH) ? bean.getTime().getActualMaximum(Calendar.DAY_OF_MONTH) : bean.getDatas().size();
        } else if (getType() == 1) {
                size = bean.getDatas().size() > 12 ? 12 : bean.getDatas().size();
        } else {
                size = bean.getDatas().size() > 25 ? 25 : bean.getDatas().size();
        }

        for (int i = 0; i < size; i++) {
            float val = 0;
            try {
                // A value that does not parse as an integer is plotted as 0 instead of being
                // dropped, so positions stay aligned with the x axis.
                val = NumberUtils.multiplyInt(Integer.parseInt(bean.getDatas().get(i)), 0.1F);
            } catch (NumberFormatException e) {
            }
            Entry entry = new Entry(i, val);
            if (getType() == 2) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy");
                String date = format.format(calendar.getTime()) + "\n" + ResourceUtils.getString(R.string.I18N_COMMON_YIELD)
                        + ": " + val + "\r " + ResourceUtils.getString(R.string.I18N_COMMON_KWH);
                entry.setData(date);
                // In year mode the calendar moves forward one year per entry, so entry i is
                // labelled with the record's year plus i.
                calendar.add(Calendar.YEAR, 1);
            } else if (getType() == 1) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                // The day is set to 1 before the month so that a day such as the 31st cannot roll
                // the lenient Calendar into the following month.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.MONTH, i);
                String date = format.format(calendar.getTime()) + "\n" + ResourceUtils.getString(R.string.I18N_COMMON_YIELD)
                        + ": " + val + "\r " + ResourceUtils.getString(R.string.I18N_COMMON_KWH);
                entry.setData(date);
            } else {
                SimpleDateFormat format = new SimpleDateFormat("MM-dd");
                // In day mode entry i stands for day i + 1 of the record's month.
                calendar.set(Calendar.DAY_OF_MONTH, i + 1);
                String date = format.format(calendar.getTime()) + "\n" + ResourceUtils.getString(R.string.I18N_COMMON_YIELD)
                        + ": " + val + "\r " + ResourceUtils.getString(R.string.I18N_COMMON_KWH);
                entry.setData(date);
            }
            yVals.add(entry);
        }

        return yVals;
    }

    private void initAction() {
        // All six views share this fragment as listener, and onClick tells them apart by view id.
        dateText.setOnClickListener(this);
        dayButton.setOnClickListener(this);
        monthButton.setOnClickListener(this);
        yearButton.setOnClickListener(this);
        lastButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * Touch and click stay on so the marker can show on tap, while drag, scale and pinch are off
     * so the axes stay fixed. X labels come from mXAxisValueFormatter. The left axis starts at 0,
     * and the right axis and the legend are hidden.
     */
    private void initChart() {
        Description description = new Description();
        description.setText("");
        trendChart.setDescription(description);
        // 是否触摸
        trendChart.setTouchEnabled(true);
        // 是否可点击
        trendChart.setClickable(true);
        // 是否可拖动
        trendChart.setDragEnabled(false);
        // 是否可缩放
        trendChart.setScaleEnabled(false);
        // x轴，y轴同时缩放
        trendChart.setPinchZoom(false);
        // 背景网格
        trendChart.setDrawGridBackground(false);
        // 无数据时显示文本
        trendChart.setNoDataText(ResourceUtils.getString(R.string.I18N_COMMON_NO_DATA));
        trendChart.setNoDataTextColor(getResources().getColor(R.color.text_dark));

        // x轴模式
        XAxis xAxis = trendChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(getResources().getColor(R.color.line_dark));
        xAxis.setTextColor(getResources().getColor(R.color.text_dark));
        xAxis.setValueFormatter(mXAxisValueFormatter);

        // y轴
        YAxis leftAxis = trendChart.getAxisLeft();

        leftAxis.setLabelCount(6, false);
        // 每个y刻度一条X轴方向的网格线
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(getResources().getColor(R.color.line_dark));
        leftAxis.setAxisLineColor(getResources().getColor(R.color.text_dark));
        leftAxis.setTextColor(getResources().getColor(R.color.text_dark));
        leftAxis.setAxisMinimum(0f);
        // 取消右侧y轴
        trendChart.getAxisRight().setEnabled(false);
        // 取消底部说明
        trendChart.getLegend().setEnabled(false);
    }

    private void initData() {
        listAdapter = new GenerateBarListAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(listAdapter);

        // Until records arrive, the date text shows the current month.
        dateText.setText(DateUtil.formatDate(new Date(), "yyyy-MM"));
        periodLabel.setText(R.string.I18N_COMMON_DATE);

        chargeLabel.setText(ResourceUtils.getString(R.string.I18N_COMMON_CHARGING) + " (kWh)");
        dischargeLabel.setText(ResourceUtils.getString(R.string.I18N_COMMON_DISCHARGING) + " (kWh)");
        electricityLabel.setText(ResourceUtils.getString(R.string.I18N_COMMON_ELECTRICITY) + " (kWh)");
    }

    private void initView() {
        periodLabel = (TextView) rootView.findViewById(R.id.tv_position);

        chargeLabel = (TextView) rootView.findViewById(R.id.tv_power_value);
        dischargeLabel = (TextView) rootView.findViewById(R.id.tv_utilization);
        electricityLabel = (TextView) rootView.findViewById(R.id.tv_chart_generate);
        dateText = (TextView) rootView.findViewById(R.id.tv_select_date);

        trendChart = (LineChart) rootView.findViewById(R.id.chart_trend);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_generate);
        dayButton = (RadioButton) rootView.findViewById(R.id.btn_day);
        monthButton = (RadioButton) rootView.findViewById(R.id.btn_month);
        yearButton = (RadioButton) rootView.findViewById(R.id.btn_year);
        timeLayout = rootView.findViewById(R.id.ll_time_view);
        lastButton = rootView.findViewById(R.id.iv_last);
        nextButton = rootView.findViewById(R.id.iv_next);
    }

    /**
     * Asks the owner to supply records for the current mode; the result comes back through
     * showRecords.
     */
    private void loadFileData() {
        if (dateClickListener != null) {
            dateClickListener.onDateClick(getType());
        }
    }

    /**
     * In year mode an x value is shown as the selected record's year plus x; if no record is held,
     * the current year is used. In the other modes the label is x + 1, so days and months are
     * shown 1-based (x = 0 is labelled "1").
     */
    private ValueFormatter mXAxisValueFormatter = new ValueFormatter() {
        @Override
        public String getFormattedValue(float value) {
            if (getType() == 2) {
                Calendar calendar = Calendar.getInstance();
                if (records != null && selectedIndex < records.size()) {
                    calendar.setTime(records.get(selectedIndex).getTime().getTime());
                }
                calendar.add(Calendar.YEAR, (int)value);

                return "" + calendar.get(Calendar.YEAR);
            } else {
                return "" + ((int) value + 1);
            }
        }
    };

    /**
     * Builds one list row per position, with charge taken from record and discharge from compare
     * at the same index, each × 0.1. Year mode is not capped, month mode is capped at 12 and day
     * mode at the days in the month. compare is read with indices taken from record's size, so it
     * needs at least as many values.
     */
    private ArrayList<GenerateBarBean> createBarBeans(RecordBean record, RecordBean compare) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(record.getTime().getTime());
        ArrayList<GenerateBarBean> beans = new ArrayList<>();
        int size = record.getDatas().size();
        if (getType() == 2) {
            for(int i=0; i < size; i++) {
                GenerateBarBean bean = new GenerateBarBean();
                bean.setDate(new SimpleDateFormat("yyyy").format(calendar.getTime()));
                float charge = 0;
                float discharge = 0;
                try {
                    // If the charge value fails to parse, the discharge line is skipped and both
                    // stay 0. If only the discharge value fails, the charge value is kept.
                    charge = NumberUtils.multiply(Float.parseFloat(record.getDatas().get(i)), 0.1F);
                    discharge = NumberUtils.multiply(Float.parseFloat(compare.getDatas().get(i)), 0.1F);
                } catch (NumberFormatException e) {
                }
                bean.setChargeData(String.valueOf(charge));
                bean.setDischargeData(String.valueOf(discharge));
                beans.add(bean);

                calendar.add(Calendar.YEAR, 1);
            }
        } else if (getType() == 1) {
            if (size > 12) {
                size = 12;
            }
            for(int i=0; i < size; i++) {
                GenerateBarBean bean = new GenerateBarBean();
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.MONTH, i);
                bean.setDate(new SimpleDateFormat("yyyy-MM").format(calendar.getTime()));
                float charge = 0;
                float discharge = 0;
                try {
                    charge = NumberUtils.multiply(Float.parseFloat(record.getDatas().get(i)), 0.1F);
                    discharge = NumberUtils.multiply(Float.parseFloat(compare.getDatas().get(i)), 0.1F);
                } catch (NumberFormatException e) {
                }
                bean.setChargeData(String.valueOf(charge));
                bean.setDischargeData(String.valueOf(discharge));
                beans.add(bean);
            }
        } else {
            if (size > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                size = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            for(int i=0; i < size; i++) {
                GenerateBarBean bean = new GenerateBarBean();
                calendar.set(Calendar.DAY_OF_MONTH, i + 1);
                bean.setDate(new SimpleDateFormat("MM-dd").format(calendar.getTime()));
                float charge = 0;
                float discharge = 0;
                try {
                    charge = NumberUtils.multiply(Float.parseFloat(record.getDatas().get(i)), 0.1F);
                    discharge = NumberUtils.multiply(Float.parseFloat(compare.getDatas().get(i)), 0.1F);
                } catch (NumberFormatException e) {
                }
                bean.setChargeData(String.valueOf(charge));
                bean.setDischargeData(String.valueOf(discharge));
                beans.add(bean);
            }
        }

        return beans;
    }

    public int getType() {
        return periodType;
    }

    @Override
    protected void lazyLoad() {
        LogUtil.d(TAG, "lazyLoad");

        // Data is requested only while none is held, so the fragment becoming visible again does
        // not fetch again.
        if (records == null && dateClickListener != null) {
            dateClickListener.onDateClick(getType());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == dateText.getId()) // 年月日选择器
        {
            if (pickerView == null) {
                // The picker callback reuses the lists already held and only changes the index
                // shown.
                pickerView = TimePickerViewUtil.init(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        showRecords(records, compareRecords, options1);
                    }
                });
            }

            // The picker opens only when records exist. It lists the records themselves and
            // preselects the current index.
            if (records != null) {
                pickerView.setPicker(records);
                pickerView.setSelectOptions(selectedIndex);
                pickerView.show();
            }
        } else if (v.getId() == dayButton.getId()) {
            // Tapping the mode that is already active does nothing. Otherwise the header label
            // changes, the index resets to 0 and new data is requested.
            if (periodType != 0) {
                periodLabel.setText(R.string.I18N_COMMON_DATE);
                timeLayout.setVisibility(View.VISIBLE);

                periodType = 0;
                selectedIndex = 0;
                loadFileData();
            }
        } else if (v.getId() == monthButton.getId()) {
            if (periodType != 1) {
                periodLabel.setText(R.string.I18N_COMMON_MONTH_SUFFIX);
                timeLayout.setVisibility(View.VISIBLE);

                periodType = 1;
                selectedIndex = 0;
                loadFileData();
            }
        } else if (v.getId() == yearButton.getId()) {
            if (periodType != 2) {
                periodLabel.setText(R.string.I18N_COMMON_YEAR_ITEM);
                // Year mode hides the time selector row, while day and month modes show it.
                timeLayout.setVisibility(View.INVISIBLE);

                periodType = 2;
                selectedIndex = 0;
                loadFileData();
            }
        } else if (v.getId() == lastButton.getId()) {
            if (records != null) {
                // Wraps from 0 to the last record. checkVisiable hides this button at index 0, so
                // the wrap happens only if it is tapped before it is hidden.
                selectedIndex = (selectedIndex - 1 + records.size()) % records.size();
                showRecords(records, compareRecords, selectedIndex);
            }
        } else if (v.getId() == nextButton.getId()) {
            if (records != null) {
                // Wraps from the last record back to index 0, although checkVisiable hides this
                // arrow at the last index.
                selectedIndex = (selectedIndex + 1) % records.size();
                showRecords(records, compareRecords, selectedIndex);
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
        rootView = inflater.inflate(R.layout.libsd_fragment_generate_bar_chart, container, false);
        initView();
        initData();
        initAction();
        initChart();

        return rootView;
    }

    @Override
    public ArrayList<String> onMarkerViewShow(int position) {
        return new ArrayList<>();
    }

    public void setDateClickListener(OnDateClickListener listener) {
        dateClickListener = listener;
    }

    /**
     * Draws record and compare as two line datasets with separate colours. Both are labelled
     * "DataSet 1", which does not show because initChart hides the legend.
     */
    public void updateChart(RecordBean record, RecordBean compare) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(record.getTime().getTime());

        ArrayList<Entry> yVals1 = getYvalsByRecordBean(record);
        // create a dataset
        LineDataSet set1 = new LineDataSet(yVals1, "DataSet 1");
        // 曲线弧度
        set1.setCubicIntensity(0.2f);
        set1.setDrawCircles(false);
        set1.setHighLightColor(getResources().getColor(R.color.home_power_curve_fill_color)); // 设置点击交点后显示交高亮线
        set1.setColor(getResources().getColor(R.color.home_power_curve_fill_color));// 设置线的颜色
        set1.setLineWidth(1.8f);
        set1.setDrawHorizontalHighlightIndicator(false);
        // create a data object with the datasets
        LineData data = new LineData();
        data.addDataSet(set1);

        ArrayList<Entry> yVals2 = getYvalsByRecordBean(compare);
        LineDataSet set2 = new LineDataSet(yVals2, "DataSet 1");
        set2.setCubicIntensity(0.2f);
        set2.setDrawCircles(false);
        set2.setHighLightColor(getResources().getColor(R.color.brand_color)); // 设置点击交点后显示交高亮线
        set2.setColor(getResources().getColor(R.color.brand_color));// 设置线的颜色
        set2.setLineWidth(1.8f);
        set2.setDrawHorizontalHighlightIndicator(false);

        data.addDataSet(set2);
        // 是否在点上绘制值
        data.setValueTextSize(9f);
        data.setDrawValues(false);

        // The marker receives both entry lists so that a tap can show the two values at one x
        // position.
        XYMarkerView listMarkerView = new XYMarkerView(getActivity(), trendChart, yVals1, yVals2);
        trendChart.setMarker(listMarkerView);

        // set data
        trendChart.setData(data);
        // 动画
        trendChart.animateXY(500, 0);
        // 刷新
        trendChart.invalidate();
    }

    /**
     * Accepts input only when both lists are non-empty and index is below record's size. compare
     * must also have an entry at index, and both lists must be ArrayList instances or the casts
     * below fail. On any other input all held state is cleared, the chart is emptied and the date
     * text goes back to the current month.
     */
    public void showRecords(List<RecordBean> record, List<RecordBean> compare, int index) {
        if (record != null && record.size() > 0
                && compare != null && compare.size() > 0
                && index < record.size()) {
            records = (ArrayList<RecordBean>) record;
            compareRecords = (ArrayList<RecordBean>) compare;
            selectedIndex = index;
            updateChart(records.get(index), compareRecords.get(selectedIndex));

            dateText.setText(records.get(selectedIndex).getPickerViewText());
            listAdapter.setItems(createBarBeans(records.get(selectedIndex), compareRecords.get(selectedIndex)));
        } else {
            records = null;
            compareRecords = null;
            listAdapter.setItems(null);
            trendChart.clear();
            dateText.setText(DateUtil.formatDate(new Date(), "yyyy-MM"));
        }
        // Runs for both branches, so the list is refreshed after a clear as well as after an
        // update.
        listAdapter.notifyDataSetChanged();
        // Runs after records has been set or cleared; a null records hides both arrows.
        checkVisiable();
    }

    /**
     * The owner receives the mode value (0 day, 1 month, 2 year) and is expected to answer through
     * showRecords.
     */
    public interface OnDateClickListener {
        void onDateClick(int period);
    }
}
