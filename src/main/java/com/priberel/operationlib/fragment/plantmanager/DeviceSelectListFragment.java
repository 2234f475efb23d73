/*
 * Shows a paged, selectable list of devices for one site inside a FindDeviceForChangeActivity. The
 * list is filtered by comma-separated device types and can exclude one uuid. onCreate reads the
 * arguments and the host, onCreateView inflates the list, and onViewCreated builds the adapter
 * before wiring the listeners that depend on it. loadDevices fetches 20 rows per page: page 1
 * replaces the list, later pages append, and the list view's tag records the last page loaded with
 * OK status so that "more" and retry know where to continue. Tapping a row stores its uuid and
 * device type in the host, in the old-device or new-device slot chosen by the activity's mode.
 */
package com.priberel.operationlib.fragment.plantmanager;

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

import com.priberel.libbase.bean.DeviceListPo;
import com.priberel.libbase.bean.DeviceListVo;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.plantmanege.FindDeviceForChangeActivity;
import com.priberel.operationlib.adapter.viewholer.DeviceReplaceViewHolder;
import com.priberel.operationlib.navigation.DimenUtil;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.HttpCall;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.ExRecyclerView;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;
import com.elmelin.widget.exrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class DeviceSelectListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ExRecyclerViewAdapter.OnMoreListener, ExRecyclerViewAdapter.OnErrorListener {


    public  static final String TAG = DeviceSelectListFragment.class.getSimpleName();

    /**
     * 所属站点
     */
    private String psId;
    /**
     * 设备类型，以逗号分隔
     */
    private String tag;
    /**
     * 需从列表中排除的设备uuid
     */
    private String removeUuid;

    /**
     * Built from the host in onCreate and used by onCreateView in place of the inflater passed
     * there.
     */
    private LayoutInflater inflater;
    /**
     * 设备列表
     */
    private ExRecyclerView deviceListView;
    /**
     * 设备列表适配器
     */
    private ExRecyclerViewAdapter<DeviceListPo> adapter;

    /**
     * Set by a cast in onCreate, so the fragment must be hosted by FindDeviceForChangeActivity;
     * the host supplies the search keyword and receives the selection.
     */
    private FindDeviceForChangeActivity activity;
    /**
     * Overwritten each time the adapter creates a holder, so it refers to the most recently
     * created one; selecting and clearing both go through it.
     */
    private DeviceReplaceViewHolder viewHolder;
    /**
     * Every call started by loadDevices is appended here.
     */
    protected ArrayList<HttpCall> httpCalls = new ArrayList<>();
    /**
     * 设备列表list
     */
    private List<DeviceListPo> deviceList = new ArrayList<>();

    private int pageNo = 1;
    /**
     * First page number, used both to decide when to clear the list and in the row-count check,
     * where page - startPage + 1 is the number of pages loaded.
     */
    private final int startPage = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (FindDeviceForChangeActivity) getActivity();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // These keys match those written by newInstance and newInstanceWithRemoveUuid;
            // remove_uuid is only set by the latter, otherwise it stays null and no row is
            // excluded.
            psId = arguments.getString("ps_id");
            tag = arguments.getString("tag");
            Log.e(TAG, "onCreate: " + tag);
            removeUuid = arguments.getString("remove_uuid");
        }
        inflater = LayoutInflater.from(activity);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflaterD, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with no parent; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_replace_device, null);
        deviceListView = (ExRecyclerView) view.findViewById(R.id.replace_devicelist);

        return view;
    }

    /**
     * Must run after initData because it dereferences adapter, which initData creates.
     */
    private void initAction() {
        deviceListView.setRefreshListener(this);
        adapter.setOnMoreListener(this);
        adapter.setOnErrorListener(this);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        /**
         * 设置数据适配器
         */
        (adapter = new ExRecyclerViewAdapter<DeviceListPo>(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // The false flag is passed to the holder unchanged.
                viewHolder = new DeviceReplaceViewHolder(parent, getActivity(), false);
                return viewHolder;
            }
        }).setMoreViews(R.layout.view_more_table, R.layout.view_nomore, R.layout.view_error_table);

        /**
         * 设备列表RecyclerView 初始化设置
         */
        deviceListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerDecoration mItemDecoration = new DividerDecoration(Color.parseColor("#999999"), DimenUtil.dpToPx(getActivity(), 0.3f), DimenUtil.dpToPx(getActivity(), 0), DimenUtil.dpToPx(getActivity(), 0));
        // Draws the divider after the last row too, but not around header or footer views.
        mItemDecoration.setDrawLastItem(true);
        mItemDecoration.setDrawHeaderFooter(false);
        deviceListView.addItemDecoration(mItemDecoration);
        deviceListView.getRecyclerView().setVerticalFadingEdgeEnabled(false);
        deviceListView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        deviceListView.setAdapterWithProgress(adapter);
        adapter.setOnItemClickListener(new ExRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                DeviceListPo item = adapter.getItem(position);
                // Rows already being replaced, or rows with no device SN, are rejected with a
                // toast and leave the current selection unchanged.
                if (adapter.getItem(position).getIsReplacing() == 1) {
                    ToastUtil.show(R.string.I18N_COMMON_DEVICE_BEING_REPALCED);
                    return;
                }
                if (TextUtils.isEmpty(adapter.getItem(position).getDeviceProSn())) {
                    ToastUtil.show(R.string.I18N_COMMON_SN_EMPTY_CONTACT_STAFF_TIPS);
                    return;
                }
                // The activity's mode decides whether this pick is the device being replaced or
                // its replacement.
                if (activity.isAddOldDevice()) {
                    activity.setOldUuid(adapter.getItem(position).getUuid()); // 原设备
                } else {
                    activity.setNewUuid(adapter.getItem(position).getUuid()); //  替换设备
                }
                activity.setDeviceType(adapter.getItem(position).getDevice_type());// 保存设备类型
                viewHolder.setSelectedUuid(adapter.getItem(position).getUuid());// 设置设备选中状态
                // Rebinds every row so all rows are redrawn against the newly selected uuid.
                adapter.notifyDataSetChanged(); // 更新状态
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initData creates the adapter that initAction registers listeners on.
        initData();
        initAction();
    }

    /**
     * 创建DeviceSelectListFragment
     *
     * @return DeviceSelectListFragment
     */
    public static DeviceSelectListFragment newInstance(String psId, String tag) {
        DeviceSelectListFragment listFragment = new DeviceSelectListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ps_id", psId);
        bundle.putString("tag", tag);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    /**
     * Same as newInstance plus a uuid whose row is dropped from every loaded page.
     */
    public static DeviceSelectListFragment newInstanceWithRemoveUuid(String psId, String tag, String removeUuid) {
        DeviceSelectListFragment listFragment = new DeviceSelectListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ps_id", psId);
        bundle.putString("tag", tag);
        bundle.putString("remove_uuid", removeUuid);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1, which clears the adapter in onSuccess.
        loadDevices(1);
    }

    @Override
    public void onMoreClick() {

    }

    @Override
    public void onMoreShow() {
        // Continues from the tag set on the last OK response; for example, tag 2 requests page 3.
        pageNo = (int) deviceListView.getTag() + 1;
        loadDevices(pageNo);
    }

    @Override
    public void onErrorShow() {
    }

    @Override
    public void onErrorClick() {
        Object lastPage = deviceListView.getTag();
        // Reloads the page stored in the tag, or startPage when no page has been recorded yet.
        pageNo = lastPage == null ? startPage : (int) lastPage;
        loadDevices(pageNo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewHolder != null) {
            // Resets the selection marker on the last holder to an empty uuid when the fragment is
            // destroyed.
            viewHolder.setSelectedUuid("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the foreground reloads page 1 with the activity's current search
        // keyword.
        loadDevices(1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes visible, reapplies the uuid the activity already holds for its
        // current mode; nothing happens before the adapter and a holder exist, or when that uuid
        // is empty.
        if (isVisibleToUser) {
            if (adapter != null) {
                if (activity.isAddOldDevice()) {//原设备
                    if (!TextUtils.isEmpty(activity.getOldUuid())) {
                        if (viewHolder != null) {
                            viewHolder.setSelectedUuid(activity.getOldUuid());
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(activity.getNewUuid())) {
                        if (viewHolder != null) {
                            viewHolder.setSelectedUuid(activity.getNewUuid());
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Restarts the list from page 1 with the activity's current search keyword.
     */
    public void reload() {
        loadDevices(1);
    }

    protected void loadDevices(final int page) {
        // The type list is split on commas, so "a,b" becomes two entries; the page size "20" must
        // match the 20 in the row-count check below.
        HttpCall listCall = HttpRequest.queryDeviceListForApp(psId, tag.split(","), "1", activity.getSearchKeyword(), page + "", "20", 1, new HttpGlobalHandlerCallback<DeviceListVo>() {
            @Override
            public void onSuccess(JsonResults<DeviceListVo> result) {
                try {
                    // Reset for each response, so adapter.addAll below adds only this page's rows.
                    deviceList = new ArrayList<>();
                    if (result != null && result.isStatusOk()) {
                        if (CollectionUtils.isNotEmpty(result.getResult_data().getPageList())) {
                            // With an exclusion uuid, matching items are filtered into the new
                            // list. Without one, the field is replaced by the server's list
                            // itself. An empty or failed response leaves deviceList empty, so
                            // nothing is added.
                            if (!TextUtils.isEmpty(removeUuid)) {
                                for (DeviceListPo item : result.getResult_data().getPageList()) {
                                    if (!removeUuid.equals(item.getUuid())) {
                                        deviceList.add(item);
                                    }
                                }
                            } else {
                                deviceList = result.getResult_data().getPageList();
                            }
                        }
                    }
                    // Page 1 replaces all rows; any other page appends to them.
                    if (page == startPage) {
                        adapter.removeAll();
                    }
                    adapter.addAll(deviceList);
                    // An empty first page, including one emptied by the exclusion filter, shows
                    // the empty view.
                    if (page == startPage && deviceList.size() == 0) {
                        deviceListView.showEmpty();
                    }
                    // getRowCount is the server's total; once it is at most the rows requested so
                    // far, no pages remain. With 45 rows, page 2 gives 45 <= 40, which is false,
                    // so paging continues; page 3 gives 45 <= 60 and the no-more footer appears. A
                    // total of 0 shows the empty view instead.
                    if (result != null && result.getResult_data().getRowCount() <= ((page - startPage + 1) * 20)) {
                        if (result.getResult_data().getRowCount() != 0) {
                            adapter.showNoMore();
                        } else {
                            deviceListView.showEmpty();
                        }
                    }
                    // The tag only advances on an OK status, so a failed status leaves paging at
                    // the last good page.
                    if (result != null && result.isStatusOk()) {
                        deviceListView.setTag(page);
                    }


                } catch (Exception e) {
                    // Any exception while handling the response, such as missing result data, goes
                    // to onError with a null type, which takes the non-network branch.
                    onError(null);
                }

            }

            @Override
            public void onError(ErrorNetType netType) {
                super.onError(netType);
                // Errors are shown only while the list is empty, so rows already loaded stay
                // visible; a network error replaces the whole view, and any other type shows the
                // adapter's error footer.
                if (adapter.getAllData() == null || adapter.getAllData().size() == 0) {
                    if (netType == ErrorNetType.NET_ERROR) {
                        deviceListView.showError();
                    } else {
                        adapter.showError();
                    }
                }

            }
        });
        httpCalls.add(listCall);

    }


}
