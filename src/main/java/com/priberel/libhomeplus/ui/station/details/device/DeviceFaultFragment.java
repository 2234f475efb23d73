/*
 * Shows a paged list of one station's faults, filtered by fault-type checkboxes, a time range and
 * search text, and reloads it when any of those change. onViewCreated keeps the root view and
 * reads ps_id and ps_key from the host activity's intent. The loadData hook then runs initView,
 * initAction and initData in that order, and initData ends with the first onRefresh. onRefresh
 * resets pageIndex to 1 and loadPage sends one queryFaultList request, whose callback replaces or
 * extends the adapter's items. When the "isClose" argument is set, only a year and month are
 * picked and each query spans that whole month.
 */
package com.priberel.libhomeplus.ui.station.details.device;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.BaseViewPagerFragment;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.LanguageUtils;
import com.priberel.libbase.utils.PickerLabelUtils;
import com.priberel.libbase.utils.tracker.PageTracker;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.adapter.DeviceFaultViewHolder;
import com.priberel.libhomeplus.bean.FaultBean;
import com.priberel.libhomeplus.bean.FaultSearchObject;
import com.priberel.libhomeplus.bean.FaultVo;
import com.priberel.libhomeplus.ui.fault.detail.FaultActivity;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.ExRecyclerView;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceFaultFragment extends BaseViewPagerFragment implements SwipeRefreshLayout.OnRefreshListener, ExRecyclerViewAdapter.OnMoreListener, ExRecyclerViewAdapter.OnErrorListener {

    public static final String TAG = DeviceFaultFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is not attached to the container here; the returned view reaches
        // onViewCreated, which stores it as rootView.
        return inflater.inflate(R.layout.homeplus_ragment_father_device_fault, container, false);
    }

    /**
     * Set in onViewCreated; initView finds nothing and leaves every view field null while this is
     * null.
     */
    private View rootView;
    private Bundle intentExtras;
    private String psId;
    private String psKey;

    private OnTimeSelectListener timeSelectListener;
    private TimePickerBuilder pickerBuilder;
    private TextView startTimeView;
    private TextView toView;

    private TextView endTimeView;
    /**
     * Used both to display picker results and to parse them back from the text views. initData
     * switches it to "yyyy-MM" in former-fault mode before any date is formatted, so both views
     * then show only a month.
     */
    private String timeFormat = "yyyy-MM-dd HH:mm";
    private String startTime;
    private String endTime;
    /**
     * Last date chosen in the picker (initially now). In former-fault mode the query range is
     * built from its month, not from the text views.
     */
    private Date selectedDate;
    /**
     * Tells onTimeSelected which text view the result belongs to; set by the two click handlers
     * before the picker opens.
     */
    private int pickMode;

    private ExRecyclerView faultList;
    private ImageView searchView;
    private ArrayList<CheckBox> checkBoxes;


    /*** 故障类型 故障、报警、提示、建议**/
    private CheckBox faultCheckBox, alarmCheckBox, tipCheckBox, suggestCheckBox;

    /**
     * Sent with every query: "1,2,3,4" by default, replaced by "9" when the "isClose" argument is
     * true.
     */
    private String typeFilter = "1,2,3,4";
    private ExRecyclerViewAdapter adapter;
    private final int startPickMode = 100, endPickMode = 200;

    /**
     * pageIndex is the next page to request. A response for firstPage clears the list and shows
     * errors or emptiness on the whole list instead of in the footer.
     */
    private int pageIndex = 1, firstPage = 1;
    /**
     * Changed only by DEVICE search events and kept across refreshes, so later filter or date
     * changes still apply the last search.
     */
    private String searchText = "";

    private void initView() {
        if (rootView != null) {
            startTimeView = rootView.findViewById(R.id.tvFaultStartTime);
            toView = rootView.findViewById(R.id.tv_to);
            endTimeView = rootView.findViewById(R.id.tvFaultEndTime);
            faultCheckBox = rootView.findViewById(R.id.cbFault);
            alarmCheckBox = rootView.findViewById(R.id.cbAlarm);
            tipCheckBox = rootView.findViewById(R.id.cbTip);
            suggestCheckBox = rootView.findViewById(R.id.cbSuggest);
            searchView = rootView.findViewById(R.id.ivSearch);

            // Fault and alarm start checked, so the first query asks for types "1,2". These calls
            // run before initAction adds listeners, so they trigger no reload.
            faultCheckBox.setChecked(true);
            alarmCheckBox.setChecked(true);
            tipCheckBox.setChecked(false);
            suggestCheckBox.setChecked(false);

            // The tracker in onFilterChecked receives the boxes in this order.
            checkBoxes = new ArrayList<>();
            checkBoxes.add(faultCheckBox);
            checkBoxes.add(alarmCheckBox);
            checkBoxes.add(tipCheckBox);
            checkBoxes.add(suggestCheckBox);

            faultList = rootView.findViewById(R.id.rv_content_fault);
        }
    }

    private void initAction() {
        startTimeView.setOnClickListener(this::onStartTimeClick);
        endTimeView.setOnClickListener(this::onEndTimeClick);

        timeSelectListener = this::onTimeSelected;

        // The search icon stays hidden; search text arrives through onSearchEvent instead.
        searchView.setVisibility(View.GONE);
        searchView.setOnClickListener(this::onSearchClick);

        /**故障类型 选择框初始化**/
        for (CheckBox checkBox : checkBoxes) {
            // Each toggle reloads from page 1 with the new getFaultTypes value.
            checkBox.setOnCheckedChangeListener(this::onFilterChecked);
        }

        // Rows are built by DeviceFaultViewHolder; items are FaultBean, which onItemClick casts
        // back.
        adapter = new ExRecyclerViewAdapter<FaultBean>(getContext()) {
            @NonNull
            @Override
            public BaseViewHolder OnCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                return new DeviceFaultViewHolder(viewGroup);
            }
        };

        faultList.setLayoutManager(new LinearLayoutManager(getContext()));

        faultList.getRecyclerView().setVerticalFadingEdgeEnabled(false);
        faultList.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        faultList.setAdapter(adapter);
        // Tapping the full-list error or empty view retries from page 1.
        faultList.getErrorView().setOnClickListener(this::onErrorViewClick);
        faultList.getEmptyView().setOnClickListener(this::onEmptyViewClick);
        faultList.setRefreshListener(this);

        adapter.setOnMoreListener(this);
        adapter.setOnErrorListener(this);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    private boolean formerFault;

    private void initData() {
        Bundle bundle = getArguments();
        // Picker columns in year, month, day, hour, minute, second order: all but seconds by
        // default, matching "yyyy-MM-dd HH:mm"; former-fault mode keeps only year and month.
        boolean[] type = new boolean[]{true, true, true, true, true, false};
        if (null != bundle) {
            formerFault = bundle.getBoolean("isClose", false);
            if (formerFault) {
                typeFilter = "9";
                toView.setVisibility(View.GONE);
                endTimeView.setVisibility(View.GONE);
                type = new boolean[]{true, true, false, false, false, false};
                DateUtil.parse(startTimeView.getText().toString(), timeFormat);
            } else {
                toView.setVisibility(View.VISIBLE);
                endTimeView.setVisibility(View.VISIBLE);
            }
        }

        /**查询时间选择框初始化**/
        if (formerFault) {
            timeFormat = "yyyy-MM";
        }
        String[] strings = PickerLabelUtils.getTimeLabels();
        Calendar calendar = Calendar.getInstance();
        // timeSelectListener must already be set by initAction, since the builder holds it for
        // every picker built later. Years offered run from twenty years back to the current one.
        pickerBuilder = new TimePickerBuilder(getContext(), timeSelectListener)
                .setRange(calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.YEAR))
                .setCancelColor(getResources().getColor(R.color.negative_color))
                .setSubmitColor(getResources().getColor(R.color.brand_color))
                .setType(type)
                .setLabel(strings[0], strings[1], strings[2], strings[3], strings[4], strings[5])
                .isCyclic(false)
                .setOutSideCancelable(true);

        Date currDate = new Date();

        if (LanguageUtils.isRtl()) {
            // In right-to-left locales the picker's upper bound is moved forward with
            // DateUtil.add(currDate, 1).
            currDate = DateUtil.getInstance().add(currDate, 1);
        }

        Date beginDate;

        try {
            // The app's minimum date gets "0000" appended before parsing; if that fails for any
            // reason, the range starts at the current date.
            beginDate = DateUtil.parseDateTime(BaseApplication.getInstance().getMin_date() + "0000");
        } catch (Exception e) {
            beginDate = currDate;
        }

        Calendar start = Calendar.getInstance();
        start.setTime(beginDate);

        Calendar end = Calendar.getInstance();
        end.setTime(currDate);

        Calendar startMin = Calendar.getInstance();
        startMin.add(Calendar.YEAR, -1);

        // The earliest selectable date is clamped to one year ago. A minimum date three years back
        // becomes today minus one year; a minimum date last month is kept.
        if (start.before(startMin)) {
            start = startMin;
        }

        pickerBuilder.setRangDate(start, end);

        // 开始，结束时间
        startTime = DateUtil.format(start.getTime(), timeFormat);
        // The initial end is the real current time, not the right-to-left adjusted currDate.
        endTime = DateUtil.format(new Date(), timeFormat);

        selectedDate = new Date();
        // Former-fault mode shows the current month in both views. Otherwise the start shows the
        // clamped range start and the end shows now.
        if (formerFault) {
            startTimeView.setText(DateUtil.format(selectedDate, timeFormat));
        } else {
            startTimeView.setText(startTime);
        }
        if (formerFault) {
            endTimeView.setText(DateUtil.format(selectedDate, timeFormat));
        } else {
            endTimeView.setText(endTime);
        }
        showProgressDialog(true);
        onRefresh();
    }

    private void onStartTimeClick(View v) {
        pickMode = startPickMode;
        // A new picker is built from the shared builder on each tap, preset to the date parsed
        // from the view's current text.
        TimePickerView pickerView = pickerBuilder.build();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtil.parse(startTimeView.getText().toString(), timeFormat));
        pickerView.setDate(calendar);
        pickerView.show();
    }

    private void onEndTimeClick(View v) {
        pickMode = endPickMode;
        TimePickerView pickerView = pickerBuilder.build();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtil.parse(endTimeView.getText().toString(), timeFormat));
        pickerView.setDate(calendar);
        pickerView.show();
    }

    private void onTimeSelected(Date date, View v) {
        // Any parse or format failure ends this handler without changing the views or reloading.
        try {
            // "yyyyMMddHHmm" gives fixed-width digits with the most significant field first, so
            // comparing the numbers compares the times. Twelve digits fit exactly in a double.
            double time = Double.parseDouble(DateUtil.format(date, "yyyyMMddHHmm"));
            selectedDate = date;
            if (pickMode == startPickMode) // 判断不能大于结束时间
            {
                double end = Double.parseDouble(DateUtil.format(DateUtil.parse(endTimeView.getText().toString(), timeFormat), "yyyyMMddHHmm"));
                // A start later than the shown end is replaced by the end's text, so the range
                // never inverts. The end-time branch below does the same in reverse.
                if (time > end) {
                    startTimeView.setText(endTimeView.getText());
                } else {
                    startTimeView.setText(DateUtil.format(date, timeFormat));
                }
            }

            if (pickMode == endPickMode) // 判断不能小于开始时间
            {
                double start = Double.parseDouble(DateUtil.format(DateUtil.parse(startTimeView.getText().toString(), timeFormat), "yyyyMMddHHmm"));
                if (time < start) {
                    endTimeView.setText(startTimeView.getText());
                } else {
                    endTimeView.setText(DateUtil.format(date, timeFormat));
                }
            }
            /**日期选择后刷新**/
            showProgressDialog(true);
            onRefresh();
        } catch (Exception e) {

        }
    }

    private void onSearchClick(View v) {
        onRefresh();
    }

    private void onFilterChecked(CompoundButton buttonView, boolean isChecked) {
        showProgressDialog(true);
        onRefresh();
        // The tracking tag depends on the mode and is sent after the reload has been requested.
        com.priberel.kotlin.FilterTracker.Companion.getInstance().trackCheckedFilters(formerFault ? "DeviceOverview-Overview-FaultList-FormerFault" : "DeviceOverview-Overview-FaultList-ActiveFault-FaultType", checkBoxes);
    }

    private void onErrorViewClick(View v) {
        onRefresh();
    }

    private void onEmptyViewClick(View v) {
        onRefresh();
    }

    private void onItemClick(int position) {
        // The adapter field is raw, so items come back as Object and need this cast.
        FaultBean bean = (FaultBean) (adapter.getItem(position));
        if (bean != null) {
            FaultActivity.startFaultActivity(getActivity(), bean, false);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    @Override
    protected void loadData() {
        // Order matters: initAction needs the views found by initView, and initData needs the
        // views plus the timeSelectListener set in initAction.
        initView();
        initAction();
        initData();
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1; the first-page branch of the callback then clears
        // old rows.
        pageIndex = 1;
        loadPage();
    }

    @Override
    public void onMoreShow() {
        // Uses pageIndex as already advanced by the last non-empty response, so it requests the
        // following page.
        loadPage();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        this.rootView = view;
        // Reads its station identifiers from the host activity's intent extras, not from the
        // fragment arguments.
        this.intentExtras = getActivity().getIntent().getExtras();
        psId = intentExtras.getString("ps_id");
        psKey = intentExtras.getString("ps_key");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registration lasts from attach to detach, matching the unregister in onDetach, so search
        // events reach only an attached fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchEvent(FaultSearchObject searchObject) {
        // Search events for other modes are ignored.
        if (searchObject.getSearchModle() != FaultSearchObject.SearchModle.DEVICE) {
            return;
        }
        searchText = searchObject.getSearchText();
        pageIndex = 1;
        showProgressDialog(true);
        onRefresh();
    }

    protected void loadPage() {
        // Sends page pageIndex with page size "20" and the filter, user, type, search and
        // time-range values read at call time. The call is handed to addToHttpCallList.
        addToHttpCallList(HttpRequest.queryFaultList(pageIndex + "", "20", getPsId(), getTypeFilter(), BaseApplication.getInstance().getUser_id(), getFaultTypes(), searchText, "1", getQueryStartTime(), getQueryEndTime(), getPsKey(), "0,1,2", new HttpGlobalHandlerCallback<FaultVo>() {
            @Override
            public void onError(ErrorNetType netType) {
                super.onError(netType);
                // An error on page 1 replaces the whole list with the error view; on later pages
                // only the adapter's footer shows the error, and loaded rows stay.
                if (pageIndex == firstPage) {
                    faultList.showError();
                } else {
                    adapter.showError();
                }
            }

            @Override
            public void onFinish() {
                faultList.setRefreshing(false);
                DeviceFaultFragment.this.cancelProgressDialog();
            }

            @Override
            public void onSuccess(JsonResults<FaultVo> results) {
                try {
                    if (results.isStatusAndDataOk()) {
                        if (pageIndex == firstPage) {
                            // Page 1 replaces all rows; later pages append.
                            adapter.removeAll();
                        }

                        // pageIndex advances only when rows arrive. An empty page 1 shows the
                        // empty view and returns before the no-more check.
                        if (CollectionUtils.isNotEmpty(results.getResult_data().getPageList())) {
                            pageIndex++;
                            adapter.addAll(results.getResult_data().getPageList());
                        } else {
                            if (pageIndex == firstPage) {
                                faultList.showEmpty();
                                return;
                            }
                        }
                        // getRowCount is the server's total. With 45 rows, pages of 20, 20 and 5
                        // bring the adapter to 45, and the footer switches to no-more.
                        if (results.getResult_data().getRowCount() <= adapter.getCount()) {
                            adapter.showNoMore();
                        }

                        // The tag holds the next page index to request.
                        faultList.setTag(pageIndex);
                    } else {
                        // A response whose status or data check fails shows the empty view, even
                        // when earlier pages are loaded.
                        faultList.showEmpty();
                    }
                } catch (Exception e) {
                    // Any exception while reading the response goes to the same error display as a
                    // network failure.
                    onError(null);
                }
            }
        }));
    }

    public String getQueryEndTime() {
        if (formerFault) {
            // In former-fault mode the end is the last minute of the selected month; otherwise it
            // is the end view's text as shown.
            return getMonthEnd(selectedDate);
        }
        return endTimeView.getText() + "";
    }

    public String getFaultTypes() {
        ArrayList<String> typeList = new ArrayList<>();
        if (faultCheckBox.isChecked()) {
            typeList.add("1");
        }
        if (alarmCheckBox.isChecked()) {
            typeList.add("2");
        }
        if (tipCheckBox.isChecked()) {
            typeList.add("3");
        }
        if (suggestCheckBox.isChecked()) {
            typeList.add("4");
        }
        // Checked types join in box order. With none checked the value becomes "-999", so the
        // parameter is never empty.
        String types = CollectionUtils.join(typeList, ",");
        if (StringUtils.isEmpty(types)) {
            types = "-999";
        }
        return types;
    }

    public String getPsId() {
        return psId;
    }

    public String getPsKey() {
        return psKey;
    }

    public String getTypeFilter() {
        return typeFilter;
    }

    @Override
    public void onLoadMore() {
        // Shows the adapter's load-more footer; the page request itself is made in onMoreShow.
        adapter.showMore();
    }

    @Override
    public void onMoreClick() {
    }

    @Override
    public void onErrorRetry() {
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Reports the same page name in both modes.
        PageTracker.Companion.getInstance().onPageShow("ActiveFault");
    }

    public String getMonthStart(Date time) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(time);
        cal.add(Calendar.MONTH, 0);
        cal.set(Calendar.DAY_OF_MONTH, 1);// 1号
        cal.set(Calendar.HOUR_OF_DAY, 0);// 0点
        cal.set(Calendar.MINUTE, 0);// 0分
        // A date on the 15th at 10:30 gives the 1st at 00:00. Seconds are not cleared, but the
        // format leaves them out.
        return DateUtil.format(cal.getTime(), "yyyy-MM-dd HH:mm");
    }

    public String getMonthEnd(Date time) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(time);
        // getActualMaximum gives the selected month's own length, from 28 to 31: a February
        // outside a leap year yields the 28th at 23:59.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DATE));// 指定时间的月最后一号
        cal.set(Calendar.HOUR_OF_DAY, 23);// 23点
        cal.set(Calendar.MINUTE, 59);// 59分
        return DateUtil.format(cal.getTime(), "yyyy-MM-dd HH:mm");
    }

    public String getQueryStartTime() {
        if (formerFault) {
            return getMonthStart(selectedDate);
        }
        // Outside former-fault mode the start view's text is sent in "yyyy-MM-dd HH:mm" form, as
        // shown.
        return DeviceFaultFragment.this.startTimeView.getText() + "";
    }
}
