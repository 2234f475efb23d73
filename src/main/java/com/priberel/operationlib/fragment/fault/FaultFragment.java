/*
 * Shows a pull-to-refresh, paged list of faults for the host HomeOperationActivity, filtered by
 * plant, processing status, four fault-type check boxes and the host's search keyword.
 * onViewCreated binds the views, sets up the adapter, fills the filters and loads the first page.
 * Every load goes through refreshList, which resets pageIndex, or through the adapter's
 * more-listener, and ends in loadFaultPage. That method locks the filters, cancels any running
 * request and sends a new one. Its callback appends or replaces rows, advances pageIndex and
 * unlocks the filters in onFinish. An EventBus fault search also reloads the list.
 */
package com.priberel.operationlib.fragment.fault;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.BaseFragment;
import com.priberel.libbase.bean.TpzMap;
import com.priberel.libbase.constants.SungrowConstants;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.obsato.plug.ui.spinner.NiceSpinner;
import com.priberel.libbase.utils.AnalyticsTracker;
import com.priberel.libbase.utils.AppConfig;
import com.priberel.libbase.utils.MapUtils;
import com.priberel.libbase.utils.FilterManager;
import com.priberel.libhomeplus.bean.HomeSearchObject;
import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.home.HomeOperationActivity;
import com.priberel.operationlib.adapter.viewholer.FaultViewHolder;
import com.priberel.operationlib.bean.po.FaultPo;
import com.priberel.operationlib.bean.vo.FaultVo;
import com.priberel.operationlib.navigation.OrgNavigator;
import com.elmelin.util.common.CollectionUtils;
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

/**
 * 所有故障列表
 */

public class FaultFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public final static String TAG = FaultFragment.class.getSimpleName();
    private ExRecyclerView recyclerView; // 故障列表
    private ExRecyclerViewAdapter<FaultPo> adapter; // 适配器
    /**
     * The one request in flight; loadFaultPage cancels it before starting the next, so only the
     * newest response reaches the adapter.
     */
    private HttpCall faultListCall;
    private HomeOperationActivity activity; // 宿主
    /**
     * Holds the cached "po_list" string that onViewCreated parses into stationMap.
     */
    private AppConfig cacheManager; // 参数缓存
    private NiceSpinner plantSpinner, statusSpinner; // 电站、状态下拉框
    private CheckBox faultCheckBox, alarmCheckBox, tipCheckBox, suggestCheckBox; // 故障、警告、提示、建议
    // 查询参数
    protected int pageSize = 20;
    /**
     * Count of pages loaded since the last reset. A request asks for page pageIndex + 1; zero
     * marks a first-page load, which replaces the rows and shows errors full-view.
     */
    protected int pageIndex = 0;
    /**
     * Plant id to display name, in the order the plant spinner shows them; initFilters puts the
     * empty-id "all stations" entry first, so getSelectedPlantId can look up a key by the
     * spinner's index.
     */
    private TpzMap plantMap = new TpzMap(); // 电站集合
    private TpzMap stationMap = new TpzMap();//历史电站数据集合
    /**
     * Total rows the server reported in the last successful response; it is compared with
     * adapter.getCount() to decide whether more pages remain.
     */
    private int rowCount; // 总行数

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.opera_fragment_father_fault, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast requires the host to be a HomeOperationActivity; the search keyword, saved
        // filter text and refresh flag are all read from it.
        activity = (HomeOperationActivity) getActivity();
        cacheManager = AppConfig.getInstance();

        // The station entries are parsed before initFilters, which copies them into plantMap after
        // the "all stations" entry.
        stationMap = MapUtils.parseMap(cacheManager.getString("po_list"));

        initView();
        setupList();

        // The check boxes are set before their listeners are attached, so filling the filters does
        // not itself trigger a reload; the explicit refreshList below loads the first page.
        initFilters();
        refreshList(false);
        // A fault confirmed or closed on its page (FaultActivity posts a fault search) reloads the list.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the register in onViewCreated, so each view lifetime
        // registers once and EventBus does not throw on a second registration when the view is
        // recreated.
        EventBus.getDefault().unregister(this);
    }

    /** A fault search posted by a fault's page: the list reloads with the tab's filters and the home's search words. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFaultSearch(HomeSearchObject search) {
        // Only searches in FAULT mode reload this list; other search modes are ignored.
        if (search.getSearchModle() == HomeSearchObject.SearchModle.FAULT) {
            refreshList(false);
        }
    }
    /**
     * 初始化控件
     */
    private void initView() {
        // When rootView is null every view field stays null, and setupList would then fail on
        // recyclerView.
        if (null != rootView) {
            recyclerView = (ExRecyclerView) rootView.findViewById(R.id.recyclerView);
            plantSpinner = (NiceSpinner) rootView.findViewById(R.id.spFaultPower);
            statusSpinner = (NiceSpinner) rootView.findViewById(R.id.spFaultStatus);
            faultCheckBox = (CheckBox) rootView.findViewById(R.id.cbFault);
            alarmCheckBox = (CheckBox) rootView.findViewById(R.id.cbAlarm);
            tipCheckBox = (CheckBox) rootView.findViewById(R.id.cbTip);
            suggestCheckBox = (CheckBox) rootView.findViewById(R.id.cbSuggest);
        }
    }

    /** 滑动到列表最上方 */
    public void scrollToTop() {
        // The guard skips scrolling when the list has no rows.
        if (adapter.getCount() > 0) {
            recyclerView.scrollToPosition(0);
        }
    }

    /** 设置列表控件 */
    private void setupList() {
        // 设置布局为列表
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // 列表分割线
        DividerDecoration itemDecoration = new DividerDecoration(Color.parseColor("#d1d1d1"), 2);
        recyclerView.addItemDecoration(itemDecoration);
        // 适配器
        adapter = new ExRecyclerViewAdapter<FaultPo>(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new FaultViewHolder(parent);
            }
        };
        recyclerView.setAdapterWithProgress(adapter);
        recyclerView.setRefreshListener(this);

        // 加载出错
        adapter.setOnErrorListener(new ExRecyclerViewAdapter.OnErrorListener() {
            @Override
            public void onErrorDismissed() {
            }

            @Override
            public void onLoadFailed() {
                // A failed later page with rows still missing shows the "more" footer again so the
                // user can retry that page; a failed first page, or one where all rows are already
                // loaded, reloads from page one with the progress spinner.
                if (pageIndex > 0 && adapter.getCount() < rowCount) {
                    adapter.showMore();
                } else {
                    refreshList(true);
                }
            }
        });

        // 上拉
        adapter.setOnMoreListener(new ExRecyclerViewAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                // Another page is requested only while fewer rows are shown than rowCount.
                // Otherwise the footer switches to "no more" and a last-page toast is shown.
                if (adapter.getCount() < rowCount) {
                    loadFaultPage(pageSize);
                } else {
                    adapter.showNoMore();
                    ToastUtil.show(R.string.I18N_COMMON_LAST_PAGE);
                    adapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onMoreClick() {
                // Tapping the footer shows the "more" state, which leads back to onMoreShow.
                adapter.showMore();
            }
        });

        // 点击错误信息再次请求
        recyclerView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.reloadData(true, true);
            }
        });

        // 点击空数据信息再次请求
        recyclerView.getEmptyView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.reloadData(true, true);
            }
        });

        // 点击进入子详情
        adapter.setOnItemClickListener(new ExRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A null item is ignored, so a click during a list reset opens nothing.
                FaultPo po = adapter.getItem(position);
                if (po != null) {
                    String fault_code = po.getFault_code();
                    String ps_id = po.getPs_id();
                    String ps_key = po.getPs_key();
                    String device_name = po.getDevice_name();
                    String ps_name = po.getPs_name();
                    String process_status = po.getProcess_status();
                    String device_type = po.getDevice_type();
                    String uuid = po.getUuid();
                    String fault_name = po.getFault_name();

                    // The detail page gets the fault's identity, plant, device and processing
                    // fields, and the support flag for fault records, all read from the tapped
                    // row.
                    OrgNavigator.openFaultDetail(activity, fault_code, ps_id, ps_key, device_name, ps_name
                            , process_status, device_type, uuid, fault_name, po.getDevice_sn(), po.getIs_support_fault_record(), true);

                    // Must follow the start of the detail activity so the slide-in animation
                    // applies to that transition.
                    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // The swipe layout already shows its own spinner for this gesture, so no progress flag is
        // passed.
        refreshList(false);
    }

    /** 刷新列表 */
    public void refreshList(boolean isShowProgress) {
        if (isShowProgress) {
            // Filter changes and failed-load retries pass true to show the spinner; swipe and
            // event reloads pass false.
            recyclerView.setRefreshing(true);
        }

        // Resetting pageIndex makes the next response clear the adapter and scroll to the top
        // instead of appending.
        pageIndex = 0;
        loadFaultPage(pageSize);
    }

    /** 查询故障 */
    private void loadFaultPage(final int start) {
        // The filters stay locked until onFinish, so a filter change cannot start a second request
        // while one is in flight.
        disableFilters();
        // With change notifications off, the clear and addAll in the callback are published
        // together by the single notifyDataSetChanged call.
        adapter.setNotifyOnChange(false);

        if (null != faultListCall) {
            faultListCall.cancel();
        }

        // The page number is pageIndex + 1 and the page size is the start argument. With a page
        // size of 20 and 45 rows, the pages return 20, 40 and 45 rows in total. After the third
        // page 45 >= 45, so the footer shows "no more".
        faultListCall = HttpRequest.queryFaultList(String.valueOf(pageIndex + 1), String.valueOf(start)
                , getSelectedPlantId(), getSelectedStatusKey(), BaseApplication.getInstance().getUser_id()
                , getFaultTypeParam(), activity.getSearchKeyword(), "1", "", "", null, "0"
                , new HttpGlobalHandlerCallback<FaultVo>() {
                    @Override
                    public void onSuccess(JsonResults<FaultVo> response) {
                        if (response.isStatusOk()) {
                            FaultVo vo = response.getResult_data();
                            // rowCount is refreshed on every success, so a total that changes on
                            // the server is picked up by the next more-check.
                            rowCount = vo.getRowCount();

                            if (pageIndex == 0) {
                                adapter.clear();
                            }

                            adapter.addAll(vo.getPageList());
                            adapter.notifyDataSetChanged();

                            if (pageIndex == 0) {
                                recyclerView.scrollToPosition(0);
                            }

                            // pageIndex advances only after a successful page, so a failed page is
                            // requested again with the same number.
                            pageIndex++;
                            if (adapter.getCount() >= rowCount) {
                                adapter.showNoMore();
                            }
                        } else {
                            // A reply whose status is not OK goes through the same error display
                            // as a network failure, as a data error.
                            onError(ErrorNetType.DATA_ERROR);
                        }
                    }

                    @Override
                    public void onError(ErrorNetType netType) {
                        super.onError(netType);

                        // Before any page has loaded, the whole list shows a network or data error
                        // view. After that, only the footer shows the error and the rows already
                        // loaded are kept.
                        if (pageIndex == 0) {
                            if (netType == ErrorNetType.NET_ERROR) {
                                recyclerView.showNetError();
                            } else {
                                recyclerView.showDataError();
                            }
                        } else {
                            adapter.showError();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // onFinish runs for successes and failures alike, so the spinner stops and
                        // the filters unlock either way.
                        recyclerView.setRefreshing(false);

                        afterRefresh();
                    }
                });
        addToHttpCallList(faultListCall);
    }

    /** 请求完毕后启用过滤器 */
    public void afterRefresh() {
        try {
            plantSpinner.setClickable(true);
            statusSpinner.setClickable(true);
            faultCheckBox.setClickable(true);
            alarmCheckBox.setClickable(true);
            tipCheckBox.setClickable(true);
            suggestCheckBox.setClickable(true);
        } catch (Exception e) {

        }
    }

    /** 请求之前禁用过滤器 */
    public void disableFilters() {
        try {
            plantSpinner.setClickable(false);
            statusSpinner.setClickable(false);
            faultCheckBox.setClickable(false);
            alarmCheckBox.setClickable(false);
            tipCheckBox.setClickable(false);
            suggestCheckBox.setClickable(false);
        } catch (Exception e) {

        }
    }

    /** 保存故障类型过滤信息 */
    private void saveFaultTypeFilter(){
        FilterManager.Companion.getInstance().saveFaultType(faultCheckBox.isChecked(),alarmCheckBox.isChecked(),tipCheckBox.isChecked(),suggestCheckBox.isChecked());
    }
    /**
     * 初始化Spinner及其他控件信息
     */
    public void initFilters() {
        // Every box is cleared first, so only the box or boxes chosen below are checked.
        faultCheckBox.setChecked(false);
        alarmCheckBox.setChecked(false);
        tipCheckBox.setChecked(false);
        suggestCheckBox.setChecked(false);

        // A saved text of "1" to "4" checks only the matching type box. Any other non-empty text,
        // or no pending refresh, checks fault and alarm.
        if (activity.isNeedRefresh() && StringUtils.isNotEmpty(activity.getSavedText())) {
            if ("1".equals(activity.getSavedText())) {
                faultCheckBox.setChecked(true);
            } else if ("2".equals(activity.getSavedText())) {
                alarmCheckBox.setChecked(true);
            } else if ("3".equals(activity.getSavedText())) {
                tipCheckBox.setChecked(true);
            } else if ("4".equals(activity.getSavedText())) {
                suggestCheckBox.setChecked(true);
            } else {
                faultCheckBox.setChecked(true);
                alarmCheckBox.setChecked(true);
            }
        } else {
            faultCheckBox.setChecked(true);
            alarmCheckBox.setChecked(true);
            tipCheckBox.setChecked(false);
            suggestCheckBox.setChecked(false);
        }

        // 电站列表
        plantMap.put("", ResourceUtils.getString(R.string.I18N_COMMON_ALL_STATION));
        if (TpzMap.isNotEmpty(stationMap)) {
            plantMap.put(stationMap.getMapList());
        }

        plantSpinner.setMyColor(Color.BLACK);

        plantSpinner.setTintColor(R.color.black);
        // 样式
        statusSpinner.setMyColor(Color.BLACK);
        statusSpinner.setTintColor(R.color.black);


        // 电站下拉列表
        if (CollectionUtils.isNotEmpty(plantMap.getValueList())) {
            plantSpinner.attachDataSource(plantMap.getValueList());
        }

        // 状态下拉
        com.obsato.plug.bean.TpzMap map = SungrowConstants.FAULT_STATUS_MAP;
        if (CollectionUtils.isNotEmpty(map.getValueList())) {
            // "-1" is added to the shared status map only when missing, so repeated calls don't
            // add it twice; the map is filled before attachDataSource, so spinner positions line
            // up with getSelectedStatusKey.
            if (map.getValueByKey("-1") == null) {
                map.put("-1", ResourceUtils.getString(R.string.I18N_COMMON_NOT_DEAL));
            }
            statusSpinner.attachDataSource(map.getValueList());
        }

        // 设置监听器
        plantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
                AnalyticsTracker.getInstance().trackEvent("Fault-FilterPlant");
                refreshList(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
                // 保存状态过滤位置
                FilterManager.Companion.getInstance().saveStatusPosition(position);
                refreshList(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        faultCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The state of all four boxes is saved before every reload, so the stored filter
                // matches the request that follows.
                saveFaultTypeFilter();
                refreshList(true);
            }
        });
        alarmCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveFaultTypeFilter();
                refreshList(true);
            }
        });
        tipCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveFaultTypeFilter();
                refreshList(true);
            }
        });
        suggestCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveFaultTypeFilter();
                refreshList(true);
            }
        });

    }

    public String getSelectedStatusKey() {
        // The spinner index selects a key from the same map whose values were attached, so both
        // lists must keep one order.
        return SungrowConstants.FAULT_STATUS_MAP.getKeyList().get(statusSpinner.getSelectedIndex());
    }
    public String getSelectedPlantId() {
        // Index 0 gives the empty key of the "all stations" entry; other positions give the cached
        // station ids in list order.
        return plantMap.getKeyList().get(plantSpinner.getSelectedIndex());
    }
    /**
     * The codes 1 to 4 of the checked fault, alarm, tip and suggestion boxes are joined with ",".
     * For example, fault and tip checked give "1,3".
     */
    public String getFaultTypeParam(){
        String fault_type;
        ArrayList<String> mList = new ArrayList<>();
        if(faultCheckBox.isChecked()){
            mList.add("1");
        }
        if(alarmCheckBox.isChecked()){
            mList.add("2");
        }
        if(tipCheckBox.isChecked()){
            mList.add("3");
        }
        if(suggestCheckBox.isChecked()){
            mList.add("4");
        }
        fault_type = CollectionUtils.join(mList,",");
        // With no box checked the join is empty and "-999" is sent instead of an empty type
        // filter.
        if(StringUtils.isEmpty(fault_type)){
            fault_type = "-999";
        }
        return fault_type;
    }

}
