/*
 * Shows a paged, pull-to-refresh list of fault records, filtered by a status tab, four type check
 * boxes and search text, and opens a detail screen when an item is tapped. Every fresh load goes
 * through reloadFaults, which cancels the request stored as the list's tag, resets pageIndex to
 * zero and calls requestFaultList. Later pages come from the adapter's load-more callback calling
 * requestFaultList again. The type check boxes are made unclickable while a request runs and
 * clickable again in its finish callback. The station id and a load-at-once flag come from the
 * fragment arguments, and a set station id hides the filter row and scopes each request to that
 * station.
 */
package com.priberel.chinahome.station.overview.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.priberel.chinahome.launcher.ui.activity.ChinaFaultActivity;
import com.priberel.kotlin.EventTracker;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.BaseViewPagerFragment;
import com.priberel.libbase.bean.TpzMap;
import com.priberel.libbase.constants.SungrowConstants;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.TpzMapUtils;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.adapter.fault.FaultViewHolder;
import com.priberel.libhomeplus.bean.FaultBean;
import com.priberel.libhomeplus.bean.FaultListBean;
import com.priberel.libhomeplus.bean.FaultSearchObject;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.PreferenceHelper;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.HttpCall;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.ExRecyclerView;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;
import com.elmelin.widget.exrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FaultFragment extends BaseViewPagerFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = FaultFragment.class.getSimpleName();
    private View rootView;

    private ExRecyclerView recyclerView;
    private CheckBox faultCheckBox;
    private CheckBox alarmCheckBox;
    private CheckBox tipCheckBox;
    private CheckBox suggestCheckBox;

    private TextView unCloseFaultView;
    private TextView closeFaultView;
    private LinearLayout tabFilterLayout;

    private ExRecyclerViewAdapter<FaultBean> adapter;

    /**
     * Holds the four type boxes in the fixed order fault, alarm, tip, suggest; used for disabling,
     * re-enabling, exclusive checking, listener wiring and tracking.
     */
    private ArrayList<CheckBox> checkBoxes;

    private int pageSize = 20;

    /**
     * Zero-based count of pages already loaded; the request sends pageIndex + 1, and a success
     * while it is 0 replaces the list instead of appending.
     */
    private int pageIndex = 0;

    private TpzMap stationMap = new TpzMap();

    private TpzMap poList = new TpzMap();

    /**
     * Set to 0 by the unclosed tab and 1 by the closed tab; getStatusKey uses it as an index into
     * the fault status map's keys.
     */
    private int statusIndex;

    private String psId;

    /**
     * Row count reported by the last successful response, compared with the adapter's count to
     * decide whether more pages exist.
     */
    private int totalCount;

    /**
     * Search text from the latest PS-mode search event, sent with every request until it is
     * replaced.
     */
    private String searchText = "";

    private boolean hasInitialFilter = false;

    private boolean comeFromStationFaults = false;

    /**
     * When hasInitialFilter is set, the values "1" to "4" check a single type box in place of the
     * defaults.
     */
    private String initialFilter = "";

    /**
     * Does nothing without an inflated rootView, and must run before setupRecyclerView and
     * setupTabs, which use these views without null checks.
     */
    private void initView() {
        if (rootView != null) {
            recyclerView = (ExRecyclerView) rootView.findViewById(R.id.recyclerView);
            recyclerView.setSwipeColorArray(R.array.ex_swipe_color);
            tabFilterLayout = rootView.findViewById(R.id.layout_tab_filter);
            faultCheckBox = rootView.findViewById(R.id.cbFault);
            alarmCheckBox = rootView.findViewById(R.id.cbAlarm);
            tipCheckBox = rootView.findViewById(R.id.cbTip);
            suggestCheckBox = rootView.findViewById(R.id.cbSuggest);
            closeFaultView = rootView.findViewById(R.id.tv_closeFault);
            unCloseFaultView = rootView.findViewById(R.id.tv_unCloseFault);
            // The filter row is shown only when no station id was passed.
            if (TextUtils.isEmpty(psId)) {
                tabFilterLayout.setVisibility(View.VISIBLE);
            } else {
                tabFilterLayout.setVisibility(View.GONE);
            }
            checkBoxes = new ArrayList<>();
            checkBoxes.add(faultCheckBox);
            checkBoxes.add(alarmCheckBox);
            checkBoxes.add(tipCheckBox);
            checkBoxes.add(suggestCheckBox);
        }

    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //分割线的样式
        DividerDecoration divider = new DividerDecoration(getResources().getColor(R.color.line), 1, (int) getResources().getDimension(R.dimen.px114), 0);
        divider.setDrawLastItem(false);
        recyclerView.addItemDecoration(divider);
        adapter = new ExRecyclerViewAdapter<FaultBean>(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new FaultViewHolder(parent);
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshListener(this);
        adapter.setOnErrorListener(new ExRecyclerViewAdapter.OnErrorListener() {
            @Override
            public void onRetry() {
                // Retry resumes paging when at least one page is loaded and rows remain, for
                // example 20 of 45; otherwise it restarts from page one.
                if (pageIndex > 0 && adapter.getCount() < totalCount) {
                    adapter.showMore();
                } else {
                    reloadFaults(true);
                }
            }

            @Override
            public void onEmptyRetry() {

            }
        });
        //加载更多时的回调
        adapter.setOnMoreListener(new ExRecyclerViewAdapter.OnMoreListener() {
            @Override
            public void onMoreClick() {
                adapter.showMore();
            }

            @Override
            public void onMoreShow() {

                // With totalCount 45 and 20-row pages, counts of 20 and 40 request pages 2 and 3;
                // at 45 the footer switches to no-more and a last-page toast is shown.
                if (adapter.getCount() < totalCount) {
                    requestFaultList(pageSize);
                } else {
                    adapter.showNoMore();
                    ToastUtil.showShort(R.string.I18N_COMMON_LAST_PAGE);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Tapping the error or empty placeholder shows the progress dialog and reloads from page
        // one.
        View.OnClickListener reload = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog(true);
                onRefresh();
            }
        };
        recyclerView.getErrorView().setOnClickListener(reload);
        recyclerView.getEmptyView().setOnClickListener(reload);
        adapter.setOnItemClickListener(new ExRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                FaultBean faultBean = adapter.getItem(position);
                if (faultBean != null) {
                    ChinaFaultActivity.start(getActivity(), faultBean, true, false);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
        // Only a fragment created with the station-faults flag loads data as soon as its views
        // exist.
        if (comeFromStationFaults) {
            loadData();
        }
    }

    /**
     * Any box toggle restarts from page one and records the state of all four boxes for tracking.
     */
    private void onFilterChanged(CompoundButton buttonView, boolean isChecked) {
        reloadFaults(true);
        EventTracker.Companion.getInstance().trackCheckBoxes("PlantOverview-Fault-FaultType", checkBoxes);
    }

    public static FaultFragment newInstance(String psId, boolean comeFromStationFault) {
        FaultFragment fragment = new FaultFragment();
        Bundle args = new Bundle();
        args.putString("ps_id", psId);
        args.putBoolean("come_from_station_faults", comeFromStationFault);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Leaves exactly one box checked, clearing all of them first so that previously checked
     * defaults do not stay on.
     */
    private void checkExclusive(CheckBox box) {
        for (CheckBox checkBox : checkBoxes) {
            checkBox.setChecked(false);
        }
        box.setChecked(true);
    }

    /**
     * Fetches page pageIndex + 1 with the current status key, station id, selected types and
     * search text; the other arguments are fixed on every call.
     */
    private void requestFaultList(final int pageSize) {
        // The boxes stay unclickable until onFinish calls afterRefresh, so the type filter cannot
        // change while this request runs.
        disableFilters();
        // Keeps addAll from notifying on its own; onSuccess notifies once after the whole page is
        // added.
        adapter.setNotifyOnChange(false);
        HttpCall httpCall = HttpRequest.queryFaultList(String.valueOf(pageIndex + 1), String.valueOf(pageSize), getPsId(), getStatusKey(), BaseApplication.getUserInfo().getUser_id(), getSelectedTypes(), searchText, "1", "", "", null, "0,2", new HttpGlobalHandlerCallback<FaultListBean>() {
            @Override
            public void onError(ErrorNetType type) {
                // DATA_ERROR, which onSuccess raises when the status or data check fails, skips
                // the inherited handling; all other types go through it.
                if (type != ErrorNetType.DATA_ERROR) {
                    super.onError(type);
                }
                // Placeholders replace the list only when no rows are shown yet, so a failed later
                // page keeps the rows already loaded.
                if (adapter.getAllData() == null || adapter.getAllData().size() == 0) {
                    if (type == ErrorNetType.NET_ERROR) {
                        recyclerView.showError();
                    } else {
                        recyclerView.showEmpty();
                    }
                }
            }

            @Override
            public void onFinish() {
                recyclerView.setRefreshing(false);
                afterRefresh();
                cancelProgressDialog();
            }

            @Override
            public void onSuccess(JsonResults<FaultListBean> resultsResult) {
                if (resultsResult.isStatusAndDataOk()) {
                    FaultListBean faultListBean = resultsResult.getResult_data();
                    totalCount = faultListBean.getRowCount();
                    // A first page (pageIndex 0) clears the old rows and scrolls to the top; later
                    // pages are appended.
                    if (pageIndex == 0) {
                        adapter.clear();
                    }
                    adapter.addAll(faultListBean.getPageList());
                    adapter.notifyDataSetChanged();
                    if (pageIndex == 0) recyclerView.scrollToPosition(0);
                    // Advanced only on success, so a failed page is requested again with the same
                    // index when the user retries.
                    pageIndex++;
                    if (adapter.getCount() >= totalCount) {
                        adapter.showNoMore();
                    }
                } else {
                    onError(ErrorNetType.DATA_ERROR);
                }
            }
        });

        // The call is kept as the list's tag so that reloadFaults can cancel it before starting a
        // new first page.
        recyclerView.setTag(httpCall);
        httpCall.attach(this);
    }

    /**
     * Undoes disableFilters once a request finishes, whether it succeeded or failed; any exception
     * is ignored.
     */
    public void afterRefresh() {
        try {
            tabFilterLayout.setClickable(true);
            for (CheckBox checkBox : checkBoxes) {
                checkBox.setClickable(true);
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Resets the type boxes and wires the status tabs, then shows the progress dialog and reloads
     * from page one.
     */
    @Override
    public void loadData() {
        setupTabs();

        poList = TpzMapUtils.parse(PreferenceHelper.getInstance().getString("po_list"));

        getActivity();
        showProgressDialog(true);
        onRefresh();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so search events are received for the
        // fragment's whole life.
        EventBus.getDefault().register(this);
        Bundle args = getArguments();
        if (args != null){
            psId = args.getString("ps_id");
            comeFromStationFaults = args.getBoolean("come_from_station_faults");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_homeplus_fault, container, false);
        initView();
        setupRecyclerView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        reloadFaults(false);
    }

    /**
     * Events from other search modes are ignored; a PS-mode search replaces searchText and reloads
     * from page one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchEvent(FaultSearchObject faultSearchObject) {
        if (faultSearchObject.getSearchModle() == FaultSearchObject.SearchModle.PS) {
            this.searchText = faultSearchObject.getSearchText();
            showProgressDialog(true);
            reloadFaults(true);
        }
    }

    /**
     * Rebuilds stationMap with an all-stations label first, followed by the entries parsed from
     * the stored po_list. Each tab click restyles both tabs, sets statusIndex and reloads from
     * page one.
     */
    public void setupTabs() {

        initCheckBoxes();
        poList = TpzMapUtils.parse(PreferenceHelper.getInstance().getString("po_list"));
        stationMap.clear();
        stationMap.put("", ResourceUtils.getString(R.string.I18N_COMMON_ALL_STATION));
        if (TpzMap.isNotEmpty(poList)) {
            stationMap.put(poList.getMapList());
        }
        unCloseFaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unCloseFaultView.setTextColor(getResources().getColor(R.color.brand_color));
                unCloseFaultView.setBackground(getResources().getDrawable(R.drawable.textview_background_brand_white_shape));
                closeFaultView.setTextColor(getResources().getColor(R.color.color_666666));
                closeFaultView.setBackground(getResources().getDrawable(R.drawable.textview_background_uncheck_shape));
                statusIndex = 0;
                showProgressDialog(true);
                reloadFaults(false);
            }
        });
        closeFaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFaultView.setTextColor(getResources().getColor(R.color.brand_color));
                closeFaultView.setBackground(getResources().getDrawable(R.drawable.textview_background_brand_white_shape));
                unCloseFaultView.setTextColor(getResources().getColor(R.color.color_666666));
                unCloseFaultView.setBackground(getResources().getDrawable(R.drawable.textview_background_uncheck_shape));
                statusIndex = 1;
                showProgressDialog(true);
                reloadFaults(false);
            }
        });

    }

    /**
     * Cancels any request still running so that its response cannot add to the new list, then
     * restarts at page one.
     */
    public void reloadFaults(boolean background) {
        if (recyclerView.getTag() != null && recyclerView.getTag() instanceof HttpCall) {
            ((HttpCall)recyclerView.getTag()).cancel();
        }

        pageIndex = 0;

        requestFaultList(pageSize);
    }

    /**
     * Defaults to fault and alarm checked, tip and suggest unchecked; listeners are attached only
     * after these states are set, so the first setup fires no reload.
     */
    public void initCheckBoxes() {
        faultCheckBox.setChecked(true);
        alarmCheckBox.setChecked(true);
        tipCheckBox.setChecked(false);
        suggestCheckBox.setChecked(false);
        if (hasInitialFilter && StringUtils.isNotEmpty(initialFilter)) {
            if ("1".equals(initialFilter)) {
                checkExclusive(faultCheckBox);
            } else if ("2".equals(initialFilter)) {
                checkExclusive(alarmCheckBox);
            } else if ("3".equals(initialFilter)) {
                checkExclusive(tipCheckBox);
            } else if ("4".equals(initialFilter)) {
                checkExclusive(suggestCheckBox);
            }
        }

        for (CheckBox checkBox : checkBoxes) {
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                onFilterChanged(buttonView, isChecked);
            });
        }

    }

    public void disableFilters() {
        try {
            tabFilterLayout.setClickable(false);
            for (CheckBox checkBox : checkBoxes) {
                checkBox.setClickable(false);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * statusIndex 0 returns the first key of the status map and 1 the second; this class sets no
     * other values.
     */
    public String getStatusKey() {
        return (String) SungrowConstants.FAULT_STATUS_MAP.getKeyList().get(statusIndex);
    }

    /**
     * Joins the checked types in box order, so fault and tip checked gives "1,3"; with no box
     * checked it sends "-999" instead of an empty value.
     */
    public String getSelectedTypes() {
        ArrayList<String> typeList = new ArrayList<>();
        if (faultCheckBox.isChecked()) typeList.add("1");
        if (alarmCheckBox.isChecked()) typeList.add("2");
        if (tipCheckBox.isChecked()) typeList.add("3");
        if (suggestCheckBox.isChecked()) typeList.add("4");
        String typeStr = CollectionUtils.join(typeList, ",");
        if (StringUtils.isEmpty(typeStr)) typeStr = "-999";
        return typeStr;
    }

    /**
     * Never returns null: a station id that is unset or empty becomes an empty string for the
     * request.
     */
    public String getPsId() {
        if (!TextUtils.isEmpty(psId)) {
            return psId;
        }
        return "";
    }
}
