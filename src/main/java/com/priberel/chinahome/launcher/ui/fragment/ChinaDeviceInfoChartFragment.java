/*
 * Shows a device or station energy chart that is driven by a date chooser (now, day, month, year,
 * total) and four quick buttons that pick curve point groups. After onViewCreated reads the
 * arguments and wires the views, each date choice goes through onDateChosen, which computes the
 * time range and either loads the point group config or calls onRefresh. onRefresh sends the day
 * view to a five-minute request and the other views to a day/month/year request. Responses fill
 * xValues and the yValues lists and the shared ChinaInverterChartDataManager instance chosen by
 * isStation, and then a fresh child chart fragment is built from them. EventBus events keep the
 * date, selection and refreshes in step with the horizontal chart and point selection screens.
 */
package com.priberel.chinahome.launcher.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.priberel.chinahome.R;
import com.priberel.chinahome.launcher.bean.chart.ChinaInverterChartDataManager;
import com.priberel.chinahome.launcher.bean.chart.ChinaStationChartDataManager;
import com.priberel.chinahome.launcher.bean.chart.CloseRefreshLayout;
import com.priberel.chinahome.launcher.bean.chart.DeviceChartChange;
import com.priberel.chinahome.launcher.bean.chart.DevicePointsBean;
import com.priberel.chinahome.launcher.bean.chart.Horiz;
import com.priberel.chinahome.launcher.bean.chart.RefreshChartByPoint;
import com.priberel.chinahome.launcher.bean.chart.RefreshStationChart;
import com.priberel.chinahome.launcher.bean.chart.SelectChangeBean;
import com.priberel.chinahome.launcher.ui.activity.ChinaDeviceDetailsActivity;
import com.priberel.chinahome.launcher.ui.view.PointQuickSelectView;
import com.priberel.chinahome.station.StationDetailActivity;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.BaseFragment;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.LanguageUtils;
import com.priberel.libbase.utils.AnalyticsTracker;
import com.priberel.libbase.utils.tracker.PageTracker;
import com.priberel.libhomeplus.bean.PowerInfoBean;
import com.priberel.libhomeplus.ui.station.details.device.PvDeviceChartNowFragment;
import com.priberel.libhomeplus.ui.station.details.device.PowerDataHelper;
import com.priberel.libhomeplus.widget.DateChooseView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.NumberFormatUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.HttpCall;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as pull-to-refresh listener and "more" listener; only onMoreShow and the RefreshLayout
 * callback do work, both ending in a chart reload.
 */
public class ChinaDeviceInfoChartFragment extends BaseFragment
        implements OnRefreshListener, ExRecyclerViewAdapter.OnMoreListener, ExRecyclerViewAdapter.OnMoreClickListener {

    protected BaseApplication application = BaseApplication.getInstance();
    protected String psId;//电站ID
    protected String psKey;
    protected String uuid;
    /**
     * True unless the host activity is one of the two device chart activities; it selects which
     * ChinaInverterChartDataManager instance every call here reads and writes.
     */
    private boolean isStation;
    protected String deviceType;
    protected String deviceModelId;
    private String deviceCode;
    /**
     * Quick button index 0 to 3 taken from the "selectIndex" argument and applied once at the end
     * of initView.
     */
    protected int selectIndex;
    /**
     * Real-time chart used only when dateType is 0; resetChart sets it to null so the next
     * showNowChart builds a new one.
     */
    private PvDeviceChartNowFragment nowChartFragment;
    ChinaDeviceChildChartFragment childChartFragment;
    /**
     * Set only by updateTimeRange; showChildChart passes its milliseconds to the child chart, so
     * it must be set before any chart is built.
     */
    protected Date currentDate;
    /**
     * Last date from the chooser or from a DeviceChartChange event, exposed through
     * getSelectedDate.
     */
    private Date selectedDate;

    /**
     * X labels and up to three y series, rebuilt on every load and handed to each new child chart.
     */
    protected ArrayList<String> xValues = new ArrayList<>();
    protected ArrayList<String> yValues1 = new ArrayList<>();
    protected ArrayList<String> yValues2 = new ArrayList<>();
    protected ArrayList<String> yValues3 = new ArrayList<>();
    /**
     * Starts true, so the first onDateChosen shows no progress dialog and keeps point selections,
     * then is set false there; a DeviceChartChange event sets it true again.
     */
    private boolean suppressProgress = true;
    /**  date type */
    protected int dateType;

    private View rootView;
    protected TextView energyText;
    /**
     * Range strings and slot count computed by updateTimeRange and used by both requests and by
     * filterValidPoints.
     */
    protected String startTimeStamp;
    protected String endTimeStamp;
    protected int pointCount;
    /**
     * Held so onDateChosen can cancel an in-flight request; get() may return null once the call is
     * collected, hence the double null checks.
     */
    private WeakReference<HttpCall> minuteCallRef;
    private WeakReference<HttpCall> dayCallRef;
    /**
     * Single-thread executor that parses minute responses off the main thread; resetExecutor
     * replaces it for each minute request.
     */
    private ExecutorService executor;

    private LinearLayout filterLayout;
    protected PointQuickSelectView powerSelectView;
    protected PointQuickSelectView dcSelectView;
    protected PointQuickSelectView acSelectView;
    protected PointQuickSelectView filterSelectView;
    protected DateChooseView dateChooseView;
    /**
     * Stays false until a CloseRefreshLayout event arrives, and quick button clicks are ignored
     * until then.
     */
    private boolean chartReady;
    protected FrameLayout chartContainer;
    protected LinearLayout moreLayout;

    /**
     * Comma-separated "p<id>" list from buildSelectedPoints; null only before the first build,
     * which onRefresh triggers lazily.
     */
    private String pointIds;

    /**
     * Type 14 devices use the p13xxx point sets and a third series; deviceType must be non-null,
     * since equals is called on it.
     */
    protected boolean isType14Device() {
        return deviceType.equals("14");
    }

    /**
     * Runs before initView because the view setup reads isStation, dateType and selectIndex.
     */
    private void initData() {
        initStationFlag();
        // The guard is needed because EventBus throws when a subscriber that is already registered
        // registers again, for example when the view is created a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            psId = bundle.getString("ps_id");
            psKey = bundle.getString("ps_key");
            uuid = bundle.getString("uuid");
            deviceType = bundle.getString("device_type");
            deviceModelId = bundle.getString("device_model_id");
            selectIndex = bundle.getInt("selectIndex");
        }
        // A missing "date_type" argument gives the day view.
        dateType = bundle.getInt("date_type", 1);
    }

    /**
     * Check if this is a station (vs device) chart context
     */
    private void initStationFlag() {
        // Matches on the simple class name, so any host other than the two named device activities
        // counts as a station.
        String activityName = getActivity().getClass().getSimpleName();
        isStation = !TextUtils.equals(activityName, "ChinaDeviceDetailsActivity") &&
                !TextUtils.equals(activityName, "ChinaDeviceHoriChartActivity");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initView();
        initAction();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without a parent, and the returned view is also kept in rootView.
        return rootView = inflater.inflate(getLayoutId(), null);
    }

    private void initView() {

        moreLayout = getView().findViewById(R.id.lly_more);
        energyText = getView().findViewById(R.id.tv_energy);
        filterLayout = getView().findViewById(R.id.lly_filter);
        dateChooseView = getView().findViewById(R.id.dlHeadView);
        // Stays disabled until CloseRefreshLayout enables it, together with chartReady.
        dateChooseView.setEnabled(false);

        chartContainer = getView().findViewById(R.id.flChart);

        // A non-empty device code offers types 0 to 4 and starts on tab 1; otherwise the chooser
        // starts on tab 0.
        if (!TextUtils.isEmpty(deviceCode)) {
            dateChooseView.setDateType("0,1,2,3,4");
            dateChooseView.selectIndex(1);
        } else {
            dateChooseView.selectIndex(0);
        }

        Date minDate = new Date();
        try {
            // The user's minimum date plus "0000" is parsed as a date-time; any failure, including
            // a null user info, keeps the current time as the minimum.
            minDate = DateUtil.parseDateTime(BaseApplication.getUserInfo().getMinDate() + "0000");
        } catch (Exception e) {
        }
        dateChooseView.setMinDate(minDate);

        Date mCurrentDate = new Date();
        // Horizontal chart hosts reopen on the date stored in the shared manager by the portrait
        // screen; other hosts start at the current time.
        if (getActivity().getClass().getSimpleName().equals("ChinaDeviceHoriChartActivity")) {
            mCurrentDate = ChinaInverterChartDataManager.getInstance(isStation).getDate();
        } else if (getActivity().getClass().getSimpleName().equals("ChinaStationHoriChartActivity")) {
            mCurrentDate = ChinaStationChartDataManager.getInstance().getDate();
        }
        // The third argument is 1 when the UI language is Chinese and 0 otherwise.
        if (LanguageUtils.isChinese()){
            dateChooseView.setCurrentDate(mCurrentDate, false, 1);
        }else {
            dateChooseView.setCurrentDate(mCurrentDate, false, 0);
        }

        // Maps dateType 1 to 4 onto chooser tab 0 to 3 and type 1 to 4; a dateType of 0 or another
        // value leaves the tab chosen above.
        switch (dateType) {
            case 1:
                dateChooseView.selectIndex(0);
                dateChooseView.setCurrentDateType(1);
                break;
            case 2:
                dateChooseView.selectIndex(1);
                dateChooseView.setCurrentDateType(2);
                break;
            case 3:
                dateChooseView.selectIndex(2);
                dateChooseView.setCurrentDateType(3);
                break;
            case 4:
                dateChooseView.selectIndex(3);
                dateChooseView.setCurrentDateType(4);
                break;
        }

        // Every date or tab change from the chooser goes through onDateChosen.
        dateChooseView.setDateChooseCallBack((selector, dateType, date) -> onDateChosen(selector, dateType, date));

        dateChooseView.refresh();

        powerSelectView = getView().findViewById(R.id.psv_power);
        powerSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // chartReady blocks clicks until the first CloseRefreshLayout event.
                if (!chartReady) return;
                logCurveType("功率");
                clearSelection();
                v.setSelected(true);
                // Type 1 selects the default groups of categories C_1_3 and C_14_3 and reloads the
                // chart.
                refreshByType(1);
                if (getActivity() != null && !getActivity().isFinishing() && !suppressProgress)
                    showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), false);
                // Only hosts started with an "activityName" extra post the new index back, so the
                // screen that opened them can mirror selection 0.
                if (getActivity().getIntent().getStringExtra("activityName") != null){
                    EventBus.getDefault().post(new SelectChangeBean(getActivity().getIntent().getStringExtra("activityName"),0));
                }
            }
        });
        dcSelectView = getView().findViewById(R.id.psv_dc);
        dcSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!chartReady) return;
                logCurveType("直流");
                clearSelection();
                v.setSelected(true);
                // Type 2 selects the default groups of categories C_1_1 and C_14_1.
                refreshByType(2);
                if (getActivity() != null && !getActivity().isFinishing() && !suppressProgress)
                    showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), false);
                if (getActivity().getIntent().getStringExtra("activityName") != null){
                    EventBus.getDefault().post(new SelectChangeBean(getActivity().getIntent().getStringExtra("activityName"),1));
                }
            }
        });
        acSelectView = getView().findViewById(R.id.psv_ac);
        acSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!chartReady) return;
                logCurveType("交流");
                clearSelection();
                v.setSelected(true);
                // Type 3 selects the default groups of categories C_1_2 and C_14_2.
                refreshByType(3);
                if (getActivity() != null && !getActivity().isFinishing() && !suppressProgress)
                    showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), false);
                if (getActivity().getIntent().getStringExtra("activityName") != null){
                    EventBus.getDefault().post(new SelectChangeBean(getActivity().getIntent().getStringExtra("activityName"),2));
                }
            }
        });
        filterSelectView = getView().findViewById(R.id.psv_filter);
        filterSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!chartReady) return;
                // The point selection screen needs the group config, so nothing happens until
                // requestPointGroupConfig has stored it.
                if (ChinaInverterChartDataManager.getInstance(isStation).getDevicePointsBean() == null) return;
                clearSelection();
                filterSelectView.setSelected(true);
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                int rotation = wm.getDefaultDisplay().getRotation();
                // Passes this host's simple name so the RefreshChartByPoint event sent back can be
                // matched by isSameActivity, and sends direction 1 only when the display rotation
                // is 0.
                ARouter.getInstance().build("/chinahome/ChinaDevicePointSelectActivity")
                        .withString("activityName", getActivity().getClass().getSimpleName())
                        .withBoolean("isStation", isStation)
                        .withInt("direction", rotation == Surface.ROTATION_0 ? 1 : 0)
                        .navigation();
                if (getActivity().getIntent().getStringExtra("activityName") != null){
                    EventBus.getDefault().post(new SelectChangeBean(getActivity().getIntent().getStringExtra("activityName"),3));
                }
            }
        });

        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the detail screen with the current dateType and uses isType14Device for
                // the "isStStation" flag.
                ARouter.getInstance().build("/chinahome/ChinaChartDetailActivity")
                        .withString("device_name", getActivity().getIntent().getStringExtra("device_name"))
                        .withInt("date_type", dateType)
                        .withBoolean("isStStation",isType14Device())
                        .navigation();
            }
        });

        //Initialize the default selected item
        selectQuickButton(selectIndex);
    }

    /**
     * Subclasses may return another layout, but it must keep every view id looked up in initView.
     */
    protected int getLayoutId() {
        return R.layout.fragment_china_power_info;
    }


    /**
     * Sets neither "selectIndex" nor "date_type", so such instances start on quick button 0 and
     * the day view.
     */
    public static ChinaDeviceInfoChartFragment newInstance(String psId, String psKey, String uuid, String deviceType, String deviceModelId) {
        ChinaDeviceInfoChartFragment chinaDeviceInfoChartFragment = new ChinaDeviceInfoChartFragment();
        Bundle args = new Bundle();
        args.putString("ps_id", psId);
        args.putString("ps_key", psKey);
        args.putString("uuid", uuid);
        args.putString("device_type", deviceType);
        args.putString("device_model_id", deviceModelId);
        chinaDeviceInfoChartFragment.setArguments(args);
        return chinaDeviceInfoChartFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page on each resume and redraws the chooser once the view exists.
        PageTracker.Companion.getInstance().trackPageResume("YieldInfo");

        if (dateChooseView != null) {
            dateChooseView.refreshUI();
        }

    }

    /**
     * Calculate the update timestamp range and data point count.
     */
    private void updateTimeRange(int dateType, Date date) {
        // Example for type 1: a day string D gives D+"000000" to D+"235900" and 288 slots, one per
        // five minutes of 24 hours. Type 0 or any unknown type stores the date and type but keeps
        // the previous range.
        this.dateType = dateType;
        this.currentDate = date;

        switch (dateType) {
            case 1:
                String dayStr = DateUtil.format(date, "yyyyMMdd");
                startTimeStamp = dayStr + "000000";
                endTimeStamp = dayStr + "235900";
                pointCount = 288;
                break;

            case 2:
                startTimeStamp = DateUtil.format(date, "yyyyMM") + "01";
                // The day part of the last date is the slot count, so a 30-day month gives "30"
                // and 30 slots from the 1st.
                endTimeStamp = getMonthEndDate(date);
                String day = endTimeStamp.substring(6, 8);
                pointCount = Integer.parseInt(day);
                break;

            case 3:
                String yearStr = DateUtil.format(date, "yyyy");
                startTimeStamp = yearStr + "01";
                endTimeStamp = yearStr + "12";
                pointCount = 12;
                break;

            case 4:
                // The total view ignores the chosen date: with current year Y the range is Y-4 to
                // Y, giving 5 yearly slots.
                String endYear = DateUtil.format(new Date(), "yyyy");
                String startYear = String.valueOf(Integer.parseInt(endYear) - 4);
                startTimeStamp = startYear;
                endTimeStamp = endYear;
                pointCount = 5;
                break;
        }
    }

    /**
     * Get the end date of the month.
     */
    private String getMonthEndDate(Date date) {
        // Moving forward a month, setting day 1 and stepping back one day gives the last day of
        // the original month; setting day 1 before the step back keeps the 31st of a long month
        // from spilling past the next month's end.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DATE, 1);
        calendar.add(Calendar.DATE, -1);
        return DateUtil.format(calendar.getTime(), "yyyyMMdd");
    }

    /**
     * The callback after choosing a date.
     */
    private void onDateChosen(int selector, final int dateType, final Date date) {
        // Analytics label by chooser tab: 1 month, 2 year, 3 total, and 0 or any other value day.
        JSONObject jsonObject = new JSONObject();
        try {
            String typeName;
            switch (selector) {
                case 1:
                    typeName = "月";
                    break;
                case 2:
                    typeName = "年";
                    break;
                case 3:
                    typeName = "总";
                    break;
                case 0:
                default:
                    typeName = "日";
                    break;
            }
            jsonObject.put("Selector", typeName);
            AnalyticsTracker.getInstance().trackJsonEvent("DeviceOverview-Overview-Curve-Dimension", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // No dialog is shown on the first callback or right after a DeviceChartChange, because
        // suppressProgress is still true then.
        if (getActivity() != null && !getActivity().isFinishing() && !suppressProgress)
            showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), false);

        selectedDate = date;

        // 配置数据
        if (getActivity() instanceof ChinaDeviceDetailsActivity) {
            // Only the device details and station details hosts store the date, each in its own
            // manager, which the horizontal hosts read back in initView.
            ChinaInverterChartDataManager.getInstance(isStation).setDate(selectedDate);
        } else if (getActivity() instanceof StationDetailActivity) {
            ChinaStationChartDataManager.getInstance().setDate(selectedDate);
        }

        // Both in-flight requests are cancelled so a reply for the previous date cannot overwrite
        // the new range.
        if (minuteCallRef != null && minuteCallRef.get() != null)
            minuteCallRef.get().cancel();

        if (dayCallRef != null && dayCallRef.get() != null)
            dayCallRef.get().cancel();

        this.dateType = dateType;

        // The real-time view keeps the previous time range; every other type recomputes it.
        if (dateType == 0) {
            showNowChart();
        } else {
            updateTimeRange(dateType, selectedDate);
        }

        // The point filter row applies only to the five-minute day view.
        if (dateType == 1) {
            filterLayout.setVisibility(View.VISIBLE);
        } else {
            filterLayout.setVisibility(View.GONE);
        }

        // The day view needs the group config first; its success callback calls refreshByType(1),
        // which loads the chart. Other types, or a known config, reload at once.
        if (ChinaInverterChartDataManager.getInstance(isStation).getDevicePointsBean() == null && dateType == 1) {
            // Requires a point type configuration table
            requestPointGroupConfig();
        } else {
            // Clear chart data and quick event selection.
            if (!suppressProgress) {
                // Resets each point's selected flag and shows its line again, skipping points with
                // no data set, so a new date starts from an unfiltered view.
                for (int i = 0; i < ChinaInverterChartDataManager.getInstance(isStation).getmChartData().getGroup_list().size(); i++) {
                    DevicePointsBean.DataBean.GroupListBean group = ChinaInverterChartDataManager.getInstance(isStation).getmChartData().getGroup_list().get(i);
                    List<DevicePointsBean.DataBean.GroupListBean.PointIdListBean> list = group.getPoint_id_list();
                    for (int j = 0; j < list.size(); j++) {
                        DevicePointsBean.DataBean.GroupListBean.PointIdListBean point = list.get(j);
                        if (point.getExDataSet() == null) continue;
                        point.getExDataSet().setCurSelected(false);
                        point.setShowLine(true);
                    }
                }
                // Cached data sets are cleared so that refreshChart requests new day data instead
                // of reusing the old ones.
                if (CollectionUtils.isNotEmpty(ChinaInverterChartDataManager.getInstance(isStation).getmChartData().getChartDataSets())) {
                    ChinaInverterChartDataManager.getInstance(isStation).getmChartData().getChartDataSets().clear();
                }
            }
            onRefresh();
        }
        // From here on, date changes show the progress dialog and reset point flags.
        suppressProgress = false;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clearing the cache forces the day view to request again rather than redraw cached data
        // sets.
        if (CollectionUtils.isNotEmpty(ChinaInverterChartDataManager.getInstance(isStation).getmChartData().getChartDataSets())) {
            ChinaInverterChartDataManager.getInstance(isStation).getmChartData().getChartDataSets().clear();
        }
        onRefresh();
    }


    @Override
    public void onMoreClick() {

    }

    @Override
    public void onMoreShow() {

        // Unlike pull-to-refresh, this keeps cached data sets, so the day view may only redraw.
        refreshChart();
    }

    @Override
    public void onMoreHide() {

    }

    @Override
    public void onMoreDismiss() {

    }

    /**
     * Executes the request bound to this fragment.
     *
     * @param c the request
     */
    private void executeCall(HttpCall c) {
        // The fragment is passed as the call's execute argument.
        c.execute(ChinaDeviceInfoChartFragment.this);
    }

    private void showEnergy(final String s) {
        energyText.setText(s);
    }

    private void finishChartLoad() {
        // Rebuilds the chart; only device hosts show or hide the "more" row, based on whether the
        // shared chart data has any data.
        resetChart();
        if (!isStation) {
            if (!ChinaInverterChartDataManager.getInstance(isStation).getmChartData().isHasData()) {
                moreLayout.setVisibility(View.GONE);
            } else {
                moreLayout.setVisibility(View.VISIBLE);
            }
        }
        cancelProgressDialog();
    }

    private void resetExecutor() {
        // shutdown lets already submitted parse tasks finish on the old executor, and each minute
        // request gets a new one.
        if (executor != null)
            executor.shutdown();
        executor = Executors.newSingleThreadExecutor();
    }

    @Subscribe
    public void closeRefreshLayout(CloseRefreshLayout c) {
        // Unlocks the quick buttons and the date chooser.
        chartReady = true;
        dateChooseView.setEnabled(true);
    }

    @Subscribe
    public void selectChange(SelectChangeBean selectChangeBean){
        // Applies only when the event names this host, and changes the button state without
        // reloading.
        if (selectChangeBean.getActivityName().equals(getActivity().getClass().getSimpleName()))
        selectQuickButton(selectChangeBean.getIndex());
    }

    @Subscribe
    public void event(DeviceChartChange deviceChartChange){
        if (getActivity() == null) return;
        // Ignores events meant for another host activity.
        if (!getActivity().getClass().getSimpleName().equals(deviceChartChange.getActivityName())) return;
            dateChooseView.setCurrentDate(deviceChartChange.getDate(), false, LanguageUtils.isChinese()? 1: 0);
            selectedDate = (deviceChartChange.getDate());
            // Marks the next onDateChosen as a sync, so it shows no dialog and keeps point
            // selections.
            suppressProgress = true;
            dateChooseView.selectIndex(deviceChartChange.getIndex());
        // Tab index 0 to 3 maps to date type 1 to 4; other indexes leave the type unchanged.
        switch (deviceChartChange.getIndex()){
            case 0:
                dateChooseView.setCurrentDateType(1);
                break;
            case 1:
                dateChooseView.setCurrentDateType(2);
                break;
            case 2:
                dateChooseView.setCurrentDateType(3);
                break;
            case 3:
                dateChooseView.setCurrentDateType(4);
                break;
        }

    }

    private void initAction() {
    }

    public int getCurrentDateType() {
        // Reads the chooser's current type, which can differ from the dateType field until
        // onDateChosen runs.
        return dateChooseView.getCurrentDateType();
    }

    public Date getSelectedDate() {
        return selectedDate;
    }

    protected int getSelectedIndex() {
        // Returns the first selected button in power, DC, AC, filter order, and 0 when none is
        // selected.
        if (powerSelectView.isSelected()) return 0;
        if (dcSelectView.isSelected()) return 1;
        if (acSelectView.isSelected()) return 2;
        if (filterSelectView.isSelected()) return 3;
        return 0;
    }

    protected void refreshChart() {

        // In the day view, cached data sets in the shared manager are redrawn with their energy
        // text, and a minute request is made only when the cache is empty; every other type always
        // requests aggregated data.
        if (dateType == 1) {

            if (CollectionUtils.isNotEmpty(ChinaInverterChartDataManager.getInstance(isStation).getmChartData().getChartDataSets())) {

                final String s = ResourceUtils.getString(R.string.I18N_COMMON_DAY_ENERGY)
                        + ResourceUtils.getString(R.string.I18N_COMMON_COLON)
                        + ChinaInverterChartDataManager.getInstance(isStation).getTotalEnergyWithUnit();
                uiPost(() -> showEnergy(s));
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().runOnUiThread(() -> finishChartLoad());
                }
            } else {
                // Minute Request
                requestMinuteData();
            }
        } else {
            // Daily request
            requestDayData();
        }
    }

    public void resetChart() {
        // In the real-time view the container holds the now chart, so it is left as it is.
        if (dateType == 0) return;
        chartContainer.removeAllViews();
        nowChartFragment = null;
        try {
            // Exceptions, such as a null currentDate, are printed and leave the container empty.
            showChildChart();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void showNowChart() {

        // The now chart is built once and reused until resetChart drops it.
        if (nowChartFragment == null) {
            nowChartFragment = PvDeviceChartNowFragment.newInstance(psId, deviceCode, isType14Device());
        }
        try {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(chartContainer.getId(), nowChartFragment, "pvDeviceChartNowFragment");
            // commitAllowingStateLoss lets the swap happen even after the activity state is saved;
            // any exception is swallowed.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }


    public void showChildChart() {
        childChartFragment = null;

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();


        // Each call builds a new child chart from the current label and series lists and
        // currentDate, so those must be filled before this runs.
        childChartFragment = ChinaDeviceChildChartFragment.newInstance(dateType, currentDate.getTime(), xValues, yValues1, yValues2, yValues3, isType14Device());
        fragmentTransaction.replace(chartContainer.getId(), childChartFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    protected boolean isSameActivity(RefreshChartByPoint refreshChartByPoint) {
        return refreshChartByPoint.getActivityName().equals(getActivity().getClass().getSimpleName());
    }

    protected void navigateToHori(Horiz horiz) {
        // Opens the horizontal screen only for events aimed at this host, forwarding the
        // arguments, date type, current button index and this host's name for events sent back.
        if (horiz.getActivityName().equals(getActivity().getClass().getSimpleName()))
            ARouter.getInstance().build("/chinahome/ChinaDeviceHoriChartActivity")
                    .withString("ps_id", psId)
                    .withString("ps_key", psKey)
                    .withString("uuid", uuid)
                    .withString("device_type", deviceType)
                    .withString("device_model_id", deviceModelId)
                    .withInt("date_type", dateType)
                    .withString("activityName", getActivity().getClass().getSimpleName())
                    .withInt("selectIndex", getSelectedIndex())
                    .navigation();
    }

    public void onRefresh() {
        // Builds the point list on first use; an empty config yields an empty string, so it is not
        // rebuilt here again.
        if (pointIds == null) buildSelectedPoints();
        // In the real-time view with an existing now chart, only that chart refreshes; otherwise,
        // including the real-time view before its fragment exists, refreshChart runs.
        if (dateType == 0 && nowChartFragment != null) {
            nowChartFragment.refresh();
            nowChartFragment.setCallback(() -> {
            });
        } else refreshChart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Records a page view each time the fragment becomes visible.
        if (isVisibleToUser) {
            AnalyticsTracker.getInstance().trackPage("YieldInfo");
        }
    }

    // ------- Inner Helpers -------
    @NonNull
    private PowerInfoBean buildPointBean(List<PowerInfoBean> rawList, int index) {
        // Builds the point for slot index: empty raw data gives an empty point, types 2 to 4 use
        // fillPointBean modes 1 to 3, and the day view matches times below. Example: index 100 is
        // 500 minutes, labelled "08:20", and matches a record whose time stamp characters 8 to 12
        // read "0820", parsed as 820.
        PowerInfoBean bean = new PowerInfoBean();
        if (CollectionUtils.isEmpty(rawList)) {
            bean.setEmptyData(true);
            return bean;
        }
        switch (dateType) {
            case 1:
                break;
            case 2:
                return fillPointBean(rawList, index, bean, 1);
            case 3:
                return fillPointBean(rawList, index, bean, 2);
            case 4:
                return fillPointBean(rawList, index, bean, 3);
            default:
                return bean;
        }
        // Day view: one point every five minutes, matched by the HHmm part of the time stamp
        int minutes = index * 5;
        int hour = minutes / 60;
        int minute = minutes % 60;
        bean.setDataX(String.format(Locale.CHINA, "%02d:%02d", hour, minute));
        int maxTime = 0;
        for (PowerInfoBean item : rawList) {
            int time = Integer.parseInt(item.getTime_stamp().substring(8, 12));
            if (time == hour * 100 + minute) {
                if (isType14Device()) {
                    bean.setDataY1(item.getP13003());
                    bean.setDataY2(item.getP13011());
                    bean.setDataY3(item.getP13201());
                } else {
                    bean.setDataY1(item.getP14());
                    bean.setDataY2(item.getP24());
                }
                return bean;
            }
            maxTime = Math.max(maxTime, time);
        }
        // Compares the slot's HHmm with the latest HHmm seen, so later slots with no data are
        // marked empty rather than shown as gaps.
        if (hour * 100 + minute > maxTime) {
            // Example: if the latest record seen is 1430, slot 14:35 (1435) is marked empty while
            // an earlier missing slot only gets "--".
            bean.setEmptyData(true);
        }
        bean.setDataY1("--");
        bean.setDataY2("--");
        if (isType14Device()) {
            bean.setDataY3("--");
        }
        return bean;
    }

    @NotNull
    private PowerInfoBean fillPointBean(List<PowerInfoBean> rawList, int index, PowerInfoBean bean, int mode) {
        // Example: in the month view index 3 is labelled "03" and matches a record whose
        // characters 6 to 8 are "03". In the total view index is a year and the record's whole
        // time stamp is parsed as one.
        bean.setDataX(String.format(Locale.CHINA, "%02d", index));
        int maxHour = 0;
        for (PowerInfoBean b : rawList) {
            String ts = b.getTime_stamp();
            int pos;
            switch (mode) {
                case 1: { // Day
                    pos = Integer.parseInt(ts.substring(6, 8));
                    break;
                }
                case 2: { // Month
                    pos = Integer.parseInt(ts.substring(4, 6));
                    break;
                }
                case 3: { // Year
                    pos = Integer.parseInt(ts);
                    break;
                }
                default:
                    pos = 0;
            }
            if (pos != index) {
                // maxHour holds the largest position among records that do not match; slots after
                // it become empty instead of showing "--".
                maxHour = Math.max(maxHour, pos);
                continue;
            }
            String value;
            try {
                // Day-of-month slots read value2 and month or year slots read value4; any
                // exception leaves the value empty.
                switch (mode) {
                    case 1:
                        value = b.getValue2();
                        break;
                    case 2:
                        value = b.getValue4();
                        break;
                    case 3:
                        value = b.getValue4();
                        break;
                    default:
                        value = "";
                }
            } catch (Exception e) {
                value = "";
            }
            bean.setDataY1(value);
            // P1 also holds the value, and handleDayData sums it for the total energy.
            bean.setP1(value);
            return bean;
        }
        if (index > maxHour) {
            bean.setEmptyData(true);
        }
        bean.setDataY1("--");
        return bean;
    }

    private void requestDayData() {
        // timeType is 1 for month, 2 for year and 3 for total; the year and total views ask for
        // JSON type 4 and the month view for type 2.
        int timeType = dateType - 1;
        int jsonType = (timeType == 2 || timeType == 3) ? 4 : 2;
        // Type 14 devices ask for three points, other devices for p1 only; the result map is keyed
        // by these names.
        String queryPoints = isType14Device() ? "p13112,p13028,p13029" : "p1";
        HttpCall call = HttpRequest.queryDevicePointsDayMonthYearDataList(
                psKey,
                queryPoints,
                startTimeStamp,
                endTimeStamp,
                String.valueOf(jsonType),
                "0",
                String.valueOf(timeType),
                new HttpGlobalHandlerCallback<HashMap<String, String>>() {
                    @Override
                    public void onError(ErrorNetType errorNetType) {
                        super.onError(errorNetType);
                    }

                    @Override
                    public void onFinish() {
                        // The dialog is closed on finish whatever the outcome.
                        cancelProgressDialog();
                    }

                    @Override
                    public void onSuccess(JsonResults<HashMap<String, String>> response) {
                        handleDayData(response);
                    }
                });
        dayCallRef = new WeakReference<>(call);
        executeCall(call);
    }

    private void handleDayData(JsonResults<HashMap<String, String>> response) {
        moreLayout.setVisibility(View.VISIBLE);
        List<PowerInfoBean> buffer = new ArrayList<>();
        // The buffer is handed to the manager before it is filled; the reassignments further down
        // point only the local variable at the filtered list.
        ChinaInverterChartDataManager.getInstance(isStation).setPowerInfoBeans(buffer);
        if (isType14Device()) {
            // Each filterValidPoints call clears and rebuilds xValues and the y lists, so after
            // these three calls xValues holds the full slot labels from the third list.
            ArrayList<PowerInfoBean> list1 = filterValidPoints(JSON.parseArray(response.getResult_data().get("p13112"), PowerInfoBean.class));
            ArrayList<PowerInfoBean> list2 = filterValidPoints(JSON.parseArray(response.getResult_data().get("p13028"), PowerInfoBean.class));
            ArrayList<PowerInfoBean> list3 = filterValidPoints(JSON.parseArray(response.getResult_data().get("p13029"), PowerInfoBean.class));
            yValues1.clear();
            yValues2.clear();
            yValues3.clear();
            // Filtering can leave the second and third lists with fewer slots, so their records are
            // matched to the first list by x label rather than by index.
            float total = 0f;
            // The y lists are rebuilt from the merged records, keeping only slots not marked
            // empty, and the total sums the p13112 values from P1 for every slot.
            for (int i = 0; i < list1.size(); i++) {
                PowerInfoBean b1 = list1.get(i);
                PowerInfoBean p13112 = b1;
                p13112.setP13112(b1.getDataY1());

                PowerInfoBean b2 = findPointByX(list2, b1.getDataX());
                PowerInfoBean p13028 = b2;
                p13112.setP13028(b2.getDataY1());

                PowerInfoBean b3 = findPointByX(list3, b1.getDataX());
                PowerInfoBean p13029 = b3;
                p13112.setP13029(b3.getDataY1());

                buffer.add(p13112);
                if (!p13112.isEmptyData()) {
                    yValues1.add(p13112.getDataY1());
                    yValues2.add(p13028.getDataY1());
                    yValues3.add(p13029.getDataY1());

                }
                // A P1 that does not parse adds 0.
                total += StringUtils.parseFloat(p13112.getP1(), 0f);
            }
            showTotalEnergy(total);
            if (dateType != 4) {
                buffer = PowerDataHelper.Companion.filterValidStorageData(buffer);
            }
        } else {
            // Here filterValidPoints leaves xValues and the y lists covering every slot, empty
            // ones included.
            buffer.addAll(filterValidPoints(JSON.parseArray(response.getResult_data().get("p1"), PowerInfoBean.class)));
            float total = 0f;
            for (PowerInfoBean b : buffer) {
                total += StringUtils.parseFloat(b.getP1(), 0f);
            }
            showTotalEnergy(total);
            if (dateType != 4) {
                buffer = PowerDataHelper.Companion.filterValidData(buffer);
            }
        }
        try {
            // With no records, or in the total view with nothing left after the helper's filter,
            // the x labels are cleared before the chart is rebuilt.
            boolean skipChart = buffer.size() == 0 ||
                    (dateType == 4 &&
                            PowerDataHelper.Companion.filterValidData(buffer).size() <= 0);
            if (skipChart) {
                xValues.clear();
            }
            resetChart();
        } catch (Exception e) {
            // ignore
        }
    }

    private PowerInfoBean findPointByX(List<PowerInfoBean> list, String x) {
        // Returns the first record with the same x label, or a new point with "--" so the merge
        // never gets null.
        for (PowerInfoBean b : list) {
            if (TextUtils.equals(b.getDataX(), x)) return b;
        }
        PowerInfoBean empty = new PowerInfoBean();
        empty.setDataY1("--");
        return empty;
    }

    private void requestMinuteData() {
        resetExecutor();
        xValues.clear();
        // The power point is always added after the selected points, p13112 for type 14 devices
        // and p1 otherwise.
        String points = isType14Device() ? pointIds + ",p13112" : pointIds + ",p1";
        Map<String, Object> params = new HashMap<>();
        params.put("ps_key", psKey);
        params.put("points", points);
        params.put("start_time_stamp", startTimeStamp);
        params.put("end_time_stamp", endTimeStamp);
        params.put("minute_interval", "5");
        // parseMinuteData labels row i as i*5 minutes, which assumes one row for every five-minute
        // slot, empty slots included.
        params.put("is_get_empty_data_time", "1");
        HttpCall call = HttpRequest.queryDevicePointMinuteDataList(params,
                new HttpGlobalHandlerCallback<List<Map<String, String>>>() {
                    @Override
                    public void onError(ErrorNetType errorNetType) {
                        super.onError(errorNetType);
                        // Errors close the dialog here, because onFinish does nothing for this
                        // request.
                        cancelProgressDialog();
                    }

                    @Override
                    public void onSuccess(JsonResults<List<Map<String, String>>> response) {
                        // Parsing runs on the single-thread executor, not on the callback thread.
                        executor.execute(() -> parseMinuteData(response));
                    }

                    @Override
                    public void onFinish() {
                    }
                });
        minuteCallRef = new WeakReference<>(call);
        // The call is started from a posted UI task.
        uiPost(() -> executeCall(call));
    }

    /**
     * Runs on the executor thread; all view changes are posted back to the UI thread.
     */
    private void parseMinuteData(JsonResults<List<Map<String, String>>> response) {
        Thread.currentThread().getName();
        for (int i = 0; i < response.getResult_data().size(); i++) {
            // Example: row 100 becomes 100*5/60 = 8 hours and 100*5%60 = 20 minutes, "08:20".
            xValues.add(String.format(Locale.CHINA, "%02d:%02d", i * 5 / 60, i * 5 % 60));
        }
        try {
            // The rows are stored in the shared manager, converted to chart data sets and summed
            // to energy; refreshChart later reuses those data sets as the cache.
            ChinaInverterChartDataManager.getInstance(isStation).getmChartData().setInverterMonitorDatas(response.getResult_data());
            ChinaInverterChartDataManager.getInstance(isStation).transInverterMonitorBean2ExDataSet();
            ChinaInverterChartDataManager.getInstance(isStation).setEnergyData(isType14Device());
            final String s = ResourceUtils.getString(R.string.I18N_COMMON_DAY_ENERGY)
                    + ResourceUtils.getString(R.string.I18N_COMMON_COLON)
                    + ChinaInverterChartDataManager.getInstance(isStation).getTotalEnergyWithUnit();
            uiPost(() -> setEnergyText(s));
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(() -> finishMinuteLoad());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse or conversion failure only closes the dialog, leaving the previous chart.
            uiPost(() -> cancelProgressDialog());
        }
    }

    // ------- Inner Helpers -------
    private ArrayList<PowerInfoBean> filterValidPoints(List<PowerInfoBean> rawList) {
        // The lists are cleared even when the raw list is empty, so empty input leaves empty
        // labels and series.
        xValues.clear();
        yValues1.clear();
        yValues2.clear();
        yValues3.clear();
        ArrayList<PowerInfoBean> validList = new ArrayList<>();
        // Slots start at 0 for day (minute offset index), 1 for month and year, and at the start
        // year for total. Example: a 30-day month runs 1 to 30; total with current year Y runs Y-4
        // to Y.
        int start = (dateType == 1) ? 0
                : (dateType == 4) ? Integer.parseInt(startTimeStamp) : 1;
        if (CollectionUtils.isEmpty(rawList)) {
            return validList;
        }
        for (int i = start; i < start + pointCount; i++) {
            PowerInfoBean bean = buildPointBean(rawList, i);
            xValues.add(bean.getDataX());
            yValues1.add(bean.getDataY1());
            yValues2.add(bean.getDataY2());
            yValues3.add(bean.getDataY3());
            if (!bean.isEmptyData()) {
                validList.add(bean);
            }
        }
        return validList;
    }

    private void finishMinuteLoad() {
        // Same end steps as finishChartLoad, used after the minute data is parsed.
        resetChart();
        if (!isStation) {
            if (!ChinaInverterChartDataManager.getInstance(isStation).getmChartData().isHasData()) {
                moreLayout.setVisibility(View.GONE);
            } else {
                moreLayout.setVisibility(View.VISIBLE);
            }
        }
        cancelProgressDialog();
    }

    private void setEnergyText(String s) {
        energyText.setText(s);
    }

    private void showTotalEnergy(float total) {
        // Divides the summed values by 1000 with up to three decimals, so 12345 gives "12.345";
        // the value is then shown with the kWh string.
        String energy = NumberFormatUtils.divideAndFormat(total, "1000", "#.###");
        String prefix;
        // The day view and any other type get no prefix.
        switch (dateType) {
            case 2:
                prefix = ResourceUtils.getString(R.string.I18N_COMMON_MONTH_ELEC) + ResourceUtils.getString(R.string.I18N_COMMON_COLON);
                break;
            case 3:
                prefix = ResourceUtils.getString(R.string.I18N_COMMON_YEAR_ELEC) + ResourceUtils.getString(R.string.I18N_COMMON_COLON);
                break;
            case 4:
                prefix = ResourceUtils.getString(R.string.I18N_COMMON_TOTAL_YIELD) + ResourceUtils.getString(R.string.I18N_COMMON_COLON);
                break;
            default:
                prefix = "";
        }
        energyText.setText(prefix + ResourceUtils.formatNumber(energy) + ResourceUtils.getStringByName("I18N_COMMON_KW_H"));
    }

    private void requestPointGroupConfig() {
        HttpRequest.getDeviceCurvePointGroupConfig(deviceType, deviceModelId, uuid, new HttpGlobalHandlerCallback<DevicePointsBean>() {
            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
            }

            @Override
            public void onSuccess(JsonResults<DevicePointsBean> response) {
                // Stores the config and applies the power defaults, which also reloads the chart;
                // on error the config stays null, so the next day view asks again.
                ChinaInverterChartDataManager.getInstance(isStation).setDevicePointsBean(response.getResult_data());
                refreshByType(1);
            }
        });
    }

    private void buildSelectedPoints() {
        // Example: selected groups holding points 5 and 7 give "p5,p7", and names joined as
        // "name(unit)" for analytics. With no config the result is an empty string.
        StringBuffer ids = new StringBuffer();
        StringBuffer names = new StringBuffer();
        if (ChinaInverterChartDataManager.getInstance(isStation) != null && ChinaInverterChartDataManager.getInstance(isStation).getDevicePointsBean() != null) {
            for (DevicePointsBean.DataBean bean : ChinaInverterChartDataManager.getInstance(isStation).getDevicePointsBean().getData()) {
                for (DevicePointsBean.DataBean.GroupListBean group : bean.getGroup_list()) {
                    // Only groups flagged as selected by selectDefaultGroups or the point
                    // selection screen add points.
                    if (group.isSelected()) {
                        for (DevicePointsBean.DataBean.GroupListBean.PointIdListBean point : group.getPoint_id_list()) {
                            if (ids.length() != 0) {
                                ids.append(",");
                                names.append(",");
                            }
                            ids.append("p").append(point.getPoint_id());
                            names.append(point.getPoint_name() + "(" + point.getUnit() + ")");
                        }
                    }
                }
            }
        }
        pointIds = ids.toString();

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("Selector", names);
        AnalyticsTracker.getInstance().trackMapEvent("DeviceOverview-Overview-Curve-select", hashMap);
    }

    private void clearSelection() {
        // Only clears the button state; the point groups are not touched.
        powerSelectView.setSelected(false);
        acSelectView.setSelected(false);
        dcSelectView.setSelected(false);
        filterSelectView.setSelected(false);
    }

    private void selectQuickButton(int index) {
        clearSelection();
        // Indexes outside 0 to 3 leave every button unselected.
        switch (index) {
            case 0:
                powerSelectView.setSelected(true);
                break;
            case 1:
                dcSelectView.setSelected(true);
                break;
            case 2:
                acSelectView.setSelected(true);
                break;
            case 3:
                filterSelectView.setSelected(true);
                break;
        }
    }

    private void refreshByType(int type) {
        try {
            // Groups must be selected before the point list is built, and the cache cleared before
            // onRefresh so that a new request is made; any exception, such as a missing config, is
            // ignored.
            selectDefaultGroups(type);
            buildSelectedPoints();
            if (CollectionUtils.isNotEmpty(ChinaInverterChartDataManager.getInstance(isStation).getmChartData().getChartDataSets())) {
                ChinaInverterChartDataManager.getInstance(isStation).getmChartData().getChartDataSets().clear();
            }
            onRefresh();
        } catch (Exception ignored) {
        }
    }

    private void selectDefaultGroups(int targetType) {
        // Clear all selections
        for (DevicePointsBean.DataBean.GroupListBean group : ChinaInverterChartDataManager.getInstance(isStation).getmChartData().getGroup_list()) {
            group.setSelected(false);
        }

        List<DevicePointsBean.DataBean.GroupListBean> defaultGroups = new ArrayList<>();
        for (DevicePointsBean.DataBean data : ChinaInverterChartDataManager.getInstance(isStation).getDevicePointsBean().getData()) {
            for (DevicePointsBean.DataBean.GroupListBean group : data.getGroup_list()) {
                // Only groups with is_default 1 are taken: type 2 from C_1_1 and C_14_1, type 3
                // from C_1_2 and C_14_2, type 1 from C_1_3 and C_14_3.
                if (group.getIs_default() == 1 && targetType == 2
                        && (data.getCategory_code().equals("C_1_1") || data.getCategory_code().equals("C_14_1"))) {
                    defaultGroups.add(group);
                }
                if (group.getIs_default() == 1 && targetType == 3
                        && (data.getCategory_code().equals("C_1_2") || data.getCategory_code().equals("C_14_2"))) {
                    defaultGroups.add(group);
                }
                if (group.getIs_default() == 1 && targetType == 1
                        && (data.getCategory_code().equals("C_1_3") || data.getCategory_code().equals("C_14_3"))) {
                    defaultGroups.add(group);
                }

            }
        }
        for (DevicePointsBean.DataBean.GroupListBean g : defaultGroups) {
            g.setSelected(true);
        }
        // The chosen groups replace the manager's group list, which onDateChosen then walks to
        // reset point flags.
        ChinaInverterChartDataManager.getInstance(isStation).getmChartData().setGroup_list(defaultGroups);
    }


    private void logCurveType(String type) {
        String name = getActivity().getClass().getSimpleName();
        // Uses the same host-name test as initStationFlag to pick the station or device event
        // name.
        boolean homeFlag = !TextUtils.equals(name, "ChinaDeviceDetailsActivity")
                && !TextUtils.equals(name, "ChinaDeviceHoriChartActivity");
        AnalyticsTracker.getInstance().trackValueEvent(homeFlag ? "PlantOverview-Curve-Type" : "DeviceOverview-Overview-Curve-Type", type);
    }

    @Subscribe
    public void toHori(Horiz horiz) {

        // Sent by another screen; navigateToHori decides whether this host handles it.
        navigateToHori(horiz);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(RefreshStationChart refreshStationChart) {
        if (getActivity() instanceof StationDetailActivity) {
            if (CollectionUtils.isNotEmpty(ChinaInverterChartDataManager.getInstance(isStation).getmChartData().getChartDataSets())) {
                ChinaInverterChartDataManager.getInstance(isStation).getmChartData().getChartDataSets().clear();
            }
            onRefresh();
        }
    }

    @Subscribe
    public void event(RefreshChartByPoint refreshChartByPoint) {
        // Sent back by the point selection screen; the point list is rebuilt from its new
        // selection and the cache cleared before the reload.
        if (isSameActivity(refreshChartByPoint)) {
            if (getActivity() != null && !getActivity().isFinishing() && !suppressProgress)
                showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), false);
            buildSelectedPoints();
            if (CollectionUtils.isNotEmpty(ChinaInverterChartDataManager.getInstance(isStation).getmChartData().getChartDataSets())) {
                ChinaInverterChartDataManager.getInstance(isStation).getmChartData().getChartDataSets().clear();
            }
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData; without it the fragment would go on receiving
        // events after destruction.
        EventBus.getDefault().unregister(this);
    }
}
