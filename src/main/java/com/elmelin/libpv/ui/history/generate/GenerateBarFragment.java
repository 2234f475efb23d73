/*
 * Shows one RecordBean of generation values as a bar chart and a matching list, in day, month or
 * year mode. The host registers an OnDateChooseListener, and switching mode, or a lazyLoad while
 * nothing is loaded, calls onDateClick with the current mode. Records arrive through setData,
 * which stores the list and index and then feeds that one record both to setChartData (bars built
 * by getYvalsByRecordBean) and to getGenerateBarList (list rows). mRecordList, mPosition and mType
 * are shared state, read by the x-axis formatter, the picker, the arrow buttons and checkVisiable.
 */
package com.elmelin.libpv.ui.history.generate;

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
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.elmelin.libbase.base.BaseFragment;
import com.elmelin.libbase.bean.RecordBean;
import com.elmelin.libbase.utils.NumberUtils;
import com.elmelin.libbase.utils.DateUtil;
import com.elmelin.libbase.utils.TimePickerViewUtil;
import com.elmelin.libpv.R;
import com.elmelin.libpv.adapter.history.generate.GenerateBarListAdapter;
import com.elmelin.libsd.bean.GenerateBarBean;
import com.elmelin.libpv.widget.XYMarkerView;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.resource.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 发电统计Fragment
 */
public class GenerateBarFragment extends BaseFragment implements View.OnClickListener {
    private View mRootView;
    /*
     *  0 为日
     *  1 为月
     *  2 为年
     */
    private int mType = 0;//0: 日 ； 1: 月； 2: 年

    /**
     * Holds the list last passed to setData, or null when setData got nothing usable; while null,
     * the picker and arrows do nothing and lazyLoad asks the host again.
     */
    private ArrayList<RecordBean> mRecordList;
    /**
     * Index of the shown record in mRecordList; it is reset to 0 on every mode change and wraps
     * modulo the list size when stepping with the arrows.
     */
    private int mPosition = 0;

    private TextView mTvPosition;
    private TextView mTvSelectDate;
    private BarChart mChartTrend;
    private RecyclerView mRvGenerate;

    private RadioButton mBtnDay;
    private RadioButton mBtnMonth;
    private RadioButton mBtnYear;

    private View mTimeView;//时间栏布局
    private View mLastView;//左箭头（上一个）
    private View mNextView;//右箭头（下一个）

    private GenerateBarListAdapter mListAdapter;

    /**
     * Built on the first tap of the date text and reused after that; its options are reloaded from
     * mRecordList before each show.
     */
    private OptionsPickerView mPickerView;
    /**
     * May be null, in which case mode changes and lazyLoad request no data.
     */
    private OnDateChooseListener mListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.libpv_fragment_generate_bar_chart, container, false);
        // initView must run first, because initData, initAction and initChart all use the views it
        // looks up from mRootView.
        initView();
        initData();
        initAction();
        initChart();
        return mRootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TAG is set here so that the log call in lazyLoad has a name.
        TAG = GenerateBarFragment.class.getSimpleName();
    }

    private void initView() {
        mTvPosition = (TextView) mRootView.findViewById(R.id.tv_position);
        mTvSelectDate = (TextView) mRootView.findViewById(R.id.tv_select_date);
        mChartTrend = (BarChart) mRootView.findViewById(R.id.chart_trend);
        mRvGenerate = (RecyclerView) mRootView.findViewById(R.id.rv_generate);

        mBtnDay = (RadioButton) mRootView.findViewById(R.id.btn_day);
        mBtnMonth = (RadioButton) mRootView.findViewById(R.id.btn_month);
        mBtnYear = (RadioButton) mRootView.findViewById(R.id.btn_year);

        mTimeView = mRootView.findViewById(R.id.ll_time_view);
        mLastView = mRootView.findViewById(R.id.iv_last);
        mNextView = mRootView.findViewById(R.id.iv_next);
    }

    private void initData() {
        mListAdapter = new GenerateBarListAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRvGenerate.setLayoutManager(linearLayoutManager);
        mRvGenerate.setAdapter(mListAdapter);
        // The label shows today's date until setData replaces it with the picker text of the
        // chosen record.
        mTvSelectDate.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        mTvPosition.setText(R.string.I18N_COMMON_DATE);
    }

    private void initAction() {
        mTvSelectDate.setOnClickListener(this);
        mBtnDay.setOnClickListener(this);
        mBtnMonth.setOnClickListener(this);
        mBtnYear.setOnClickListener(this);
        mLastView.setOnClickListener(this);
        mNextView.setOnClickListener(this);
    }

    private void initChart() {
        Description description = new Description();
        description.setText("");
        mChartTrend.setDescription(description);

        mChartTrend.setTouchEnabled(true);

        mChartTrend.setClickable(true);
        // Dragging and scaling are off, so the whole series stays in view; taps still highlight
        // bars for the marker set in setChartData.
        mChartTrend.setDragEnabled(false);
        mChartTrend.setScaleEnabled(false);
        mChartTrend.setPinchZoom(false);
        mChartTrend.setDrawGridBackground(false);
        mChartTrend.setNoDataText(ResourceUtils.getString(R.string.I18N_COMMON_NO_DATA));
        mChartTrend.setNoDataTextColor(getResources().getColor(R.color.text_dark));
        XAxis xAxis = mChartTrend.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(getResources().getColor(R.color.line_dark));
        xAxis.setTextColor(getResources().getColor(R.color.text_dark));

        // In year mode a label is the selected record's year plus the bar index, so bar 3 of a
        // record in year Y reads Y+3. In other modes it is the index plus one, so bar 0 reads 1
        // (day 1 or month 1).
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                //格式化选中日期
                if (getType() == OnDateChooseListener.YEAR) {
                    Calendar calendar = Calendar.getInstance();
                    // Without a valid record, the current calendar year is the base for the year
                    // labels.
                    if (mRecordList != null && mPosition < mRecordList.size()) {
                        calendar.setTime(mRecordList.get(mPosition).getTime().getTime());
                    }
                    calendar.add(Calendar.YEAR, (int) value);
                    return calendar.get(Calendar.YEAR) + "";
                } else {
                    return ((int) value + 1) + "";
                }
            }
        });

        YAxis yAxis = mChartTrend.getAxisLeft();
        // Asks for six labels without forcing them, so the chart may pick a nearby count that fits
        // the values.
        yAxis.setLabelCount(6, false);
        yAxis.setDrawGridLines(true);

        yAxis.setGridColor(getResources().getColor(R.color.line_dark));
        yAxis.setAxisLineColor(getResources().getColor(R.color.text_dark));
        yAxis.setTextColor(getResources().getColor(R.color.text_dark));
        // The axis always starts at zero, so bar heights are read from zero.
        yAxis.setAxisMinimum(0f);

        mChartTrend.getAxisRight().setEnabled(false);
        mChartTrend.getLegend().setEnabled(false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == mTvSelectDate.getId()) {
            if (mPickerView == null) {
                // The picked index becomes the new position through setData, which redraws the
                // chart, list, date text and arrows.
                mPickerView = TimePickerViewUtil.init(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        setData(mRecordList, options1);
                    }
                });
            }
            // Before any records are loaded, the tap does nothing; otherwise the picker lists
            // mRecordList with the current record preselected.
            if (mRecordList != null) {
                mPickerView.setPicker(mRecordList);
                mPickerView.setSelectOptions(mPosition);
                mPickerView.show();
            }
        } else if (view.getId() == mBtnDay.getId()) {
            // Tapping the mode that is already active does nothing; otherwise the label changes,
            // the position resets to 0 and the host is asked for this mode's records.
            if (mType != OnDateChooseListener.DAY) {
                mTvPosition.setText(R.string.I18N_COMMON_DATE);
                mTimeView.setVisibility(View.VISIBLE);
                mType = OnDateChooseListener.DAY;
                mPosition = 0;
                loadFileData();
            }
        } else if (view.getId() == mBtnMonth.getId()) {
            if (mType != OnDateChooseListener.MONTH) {
                mTvPosition.setText(R.string.I18N_COMMON_MONTH_SUFFIX);
                mTimeView.setVisibility(View.VISIBLE);
                mType = OnDateChooseListener.MONTH;
                mPosition = 0;
                loadFileData();
            }
        } else if (view.getId() == mBtnYear.getId()) {
            if (mType != OnDateChooseListener.YEAR) {
                mTvPosition.setText(R.string.I18N_COMMON_YEAR_ITEM);
                // Year mode hides the time bar (date text and arrows) as INVISIBLE, so it still
                // takes its space in the layout.
                mTimeView.setVisibility(View.INVISIBLE);
                mType = OnDateChooseListener.YEAR;
                mPosition = 0;
                loadFileData();
            }
        } else if (view.getId() == mLastView.getId()) {
            if (mRecordList != null) {
                // Wraps from 0 to the last record. checkVisiable hides this arrow on index 0,
                // so the wrap happens only if the arrow is clicked before it is hidden.
                mPosition = (mPosition - 1 + mRecordList.size()) % mRecordList.size();
                setData(mRecordList, mPosition);
            }
        } else if (view.getId() == mNextView.getId()) {

            if (mRecordList != null) {
                // Wraps from the last record to the first; for 5 records, position 4 becomes 0.
                // checkVisiable hides this arrow on the last index.
                mPosition = (mPosition + 1) % mRecordList.size();
                setData(mRecordList, mPosition);
            }
        }
    }

    //向上层通知加载文件
    private void loadFileData() {
        if (mListener != null) {
            // Only notifies the host; the old chart and list stay on screen until setData is
            // called.
            mListener.onDateClick(getType());
        }
    }

    /*
     *  设置要展示的数据
     * @param fileList  加载的文件列表
     * @param position  选中的记录位置
     */
    public void setData(List<RecordBean> fileList, int position) {

        // A null or empty list, or a position past the end, clears the list, table and chart.
        if (fileList != null && fileList.size() > 0 && position < fileList.size()) {
            // fileList must be an ArrayList, or this cast throws ClassCastException; the list is
            // kept by reference, not copied.
            mRecordList = (ArrayList<RecordBean>) fileList;
            mPosition = position;
            setChartData(mRecordList.get(position));
            mTvSelectDate.setText(mRecordList.get(mPosition).getPickerViewText());
            mListAdapter.setItems(getGenerateBarList(mRecordList.get(mPosition)));
        } else {
            mRecordList = null;
            mListAdapter.setItems(null);
            mChartTrend.clear();
        }
        // Runs in both branches, so the list also empties when data is cleared.
        mListAdapter.notifyDataSetChanged();
        // Arrow visibility depends on the new list and position, so it is set after they are
        // stored.
        checkVisiable();
    }

    /*
     *  将RecordBean转成列表
     */
    private ArrayList<GenerateBarBean> getGenerateBarList(RecordBean recordBean) {
        // The calendar starts at the record's time; year mode advances it one year per row, while
        // month and day modes overwrite its month or day.
        Calendar c = Calendar.getInstance();
        c.setTime(recordBean.getTime().getTime());
        int maxDay = 0;
        ArrayList<GenerateBarBean> generateBarBeanArrayList = new ArrayList<>();
        // One row per stored value, capped below in month and day modes but not in year mode.
        int lenght = recordBean.getDatas().size();
        if (getType() == OnDateChooseListener.YEAR) {//年
            for (int i = 0; i < lenght; i++) {
                GenerateBarBean barBean = new GenerateBarBean();
                String string = new SimpleDateFormat("yyyy").format(c.getTime());
                barBean.setDate(string);
                float data = 0;
                try {
                    // Each value is parsed as a float and passed with 0.1F to
                    // NumberUtils.multiply; text that does not parse gives 0 for that row instead
                    // of stopping the loop.
                    data = NumberUtils.multiply(Float.parseFloat(recordBean.getDatas().get(i)), 0.1F);
                } catch (NumberFormatException e) {
                    data = 0;
                }
                barBean.setData(data);
                generateBarBeanArrayList.add(barBean);
                c.add(Calendar.YEAR, 1);
            }
        } else if (getType() == OnDateChooseListener.MONTH) {//月
            // Capped at 12 rows; a record with fewer values gives fewer months.
            maxDay = lenght > 12 ? 12 : lenght;
            for (int i = 0; i < maxDay; i++) {
                GenerateBarBean barBean = new GenerateBarBean();
                // The day is set to 1 before the month, so a record dated the 31st does not roll
                // into the next month when the month is set to a shorter one.
                c.set(Calendar.DAY_OF_MONTH, 1);
                c.set(Calendar.MONTH, i);
                String string = new SimpleDateFormat("yyyy-MM").format(c.getTime());
                barBean.setDate(string);
                float data = 0;
                try {
                    data = NumberUtils.multiply(Float.parseFloat(recordBean.getDatas().get(i)), 0.1F);
                } catch (NumberFormatException e) {
                    data = 0;
                }
                barBean.setData(data);
                generateBarBeanArrayList.add(barBean);
            }
        } else {//日
            // Capped at the day count of the record's month, so 31 values for a 30-day month give
            // 30 rows.
            maxDay = lenght > c.getActualMaximum(Calendar.DAY_OF_MONTH) ? c.getActualMaximum(Calendar.DAY_OF_MONTH) : lenght;
            for (int i = 0; i < maxDay; i++) {
                GenerateBarBean barBean = new GenerateBarBean();
                c.set(Calendar.DAY_OF_MONTH, i + 1);
                String string = new SimpleDateFormat("MM-dd").format(c.getTime());
                barBean.setDate(string);
                float data = 0;
                try {
                    data = NumberUtils.multiply(Float.parseFloat(recordBean.getDatas().get(i)), 0.1F);
                } catch (NumberFormatException e) {
                    data = 0;
                }
                barBean.setData(data);
                generateBarBeanArrayList.add(barBean);
            }
        }
        return generateBarBeanArrayList;
    }

    private void checkVisiable() {
        // With zero or one record both arrows are hidden; otherwise only the arrow pointing past
        // an end is hidden at that end.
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

    @Override
    protected void lazyLoad() {
        LogUtil.log(TAG, "lazyLoad");
        // Asks for data only while nothing is loaded, so later visits keep what is already shown.
        if (mRecordList == null) {
            if (mListener != null) {
                mListener.onDateClick(getType());
            }
        }
    }

    /*
     *  设置表格要展示的数据
     */
    private void setChartData(RecordBean recordBean) {

        Calendar c = Calendar.getInstance();
        c.setTime(recordBean.getTime().getTime());

        ArrayList<BarEntry> yVals1 = getYvalsByRecordBean(recordBean);

        BarDataSet set1;
        set1 = new BarDataSet(yVals1, "DataSet 1");
        set1.setHighLightColor(getResources().getColor(R.color.generate_bar_fill_color));

        set1.setColor(getResources().getColor(R.color.generate_bar_fill_color));
        BarData data = new BarData(set1);
        data.setDrawValues(false);

        // A new marker view is attached on every call, bound to this chart.
        XYMarkerView mv = new XYMarkerView(getActivity(), mChartTrend);
        mChartTrend.setMarker(mv);

        mChartTrend.setData(data);
        // The bars animate along x for 500 ms and have no y animation.
        mChartTrend.animateXY(500, 0);
        mChartTrend.invalidate();
    }

    /*
     *  RecordBean转换为表格的entry
     */
    private ArrayList<BarEntry> getYvalsByRecordBean(RecordBean recordBean) {
        Calendar c = Calendar.getInstance();
        c.setTime(recordBean.getTime().getTime());

        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();

        int maxDay = 0;
        // The number of bars is capped at the days in the record's month, at 12 months, or at 25
        // years; the list in getGenerateBarList has no year cap.
        if (getType() == OnDateChooseListener.DAY) {
            maxDay =
                    recordBean.getDatas().size() > recordBean.getTime().getActualMaximum(Calendar.DAY_OF_MONTH) ?
                            recordBean.getTime().getActualMaximum(Calendar.DAY_OF_MONTH)
                            : recordBean.getDatas().size();
        } else if (getType() == OnDateChooseListener.MONTH) {
            maxDay =
                    recordBean.getDatas().size() > 12 ?
                            12
                            : recordBean.getDatas().size();
        } else {
            maxDay = recordBean.getDatas().size() > 25 ?
                    25
                    : recordBean.getDatas().size();
        }

        for (int i = 0; i < maxDay; i++) {
            float data = 0;
            try {
                // Unlike the list, bars parse with Integer.parseInt, so text with a decimal point
                // gives a 0 bar while its list row shows the scaled value.
                data = NumberUtils.multiplyInt(Integer.parseInt(recordBean.getDatas().get(i)), 0.1F);
            } catch (NumberFormatException e) {
                data = 0;
            }

            // x is the index i, which the x-axis formatter turns into a day, month or year label.
            BarEntry barEntry = new BarEntry(i, data);
            if (getType() == OnDateChooseListener.YEAR) {
                String string = new SimpleDateFormat("yyyy").format(c.getTime());
                // Each entry carries a string with the date, the yield label, the value and the
                // kWh unit; the date steps one year per bar.
                barEntry.setData(string
                        + "\n"
                        + ResourceUtils.getString(R.string.I18N_COMMON_YIELD)
                        + ": "
                        + data
                        + " "
                        + ResourceUtils.getString(R.string.I18N_COMMON_KWH));
                c.add(Calendar.YEAR, 1);
            } else if (getType() == OnDateChooseListener.MONTH) {
                // As in getGenerateBarList, day 1 is set before the month so short months do not
                // roll over.
                c.set(Calendar.DAY_OF_MONTH, 1);
                c.set(Calendar.MONTH, i);
                String string = new SimpleDateFormat("yyyy-MM").format(c.getTime());
                barEntry.setData(string
                        + "\n"
                        + ResourceUtils.getString(R.string.I18N_COMMON_YIELD)
                        + ": "
                        + data
                        + " "
                        + ResourceUtils.getString(R.string.I18N_COMMON_KWH));
            } else {
                c.set(Calendar.DAY_OF_MONTH, i + 1);
                String string = new SimpleDateFormat("MM-dd").format(c.getTime());
                barEntry.setData(string
                        + "\n"
                        + ResourceUtils.getString(R.string.I18N_COMMON_YIELD)
                        + ": "
                        + data
                        + " "
                        + ResourceUtils.getString(R.string.I18N_COMMON_KWH));
            }
            yVals.add(barEntry);
        }
        return yVals;
    }

    /**
     * Must be set before a mode is tapped or lazyLoad runs, or those data requests are skipped.
     */
    public void setDateChooseListener(OnDateChooseListener dateChooseListener) {
        mListener = dateChooseListener;
    }

    public int getType() {
        return mType;
    }

    /**
     * DAY, MONTH and YEAR are the values stored in mType and passed to onDateClick.
     */
    public interface OnDateChooseListener {
        int DAY = 0;
        int MONTH = 1;
        int YEAR = 2;

        void onDateClick(int type);
    }
}
