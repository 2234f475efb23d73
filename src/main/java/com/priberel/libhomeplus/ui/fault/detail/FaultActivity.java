/*
 * Shows one fault's details as a list of typed rows and lets the user close the fault. Launch
 * extras are copied into fields in onCreate. The full device type list is then fetched and saved
 * to the ORM, and only after that request succeeds is the fault detail fetched and turned into
 * rows for an ExRecyclerViewAdapter. Several fields are package-private because
 * FaultDetailClickListener and the two callbacks read them when opening device, station and
 * fault-record screens. The close button opens FaultCloseActivity for a result; on RESULT_OK this
 * page posts a fault search refresh event and finishes.
 */
package com.priberel.libhomeplus.ui.fault.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.RepairAdviceBean;
import com.priberel.libbase.constants.SungrowConstants;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.base.HomePlusBaseTitleActivity;
import com.priberel.libhomeplus.bean.FaultBean;
import com.priberel.libhomeplus.bean.FaultDetailDoubleLineVH;
import com.priberel.libhomeplus.bean.FaultDetailMultiColumnVH;
import com.priberel.libhomeplus.bean.FaultDetailPhotoVH;
import com.priberel.libhomeplus.bean.FaultDetailSingleLineVH;
import com.priberel.libhomeplus.bean.FaultDetailSpaceVH;
import com.priberel.libhomeplus.bean.FaultDetailTiltleVH;
import com.priberel.libhomeplus.bean.FaultInfoVo;
import com.priberel.libhomeplus.bean.HomeSearchObject;
import com.priberel.libhomeplus.bean.PsDeviceType;
import com.priberel.libhomeplus.bean.fault.ListViewCommBean;
import com.litesuits.orm.LiteOrm;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.DateUtil;
import com.priberel.operationlib.activity.fault.FaultCloseActivity;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * 故障详情页
 */

@Route(path = "/homeplus/FaultActivity")
public class FaultActivity extends HomePlusBaseTitleActivity implements View.OnClickListener {
    @Override
    public int getRootView() {
        return R.layout.homeplus_activity_fault;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorWithLightColor(Color.WHITE);
        // initView must run first because setCloseButtonText and initAction use closeButton.
        // readIntentExtras must run before initData, which reads tag, editFlag and faultCode.
        initView();
        readIntentExtras();
        setCloseButtonText();
        initAction();
        initData();
    }

    private void initData() {
        loadData();
    }

    private void initAction() {
        this.closeButton.setOnClickListener(this);
    }

    private void initView() {
        this.recyclerView = findViewById(R.id.rv_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(layoutManager);
        this.bottomButtonLayout = findViewById(R.id.ml_bottom_button);
        this.closeButton = findViewById(R.id.tvClose);
    }

    private void loadDeviceTypes() {
        // The fault detail request is issued from inside this onSuccess, so it starts only after
        // this call succeeds. onError only defers to the base handling and issues no detail
        // request.
        HttpRequest.getAllDeviceType(new HttpGlobalHandlerCallback<List<PsDeviceType>>() {
            @Override
            public void onSuccess(JsonResults<List<PsDeviceType>> results) {
                // A null or empty list skips the save but still goes on to load the fault detail.
                if (!CollectionUtils.isEmpty(results.getResult_data())) {
                    List<PsDeviceType> list = results.getResult_data();
                    // The ORM instance is kept in deviceTypeManager; nothing else in this class
                    // reads it.
                    deviceTypeManager = BaseApplication.getInstance().getOrm();
                    deviceTypeManager.save(list);
                }
                loadFaultDetail(faultCode);
            }

            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
            }
        }).bindLifecycle(this);
    }

    private void loadFaultDetail(String faultCode) {
        HttpRequest.getFaultDetail(faultCode, new HttpGlobalHandlerCallback<FaultInfoVo>() {
            @Override
            public void onSuccess(JsonResults<FaultInfoVo> result) {
                // Only result code "1" with non-null data fills the page; any other reply leaves
                // the title and list unchanged.
                if (result != null && "1".equals(result.getResult_code())) {
                    FaultInfoVo faultInfoVo = result.getResult_data();
                    if (faultInfoVo != null) {
                        setTitle(faultInfoVo.getFault_name());
                        // deviceTypeName and faultTypeCode are stored before showFaultDetails.
                        // This lets the device type row and the fault recorder navigation use
                        // them.
                        deviceTypeName = faultInfoVo.getDeviceTypeName();
                        faultTypeCode = faultInfoVo.getFault_type_code();
                        showFaultDetails(faultInfoVo);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Runs when the request ends, whatever the outcome, and dismisses the progress
                // dialog.
                cancelProgressDialog();
            }
        }).bindLifecycle(this);
    }

    private void showBottomButtons() {

        // The layout and close button are made visible only when the privilege check passes and
        // the station is not shared, that is, shareType is not "1". Otherwise their visibility is
        // left as inflated.
        if (FeatureSwitch.checkPrivilege("801102101", false) && !"1".equals(shareType)) {
            this.bottomButtonLayout.setVisibility(View.VISIBLE);
            this.closeButton.setVisibility(View.VISIBLE);
        }
    }

    private void loadData() {
        // Close controls are offered only when the process status passed as tag is "1" and
        // edit_flag is true. startFaultActivity always sets edit_flag to true, so for that
        // launcher the tag alone decides.
        if ("1".equals(tag) && editFlag) {
            showBottomButtons();
        }
        loadDeviceTypes();
    }

    private void setCloseButtonText() {
        this.closeButton.setText(R.string.I18N_COMMON_CLOSE_WARNING);
    }

    private void readIntentExtras() {
        this.faultCode = getIntent().getStringExtra("fault_code");
        this.deviceName = getIntent().getStringExtra("device_name");
        this.deviceSn = getIntent().getStringExtra("device_sn");
        this.deviceCode = getIntent().getStringExtra("device_code");
        this.psName = getIntent().getStringExtra("psName");
        this.faultName = getIntent().getStringExtra("fault_name");
        this.psId = getIntent().getStringExtra("ps_id");
        this.psKey = getIntent().getStringExtra("ps_key");
        this.tag = getIntent().getStringExtra("tag");
        this.shareType = getIntent().getStringExtra("shareType");
        this.deviceType = getIntent().getStringExtra("device_type");
        this.uuid = getIntent().getStringExtra("uuid");
        // Both boolean extras default to false. A caller that omits edit_flag gets no close
        // button, and one that omits isDevClickable gets device and station rows that do nothing
        // on tap.
        this.editFlag = getIntent().getBooleanExtra("edit_flag", false);
        this.isDevClickable = getIntent().getBooleanExtra("isDevClickable", false);
        this.isSupportFaultRecord = getIntent().getStringExtra("is_support_fault_record");
    }

    /**
     * Each key here must match the one read in readIntentExtras. The process status travels under
     * the key tag, and edit_flag is always true from this launcher.
     */
    public static void startFaultActivity(Activity activity, FaultBean faultBean, boolean isDevClickable) {
        Intent intent = new Intent(activity, FaultActivity.class);
        intent.putExtra("fault_code", faultBean.getFault_code());
        intent.putExtra("ps_id", faultBean.getPs_id());
        intent.putExtra("ps_key", faultBean.getPs_key());
        intent.putExtra("device_name", faultBean.getDevice_name());
        intent.putExtra("device_sn", faultBean.getDevice_sn());
        intent.putExtra("device_code", faultBean.getDevice_code());
        intent.putExtra("psName", faultBean.getPs_name());
        intent.putExtra("tag", faultBean.getProcess_status());
        intent.putExtra("device_type", faultBean.getDevice_type());
        intent.putExtra("uuid", faultBean.getUuid());
        intent.putExtra("fault_name", faultBean.getFault_name());
        intent.putExtra("edit_flag", true);
        intent.putExtra("isDevClickable", isDevClickable);
        intent.putExtra("shareType", faultBean.getShare_type());
        intent.putExtra("is_support_fault_record", faultBean.getIs_support_fault_record());
        activity.startActivity(intent);
    }

    /**
     * Package-private so FaultDetailClickListener can fetch the tapped item by position. It is
     * null until showFaultDetails runs.
     */
    ExRecyclerViewAdapter adapter;

    private void showFaultDetails(@NotNull FaultInfoVo faultInfoVo) {
        // The adapter's getViewType reads this same list, so positions in items and in the adapter
        // must stay aligned.
        final List<ListViewCommBean> items = new ArrayList<>(33);

        // 0 标题, 1 单行, 2 双行, 3 图片, 4 多列, 5 间隔
        items.add(new ListViewCommBean(5, "", null));
        items.add(new ListViewCommBean(0, ResourceUtils.getStringByName("I18N_COMMON_WARN_INFO"), null));
        // The fault code row is the only multi-column row, and it carries the whole FaultInfoVo as
        // its value rather than a string.
        ListViewCommBean faultCode = new ListViewCommBean(4, ResourceUtils.getStringByName("I18N_COMMON_FAULT_CODE"), faultInfoVo);
        faultCode.setValueColor(R.color.link_color);
        items.add(faultCode);
        // Type, level and source codes are turned into labels through the constant maps. Only the
        // type label goes through toDisplayText.
        ListViewCommBean faultType = new ListViewCommBean(1, ResourceUtils.getStringByName("I18N_COMMON_ALARM_TYPE"), StringUtils.toDisplayText(SungrowConstants.FAULT_TYPE_MAP.getValueByKey(faultInfoVo.getFault_type())));
        items.add(faultType);
        ListViewCommBean faultLevel = new ListViewCommBean(1, ResourceUtils.getString(R.string.I18N_COMMON_ALARM_LEVEL), SungrowConstants.FAULT_LEVEL_MAP.getValueByKey(faultInfoVo.getFault_level()));
        items.add(faultLevel);
        ListViewCommBean faultSource = new ListViewCommBean(1, ResourceUtils.getString(R.string.I18N_COMMON_FAULT_FROM), SungrowConstants.FAULT_SRC_MAP.getValueByKey(faultInfoVo.getFault_src()));
        items.add(faultSource);
        // The fault recorder row appears only when the launch extra is "1" and the user holds the
        // privilege checked here. FaultDetailClickListener matches this row's label to open the
        // wave task screen.
        if ("1".equals(isSupportFaultRecord) && FeatureSwitch.hasPrivilege("801102103")) {
            ListViewCommBean faultRecord = new ListViewCommBean(1, ResourceUtils.getString(R.string.I18N_COMMON_FAULT_RECORDER), ResourceUtils.getString(R.string.I18N_COMMON_VIEW));
            faultRecord.setValueColor(R.color.link_color);
            items.add(faultRecord);
        }

        // Captured here and handed to the click listener, which passes it on when device details
        // are opened.
        boolean supportWiNetParamSet = faultInfoVo.isSupportWiNetParamSet();

        ListViewCommBean androidDevice = new ListViewCommBean(1, ResourceUtils.getString(R.string.I18N_COMMON_ALARM_DEVICE), StringUtils.toDisplayText(faultInfoVo.getDevice_name()));
        // Link colour marks the row as tappable. The listener also checks isDevClickable, so rows
        // shown dark do nothing when tapped.
        if (isDevClickable) {
            androidDevice.setValueColor(R.color.link_color);
        } else {
            androidDevice.setValueColor(R.color.text_dark);
        }
        items.add(androidDevice);
        // Writes the placeholder back into the field, so any later read of deviceTypeName sees
        // "--" instead of an empty value.
        if (TextUtils.isEmpty(deviceTypeName)) {
            deviceTypeName = "--";
        }
        items.add(new ListViewCommBean(1, ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_TYPE), deviceTypeName));
        String deviceModel = StringUtils.isEmpty(faultInfoVo.getDevice_model()) ? "--" : faultInfoVo.getDevice_model();
        items.add(new ListViewCommBean(1, ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_MODEL), deviceModel));
        // The station row shows a copy icon and follows the same clickable colouring as the device
        // row.
        ListViewCommBean powerStaname = new ListViewCommBean(1, ResourceUtils.getString(R.string.I18N_COMMON_BELONGTO_POWER_PLANT), faultInfoVo.getPs_name()).setShowCopyIcon(true);
        if (isDevClickable) {
            powerStaname.setValueColor(R.color.link_color);
        } else {
            powerStaname.setValueColor(R.color.text_dark);
        }
        items.add(powerStaname);
        items.add(new ListViewCommBean(1, ResourceUtils.getString(R.string.I18N_COMMON_FALUTREPORTER), StringUtils.toDisplayText(faultInfoVo.getCreater())));
        items.add(new ListViewCommBean(1, ResourceUtils.getString(R.string.I18N_COMMON_REPORTING_TIME), StringUtils.toDisplayText(DateUtil.formatDateTime(faultInfoVo.getCreate_time()))));
        // The photo row is added only when the fault has attachments.
        if (!CollectionUtils.isEmpty(faultInfoVo.getAttach())) {
            items.add(new ListViewCommBean(3, ResourceUtils.getString(R.string.I18N_COMMON_WARN_PIC), faultInfoVo.getAttach()));
        }

        // Every row built so far gets a separator line except the last one. For example, with 12
        // rows, indices 0 to 10 show a line and 11 does not. Rows appended after this loop are not
        // touched by it.
        for (int k = 0; k < items.size(); k++) {
            if (k != items.size() - 1) {
                items.get(k).setShowLine(true);
            } else {
                items.get(k).setShowLine(false);
            }
        }
        // Each repair step adds a spacer, a title row with text size 16 and a content row. All
        // three rows use the title and spacer view types.
        if (!CollectionUtils.isEmpty(faultInfoVo.getRepair_advise())) {
            for (RepairAdviceBean child : faultInfoVo.getRepair_advise()) {
                items.add(new ListViewCommBean(5, "", null));
                items.add(new ListViewCommBean(0, child.getStep_title(), null).setTextSize(16));
                items.add(new ListViewCommBean(0, child.getStep_content(), null));
            }
        }

        // The description section appears only when fault_desc is non-empty. Its text sits in a
        // double-line row with an empty name.
        if (!StringUtils.isEmpty(faultInfoVo.getFault_desc())) {
            items.add(new ListViewCommBean(5, "", null));
            items.add(new ListViewCommBean(0, ResourceUtils.getString(R.string.I18N_COMMON_FAULT_DETAILS), null).setTextSize(16));
            items.add(new ListViewCommBean(2, "", faultInfoVo.getFault_desc()));
        }

        // A trailing spacer ends the list.
        items.add(new ListViewCommBean(5, "", null));
        // A new adapter is built on every call and replaces any earlier one on the RecyclerView.
        adapter = new ExRecyclerViewAdapter(this) {
            @Override
            public int getViewType(int position) {
                return items.get(position).getType();
            }

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Each view type that items can contain has a holder here; an unknown type returns
                // null.
                switch (viewType) {
                    case 4:
                        return new FaultDetailMultiColumnVH(parent, viewType);
                    case 2:
                        return new FaultDetailDoubleLineVH(parent, viewType);
                    case 0:
                        return new FaultDetailTiltleVH(parent, viewType);
                    case 1:
                        return new FaultDetailSingleLineVH(parent, viewType);
                    case 3:
                        return new FaultDetailPhotoVH(parent, viewType);
                    case 5:
                        return new FaultDetailSpaceVH(parent, viewType);
                    default:
                        return null;
                }
            }
        };
        this.recyclerView.setAdapter(adapter);
        View emptyView1 = new View(this);
        View emptyView2 = new View(this);
        View emptyView3 = new View(this);
        adapter.setMoreViews(emptyView1, emptyView2, emptyView3);

        // Items are added after the adapter is attached. getViewType reads the captured list, so
        // both see the same positions.
        adapter.addAll(items);
        // The listener keeps a reference to this activity and reads its fields at tap time, not
        // now.
        adapter.setOnItemClickListener(new FaultDetailClickListener(this, supportWiNetParamSet));
    }


    /**
     * Request code for FaultCloseActivity; onActivityResult does not compare against it.
     */
    private static final int REQ_CLOSE_FAULT = 0;
    private RecyclerView recyclerView;
    private LinearLayout bottomButtonLayout;
    private TextView closeButton;

    /**
     * 以下是传递的参数信息
     */
    private String faultCode;
    /**
     * Fields without private are read by FaultDetailClickListener and the callbacks in this
     * package.
     */
    String psId;
    String psKey;
    String psName;
    String deviceName;
    String faultTypeCode;
    String deviceCode;
    String deviceSn;
    String uuid;
    private LiteOrm deviceTypeManager;
    private String tag;  //FaultBean.getProcess_status()
    private String shareType;//是否为共享电站
    String faultName;
    String deviceType;
    private boolean editFlag;
    boolean isDevClickable;
    String deviceTypeName;
    private String isSupportFaultRecord; //是否支持故障录波 1支持

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //关闭故障成功后，通知刷新故障搜索并关闭本页面
        if (resultCode == RESULT_OK) {
            // Only resultCode is checked. Any child result of RESULT_OK posts a fault search event
            // with empty text and finishes the page.
            HomeSearchObject homeSearch = new HomeSearchObject();
            homeSearch.setSearchModle(HomeSearchObject.SearchModle.FAULT);
            homeSearch.setSearchText("");
            EventBus.getDefault().post(homeSearch);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so that the slide-right pair replaces the default exit transition.
        this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.tvClose == viewId) { //关闭故障
            // The close screen receives only the fault code and the station id. Its outcome comes
            // back through onActivityResult.
            Intent intent = new Intent(this, FaultCloseActivity.class);
            intent.putExtra("fault_code", faultCode);
            intent.putExtra("ps_id", psId);
            startActivityForResult(intent, REQ_CLOSE_FAULT);
        }
    }
}
