/*
 * Shows one record at a time from a list of RecordBean days, as a filled line chart and a matching
 * list of rows, and lets the user switch days with a picker or with previous and next buttons.
 * Each record's data strings are decoded into 12-minute slots starting at midnight, capped at 120
 * slots, so at most one full day (120 × 12 = 1440 minutes) is shown. setData is the single path
 * for new data: it stores the list and index, then calls setChartData, which uses
 * getYvalsByRecordBean, and fills the list from getPowerCurveList. It ends with checkVisiable,
 * which updates the buttons. The views and adapter created in onCreateView must exist before
 * setData is called. onViewCreated either asks the DataLoadListener for data or redraws the
 * records already stored.
 */
package com.elmelin.libsd.ui.history.generate;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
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
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.base.BaseFragment;
import com.elmelin.libbase.bean.RecordBean;
import com.elmelin.libbase.utils.NumberUtils;
import com.elmelin.libbase.utils.DateUtil;
import com.elmelin.libbase.utils.TimePickerViewUtil;
import com.elmelin.libsd.R;
import com.elmelin.libsd.adapter.history.generate.PowerCurveListAdapter;
import com.elmelin.libsd.bean.PowerCurveBean;
import com.elmelin.libsd.widget.XYMarkerView;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.resource.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PowerCurveFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The day list being browsed; null means nothing is loaded. Only setData assigns it, and the
     * click handlers and onViewCreated read it back.
     */
    private ArrayList<RecordBean> records;

    private View rootView;
    private LineChart chart;
    private TextView dateText;
    private PowerCurveListAdapter listAdapter;
    private RecyclerView recyclerView;

    private View timeView;
    private View lastButton;
    private View nextButton;

    private TextView powerValueText;
    private TextView utilizationText;

    private OptionsPickerView pickerView;
    private Application application;

    /**
     * Position in records of the day now on screen; setData sets it, and the picker and buttons
     * start from it.
     */
    private int currentIndex = 0;

    private DataLoadListener dataLoadListener;

    /**
     * With fewer than two records, both buttons are hidden; at the last index only "last" shows;
     * at index 0 only "next" shows. For example, with 3 records and index 1, both show. Because of
     * this, the wrap-around in onClick is never reached through the buttons.
     */
    private void checkVisiable() {
        if (records == null || records.size() <= 1) {
            nextButton.setVisibility(View.INVISIBLE);
            lastButton.setVisibility(View.INVISIBLE);
        } else {
            if (currentIndex == records.size() - 1) {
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
    }

    /**
     * Builds one list row per slot, from the record's midnight onward. Each row holds the slot
     * time, the decoded value as its percent, and power = percent × the app's power rating / 100.
     * For example, a value of 50 with a rating of 20 gives 10. If a data string does not parse,
     * that row keeps percent 0 and power 0 instead of failing.
     */
    private ArrayList<PowerCurveBean> getPowerCurveList(RecordBean recordBean) {
        ArrayList<PowerCurveBean> mlist = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(recordBean.getTime().getTime());
        // Only the hour and minute are cleared; seconds do not matter because rows are formatted
        // as HH:mm.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);

        int maxCount;
        if (recordBean.getDatas().size() > 120) {
            maxCount = 120;
        } else {
            maxCount = recordBean.getDatas().size();
        }

        for (int i = 0; i < maxCount; i++) {
            PowerCurveBean bean = new PowerCurveBean();
            SimpleDateFormat sayHelloInChineseFormat = new SimpleDateFormat(
                    "HH:mm");
            bean.setDate(sayHelloInChineseFormat.format(calendar.getTime()));
            float power = 0;
            int reactivePower = 0;
            try {
                // The parsed integer goes through ByteUtil's 2-byte conversion, the same decoding
                // used for the chart, so list and chart show matching values.
                reactivePower = ByteUtil.bytesToInt(ByteUtil.intToBytes(Integer.parseInt(recordBean.getDatas().get(i)), 2));
                power = NumberUtils.div((float) reactivePower * BaseApp.getInstance().getPowerRating(), 100f);
            } catch (NumberFormatException e) {
            }
            bean.setPercent(reactivePower);
            bean.setData(power);
            // Moves to the next 12-minute slot after the current row's time has been captured.
            calendar.add(Calendar.MINUTE, 12);
            mlist.add(bean);
        }
        return mlist;
    }

    /**
     * Turns the record into chart entries with the slot index as x and the decoded value as y.
     * Along the way it widens the left axis when a value reaches 100 or more in magnitude.
     */
    private ArrayList<Entry> getYvalsByRecordBean(RecordBean recordBean) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(recordBean.getTime().getTime());
        // Sets the calendar to midnight of the record's date, so the first entry's label reads
        // 00:00.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE), 0, 0);

        SimpleDateFormat sayHelloInChineseFormat = new SimpleDateFormat(
                "HH:mm");
        ArrayList<Entry> values = new ArrayList<>();
        int maxCount;
        if (recordBean.getDatas().size() > 120) {
            maxCount = 120;
        } else {
            maxCount = recordBean.getDatas().size();
        }
        // Starts at the default ±100 range set in initChart, so the axis is only changed when a
        // value needs more room, and only grows within one call.
        int preNumber = 100;
        for (int i = 0; i < maxCount; i++) {
            int value = 0;
            try {
                value = ByteUtil.bytesToInt(ByteUtil.intToBytes(Integer.parseInt(recordBean.getDatas().get(i)), 2));
                if (Math.abs(value) >= 100 && chart != null) {
                    // Rounds the magnitude up to a multiple of 10 and adds 10 as headroom. For
                    // example, 137 gives ceil(13.7) = 14, so 140 + 10 = 150, and the axis becomes
                    // ±150.
                    int currentMaxNumber = (10 + (int) Math.ceil(Math.abs(value) / 10d) * 10);
                    if (currentMaxNumber > preNumber) {
                        try {
                            preNumber = currentMaxNumber;
                            chart.getAxisLeft().setAxisMaximum(currentMaxNumber);
                            chart.getAxisLeft().setAxisMinimum(-currentMaxNumber);
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            } catch (NumberFormatException e) {
            }
            Entry entry = new Entry(i, value);
            // The time and value text are attached to the entry itself, so the marker can show
            // them for a selected point.
            entry.setData(sayHelloInChineseFormat.format(calendar.getTime()) + "\n" + "P: " + value + "\r %");
            values.add(entry);
            calendar.add(Calendar.MINUTE, 12);
        }
        return values;
    }

    private void initAction() {
        dateText.setOnClickListener(this);
        lastButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * Touch stays enabled so points can be selected for the marker, but dragging, scaling and
     * pinch zoom are off, so the whole day always stays in view.
     */
    private void initChart() {
        Description desc = new Description();
        desc.setText("");
        chart.setDescription(desc);

        // enable touch gestures
        chart.setTouchEnabled(true);
        chart.setClickable(true);
        // disable scaling and dragging
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(false);

        chart.setDrawGridBackground(false);

        chart.setNoDataText(ResourceUtils.getString(R.string.I18N_COMMON_NO_DATA));
        chart.setNoDataTextColor(getResources().getColor(R.color.text_dark));
        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(getResources().getColor(R.color.line_dark));
        xAxis.setTextColor(getResources().getColor(R.color.text_dark));
        // Maps an x slot index back to a time of day: midnight plus index × 12 minutes. For
        // example, x = 30 gives 06:00. Only HH:mm is printed, so using today's date instead of the
        // record's date makes no difference.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE), 0, 0);
                calendar.add(Calendar.MINUTE, ((int) value) * 12);
                SimpleDateFormat sayHelloInChineseFormat = new SimpleDateFormat(
                        "HH:mm");
                return sayHelloInChineseFormat.format(calendar.getTime());
            }
        });
        // Forces exactly five evenly spaced x labels, which may fall between slots; the formatter
        // truncates them to whole slot indexes.
        xAxis.setLabelCount(5, true);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setLabelCount(5, true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setGridColor(getResources().getColor(R.color.line_dark));
        leftAxis.setAxisLineColor(getResources().getColor(R.color.text_dark));
        leftAxis.setTextColor(getResources().getColor(R.color.text_dark));
        // A symmetric default range; getYvalsByRecordBean raises both ends together when values
        // exceed it.
        leftAxis.setAxisMinimum(-100f);
        leftAxis.setAxisMaximum(100f);
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);
    }

    /**
     * Today's date fills the date label only until setData replaces it with the record's picker
     * text.
     */
    private void initData() {
        powerValueText.setText(ResourceUtils.getString(R.string.I18N_COMMON_AVERAGE_POWER_KW));
        utilizationText.setText(ResourceUtils.getString(R.string.I18N_COMMON_POWER_CURVE_UTILIZATION));
        listAdapter = new PowerCurveListAdapter(getActivity());
        application = BaseApp.getApplication();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(listAdapter);
        dateText.setText(DateUtil.format(new Date(), "yyyy-MM-dd"));
    }

    private void initView() {
        dateText = (TextView) rootView.findViewById(R.id.tv_select_date);
        chart = (LineChart) rootView.findViewById(R.id.chart_trend);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_generate);

        timeView = rootView.findViewById(R.id.ll_time_view);
        lastButton = rootView.findViewById(R.id.iv_last);
        nextButton = rootView.findViewById(R.id.iv_next);

        powerValueText = (TextView) rootView.findViewById(R.id.tv_power_value);
        utilizationText = (TextView) rootView.findViewById(R.id.tv_utilization);
    }

    /**
     * The date label opens a picker that is built on first use. The picker is filled from records
     * and preselected at currentIndex, and only shown when records exist. A selection goes
     * straight to setData with the chosen index.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == dateText.getId()) {
            if (pickerView == null) {
                pickerView = TimePickerViewUtil.init(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        setData(records, options1);
                    }
                });
            }
            if (records != null) {
                pickerView.setPicker(records);
                pickerView.setSelectOptions(currentIndex);
                pickerView.show();
            }
        } else if (view.getId() == lastButton.getId()) {
            if (records != null) {
                // Moves back one day; the button is hidden at index 0, so from a visible button
                // this gives index − 1. For example, 2 becomes 1.
                currentIndex = (currentIndex - 1) % records.size();
                setData(records, currentIndex);
            }
        } else if (view.getId() == nextButton.getId()) {
            if (records != null) {
                // Moves forward one day; the modulo would wrap the last index to 0, but
                // checkVisiable hides this button at the last index.
                currentIndex = (currentIndex + 1) % records.size();
                setData(records, currentIndex);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the log tag inherited from BaseFragment.
        TAG = PowerCurveFragment.class.getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run first because the other setup steps use the views it looks up.
        // initData creates the adapter that setData needs.
        rootView = inflater.inflate(R.layout.libsd_fragment_power_curve, container, false);
        initView();
        initData();
        initAction();
        initChart();
        return rootView;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Calling setData here means a recreated view shows the same day again, because
        // currentIndex survives on the fragment.
        super.onViewCreated(view, savedInstanceState);
        // Only when no records have arrived yet does the fragment ask the listener to load them,
        // so recreating the view after data was set redraws them instead of reloading.
        if (records == null) {
            if (dataLoadListener != null) {
                dataLoadListener.onDataLoad();
            }
        } else {
            setData(records, currentIndex);
        }
    }

    /**
     * Rebuilds the chart from scratch with a single dataset for the given record. Any axis
     * widening happens during the entry build, before the data is set.
     */
    public void setChartData(RecordBean recordBean) {
        ArrayList<Entry> values = getYvalsByRecordBean(recordBean);
        LineDataSet set1;
        // create a dataset
        set1 = new LineDataSet(values, "DataSet 1");
        set1.setCubicIntensity(0.2f);
        set1.setDrawCircles(false);
        set1.setHighLightColor(getResources().getColor(R.color.home_power_curve_fill_color));
        set1.setColor(getResources().getColor(R.color.home_power_curve_fill_color));
        set1.setLineWidth(1.8f);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setFillDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.libsd_shape_power_curve_fade));
        set1.setDrawFilled(true);
        // Fills down to y = 0, so the shaded area lies between the curve and the zero line for
        // both positive and negative values.
        set1.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return 0;
            }
        });

        // create a data object with the datasets
        LineData data = new LineData();
        data.addDataSet(set1);
        data.setValueTextSize(9f);
        data.setDrawValues(false);

        // A new marker is attached on every redraw and is bound to this chart.
        XYMarkerView mv = new XYMarkerView(getActivity(), chart);
        chart.setMarker(mv);
        // set data
        chart.setData(data);
        // Animates only along x over 500 ms; the y duration is 0, so the curve is drawn from left
        // to right without vertical growth.
        chart.animateXY(500, 0);
        chart.invalidate();
    }

    /**
     * Public entry point for new data; it must not run before onCreateView, because it touches
     * dateText and listAdapter. A non-empty list must be an ArrayList because of the cast, and
     * index must be within its bounds. A null or empty list clears records and the list rows, and
     * checkVisiable then hides both buttons.
     */
    public void setData(List<RecordBean> records, int index) {
        if (records != null && records.size() > 0) {
            currentIndex = index;
            this.records = (ArrayList<RecordBean>) records;
            setChartData(this.records.get(index));
            // Uses the same getPickerViewText label that the picker shows for this record.
            dateText.setText(this.records.get(currentIndex).getPickerViewText());
            listAdapter.setItems(getPowerCurveList(this.records.get(currentIndex)));
        } else {
            this.records = null;
            listAdapter.setItems(null);
        }
        listAdapter.notifyDataSetChanged();
        checkVisiable();
    }

    /**
     * Must be set before onViewCreated runs for the initial load request to be made.
     */
    public void setDataLoadListener(DataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    /**
     * Callback that onViewCreated invokes when no records are stored yet; data comes back through
     * setData.
     */
    public interface DataLoadListener {
        void onDataLoad();
    }
}
