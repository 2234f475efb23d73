/*
 * Shows a device's power and yield history as a table and a chart, for a live view (queryType 0),
 * one day in 5-minute slots (1), a month by day (2), a year by month (3) and the last five years
 * (4). The date chooser lives in a list header that is only built once the MQTT reply for the
 * device arrives. Picking a range cancels any running request, runs setDateType to fix startTime,
 * endTime and pointCount, then onRefresh, loadData, and the minute or day/month/year request. The
 * response is expanded slot by slot into beans for the adapter and into the shared xValues/yValues
 * lists. showChart then hands those lists to a new child chart fragment, so the lists must be
 * filled before it runs.
 */
package com.priberel.libhomeplus.ui.station.details.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.BaseFragment;
import com.priberel.libbase.mqtt.DeviceMqttRequest;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.AnalyticsTracker;
import com.priberel.libbase.utils.LanguageUtils;
import com.priberel.libbase.utils.tracker.PageTracker;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.adapter.PowerInfoAllViewHolder;
import com.priberel.libhomeplus.adapter.PowerInfoStAllViewHolder;
import com.priberel.libhomeplus.adapter.PowerInfoStViewHolder;
import com.priberel.libhomeplus.adapter.PowerInfoViewHolder;
import com.priberel.libhomeplus.bean.PowerInfoBean;
import com.priberel.libhomeplus.widget.DateChooseView;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.HttpCall;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.ExRecyclerView;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class PowerInfoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ExRecyclerViewAdapter.OnMoreListener, ExRecyclerViewAdapter.OnErrorListener {

    /**
     * Size of the list last given to the adapter; each view holder receives it when created, and
     * it is set just before addAll.
     */
    private int itemCount;
    /**
     * psKey keys both HTTP queries, uuid keys the MQTT request and psId goes only to the live
     * chart fragment.
     */
    private String psId, psKey, uuid;
    private int queryType; // 1 时间（分钟），2 月（天），3 年（月），4 总（年）
    private String startTime, endTime;
    /**
     * Number of slots collectChartData walks: 288 for a day, the month's day count, 12 for a year,
     * 5 for the total view.
     */
    private int pointCount;


    private View rootView;
    private LinearLayout chartTitleLayout;
    private FrameLayout chartContainer;
    private ExRecyclerView recyclerView;
    private ExRecyclerViewAdapter<PowerInfoBean> adapter;

    private TextView dateLabel, dcPowerTitle, activePowerTitle, batteryTitle;

    private DateChooseView dateChooseView;
    private Date selectedDate;
    private String deviceType;

    protected BaseApplication baseApplication = BaseApplication.getInstance();

    /**
     * Weak references to the in-flight requests, so the date callback can cancel them without
     * keeping the calls alive.
     */
    private WeakReference<HttpCall> minuteCall, dayCall;
    /**
     * Last MQTT reply; whether it is empty decides which chooser index the header selects first,
     * and it is passed to the live chart.
     */
    private String mqttResponse;
    /**
     * Created lazily by showNowChart and dropped by showChart; onRefresh uses it only while
     * queryType is 0.
     */
    private PvDeviceChartNowFragment nowChartFragment;

    /**
     * Chart series shared by collectChartData, onDataLoaded and showChart; each load clears and
     * refills them before the chart is rebuilt.
     */
    private ArrayList<String> xValues = new ArrayList<>(), yValues1 = new ArrayList<>(),
            yValues2 = new ArrayList<>(), yValues3 = new ArrayList<>();

    /**
     * Must run after initView, because the adapter it wires is created there.
     */
    private void initAction() {
        recyclerView.setRefreshListener(this);
        adapter.setOnMoreListener(this);
        adapter.setOnErrorListener(this);
    }

    /**
     * queryType always starts at 1, the day view, whatever arguments are present.
     */
    private void initData() {
        Bundle args = getArguments();
        if (args != null) {
            psId = args.getString("ps_id");
            psKey = args.getString("ps_key");
            uuid = args.getString("uuid");
            deviceType = args.getString("device_type");
        }
        queryType = 1;
    }

    private void initView() {
        recyclerView = (ExRecyclerView) rootView.findViewById(R.id.rv_content);
        // The view type depends only on queryType and the device type, not on the row, so every
        // row in a load uses the same holder class: battery day rows use type 0, other battery
        // ranges 1, non-battery day rows 2, other non-battery ranges 3.
        adapter = new ExRecyclerViewAdapter<PowerInfoBean>(getActivity()) {
            @Override
            public BaseViewHolder<PowerInfoBean> OnCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == 2) {
                    return new PowerInfoViewHolder(parent, itemCount);
                } else if (viewType == 3) {
                    return new PowerInfoAllViewHolder(parent, itemCount);
                } else if (viewType == 1) {
                    return new PowerInfoStAllViewHolder(parent, itemCount);
                } else {
                    return new PowerInfoStViewHolder(parent, itemCount);
                }
            }

            @Override
            public int getViewType(int position) {
                if (isBatteryDevice()) {
                    if (queryType == 1) {
                        return 0;
                    } else {
                        return 1;
                    }
                } else {
                    if (queryType == 1) {
                        return 2;
                    } else {
                        return 3;
                    }
                }
            }
        };
        adapter.setMoreViews(R.layout.view_more_table, R.layout.view_nomore, R.layout.view_error_table);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.getRecyclerView().setVerticalFadingEdgeEnabled(false);
        recyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Each heading is the label on one line and the unit between the bracket strings on the next;
     * the day view shows kW power columns, other views kWh energy columns. Non-battery devices
     * show one column outside the day view, battery devices always show three.
     */
    private void refreshTitles() {
        String chartTitleText = "";
        if (queryType == 1) {
            activePowerTitle.setVisibility(View.VISIBLE);
            if (isBatteryDevice()) {
                batteryTitle.setVisibility(View.VISIBLE);
                chartTitleText = MessageFormat.format("{0}\n{1}{2}{3}", ResourceUtils.getString(R.string.I18N_COMMON_TOTAL_DCPOWER), ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET), ResourceUtils.getString(R.string.I18N_COMMON_KW), ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
                activePowerTitle.setText(MessageFormat.format("{0}\n{1}{2}{3}", ResourceUtils.getString(R.string.I18N_COMMON_TOTAL_ACTIVE_POWER), ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET), ResourceUtils.getString(R.string.I18N_COMMON_KW), ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET)));
                batteryTitle.setText(MessageFormat.format("{0}\n{1}{2}{3}", ResourceUtils.getString(R.string.I18N_COMMON_BATTERY_ACTIVITY), ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET), ResourceUtils.getString(R.string.I18N_COMMON_KW), ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET)));
            } else {
                batteryTitle.setVisibility(View.GONE);
                chartTitleText = MessageFormat.format("{0}\n{1}{2}{3}", ResourceUtils.getString(R.string.I18N_COMMON_TOTAL_DCPOWER), ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET), ResourceUtils.getString(R.string.I18N_COMMON_KW), ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
                activePowerTitle.setText(MessageFormat.format("{0}\n{1}{2}{3}", ResourceUtils.getString(R.string.I18N_COMMON_TOTAL_ACTIVE_POWER), ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET), ResourceUtils.getString(R.string.I18N_COMMON_KW), ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET)));
            }
        } else {
            if (isBatteryDevice()) {
                activePowerTitle.setVisibility(View.VISIBLE);
                batteryTitle.setVisibility(View.VISIBLE);
                chartTitleText = MessageFormat.format("{0}\n{1}{2}{3}", ResourceUtils.getString(R.string.I18N_COMMON_YIELD), ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET), ResourceUtils.getString(R.string.I18N_COMMON_KWH), ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
                activePowerTitle.setText(MessageFormat.format("{0}\n{1}{2}{3}", ResourceUtils.getString(R.string.I18N_COMMON_BATTARY_CHARGE), ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET), ResourceUtils.getString(R.string.I18N_COMMON_KWH), ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET)));
                batteryTitle.setText(MessageFormat.format("{0}\n{1}{2}{3}", ResourceUtils.getString(R.string.I18N_COMMON_BATTARY_DISCHARGE), ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET), ResourceUtils.getString(R.string.I18N_COMMON_KWH), ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET)));
            } else {
                activePowerTitle.setVisibility(View.GONE);
                batteryTitle.setVisibility(View.GONE);
                chartTitleText = MessageFormat.format("{0}\n{1}{2}{3}", ResourceUtils.getString(R.string.I18N_COMMON_YIELD), ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET), ResourceUtils.getString(R.string.I18N_COMMON_KWH), ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
            }
        }
        dcPowerTitle.setText(chartTitleText);
    }

    /**
     * Battery devices get three series (p13112, p13028, p13029), each expanded by collectChartData
     * and then merged row by row by list position into the first series' beans. Other devices get
     * one series, p1. Because collectChartData clears the shared lists on every call, the battery
     * branch rebuilds yValues1-3 afterwards from the merged rows, while xValues keeps the labels
     * of the last series expanded.
     */
    private void onDataLoaded(JsonResults<HashMap<String, String>> jsonResults) {
        List<PowerInfoBean> beanList = new ArrayList<>();
        if (isBatteryDevice()) {
            ArrayList<PowerInfoBean> datas1 = collectChartData(JSON.parseArray(jsonResults.getResult_data().get("p13112"), PowerInfoBean.class));
            ArrayList<PowerInfoBean> datas2 = collectChartData(JSON.parseArray(jsonResults.getResult_data().get("p13028"), PowerInfoBean.class));
            ArrayList<PowerInfoBean> datas3 = collectChartData(JSON.parseArray(jsonResults.getResult_data().get("p13029"), PowerInfoBean.class));
            yValues1.clear();
            yValues2.clear();
            yValues3.clear();
            for (int i = 0; i < datas1.size(); i++) {
                PowerInfoBean powerInfoBean = datas1.get(i);
                powerInfoBean.setP13112(powerInfoBean.getDataY1());
                // A shorter second or third series gives "--" here instead of an index error.
                PowerInfoBean powerInfoBean1 = beanAtOrEmpty(datas2, i);
                powerInfoBean.setP13028(powerInfoBean1.getDataY1());
                PowerInfoBean powerInfoBean2 = beanAtOrEmpty(datas3, i);
                powerInfoBean.setP13029(powerInfoBean2.getDataY1());
                beanList.add(powerInfoBean);
                if (!powerInfoBean.isEmptyData()) {
                    yValues1.add(powerInfoBean.getDataY1());
                    yValues2.add(powerInfoBean1.getDataY1());
                    yValues3.add(powerInfoBean2.getDataY1());
                }
            }

            // The total view keeps its five yearly rows as they are; other ranges pass through
            // DataFilter.
            if (queryType != 4) {
                beanList = DataFilter.INSTANCE.trimEmpty(beanList);
            }

        } else {
            beanList = collectChartData(JSON.parseArray(jsonResults.getResult_data().get("p1"), PowerInfoBean.class));
            if(queryType != 4) {
                beanList = DataFilter.INSTANCE.fillGaps(beanList);
            }
        }

        try {
            // In the total view the list is also treated as empty when DataFilter.fillGaps returns
            // nothing for it; an empty result hides the title row and clears the x labels, so the
            // chart is rebuilt with no points.
            boolean isEmpty = beanList.size() == 0 || (queryType == 4 && DataFilter.INSTANCE.fillGaps(beanList).size() == 0);
                    if (isEmpty) {
                        chartTitleLayout.setVisibility(View.GONE);
                    } else {
                        chartTitleLayout.setVisibility(View.VISIBLE);
                    }
                    adapter.removeAll();
                    itemCount = beanList.size();
                    if (isEmpty) {
                        xValues.clear();
                    } else {
                        adapter.addAll(beanList);
                        adapter.showNoMore();
                    }
                    showChart();
                } catch(Exception e) {}

    }

    /**
     * The header, and with it the date chooser, is added only from this reply callback.
     */
    private void requestMqttDevice() {
        DeviceMqttRequest.INSTANCE.execute(this, uuid, str -> onMqttMessage(str));
    }

    /**
     * Returns the bean at i, or a placeholder whose dataY1 is "--" when i is past the end.
     */
    private PowerInfoBean beanAtOrEmpty(List<PowerInfoBean> list, int i) {
        if (i < list.size()) {
            return list.get(i);
        }
        PowerInfoBean bean = new PowerInfoBean();
        bean.setDataY1("--");
        return bean;
    }

    /**
     * Slots start at 0 for the day view (0..287), at 1 for a month or year (1..31, 1..12), and at
     * the start year for the total view (startTime 2020 gives 2020..2024). Every slot adds an x
     * label and y values to the chart lists, but only beans not flagged empty reach the returned
     * table list. An empty input returns an empty list after clearing the chart lists.
     */
    private ArrayList<PowerInfoBean> collectChartData(List<PowerInfoBean> jsonResults) {
        xValues.clear();
        yValues1.clear();
        yValues2.clear();
        yValues3.clear();
        int startIndex = 1;
        int queryIndex = queryType;
        if (queryIndex == 1) {
            startIndex = 0;
        }
        if (queryIndex == 4) {
            startIndex = Integer.parseInt(startTime);
        }
        ArrayList<PowerInfoBean> powerInfoBeans = new ArrayList<>();
        if (CollectionUtils.isEmpty(jsonResults)) {
            return powerInfoBeans;
        }
        for (int i = startIndex; i < pointCount + startIndex; i++) {
            PowerInfoBean bean = createBeanAt(jsonResults, i);
            xValues.add(bean.getDataX());
            yValues1.add(bean.getDataY1());
            yValues2.add(bean.getDataY2());
            yValues3.add(bean.getDataY3());
            if (!bean.isEmptyData()) {
                powerInfoBeans.add(bean);
            }
        }

        return powerInfoBeans;
    }

    /**
     * Finds the first record whose timestamp maps to slot i: the day part of yyyyMMdd for month
     * views (type 1), the month part of yyyyMM for year views (type 2), or the whole string as a
     * year (type 3). The fixed locale keeps the label digits ASCII, so slot 5 reads "05". Month
     * rows read value2; year and total rows read value4.
     */
    @NotNull
    private PowerInfoBean fillBeanFromList(List<PowerInfoBean> jsonResults, int i, PowerInfoBean bean, int type) {
        bean.setDataX(String.format(Locale.CHINA, "%02d", i));
        int maxIndex = 0;
        for (PowerInfoBean powerInfoBean : jsonResults) {

            String timeStamp = powerInfoBean.getTime_stamp();
            int index = 0;
            if (type != 1) {
                if (type == 2) {
                    index = Integer.parseInt(timeStamp.substring(4, 6));
                } else if (type == 3) {
                    index = Integer.parseInt(timeStamp);
                }
            } else {
                index = Integer.parseInt(timeStamp.substring(6, 8));
            }
            if (index == i) {
                String str = "";
                if (type != 1) {
                    if (type != 2) {
                        if (type == 3) {
                            try {
                                str = powerInfoBean.getValue4();
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        try {
                            str = powerInfoBean.getValue4();
                        } catch (Exception e) {
                        }
                    }
                } else {
                    try {
                        str = powerInfoBean.getValue2();
                    } catch (Exception e) {
                    }
                }
                bean.setDataY1(str);
                return bean;
            }
            maxIndex = Math.max(maxIndex, index);

        }
        // A slot with no record is flagged empty only when it lies after the highest index seen.
        // With records for days 1 to 10, day 15 is flagged and dropped from the table, while a
        // missing day 5 stays as a "--" row.
        if (i > maxIndex) {
            bean.setEmptyData(true);
        }
        bean.setDataY1("--");
        return bean;
    }

    /**
     * Fields 2 and 5 are Calendar.MONTH and Calendar.DAY_OF_MONTH: moving one month ahead, to day
     * 1, then back one day gives the last day of the given month, so any day in a 30-day month
     * yields a string ending in 30.
     */
    private String getMonthEndDate(Date date) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        instance.add(2, 1);
        instance.set(5, 1);
        instance.add(5, -1);
        return DateUtil.format(instance.getTime(), "yyyyMMdd");
    }

    /**
     * queryType 2 to 4 are handed to fillBeanFromList as types 1 to 3; any other value except 1
     * returns a blank bean that is not flagged empty.
     */
    @NonNull
    private PowerInfoBean createBeanAt(List<PowerInfoBean> jsonResults, int i) {
        PowerInfoBean bean = new PowerInfoBean();
        if (CollectionUtils.isEmpty(jsonResults)) {
            bean.setEmptyData(true);
            return bean;
        }
        int qt = queryType - 1;
        if (qt != 0) {
            if (qt != 1) {
                if (qt != 2) {
                    if (qt != 3) {
                        return bean;
                    }
                    return fillBeanFromList(jsonResults, i, bean, 3);
                }
                return fillBeanFromList(jsonResults, i, bean, 2);
            }
            return fillBeanFromList(jsonResults, i, bean, 1);
        }
        // Day slot i starts at minute i*5, and slotTime packs that as HHmm: slot 150 is minute
        // 750, labelled "12:30" and matched as 1230 against characters 8 to 12 of a yyyyMMddHHmmss
        // timestamp.
        bean.setDataX(String.format(Locale.CHINA, "%02d:%02d", (i * 5) / 60, (i * 5) % 60));
        int slotTime = (((i * 5) / 60) * 100) + ((i * 5) % 60);
        int maxIndex = 0;
        for (PowerInfoBean powerInfoBean : jsonResults) {
            int timeIndex = Integer.parseInt(powerInfoBean.getTime_stamp().substring(8, 12));
            if (timeIndex == slotTime) {
                if (isBatteryDevice()) {
                    bean.setDataY1(powerInfoBean.getP13003());
                    bean.setDataY2(powerInfoBean.getP13011());
                    bean.setDataY3(powerInfoBean.getP13201());
                } else {
                    bean.setDataY1(powerInfoBean.getP14());
                    bean.setDataY2(powerInfoBean.getP24());
                }
                return bean;
            }
            maxIndex = Math.max(maxIndex, timeIndex);

        }
        // As with the other ranges, only slots after the latest reported time are flagged empty;
        // earlier gaps stay as "--" rows.
        if (slotTime > maxIndex) {
            bean.setEmptyData(true);
        }
        bean.setDataY1("--");
        bean.setDataY2("--");
        if (isBatteryDevice()) {
            bean.setDataY3("--");
        }
        return bean;
    }

    /**
     * Sets queryType, the selected date, the range sent to the server and the slot count; it must
     * run before loadData, which reads these fields. It ends by updating the headings so they
     * match the new range.
     */
    private void setDateType(int dateType, Date date) {
        queryType = dateType;
        selectedDate = date;
        switch (dateType) {
            case 1:// 选择天
                dateLabel.setText(ResourceUtils.getString(R.string.I18N_COMMON_TIME));
                String timeFormatDate = DateUtil.format(date, "yyyyMMdd");
                startTime = timeFormatDate + "000000";
                endTime = timeFormatDate + "235900";
                // 24 hours of 5-minute slots gives 288.
                pointCount = 288;
                break;
            case 2: //选择月
                dateLabel.setText(ResourceUtils.getString(R.string.I18N_COMMON_DATE));
                String dayFormatDate = DateUtil.format(date, "yyyyMM");
                startTime = dayFormatDate + "01";
                endTime = getMonthEndDate(date);
                String startDay = endTime.substring(6, 8);
                // The day part of the month's last date is the number of days, e.g. 31 for a
                // 31-day month.
                pointCount = Integer.parseInt(startDay);
                break;
            case 3: //选择年
                dateLabel.setText(ResourceUtils.getString(R.string.I18N_COMMON_MONTH_SUFFIX));
                String monthFormatDate = DateUtil.format(date, "yyyy");
                startTime = monthFormatDate + "01";
                endTime = monthFormatDate + "12";
                pointCount = 12;
                break;
            case 4: //总
                dateLabel.setText(ResourceUtils.getString(R.string.I18N_COMMON_YEAR_ITEM));
                // The total view ignores the chosen date and always covers the current year and
                // the four before it.
                String yearFormatDate = DateUtil.format(new Date(), "yyyy");
                startTime = String.valueOf(Integer.parseInt(yearFormatDate) - 4);
                endTime = yearFormatDate;
                pointCount = 5;
                break;
        }
        refreshTitles();
    }

    private void addHeaderView() {
        // The header inflates the date chooser and the chart title views; refreshTitles and
        // setDateType write into views bound here, so they rely on this header having been
        // created.
        adapter.addHeader(new ExRecyclerViewAdapter.HeaderView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.homeplus_headview_powerinfo, null);
                dateChooseView = (DateChooseView) v.findViewById(R.id.dlHeadView);
                chartTitleLayout = (LinearLayout) v.findViewById(R.id.chart_title);
                chartContainer = (FrameLayout) v.findViewById(R.id.flChart);
                dateLabel = (TextView) v.findViewById(R.id.tvTitle1);
                dcPowerTitle = (TextView) v.findViewById(R.id.tvTitle2);
                activePowerTitle = (TextView) v.findViewById(R.id.tvTitle3);
                batteryTitle = (TextView) v.findViewById(R.id.tvTitle4);
                dateLabel.setText(ResourceUtils.getString(R.string.I18N_COMMON_DATE));
                refreshTitles();

                if (TextUtils.isEmpty(mqttResponse)) {
                    dateChooseView.selectIndex(0);
                } else {
                    dateChooseView.setDateType("0,1,2,3,4");
                    dateChooseView.selectIndex(1);
                }
                /** 设置可选择日期 */
                Date minDate = new Date();
                try {
                    // The minimum date comes from the user's stored minimum date with "0000"
                    // appended; if parsing fails, today is kept.
                    minDate = DateUtil.parseDateTime(BaseApplication.getUserInfo().getMinDate() + "0000");
                } catch (Exception e) {
                }
                dateChooseView.setMinDate(minDate);

                /** 设置默认日期 */
                Date currentDate = new Date();

                if (LanguageUtils.isRtl()) {
                    dateChooseView.setCurrentDate(currentDate, false, 1);
                } else {

                    dateChooseView.setCurrentDate(currentDate, false, 0);
                }

                if (2 == queryType) {
                    dateChooseView.setCurrentDateType(2);
                } else {
                    dateChooseView.setCurrentDateType(1);
                }
                // Cancelling both calls first keeps a slow response for the old range from
                // overwriting the new one; index 0 shows the live chart, any other index
                // recomputes the range, and both then reload through onRefresh.
                dateChooseView.setDateChooseCallBack((dateType, dateIndex, date) -> {
                        if (minuteCall != null && minuteCall.get() != null) {
                            minuteCall.get().cancel();
                        }
                        if (dayCall != null && dayCall.get() != null) {
                            dayCall.get().cancel();
                        }
                        queryType = dateIndex;
                        if (dateIndex == 0) {
                            showNowChart();
                        } else {
                            setDateType(dateIndex, date);
                        }
                        onRefresh();
                });
                dateChooseView.refresh();
                return v;
            }

            // Stops the parent views from intercepting touches that start in the header.
            @Override
            public void onBindView(View headerView) {
                ((ViewGroup) headerView).requestDisallowInterceptTouchEvent(true);
            }
        });
    }

    /**
     * deviceType comes from the fragment arguments; "14" selects the three-series battery layout
     * and keys.
     */
    private boolean isBatteryDevice() {
        return deviceType.equals("14");
    }

    /**
     * Stores the reply first, because building the header reads it to choose the chooser's
     * starting index.
     */
    private void onMqttMessage(String s) {
        mqttResponse = s;
        addHeaderView();
    }

    /**
     * Used as the live chart's callback to end both the pull-to-refresh spinner and the progress
     * dialog.
     */
    private void hideLoading() {
        recyclerView.setRefreshing(false);
        cancelProgressDialog();
    }

    /**
     * The bundle keys must match the ones initData reads.
     */
    public static PowerInfoFragment newInstance(String psId, String psKey, String uuid, String deviceType) {
        PowerInfoFragment fragment = new PowerInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ps_id", psId);
        bundle.putString("ps_key", psKey);
        bundle.putString("uuid", uuid);
        bundle.putString("device_type", deviceType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * qt is queryType minus one: the month view sends date type "2", the year and total views send
     * "4", and qt itself goes as the last argument.
     */
    private void requestDayData() {
        int qt = queryType - 1;
        String dateType = "2";
        if (qt == 2 || qt == 3) {
            dateType = "4";
        }

        String key = isBatteryDevice() ? "p13112,p13028,p13029" : "p1";
        HttpCall call = HttpRequest.queryDevicePointsDayMonthYearDataList(psKey, key, startTime, endTime, dateType, "0", String.valueOf(qt),
                new HttpGlobalHandlerCallback<HashMap<String, String>>() {

                    @Override
                    public void onError(ErrorNetType errorNetType) {
                        super.onError(errorNetType);
                        adapter.showError();
                    }

                    @Override
                    public void onFinish() {
                        recyclerView.setRefreshing(false);
                        cancelProgressDialog();
                    }

                    @Override
                    public void onSuccess(JsonResults<HashMap<String, String>> jsonResults) {
                        onDataLoaded(jsonResults);
                    }
                });
        // The weak reference lets the date callback cancel this call; bindLifecycle ties it to
        // this fragment.
        dayCall = new WeakReference<HttpCall>(call);
        call.bindLifecycle(this);
    }

    /**
     * Asks for 5-minute points, matching the 5-minute slots createBeanAt builds.
     */
    private void requestMinuteData() {
        String key = isBatteryDevice() ? "p13003,p13011,p13201" : "p24,p14";

        HttpCall call = HttpRequest.queryDevicePointMinuteDataList(psKey, key, startTime, endTime, "5", new HttpGlobalHandlerCallback<ArrayList<PowerInfoBean>>() {
            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
                adapter.showError();
            }

            @Override
            public void onFinish() {
                recyclerView.setRefreshing(false);
                cancelProgressDialog();
            }

            @Override
            public void onSuccess(JsonResults<ArrayList<PowerInfoBean>> jsonResults) {
                ArrayList<PowerInfoBean> datas = new ArrayList<>();
                try {
                    // A response without an OK status and data is treated as an empty list, which
                    // leads to an empty table and chart.
                    datas = jsonResults.isStatusAndDataOk() ? jsonResults.getResult_data() : datas;

                    datas = collectChartData(datas);
                    // The expanded beans pass through DataFilter.fillGaps and then
                    // DataFilter.normalize before reaching the table.
                    List<PowerInfoBean> l = DataFilter.INSTANCE.normalize(DataFilter.INSTANCE.fillGaps(datas));
                    if (l.size() == 0) {
                        chartTitleLayout.setVisibility(View.GONE);
                    } else {
                        chartTitleLayout.setVisibility(View.VISIBLE);
                    }
                    adapter.removeAll();
                    itemCount = l.size();
                    adapter.addAll(l);
                    adapter.showNoMore();
                    showChart();
                } catch (Exception e) {
                    // Any failure while building the table is sent through this callback's
                    // onError, so the error footer is shown.
                    onError(null);
                }
            }
        });
        minuteCall = new WeakReference<HttpCall>(call);
        call.bindLifecycle(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.homeplus_fragment_home_station, null);
        return rootView;
    }

    /**
     * initData must come first so deviceType and the keys exist; initView must precede initAction;
     * the MQTT request comes last because its reply builds the header.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initView();
        initAction();
        requestMqttDevice();
    }

    @Override
    public void onMoreShow() {
        loadData();
    }

    @Override
    public void onRefresh() {
        if (queryType != 0 || nowChartFragment == null) {
            loadData();
        } else {
            showProgressDialog("");
            nowChartFragment.refresh();
            nowChartFragment.setCallback(() -> hideLoading());
        }
    }

    @Override
    public void onMoreClick() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            AnalyticsTracker.getInstance().onPageStart("YieldInfo");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.INSTANCE.getInstance().onPageStart("YieldInfo");
        if (dateChooseView != null) {
            dateChooseView.refreshUI();
        }
    }

    /**
     * Every range other than the day view goes to the day/month/year endpoint.
     */
    protected void loadData() {
        showProgressDialog("");
        if (queryType != 1) {
            requestDayData();
        } else {
            requestMinuteData();
        }
    }

    /**
     * Skipped in the live view. Clearing nowChartFragment means the next switch to the live view
     * builds a new one. The new chart fragment receives the current shared lists, and any
     * exception from building or committing the transaction is ignored.
     */
    public void showChart() {
        if (queryType == 0) {
            return;
        }
        nowChartFragment = null;
        try {
            FragmentTransaction tx = getChildFragmentManager().beginTransaction();
            PowerInfoChartFragment fragment = PowerInfoChartFragment.newInstance(queryType, selectedDate.getTime(), xValues, yValues1,
                    yValues2, yValues3, isBatteryDevice());
            tx.replace(chartContainer.getId(), fragment, "chartFragment");
            tx.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Reuses the existing live chart if there is one, and hides the title row and table rows,
     * which apply only to the history views.
     */
    public void showNowChart() {
        if (nowChartFragment == null) {
            nowChartFragment = PvDeviceChartNowFragment.newInstance(psId, mqttResponse, isBatteryDevice());
        }
        try {
            FragmentTransaction tx = getChildFragmentManager().beginTransaction();
            tx.replace(chartContainer.getId(), nowChartFragment, "pvDeviceChartNowFragment");
            tx.commit();
            chartTitleLayout.setVisibility(View.GONE);
            adapter.clear();
        } catch (Exception e) {
        }
    }

    @Override
    public void onErrorShow() {
        adapter.showMore();
    }

    @Override
    public void onErrorClick() {

    }
}
