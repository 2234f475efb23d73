/*
 * Lists a station's devices so the user can pick one, and writes the pick back into the hosting
 * FindDeviceForChangeActivity. A factory method packs the station id, the tag, an optional uuid to
 * exclude and an optional uuid to preselect into the arguments, and onCreate reads them.
 * onViewCreated builds the adapter, and then onResume, pull-to-refresh, the empty and error views
 * and the paging callbacks all go through loadPage. loadPage sends tag "22" to a single unpaged
 * station request and every other tag to a paged device query. Selection lives on the beans held
 * by the adapter; a row tap or the fragment becoming visible sets it again from the uuid stored in
 * the activity.
 */
package com.priberel.libhomeplus.ui.station.config.replace;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.priberel.libbase.bean.DeviceSnEntity;
import com.priberel.libbase.bean.Power2CloudPo;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.DeviceForReplaceBean;
import com.priberel.libhomeplus.bean.DeviceListForReplaceBean;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.DensityUtil;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.ExRecyclerView;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;
import com.elmelin.widget.exrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;

public class DeviceSelectListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ExRecyclerViewAdapter.OnMoreListener, ExRecyclerViewAdapter.OnErrorListener {
    public static final String TAG = DeviceSelectListFragment.class.getSimpleName();
    private ExRecyclerView listView;
    private LayoutInflater inflater;
    private ExRecyclerViewAdapter<DeviceForReplaceBean> adapter;
    /**
     * The host is cast in onCreate, so this fragment only works inside
     * FindDeviceForChangeActivity; any other host throws ClassCastException.
     */
    private FindDeviceForChangeActivity activity;
    private String powerStationId;
    /**
     * A reusable buffer holding the most recent response's filtered beans before they are handed
     * to the adapter.
     */
    private ArrayList<DeviceForReplaceBean> deviceList = new ArrayList<>();
    /**
     * A comma-separated list that is split before being sent to the device query. The exact value
     * "22" selects the station request instead.
     */
    private String tag;
    /**
     * Uuid or serial left out of the list. Null or empty means nothing is excluded.
     */
    private String removeUuid;
    /**
     * Uuid or serial marked selected when results arrive, matched ignoring case.
     */
    private String selectUuid;
    /**
     * Holds the most recently created row holder. It is only checked for null, as a sign that at
     * least one row exists.
     */
    private DeviceReplaceViewHolder lastHolder;
    private final int defaultPage = 1;
    /**
     * The page actually loaded is kept in the list view's tag; this field just carries the next
     * request's page number.
     */
    private int page = defaultPage;


    /**
     * Must run after initData, because the adapter is created there and is null before that.
     */
    private void initAction() {
        listView.setRefreshListener(this);
        adapter.setOnMoreListener(this);
        adapter.setOnErrorListener(this);
    }

    private void initData() {
        // Every row holder is created with selectable set to false.
        adapter = new ExRecyclerViewAdapter<DeviceForReplaceBean>(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                lastHolder = new DeviceReplaceViewHolder(parent, getActivity(), false);
                return lastHolder;
            }
        };
        // Footer layouts for the loading-more, no-more and error states used in paging.
        adapter.setMoreViews(R.layout.view_more_table, R.layout.view_nomore, R.layout.view_error_table);

        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerDecoration dividerDecoration = new DividerDecoration(Color.parseColor("#999999"), DensityUtil.dp(0.3f), DensityUtil.dp(0f), DensityUtil.dp(0f));
        dividerDecoration.setDrawLastItem(true);
        dividerDecoration.setDrawHeaderFooter(false);
        listView.addItemDecoration(dividerDecoration);
        listView.getRecyclerView().setVerticalFadingEdgeEnabled(false);
        listView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Tapping the empty or error view shows the spinner and reloads from the first page.
        listView.getEmptyView().setOnClickListener(this::reloadEmpty);
        listView.getErrorView().setOnClickListener(this::retryLoad);

        listView.setAdapterWithProgress(adapter);
        adapter.setOnItemClickListener(new ExRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //将其他view选择的状态去掉,添加到对应的view中
                if (adapter.getItem(position).getIsReplacing() == 1) {
                    ToastUtil.showToast(R.string.I18N_COMMON_DEVICE_BEING_REPALCED);
                } else if (TextUtils.isEmpty(adapter.getItem(position).getDeviceProSn())) {
                    ToastUtil.showToast(R.string.I18N_COMMON_SN_EMPTY_CONTACT_STAFF_TIPS);
                } else {
                    // The activity's mode decides whether the pick fills the old or the new uuid.
                    // The device type is stored as the old device type in both modes.
                    if (activity.isAddOld()) {
                        activity.setOldUuid(adapter.getItem(position).getUuid());
                    } else {
                        activity.setNewUuid(adapter.getItem(position).getUuid());
                    }
                    activity.setOldDeviceType(adapter.getItem(position).getDevice_type());
                    // Marks the bean and then redraws every row so the previous check mark
                    // disappears.
                    selectDevice(adapter.getItem(position).getUuid());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void retryLoad(View view) {
        listView.setRefreshing(true);
        onRefresh();
    }

    /**
     * Clears every bean in the adapter and marks those whose uuid equals the given one exactly, so
     * equal uuids are all marked. Unlike the load-time match, this comparison is case-sensitive.
     */
    private void selectDevice(String uuid) {
        for (DeviceForReplaceBean device : adapter.getAllData()) {
            device.setSelected(false);
            if (device.getUuid().equals(uuid)) {
                device.setSelected(true);
            }
        }
    }

    /**
     * Fetches the station in one request with no paging, so the page argument of loadPage plays no
     * part here.
     */
    private void loadPowerStation() {
        HttpRequest.getPowerStationForHousehold(powerStationId, null, new HttpGlobalHandlerCallback<Power2CloudPo>() {
            @Override
            public void onError(ErrorNetType errno) {
                super.onError(errno);
                listView.showError();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(JsonResults<Power2CloudPo> jsonResults) {
                // A result that is not OK falls through to onError, which shows the full-list
                // error view.
                if (jsonResults.isStatusAndDataOk()) {

                    deviceList.clear();
                    // Keeps enabled serials that differ from removeUuid. When the activity has a
                    // keyword, a serial must also contain the trimmed keyword, case-sensitively:
                    // for keyword " AB ", XAB1 stays and xab1 is dropped.
                    for (DeviceSnEntity deviceBean : jsonResults.getResult_data().getSn_detail_list()) {
                        //过滤删除
                        if (deviceBean.isEnable() && (TextUtils.isEmpty(removeUuid) || !removeUuid.equals(deviceBean.getSn()))) {
                            //搜索过滤
                            if (activity != null && activity.getSearchKeyword() != null && !deviceBean.getSn().contains(activity.getSearchKeyword().trim())) {
                                continue;
                            }
                            // Each serial becomes a bean of type "22" whose uuid is the serial
                            // itself, so row taps and selectDevice work with the serial as the
                            // uuid.
                            DeviceForReplaceBean device = new DeviceForReplaceBean();
                            device.setDevice_type("22");
                            device.setUuid(deviceBean.getSn());
                            device.setDeviceProSn(deviceBean.getSn());
                            if (selectUuid != null && selectUuid.equalsIgnoreCase(deviceBean.getSn())) {
                                device.setSelected(true);
                            }
                            deviceList.add(device);
                        }
                    }
                    // The adapter's contents are replaced and the no-more footer is shown, because
                    // the whole list arrives at once.
                    adapter.clear();
                    adapter.addAll(deviceList);
                    adapter.showNoMore();
                } else {
                    onError(ErrorNetType.DATA_ERROR);
                }
            }


        }).bindLifecycle(this);
    }

    /**
     * Requests the given page with 20 rows, passing the activity's search keyword and the split
     * tag values.
     */
    private void loadDeviceList(int page) {
        HttpRequest.queryDeviceListForApp(powerStationId, tag.split(","),
                "1", activity.getSearchKeyword(), page + "", "20", 1, new HttpGlobalHandlerCallback<DeviceListForReplaceBean>() {
                    @Override
                    public void onError(ErrorNetType errno) {
                        super.onError(errno);
                        // A failure on page 1 replaces the list with the error view. A later page
                        // shows the error footer instead, so rows already loaded stay visible.
                        if (page == 1) {
                            listView.showError();
                        } else {
                            adapter.showError();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs for both success and failure, so the refresh spinner always stops.
                        listView.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(JsonResults<DeviceListForReplaceBean> jsonResults) {
                        if (jsonResults.isStatusAndDataOk()) {
                            // deviceList holds only the newest page here; earlier pages remain
                            // only in the adapter, whose beans selectDevice marks.
                            deviceList.clear();
                            // An empty or missing page list leaves deviceList empty, which leads
                            // to the empty view below.
                            if (CollectionUtils.isNotEmpty(jsonResults.getResult_data().getPageList())) {
                                if (!TextUtils.isEmpty(removeUuid)) {
                                    for (DeviceForReplaceBean bean : jsonResults.getResult_data().getPageList()) {
                                        if (!removeUuid.equals(bean.getUuid())) {
                                            deviceList.add(bean);
                                        }
                                    }
                                } else {
                                    deviceList.addAll(jsonResults.getResult_data().getPageList());
                                }
                                if (StringUtils.isNotEmpty(selectUuid)) {
                                    for (DeviceForReplaceBean bean : deviceList) {
                                        if (selectUuid.equalsIgnoreCase(bean.getUuid())) {
                                            bean.setSelected(true);
                                        }
                                    }
                                }

                            }
                            // Page 1 replaces the adapter's rows; later pages are appended.
                            if (page == 1) {
                                adapter.removeAll();
                            }
                            adapter.addAll(deviceList);

                            // Any page that yields no rows after filtering shows the empty view,
                            // including a later page.
                            if (deviceList.size() == 0) {
                                listView.showEmpty();
                            }
                            // The last page is reached when rowCount is at most page times 20.
                            // With 45 rows, page 2 gives 45 > 40 and more can load, while page 3
                            // gives 45 <= 60 and the no-more footer shows. A rowCount of 0 shows
                            // the empty view instead.
                            if (jsonResults.getResult_data().getRowCount() <= (page - 1 + 1) * 20) {
                                if (jsonResults.getResult_data().getRowCount() != 0) {
                                    adapter.showNoMore();
                                } else {
                                    listView.showEmpty();
                                }
                            }

                            // Only a successful load updates this tag. onMoreShow adds one to it,
                            // and onErrorShow reloads the number as stored.
                            listView.setTag(page);
                        } else {
                            onError(ErrorNetType.DATA_ERROR);
                        }
                    }

                }).bindLifecycle(DeviceSelectListFragment.this);
    }

    private void reloadEmpty(View view) {
        listView.setRefreshing(true);
        onRefresh();
    }

    /**
     * No remove_uuid is stored, so removeUuid reads back as null and nothing is excluded.
     */
    public static DeviceSelectListFragment newInstance(String powerStationId, String tag, String selectUuid) {
        DeviceSelectListFragment fragment = new DeviceSelectListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ps_id", powerStationId);
        bundle.putString("tag", tag);
        bundle.putString("select_uuid", selectUuid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as newInstance, but also stores the uuid or serial to drop from the results.
     */
    public static DeviceSelectListFragment newInstanceWithRemove(String powerStationId, String tag, String removeUuid, String selectUuid) {
        DeviceSelectListFragment fragment = new DeviceSelectListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ps_id", powerStationId);
        bundle.putString("tag", tag);
        bundle.putString("remove_uuid", removeUuid);
        bundle.putString("select_uuid", selectUuid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is read here, before any view exists, because onCreateView and later
        // callbacks rely on it and on the arguments.
        activity = (FindDeviceForChangeActivity) getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            powerStationId = bundle.getString("ps_id");
            tag = bundle.getString("tag");
            Log.e(TAG, "onCreate: " + tag);
            removeUuid = bundle.getString("remove_uuid");
            selectUuid = bundle.getString("select_uuid");
        }
        inflater = LayoutInflater.from(activity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = this.inflater.inflate(R.layout.hp_fragment_replace_device, null);
        listView = view.findViewById(R.id.replace_devicelist);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called when the loading-more footer appears; it requests the page after the last one that
     * loaded successfully.
     */
    @Override
    public void onMoreShow() {
        page = (int) listView.getTag() + 1;
        loadPage(page);
    }

    @Override
    public void onErrorShow() {
        page = (int) listView.getTag();
        loadPage(page);
    }

    @Override
    public void onRefresh() {
        loadPage(defaultPage);
    }

    /**
     * Every resume reloads from page 1, so returning to this screen refreshes the list and applies
     * selectUuid again.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadPage(defaultPage);
    }

    /**
     * The list view is found in onCreateView, so it must exist before initData configures it;
     * initAction then needs the adapter that initData creates.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initAction();
    }


    /**
     * Before onViewCreated the adapter is null and this does nothing. Once visible, the check mark
     * is set again from the activity's old or new uuid, whichever the current mode uses.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && adapter != null) {
            if (activity.isAddOld()) {
                if (!TextUtils.isEmpty(activity.getOldUuid())) {
                    selectDevice(activity.getOldUuid());
                    adapter.notifyDataSetChanged();
                }
            } else {
                if (!TextUtils.isEmpty(activity.getNewUuid()) && lastHolder != null) {
                    selectDevice(activity.getNewUuid());
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Loads page 1 like onRefresh, without turning on the refresh spinner first.
     */
    public void reload() {
        loadPage(1);
    }

    protected void loadPage(int page) {
        if ("22".equals(tag)) {
            loadPowerStation();
        } else {
            loadDeviceList(page);
        }

    }

    /**
     * Footer clicks need no handling here, because paging and retry are driven by onMoreShow and
     * onErrorShow.
     */
    @Override
    public void onErrorClick() {
    }

    @Override
    public void onMoreClick() {
    }
}
