/*
 * Shows the basic details of one device on a details screen: an info block built from a
 * device-info request, a colour-coded status line, and a list of measuring points whose title rows
 * expand and collapse. onCreate reads the plant and device keys from the host activity's intent,
 * and onViewCreated binds the views. The loadData override then sets up the repair button and the
 * refresh icon and starts loadPoints. loadPoints opens a progress dialog and requests the points;
 * when that request finishes it requests the device info, and only that second request closes the
 * dialog, so the two loads always run one after the other.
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
import com.priberel.libbase.bean.PointPo;
import com.priberel.libbase.bean.PointTitlePo;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.AnalyticsTracker;
import com.priberel.libbase.utils.AppConfig;
import com.priberel.libbase.utils.ListUtils;
import com.priberel.libbase.widget.CloudProgressDialog;
import com.priberel.operationlib.R;
import com.priberel.operationlib.PointListAdapter;
import com.priberel.operationlib.activity.device.DeviceDetailsActivity;
import com.priberel.operationlib.bean.PrivateCloudDeviceBean;
import com.priberel.operationlib.navigation.OrgNavigator;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;

import java.util.ArrayList;

public class BasicFragmentPrivateCloud extends BaseViewPagerFragment implements View.OnClickListener {
    private View rootView;
    private String psId;
    private String psKey;
    private String deviceType;
    private String deviceUuid;
    /**
     * Extras of the host activity's intent; psKey, deviceType and deviceUuid are read from it in
     * onCreate.
     */
    private Bundle  intentExtras;

    private TextView nowStatusView;
    private TextView deviceNameView;
    private TextView operTimeView;
    private TextView deviceCodeView;
    private TextView deviceModelView;
    private TextView deviceProView;
    private TextView deviceProFactoryView;
    private TextView updateTimeTitleView;
    private TextView pointUpdateTimeView;

    private CloudProgressDialog progressDialog;

    private ScrollView scrollView;
    private ImageView cedianRefresh;
    private ListView cedianList;
    private LinearLayout pointInfoLayout;
    private TextView pointNoDataView;

    private LinearLayout deviceInfoLayout;
    private TextView deviceNoDataView;
    /**
     * Replaced by the server's list on each successful points load; the adapter starts with an
     * empty list from initData.
     */
    private ArrayList<PointPo> points;
    private PointListAdapter pointAdapter;

    private LinearLayout baoxiuArea;
    private TextView baoxiuBtn;
    /**
     * deviceCode and deviceModel come from the device-info response and are passed on to the
     * repair screen; they stay null until that response arrives.
     */
    private String deviceCode;
    private String deviceModel;
    private DeviceDetailsActivity deviceActivity;
    private AppConfig userConfig;
    /**
     * One-entry map holding the menu code that loadData looks for in the stored permission list.
     */
    private ArrayMap<String, String> menuParams = new ArrayMap<>();
    private ArrayMap<String, String> extraParams = new ArrayMap<>();

    /**
     * Raw count strings from the server. The "0" defaults make a tap on the status line do nothing
     * before device info has loaded.
     */
    private String faultCount = "0";
    private String alarmCount = "0";


    //初始化按钮事件
    private void initAction() {
        nowStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any count string other than exactly "0" opens the fault tab, e.g. fault "0" with
                // alarm "3" does. Unparsable text such as "abc" also opens it, because
                // fillDeviceInfo keeps the raw string while parsing it to 0.
                if (!"0".equals(faultCount) || !"0".equals(alarmCount)) {
                    deviceActivity.showFaultTab();
                }
            }
        });
    }

    private void initData() {
        points = new ArrayList<>();
        pointAdapter = new PointListAdapter(getActivity(), points);
        cedianList.setAdapter(pointAdapter);
        cedianList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PointPo po = pointAdapter.getItem(position);
                // Only title rows react to a tap: each tap flips their expand flag and asks the
                // adapter to refresh. Other rows ignore clicks.
                if (po.isTitle()) {
                    ((PointTitlePo) po).setExtend(!((PointTitlePo) po).isExtend());
                    pointAdapter.refresh();
                }
            }
        });
        // Starts the load chain: points first, then device info from loadPoints' onFinish.
        loadPoints();
    }

    private void initView() {
        nowStatusView = (TextView) rootView.findViewById(R.id.now_status);
        deviceNameView = (TextView) rootView.findViewById(R.id.device_name);
        operTimeView = (TextView) rootView.findViewById(R.id.oper_time);
        deviceCodeView = (TextView) rootView.findViewById(R.id.device_code);
        deviceModelView = (TextView) rootView.findViewById(R.id.device_model);
        deviceProView = (TextView) rootView.findViewById(R.id.device_pro);
        deviceProFactoryView = (TextView) rootView.findViewById(R.id.device_pro_factry);
        updateTimeTitleView = (TextView) rootView.findViewById(R.id.tvUpdateTimeTitle);
        // The title label is the update-time text followed by the localised colon.
        updateTimeTitleView.setText(ResourceUtils.getString(R.string.I18N_COMMON_DATA_UPDATE_TIME) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        pointUpdateTimeView = (TextView) rootView.findViewById(R.id.tvPointUpdateTime);

        scrollView = (ScrollView) rootView.findViewById(R.id.svDeviceDetail);
        cedianList = (ListView) rootView.findViewById(R.id.cedian_list);
        // Keeps the list, which sits inside the ScrollView, from taking focus.
        cedianList.setFocusable(false);

        baoxiuArea = (LinearLayout) rootView.findViewById(R.id.baoxiu_area);
        baoxiuBtn = (TextView) rootView.findViewById(R.id.baoxiu_btn);

        pointNoDataView = (TextView) rootView.findViewById(R.id.tv_point_no_data);
        pointInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_point_info);

        deviceNoDataView = (TextView) rootView.findViewById(R.id.tv_device_no_data);
        deviceInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_device_info);
    }

    private void fetchDeviceInfo() {
        // The request goes through the base class's addToHttpCallList together with the callbacks
        // below.
        addToHttpCallList(HttpRequest.getDeviceInfo(deviceUuid, new HttpGlobalHandlerCallback<PrivateCloudDeviceBean>() {
            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
                showDeviceInfo(true);

            }

            @Override
            public void onFinish() {
                // Ends the load chain by closing the dialog that loadPoints opened and scrolling
                // the details back to the top.
                dismissLoadingAndScrollTop();
            }

            @Override
            public void onSuccess(JsonResults<PrivateCloudDeviceBean> results) {
                // A null result_data throws at getDevice_model; the catch then shows the device
                // placeholder instead of the info block.
                try {

                    deviceModel = results.getResult_data().getDevice_model();
                    deviceCode = results.getResult_data().getDevice_code();

                    fillDeviceInfo(results.getResult_data());
                } catch (Exception e) {
                    showDeviceInfo(true);
                }
            }
        }));
    }

    /**
     * Makes exactly one of the info block and its no-data placeholder visible; true selects the
     * placeholder.
     */
    private void showDeviceInfo(boolean noData) {
        if (noData) {
            deviceInfoLayout.setVisibility(View.GONE);
            deviceNoDataView.setVisibility(View.VISIBLE);
        } else {
            deviceNoDataView.setVisibility(View.GONE);
            deviceInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showPointInfo(boolean noData) {
        if (noData) {
            pointInfoLayout.setVisibility(View.GONE);
            pointNoDataView.setVisibility(View.VISIBLE);
        } else {
            pointNoDataView.setVisibility(View.GONE);
            pointInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The info block is made visible before the null check, so a null bean shows the block with
     * whatever text it already held. Each field is the colon text followed by the value, or "--"
     * when the value is null or empty.
     */
    private void fillDeviceInfo(PrivateCloudDeviceBean po) {
        showDeviceInfo(false);
        if (po != null) {
            deviceNameView.setText(ResourceUtils.getString(R.string.I18N_COMMON_COLON) + (StringUtils.isNotEmpty(po.getDevice_name()) ? po.getDevice_name() : "--"));
            operTimeView.setText(ResourceUtils.getString(R.string.I18N_COMMON_COLON) + (StringUtils.isNotEmpty(po.getOper_time()) ? po.getOper_time() : "--"));
            deviceCodeView.setText(ResourceUtils.getString(R.string.I18N_COMMON_COLON) + (StringUtils.isNotEmpty(po.getDevice_code()) ? po.getDevice_code() : "--"));
            deviceModelView.setText(ResourceUtils.getString(R.string.I18N_COMMON_COLON) + (StringUtils.isNotEmpty(po.getDevice_model()) ? po.getDevice_model() : "--"));
            deviceProView.setText(ResourceUtils.getString(R.string.I18N_COMMON_COLON) + (StringUtils.isNotEmpty(po.getDevice_pro_sn()) ? po.getDevice_pro_sn() : "--"));
            deviceProFactoryView.setText(ResourceUtils.getString(R.string.I18N_COMMON_COLON) + (StringUtils.isNotEmpty(po.getFactory_name()) ? po.getFactory_name() : "--"));


            // Integer.parseInt throws NumberFormatException for null or non-numeric text; the
            // empty catches leave that count at 0, while the raw strings are still stored for the
            // tap check.
            int faultCountNum = 0;
            int alarmCountNum = 0;
            faultCount = po.getFault_count();
            try {
                faultCountNum = Integer.parseInt(faultCount);
            } catch (NumberFormatException e) {
            }
            alarmCount = po.getAlarm_count();
            try {
                alarmCountNum = Integer.parseInt(alarmCount);
            } catch (NumberFormatException e) {
            }

            // Status order: a device status of "0" or "--" shows "off" in black whatever the
            // counts; otherwise faults win over alarms. For example status "1", faults "2", alarms
            // "5" gives the red fault text built with "2".
            if ("0".equals(po.getDevice_status()) || "--".equals(po.getDevice_status())) {
                nowStatusView.setText(ResourceUtils.getString(R.string.I18N_COMMON_STATE_OFF));
                nowStatusView.setTextColor(Color.BLACK);
            } else {
                if (faultCountNum > 0) {
                    String faultHtml = ResourceUtils.getString(R.string.I18N_COMMON_NUMBER_FAULTS, po.getFault_count());
                    // The count is passed into the localised format string, and the result is
                    // wrapped in <u> so that Html.fromHtml draws it underlined.
                    nowStatusView.setText(Html.fromHtml("<u>" + faultHtml + "</u>"));
                    nowStatusView.setTextColor(getResources().getColor(R.color.fault_red));
                } else {
                    if (alarmCountNum > 0) {
                        String alarmHtml = ResourceUtils.getString(R.string.I18N_COMMON_NUMBER_WARNINGS, po.getAlarm_count());
                        nowStatusView.setText(Html.fromHtml("<u>" + alarmHtml + "</u>"));
                        nowStatusView.setTextColor(getResources().getColor(R.color.fault_orange));
                    } else {
                        // Reached only when the device is on and neither count parses to more than
                        // 0.
                        nowStatusView.setText(ResourceUtils.getString(R.string.I18N_COMMON_EQUIPMENT_NORMAL));
                        nowStatusView.setTextColor(getResources().getColor(R.color.fault_green));
                    }
                }
            }
        }
    }

    private void loadPoints() {
        // Each call, including a refresh, creates and shows a new dialog and stores it in the
        // field that dismissLoadingAndScrollTop cancels.
        progressDialog = new CloudProgressDialog(getActivity(), ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
        progressDialog.show();

        addToHttpCallList(HttpRequest.getDevicePoints(psKey, deviceType, new HttpGlobalHandlerCallback<ArrayList<PointPo>>() {
            @Override
            public void onSuccess(JsonResults<ArrayList<PointPo>> results) {
                try {
                    points = results.getResult_data();
                    if (CollectionUtils.isNotEmpty(points)) {
                        // Only the first point with a non-empty last update time sets the label.
                        // If none has one, the label keeps its earlier text.
                        for (PointPo po : points) {
                            if (StringUtils.isNotEmpty(po.getDev_point_last_update_time())) {
                                // A date that fails to parse throws here, before setData runs, so
                                // the catch shows the points placeholder even though the list has
                                // entries.
                                pointUpdateTimeView.setText(StringUtils.formatDateTime(DateUtil.toDate(po.getDev_point_last_update_time())));
                                break;
                            }
                        }
                        pointAdapter.setData(points);
                        showPointInfo(false);
                    } else {
                        showPointInfo(true);
                    }
                } catch (Exception e) {
                    showPointInfo(true);
                }
            }

            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
                showPointInfo(true);
            }

            @Override
            public void onFinish() {
                // Device info is requested once the points request finishes, whether it succeeded
                // or not. This stops the refresh icon spinning as well.
                fetchDeviceInfo();
                cedianRefresh.clearAnimation();
            }
        }));
    }

    @Override
    protected void loadData() {
        // contains compares by equals, so the repair area stays visible only if the parsed
        // "button_pri" list holds an element equal to this one-entry map.
        menuParams.put("menu_code", "200202107704");
        if (!ListUtils.parseList(userConfig.getValue("button_pri")).contains(menuParams)) {
            baoxiuArea.setVisibility(View.GONE);
        } else {
            baoxiuBtn.setOnClickListener(this);
        }
        // Drawable alpha runs from 0 to 255, so 100 makes the background partly transparent; this
        // applies even when the area is hidden.
        baoxiuArea.getBackground().setAlpha(100);

        // Bound here rather than in initView. It must be set before loadPoints runs, since
        // onFinish clears its animation and onClick compares against its id.
        cedianRefresh = (ImageView) rootView.findViewById(R.id.cedian_refresh);
        cedianRefresh.setOnClickListener(this);


        initAction();
        initData();

    }


    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id. The refresh icon spins at constant speed from the
        // linear interpolator until loadPoints' onFinish clears the animation, and the whole
        // points-then-info chain runs again.
        if (v.getId() == cedianRefresh.getId()) {
            Animation myAnim = AnimationUtils.loadAnimation(deviceActivity, R.anim.map_rotate);
            LinearInterpolator lin = new LinearInterpolator();
            myAnim.setInterpolator(lin);
            cedianRefresh.startAnimation(myAnim);
            loadPoints();
        } else if (v.getId() == baoxiuBtn.getId()) {
            AnalyticsTracker.getInstance().trackEvent("DeviceInfo-Repair");
            // deviceModel and deviceCode are still null if the device info has not loaded yet.
            OrgNavigator.openRepair(deviceActivity, psId, psKey, deviceType, deviceModel, deviceCode);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a DeviceDetailsActivity, and the reads below require
        // its intent to carry extras.
        deviceActivity = (DeviceDetailsActivity) getActivity();
        psId = deviceActivity.getIntent().getStringExtra("ps_id");
        intentExtras = getActivity().getIntent().getExtras();
        psKey = intentExtras.getString("ps_key");
        deviceType = intentExtras.getString("device_type");
        deviceUuid = intentExtras.getString("uuid");
        userConfig = AppConfig.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false, so the container only supplies layout parameters and the caller
        // adds the view.
        return inflater.inflate(R.layout.private_cloud_base_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // initView finds every view through rootView, so rootView must be assigned first.
        initView();
    }

    @Override
    protected void onVisible() {
        // Brings the details back to the top whenever the page becomes visible.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    @Override
    protected void visibleToUser() {
        AnalyticsTracker.getInstance().trackEvent("BasicInfo");
    }

    /**
     * Requires loadPoints to have run first, since progressDialog is only created there.
     */
    public void dismissLoadingAndScrollTop() {
        progressDialog.cancel();
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }
}
