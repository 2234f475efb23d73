/*
 * Shows one power-generation record at a time as a line chart of output percentages and as a list
 * of time, percent and kW rows, with previous/next arrows and a picker to move between records.
 * Records arrive through setData, which stores the list and index, redraws the chart, refills the
 * list adapter and updates arrow visibility. The start hour, interval and point count are shared
 * fields: getYvalsByRecordBean overwrites them from each record, and the x-axis formatter and
 * getPowerCurveList read them afterwards, so the chart must be built before the list. A view
 * created with no records asks the OnDataLoadListener for data; otherwise it redraws the stored
 * record.
 */
package com.elmelin.libpv.ui.history.generate;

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
import com.elmelin.libpv.R;
import com.elmelin.libpv.adapter.history.generate.PowerCurveListAdapter;
import com.elmelin.libsd.bean.PowerCurveBean;
import com.elmelin.libpv.widget.XYMarkerView;
import com.elmelin.util.language.LanguageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 功率曲线
 */

public class PowerCurveFragment extends BaseFragment implements View.OnClickListener{
    public static final int DAY = 0;
    public static final int MONTH = 1;
    public static final int YEAR = 2;

    private TextView mTvSelectDate;
    private LineChart mChartTrend;
    private RecyclerView mRvGenerate;
    private ArrayList<RecordBean> mRecordList;
    private PowerCurveListAdapter mListAdapter;
    private View mRootView, mTimeView, mLastView, mNextView;
    /**
     * Index into mRecordList of the record on screen; changed only through setData and the arrow
     * clicks.
     */
    private int mPosition = 0;
    private Application mBaseApplication;
    private OnDataLoadListener mListener;
    private OptionsPickerView mPickerView;
    private TextView mTvMaxPower, mTvUtilization;

    //时间
    private int mPowerCurveStartTime = 5;
    /**
     * Interval is in minutes and the point count bounds both sample loops; these defaults hold
     * only until getYvalsByRecordBean copies the first record's values over them.
     */
    private int mPowerCurveTimeSpace = 12;
    private int mPowerCurveTotalPoint = 90;

    /*
     * 控制时间显示控件的显示
     */
    private void checkVisiable() {
        // With zero or one record both arrows are hidden; otherwise only the arrow pointing past
        // an end is hidden, e.g. with 3 records at position 2 only "next" is hidden.
        if (mRecordList != null && mRecordList.size() > 1) {
            if (mPosition == mRecordList.size() - 1) {
                mNextView.setVisibility(View.INVISIBLE);
                mLastView.setVisibility(View.VISIBLE);
            } else if (mPosition == 0) {
                mNextView.setVisibility(View.VISIBLE);
                mLastView.setVisibility(View.INVISIBLE);
            } else {
                mNextView.setVisibility(View.VISIBLE);
                mLastView.setVisibility(View.VISIBLE);
            }
        } else {
            mNextView.setVisibility(View.INVISIBLE);
            mLastView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds one list row per sample and, as a side effect, writes the largest kW value into
     * mTvMaxPower. It relies on the time fields already set from this record by
     * getYvalsByRecordBean.
     */
    private ArrayList<PowerCurveBean> getPowerCurveList(RecordBean bean) {
        ArrayList<PowerCurveBean> mValues = new ArrayList<>();
        float maxPower = 0f;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(bean.getTime().getTime());

        calendar.set(Calendar.HOUR_OF_DAY, mPowerCurveStartTime);
        // Starting one interval past the start hour lines row i up with chart entry i+1, e.g.
        // start 5 and interval 12 give 05:12, 05:24, 05:36.
        calendar.set(Calendar.MINUTE, mPowerCurveTimeSpace);

        for (int i = 0; i < mPowerCurveTotalPoint; i++) {

            PowerCurveBean curveBean = new PowerCurveBean();

            curveBean.setDate(new SimpleDateFormat("HH:mm").format(calendar.getTime()));
            int percent = 0;
            float value = 0;

            try {
                percent = Integer.parseInt(bean.getDatas().get(i));
                // kW is the percent share of the app's power rating, e.g. 40 percent of a rating
                // of 5 gives 2.
                value = NumberUtils.div(percent * BaseApp.getInstance().getPowerRating(), 100f);
            } catch (NumberFormatException e) {
            }

            curveBean.setPercent(percent);
            curveBean.setData(value);

            calendar.add(Calendar.MINUTE, mPowerCurveTimeSpace);

            mValues.add(curveBean);

            // maxPower starts at 0, so a record with no positive value shows a maximum of 0 kW.
            if (value > maxPower) {
                maxPower = value;
            }
        }

        String maxPowerString = LanguageUtils.formatNumber(String.valueOf(maxPower));

        mTvMaxPower.setText(LanguageUtils.getString(R.string.I18N_COMMON_POWER_CURVE_MAX) + " " + maxPowerString + " kW");

        return mValues;
    }

    /**
     * Returns totalPoint + 1 entries whose x is a sample index and y a percentage; each entry's
     * data string holds its time and percent as marker text. Copying start, interval and count
     * into the fields here is what the x-axis formatter and getPowerCurveList later read.
     */
    private ArrayList<Entry> getYvalsByRecordBean(RecordBean bean) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(bean.getTime().getTime());

        mPowerCurveStartTime = bean.getStartTime();
        mPowerCurveTimeSpace = bean.getTimeSpace();
        mPowerCurveTotalPoint = bean.getTotalPoint();

        // Only hour and minute are formatted below, so the record's seconds left in the calendar
        // do not show.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), mPowerCurveStartTime, 0);

        SimpleDateFormat format = new SimpleDateFormat("HH:mm");

        ArrayList<Entry> mValues = new ArrayList<>();

        // A leading zero point at the start hour anchors the curve, so the first sample is drawn
        // at x = 1.
        Entry entry = new Entry(0, 0);
        entry.setData(format.format(calendar.getTime()) + "\n" + "P: 0 %");
        mValues.add(entry);

        for (int i = 0; i < mPowerCurveTotalPoint; i++) {

            // The time is advanced before formatting, matching x = i + 1, e.g. with start 5 and
            // interval 12, x = 3 is labelled 05:36.
            calendar.add(Calendar.MINUTE, mPowerCurveTimeSpace);
            int percent = 0;

            try {
                percent = Integer.parseInt(bean.getDatas().get(i));
            } catch (NumberFormatException e) {

            }

            Entry valueEntry = new Entry(i + 1, percent);
            valueEntry.setData(format.format(calendar.getTime()) + "\n" + "P: " + percent + " %");
            mValues.add(valueEntry);
        }

        return mValues;
    }

    private void initAction() {
        mTvSelectDate.setOnClickListener(this);
        mLastView.setOnClickListener(this);
        mNextView.setOnClickListener(this);
    }

    /**
     * Touch stays on so points can be highlighted and marked, while drag and zoom are off, keeping
     * the whole day's curve fixed on screen.
     */
    private void initChart() {
        // no description text
        Description description = new Description();
        description.setText("");
        mChartTrend.setDescription(description);

        // enable touch gestures
        mChartTrend.setTouchEnabled(true);
        mChartTrend.setClickable(true);
        // disable scaling and dragging
        mChartTrend.setDragEnabled(false);
        mChartTrend.setScaleEnabled(false);
        mChartTrend.setPinchZoom(false);

        mChartTrend.setDrawGridBackground(false);

        mChartTrend.setNoDataText(LanguageUtils.getString(R.string.I18N_COMMON_NO_DATA));
        mChartTrend.setNoDataTextColor(getResources().getColor(R.color.text_dark));

        XAxis xAxis = mChartTrend.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(getResources().getColor(R.color.line_dark));
        xAxis.setTextColor(getResources().getColor(R.color.text_dark));
        //reset x axis value
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {

                Calendar calendar = Calendar.getInstance();
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), mPowerCurveStartTime, 0);
                // Each x step is one interval after the start hour, e.g. x = 5 with start 5 and
                // interval 12 gives 06:00.
                calendar.add(Calendar.MINUTE, (int) value * mPowerCurveTimeSpace);

                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                return format.format(calendar.getTime());
            }
        });

        YAxis leftAxis = mChartTrend.getAxisLeft();
        // Six labels are requested but not forced, and the minimum of 0 keeps the percent axis
        // from starting above zero.
        leftAxis.setLabelCount(6, false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(getResources().getColor(R.color.line_dark));
        leftAxis.setAxisLineColor(getResources().getColor(R.color.text_dark));
        leftAxis.setTextColor(getResources().getColor(R.color.text_dark));
        leftAxis.setAxisMinValue(0f);

        YAxis rightAxis = mChartTrend.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = mChartTrend.getLegend();
        l.setEnabled(false);
    }

    private void initData() {
        mTvUtilization.setText(LanguageUtils.getString(R.string.I18N_COMMON_POWER_CURVE_UTILIZATION));
        mListAdapter = new PowerCurveListAdapter(getActivity());
        mBaseApplication = BaseApp.getApplication();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRvGenerate.setLayoutManager(layoutManager);
        mRvGenerate.setAdapter(mListAdapter);
        // Today's date is shown only until setData replaces it with the record's picker text.
        mTvSelectDate.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
    }

    /**
     * Must run before the other init steps, which all use these views.
     */
    private void initView() {
        mTvSelectDate = (TextView) mRootView.findViewById(R.id.tv_select_date);
        mChartTrend = (LineChart) mRootView.findViewById(R.id.chart_trend);
        mRvGenerate = (RecyclerView) mRootView.findViewById(R.id.rv_generate);

        mTimeView = mRootView.findViewById(R.id.ll_time_view);
        mLastView = mRootView.findViewById(R.id.iv_last);
        mNextView = mRootView.findViewById(R.id.iv_next);

        mTvMaxPower = (TextView) mRootView.findViewById(R.id.tv_max_power);
        mTvUtilization = (TextView) mRootView.findViewById(R.id.tv_utilization);
    }

    public interface OnDataLoadListener {
        void onDataLoad();
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * Handles the date label, previous arrow and next arrow; each path does nothing while no
     * records are stored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == mTvSelectDate.getId()) {
            if (mPickerView == null) {
                // The picker is created once and reused; choosing an option redraws that record
                // through setData.
                mPickerView = TimePickerViewUtil.init(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        setData(mRecordList, options1);
                    }
                });
            }
            if (mRecordList != null) {
                mPickerView.setPicker(mRecordList);
                mPickerView.setSelectOptions(mPosition);
                mPickerView.show();
            }
        } else if (v.getId() == mLastView.getId()) {
            if (mRecordList != null) {
                // checkVisiable hides this arrow at position 0, so while it is visible the index
                // steps back by one, e.g. 2 to 1.
                mPosition = (mPosition - 1) % mRecordList.size();
                setData(mRecordList, mPosition);
            }
        } else if (v.getId() == mNextView.getId()) {
            if (mRecordList != null) {
                // The modulo wraps past the end, e.g. (2 + 1) % 3 = 0, though checkVisiable hides
                // this arrow on the last record.
                mPosition = (mPosition + 1) % mRecordList.size();
                setData(mRecordList, mPosition);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the TAG field inherited from BaseFragment to this class's simple name.
        TAG = PowerCurveFragment.class.getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.libpv_fragment_power_curve, container, false);

        // Views are looked up first because initData, initAction and initChart all use them.
        initView();

        initData();

        initAction();

        initChart();

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Data is requested only when none has been set yet, so recreating the view redraws records
        // already delivered. The listener must be set before the view is created to receive this
        // call.
        if (mRecordList == null) {
            if (mListener != null) {
                mListener.onDataLoad();
            }
        } else {
            setData(mRecordList, mPosition);
        }
    }

    /**
     * Builds a new filled dataset and marker for the record on every call. getYvalsByRecordBean
     * also loads the record's time settings into the fields used by the axis formatter.
     */
    public void setChartData(RecordBean bean) {
        LineDataSet set1;

        set1 = new LineDataSet(getYvalsByRecordBean(bean), "DataSet 1");

        set1.setCubicIntensity(0.2f);
        set1.setDrawCircles(false);
        set1.setHighLightColor(getResources().getColor(R.color.power_curve_fill_color));
        set1.setColor(getResources().getColor(R.color.power_curve_fill_color));
        set1.setLineWidth(1.8f);
        set1.setFillDrawable(ContextCompat.getDrawable(mBaseApplication, R.drawable.libpv_shape_power_curve_fade));
        set1.setDrawFilled(true);
        set1.setDrawHorizontalHighlightIndicator(false);

        // create a data object with the datasets
        LineData data = new LineData(set1);
        data.setValueTextSize(9f);
        data.setDrawValues(false);

        XYMarkerView mv = new XYMarkerView(getActivity(), mChartTrend);
        mChartTrend.setMarker(mv);

        // set data
        mChartTrend.setData(data);
        // Animates only along x, over 500 ms, so the curve is drawn from left to right.
        mChartTrend.animateXY(500, 0);

        mChartTrend.invalidate();
    }

    /**
     * A non-empty list must be an ArrayList, because it is cast to one, and position must lie
     * within it, or get throws. The chart is built before the list rows because building it loads
     * the record's time settings. An empty or null list clears the stored records and the rows.
     */
    public void setData(List<RecordBean> recordList, int position) {
        if (recordList != null && recordList.size() > 0) {
            mPosition = position;
            mRecordList = (ArrayList<RecordBean>) recordList;
            setChartData(mRecordList.get(position));
            mTvSelectDate.setText(mRecordList.get(mPosition).getPickerViewText());
            List<PowerCurveBean> powerCurveList = getPowerCurveList(mRecordList.get(mPosition));

            mListAdapter.setItems(powerCurveList);
        } else {
            mRecordList = null;
            mListAdapter.setItems(null);
        }
        // Runs in both branches so the list also refreshes after being cleared.
        mListAdapter.notifyDataSetChanged();

        checkVisiable();
    }


    /**
     * The listener is only called from onViewCreated, so it must be set before the view is
     * created.
     */
    public void setOnDataLoadListener(OnDataLoadListener listener) {
        mListener = listener;
    }
}
