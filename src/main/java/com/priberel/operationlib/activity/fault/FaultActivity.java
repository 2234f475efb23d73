/*
 * Shows the details of one fault or alarm and lets the user move on to confirm it, close it, or
 * open related station, device and recording screens. onCreate binds the views, reads the intent
 * extras and sets the labels. updateProcessViews then starts a chain of two requests: the station
 * user list first, then the fault detail, which bindFaultInfo renders. Identifier fields such as
 * psId, psKey, uuid and deviceName start from the intent and may be replaced by server values.
 * onClick forwards them to the next screen. When a confirm or close screen returns RESULT_OK, an
 * EventBus event is posted and this screen finishes.
 */
package com.priberel.operationlib.activity.fault;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.RepairAdviceBean;
import com.priberel.libbase.constants.SungrowConstants;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.AnalyticsTracker;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.libhomeplus.bean.HomeSearchObject;
import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.device.DeviceDetailsActivity;
import com.priberel.operationlib.activity.homepage.DeviceUnitListActivity;
import com.priberel.operationlib.adapter.ImageGridAdapter;
import com.priberel.operationlib.bean.po.FaultPeopleInfoPo;
import com.priberel.operationlib.bean.vo.FaultInfoVo;
import com.priberel.operationlib.diyview.MyGridView;
import com.priberel.operationlib.navigation.DisplayTextUtil;
import com.priberel.operationlib.navigation.EditTextUtil;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.NavigationBar;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 故障详情界面;
 *
 */
public class FaultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Its centre title is set to the server's station name in bindFaultInfo, not to the psName
     * extra.
     */
    private NavigationBar titleBar;
    private TextView psNameTitle, psNameView;//电站名称
    private TextView deviceModelTitle, deviceModel;//设备型号
    private TextView deviceAreaTitle, deviceArea;//设备间隔
    private View waveTaskLayout;//录波任务布局
    private TextView waveTaskTitle, waveTask;//录波任务
    private TextView alarmDeviceTitle, alarmDevice;//告警设备
    private TextView alarmNameTitle, alarmName;//告警名称
    private TextView createAlarmTitle, createAlarm;//报警时间
    private LinearLayout closeAlarmTimeLayout;
    private TextView closeAlarmTitle, closeAlarm;//关闭或确认告警时间
    private TextView alarmSourceTitle, alarmSource;//告警来源
    private TextView alarmTypeTitle, alarmType;//告警类型
    private TextView alarmLevelTitle, alarmLevel;//告警等级
    private RelativeLayout opinionLayout;
    private TextView opinionTitle, opinion;//处理意见
    private LinearLayout repairAdviceLayout;
    private TextView repairAdvice;//处理建议
    private RelativeLayout uploadImageLayout;
    private TextView uploadImageTitle;//上传图片
    private MyGridView uploadImageGrid;//显示上传图片
    private LinearLayout buttonLayout;
    private TextView confirmButton, closeButton;//确定,关闭告警
    private TextView alarmCode, alarmCodeTitle, faultDetail, faultReason;  // 报警码, 告警描述, 故障原因

    /**
     * Filled from the fault detail response and passed on to DeviceDetailsActivity when the alarm
     * device is tapped.
     */
    private boolean supportsWiNetParamSet;

    /**
     * Values start as intent extras and are forwarded to the screens opened from onClick.
     * bindFaultInfo may replace psId, psKey, uuid, deviceCode, deviceType and faultName with
     * server values, and it always replaces deviceName and processStatus.
     */
    private String psId, psName, deviceCode,
            deviceType, psKey, uuid, faultName, faultCode, processStatus, deviceName, deviceSn, supportsFaultRecord, faultTypeCode;

    /**
     * Stays null until the user list request succeeds with result code "1". It is handed to the
     * confirm screen as the "deal_man" extra.
     */
    private List<FaultPeopleInfoPo> dealPeople;
    /**
     * Read from the "edit_flag" extra, defaulting to false. The confirm and close buttons can only
     * appear when it is true.
     */
    private boolean editFlag;


    /**
     * The order matters. Views must be bound before anything touches them. Extras must be read
     * before initLabels, because the recording row's visibility depends on supportsFaultRecord.
     * They must also be read before initData, which uses processStatus, editFlag and psId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opera_activity_fault);
        initView();
        readIntentExtras();
        initLabels();
        initAction();
        initData();
        AnalyticsTracker.getInstance().trackEvent("Fault-FaultDetail");
    }

    private void initAction() {
        psNameView.setOnClickListener(this);
        alarmDevice.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        deviceArea.setOnClickListener(this);
        waveTask.setOnClickListener(this);
        // The movement method lets a long opinion scroll inside its own bounds.
        // ScrollTouchListener stops the enclosing scroll container from taking that gesture while
        // the text can still scroll.
        opinion.setMovementMethod(new ScrollingMovementMethod());// 支持滚动
        opinion.setOnTouchListener(new ScrollTouchListener());
    }

    private void initData() {
        // This starts the network chain: updateProcessViews ends by calling loadDealUsers, whose
        // completion triggers loadFaultDetail.
        updateProcessViews();
    }

    private void initView() {
        titleBar = findViewById(R.id.fault_title_bar);
        psNameTitle = findViewById(R.id.tvTitlePsName);
        psNameView = findViewById(R.id.tvPsName);
        deviceModelTitle = (TextView) findViewById(R.id.tvTitleDeviceModel);
        deviceModel = (TextView) findViewById(R.id.tvDeviceModel);
        deviceAreaTitle = (TextView) findViewById(R.id.tvTitleDeviceDivider);
        deviceArea = (TextView) findViewById(R.id.tvDeviceDivider);
        waveTaskLayout = findViewById(R.id.ll_wave);
        waveTaskTitle = (TextView) findViewById(R.id.tvTitleWaveTask);
        waveTask = (TextView) findViewById(R.id.tvWaveTask);
        alarmDeviceTitle = (TextView) findViewById(R.id.tvTitleAlarmDevice);
        alarmDevice = (TextView) findViewById(R.id.tvAlarmDevice);
        alarmNameTitle = (TextView) findViewById(R.id.tvTitleAlarmName);
        alarmName = (TextView) findViewById(R.id.tvAlarmName);
        createAlarmTitle = (TextView) findViewById(R.id.tvTitleCreateAlarm);
        createAlarm = (TextView) findViewById(R.id.tvCreateAlarm);
        closeAlarmTimeLayout = (LinearLayout) findViewById(R.id.llCloseAlarmTime);
        closeAlarmTitle = (TextView) findViewById(R.id.tvTitleCloseAlarm);
        closeAlarm = (TextView) findViewById(R.id.tvCloseAlarm);
        alarmSourceTitle = (TextView) findViewById(R.id.tvTitleAlarmSource);
        alarmSource = (TextView) findViewById(R.id.tvAlarmSource);
        alarmTypeTitle = (TextView) findViewById(R.id.tvTitleAlarmType);
        alarmType = (TextView) findViewById(R.id.tvAlarmType);
        alarmLevelTitle = (TextView) findViewById(R.id.tvTitleAlarmLevel);
        alarmLevel = (TextView) findViewById(R.id.tvAlarmLevel);
        opinionLayout = (RelativeLayout) findViewById(R.id.rlOpinion);
        opinionTitle = (TextView) findViewById(R.id.tvTitleOpinion);
        opinion = (TextView) findViewById(R.id.tvOpinion);
        repairAdviceLayout = (LinearLayout) findViewById(R.id.llRepairAdvice);
        repairAdvice = (TextView) findViewById(R.id.tvRepairAdvice);
        uploadImageLayout = (RelativeLayout) findViewById(R.id.rlUploadImage);
        uploadImageTitle = (TextView) findViewById(R.id.tvTitleUploadImage);
        uploadImageGrid = (MyGridView) findViewById(R.id.gdUploadImage);
        buttonLayout = findViewById(R.id.llBtn);
        confirmButton = (TextView) findViewById(R.id.tvConfirm);
        closeButton = (TextView) findViewById(R.id.tvClose);
        alarmCode = findViewById(R.id.tv_alarm_code);
        alarmCodeTitle = (TextView) findViewById(R.id.tvTitleAlarmCode);
        faultDetail = (TextView) findViewById(R.id.tv_fault_detail);
        faultReason = findViewById(R.id.tv_fault_reason);

        // The fault-code label is looked up by string key rather than by resource id, then joined
        // to the localised colon.
        TextView faultSubCode = findViewById(R.id.tvTitleFaultSubCode);
        faultSubCode.setText(MessageFormat.format("{0}{1}", ResourceUtils.getStringByKey("I18N_COMMON_FAULT_CODE")
                , ResourceUtils.getString(R.string.I18N_COMMON_COLON)));
    }

    /**
     * 加载
     *
     * @param faultCode
     */
    private void loadFaultDetail(String faultCode) {
        // Registered through addToHttpCallList so the base activity tracks this request. The
        // progress dialog shown in loadDealUsers is cancelled here in onFinish, after the whole
        // two-request chain.
        addToHttpCallList(HttpRequest.getFaultDetail(faultCode, new HttpGlobalHandlerCallback<FaultInfoVo>() {
            @Override
            public void onError(ErrorNetType error_state) {
                super.onError(error_state);
            }

            @Override
            public void onFinish() {
                cancelProgressDialog();
            }

            @Override
            public void onSuccess(JsonResults<FaultInfoVo> response) {
                // Only result code "1" counts as success. Any other code, or a missing payload,
                // returns early and leaves the views with their layout defaults.
                if (response == null || !"1".equals(response.getResult_code())) {
                    return;
                }
                FaultInfoVo faultInfo = response.getResult_data();
                if (faultInfo == null) {
                    return;
                }
                bindFaultInfo(faultInfo);
            }
        }));

    }

    private void showOperationButtons() {
        // In the editable state no close or confirm time exists yet, so that row is hidden.
        closeAlarmTimeLayout.setVisibility(View.GONE);
        // Each button is gated by its own menu permission, defaulting to off. The shared button
        // bar appears if at least one of the two is granted. For example, with only the second
        // permission granted, the bar and the close button show while the confirm button keeps its
        // layout visibility.
        if (FeatureSwitch.isMenuEnabled("200202107707", false)) {
            buttonLayout.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
        }
        if (FeatureSwitch.isMenuEnabled("200202107708", false)) {
            buttonLayout.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新处理状态视图
     */
    private void updateProcessViews() {
        // This uses the status from the "tag" extra, because the fault detail has not loaded yet.
        // Status "1" shows buttons only when editFlag is set. "9" labels the time row as close
        // time. Any other status, including the null status left when launch() starts this screen,
        // labels it as confirm time.
        if ("1".equals(processStatus)) {
            if (editFlag) {
                showOperationButtons();
            }
        } else {
            if ("9".equals(processStatus)) {//已关闭
                closeAlarmTitle.setText(ResourceUtils.getString(R.string.I18N_COMMON_CLOSE_ALARMTIME) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
                opinionLayout.setVisibility(View.VISIBLE);
                opinionTitle.setText(R.string.I18N_COMMON_PROCESSING_OPINION);
            } else {//已确定
                closeAlarmTitle.setText(ResourceUtils.getString(R.string.I18N_COMMON_CONFIRM_ALARMTIME) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
                opinionLayout.setVisibility(View.VISIBLE);
                opinionTitle.setText(R.string.I18N_COMMON_PROCESSING_OPINION);
            }
        }
        // The user list and detail requests run for every status, not only the editable one.
        loadDealUsers();
    }

    private void initLabels() {
        psNameTitle.setText(ResourceUtils.getString(R.string.I18N_COMMON_POWER_PLANT_NAME) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        deviceModelTitle.setText(ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_MODEL) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        deviceAreaTitle.setText(ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_INTERVAL) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        waveTaskTitle.setText(ResourceUtils.getString(R.string.I18N_COMMON_FAULT_RECORDER) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        alarmDeviceTitle.setText(ResourceUtils.getString(R.string.I18N_COMMON_ALARM_DEVICE) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        alarmNameTitle.setText(ResourceUtils.getString(R.string.I18N_COMMON_ALARM_NAME) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        createAlarmTitle.setText(ResourceUtils.getString(R.string.I18N_COMMON_FAULT_TIME) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        alarmSourceTitle.setText(ResourceUtils.getString(R.string.I18N_COMMON_FAULT_SRC) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        alarmTypeTitle.setText(ResourceUtils.getString(R.string.I18N_COMMON_ALARM_TYPE) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        alarmLevelTitle.setText(ResourceUtils.getString(R.string.I18N_COMMON_ALARM_LEVEL) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        uploadImageTitle.setText(R.string.I18N_COMMON_UPLOADED_IMAGE);
        uploadImageGrid.setFocusable(false);

        confirmButton.setText(R.string.I18N_COMMON_CLICK_CONFIRM_BTN);
        closeButton.setText(R.string.I18N_COMMON_CLOSE_WARNING);

        // The recording row needs both the "is_support_fault_record" extra equal to "1" and the
        // feature switch. If either is missing, the row is hidden.
        if ("1".equals(supportsFaultRecord) && FeatureSwitch.isFeatureAvailable("700104104")) {
            waveTaskLayout.setVisibility(View.VISIBLE);
        } else {
            waveTaskLayout.setVisibility(View.GONE);
        }

    }


    /**
     * 获取传递过来的参数
     */
    private void readIntentExtras() {
        faultCode = getIntent().getStringExtra("fault_code");
        deviceName = getIntent().getStringExtra("device_name");
        //电站名称
        psName = getIntent().getStringExtra("psName");

        faultName = getIntent().getStringExtra("fault_name");
        psId = getIntent().getStringExtra("ps_id");
        psKey = getIntent().getStringExtra("ps_key");
        // The process status arrives under the "tag" key.
        processStatus = getIntent().getStringExtra("tag");
        deviceType = getIntent().getStringExtra("device_type");
        uuid = getIntent().getStringExtra("uuid");
        deviceSn = getIntent().getStringExtra("device_sn");
        supportsFaultRecord = getIntent().getStringExtra("is_support_fault_record");
        // The default of false means that callers which omit this extra, such as launch(), get a
        // read-only screen.
        editFlag = getIntent().getBooleanExtra("edit_flag", false);
    }

    // 启动该Activity
    public static void launch(Context context, String faultCode, String deviceName, String psName) {
        // launch() passes only the fault code, device name and station name, so psId and the other
        // ids must come from the detail response. FLAG_ACTIVITY_NEW_TASK lets a non-Activity
        // Context, such as an application context, start this screen.
        Intent intent = new Intent(context, FaultActivity.class);
        intent.putExtra("fault_code", faultCode);
        intent.putExtra("device_name", deviceName);
        intent.putExtra("psName", psName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 查询电站下的所有用户
     */
    private void loadDealUsers() {
        // The dialog stays up across both requests and is only cancelled in loadFaultDetail's
        // onFinish.
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
        // The request is scoped by station id and the logged-in user's id. At this point psId is
        // still the intent value, because the detail has not been loaded yet.
        addToHttpCallList(HttpRequest.getUserList(psId, BaseApplication.getUserInfo().getUser_id(), new HttpGlobalHandlerCallback<List<FaultPeopleInfoPo>>() {
            @Override
            public void onError(ErrorNetType error_state) {
                super.onError(error_state);
            }

            @Override
            public void onFinish() {
                // Detail loading is chained from onFinish rather than onSuccess, so it does not
                // depend on the user list's result code.
                loadFaultDetail(faultCode);
            }

            @Override
            public void onSuccess(JsonResults<List<FaultPeopleInfoPo>> response) {
                // A result code other than "1" leaves dealPeople unchanged.
                if ("1".equals(response.getResult_code())) {
                    dealPeople = response.getResult_data();
                }
            }
        }));


    }

    private void bindFaultInfo(FaultInfoVo faultInfo) {
        // deviceName and processStatus are overwritten unconditionally. The later opinion
        // placeholder switch uses this server status, not the intent one.
        supportsWiNetParamSet = faultInfo.isSupportWiNetParamSet();
        deviceName = faultInfo.getDevice_name();
        titleBar.setTitleText(NavigationBar.Position.CENTER, faultInfo.getPs_name());
        processStatus = faultInfo.getProcess_status();
        // Each of these ids replaces the intent value only when the server sends a non-empty value
        // that is not the literal text "null". Otherwise the caller's value is kept for the
        // onClick navigation.
        if (StringUtils.isNotEmpty(faultInfo.getUuid()) && !"null".equals(faultInfo.getUuid())) {
            uuid = faultInfo.getUuid();
        }

        if (StringUtils.isNotEmpty(faultInfo.getPs_id()) && !"null".equals(faultInfo.getPs_id())) {
            psId = faultInfo.getPs_id();
        }

        if (StringUtils.isNotEmpty(faultInfo.getPs_key()) && !"null".equals(faultInfo.getPs_key())) {
            psKey = faultInfo.getPs_key();
        }

        if (StringUtils.isNotEmpty(faultInfo.getDevice_code()) && !"null".equals(faultInfo.getDevice_code())) {
            deviceCode = faultInfo.getDevice_code();
        }

        if (StringUtils.isNotEmpty(faultInfo.getDevice_type()) && !"null".equals(faultInfo.getDevice_type())) {
            deviceType = faultInfo.getDevice_type();
        }

        if (StringUtils.isNotEmpty(faultInfo.getFault_name()) && !"null".equals(faultInfo.getFault_name())) {
            faultName = faultInfo.getFault_name();
        }

        // Unlike the ids above, this field is checked only for emptiness, not for the literal
        // "null".
        if (StringUtils.isNotEmpty(faultInfo.getFault_type_code())) {
            faultTypeCode = faultInfo.getFault_type_code();
        }

        // Missing values are shown as "--" here and in most fields below. The description field is
        // the exception: it is left blank.
        if (StringUtils.isNotEmpty(faultInfo.getDevFaultTypeCode())) { //报警码
            alarmCode.setText(faultInfo.getDevFaultTypeCode());
        } else {
            alarmCode.setText("--");
        }

        if (StringUtils.isNotEmpty(faultInfo.getFault_reason())) {  //故障原因
            faultReason.setText(faultInfo.getFault_reason());
        } else {
            faultReason.setText("--");
        }

        // The underline marks the station name as tappable, since onClick opens the station's
        // device list for tvPsName. The text comes from the psName extra, not from the response.
        psNameView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        psNameView.setText(psName);

        if (StringUtils.isNotEmpty(faultInfo.getDevice_model())) {
            deviceModel.setText(faultInfo.getDevice_model());
        } else {
            deviceModel.setText("--");
        }

        if (StringUtils.isNotEmpty(faultInfo.getDevice_area())) {
            deviceArea.setText(faultInfo.getDevice_area());
        } else {
            deviceArea.setText("--");
        }

        // These show the possibly refreshed deviceName and faultName, without a "--" fallback.
        alarmDevice.setText(deviceName);
        alarmName.setText(faultName);

        // The raw timestamp is turned into a String before DateUtil formats it.
        if (null != faultInfo.getCreate_time()) {
            createAlarm.setText(DateUtil.formatDateTime(String.valueOf(faultInfo.getCreate_time())));
        } else {
            createAlarm.setText("--");
        }

        if (StringUtils.isNotEmpty(String.valueOf(faultInfo.getProcess_time()))) {
            closeAlarm.setText(DateUtil.formatDateTime(String.valueOf(faultInfo.getProcess_time())));
        } else {
            closeAlarm.setText("--");
        }

        // Source, type and level codes are shown through the lookup maps in SungrowConstants
        // rather than as raw codes.
        if (StringUtils.isNotEmpty(faultInfo.getFault_src())) {
            alarmSource.setText(SungrowConstants.FAULT_SRC_MAP.getValueByKey(faultInfo.getFault_src()));
        } else {
            alarmSource.setText("--");
        }

        if (StringUtils.isNotEmpty(faultInfo.getFault_type())) {
            alarmType.setText(SungrowConstants.FAULT_TYPE_MAP.getValueByKey(faultInfo.getFault_type()));
            // Code "1" is drawn in red and "2" in orange. Any other type code uses the normal text
            // colour. The level field below follows the same rule.
            if ("1".equals(faultInfo.getFault_type())) {
                alarmType.setTextColor(getResources().getColor(R.color.fault_red));
            } else if ("2".equals(faultInfo.getFault_type())) {
                alarmType.setTextColor(getResources().getColor(R.color.fault_orange));
            } else {
                alarmType.setTextColor(getResources().getColor(R.color.text_colors));
            }
        } else {
            alarmType.setText("--");
        }

        if (StringUtils.isNotEmpty(faultInfo.getFault_level())) {
            alarmLevel.setText(SungrowConstants.FAULT_LEVEL_MAP.getValueByKey(faultInfo.getFault_level()));
            if ("1".equals(faultInfo.getFault_level())) {
                alarmLevel.setTextColor(getResources().getColor(R.color.fault_red));
            } else if ("2".equals(faultInfo.getFault_level())) {
                alarmLevel.setTextColor(getResources().getColor(R.color.fault_orange));
            } else {
                alarmLevel.setTextColor(getResources().getColor(R.color.text_colors));
            }
        } else {
            alarmLevel.setText("--");
        }

        if (StringUtils.isNotEmpty(faultInfo.getFault_desc())) {  //告警描述
            faultDetail.setText(faultInfo.getFault_desc());
        } else {
            faultDetail.setText("");
        }

        if (StringUtils.isNotEmpty(faultInfo.getDeal_opinion())) {
            opinion.setText(faultInfo.getDeal_opinion());
        } else {
            // With no opinion text, the placeholder is chosen by the server status: "2" gets the
            // confirm placeholder and "9" the close placeholder. Any other status leaves the text
            // as it was, still in dark grey.
            opinion.setTextColor(Color.DKGRAY);
            switch (processStatus) {
                case "2":
                    opinion.setText(R.string.I18N_COMMON_OPINION_CONFIRM_NULL);
                    break;
                case "9":
                    opinion.setText(R.string.I18N_COMMON_OPINION_CLOSE_NULL);
                    break;
            }
        }

        // The repair-advice section is shown only when this feature switch is on, defaulting to
        // off. If the advice list is empty, the text stays "--".
        if (FeatureSwitch.isFeatureEnabled("700104103", false)) {   //处理建议
            repairAdviceLayout.setVisibility(View.VISIBLE);
            String advice = "--";
            ArrayList<RepairAdviceBean> repairAdviceList = faultInfo.getRepair_advise();
            if (CollectionUtils.isNotEmpty(repairAdviceList)) {
                String defaultTitle;
                for (int i = 0; i < repairAdviceList.size(); i++) {
                    // Each step renders as an optional title plus a line break, followed by its
                    // content, with a blank line between steps. For example, steps ("A","x") and
                    // ("","y") build "A<br>x<br><br>y", which is then passed through
                    // DisplayTextUtil and rendered as HTML.
                    defaultTitle = StringUtils.isEmpty(repairAdviceList.get(i).getStep_title()) ? "" : repairAdviceList.get(i).getStep_title() + "<br>";
                    if (i == 0) {
                        advice = defaultTitle + repairAdviceList.get(i).getStep_content();
                    } else {
                        advice += "<br><br>" + defaultTitle + repairAdviceList.get(i).getStep_content();
                    }

                }
            }
            repairAdvice.setText(Html.fromHtml(DisplayTextUtil.formatHtml(advice)));
        }

        bindAttachments(faultInfo);

    }

    private void bindAttachments(FaultInfoVo faultInfo) {
        // The attachments grid only becomes visible when the response has attachments. Otherwise
        // the section keeps its visibility from the layout file.
        if (CollectionUtils.isNotEmpty(faultInfo.getAttach())) {
            uploadImageLayout.setVisibility(View.VISIBLE);
            ImageGridAdapter adapter = new ImageGridAdapter(faultInfo.getAttach());
            uploadImageGrid.setAdapter(adapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The confirm and close screens both use request code 0, so the code is not checked. Any
        // OK result posts a fault-mode HomeSearchObject with empty search text on the default
        // EventBus, then finishes this screen.
        if (resultCode == Activity.RESULT_OK) {
            HomeSearchObject obj = new HomeSearchObject();
            obj.setSearchModle(HomeSearchObject.SearchModle.FAULT);
            obj.setSearchText("");
            EventBus.getDefault().post(obj);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This is called after super.onBackPressed has finished the activity, so the right-slide
        // animation applies to this exit.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }


    @Override
    public void onClick(View view) {
        // Clicks are dispatched by view id. Each target receives the id fields as they stand after
        // bindFaultInfo, or the intent values if the detail never loaded.
        if (R.id.tvPsName == view.getId()) {
            Intent intent = new Intent(this, DeviceUnitListActivity.class);
            intent.putExtra("ps_id", psId);
            intent.putExtra("ps_name", psName);
            // The device list is opened with an empty station type and device_tag set to true.
            intent.putExtra("ps_type", "");
            intent.putExtra("device_tag", true);
            startActivity(intent);
        } else if (R.id.tvAlarmDevice == view.getId()) {
            DeviceDetailsActivity.start(FaultActivity.this, psId, psKey, deviceType, uuid, deviceName, deviceCode, deviceSn, supportsWiNetParamSet);
        } else if (R.id.tvConfirm == view.getId()) {
            Intent intent = new Intent(FaultActivity.this, FaultConfirmActivity.class);
            intent.putExtra("ps_id", psId);
            intent.putExtra("ps_key", psKey);
            intent.putExtra("fault_code", faultCode);
            intent.putExtra("fault_name", faultName);
            intent.putExtra("device_name", deviceName);
            intent.putExtra("fault_type_code", faultTypeCode);
            // The people list is cast to Serializable for the extra. It is null if the user list
            // request did not succeed.
            intent.putExtra("deal_man", (Serializable) dealPeople);
            startActivityForResult(intent, 0);
        } else if (R.id.tvClose == view.getId()) {
            // Only the close action is reported to AnalyticsTracker. The close screen receives
            // nothing but the fault code.
            AnalyticsTracker.getInstance().trackEvent("FaultDetail-CloseFault");
            Intent intent = new Intent(FaultActivity.this, FaultCloseActivity.class);
            intent.putExtra("fault_code", faultCode);
            startActivityForResult(intent, 0);
        } else if (R.id.tvDeviceDivider == view.getId()) {
            // The device name, the station id and the value -1 are passed as they stand.
            DeviceUnitListActivity.launchWithAddTag(this, deviceName, psId, -1);
        } else if (R.id.tvWaveTask == view.getId()) {
            // The recording screen is opened through an ARouter path instead of a class reference,
            // passing the station, device and fault identifiers as string extras.
            ARouter.getInstance().build("/homeplus/WaveTaskActivity")
                    .withString("psID", psId)
                    .withString("psKey", psKey)
                    .withString("sn", deviceSn)
                    .withString("ps_name", psName)
                    .withString("faultName", faultName)
                    .withString("deviceCode", deviceCode)
                    .withString("faultTypeCode", faultTypeCode)
                    .navigation();
        }
    }

    /**
     * 当在ScrollView中包含EditText或者TextView的时候,我们能够对EditText或TextView进行滑动,在滑动到EditText或TextView的最顶部或
     * 者最底部的时候,再滑动ScrollView就把触摸事件交给ScrollView处理;如果当ScrollView滚动到底部时，EditText和TextView也正好滚动
     * 到底部时,再滑动触摸事件就交给了EditText和TextView处理了;
     */
    class ScrollTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // The listener is only attached to opinion, but it still checks the id before blocking
            // the parent's interception.
            int id = view.getId();
            if (opinion != null && id == opinion.getId()) {
                // When the opinion text can still scroll vertically, the parent is told not to
                // intercept, so the drag scrolls the text instead of the page.
                if (EditTextUtil.canVerticalScroll(opinion)) {// 可以滚动时, 禁止父控件拦截触摸事件
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
            // On finger release, interception is restored so later gestures can scroll the
            // enclosing container again.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // 当手指松开时, 让父控件重新获取onTouch权限
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
            // Returning false leaves the event unconsumed, so the TextView's own scrolling
            // movement method still handles it.
            return false;
        }
    }

}
