/*
 * First step of picking chart points: lists the inverter's point types and lets the user tick some
 * before opening InverterSelectMonitorActivity. The intent extras give the edited chart index, the
 * inverter uuid, the preselected type ids and the chart's current point ids. The ticked type ids
 * and names go to the next screen, and the other values are forwarded there unchanged. The screen
 * registers with EventBus after setup and finishes when the point screen posts
 * InverterChartModifyEvent, so both close together after a save.
 */
package com.priberel.libhomeplus.ui.station.details.device;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.isolarui.widget.BaseButton;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.base.HomePlusBaseTitleActivity;
import com.priberel.libhomeplus.bean.InverterChartDataManager;
import com.priberel.libhomeplus.bean.InverterMonitorChartVo;
import com.priberel.libhomeplus.bean.InverterMonitorTypeBean;
import com.priberel.libhomeplus.bean.event.InverterChartModifyEvent;
import com.priberel.libhomeplus.ui.station.details.InverterMonitorTypeAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 逆变器曲线选择测点的第一步：选择类型
 */
@Route(path = "/homeplus/InverterSelectMonitorTypeActivity")
public class InverterSelectMonitorTypeActivity extends HomePlusBaseTitleActivity implements View.OnClickListener, OnRefreshListener {

    private RecyclerView recyclerView;
    private SgSwipeRefreshLayout refreshLayout;
    private BaseButton confirmButton;

    private InverterMonitorTypeAdapter adapter;

    private List<InverterMonitorTypeBean.TypeListBean> typeList = new ArrayList<>();
    /**
     * Preselected type ids from the unit_types_id extra, split on commas. They stay null when the
     * extra is empty, and then nothing starts ticked.
     */
    private String[] typeIds;
    private int chartIndex = -1;
    private String inverterUuid = "";
    private InverterMonitorChartVo chartVo;
    /**
     * Not read here; it is only forwarded so the point screen can tick the edited chart's existing
     * points.
     */
    private String unitMonitorId;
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

        initView();
        initData();

        setDefaultTitle();
        // Registered in onPostCreate and unregistered in onDestroy, so onEvent can only fire
        // between the two.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // Bundle.getInt reads a missing chart_index as 0, not -1, so callers adding a chart
            // must pass -1 explicitly.
            this.chartIndex = bundle.getInt("chart_index");
            this.inverterUuid = bundle.getString("inverter_uuid");
            String unitTypesId = bundle.getString("unit_types_id");
            this.unitMonitorId = bundle.getString("unit_monitor_id");
            this.themeColor = bundle.getInt("theme_color");
            this.isNewApp = bundle.getBoolean("is_new_app");

            Log.d("SELECT_TYPE_ACTIVITY", "收到的测点类型ids:" + unitTypesId);

            if (!TextUtils.isEmpty(unitTypesId)) {
                this.typeIds = unitTypesId.split(",");
            }
        }

        // The edited chart is looked up only when the index lies within the manager's list;
        // otherwise chartVo stays null.
        if (this.chartIndex != -1) {
            List<InverterMonitorChartVo> chartList = InverterChartDataManager.getInstance().getChartDatas();
            if (chartList != null && chartList.size() > this.chartIndex) {
                chartVo = chartList.get(this.chartIndex);
            }
        }

        loadMonitorTypes();
    }

    private void initView() {
        confirmButton = (BaseButton) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rv_monitor);
        refreshLayout = (SgSwipeRefreshLayout) findViewById(R.id.refresh_layout);

        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void setDefaultTitle() {
        setTitle(ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_POINT_TYPE));
    }

    private void loadMonitorTypes() {
        refreshLayout.setRefreshing(true);

        HttpRequest.getInverterMonitorTypes(new HttpGlobalHandlerCallback<InverterMonitorTypeBean>() {
            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);

                // On error the refresh spinner is stopped here, as in the success path.
                refreshLayout.setRefreshing(false);
                Log.d("SELECT_TYPE_ACTIVITY", "获取类型信息错误:" + (errorNetType != null ? errorNetType.getMessage() : ""));
            }

            @Override
            public void onSuccess(JsonResults<InverterMonitorTypeBean> data) {
                // Any non-null type_list replaces the current list, even an empty one.
                if (data != null && data.getResult_data() != null && data.getResult_data().getType_list() != null) {
                    typeList = data.getResult_data().getType_list();

                    refreshAdapter();
                }
            }
        });
    }

    /**
     * RecyclerView 选择状态改变时的回调
     *
     * @param hasSelectedItem true表示有选中的 item，false表示没有选中的 item
     */
    private void onSelectionChanged(boolean hasSelectedItem) {
        updateConfirmButton(hasSelectedItem);
    }

    private void refreshAdapter() {
        // A reload gets a new adapter over the new typeList, ticking the types the old one had
        // ticked.
        String[] ids = adapter != null ? adapter.getSelectedIds().split(",") : typeIds;
        adapter = new InverterMonitorTypeAdapter(this, typeList, ids, this.themeColor, this::onSelectionChanged);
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

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // The adapter exists only after the first successful load.
            if (adapter == null) {
                return;
            }
            // Only proceeds when at least one type is ticked. This screen stays open underneath
            // the point screen and closes only through onEvent.
            if (adapter.getSelectedCount() > 0) {
                Log.d("SELECT_TYPE_ACTIVITY", "进入选择测点页面");
                ARouter.getInstance()
                        .build("/homeplus/InverterSelectMonitorActivity")
                        .withInt("chart_index", chartIndex)
                        .withString("inverter_uuid", inverterUuid)
                        .withString("unit_types_id", adapter.getSelectedIds())
                        .withString("unit_monitor_id", unitMonitorId)
                        .withString("unit_title", adapter.getSelectedNames())
                        .withInt("theme_color", themeColor)
                        .withBoolean("is_new_app", isNewApp)
                        .navigation();
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull to refresh always fetches again, and refreshAdapter carries the current ticks over
        // to the new adapter.
        loadMonitorTypes();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(InverterChartModifyEvent event) {
        // Any InverterChartModifyEvent closes this screen; the event's fields are not read.
        if (!isFinishing()) {
            finish();
        }
    }
}
