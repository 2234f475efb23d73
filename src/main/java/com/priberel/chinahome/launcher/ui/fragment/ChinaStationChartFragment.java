/*
 * Shows a power chart for one device of a station inside a swipe-refresh page. loadData fetches
 * the device list for the "ps_id" argument, stores it in the shared ChinaStationChartDataManager
 * singleton, and embeds a ChinaStationInfoChartFragment for the first device in the chart
 * container. Tapping the device name opens a selector route when there is more than one device,
 * and a RefreshInverterBean event carries the chosen index back; the index is looked up in the
 * same singleton list. Pull-to-refresh posts RefreshStationChart, and a CloseRefreshLayout event
 * stops the spinner and hides the mask. initView needs the inflated view, so it runs from
 * onViewCreated right after EventBus registration.
 */
package com.priberel.chinahome.launcher.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.chinahome.R;
import com.priberel.chinahome.launcher.bean.chart.ChinaStationChartDataManager;
import com.priberel.chinahome.launcher.bean.chart.CloseRefreshLayout;
import com.priberel.chinahome.launcher.bean.chart.DeviceListData;
import com.priberel.chinahome.launcher.bean.chart.RefreshInverterBean;
import com.priberel.chinahome.launcher.bean.chart.RefreshStationChart;
import com.priberel.chinahome.launcher.ui.fragment.station.ChinaStationInfoChartFragment;
import com.priberel.chinahome.station.StationDetailActivity;
import com.priberel.isolarui.widget.EmptyErrorView;
import com.priberel.libbase.BaseViewPagerFragment;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChinaStationChartFragment extends BaseViewPagerFragment {

    private TextView tvInverterName;
    private EmptyErrorView emptyView;
    private FrameLayout chartContainer;
    private SgSwipeRefreshLayout swipeRefreshLayout;
    private View contentLayout;
    private View maskView;

    /**
     * Device whose chart is shown; it stays null until a load returns a non-empty list, and
     * postRefreshEvent does nothing while it is null.
     */
    private DeviceListData.DeviceListBean selectedDevice;

    private void initView() {
        swipeRefreshLayout = getView().findViewById(R.id.swipe_content);

        // The listener only posts an event; the spinner is stopped later by closeRefreshLayout, or
        // by the error and empty branches of loadDeviceList.
        swipeRefreshLayout.setOnRefreshListener(refreshLayout -> {
            postRefreshEvent(refreshLayout);
        });

        emptyView = getView().findViewById(R.id.empty_view);
        maskView = getView().findViewById(R.id.mask_view);
        contentLayout = getView().findViewById(R.id.ll_content);

        // Tapping the empty or error view retries the whole device-list request behind a progress
        // dialog.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog(true);
                loadDeviceList();
            }
        });

        chartContainer = getView().findViewById(R.id.fly_chart);
        tvInverterName = getView().findViewById(R.id.tv_inverter_name);
        tvInverterName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the list from the singleton, so it relies on an earlier successful
                // loadDeviceList; with one device the tap is ignored, and with two or more the
                // selector opens.
                if (!(ChinaStationChartDataManager.getInstance().getDeviceListData().getDeviceList().size() > 1))
                    return;
                ARouter.getInstance().build("/chinahome/ChinaInvertSelectActivity").navigation();
            }
        });
    }

    /*拉取设备列表*/
    private void loadDeviceList() {
        // onFinish dismisses the progress dialog on every outcome, while onError and the empty
        // branch also reset the spinner and mask themselves; the branch that shows a chart leaves
        // them to closeRefreshLayout.
        HttpRequest.getCurveDeviceList(getArguments().getString("ps_id"), "0", new HttpGlobalHandlerCallback<DeviceListData>() {
            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
                emptyView.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                emptyView.showError();
                swipeRefreshLayout.setRefreshing(false);
                maskView.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                cancelProgressDialog();
            }

            @Override
            public void onSuccess(JsonResults<DeviceListData> results) {
                // The response is stored before the emptiness check, so the selector and the event
                // handler see the latest list even when it is empty.
                ChinaStationChartDataManager.getInstance().setDeviceListData(results.getResult_data());
                if (!CollectionUtils.isEmpty(results.getResult_data().getDeviceList())) {
                    emptyView.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    tvInverterName.setText(results.getResult_data().getDeviceList().get(0).getDevice_name());
                    // The drop-down arrow is shown only when there is a choice to make, matching
                    // the size guard on the name tap.
                    if (results.getResult_data().getDeviceList().size() > 1)
                        tvInverterName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_homeplus_popup_status_down, 0);
                    else
                        tvInverterName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                    selectedDevice = results.getResult_data().getDeviceList().get(0);
                    showDeviceChart(results.getResult_data().getDeviceList().get(0));
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                    emptyView.showEmpty();
                    swipeRefreshLayout.setRefreshing(false);
                    maskView.setVisibility(View.GONE);
                }
            }

        });
    }

    /**
     * The refreshLayout argument is not used; posting RefreshStationChart is the whole refresh
     * action of this fragment.
     */
    private void postRefreshEvent(RefreshLayout refreshLayout) {
        if (selectedDevice == null) return;
        EventBus.getDefault().post(new RefreshStationChart());
    }

    /**
     * Stores the station id under "ps_id"; loadDeviceList and showDeviceChart both read it back
     * from the arguments.
     */
    public static ChinaStationChartFragment newInstance(String args) {
        ChinaStationChartFragment fragment = new ChinaStationChartFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ps_id", args);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showDeviceChart(DeviceListData.DeviceListBean bean) {
        chartContainer.removeAllViews();
        bean.setSelected(true);

        try {
            // uuid, device type and model id are turned into strings by concatenation with "", so
            // a numeric 12 becomes "12".
            ChinaStationInfoChartFragment chartFragment = ChinaStationInfoChartFragment.newStationInfoInstance(
                    getArguments().getString("ps_id"),
                    bean.getPs_key(),
                    "" + bean.getUuid(),
                    "" + bean.getDevice_type(),
                    "" + bean.getDevice_model_id()
            );
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(chartContainer.getId(), chartFragment);
            // commitNowAllowingStateLoss performs the replace synchronously and does not throw
            // when state was already saved; any other exception is printed, and the container is
            // left empty because it was cleared first.
            fragmentTransaction.commitNowAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root's layout params are not resolved
        // against container.
        return View.inflate(getContext(), R.layout.fragment_china_station_curve, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens in onViewCreated but unregistration in onDestroy. If the view is
        // recreated, register is skipped while this object is still registered.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void closeRefreshLayout(CloseRefreshLayout refreshLayout) {
        // Acts only when the host is StationDetailActivity; under any other host the spinner, mask
        // and dialog stay as they are.
        if (!(getActivity() instanceof StationDetailActivity)) return;
        swipeRefreshLayout.setRefreshing(false);
        maskView.setVisibility(View.GONE);
        cancelProgressDialog();
    }

    @Override
    protected void loadData() {
        super.loadData();
        showProgressDialog(true);
        loadDeviceList();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The isRegistered check keeps EventBus from throwing on a second register of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        initView();
    }

    boolean firstLoad = true;

    /**
     * Runs on the main thread because it updates views; bean.getIndex() must be within the
     * singleton's last loaded list, and the dialog shown here is dismissed by closeRefreshLayout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(RefreshInverterBean bean) {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), false);
        selectedDevice = ChinaStationChartDataManager.getInstance().getDeviceListData().getDeviceList().get(bean.getIndex());
        tvInverterName.setText(selectedDevice.getDevice_name());
        showDeviceChart(selectedDevice);
    }
}
