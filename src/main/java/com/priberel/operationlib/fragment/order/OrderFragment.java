/*
 * Shows a paged list of work orders that can be filtered by station and by order type.
 * onViewCreated finds the views, reads a stored station list, fills the two spinners and sets up
 * the list, then loads the first page. Each load cancels any request still running, locks the
 * spinners, and asks for page pageIndex + 1. A successful reply appends its rows and advances
 * pageIndex, and onFinish unlocks the spinners. A spinner change, a pull to refresh, or a return
 * from the receive screen resets paging to the first page.
 */
package com.priberel.operationlib.fragment.order;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.BaseFragment;
import com.priberel.libbase.bean.TpzMap;
import com.priberel.libbase.constants.SungrowConstants;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.obsato.plug.ui.spinner.NiceSpinner;
import com.priberel.libbase.utils.AppConfig;
import com.priberel.libbase.utils.JsonUtils;
import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.home.HomeOperationActivity;
import com.priberel.operationlib.adapter.viewholer.OrderViewHolder;
import com.priberel.operationlib.bean.po.WorkOrderPo;
import com.priberel.operationlib.bean.vo.WorkOrderVo;
import com.priberel.operationlib.navigator.OrgNavigator;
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

import java.util.HashMap;
import java.util.Map;

public class OrderFragment extends BaseFragment implements ExRecyclerViewAdapter.OnErrorListener, ExRecyclerViewAdapter.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = OrderFragment.class.getSimpleName();

    private ExRecyclerView recyclerView;
    private ExRecyclerViewAdapter<WorkOrderPo> orderAdapter;
    /**
     * The request in flight, kept so the next load can cancel it before starting a new one.
     */
    private HttpCall orderCall;
    private NiceSpinner powerSpinner;
    private NiceSpinner statusSpinner;
    protected int pageSize = 20;
    /**
     * Count of pages already loaded, starting at zero; the request sends pageIndex + 1, so the
     * first request asks for page "1".
     */
    protected int pageIndex = 0;
    /**
     * Keys are station ids and values are display labels; spinner positions index into this map's
     * key list.
     */
    private TpzMap stationMap = new TpzMap();
    /**
     * Total row count from the last successful reply; compared with the adapter's item count to
     * decide whether more pages remain.
     */
    private int totalRows;
    private HomeOperationActivity homeActivity;
    /**
     * Station list parsed from the JSON stored under "po_list"; it feeds stationMap in
     * initFilters.
     */
    private TpzMap poList;
    private AppConfig storage;
    /**
     * Set when the receive screen opens, and consumed once by the next onResume.
     */
    private boolean refreshOnResume;

    /**
     * The host activity must be a HomeOperationActivity, or the cast throws ClassCastException; it
     * supplies the search keyword and starts detail navigation.
     */
    private void initData() {
        homeActivity = (HomeOperationActivity) getActivity();
        storage = AppConfig.getInstance();
        String value = storage.getString("po_list");
        poList = JsonUtils.toTpzMap(value);
    }

    private void initView() {
        // Without an inflated root the view fields stay unset.
        if (rootView == null) {
            return;
        }
        powerSpinner = (NiceSpinner) rootView.findViewById(R.id.spOrderPower);
        statusSpinner = (NiceSpinner) rootView.findViewById(R.id.spOrderStatus);
        recyclerView = (ExRecyclerView) rootView.findViewById(R.id.recyclerView);
    }

    private void initFilters() {
        // Inserted first, so spinner position 0 maps to the empty key, and getStationId returns ""
        // for the all-stations choice.
        stationMap.put("", ResourceUtils.getString(R.string.I18N_COMMON_ALL_STATION));
        // Stored stations come after the all-stations entry, keeping their order in the spinner.
        if (TpzMap.isNotEmpty(poList))
            stationMap.put(poList.getMapList());


        powerSpinner.setMyColor(Color.BLACK);
        powerSpinner.setTintColor(R.color.black);
        statusSpinner.setMyColor(Color.BLACK);
        statusSpinner.setTintColor(R.color.black);

        if (TpzMap.isNotEmpty(stationMap) && CollectionUtils.isNotEmpty(stationMap.getValueList())) {
            powerSpinner.attachDataSource(stationMap.getValueList());
        }
        // The status spinner shows this map's values, so getOrderType can map the selected
        // position back through the same map's key list.
        com.obsato.plug.bean.TpzMap ordertypesmap = SungrowConstants.ORDER_TYPES_MAP;
        if (com.obsato.plug.bean.TpzMap.isNotEmpty(ordertypesmap) && CollectionUtils.isNotEmpty(ordertypesmap.getValueList())) {
            statusSpinner.attachDataSource(ordertypesmap.getValueList());
        }

        // Every selection reloads from the first page and turns the refresh indicator on.
        powerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                refreshOrders(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                refreshOrders(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerDecoration itemDecoration = new DividerDecoration(Color.parseColor("#d1d1d1"), 2);
        recyclerView.addItemDecoration(itemDecoration);
        orderAdapter = new ExRecyclerViewAdapter<WorkOrderPo>(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new OrderViewHolder(parent);
            }
        };
        recyclerView.setAdapterWithProgress(orderAdapter);
        recyclerView.setRefreshListener(this);
        // Runs when the load-more footer appears; with 20 items shown and totalRows 45, the next
        // page is fetched, while at 45 of 45 the footer switches to no more.
        orderAdapter.setOnMoreListener(new ExRecyclerViewAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                if (orderAdapter.getCount() < totalRows) {
                    loadOrders();
                } else {
                    orderAdapter.showNoMore();
                    ToastUtil.show(R.string.I18N_COMMON_LAST_PAGE);
                    orderAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onMoreClick() {
                orderAdapter.showMore();
            }
        });
        orderAdapter.setOnErrorListener(this);
        // Tapping the empty or error view starts a fresh load.
        recyclerView.getEmptyView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.refresh(true, true);
            }
        });
        orderAdapter.setOnItemClickListener(this);
    }


    private void loadOrders() {
        // Locks both spinners so the filters can't change while a request is running; onFinish
        // unlocks them.
        disableFilters();

        // Stops addAll from notifying on each change; the success path calls notifyDataSetChanged
        // once after adding the page.
        orderAdapter.setNotifyOnChange(false);
        // Cancelling the older request keeps its late reply from appending rows to a list that was
        // just reset.
        if (orderCall != null) {
            orderCall.cancel();
        }

        orderCall = HttpRequest.queryOrderList(BaseApplication.getInstance().getUser_id(),
                String.valueOf(pageIndex + 1),
                String.valueOf(pageSize), getStationId(),
                getOrderType(), homeActivity.getSearchKeyword(), null,
                new HttpGlobalHandlerCallback<WorkOrderVo>() {
                    @Override
                    public void onError(ErrorNetType type) {
                        super.onError(type);
                        // A failure on the first page replaces the list: a network error shows the
                        // error view and any other error shows the empty view. A failure on a
                        // later page only puts an error in the footer, so rows already loaded stay
                        // visible.
                        if (pageIndex == 0) {
                            if (type == ErrorNetType.NET_ERROR) {
                                recyclerView.showError();
                            } else {
                                recyclerView.showEmpty();
                            }
                        } else {
                            orderAdapter.showError();
                        }
                    }

                    @Override
                    public void onSuccess(JsonResults<WorkOrderVo> results) {
                        if (results.isStatusOk()) {
                            WorkOrderVo orderVo = results.getResult_data();
                            totalRows = orderVo.getRowCount();
                            // Only a first-page load clears the old rows, so a reset replaces the
                            // list while later pages extend it.
                            if (pageIndex == 0) {
                                orderAdapter.clear();
                            }

                            for (WorkOrderPo orderPo : orderVo.getPageList()) {
                                // Every row is marked processed when the selected order type key
                                // is "1".
                                orderPo.setProcessed("1".equals(getOrderType()));
                            }

                            orderAdapter.addAll(orderVo.getPageList());
                            orderAdapter.notifyDataSetChanged();
                            if (pageIndex == 0) recyclerView.scrollToPosition(0);
                            // pageIndex advances only on success, so a failed page is requested
                            // again under the same number.
                            pageIndex++;
                            // With a page size of 20 and totalRows 45, the third page brings the
                            // count to 45, which meets the total and shows no more.
                            if (orderAdapter.getCount() >= totalRows) {
                                orderAdapter.showNoMore();
                            }
                        } else {
                            // A reply whose status is not OK takes the same path as a data error.
                            onError(ErrorNetType.DATA_ERROR);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // onFinish stops the refresh indicator and unlocks the spinners.
                        recyclerView.setRefreshing(false);
                        afterRefresh();
                    }

                });
        addToHttpCallList(orderCall);
    }


    @Override
    public void onErrorRetry() {

    }

    public void afterRefresh() {
        powerSpinner.setClickable(true);
        statusSpinner.setClickable(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.opera_fragment_father_order, container, false);
        return rootView;
    }

    @Override
    public void onItemClick(int position) {
        WorkOrderPo orderPo = orderAdapter.getItem(position);

        // Only orders with status "1" open the receive screen, and visitors never do; on return
        // from that screen the list reloads to pick up the new status.
        if (orderPo != null && "1".equals(orderPo.getOrder_status())
                && !BaseApplication.getInstance().isVisitor()) {
            ARouter.getInstance().build("/operation/ReceiverOrderActivity")
                    .withString("order_id", orderPo.getOrder_id())
                    .withString("fault_code", orderPo.getFault_code())
                    .withString("ps_name", orderPo.getPs_name())
                    .navigation(getActivity(), new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            refreshOnResume = true;
                        }
                    });
        } else {
            // Any other order, and any tap by a visitor, opens the detail screen.
            if (orderPo != null) {
                String ps_id = orderPo.getPs_id();
                String order_id = orderPo.getOrder_id();
                String lstep_status = orderPo.getLstep_status();
                String ps_name = orderPo.getPs_name();
                String order_type = getOrderType();
                // Visitors always open the detail screen with order type "1", whatever the status
                // filter shows.
                if (BaseApplication.getInstance().isVisitor()) {
                    order_type = "1";
                }

                Map<String, String> map = new HashMap<>();
                switch (StringUtils.toInt(lstep_status)) {
                    case 5:
                        map.put("process_id", "5");
                        break;
                    case 4:
                        map.put("process_id", "4");
                        break;
                    case 3:
                        map.put("process_id", "3");
                        break;
                    case 2:
                        map.put("process_id", "3");
                        break;
                    case 1:
                        map.put("process_id", "2");
                        break;
                }
                // The detail screen gets the step status and the order type, then the activity
                // plays the slide-left transition.
                OrgNavigator.toOrderDetail(homeActivity, order_id, ps_id, lstep_status, ps_name, order_type);
                homeActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resets to the first page without calling setRefreshing itself.
        refreshOrders(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshOnResume) {
            refreshOnResume = false;
            refreshOrders(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come first because the later steps use the view fields, and initData must
        // run before initFilters because initFilters reads poList.
        initView();
        initData();
        initFilters();
        initList();
		refreshOrders(false);
    }

    public String getOrderType() {
        // Relies on the status spinner having been filled from this same map, so that positions
        // line up with keys.
        return SungrowConstants.ORDER_TYPES_MAP.getKeyList().get(statusSpinner.getSelectedIndex());
    }

    // Resumes paging when more pages remain, otherwise reloads from the first page
    @Override
    public void onLoadMore() {
        if (pageIndex > 0 && orderAdapter.getCount() < totalRows) {
            orderAdapter.showMore();
        } else {
            refreshOrders(true);
        }
    }

    /**
     * When fromBottom is true the refresh indicator is turned on here. Resetting pageIndex makes
     * the next successful reply clear the list and scroll to the top.
     */
    public void refreshOrders(boolean fromBottom) {
        if (fromBottom) {
            recyclerView.setRefreshing(true);
        }
        pageIndex = 0;
        loadOrders();
    }

    public String getStationId() {
        // Any exception, such as a position outside the key list, makes the station id null, and
        // that null is sent with the request.
        try {
            return stationMap.getKeyList().get(powerSpinner.getSelectedIndex());
        } catch (Exception e) {
            return null;
        }
    }

    public void disableFilters() {
        powerSpinner.setClickable(false);
        statusSpinner.setClickable(false);
    }

    public void scrollToTop() {
        // The scroll runs only when the list has at least one item.
        if (orderAdapter.getCount() > 0) {
            recyclerView.scrollToPosition(0);
        }
    }
}
