/*
 * Shows a station's units in an expandable list with up to two groups, PV units then storage
 * units; each group's data is a one-entry map from its title to its list. onViewCreated wires up
 * the views, the adapter and click handling. Every onResume and every pull-to-refresh calls
 * onRefresh, which shows the spinner and requests the list for the host activity's psId. A
 * successful response with result code 1 clears the old data, then either shows the no-data text
 * or refills groupDataList and the adapter's titles with only the non-empty groups.
 */
package com.priberel.operationlib.activity.homepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.priberel.libbase.BaseFragment;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.operationlib.R;
import com.priberel.operationlib.adapter.UnitExpandableAdapter;
import com.priberel.operationlib.bean.po.EsUnitPo;
import com.priberel.operationlib.bean.po.UnitDeviceListPo;
import com.priberel.operationlib.bean.vo.UnitDeviceListVo;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 单元列表
 */
public class UnitFragment extends BaseFragment implements OnRefreshListener {

    private SgSwipeRefreshLayout swipeRefreshLayout;
    private ExpandableListView expandableListView;
    private TextView noDataText;
    /**
     * Cast from getActivity, so the fragment must be hosted by DeviceUnitListActivity; onRefresh
     * reads its psId.
     */
    private DeviceUnitListActivity activity;
    /**
     * Always holds both titles, index 0 for PV and 1 for storage; the adapter later receives only
     * the titles of non-empty groups.
     */
    private String[] groupTitles;
    private UnitDeviceListVo deviceListVo;
    private ArrayList<UnitDeviceListPo> unitList;
    private ArrayList<EsUnitPo> esUnitList;
    /**
     * Each map holds at most one entry, its group title mapped to that group's list, and is added
     * as one group to groupDataList.
     */
    private Map<String, ArrayList<UnitDeviceListPo>> unitMap = new HashMap<>();
    private Map<String, ArrayList<EsUnitPo>> esUnitMap = new HashMap<>();

    private UnitExpandableAdapter adapter;
    /**
     * Passed to the adapter's constructor and refilled in place by onUnitsLoaded rather than
     * replaced, in the same order as the titles given to the adapter.
     */
    private ArrayList<Map> groupDataList = new ArrayList<>();

    private void initView() {

        // rootView stays unset when inflation threw in onCreateView, and the lookups are then
        // skipped.
        if (rootView != null) {
            swipeRefreshLayout = (SgSwipeRefreshLayout) rootView.findViewById(R.id.srlMain);
            expandableListView = (ExpandableListView) rootView.findViewById(R.id.elvContent);
            noDataText = (TextView) rootView.findViewById(R.id.tvNoData);
        }
    }

    private void initAction() {

        activity = (DeviceUnitListActivity) getActivity();

        groupTitles = new String[]{ResourceUtils.getString(R.string.I18N_COMMON_PHOTOVOLTAIC_UNIT),
                ResourceUtils.getString(R.string.I18N_COMMON_UNIT_STORE_POWER)};

        adapter = new UnitExpandableAdapter(activity, groupTitles, groupDataList);
        swipeRefreshLayout.setOnRefreshListener(this);
        // A null indicator removes the default expand arrow from group rows.
        expandableListView.setGroupIndicator(null);
        expandableListView.setAdapter(adapter);
        expandableListView.setDivider(getResources().getDrawable(R.drawable.shape_line_horizontal_grey));
        expandableListView.setChildDivider(getResources().getDrawable(R.drawable.shape_line_horizontal_grey));


        // Returning true marks the click as handled, so the list does not toggle the group a
        // second time; expanding passes false to skip the animation.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    parent.expandGroup(groupPosition, false);
                }
                return true;
            }
        });


        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Child 0 is not a unit, so taps on it do nothing; unit rows start at child 1,
                // which is why the lists are read at childPosition - 1. Example: child 3 opens the
                // unit at index 2.
                if (childPosition == 0) {
                    return true;
                }

                // Group 0 is the PV unit list and group 1 the storage list; if the PV list is empty,
                // only the storage group is shown, at position 0.
                int group = CollectionUtils.isNotEmpty(unitList) ? groupPosition : groupPosition + 1;
                switch (group) {
                    case 0:
                        if (CollectionUtils.isNotEmpty(unitList)) {
                            UnitDeviceListPo unitPo = unitList.get(childPosition - 1);
                            DeviceUnitListActivity.launchWithUuid(activity, unitPo.getDevice_name(), unitPo.getPs_id(), unitPo.getUuid());
                        }
                        break;
                    case 1:
                        if (CollectionUtils.isNotEmpty(esUnitList)) {
                            EsUnitPo esUnitPo = esUnitList.get(childPosition - 1);
                            DeviceUnitListActivity.launchWithUuid(activity, esUnitPo.getDevice_name(), esUnitPo.getPs_id(), esUnitPo.getUuid());
                        }
                        break;
                }
                return true;
            }
        });
        // Group 0 is expanded once at setup, before any data has arrived.
        expandableListView.expandGroup(0);
    }

    private void showMessage(String message) {

        if (null != expandableListView) {
            expandableListView.setVisibility(View.GONE);
        }
        if (null != noDataText) {
            noDataText.setVisibility(View.VISIBLE);
            noDataText.setText(message);
        }
    }

    private void requestUnitList(String psId) {

        // Results come back through the callback: onFinish hides the spinner, an error is left to
        // the base callback, and only onSuccess can change the list.
        addToHttpCallList(HttpRequest.stationUnitsList(psId, "20", "", new HttpGlobalHandlerCallback<UnitDeviceListVo>() {
            @Override
            public void onError(ErrorNetType errorType) {
                super.onError(errorType);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onSuccess(JsonResults<UnitDeviceListVo> resultObject) {

                // Any other result code leaves the list currently shown unchanged.
                if ("1".equals(resultObject.getResult_code())) {
                    onUnitsLoaded(resultObject);
                }
            }
        }));
    }

    private void onUnitsLoaded(JsonResults<UnitDeviceListVo> resultObject) {

        // Empties the previous response's lists and the group maps before the new lists are read,
        // so groups never pile up across refreshes.
        clearData();
        deviceListVo = resultObject.getResult_data();
        unitList = deviceListVo.getUnitList();
        esUnitList = deviceListVo.getEsUnitList();

        if (CollectionUtils.isEmpty(unitList) && CollectionUtils.isEmpty(esUnitList)) {
            // 两个组全部数据为空，则整个页面显示为空
            showMessage(ResourceUtils.getString(R.string.I18N_COMMON_NO_DATA));
        } else {

            showList();
            ArrayList<String> titleList = new ArrayList<>();
            if (CollectionUtils.isNotEmpty(unitList)) {
                // PV is added before storage, matching the group index shift in the child click
                // listener. Example: a response with only storage units gives one group, the title
                // at index 1, shown at position 0.
                unitMap.put(groupTitles[0], unitList);
                titleList.add(groupTitles[0]);
                groupDataList.add(unitMap);
            }

            // 储能单元列表
            if (CollectionUtils.isNotEmpty(esUnitList)) {
                esUnitMap.put(groupTitles[1], esUnitList);
                titleList.add(groupTitles[1]);
                groupDataList.add(esUnitMap);
            }


            // 设置组（标题）名称
            String[] tempArray = new String[titleList.size()];
            // Copies the collected titles into an array of the same size, one per non-empty group.
            for (int i = 0; i < titleList.size(); i++) {
                tempArray[i] = titleList.get(i);
            }
            adapter.setGroupTitles(tempArray);
            adapter.setDeviceListVo(deviceListVo);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // If inflation throws, the base class's view is returned and rootView is not assigned
        // here.
        try {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.opera_fragment_unit, container, false);
        } catch (Exception e) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        return rootView;
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is fetched again whenever the page returns to the
        // foreground.
        onRefresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initAction();
    }

    /**
     * The list stays disabled until hideLoading; setRefreshing is skipped when a pull gesture has
     * already started the spinner.
     */
    public void showLoading() {
        expandableListView.setEnabled(false);
        if (swipeRefreshLayout != null) {
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
            }
        }
    }

    public void hideLoading() {
        // The list is re-enabled only when the spinner was showing, which is the case after
        // showLoading.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
            expandableListView.setEnabled(true);
        }
    }

    /**
     * Each clear is guarded, so null or empty collections are skipped; unitList and esUnitList
     * still point at the last response's lists here.
     */
    private void clearData() {
        if (CollectionUtils.isNotEmpty(unitList)) {
            unitList.clear();
        }
        if (CollectionUtils.isNotEmpty(esUnitList)) {
            esUnitList.clear();
        }

        if (CollectionUtils.isNotEmpty(groupDataList)) {
            groupDataList.clear();
        }

        if (CollectionUtils.isMapNotEmpty(unitMap)) {
            unitMap.clear();
        }

        if (CollectionUtils.isMapNotEmpty(esUnitMap)) {
            esUnitMap.clear();
        }
    }

    private void showList() {
        if (null != expandableListView) {
            expandableListView.setVisibility(View.VISIBLE);
        }
        if (null != noDataText) {
            noDataText.setVisibility(View.GONE);
        }
    }

    /**
     * activity is set in initAction, so this needs onViewCreated to have run first, as it has by
     * onResume.
     */
    public void onRefresh() {
        showLoading();
        requestUnitList(activity.psId);
    }
}
