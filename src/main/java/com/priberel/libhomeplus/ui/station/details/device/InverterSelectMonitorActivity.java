/*
 * Lets the user tick the monitoring points available for the chosen point types of one inverter,
 * then saves them as a chart curve configuration. onPostCreate builds the views and then reads the
 * intent extras, which starts a fetch of the points. Each successful fetch rebuilds the adapter,
 * and the adapter's selection callback recolours the confirm button. Confirming sends the ticked
 * point ids as an add or a modify request, depending on chartIndex, stores the returned group in
 * InverterChartDataManager, posts InverterChartModifyEvent and closes the screen. The swipe
 * spinner is started before each fetch and stopped by every outcome the callbacks handle.
 */
package com.priberel.libhomeplus.ui.station.details.device;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.priberel.isolarui.widget.BaseButton;
import com.priberel.libbase.constants.SungrowConstants;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.base.HomePlusBaseTitleActivity;
import com.priberel.libhomeplus.bean.InverterChartDataManager;
import com.priberel.libhomeplus.bean.InverterMonitorBean;
import com.priberel.libhomeplus.bean.InverterMonitorConfigBean;
import com.priberel.libhomeplus.bean.InverterMonitorConfigUpdateBean;
import com.priberel.libhomeplus.bean.event.InverterChartModifyEvent;
import com.priberel.libhomeplus.ui.station.InverterMonitorAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择逆变器监测项
 */
@Route(path = "/homeplus/InverterSelectMonitorActivity")
public class InverterSelectMonitorActivity extends HomePlusBaseTitleActivity implements View.OnClickListener, OnRefreshListener {

    private RecyclerView recyclerView;
    private BaseButton confirmButton;
    private SgSwipeRefreshLayout refreshLayout;
    private InverterMonitorAdapter adapter;


    /**
     * Replaced, not appended to, by each successful fetch.
     */
    private List<InverterMonitorBean.AvailablePointListBean> pointList = new ArrayList<>();
    /**
     * -1 means a new chart is being added. Any other value is the position of the edited chart in
     * InverterChartDataManager, and it also picks which returned config group is stored on
     * success.
     */
    private int chartIndex = -1;
    private String inverterUuid = "";
    /**
     * Comma-separated point type ids chosen on the previous screen. They are sent to the server to
     * limit which points are listed.
     */
    private String unitTypesId = "";
    /**
     * Comma-separated ids of the points the edited chart already shows. They are used only to tick
     * items on the first load.
     */
    private String unitMonitorId = "";
    private String unitTitle = "";
    /**
     * 是否为新App
     */
    private boolean isNewApp = true;
    /**
     * app 主题色
     */
    @ColorInt
    private int themeColor = Color.parseColor("#ff7300");

    @Override
    protected int getRootView() {
        return R.layout.home_plus_activity_select_inverter_monitor;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // initView must run before initData, because initData starts a fetch that uses
        // refreshLayout and, on success, recyclerView.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // Bundle.getInt reads a missing key as 0. A caller adding a chart must therefore pass
            // -1 explicitly, or this screen treats the save as a modification of chart 0. A
            // missing theme_color likewise replaces the field's default with 0.
            this.chartIndex = bundle.getInt("chart_index");
            this.unitTypesId = bundle.getString("unit_types_id");
            this.unitMonitorId = bundle.getString("unit_monitor_id");
            this.inverterUuid = bundle.getString("inverter_uuid");
            this.unitTitle = bundle.getString("unit_title");
            this.themeColor = bundle.getInt("theme_color");
            this.isNewApp = bundle.getBoolean("is_new_app");

            // The title is the list of selected type names that the previous screen passes in.
            setTitle(unitTitle);

            loadMonitorPoints();

        }
    }

    private void initView() {
        confirmButton = (BaseButton) findViewById(R.id.btn_confirm);
        refreshLayout = (SgSwipeRefreshLayout) findViewById(R.id.refresh_layout);

        confirmButton.setText(ResourceUtils.getString(R.string.I18N_COMMON_DETERMINE));
        confirmButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rv_monitor);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // Tapping with nothing ticked does nothing. The grey tint set by updateConfirmButton
            // is only a visual cue and does not disable the button.
            if (adapter != null && adapter.getSelectedCount() > 0) {
                saveChartConfig();
            }
        }
    }

    private void loadMonitorPoints() {
        // Shown before the request. The error branch stops it directly, and the success branch
        // stops it either in refreshAdapter or below.
        this.refreshLayout.setRefreshing(true);

        HttpRequest.getInverterMonitorByType(inverterUuid, unitTypesId,
                new HttpGlobalHandlerCallback<InverterMonitorBean>() {
                    @Override
                    public void onError(ErrorNetType errorNetType) {
                        super.onError(errorNetType);
                        LogUtil.e("select_monitor_activity", "获取选择测点类型下的所有测点数据错误：" +
                                (errorNetType != null ? errorNetType.getMessage() : ""));

                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(JsonResults<InverterMonitorBean> data) {
                        // The list is replaced only when the result code is "1" and the point list
                        // is non-empty. An empty or failed answer leaves the previous list and
                        // adapter on screen, so a refresh that returns nothing keeps the user's
                        // ticks.
                        if (data != null && data.getResult_data() != null
                                && "1".equals(data.getResult_data().getCode())
                                && data.getResult_data().getAvailable_point_list() != null
                                && !data.getResult_data().getAvailable_point_list().isEmpty()) {
                            pointList = data.getResult_data().getAvailable_point_list();

                            refreshAdapter();

                            return;
                        }

                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * RecyclerView 选择状态改变时的回调
     *
     * @param hasSelectedItem true表示有选中的 item，false表示没有选中的 item
     */
    private void onSelectionChanged(boolean hasSelectedItem) {
        // Passed to the adapter as its selection callback. It only recolours the confirm button.
        updateConfirmButton(hasSelectedItem);
    }

    private void refreshAdapter() {
        // A reload gets a new adapter over the new pointList, ticking the points the old one had
        // ticked. On the first load, existing point ids are passed as the preselection only when
        // editing a chart (chartIndex is not -1) and the id string is not empty. For example
        // "12,15" becomes {"12","15"}. Otherwise null is passed and nothing starts out selected.
        String[] ids = null;
        if (adapter != null) {
            ids = adapter.getSelectedPointIds().split(",");
        } else if (this.chartIndex != -1
                && !TextUtils.isEmpty(unitMonitorId)) {
            ids = unitMonitorId.split(",");
        }

        adapter = new InverterMonitorAdapter(this, pointList, ids, this.themeColor, this::onSelectionChanged);
        recyclerView.setAdapter(adapter);

        refreshLayout.setRefreshing(false);
    }

    private void updateConfirmButton(boolean enabled) {
        // Anything ticked gives brand_color on the new app or homeplus_color_primary_dark
        // otherwise. Nothing ticked gives line_gray.
        if (enabled) {
            if (isNewApp) {
                confirmButton.setBackgroundTintList(getResources().getColorStateList(R.color.brand_color));
            } else {
                confirmButton.setBackgroundTintList(getResources().getColorStateList(R.color.homeplus_color_primary_dark));
            }
        } else {
            confirmButton.setBackgroundTintList(getResources().getColorStateList(R.color.line_gray));
        }
    }

    private void saveChartConfig() {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));

        // ADD with group 0 is the default. A chartIndex of 0 or more switches to MODIFY and sends
        // the edited chart's config group id. That id stays 0 when the manager has no bean at that
        // index.
        String operType = SungrowConstants.CurverPointConfigType.ADD.textDesc;
        long configGroup = 0;

        if (this.chartIndex >= 0) {
            operType = SungrowConstants.CurverPointConfigType.MODIFY.textDesc;

            InverterMonitorConfigBean.ConfigGroupsBean configBean = InverterChartDataManager
                    .getInstance().getConfigBean(this.chartIndex);
            if (configBean != null) {
                configGroup = configBean.getConfig_group();
            }
        }

//      第一个参数 请求操作参数:ADD,MODIFY
//      第三个参数 曲线id,获取配置成功后返回的组id，新增曲线的时候填0
//      第四个参数 监测项id
        HttpRequest.devCurvePointConfig(operType, inverterUuid, configGroup,
                adapter.getSelectedPointIds(), new HttpGlobalHandlerCallback<InverterMonitorConfigUpdateBean>() {
                    @Override
                    public void onError(ErrorNetType errorNetType) {
                        super.onError(errorNetType);

                        InverterSelectMonitorActivity.this.cancelProgressDialog();
                        LogUtil.e("select_monitor_activity", "修改错误：" +
                                (errorNetType == null ? "" : errorNetType.getMessage()));
                    }

                    @Override
                    public void onSuccess(JsonResults<InverterMonitorConfigUpdateBean> data) {
                        if (data != null && data.getResult_data() != null) {
                            // On code "1", an edit replaces the chart at chartIndex with the
                            // returned config_groups entry at that same index. An add appends
                            // entry 0. The event is posted only when the manager call returns
                            // true; its first argument is true for an add, and an added chart is
                            // reported at index 0.
                            if (TextUtils.equals("1", data.getResult_data().getCode())) {

                                if (InverterSelectMonitorActivity.this.chartIndex != -1) {
                                    if (InverterChartDataManager.getInstance().updateChartConfig(
                                            chartIndex, data.getResult_data().getConfig_groups()
                                                    .get(chartIndex))) {
                                        EventBus.getDefault()
                                                .post(new InverterChartModifyEvent((chartIndex == -1), chartIndex));
                                    }
                                } else {
                                    if (InverterChartDataManager.getInstance().addChartConfig(
                                            data.getResult_data().getConfig_groups().get(0))) {
                                        EventBus.getDefault()
                                                .post(new InverterChartModifyEvent((chartIndex == -1), 0));
                                    }
                                }

                                // The screen closes on code "1" whether or not the manager
                                // accepted the group. When the event was posted, the
                                // type-selection screen also finishes, because it closes on
                                // InverterChartModifyEvent.
                                if (!isFinishing()) {
                                    finish();
                                }
                            } else if (TextUtils.equals("2", data.getResult_data().getCode())) {
                                ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_EMPTY));
                            } else if (TextUtils.equals("3", data.getResult_data().getCode())) {
                                ToastUtil.show(ResourceUtils.format(ResourceUtils.getString(R.string.I18N_COMMON_SINGLE_DEVICE_CURVE),
                                        InverterChartDataManager.getInstance().getMaxChartNum()));
                            } else {
                                ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_OPERATE_FAILURE));
                                LogUtil.e("select_monitor_activity", "修改" + chartIndex + "曲线失败,code" + data.getResult_data().getCode());
                            }

                            // Runs after every result code. On code "1" it follows finish(), which
                            // only schedules the close, so the dialog is still dismissed.
                            cancelProgressDialog();

                        } else {
                            InverterSelectMonitorActivity.this.cancelProgressDialog();
                            ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_OPERATE_FAILURE));
                            LogUtil.e("select_monitor_activity", "修改" + chartIndex + "曲线失败");
                        }


                    }
                });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh with no inverter uuid or no type ids skips the request and only stops the
        // spinner.
        if (TextUtils.isEmpty(this.inverterUuid) || TextUtils.isEmpty(unitTypesId)) {
            this.refreshLayout.setRefreshing(false);
        } else {
            loadMonitorPoints();
        }
    }
}
