/*
 * Shows the basic-information tab of a device detail screen: device fields, a colour-coded status,
 * and an expandable list of measuring points grouped under title rows. Identifiers come from the
 * host activity's intent in onCreate, views are bound in onViewCreated, and loadData wires the
 * repair and refresh buttons before starting the first load. Loading is a chain: loadPoints opens
 * a progress dialog and requests the point groups, its onFinish then requests the device info, and
 * that request's onFinish closes the dialog and scrolls to the top. The fault and warning counts
 * kept from the device info decide whether tapping the status opens the host's fault tab.
 */
package com.priberel.operationlib.fragment.device;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.priberel.libbase.BaseViewPagerFragment;
import com.priberel.libbase.bean.BasicDeviceBean;
import com.priberel.libbase.bean.PointPo;
import com.priberel.libbase.bean.PointTitlePo;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.AppConfig;
import com.priberel.libbase.utils.AnalyticsTracker;
import com.priberel.libbase.utils.MapListUtils;
import com.priberel.libbase.widget.CloudProgressDialog;
import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.device.DeviceDetailsActivity;
import com.priberel.operationlib.adapter.PointAdapter;
import com.priberel.operationlib.bean.DeviceBean;
import com.priberel.operationlib.navigator.OrgNavigator;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;

import java.util.ArrayList;
import java.util.List;

/**
 * 运维详情－基本信息
 */
public class BasicFragment extends BaseViewPagerFragment implements View.OnClickListener {

    // 视图根view
    private View rootView;

    // 当前状态
    private TextView nowStatusView;
    // 设备名
    private TextView deviceNameView;
    // 运营时间
    private TextView operTimeView;
    // 设备编码
    private TextView deviceCodeView;
    // 设备型号
    private TextView deviceModelView;
    // 产品序列号
    private TextView deviceProView;
    // 生产厂家
    private TextView deviceProFactoryView;
    // 数据刷新时间标签
    private TextView updateTimeTitleView;
    // 测点列表最近刷新时间
    private TextView pointUpdateTimeView;
    // 滚动视图容器
    private ScrollView scrollView;
    // 测点数据
    private ListView pointListView;
    // 报修区
    private LinearLayout repairArea;
    // 报修按钮
    private TextView repairButton;
    // 刷新按钮
    private ImageView rushButton;

    // 加载进度指示器
    private CloudProgressDialog loadProgress;

    // 测点适配器
    private PointAdapter pointAdapter;
    // 测点标题
    private List<PointTitlePo> pointTitles;

    // 所在容器
    private DeviceDetailsActivity context;

    // 传进来的数据
    private Bundle extras;
    // 电站id
    private String psId;
    // 电站key
    private String psKey;
    // 设备类型
    private String deviceType;
    // 设备型号
    private String deviceModel;
    // 产品序列号
    private String devicePro;
    // 设备uuid
    private String uuid;

    /**
     * Holds the single menu_code entry that loadData looks for in the user's parsed button
     * privileges, using the map's equality against each privilege entry.
     */
    private ArrayMap<String, String> menuCodes = new ArrayMap<>();
    private ArrayMap<String, String> paramMap = new ArrayMap<>();

    //职权
    private AppConfig userInfo;
    // 电站暂无测点数据
    private TextView noDataTextView;
    // 测点信息
    private LinearLayout pointInfoArea;
    // 设备信息暂无数据
    private TextView noDeviceDataTextView;
    // 设备信息区域
    private LinearLayout deviceInfoArea;

    /**
     * Counts kept as raw strings from the last device info; they start at "0" so tapping the
     * status does nothing before device info arrives.
     */
    private String faultNum = "0";
    private String warningNum = "0";

    /**
     * 初始化动作
     */
    private void initAction() {
        nowStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compared as strings: the fault tab opens when either count is anything other
                // than the exact string "0".
                if (!"0".equals(faultNum) || !"0".equals(warningNum))
                    context.showFaultTab();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The adapter starts on an empty list; loadPoints later hands it formatted data through
        // setData.
        pointTitles = new ArrayList<>();
        pointAdapter = new PointAdapter(getActivity(), pointTitles);
        pointListView.setAdapter(pointAdapter);
        pointListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PointPo pointPo = pointAdapter.getItem(position);
                // Only title rows react: a tap flips the group's expanded flag and refresh redraws
                // so the group's points show or hide; plain point rows are ignored.
                if (pointPo.isTitle()) {
                    PointTitlePo titlePo = (PointTitlePo) pointPo;
                    titlePo.setExtend(!titlePo.isExtend());
                    pointAdapter.refresh();
                }
            }
        });
        // Starts the load chain; rushButton must already be bound because the points request's
        // onFinish clears its animation.
        loadPoints();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        nowStatusView = (TextView) rootView.findViewById(R.id.now_status);
        deviceNameView = (TextView) rootView.findViewById(R.id.device_name);
        operTimeView = (TextView) rootView.findViewById(R.id.oper_time);
        deviceCodeView = (TextView) rootView.findViewById(R.id.device_code);
        deviceModelView = (TextView) rootView.findViewById(R.id.device_model);
        deviceProView = (TextView) rootView.findViewById(R.id.device_pro);
        deviceProFactoryView = (TextView) rootView.findViewById(R.id.device_pro_factry);
        updateTimeTitleView = (TextView) rootView.findViewById(R.id.tvUpdateTimeTitle);
        updateTimeTitleView.setText(ResourceUtils.getString(R.string.I18N_COMMON_DATA_UPDATE_TIME) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        pointUpdateTimeView = (TextView) rootView.findViewById(R.id.tvPointUpdateTime);
        scrollView = (ScrollView) rootView.findViewById(R.id.svDeviceDetail);
        pointListView = (ListView) rootView.findViewById(R.id.cedian_list);
        // Keeps the list from taking focus inside the surrounding scroll view.
        pointListView.setFocusable(false);
        repairArea = (LinearLayout) rootView.findViewById(R.id.baoxiu_area);
        repairButton = (TextView) rootView.findViewById(R.id.baoxiu_btn);

        noDataTextView = (TextView) rootView.findViewById(R.id.tv_point_no_data);
        pointInfoArea = (LinearLayout) rootView.findViewById(R.id.ll_point_info);
        noDeviceDataTextView = (TextView) rootView.findViewById(R.id.tv_device_no_data);
        deviceInfoArea = (LinearLayout) rootView.findViewById(R.id.ll_device_info);
    }

    /**
     * 加载设备信息
     */
    private void loadDeviceInfo() {
        // Runs only from the points request's onFinish; its own onFinish ends the chain by closing
        // the progress dialog.
        addToHttpCallList(HttpRequest.getDeviceInfo(uuid, new HttpGlobalHandlerCallback<DeviceBean>() {
            @Override
            public void onError(ErrorNetType errorType) {
                super.onError(errorType);
                showDeviceNoData(true);
            }

            @Override
            public void onFinish() {
                finishLoading();
            }

            @Override
            public void onSuccess(JsonResults<DeviceBean> result) {
                // A null result_data throws inside the try and lands in the no-data branch, as
                // does any failure while filling the views.
                try {
                    // Kept for the repair screen; until this succeeds, opening repair passes null
                    // as the model.
                    deviceModel = result.getResult_data().getDevice_model();
                    fillDeviceInfo(result.getResult_data());
                } catch (Exception e) {
                    showDeviceNoData(true);
                }
            }
        }));
    }

    /**
     * 设置暂无设备数据
     */
    private void showDeviceNoData(boolean status) {
        // true hides the info area behind the placeholder and false does the reverse; both views
        // are always switched together so only one shows.
        if (status) {
            deviceInfoArea.setVisibility(View.GONE);
            noDeviceDataTextView.setVisibility(View.VISIBLE);
        } else {
            noDeviceDataTextView.setVisibility(View.GONE);
            deviceInfoArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置暂无测点数据
     */
    private void showPointNoData(boolean status) {
        if (status) {
            pointInfoArea.setVisibility(View.GONE);
            noDataTextView.setVisibility(View.VISIBLE);
        } else {
            noDataTextView.setVisibility(View.GONE);
            pointInfoArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 填充设备信息数据
     */
    private void fillDeviceInfo(DeviceBean bean) {
        // The area is shown before the null check, so a null bean leaves the labels as inflated
        // instead of showing the placeholder.
        showDeviceNoData(false);
        if (bean != null) {
            // Each label is the localized colon followed by the value, or "--" when the value is
            // empty; a blank name shows as the colon then "--".
            deviceNameView.setText(ResourceUtils.getString(R.string.I18N_COMMON_COLON) + (StringUtils.isNotEmpty(bean.getDevice_name()) ? bean.getDevice_name() : "--"));
            operTimeView.setText(ResourceUtils.getString(R.string.I18N_COMMON_COLON) + (StringUtils.isNotEmpty(bean.getOper_time()) ? bean.getOper_time() : "--"));
            deviceCodeView.setText(ResourceUtils.getString(R.string.I18N_COMMON_COLON) + (StringUtils.isNotEmpty(bean.getDevice_code()) ? bean.getDevice_code() : "--"));
            deviceModelView.setText(ResourceUtils.getString(R.string.I18N_COMMON_COLON) + (StringUtils.isNotEmpty(bean.getDevice_model()) ? bean.getDevice_model() : "--"));
            deviceProView.setText(ResourceUtils.getString(R.string.I18N_COMMON_COLON) + (StringUtils.isNotEmpty(bean.getDevice_pro_sn()) ? bean.getDevice_pro_sn() : "--"));
            deviceProFactoryView.setText(ResourceUtils.getString(R.string.I18N_COMMON_COLON) + (StringUtils.isNotEmpty(bean.getFactory_name()) ? bean.getFactory_name() : "--"));

            faultNum = bean.getFault_count();
            int fault = 0;
            try {
                // A null or non-numeric count makes parseInt throw NumberFormatException, leaving
                // the parsed value at 0 while the raw string is still kept for the status tap.
                fault = Integer.parseInt(faultNum);
            } catch (NumberFormatException e) {
            }

            warningNum = bean.getAlarm_count();
            int warn = 0;
            try {
                warn = Integer.parseInt(warningNum);
            } catch (NumberFormatException e) {
            }

            // Precedence: an off status ("0" or "--") wins over the counts, then faults, then
            // warnings, then normal. E.g. status "1" with 2 faults and 5 warnings shows the red
            // fault text; with 0 faults it would show the orange warning text.
            if ("0".equals(bean.getDevice_status()) || "--".equals(bean.getDevice_status())) {
                nowStatusView.setText(ResourceUtils.getString(R.string.I18N_COMMON_STATE_OFF));
                nowStatusView.setTextColor(Color.BLACK);
            } else if (fault > 0) {
                String status = ResourceUtils.getString(R.string.I18N_COMMON_NUMBER_FAULTS, bean.getFault_count());
                // Html.fromHtml wraps the count text in an underline; the off and normal states
                // are set as plain text.
                nowStatusView.setText(Html.fromHtml("<u>" + status + "</u>"));
                nowStatusView.setTextColor(getResources().getColor(R.color.fault_red));
            } else if (warn > 0) {
                String status = ResourceUtils.getString(R.string.I18N_COMMON_NUMBER_WARNINGS, bean.getAlarm_count());
                nowStatusView.setText(Html.fromHtml("<u>" + status + "</u>"));
                nowStatusView.setTextColor(getResources().getColor(R.color.fault_orange));
            } else {
                nowStatusView.setText(ResourceUtils.getString(R.string.I18N_COMMON_EQUIPMENT_NORMAL));
                nowStatusView.setTextColor(getResources().getColor(R.color.fault_green));
            }
        }
    }

    /**
     * 加载测点数据
     */
    private void loadPoints() {
        // A new dialog is created on every load, including each refresh, and finishLoading cancels
        // whichever one this field holds at that time.
        loadProgress = new CloudProgressDialog(getActivity(), ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
        loadProgress.show();
        addToHttpCallList(HttpRequest.getDevicePointsByGroup(psKey, deviceType, new HttpGlobalHandlerCallback<BasicDeviceBean>() {
            @Override
            public void onError(ErrorNetType errorType) {
                super.onError(errorType);
                showPointNoData(true);
            }

            @Override
            public void onFinish() {
                // Runs after success or error, so device info is requested whenever the points
                // call ends, and the refresh spin stops either way.
                loadDeviceInfo();
                rushButton.clearAnimation();
            }

            @Override
            public void onSuccess(JsonResults<BasicDeviceBean> result) {
                try {
                    BasicDeviceBean entity = result.getResult_data();
                    // An empty group list counts as no data; otherwise formatData builds the title
                    // rows that replace the adapter's content.
                    if (CollectionUtils.isNotEmpty(entity.getGroup_data_list())) {
                        pointTitles = entity.formatData();
                        String updateTime = StringUtils.formatDate(DateUtil.formatTime(entity.getLast_update_time()));
                        pointUpdateTimeView.setText(updateTime);
                        pointAdapter.setData(pointTitles);
                        showPointNoData(false);
                    } else {
                        showPointNoData(true);
                    }
                } catch (Exception e) {
                    showPointNoData(true);
                }
            }
        }));
    }

    @Override
    protected void loadData() {
        // Repair privilege code; users without it lose the whole repair area rather than getting a
        // disabled button.
        menuCodes.put("menu_code", "200202107704");// 报修职权码

        if (MapListUtils.toMapList(userInfo.getString("button_pri")).contains(menuCodes)) {
            repairButton.setOnClickListener(this);
        } else {
            repairArea.setVisibility(View.GONE);
        }
        // Drawable alpha runs from 0 to 255, so 100 leaves the repair area's background partly
        // transparent.
        repairArea.getBackground().setAlpha(100);

        // Bound here rather than in initView; this must happen before initData because the load
        // touches it.
        rushButton = (ImageView) rootView.findViewById(R.id.cedian_refresh);
        rushButton.setOnClickListener(this);
        initAction();
        initData();
    }

    @Override
    public void onClick(View view) {
        // Views are told apart by id, compared against the bound fields.
        if (view.getId() == rushButton.getId()) {
            // Spins the refresh icon at constant speed until the points request's onFinish clears
            // it.
            Animation rushAnim = AnimationUtils.loadAnimation(context, R.anim.map_rotate);
            rushAnim.setInterpolator(new LinearInterpolator());
            rushButton.startAnimation(rushAnim);
            loadPoints();
        } else if (view.getId() == repairButton.getId()) {
            AnalyticsTracker.getInstance().trackEvent("DeviceInfo-Repair");
            // deviceModel comes from the device info response and is null if that request has not
            // succeeded.
            OrgNavigator.openRepair(context, psId, psKey, deviceType, deviceModel, devicePro);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be DeviceDetailsActivity; any other host throws
        // ClassCastException, and the status tap relies on it for showFaultTab.
        context = (DeviceDetailsActivity) this.getActivity();
        // ps_id is read from the intent and the rest from its extras bundle; a missing extras
        // bundle throws on the next line.
        psId = context.getIntent().getStringExtra("ps_id");
        extras = getActivity().getIntent().getExtras();
        psKey = extras.getString("ps_key");
        deviceType = extras.getString("device_type");
        uuid = extras.getString("uuid");
        userInfo = AppConfig.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.opera_fragment_device_basic, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved before initView, which finds every view through it.
        rootView = view;
        initView();
    }

    @Override
    protected void onVisible() {
        // Returns the scroll view to the top each time the tab becomes visible.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    @Override
    protected void visibleToUser() {
        AnalyticsTracker.getInstance().trackEvent("BasicInfo");
    }

    /**
     * 完成数据取回后的响应
     */
    public void finishLoading() {
        // Called when the device-info request ends, the last step of the chain, so the dialog
        // stays up across both requests; loadPoints always sets the dialog first.
        loadProgress.cancel();
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }
}
