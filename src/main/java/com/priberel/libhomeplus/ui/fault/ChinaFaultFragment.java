/*
 * Shows a paged list of faults from the server and lets the user filter it by open or closed
 * status, by four three-state category checkboxes (fault, alarm, tip, suggestion) with
 * per-category sub-type popups, by a plant picked on a separate screen, and by search text that
 * arrives over EventBus. Every filter change ends in reloadFaults or requestFaultList. These build
 * the query from the shared fields pageIndex, statusIndex, faultTypeCode, searchText and psId or
 * selectedPsId, then replace or append adapter rows. Each checkbox keeps its filter state in view
 * tags: tag_first holds the cached sub-type list, tag_second the selected codes joined by commas,
 * and tag_third the last check state. loadData first fetches the fault-type catalogue and seeds
 * the checkboxes from the code saved in MMKV, and only then starts the first refresh.
 */
package com.priberel.libhomeplus.ui.fault;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.isolarui.widget.BaseButton;
import com.priberel.isolarui.widget.ThreeStateCheckbox;
import com.priberel.kotlin.FilterDecoration;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.constants.SungrowConstants;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.adapter.fault.FaultViewHolder;
import com.priberel.libhomeplus.bean.FaultBean;
import com.priberel.libhomeplus.bean.FaultListBean;
import com.priberel.libhomeplus.bean.HomeSearchObject;
import com.priberel.libhomeplus.bean.SingleStationSearchObject;
import com.priberel.libhomeplus.bean.fault.FaultTypeBean;
import com.priberel.libhomeplus.bean.station.SearchViewStatus;
import com.priberel.libhomeplus.ui.fault.detail.FaultActivity;
import com.elmelin.baseui.BaseViewPagerFragment;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.HttpCall;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.ExRecyclerView;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;
import com.elmelin.widget.exrecyclerview.decoration.DividerDecoration;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lives in a view pager and serves as the swipe-to-refresh callback, so pulling the list down
 * always reloads from page one through onRefresh.
 */
public class ChinaFaultFragment extends BaseViewPagerFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = ChinaFaultFragment.class.getSimpleName();

    private View rootView;

    private LinearLayout tabFilterLayout;

    private ExRecyclerView recyclerView;

    private ThreeStateCheckbox alarmCheckbox, faultCheckbox, tipCheckbox, suggestCheckbox;

    private TextView tabFilterText;
    private TextView closeFaultView, unCloseFaultView;

    /**
     * Holds the rows from every page loaded so far; getCount() is compared with totalCount to
     * decide whether another page exists.
     */
    private ExRecyclerViewAdapter<FaultBean> faultAdapter;

    /**
     * Fault-type catalogue from getAllFaultTypeName; it stays null until a response succeeds, so a
     * filter click may have to fetch it first.
     */
    private FaultTypeBean faultTypeBean;
    /**
     * Selected sub-type codes of all four checkboxes joined by commas, as built by
     * buildFaultTypeCodes and saved in MMKV under "fault_type_code"; while it is non-empty
     * getCheckedFaultTypes sends an empty category list.
     */
    private String faultTypeCode;

    private int pageSize = 20;
    /**
     * Number of pages already loaded; a request asks for one-based page pageIndex + 1, and the
     * count rises only after a successful response.
     */
    private int pageIndex = 0;

    /**
     * Total row count reported by the server in the last successful page, used to stop paging.
     */
    private int totalCount;

    private PopupWindow filterPopup;
    private ExRecyclerViewAdapter<FaultTypeBean.AdviceBean> filterAdapter;
    /**
     * Checkbox whose popup was opened last; the popup's dismiss listener writes the selection back
     * to it.
     */
    private ThreeStateCheckbox currentCheckbox;

    /**
     * Plant id fixed by the arguments; when it is set the plant tab is hidden and the query
     * ignores selectedPsId.
     */
    private String psId;
    private String selectedPsId;
    private String searchText = "";

    private boolean hasPresetStatus = false;
    private String presetStatus = "";

    /**
     * Station mode: decides which search event type is honoured and makes onStart, once, do the
     * first load.
     */
    private boolean comeFromStationFaults = false;
    private boolean firstStart = true;
    private boolean pendingInit = false;

    private String psName = "";
    /**
     * Index into the fault-status key list; the unclosed tab sets 0 and the closed tab sets 1.
     */
    private int statusIndex = 0;
    /**
     * Chooses which detail screen a row click opens.
     */
    private boolean isChina = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so search events are received for the
        // fragment's whole life, even while its view is gone.
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            psId = arguments.getString("ps_id");
            comeFromStationFaults = arguments.getBoolean("come_from_station_faults");
            // Defaults to true when the argument is missing.
            isChina =arguments.getBoolean("is_china", true);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_homeplus_new_fault, container, false);
        // Must run before setupList, which uses the recyclerView found here.
        initView();
        setupList();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        if (rootView != null) {
            recyclerView = rootView.findViewById(R.id.recyclerView);
            recyclerView.setSwipeColorArray(R.array.ex_swipe_color);
            tabFilterLayout = (LinearLayout) rootView.findViewById(R.id.layout_tab_filter);
            closeFaultView = rootView.findViewById(R.id.tv_closeFault);
            unCloseFaultView = rootView.findViewById(R.id.tv_unCloseFault);
            faultCheckbox = rootView.findViewById(R.id.cbFault);
            alarmCheckbox = rootView.findViewById(R.id.cbAlarm);
            tipCheckbox = rootView.findViewById(R.id.cbTip);
            suggestCheckbox = rootView.findViewById(R.id.cbSuggest);
            tabFilterText = (TextView) rootView.findViewById(R.id.tv_tab_filter);

            // The plant picker is shown only when no fixed plant id came in the arguments.
            if (TextUtils.isEmpty(psId)) {
                tabFilterLayout.setVisibility(View.VISIBLE);
            } else {
                tabFilterLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Joins the tag_second strings of the alarm, fault, suggestion and tip checkboxes in that
     * order, counting a null tag as empty, then drops one trailing comma. Tags written in this
     * class end with a comma, so "A,B," + null + "C," + null gives "A,B,C," and then "A,B,C".
     * Returns "" when no tag is set.
     */
    private String buildFaultTypeCodes() {
        String tagAlarm = (String) alarmCheckbox.getTag(R.id.tag_second);
        String tagFault = (String) faultCheckbox.getTag(R.id.tag_second);
        String tagSuggest = (String) suggestCheckbox.getTag(R.id.tag_second);
        String tagTip = (String) tipCheckbox.getTag(R.id.tag_second);
        String code = (tagAlarm == null ? "" : tagAlarm)
                + (tagFault == null ? "" : tagFault)
                + (tagSuggest == null ? "" : tagSuggest)
                + (tagTip == null ? "" : tagTip);
        if (code == null) {
            code = "";
        }
        // Only the final separator is removed; commas between categories come from each tag's own
        // trailing comma.
        if (code.endsWith(",")) {
            code = code.substring(0, code.length() - 1);
        }
        return code;
    }

    private void setupList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Divider one pixel thick in the line colour, inset on the left by px114, and not drawn
        // after the last row.
        DividerDecoration decoration = new DividerDecoration(getResources().getColor(R.color.line), 1, (int) getResources().getDimension(R.dimen.px114), 0);
        decoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(faultAdapter = new ExRecyclerViewAdapter<FaultBean>(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new FaultViewHolder(parent);
            }
        });
        recyclerView.setRefreshListener(this);
        faultAdapter.setOnErrorListener(new ExRecyclerViewAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {

            }

            @Override
            public void onErrorClick() {
                // With at least one page loaded and rows still missing, a retry resumes paging
                // through the load-more footer; otherwise the list restarts from page one.
                if (pageIndex > 0 && faultAdapter.getCount() < totalCount) {
                    faultAdapter.showMore();
                } else {
                    reloadFaults(true);
                }
            }
        });
        // Runs when the load-more footer appears. It fetches the next page while fewer rows than
        // totalCount are loaded, otherwise it marks the end and shows the last-page toast.
        faultAdapter.setOnMoreListener(new ExRecyclerViewAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                if (faultAdapter.getCount() < totalCount) {
                    // No reset here: requestFaultList reads the current pageIndex, so this asks
                    // for the next page and appends it.
                    requestFaultList(pageSize);
                } else {
                    faultAdapter.showNoMore();
                    ToastUtil.show(R.string.I18N_COMMON_LAST_PAGE);
                    faultAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onMoreClick() {
                faultAdapter.showMore();
            }
        });

        // Tapping the full-screen error view or empty view shows a progress dialog and reloads
        // from page one.
        recyclerView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgressDialog(true);
                onRefresh();
            }
        });

        recyclerView.getEmptyView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog(true);
                onRefresh();
            }
        });

        faultAdapter.setOnItemClickListener(position -> {
            openFaultDetail(position);
        });
    }

    /**
     * Resolves the ARouter route with LogisticsCenter.completion to get the destination class,
     * then starts it with startActivityForResult rather than navigation(), so the chosen plant
     * comes back to onActivityResult under request code 100. The current selection and name are
     * passed along.
     */
    private void openPsList(View v) {
        Postcard postcard = ARouter.getInstance().build("/chinahome/FaultPsListActivity")
                .withString("ps_id", selectedPsId)
                .withString("ps_name", psName);
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(getActivity(), postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        startActivityForResult(intent, 100);
    }

    /**
     * A null row is ignored. When isChina is set, the fault's code, device serial, share type and
     * fault-record flag go to the routed detail screen; otherwise FaultActivity receives the whole
     * bean.
     */
    private void openFaultDetail(int position) {
        FaultBean fault = faultAdapter.getItem(position);
        if (fault != null) {
            if (isChina) {
                ARouter.getInstance().build("/chinahome/ChinaFaultActivity")
                        .withString("fault_code", fault.getFault_code())
                        .withString("device_sn", fault.getDevice_sn())
                        .withString("shareType", fault.getShare_type())
                        .withString("is_support_fault_record", fault.getIs_support_fault_record())
                        .withBoolean("isDevClickable", true)
                        .withBoolean("show_fault_list", false)
                        .navigation();
            } else {
                FaultActivity.startFaultActivity(getActivity(), fault, true);
            }
        }
    }

    /**
     * Flips the checked flag of one sub-type in the popup; positions past the data size are
     * ignored. The checkbox is updated from these flags only when the popup is dismissed.
     */
    private void toggleAdviceCheck(int position) {
        if (position < filterAdapter.getAllData().size()) {
            FaultTypeBean.AdviceBean bean = filterAdapter.getAllData().get(position);
            bean.setCheck(!bean.isCheck());
            filterAdapter.notifyItemChanged(position);
        }
    }

    /**
     * The popup's reset button clears every sub-type flag; the owning checkbox changes only on
     * dismiss.
     */
    private void clearAdviceChecks(View view) {
        for (FaultTypeBean.AdviceBean bean : filterAdapter.getAllData()) {
            bean.setCheck(false);
        }
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * Tapping the mask dismisses the popup, which runs the dismiss listener and may reload the
     * list.
     */
    private void dismissFilter(View view1) {
        filterPopup.dismiss();
    }

    private void applyPresetStatus(String presetStatus) {
        if ("1".equals(this.presetStatus) || "2".equals(this.presetStatus) || "3".equals(this.presetStatus)) {
        } else if ("4".equals(this.presetStatus)) {
        }
    }

    /**
     * Requests page pageIndex + 1 with the given size and the current filters. The first page
     * replaces the rows and later pages are appended. The call is stored on the list's tag so
     * reloadFaults can cancel it, and it is bound to the fragment's lifecycle.
     */
    private void requestFaultList(int pageSize) {
        onFaultListReset();
        // The adapter is notified explicitly after clear and addAll in onSuccess.
        faultAdapter.setNotifyOnChange(false);
        // The page number is one-based, so pageIndex 0 sends "1"; the plant is psId when it is
        // set, else the picked selectedPsId.
        HttpCall httpCall = HttpRequest.queryFaultList(String.valueOf(pageIndex + 1)
                , String.valueOf(pageSize)
                , StringUtils.isEmpty(psId) ? selectedPsId : psId
                , getFaultStatusCode(), BaseApplication.getUserInfo().getUser_id(), getCheckedFaultTypes()
                , searchText, "1"
                , "", "", null
                , "0,2", faultTypeCode
                , new HttpGlobalHandlerCallback<FaultListBean>() {
                    @Override
                    public void onError(ErrorNetType type) {
                        // DATA_ERROR, which onSuccess also raises for a bad status, skips the
                        // global handler. Only an empty list switches views: a network error shows
                        // the error view and anything else shows the empty view, while rows
                        // already shown stay.
                        if (type != ErrorNetType.DATA_ERROR) {
                            super.onError(type);
                        }
                        if (faultAdapter.getAllData() == null || faultAdapter.getAllData().size() == 0) {
                            if (type == ErrorNetType.NET_ERROR) {
                                recyclerView.showError();
                            } else {
                                recyclerView.showEmpty();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or error: stops the swipe spinner, calls the
                        // afterRefresh hook and closes the progress dialog.
                        recyclerView.setRefreshing(false);
                        ChinaFaultFragment.this.afterRefresh();
                        cancelProgressDialog();
                    }

                    @Override
                    public void onSuccess(JsonResults<FaultListBean> response) {
                        if (response.isStatusAndDataOk()) {
                            FaultListBean data = response.getResult_data();
                            totalCount = data.getRowCount();
                            // Page one replaces earlier rows and scrolls to the top; later pages
                            // only append.
                            if (pageIndex == 0) {
                                faultAdapter.clear();
                            }
                            faultAdapter.addAll(data.getPageList());
                            faultAdapter.notifyDataSetChanged();
                            if (pageIndex == 0) {
                                recyclerView.scrollToPosition(0);
                            }
                            // Example: with pageSize 20 and totalCount 45, the third success
                            // leaves pageIndex at 3 and 45 rows, and 45 >= 45 marks no more.
                            pageIndex++;
                            if (faultAdapter.getCount() >= totalCount) {
                                faultAdapter.showNoMore();
                            }
                        } else {
                            onError(ErrorNetType.DATA_ERROR);
                        }
                    }
                });
        recyclerView.setTag(httpCall);
        httpCall.bindLifecycle(this);
    }

    /**
     * Opens a grid popup of sub-types under the tapped checkbox. It uses the list cached in
     * tag_first, else picks the category list from faultTypeBean by checkbox id. The popup and its
     * adapter are built on the first call and reused, while the dismiss listener is replaced on
     * each call.
     */
    private void showFilterPopup(ThreeStateCheckbox checkboxView) {
        if (null != checkboxView) {
            List<FaultTypeBean.AdviceBean> beanList = (List<FaultTypeBean.AdviceBean>) checkboxView.getTag(R.id.tag_first);
            if (beanList == null) {
                if (faultTypeBean != null) {
                    // An id that matches none of the four checkboxes keeps this empty list.
                    beanList = new ArrayList<FaultTypeBean.AdviceBean>();
                    if (R.id.cbFault == checkboxView.getId()) {
                        beanList = faultTypeBean.getFault();
                    } else if (R.id.cbAlarm == checkboxView.getId()) {
                        beanList = faultTypeBean.getAlarm();
                    } else if (R.id.cbTip == checkboxView.getId()) {
                        beanList = faultTypeBean.getPrompt();
                    } else if (R.id.cbSuggest == checkboxView.getId()) {
                        beanList = faultTypeBean.getAdvice();
                    }
                }
            }
            // filterAdapter is null only before the first popup is built, so this block runs once.
            if (filterAdapter == null) {
                filterPopup = new PopupWindow();
                View content = View.inflate(getContext(), R.layout.popup_window_fault_filter, null);
                filterPopup.setContentView(content);

                ExRecyclerView list_fault = (ExRecyclerView) content.findViewById(R.id.list_fault);
                BaseButton reset = (BaseButton) content.findViewById(R.id.reset);
                View mask = content.findViewById(R.id.mask_view);
                BaseButton confirm = (BaseButton) content.findViewById(R.id.confirm);
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        filterPopup.dismiss();
                    }
                });
                // Sub-types are laid out three per row.
                list_fault.setLayoutManager(new GridLayoutManager(getContext(), 3));
                filterAdapter = new ExRecyclerViewAdapter<FaultTypeBean.AdviceBean>(getContext()) {
                    @Override
                    public BaseViewHolder<FaultTypeBean.AdviceBean> OnCreateViewHolder(ViewGroup parent, int viewType) {
                        FaultTypeFilterHolder holder = new FaultTypeFilterHolder(parent);
                        return holder;
                    }
                };
                list_fault.addItemDecoration(new FilterDecoration(15));
                list_fault.setAdapter(filterAdapter);
                filterAdapter.setOnItemClickListener(position -> toggleAdviceCheck(position));
                reset.setOnClickListener(v -> clearAdviceChecks(v));
                mask.setOnClickListener(v -> dismissFilter(v));

                // Touches outside the popup dismiss it; with a null background the mask view in
                // the layout covers the area below.
                filterPopup.setOutsideTouchable(true);
                filterPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                filterPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                filterPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                filterPopup.setBackgroundDrawable(null);
            }
            // Sums up the selection on close: no checked sub-types give state 1, some give state
            // 3, all give state 2. Example: 5 rows with 2 checked give state 3 and tag_second
            // "A,B,".
            filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    StringBuilder builder = new StringBuilder();
                    int size = 0;
                    for (Iterator<FaultTypeBean.AdviceBean> iterator = filterAdapter.getAllData().iterator(); iterator.hasNext(); ) {
                        FaultTypeBean.AdviceBean adviceBean = iterator.next();
                        if (adviceBean.isCheck()) {
                            builder.append(adviceBean.getFaultTypeCode() + ",");
                            size++;
                        }
                    }
                    if (size == 0) {
                        currentCheckbox.setCheckState(1);
                    } else if (size > 0 && size < filterAdapter.getAllData().size()) {
                        currentCheckbox.setCheckState(3);
                    } else if (size >= filterAdapter.getAllData().size()) {
                        currentCheckbox.setCheckState(2);
                    }
                    // tag_second gets the selected codes with a trailing comma, and tag_first gets
                    // the list returned by getAllData for the next opening.
                    currentCheckbox.setTag(R.id.tag_second, builder.toString());
                    currentCheckbox.setTag(R.id.tag_first, filterAdapter.getAllData());
                    currentCheckbox.setCheckState(currentCheckbox.getCheckState());
                    String tagFaultCodes = buildFaultTypeCodes();
                    // Only a change in the combined codes saves the new code, resets to page one
                    // and reloads; closing with the same selection sends no request.
                    if (!TextUtils.equals(faultTypeCode, tagFaultCodes)) {
                        MMKV.defaultMMKV().putString("fault_type_code", tagFaultCodes);
                        faultTypeCode = tagFaultCodes;
                        pageIndex = 0;
                        showProgressDialog(true);
                        requestFaultList(pageSize);
                    }
                }
            });
            // The popup rows are replaced with the chosen category's sub-types before it is shown.
            filterAdapter.clear();
            filterAdapter.addAll(beanList);
            filterAdapter.notifyDataSetChanged();
            filterAdapter.showNoMore();
            // The popup is anchored below the checkbox; focusable is set after showing, and
            // update() applies it to the popup already on screen.
            filterPopup.showAsDropDown(checkboxView);
            filterPopup.setOutsideTouchable(true);
            filterPopup.setFocusable(true);
            filterPopup.update();
            // Recorded after showing; the dismiss listener writes results to this checkbox.
            currentCheckbox = checkboxView;
        }
    }

    /**
     * Wires the tabs and checkboxes, posts the search view status with no text, then fetches the
     * fault-type catalogue. With no saved code, alarm and fault start fully checked with all their
     * sub-types, and suggestion and tip are left as they are. Otherwise each checkbox takes its
     * state and codes from the catalogue matched against the saved code. A failed fetch only
     * closes the dialog and loads no list.
     */
    @Override
    protected void loadData() {
        super.loadData();
        setupTabListeners();
        EventBus.getDefault().post(new SearchViewStatus(1, null));
        showProgressDialog(true);
        HttpRequest.getAllFaultTypeName(new HttpGlobalHandlerCallback<List<FaultTypeBean.FaultBean>>() {
            @Override
            public void onSuccess(JsonResults<List<FaultTypeBean.FaultBean>> response) {
                // This local variable shadows the field until the assignment below publishes it.
                FaultTypeBean faultTypeBean = new FaultTypeBean();
                String faultTypeCode = MMKV.defaultMMKV().getString("fault_type_code", "");
                faultTypeBean.initData(response.getResult_data(), faultTypeCode);
                ChinaFaultFragment.this.faultTypeBean = faultTypeBean;

                if (TextUtils.isEmpty(faultTypeCode)) {
                    alarmCheckbox.setCheckState(2);
                    faultCheckbox.setCheckState(2);

                    ChinaFaultFragment.this.faultTypeBean.checkALlAlarm();
                    ChinaFaultFragment.this.faultTypeBean.checkALlFault();

                    alarmCheckbox.setTag(R.id.tag_second, ChinaFaultFragment.this.faultTypeBean.getAlarmTyeCode());
                    faultCheckbox.setTag(R.id.tag_second, ChinaFaultFragment.this.faultTypeBean.getFaultTyeCode());
                } else {
                    alarmCheckbox.setCheckState(faultTypeBean.getAlarmCheck());
                    alarmCheckbox.setTag(R.id.tag_second, ChinaFaultFragment.this.faultTypeBean.getAlarmTyeCode());
                    faultCheckbox.setCheckState(faultTypeBean.getFaultCheck());
                    faultCheckbox.setTag(R.id.tag_second, ChinaFaultFragment.this.faultTypeBean.getFaultTyeCode());
                    suggestCheckbox.setCheckState(faultTypeBean.getAdviceCheck());
                    suggestCheckbox.setTag(R.id.tag_second, ChinaFaultFragment.this.faultTypeBean.getAdviceTyeCode());
                    tipCheckbox.setCheckState(faultTypeBean.getPromptCheck());
                    tipCheckbox.setTag(R.id.tag_second, ChinaFaultFragment.this.faultTypeBean.getPromptTyeCode());
                }
                // Must follow the tag assignments above, since the combined code is read from
                // those tags.
                ChinaFaultFragment.this.faultTypeCode = buildFaultTypeCodes();
                onRefresh();
            }

            @Override
            public void onError(ErrorNetType type) {
                super.onError(type);
                cancelProgressDialog();
            }
        });
    }

    /**
     * Request code 100 matches openPsList; a null result intent is ignored. Otherwise the picked
     * plant and name are stored, the tab label is updated and the list reloads from page one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (data != null) {
                selectedPsId = data.getStringExtra("ps_id");
                String psName = data.getStringExtra("ps_name");
                this.psName = psName;
                tabFilterText.setText(psName);
                pageIndex = 0;
                showProgressDialog(true);
                requestFaultList(pageSize);
            }
        }
    }

    /**
     * Swipe, error view and empty view all come here, and it always restarts at page one.
     */
    @Override
    public void onRefresh() {
        reloadFaults(false);
    }

    /**
     * Delivered on the main thread; honoured only outside station mode and only for the fault
     * search mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchEvent(HomeSearchObject object) {
        if (!comeFromStationFaults && object.getSearchModle() == HomeSearchObject.SearchModle.FAULT) {
            searchText = object.getSearchText();
            showProgressDialog(true);
            reloadFaults(true);
        }
    }

    /**
     * Counterpart of the handler above, honoured only in station mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSingleStationSearchEvent(SingleStationSearchObject object) {
        if (comeFromStationFaults && object.getSearchModle() == SingleStationSearchObject.SearchModle.FAULT) {
            searchText = object.getSearchText();
            reloadFaults(true);
        }
    }

    /**
     * In station mode, listeners and the first load are set up here once, guarded by firstStart.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (comeFromStationFaults && firstStart) {
            firstStart = false;
            setupTabListeners();
            reloadFaults(true);
        }
    }

    /**
     * Posts the current search text each time the page becomes visible.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        getActivity();
        EventBus.getDefault().post(new SearchViewStatus(1, searchText));
    }

    /**
     * statusIndex 0 or 1 picks the first or second key of the fault-status map, and that key
     * string is sent as the status filter.
     */
    public String getFaultStatusCode() {
        return (String) SungrowConstants.FAULT_STATUS_MAP.getKeyList().get(statusIndex);
    }

    /**
     * When sub-type codes are selected this returns "", so the request filters by faultTypeCode
     * only. Otherwise it lists a number for each checkbox that is checked or partial: fault 1,
     * alarm 2, tip 3, suggestion 4. With fault and tip checked the result is "1,3"; with none
     * checked it is "-999".
     */
    public String getCheckedFaultTypes() {
        if (StringUtils.isNotEmpty(faultTypeCode)) {
            return "";
        }
        ArrayList<String> checkedTypes = new ArrayList<>();
        if (faultCheckbox.isCheckedOrPartial()) {
            checkedTypes.add("1");
        }
        if (alarmCheckbox.isCheckedOrPartial()) {
            checkedTypes.add("2");
        }
        if (tipCheckbox.isCheckedOrPartial()) {
            checkedTypes.add("3");
        }
        if (suggestCheckbox.isCheckedOrPartial()) {
            checkedTypes.add("4");
        }
        String checkCode = CollectionUtils.join(checkedTypes, ",");
        if (StringUtils.isEmpty(checkCode)) {
            checkCode = "-999";
        }
        return checkCode;
    }

    /**
     * Called from loadData and, in station mode, from onStart; each call sets the click listeners
     * again, replacing earlier ones.
     */
    public void setupTabListeners() {
        bindFilterCheckboxes();

        unCloseFaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unCloseFaultView.setTextColor(getResources().getColor(R.color.brand_color));
                unCloseFaultView.setBackground(getResources().getDrawable((R.drawable.textview_background_brand_white_shape)));
                closeFaultView.setTextColor(getResources().getColor(R.color.color_666666));
                closeFaultView.setBackground(getResources().getDrawable((R.drawable.textview_background_uncheck_shape)));
                // The unclosed tab selects the first status key.
                statusIndex = 0;
                Integer alarmFilterType = (Integer) alarmCheckbox.getTag(R.id.tag_third);
                Integer faultFilterType = (Integer) faultCheckbox.getTag(R.id.tag_third);
                Integer suggestFilterType = (Integer) suggestCheckbox.getTag(R.id.tag_third);
                Integer tipFilterType = (Integer) tipCheckbox.getTag(R.id.tag_third);
                // Each checkbox gets back the state recorded in tag_third by onCheckStateChanged;
                // one never recorded falls back to 2 for alarm and fault and to 1 for suggestion
                // and tip.
                alarmCheckbox.setCheckState(alarmFilterType == null ? 2 : alarmFilterType);
                faultCheckbox.setCheckState(faultFilterType == null ? 2 : faultFilterType);
                suggestCheckbox.setCheckState(suggestFilterType == null ? 1 : suggestFilterType);
                tipCheckbox.setCheckState(tipFilterType == null ? 1 : tipFilterType);

                showProgressDialog(true);
                reloadFaults(false);
            }
        });
        closeFaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeFaultView.setTextColor(getResources().getColor(R.color.brand_color));
                closeFaultView.setBackground(getResources().getDrawable((R.drawable.textview_background_brand_white_shape)));
                unCloseFaultView.setTextColor(getResources().getColor(R.color.color_666666));
                unCloseFaultView.setBackground(getResources().getDrawable((R.drawable.textview_background_uncheck_shape)));
                // The closed tab selects the second status key, then restores the checkbox states
                // the same way as the unclosed tab.
                statusIndex = 1;
                Integer alarmFilterType = (Integer) alarmCheckbox.getTag(R.id.tag_third);
                Integer faultFilterType = (Integer) faultCheckbox.getTag(R.id.tag_third);
                Integer suggestFilterType = (Integer) suggestCheckbox.getTag(R.id.tag_third);
                Integer tipFilterType = (Integer) tipCheckbox.getTag(R.id.tag_third);
                alarmCheckbox.setCheckState(alarmFilterType == null?  2: alarmFilterType);
                faultCheckbox.setCheckState(faultFilterType == null? 2 : faultFilterType);
                suggestCheckbox.setCheckState(suggestFilterType == null? 1 : suggestFilterType);
                tipCheckbox.setCheckState(tipFilterType == null? 1 : tipFilterType);
                showProgressDialog(true);
                reloadFaults(false);
            }

        });
        // Tapping the plant label opens the plant list for a result.
        tabFilterLayout.setOnClickListener(view -> openPsList(view));
    }

    /**
     * Cancels the request stored on the list's tag, if any, then resets to page one and requests
     * it.
     */
    public void reloadFaults(boolean page) {
        if (recyclerView.getTag() != null && recyclerView.getTag() instanceof HttpCall) {
            ((HttpCall) recyclerView.getTag()).cancel();
        }
        pageIndex = 0;
        requestFaultList(pageSize);
    }

    /**
     * Scrolls only when there are rows.
     */
    public void scrollListToTop() {
        if (faultAdapter.getCount() > 0) {
            recyclerView.scrollToTop();
        }
    }

    /**
     * Installs one listener shared by all four checkboxes. Tapping the filter arrow opens the
     * sub-type popup and fetches the catalogue first if needed. Tapping the box sets every
     * sub-type of that category to the checkbox's checked state, rebuilds and saves faultTypeCode,
     * and reloads. Each state change is recorded in tag_third.
     */
    public void bindFilterCheckboxes() {
        // A preset is applied only when the flag is set and the status is non-empty.
        if (hasPresetStatus && StringUtils.isNotEmpty(presetStatus)) {
            applyPresetStatus(presetStatus);
        }
        ThreeStateCheckbox.OnViewClickListener tagIsEmpty = new ThreeStateCheckbox.OnViewClickListener() {
            @Override
            public void onFilterClick(View v) {
                ThreeStateCheckbox checkboxView = (ThreeStateCheckbox) v;
                if (faultTypeBean == null) {
                    HttpRequest.getAllFaultTypeName(new HttpGlobalHandlerCallback<List<FaultTypeBean.FaultBean>>() {
                        @Override
                        public void onSuccess(JsonResults<List<FaultTypeBean.FaultBean>> response) {
                            FaultTypeBean faultTypeBean = new FaultTypeBean();
                            String faultTypeCode = MMKV.defaultMMKV().getString("fault_type_code", "");
                            faultTypeBean.initData(response.getResult_data(), faultTypeCode);
                            ChinaFaultFragment.this.faultTypeBean = faultTypeBean;
                            showFilterPopup(checkboxView);
                        }

                        @Override
                        public void onError(ErrorNetType type) {
                            super.onError(type);
                        }
                    });
                } else {
                    showFilterPopup(checkboxView);
                }
            }

            @Override
            public void onCheckClick(View v) {
                ThreeStateCheckbox checkboxView = (ThreeStateCheckbox) v;
                // Without a catalogue the tags stay unchanged, but the code is still rebuilt,
                // saved and the list reloaded.
                if (faultTypeBean != null) {
                    List<FaultTypeBean.AdviceBean> beanList = new ArrayList<FaultTypeBean.AdviceBean>();
                    if (R.id.cbFault == checkboxView.getId()) {
                        beanList = faultTypeBean.getFault();
                    } else if (R.id.cbAlarm == checkboxView.getId()) {
                        beanList = faultTypeBean.getAlarm();
                    } else if (R.id.cbTip == checkboxView.getId()) {
                        beanList = faultTypeBean.getPrompt();
                    } else if (R.id.cbSuggest == checkboxView.getId()) {
                        beanList = faultTypeBean.getAdvice();
                    }
                    StringBuilder builder = new StringBuilder();
                    for (Iterator<FaultTypeBean.AdviceBean> iterator = beanList.iterator(); iterator.hasNext(); ) {
                        FaultTypeBean.AdviceBean adviceBean = iterator.next();
                        adviceBean.setCheck(checkboxView.isChecked());
                        if (checkboxView.isChecked()) {
                            builder.append(adviceBean.getFaultTypeCode()).append(",");
                        }
                    }
                    if (checkboxView.isChecked()) {
                        // Stores the full string with its trailing comma; buildFaultTypeCodes
                        // trims the last one.
                        checkboxView.setTag(R.id.tag_second, builder.substring(0, builder.length()));
                    } else {
                        // An unchecked category clears its codes, so buildFaultTypeCodes counts it
                        // as empty.
                        checkboxView.setTag(R.id.tag_second, null);
                    }
                }
                faultTypeCode = buildFaultTypeCodes();

                MMKV.defaultMMKV().putString("fault_type_code", faultTypeCode);

                showProgressDialog(true);
                onRefresh();
            }

            @Override
            public void onCheckStateChanged(View v, int status) {
                ThreeStateCheckbox checkboxView = (ThreeStateCheckbox) v;
                // The tabs read this tag to restore each checkbox after a status switch.
                checkboxView.setTag(R.id.tag_third, checkboxView.getCheckState());
            }
        };
        faultCheckbox.setOnViewClickListener(tagIsEmpty);
        alarmCheckbox.setOnViewClickListener(tagIsEmpty);
        tipCheckbox.setOnViewClickListener(tagIsEmpty);
        suggestCheckbox.setOnViewClickListener(tagIsEmpty);
    }

    /**
     * Read by bindFilterCheckboxes, so it takes effect only if set before setupTabListeners runs.
     */
    public void setPresetStatus(String presetStatus) {
        this.presetStatus = presetStatus;
    }

    public void setHasPresetStatus(boolean hasPresetStatus) {
        this.hasPresetStatus = hasPresetStatus;
    }

    /**
     * Hook called at the start of each requestFaultList, before the request is built.
     */
    public void onFaultListReset() {
    }

    /**
     * Hook called from onFinish after the swipe spinner stops and before the progress dialog
     * closes.
     */
    public void afterRefresh() {
    }
}
