/*
 * Shows a paged list of stations' discrete-rate results, with a bar chart of up to eight leading
 * rows in the list header. onCreate builds the views, reads the launch extras (time granularity,
 * selected date and which filter checkbox starts checked), then sends a first request. Every
 * reload goes through onHeaderRefresh, onFooterRefresh or onActivityResult into getDivergence.
 * That method turns the checkbox filters, sort order, date, page and optional station id into a
 * POST request. getDivergenceCallBack merges the reply into mItems, feeds the adapter and setData
 * for the chart, and onFinished ends the refresh indicators. The paging, filter and time fields
 * are shared state that every one of these paths reads and writes.
 */
package com.priberel.managerlib.activity.analyze;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.Gson;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.managerlib.BaseActivity;
import com.priberel.managerlib.R;
import com.priberel.managerlib.adapter.AnalyzeDetailListAdapter;
import com.priberel.managerlib.bean.po.DiscreteDataPo;
import com.priberel.managerlib.bean.po.DiscreteDevicePo;
import com.priberel.managerlib.bean.vo.DiscreteResultDataVo;
import com.priberel.managerlib.utils.IntentUtils;
import com.priberel.managerlib.widget.MyMarkerView;
import com.obsato.plug.chart.utils.MyYAxisValueFormatter;
import com.obsato.plug.ui.dateChooseLayout.DateChooseLayout;
import com.obsato.plug.ui.refresh.DropdownFreshView;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzDateUtils;
import com.obsato.plug.utils.TpzTimeUtil;
import com.obsato.plug.utils.TpzTokenUtils;
import com.obsato.plug.utils.TpzUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 离散率 分析 二级页面
 */
public class AnalyzeDetailActivity extends BaseActivity implements View.OnClickListener, DropdownFreshView.OnFooterRefreshListener, DropdownFreshView.OnHeaderRefreshListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Rows requested per page; sent as the page size and multiplied by mPageIndex in
     * onFooterRefresh to decide whether more rows remain.
     */
    private static final int PAGE_SIZE = 20;
    private View mLeft, mRight;
    private TextView mTvTitle;
    private ListView mListView;
    private DropdownFreshView mRefreshLayout;
    private int mPageIndex = 1; // 请求页数
    /**
     * Starts at Integer.MAX_VALUE so footer paging is allowed until the first reply supplies the
     * real count.
     */
    private int mTotalCount = Integer.MAX_VALUE; // 总数据量
    private DateChooseLayout mDateChoose; // 时间日期选择
    private TextView mTvDivergence; // 标题离散率
    private TextView mWaitChange, mExcellent, mWell, mCommonly, mMust; // 检修LinearLayout textView数量统计
    private CheckBox mRB1, mRB2, mRB3, mRB4; // 检修LinearLayout checkBox数量统计
    private View mWaitRefresh;
    private AnalyzeDetailListAdapter mListAdapter;
    private LinearLayout mRgDetail;
    /**
     * "1" pairs with the up_serious label and the up arrow, "0" with the descending label; onClick
     * toggles it and reloads.
     */
    private String mDiscreteSort = "1"; // 排序类型
    /**
     * Rebuilt on every request from the 1-based positions of the checked boxes, e.g. first and
     * third checked gives "1,3".
     */
    private String mDiscreteType; // 选中的离散率类型，以逗号分隔
    private TextView mTvSort; // 严重程度
    private Drawable mDownDrawable, mUpDrawable;
    /**
     * Granularity code 1 to 4 as handled in handleTimeData; defaults to 2 when the launch extra is
     * missing.
     */
    private int mDateSelectedBtn; // 选择时间栏的日周月
    private Date mSelectDate; // 选中的日期
    private String mNeedData = "1";
    private ArrayList<DiscreteDataPo> mItems = new ArrayList<DiscreteDataPo>();
    /**
     * Upper bound on bars drawn by setData, whatever the number of loaded rows.
     */
    private int MAX_BAR_SIZE_COUNT = 8;
    private BarChart mChart;
    /**
     * Rebuilt by setData with one x label per bar and handed to the marker view.
     */
    private CombinedData data;
    private MyMarkerView mv;
    /**
     * Set by handleTimeData; setData uses it to pick the marker's date prefix and tag.
     */
    private int mTimeType;
    /**
     * Granularity-specific label stored for every bar in map_time, e.g. "yyyy-MM" form for code 2
     * and the total-time string for code 4.
     */
    private String date; // 获取离散率请求mv的时间
    private String mDate;
    /**
     * Null means no station filter; only onActivityResult sets it, and onHeaderRefresh clears it
     * again.
     */
    private String mPsId = null;

    /**
     * 启动
     */
    public static void launch(Context context, int mDateSelectedBtn, Date mSelectDate,
                              int mCheckedPosition) {
        // The extra keys here must match the ones initData reads back; the date is passed as a
        // Serializable.
        Intent intent = new Intent(context, AnalyzeDetailActivity.class);
        intent.putExtra("mDateSelectedBtn", mDateSelectedBtn);
        intent.putExtra("mSelectDate", mSelectDate);
        intent.putExtra("mCheckedPosition", mCheckedPosition);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first because initData and initAction use the views it finds; initData
        // also fires the first request, before initAction attaches the refresh and date listeners.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analyze_detail);
        initView();
        initData();
        initAction();
    }

    /**
     * 初始化view
     */
    private void initView() {
        mLeft = findViewById(R.id.ll_left);
        mRight = findViewById(R.id.ll_right);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        mListView = (ListView) findViewById(R.id.list_view);
        mRefreshLayout = (DropdownFreshView) findViewById(R.id.refresh_layout);

        // The header holds the date chooser, counters, filter checkboxes, sort label and chart, so
        // it must exist before initData touches any of them.
        initHeadView();
    }

    protected void initHeadView() {
        // Inflated with no parent and added as a ListView header, so the chart and filters scroll
        // away with the list rows.
        View mHeadView = getLayoutInflater().inflate(R.layout.analyze_detail_list_head, null);
        mDateChoose = (DateChooseLayout) mHeadView.findViewById(R.id.date_choose);
        mTvDivergence = (TextView) mHeadView.findViewById(R.id.tv_divergence);
        mWaitChange = (TextView) mHeadView.findViewById(R.id.wait_change);
        mExcellent = (TextView) mHeadView.findViewById(R.id.excellent);
        mWell = (TextView) mHeadView.findViewById(R.id.well);
        mCommonly = (TextView) mHeadView.findViewById(R.id.commomly);
        mMust = (TextView) mHeadView.findViewById(R.id.must);
        mRB1 = (CheckBox) mHeadView.findViewById(R.id.tv_divergence_1);
        mRB2 = (CheckBox) mHeadView.findViewById(R.id.tv_divergence_2);
        mRB3 = (CheckBox) mHeadView.findViewById(R.id.tv_divergence_3);
        mRB4 = (CheckBox) mHeadView.findViewById(R.id.tv_divergence_4);
        mWaitRefresh = mHeadView.findViewById(R.id.iv_wait_refresh);

        mRgDetail = (LinearLayout) mHeadView.findViewById(R.id.rg_detail);
        mChart = (BarChart) mHeadView.findViewById(R.id.bar_chart);
        // The marker view shows per-bar details; setData later feeds it the name-to-rate and
        // name-to-time maps.
        mv = new MyMarkerView(this, R.layout.custom_marker_view_performance);
        mChart.setMarkerView(mv);
        mTvSort = (TextView) mHeadView.findViewById(R.id.tv_sort);
        // Added before initData calls setAdapter, the order older ListView versions require for
        // header views.
        mListView.addHeaderView(mHeadView);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Unchecked-state drawable, sized to a square of the px30 dimension and placed above each
        // checkbox's text.
        mDownDrawable = getResources().getDrawable(R.drawable.shape_analyze_detail_radio_drawble_top);
        int downBottom = getResources().getDimensionPixelOffset(R.dimen.px30);
        int downRight = getResources().getDimensionPixelOffset(R.dimen.px30);
        mDownDrawable.setBounds(0, 0, downRight, downBottom);
        mRB1.setCompoundDrawables(null, mDownDrawable, null, null);
        mRB2.setCompoundDrawables(null, mDownDrawable, null, null);
        mRB3.setCompoundDrawables(null, mDownDrawable, null, null);
        mRB4.setCompoundDrawables(null, mDownDrawable, null, null);
        // Listeners are attached before the preselected box is checked below, so that setChecked
        // also swaps in the checked drawable through onCheckedChanged.
        mRB1.setOnCheckedChangeListener(this);
        mRB2.setOnCheckedChangeListener(this);
        mRB3.setOnCheckedChangeListener(this);
        mRB4.setOnCheckedChangeListener(this);
        mDateSelectedBtn = getIntent().getIntExtra("mDateSelectedBtn", 2);
        mSelectDate = (Date) getIntent().getSerializableExtra("mSelectDate");

        // Index into mRgDetail's children; the default 0 checks the first filter box, and every
        // child is cast to CheckBox.
        int mCheckedPosition = getIntent().getIntExtra("mCheckedPosition", 0);
        CheckBox checkBox1 = (CheckBox) mRgDetail.getChildAt(mCheckedPosition);
        checkBox1.setChecked(true);

        mUpDrawable = getResources().getDrawable(R.drawable.arrow_up_filling);
        int upBottom = getResources().getDimensionPixelOffset(R.dimen.px30);
        // Width is scaled to keep the arrow's aspect ratio at the fixed height, e.g. intrinsic
        // 20x10 with height 30 gives width 60.
        int upRight = mUpDrawable.getIntrinsicWidth() * upBottom / mUpDrawable.getIntrinsicHeight();
        mUpDrawable.setBounds(0, 0, upRight, upBottom);
        mTvSort.setCompoundDrawables(mUpDrawable, null, null, null);
        //语言切换
        mTvDivergence.setText(getString(R.string.I18N_COMMON_DISCRETE_RATE) + getString(R.string.I18N_COMMON_LEFT_BRACKET) + getString(R.string.I18N_COMMON_SIGN) + getString(R.string.I18N_COMMON_RIGHT_BRACKET));
        mWaitChange.setText(getString(R.string.I18N_COMMON_NUM_5) + getString(R.string.I18N_COMMON_LEFT_BRACKET) + getString(R.string.wait_change) + getString(R.string.I18N_COMMON_RIGHT_BRACKET));
        mExcellent.setText(getString(R.string.I18N_COMMON_NUM_8) + getString(R.string.I18N_COMMON_LEFT_BRACKET) + getString(R.string.I18N_COMMON_EXCELLENT) + getString(R.string.I18N_COMMON_RIGHT_BRACKET));
        mWell.setText(getString(R.string.I18N_COMMON_NUM_1) + getString(R.string.I18N_COMMON_LEFT_BRACKET) + getString(R.string.I18N_COMMON_GOOD) + getString(R.string.I18N_COMMON_RIGHT_BRACKET));
        mCommonly.setText(getString(R.string.I18N_COMMON_NUM_4) + getString(R.string.I18N_COMMON_LEFT_BRACKET) + getString(R.string.I18N_COMMON_GENERAL) + getString(R.string.I18N_COMMON_RIGHT_BRACKET));
        mMust.setText(getString(R.string.I18N_COMMON_NUM_9) + getString(R.string.I18N_COMMON_LEFT_BRACKET) + getString(R.string.I18N_COMMON_MUST_CHANGE) + getString(R.string.I18N_COMMON_RIGHT_BRACKET));
        mRB1.setText(getString(R.string.I18N_COMMON_NUM_2) + getString(R.string.I18N_COMMON_CHANGE_LINE) + getString(R.string.I18N_COMMON_LEFT_BRACKET) + getString(R.string.I18N_COMMON_RUN_STABLE) + getString(R.string.I18N_COMMON_RIGHT_BRACKET));
        mRB2.setText(getString(R.string.I18N_COMMON_NUM_3) + getString(R.string.I18N_COMMON_CHANGE_LINE) + getString(R.string.I18N_COMMON_LEFT_BRACKET) + getString(R.string.I18N_COMMON_RUN_WELL) + getString(R.string.I18N_COMMON_RIGHT_BRACKET));
        mRB3.setText(getString(R.string.I18N_COMMON_NUM_1) + getString(R.string.I18N_COMMON_CHANGE_LINE) + getString(R.string.I18N_COMMON_LEFT_BRACKET) + getString(R.string.wait_change) + getString(R.string.I18N_COMMON_RIGHT_BRACKET));
        mRB4.setText(getString(R.string.I18N_COMMON_NUM_8) + getString(R.string.I18N_COMMON_CHANGE_LINE) + getString(R.string.I18N_COMMON_LEFT_BRACKET) + getString(R.string.I18N_COMMON_MUST_CHANGE) + getString(R.string.I18N_COMMON_RIGHT_BRACKET));

        mTvTitle.setText(getString(R.string.I18N_COMMON_BOTTOM_ELEC_ANALYZE));

        mListAdapter = new AnalyzeDetailListAdapter();
        mListView.setAdapter(mListAdapter);

        // Shows the granularity and date received at launch in the chooser, so that it matches the
        // first request.
        mDateChoose.uiClickTimeBtn(mDateSelectedBtn);
        mDateChoose.setDate(mSelectDate, false);

        // The chart is configured before the first request so that setData only has to supply
        // values.
        initBarChart();
        // Resets paging and sends the first request; its reply is handled after onCreate returns,
        // by which time initAction has run handleTimeData.
        onHeaderRefresh(mRefreshLayout);
    }

    /**
     * 绑定事件
     */
    private void initAction() {
        mRefreshLayout.setOnFooterRefreshListener(this);
        mRefreshLayout.setOnHeaderRefreshListener(this);
        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);
        mTvSort.setOnClickListener(this);
        mRB1.setOnClickListener(this);
        mRB2.setOnClickListener(this);
        mRB3.setOnClickListener(this);
        mRB4.setOnClickListener(this);
        // On each date change the new values are stored before the reload, because getDivergence
        // reads mDateSelectedBtn and mSelectDate.
        mDateChoose.setDateChooseCallBack(new DateChooseLayout.DateChooseCallBack() {
            @Override
            public void timeChange(int timeType, Date date) {
                mDateSelectedBtn = timeType;
                mSelectDate = date;
                onHeaderRefresh(mRefreshLayout);
                // handleTimeData runs after the request is sent but before its reply, so setData
                // sees the new mTimeType and date label.
                handleTimeData(timeType, date);
            }
        });
        // Seeds mTimeType and the label fields for the launch date, which the first reply's
        // setData needs.
        handleTimeData(mDateSelectedBtn, mSelectDate);
    }

    /**
     * 处理时间
     *
     * @param timeType
     * @param date
     */
    private void handleTimeData(int timeType, Date date) {
        mTimeType = timeType;
        // Codes 1, 2 and 3 format the date at day, month or year precision, once as a compact
        // string and once as a dashed display label; code 4 uses the total-time string; any other
        // code leaves both fields unchanged.
        switch (timeType) {
            case 1:
                mDate = TpzDateUtils.formatDate(date, "yyyyMMdd");
                this.date = TpzDateUtils.formatDate(date, "yyyy-MM-dd");
                break;
            case 2:
                mDate = TpzDateUtils.formatDate(date, "yyyyMM");
                this.date = TpzDateUtils.formatDate(date, "yyyy-MM");
                break;
            case 3:
                mDate = TpzDateUtils.formatDate(date, "yyyy");
                this.date = TpzDateUtils.formatDate(date, "yyyy");
                break;
            case 4:
                mDate = null;
                this.date = getString(R.string.I18N_COMMON_TOTAL_TIME);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mLeft.getId()) {
            finish();
        } else if (v.getId() == mRight.getId()) {
            // The search screen's result comes back through onActivityResult as a PS_ID extra.
            IntentUtils.toStationSearchActivity(this);
        } else if (v.getId() == mRB1.getId()) {
            // By the time onClick runs the box has already toggled, so setCheckBoxStatus sees the
            // new state; the index must match the box's position in mRgDetail.
            setCheckBoxStatus(0);
        } else if (v.getId() == mRB2.getId()) {
            setCheckBoxStatus(1);
        } else if (v.getId() == mRB3.getId()) {
            setCheckBoxStatus(2);
        } else if (v.getId() == mRB4.getId()) {
            setCheckBoxStatus(3);
        } else if (v.getId() == mTvSort.getId()) {
            // Toggling is decided by comparing the displayed label with the up_serious string, so
            // the label text and mDiscreteSort must stay in step.
            if (mTvSort.getText().equals(getString(R.string.up_serious))) {
                mTvSort.setText(getString(R.string.I18N_COMMON_DESCENDING));
                mDownDrawable = getResources().getDrawable(R.drawable.arrow_down_filling);
                int downBottom = getResources().getDimensionPixelOffset(R.dimen.px30);
                int downRight = getResources().getDimensionPixelOffset(R.dimen.px30);
                mDownDrawable.setBounds(0, 0, downRight, downBottom);
                mTvSort.setCompoundDrawables(mDownDrawable, null, null, null);
                mDiscreteSort = "0";
            } else {
                mTvSort.setText(getString(R.string.up_serious));
                mUpDrawable = getResources().getDrawable(R.drawable.arrow_up_filling);
                int upBottom = getResources().getDimensionPixelOffset(R.dimen.px30);
                int upRight = getResources().getDimensionPixelOffset(R.dimen.px30);
                mUpDrawable.setBounds(0, 0, upRight, upBottom);
                mTvSort.setCompoundDrawables(mUpDrawable, null, null, null);
                mDiscreteSort = "1";
            }
            // Any sort change restarts from page 1 with the new order.
            onHeaderRefresh(mRefreshLayout);
        }
    }

    /**
     * 设置CheckBox状态
     */
    private void setCheckBoxStatus(int position) {
        // Keeps at least one filter checked: if the click left none checked, the clicked box is
        // re-checked, a toast is shown and no request is sent. For example, with only the second
        // box checked, tapping it gives a count of 0, so index 1 is checked again.
        int checkCount = 0; // 选中状态的数量
        for (int i = 0; i < mRgDetail.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) mRgDetail.getChildAt(i);
            if (checkBox.isChecked()) {
                checkCount++;
            }
        }
        if (checkCount == 0) {
            TpzAppUtils.showLongToast(getString(R.string.I18N_COMMON_ANALYZE_DETAIL_CAN));
            CheckBox checkBox = (CheckBox) mRgDetail.getChildAt(position);
            checkBox.setChecked(true);
        } else {
            onHeaderRefresh(mRefreshLayout);
        }
    }

    private void initBarChart() {
        // Zoom and scaling are off while drag stays on, so the bars keep a fixed scale.
        mChart.setDrawBarShadow(false);
        mChart.setPinchZoom(false);
        mChart.setScaleEnabled(false);

        mChart.setDrawValueAboveBar(true);

        mChart.setDragEnabled(true);

        mChart.setDescription("");
        mChart.setExtraBottomOffset(25f);

        mChart.setDrawGridBackground(false);
        // The animation plays over 1000 ms on each axis when the chart first draws.
        mChart.animateXY(1000, 1000);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // A skip of 0 draws every x label, i.e. every station name; the -45 degree rotation set
        // here is overridden in setData by bar count.
        xAxis.setLabelsToSkip(0);
        xAxis.setTextColor(Color.WHITE);
        mChart.getXAxis().setLabelRotationAngle(-45);
        MyFormatter custom = new MyFormatter();
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setLabelCount(5, false);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f); // 顶部留白边大小
        // The y axis starts at 0 because rates are plotted as non-negative bars, with 15 percent
        // headroom above the tallest bar.
        leftAxis.setAxisMinValue(0f);
        leftAxis.setTextColor(Color.WHITE);
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = mChart.getLegend();
        l.setEnabled(false);
    }

    /**
     * Formats y-axis labels as integers by casting, which truncates toward zero, e.g. 12.7 becomes
     * "12".
     */
    class MyFormatter extends MyYAxisValueFormatter {

        public MyFormatter() {

        }

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            return "" + (int) value;
        }
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        // For example, with 35 rows on page 2 the check is 2*20=40 >= 35, so there are no more
        // rows; on page 1 it is 20 < 35, so page 2 is requested.
        if (mPageIndex * PAGE_SIZE >= mTotalCount) { // 判断是否有更多数据
            TpzAppUtils.showShortToast(getString(com.priberel.libsungrow.R.string.I18N_COMMON_REFRESH_NO_MORE));
            mRefreshLayout.onFooterRefreshComplete();
        } else {
            // The page is advanced before the request; getDivergenceCallBack.onError rolls it back
            // if the request fails.
            mPageIndex++;
            getDivergence();
        }
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        // A header refresh drops any station filter chosen through search and restarts paging;
        // onActivityResult loads page 1 without this reset so that its station id survives.
        mPsId = null;
        mPageIndex = 1;
        mRefreshLayout.showHeaderRefreshing();
        getDivergence();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only swaps the checkbox's top drawable between the checked and unchecked images;
        // requests are sent from onClick, not here.
        if (isChecked) {
            mDownDrawable = getResources().getDrawable(R.drawable.check_pwd);
            int downBottom = getResources().getDimensionPixelOffset(R.dimen.px30);
            int downRight = getResources().getDimensionPixelOffset(R.dimen.px30);
            mDownDrawable.setBounds(0, 0, downRight, downBottom);
            buttonView.setCompoundDrawables(null, mDownDrawable, null, null);
        } else {
            mDownDrawable = getResources().getDrawable(R.drawable.shape_analyze_detail_radio_drawble_top);
            int downBottom = getResources().getDimensionPixelOffset(R.dimen.px30);
            int downRight = getResources().getDimensionPixelOffset(R.dimen.px30);
            mDownDrawable.setBounds(0, 0, downRight, downBottom);
            buttonView.setCompoundDrawables(null, mDownDrawable, null, null);
        }
    }

    /**
     * Keyed by station name for the marker view, so two rows with the same name keep only the
     * later value.
     */
    private HashMap<String, String> map_divergence;
    private HashMap<String, String> map_time;

    /**
     * Draws the first MAX_BAR_SIZE_COUNT rows of the accumulated list, so loading later pages does
     * not change which bars are shown.
     */
    private void setData(List<DiscreteDataPo> vos) {
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        map_divergence = new HashMap<>();
        map_time = new HashMap<>();
        // 柱状图至多显示MAX_BAR_SIZE_COUNT条数据，故此处防止越界
        if (TpzUtils.isNotEmpty(vos) && vos.size() > 0) {
            int maxSize;
            if (vos.size() > MAX_BAR_SIZE_COUNT) {
                maxSize = MAX_BAR_SIZE_COUNT;
            } else {
                maxSize = vos.size();
            }
            for (int i = 0; i < maxSize; i++) {
                // The bar label is the plant name of the row's first device, so each row must
                // carry at least one device.
                String name = ((DiscreteDevicePo) vos.get(i).getDevices().get(0)).getPs_name();
                String num = vos.get(i).getDiscrete();
                // An empty rate or "--" is drawn as a 0 bar and stored as "0"; any other value
                // must parse as a float.
                if (TpzUtils.isEmpty(num) || "--".equals(num)) {
                    num = "0";
                    map_divergence.put(name, num);
                    map_time.put(name, date);
                    xVals.add(name);
                    yVals1.add(new BarEntry(Float.valueOf(num), i));
                } else {
                    map_divergence.put(name, num);
                    map_time.put(name, date);
                    xVals.add(name);
                    yVals1.add(new BarEntry(Float.valueOf(vos.get(i).getDiscrete()), i));
                }
            }
        } else {
            // With no rows, eight "--" placeholder bars of height 0 are drawn; all eight share one
            // map key, so each map holds one entry.
            List<DiscreteDataPo> list = new ArrayList<>();
            // 数据为null的时候
            String name = "--";
            String num = "0";
            for (int i = 0; i < 8; i++) {
                map_divergence.put(name, num);
                map_time.put(name, date);
                xVals.add(name);
                yVals1.add(new BarEntry(Float.valueOf(num), i));
            }
        }

        // The data set is created only on the first call; later calls reuse data set 0 and replace
        // its values and labels below.
        if (mChart.getData() == null || mChart.getData().getDataSetCount() == 0) {
            BarDataSet set1 = new BarDataSet(yVals1, "DataSet");
            set1.setColor(SungrowConstants.COLOR_BAR_FIRST);
            set1.setHighlightEnabled(false);
            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);
            BarData data = new BarData(xVals, dataSets);
            data.setValueTextSize(0f);
            data.setValueTextColor(Color.TRANSPARENT);
            mChart.setData(data);
        }
        BarDataSet set1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
        set1.setYVals(yVals1);
        // Bar spacing and label angle follow the bar count: 1 bar gives 90 percent spacing, 2 or 3
        // give 80, 4 or 5 give 70 with -45 degree labels, and 6 or more give 50.
        if (yVals1.size() == 1) {
            set1.setBarSpacePercent(90);
            mChart.getXAxis().setLabelRotationAngle(0);
        } else if (yVals1.size() < 4) {
            set1.setBarSpacePercent(80);
            mChart.getXAxis().setLabelRotationAngle(0);
        } else if (yVals1.size() < 6) {
            set1.setBarSpacePercent(70);
            mChart.getXAxis().setLabelRotationAngle(-45);
        } else {
            set1.setBarSpacePercent(50);
            mChart.getXAxis().setLabelRotationAngle(-45);
        }
        // The x labels are trimmed to the number of bars, which here equals xVals' size, and
        // passed to the marker through this field.
        data = new CombinedData(Arrays.copyOfRange(TpzUtils.List2StringArray(xVals), 0, yVals1.size()));
        set1.setHighlightEnabled(false);
        mChart.getData().setXVals(xVals);
        // The data object and the chart are both notified so that the new values and labels are
        // redrawn.
        mChart.getData().notifyDataChanged();
        mChart.notifyDataSetChanged();
        // This local shadows the date field and is built from the current year or month, not from
        // the selected date: granularity 1 uses year-month, 2 uses the year, and 3 or 4 use none.
        String date = null;
        String mvDateTag = null;
        if (mTimeType == 1) {
            date = TpzDateUtils.getYear() + "-" + TpzDateUtils.getMonth();
            mvDateTag = getString(R.string.I18N_COMMON_TIME);
        } else if (mTimeType == 2) {
            date = TpzDateUtils.getYear();
            mvDateTag = getString(R.string.I18N_COMMON_MONTH_SUFFIX);

        } else if (mTimeType == 3) {
            date = null;
            mvDateTag = getString(R.string.I18N_COMMON_YEAR_ITEM);
        } else if (mTimeType == 4) {
            date = null;
            mvDateTag = getString(R.string.I18N_COMMON_TIME);
        }
        mv.getDate(date);

        // 语言切换
        mv.setBasicInfoPerformance(getString(R.string.I18N_COMMON_POWER_PLANT_NAME) + getString(R.string.I18N_COMMON_COLON), mvDateTag, null, getString(R.string.I18N_COMMON_DISCRETE_RATE), getString(R.string.I18N_COMMON_SIGN), 4);


        // 全部仓储数据
        mv.setFiltData(map_divergence, map_time, data);
    }

    // 查询离散率数据
    private void getDivergence() {
        // The loader stays visible and the chart hidden until onFinished, which runs after both
        // success and error.
        mWaitRefresh.setVisibility(View.VISIBLE);
        mChart.setVisibility(View.INVISIBLE);
        mDiscreteType = "";
        for (int i = 0; i < mRgDetail.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) mRgDetail.getChildAt(i);
            if (checkBox.isChecked()) {
                mDiscreteType += (i + 1) + ",";
            }
        }
        // Drops the trailing comma; if no box is checked the parameter is an empty string.
        if (mDiscreteType.length() > 0) {
            mDiscreteType = mDiscreteType.substring(0, mDiscreteType.length() - 1);
        }
        TpzTimeUtil curTpzTime = TpzTimeUtil.newInstance();
        // When the helper reports a positive day gap between the selected date and now, the time
        // becomes 23:55:00. Otherwise only the minute is replaced by the current minute rounded
        // down to a multiple of 5 (e.g. 17 becomes 15), and the seconds become 0. The adjusted
        // value is kept in mSelectDate.
        if (TpzTimeUtil.newInstance().getCalendarDaysAfter(mSelectDate, curTpzTime.getCurrentDate()) > 0) {
            mSelectDate = curTpzTime.setHourOfDay(mSelectDate, 23);
            mSelectDate = curTpzTime.setMinute(mSelectDate, 55);
            mSelectDate = curTpzTime.setSecond(mSelectDate, 0);
        } else {
            mSelectDate = curTpzTime.setMinute(mSelectDate,
                    (curTpzTime.getMinute(curTpzTime.getCurrentDate()) / 5) * 5);
            mSelectDate = curTpzTime.setSecond(mSelectDate, 0);
        }
        // The granularity, sort, filter list, adjusted date as yyyyMMddHHmmss and paging values
        // are all sent, along with the logged-in user id and the optional station id.
        RequestParams params = ParamsFactory.stationsDiscreteData(mPsId, application.getLoginUserInfo().getUser_id(), mDateSelectedBtn + "",
                mNeedData, mDiscreteSort, mDiscreteType, "1", "805",
                TpzTimeUtil.String(mSelectDate, "yyyyMMddHHmmss"), PAGE_SIZE + "", mPageIndex + "");
        x.http().post(params, getDivergenceCallBack);
    }

    private CommonCallback<String> getDivergenceCallBack = new CommonCallback<String>() {

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Undoes the page advance made by onFooterRefresh so that the next footer pull asks
            // for the same page again; page 1 is never decremented.
            if (mPageIndex > 1) {
                mPageIndex--;
            }
        }

        @Override
        public void onSuccess(String result) {
            // The token check runs on the raw reply before any parsing.
            TpzTokenUtils.checkToken(AnalyzeDetailActivity.this, result);
            DiscreteResultDataVo vo = null;
            try {
                JSONObject resultObj = new JSONObject(result);
                Gson gson = new Gson();
                // If result_data is missing or malformed the exception is swallowed and vo stays
                // null, which keeps the previous mTotalCount.
                vo = gson.fromJson(resultObj.getString("result_data"), DiscreteResultDataVo.class);
            } catch (Exception e) {
            }
            // A page-1 reply always clears the list, even when it failed to parse, so the screen
            // then shows the empty placeholder chart.
            if (mPageIndex == 1) {
                mItems.clear();
            }
            if (vo != null) {
                mTotalCount = vo.getDataCount();
            }
            // The adapter and chart are updated when rows arrived or when a first-page response
            // replaced the list.
            if (mPageIndex == 1 || (vo != null && vo.getData() != null && vo.getData().size() > 0)) {
                if (vo != null && vo.getData() != null) {
                    mItems.addAll(vo.getData());
                }
                // The adapter gets the whole accumulated list, not only the new page, and the
                // chart is redrawn from the same list.
                mListAdapter.setItems(mItems);
                mListAdapter.notifyDataSetChanged();
                setData(mItems);
            }
        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onFinished() {
            // Both indicators are closed whichever refresh started the request, and the chart
            // hidden in getDivergence is shown again.
            mRefreshLayout.onFooterRefreshComplete();
            mRefreshLayout.onHeaderRefreshComplete();
            mWaitRefresh.setVisibility(View.GONE);
            mChart.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // A station picked in search sets mPsId and reloads page 1 directly, because going through
        // onHeaderRefresh would clear mPsId again.
        if (resultCode == RESULT_OK && data.hasExtra("PS_ID")) {
            mPsId = data.getStringExtra("PS_ID");
            mPageIndex = 1;
            mRefreshLayout.showHeaderRefreshing();
            getDivergence();
        }
    }
}
