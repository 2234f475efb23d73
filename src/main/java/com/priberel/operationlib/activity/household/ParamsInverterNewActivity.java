/*
 * Edits one inverter's parameters. initData loads the device by uuid and device type and hands it
 * to fillForm to fill the form, and paged search dialogs let the user choose component and
 * inverter models. Each model choice goes through loadModelTechnical, which fills rated power,
 * manufacturer, single peak power and the widths of the PV branch ranges. CalcTextWatcher keeps
 * the component count and installed power derived from lines, blocks and peak power. Saving runs
 * checkAndSubmit, then collectFormData, then submitDeviceInfo, and location fixes reach the
 * coordinate fields through locationHandler.
 */
package com.priberel.operationlib.activity.household;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.priberel.libbase.BaseActivity;
import com.priberel.libsungrow.entity.po.DeviceModelPo;
import com.priberel.libsungrow.entity.po.DeviceParamsPo;
import com.priberel.libsungrow.entity.po.DevicePropertyPo;
import com.priberel.libsungrow.entity.po.DeviceTypePo;
import com.priberel.libsungrow.entity.po.ModelTechnicalPo;
import com.priberel.libbase.bean.PageListBean;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.obsato.plug.ui.alertview.AlertView;
import com.obsato.plug.ui.alertview.OnItemClickListener;
import com.obsato.plug.ui.spinner.NiceSpinner;
import com.priberel.libbase.widget.NoScrollListView;
import com.priberel.operationlib.R;
import com.priberel.operationlib.adapter.PvAdapter;
import com.priberel.libbase.utils.LocationHelper;
import com.priberel.operationlib.util.OrgNavigator;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METLengthChecker;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.KeyboardUtils;
import com.elmelin.util.common.NumberFormatUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.filter.DecimalInputFilter;
import com.elmelin.util.filter.LengthInputFilter;
import com.elmelin.util.filter.SpecialCharInputFilter;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The launching intent must carry a non-null "device_type" extra, because initView and later steps
 * call equals on it directly. The "uuid" extra is passed unchanged to the device query.
 */
public class ParamsInverterNewActivity extends BaseActivity implements View.OnClickListener {

    //设备序列号填写||扫码
    private MaterialEditText snEdit;
    private ImageView scanCodeView;

    //设备名称
    private MaterialEditText deviceNameEdit;
    //设备经纬度填写
    private MaterialEditText longitudeEdit;
    private MaterialEditText latitudeEdit;
    //定位
    private ImageView locationView;

    private EditText manufacturerEdit;

    private EditText ratedPowerEdit;

    private NiceSpinner inverterTypeSpinner;

    //组件型号选择
    private TextView unitModelView;
    private EditText unitLinesEdit;
    private EditText lineBlocksEdit;
    //组件数量
    private TextView unitNumView;
    //组件装载功率
    private MaterialEditText unitInstallPowerEdit;
    private MaterialEditText singlePeakPowerEdit;

    private EditText unitAreaEdit;
    private EditText installAngleEdit;

    //逆变器型号选择

    private TextView inverterModelView;
    //逆变器支路设置
    private NoScrollListView pvListView;

    private Toolbar toolbar;
    private TextView titleView;
    private Button saveButton;//提交按钮

    private View branchSetLayout;//逆变器支路设置布局

    //JSON请求返回数据
    private DeviceParamsPo deviceParams = null;//设备参数
    private List<DeviceModelPo> subUnitList; //当前设备组件列表
    private List<DevicePropertyPo> propertyList;//当前设备信息值列表
    private ArrayList<DeviceModelPo> deviceModelList; //当前设备型号列表
    private List<DeviceTypePo> typeList; //当前设备类型列表
    private List<DeviceTypePo> subTypeList; //当前设备子类型列表
    private AlertView alertView;
    private String uuid;
    private String deviceType;
    private View inverterTypeLayout;

    /**
     * One watcher instance is shared by the unit lines, line blocks and single peak power fields.
     * fillForm and loadModelTechnical detach it while they set text in code, so loaded values are
     * not overwritten by a recalculation, and then attach it again.
     */
    private CalcTextWatcher calcWatcher = new CalcTextWatcher();
    /**
     * inverterPage is the page counter used by loadUnitModels and its dialog, and unitPage is the
     * one used by loadInverterModels. A search resets the counter to 1, and loadMore increments it
     * before requesting the next page.
     */
    private int inverterPage = 1;
    private int unitPage = 1;

    /**
     * Both dialogs are created only inside the first successful page response of their loader.
     * Until then they stay null and clicks on the model views do nothing.
     */
    private SearchDialog unitModelDialog;
    private SearchDialog inverterModelDialog;
    private DeviceModelPo selectedUnitModel;
    private DeviceModelPo selectedInverterModel;
    private PvAdapter pvAdapter;

    /**
     * These are the widths of the two property-code ranges, starting at 219 and 239, that
     * bindBranchPvList reads. The defaults 20 and 32 are replaced by twice the value of tech codes
     * "105" and "106" of the loaded inverter model, for example "8" gives 16.
     */
    private int pvRangeSize1 = 20;
    private int pvRangeSize2 = 32;
    /**
     * The same list instance is cleared and refilled on each rebuild and is handed to pvAdapter.
     * The adapter and submission therefore see whatever the latest bindBranchPvList produced.
     */
    private List<DevicePropertyPo> branchPropertyList;
    /**
     * The first component technical response stores its tech "1001" content in initialModelName.
     * Later, picking a component model that has an empty model id puts that value back into the
     * single peak power field.
     */
    private boolean isFirstModelLoad = true;
    private String initialModelName = null;

    public final int requestCode = 890;

    /**
     * Key under which DeviceParamsPo cache data is read in initData and written after a successful
     * submit.
     */
    public final String cacheKey = ParamsInverterNewActivity.class.getSimpleName();

    /**
     * Rebuilt from scratch by every collectFormData call and then sent by submitDeviceInfo.
     */
    private DeviceParamsPo modifiedParams = null;//提交的设备参数
    private DeviceParamsPo cachedParams = null;//缓存的设备参数

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    //缓存数据开关，提交成功时更新缓存数据
    private boolean isCacheEnabled = false;
    /**
     * Stays true until the first click on an inverter model whose model id is empty. That single
     * click only dismisses the dialog and records the selection, then clears the flag, so later
     * clicks take the full path.
     */
    private boolean skipEmptyModel = true;

    /**
     * Receives fixes posted by mAmapLocationListener with what equal to 1, stores them through
     * LocationHelper and writes longitude and latitude in locale number form. It is created with
     * the thread that builds the activity, so text is set on the UI thread; other message codes
     * are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler locationHandler = new Handler(){
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                AMapLocation location = (AMapLocation) msg.obj;
                LocationHelper.setLastLocation(location);
                // Any exception while converting or setting the text is swallowed, and the fields
                // keep their previous values.
                try {
                    longitudeEdit.setText(ResourceUtils.toLocaleNumber(String.valueOf(location.getLongitude())));
                    latitudeEdit.setText(ResourceUtils.toLocaleNumber(String.valueOf(location.getLatitude())));
                } catch (Exception e) {
                }
            }
        }
    };
    /**
     * 控件事件监听动作
     */
    private void initAction() {
        //开始定位
        locationView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                startLocation();
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both lambdas forward to show methods that do nothing while the matching dialog is still
        // null.
        unitModelView.setOnClickListener(v -> showUnitModelDialog(v));
        inverterModelView.setOnClickListener(v -> showInverterModelDialog(v));

        // The position goes through typeCodeAt: 0 hides the branch areas, and any other position
        // shows them and rebuilds the PV branch list.
        inverterTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                updateBranchVisibility(typeCodeAt(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        //单峰值功率不可手动编辑
        singlePeakPowerEdit.setEnabled(false);

        //提交数据的点击事件监听
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndSubmit();
            }
        });

        scanCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan result comes back in onActivityResult under request code 1002, carrying
                // an "sn" extra.
                OrgNavigator.startScanForResult(ParamsInverterNewActivity.this, 1002);
            }
        });
    }

    /**
     * Maps a spinner index to the code value built by buildDeviceTypeList: index 0 gives "0" and
     * every other index gives "1". Both methods therefore depend on the same entry order.
     */
    private String typeCodeAt(int index) {
        return index == 0 ? "0" : "1";
    }


    /**
     * 初始化控件
     */
    private void initBaseView() {
        // 工具栏widget
        toolbar = (Toolbar) findViewById(R.id.comm_toolbar);
        titleView = (TextView) findViewById(R.id.tv_toolbar_center);
        saveButton = (Button) findViewById(R.id.btn_save_inverter);

        //设置名称 检测编号长度
        deviceNameEdit = (MaterialEditText) findViewById(R.id.et_device_name);

        // The counter measures length with LengthInputFilter.countLength, the same measure the
        // LengthInputFilter(50) below uses to limit input.
        deviceNameEdit.setLengthChecker(new METLengthChecker() {
            @Override
            public int getLength(CharSequence charSequence) {
                return LengthInputFilter.countLength(charSequence.toString());
            }
        });

        deviceNameEdit.setFilters(new InputFilter[]{new SpecialCharInputFilter(), new LengthInputFilter(50)});
        //序列号
        snEdit = (MaterialEditText) findViewById(R.id.et_sn);
        scanCodeView = (ImageView) findViewById(R.id.iv_scan_code);
        longitudeEdit = (MaterialEditText) findViewById(R.id.et_longitude);
        latitudeEdit = (MaterialEditText) findViewById(R.id.et_latitude);
        locationView = (ImageView) findViewById(R.id.ivLocation);
        manufacturerEdit = (EditText) findViewById(R.id.et_manufacturer);
        ratedPowerEdit = (EditText) findViewById(R.id.et_rated_power);
        singlePeakPowerEdit = (MaterialEditText)findViewById(R.id.et_single_peak_power);
        unitLinesEdit = (EditText) findViewById(R.id.et_unit_lines);
        lineBlocksEdit = (EditText) findViewById(R.id.et_line_blocks);
        unitNumView = (TextView) findViewById(R.id.tv_unit_num);
        unitInstallPowerEdit = (MaterialEditText)findViewById(R.id.et_unit_install_power);
        unitAreaEdit = (EditText) findViewById(R.id.et_unit_area);
        installAngleEdit = (EditText) findViewById(R.id.et_install_angle);
        unitModelView = (TextView) findViewById(R.id.tv_unit_model);
        inverterTypeSpinner = (NiceSpinner) findViewById(R.id.sp_inverter_type);
        inverterModelView = (TextView) findViewById(R.id.tv_inverter_model_new);
        pvListView = (NoScrollListView) findViewById(R.id.nslv_pvs);

        branchSetLayout = findViewById(R.id.ll_branch_set);
        inverterTypeLayout = findViewById(R.id.ll_inverter_type);

        Drawable leftDrawable = ContextCompat.getDrawable(this, com.priberel.libbase.R.drawable.ic_arrow_drop_down_black_24dp);
        Drawable wrapDrawable = null;
        // If the resource lookup returns null, the model view is shown with no end drawable at
        // all.
        if (leftDrawable != null) {
            wrapDrawable = DrawableCompat.wrap(leftDrawable);
        }
        inverterModelView.setCompoundDrawablesWithIntrinsicBounds(null, null, wrapDrawable, null);
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // The progress dialog opened here is closed in onFinish of the device query.
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
        addToHttpCallList(HttpRequest.queryDeviceInfoForApp(uuid, deviceType, 1, new HttpGlobalHandlerCallback<DeviceParamsPo>() {
            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
            }

            @Override
            public void onFinish() {
                cancelProgressDialog();
            }

            @Override
            public void onSuccess(JsonResults<DeviceParamsPo> jsonResults) {
                // Every failure path, whether a null result, a result code other than "1", null
                // data or an exception while unpacking, ends in a toast and leaves the form
                // unfilled.
                if (jsonResults != null) {
                    if ("1".equals(jsonResults.getResult_code())) {
                        try {
                            deviceParams = jsonResults.getResult_data();
                            if (null != deviceParams) {
                                subUnitList = new ArrayList<>();
                                // The component list may be null or empty, and subUnitList is then
                                // simply an empty list.
                                if (CollectionUtils.isNotEmpty(deviceParams.getSubUintList())) {
                                    subUnitList.addAll(deviceParams.getSubUintList());//组件数组
                                }
                                deviceModelList = new ArrayList<>();
                                // addAll throws on a null model list, and that exception lands in
                                // the parse-error toast below.
                                deviceModelList.addAll(deviceParams.getDeviceModelList());//型号列表
                                subTypeList = deviceParams.getSubTypeList();
                                propertyList = deviceParams.getDevicePropertyValueList();
                                // The cache is read before fillForm because fillForm falls back to
                                // it for every empty server value.
                                if (isCacheEnabled) {
                                    cachedParams = DeviceParamsPo.getCacheData(cacheKey);
                                }
                                //填充数据进入UI
                                fillForm();
                            } else {
                                ToastUtil.showToast(R.string.I18N_COMMON_DEVICE_INFO_QUERY);
                            }
                        } catch (Exception e) {
                            ToastUtil.showToast(R.string.I18N_COMMON_DATA_PARSE_ERROR);
                        }
                    } else {
                        ToastUtil.showToast(R.string.I18N_COMMON_DEVICE_INFO_QUERY);
                    }
                } else {
                    ToastUtil.showToast(R.string.I18N_COMMON_DEVICE_INFO_QUERY);
                }
            }
        }));

        // Both model lists load alongside the device query, and both counters still hold 1 at this
        // point. Each first successful response creates its dialog.
        loadUnitModels("", inverterPage);
        loadInverterModels("", unitPage);
    }

    /**
     * view控件的参数初始化
     */
    private void initView() {
        // Called after initBaseView, because it configures views that method looks up.
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(ResourceUtils.getString(R.string.I18N_COMMON_INVERTER));

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        inverterTypeSpinner.setMyColor(0xff000000);

        installAngleEdit.setFilters(new InputFilter[]{ new DecimalInputFilter(3, true) });


        longitudeEdit.setFilters(new InputFilter[]{new DecimalInputFilter(10, true)});
        latitudeEdit.setFilters(new InputFilter[]{new DecimalInputFilter(10, true)});
        // For device type "14", the branch areas are shown at once, before any device data has
        // arrived, because propertyList is not loaded yet at this point. setupTypeSpinner later
        // forces index 0 for this type.
        if(deviceType.equals("14")){
            updateBranchVisibility(typeCodeAt(1));
        }
    }

    /**
     * Only afterTextChanged acts, so every edit in an attached field triggers one full
     * recalculation.
     */
    class CalcTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            recalcUnitNumAndPower();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

    }

    /**
     * Example: 4 lines × 20 blocks gives 80 components, and 80 × a peak power of 450 gives 36000
     * for installed power. Any exception, such as a failed parse, is swallowed and leaves both
     * outputs as they were.
     */
    private void recalcUnitNumAndPower() {
        try {
            if (StringUtils.isNotEmpty(unitLinesEdit.getText().toString()) &&
                    StringUtils.isNotEmpty(lineBlocksEdit.getText().toString())
                    ) {
                int unitLinesVal = StringUtils.toInt(unitLinesEdit.getText().toString());
                int lineBlocksVal = StringUtils.toInt(lineBlocksEdit.getText().toString());
                int unitNumVal = unitLinesVal * lineBlocksVal;
                // Above 720 components, for example 16 × 46 = 736, a toast is shown and the method
                // returns. Neither the count nor the installed power changes.
                if (unitNumVal > 720) {
                    ToastUtil.showToast(R.string.I18N_COMMON_UNIT_NUMBER_CANNOT);
                    return;
                }
                unitNumView.setText(String.valueOf(unitNumVal));
            } else {
                // When either input is empty, the count becomes "0", so the block below writes an
                // installed power of "0" as long as peak power has text.
                unitNumView.setText("0");
            }


            if (StringUtils.isNotEmpty(unitNumView.getText().toString())
                    && StringUtils.isNotEmpty(singlePeakPowerEdit.getText().toString())) {
                long unitNumVal = StringUtils.toLong(unitNumView.getText().toString(), 0);
                long singlePeakPower = StringUtils.toLong(singlePeakPowerEdit.getText().toString(), 0);
                long calDicPower = unitNumVal * singlePeakPower;
                // Above 1500000, a toast is shown and the previous installed power stays in place.
                if (calDicPower > 1500000) {
                    ToastUtil.showToast(R.string.I18N_COMMON_UNIT_INSTALL_CANNOT);
                    return;
                }
                unitInstallPowerEdit.setText(String.valueOf(calDicPower));
            } else {
                unitInstallPowerEdit.setText("0");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Both areas are looked up again on each call. "0" hides both areas and the branch layout. "1"
     * shows the areas and leaves the branch layout's visibility to bindBranchPvList. Any other
     * value changes nothing.
     */
    private void updateBranchVisibility(String typeValue) {
        LinearLayout showArea1 = findViewById(R.id.ll_show_area_1);
        LinearLayout showArea2 = findViewById(R.id.ll_show_area_2);
        if ("0".equals(typeValue)) {
            showArea1.setVisibility(View.GONE);
            showArea2.setVisibility(View.GONE);
            branchSetLayout.setVisibility(View.GONE);
        } else if ("1".equals(typeValue)) {
            showArea1.setVisibility(View.VISIBLE);
            showArea2.setVisibility(View.VISIBLE);
            bindBranchPvList(propertyList);
        }
    }

    /**
     * 点击提交按钮后首先需要做异常数值弹框
     */
    private void checkAndSubmit() {
        // The checks run in order and stop at the first failure. Name, serial number and installed
        // power are required. The numeric limits apply only when the text parses, so an unparsable
        // value skips that limit instead of blocking submission.
        if (StringUtils.isEmpty(StringUtils.getText(deviceNameEdit))) {
            KeyboardUtils.showKeyboard(deviceNameEdit, true);
            deviceNameEdit.setError(ResourceUtils.getString(R.string.I18N_COMMON_NAME)
                    + ResourceUtils.getString(R.string.I18N_COMMON_IS_NOT_NULL)
            );
            return;
        }

        if (StringUtils.isEmpty(StringUtils.getText(snEdit))) {
            KeyboardUtils.showKeyboard(snEdit, true);
            snEdit.setError(ResourceUtils.getString(R.string.I18N_COMMON_S_N)
                    + ResourceUtils.getString(R.string.I18N_COMMON_IS_NOT_NULL));
            return;
        }

        if(StringUtils.isEmpty(StringUtils.getText(unitInstallPowerEdit))){
            KeyboardUtils.showKeyboard(unitInstallPowerEdit, true);
            unitInstallPowerEdit.setError(ResourceUtils.getString(R.string.I18N_COMMON_UNIT_POWER)
                    + ResourceUtils.getString(R.string.I18N_COMMON_IS_NOT_NULL));
            return;
        } else {
            try{
                // Installed power may not exceed 1500000, the same ceiling recalcUnitNumAndPower
                // applies.
                if(Double.parseDouble(unitInstallPowerEdit.getText().toString().trim()) > 1500000 ){
                    ToastUtil.showToast(R.string.I18N_COMMON_UNIT_INSTALL_CANNOT);
                    return;
                }
            }catch(NumberFormatException err){
            }
        }

        if (StringUtils.hasText(installAngleEdit)) {
            try {
                // The angle is converted from the locale format before parsing, and anything above
                // 90 is rejected.
                if (Integer.parseInt(ResourceUtils.fromLocaleNumber(installAngleEdit.getText().toString().trim())) > 90) {
                    ToastUtil.showToast(R.string.I18N_COMMON_INSTALL_ANGLE_CANNOT);
                    return;
                }
            }catch(NumberFormatException e){
            }
        }

        if (StringUtils.hasText(unitAreaEdit)) {
            try {
                // Area above 1440 and unit lines above 16 are rejected, each with its own toast.
                if (Integer.parseInt(unitAreaEdit.getText().toString().trim()) > 1440) {
                    ToastUtil.showToast(R.string.I18N_COMMON_INSTALL_AREA_CANNOT);
                    return;
                }
            } catch(NumberFormatException err){
            }
        }

        if (StringUtils.hasText(unitLinesEdit)) {
            try {
                if (Integer.parseInt(unitLinesEdit.getText().toString().trim()) > 16) {
                    ToastUtil.showToast(R.string.I18N_COMMON_UNIT_LINES_CANNOT);
                    return;
                }
            } catch(NumberFormatException err){
            }

        }

        // Only entries at odd positions (1, 3, 5 and so on) of the branch list are checked against
        // 20000. This check runs only while the branch layout is visible.
        if (branchSetLayout.getVisibility() == View.VISIBLE && pvAdapter != null && pvAdapter.getList() != null) {
            for (int i = 0; i < pvAdapter.getList().size(); i++) {
                try {
                    if ((i % 2) != 0 && Integer.parseInt(pvAdapter.getList().get(i).getProperty_value()) > 20000) {
                        ToastUtil.showToast(R.string.I18N_COMMON_PV_MAX_VALUE);
                        return;
                    }
                } catch(NumberFormatException err){
                }
            }

        }

        double ratedPower = StringUtils.toDouble(StringUtils.getText(ratedPowerEdit), 0.0D);
        double installPower = StringUtils.toDouble(StringUtils.getText(unitInstallPowerEdit), 0.0D);

        // 额定功率与装机功率相差超过20%时提示确认
        if (NumberFormatUtils.isEqual(ratedPower, 0.0) || Math.abs(ratedPower-installPower)/ratedPower > 0.2D) {
            String msg = ResourceUtils.getString(R.string.I18N_COMMON_INVERT_POWER_SURE) + ResourceUtils.getString(R.string.I18N_COMMON_COMMA) + ResourceUtils.getString(R.string.I18N_COMMON_IF_CONTINUE_COMMIT);
            alertView = new AlertView(ResourceUtils.getString(R.string.I18N_COMMON_PROMPT), msg,
                    ResourceUtils.getString(R.string.I18N_COMMON_CANCLE), new String[]{ResourceUtils.getString(R.string.I18N_COMMON_DETERMINE)}, null,
                    this, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    switch (position) {
                        // Position 0 is the single entry of the button array, and only it leads to
                        // collectFormData. Every other position closes the dialog without
                        // submitting.
                        case 0:
                            collectFormData();
                            break;
                        default:
                            break;
                    }

                }
            });
            alertView.setCancelable(true).show();
            return;
        }

        collectFormData();
    }

    private AMapLocationListener mAmapLocationListener  = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null fix posts nothing, but the progress dialog is still closed.
            if (null != aMapLocation) {
                Message msg = locationHandler.obtainMessage();
                msg.obj = aMapLocation;
                msg.what = 1;
                locationHandler.sendMessage(msg);
            }
            cancelProgressDialog();
        }
    };

    /**
     * 开始定位
     */
    private void startLocation() {
        // Returns silently while locationClient is null, which happens if initLocation failed or
        // after onDestroy has run.
        if(null == locationClient){
            return;
        }
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOCATIONING));
        //启动定位
        if(locationClient.isStarted()) locationClient.stopLocation();
        // A session that is already running is stopped first, so each press asks for a new fix
        // under the progress dialog that the listener later closes.
        locationClient.startLocation();
    }

    /**
     * Only names that match "#" followed by a number without a leading zero get a prefix. Example:
     * type "1" with "#3" becomes the inverter string followed by "#3", while "#03" or "abc" is
     * returned unchanged. Types other than "1", "7" and "4" never get a prefix.
     */
    private String formatDeviceName(String type, String name) {
        if (StringUtils.matches(name,"^\\#[1-9]\\d*$")) {
            if ("1".equals(type)) {
                name = getString(R.string.I18N_COMMON_INVERTER) + name;
            } else if ("7".equals(type)) {
                name = getString(R.string.I18N_COMMON_AMMETER) + name;
            } else if ("4".equals(type)) {
                name = getString(R.string.I18N_COMMON_COMBINER_BOX) + name;
            }
        }
        return name;
    }

    /**
     * 加载PV支路数据
     */
    private void bindBranchPvList(List<DevicePropertyPo> payload) {
        // The list is filled from two property-code ranges of payload, starting at 219 and 239
        // with widths pvRangeSize1 and pvRangeSize2. An exception during this step is swallowed
        // and keeps any entries already added.
        if (null == branchPropertyList) {
            branchPropertyList = new ArrayList<>();
        }
        branchPropertyList.clear();

        try {
            // 第一段
            List<DevicePropertyPo> pvEmpty = DevicePropertyPo.getDoublePropertyPosByStartCodeAndEndCode
                    (payload, 219, 219 + pvRangeSize1);
            if (CollectionUtils.isNotEmpty(pvEmpty)) {
                branchPropertyList.addAll(pvEmpty);
            }

            // 第二段
            pvEmpty = DevicePropertyPo.getDoublePropertyPosByStartCodeAndEndCode
                    (payload, 239, 239 + pvRangeSize2);

            if (CollectionUtils.isNotEmpty(pvEmpty)) {
                branchPropertyList.addAll(pvEmpty);
            }
        } catch (Exception err) {
        }

        // With no branch entries, the layout is hidden and the adapter keeps its previous list. It
        // is not cleared, although that list is the same instance and is now empty.
        if (branchPropertyList.size() == 0) {
            branchSetLayout.setVisibility(View.GONE);
            return;
        }
        branchSetLayout.setVisibility(View.VISIBLE);

        // The adapter is created once and attached to the list view. Later calls only swap in the
        // list and notify the adapter.
        if (pvAdapter == null) {
            pvAdapter = new PvAdapter(this);
            pvAdapter.setList(branchPropertyList);
            pvListView.setAdapter(pvAdapter);
        } else {
            pvAdapter.setList(branchPropertyList);
            pvAdapter.notifyDataSetChanged();
        }
    }

    private void loadUnitModels(String keyword, int pageNo) {
        // Requests model pages with the type argument "10". The dialog and its listeners are built
        // only once, on the first successful response.
        HttpRequest.getDeviceModelInfoPageList("10", keyword, pageNo, new HttpGlobalHandlerCallback<PageListBean<List<DeviceModelPo>>>() {
            @Override
            public void onSuccess(JsonResults<PageListBean<List<DeviceModelPo>>> jsonResults) {
                if (unitModelDialog == null) {
                    unitModelDialog = new SearchDialog(ParamsInverterNewActivity.this);
                    unitModelDialog.setListener(new SearchDialog.OnSearchListener() {
                        @Override
                        public void loadMore(String key) {
                            inverterPage++;
                            loadUnitModels(key, inverterPage);
                        }

                        @Override
                        public void search(String key) {
                            inverterPage = 1;
                            loadUnitModels(key, inverterPage);
                        }
                    });
                    // A click dismisses the dialog and clears peak power. A model with an id loads
                    // its technical data, which refills peak power. A model without an id restores
                    // initialModelName, or leaves the field blank if that is empty.
                    unitModelDialog.setOnItemClickListener(position -> {
                        // 关闭对话框
                        unitModelDialog.dismiss();
                        selectedUnitModel = unitModelDialog.getItem(position);
                        if (selectedUnitModel != null) {
                            singlePeakPowerEdit.setText("");
                            String modelId = selectedUnitModel.getModel_id();
                            unitModelView.setText(selectedUnitModel.getDevice_model());
                            if (StringUtils.isNotEmpty(modelId)) {
                                loadModelTechnical(modelId);
                            } else {
                                String singlePeakPower = StringUtils.isNotEmpty(initialModelName) ? initialModelName : "";
                                singlePeakPowerEdit.setText(singlePeakPower);
                            }

                        }
                    });
                }

                // Page 1, whether from the first load or a new search, replaces the dialog's data,
                // and later pages are appended.
                if (pageNo == 1) {
                    unitModelDialog.setData(jsonResults.getResult_data().getPageList());
                } else {
                    unitModelDialog.appendData(jsonResults.getResult_data().getPageList());
                }
            }

        });
    }

    /**
     * Two entries, code "0" first and code "1" second. This order is what typeCodeAt and
     * collectFormData's index lookup rely on.
     */
    @NonNull
    private ArrayList<DeviceTypePo> buildDeviceTypeList() {
        ArrayList<DeviceTypePo> objects = new ArrayList<>();
        DeviceTypePo deviceTypePo = new DeviceTypePo();
        deviceTypePo.setCode_name(ResourceUtils.getString(R.string.I18N_COMMON_JIZHONG));
        deviceTypePo.setCode_value("0");
        objects.add(deviceTypePo);
        deviceTypePo = new DeviceTypePo();
        deviceTypePo.setCode_name(ResourceUtils.getString(R.string.I18N_COMMON_STRING_INVERTER));
        deviceTypePo.setCode_value("1");
        objects.add(deviceTypePo);
        return objects;
    }

    private void loadInverterModels(String keyword, int pageNo) {
        // Same scheme as loadUnitModels, using the type argument "1" and the unitPage counter.
        HttpRequest.getDeviceModelInfoPageList("1", keyword, pageNo, new HttpGlobalHandlerCallback<PageListBean<List<DeviceModelPo>>>() {
            @Override
            public void onSuccess(JsonResults<PageListBean<List<DeviceModelPo>>> jsonResults) {
                if (inverterModelDialog == null) {
                    inverterModelDialog = new SearchDialog(ParamsInverterNewActivity.this);
                    inverterModelDialog.setListener(new SearchDialog.OnSearchListener() {
                        @Override
                        public void loadMore(String key) {
                            unitPage++;
                            loadInverterModels(key, unitPage);
                        }

                        @Override
                        public void search(String key) {
                            unitPage = 1;
                            loadInverterModels(key, unitPage);
                        }
                    });
                    inverterModelDialog.setOnItemClickListener(new ExRecyclerViewAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(int i) {
                            // 关闭对话框
                            inverterModelDialog.dismiss();
                            selectedInverterModel = inverterModelDialog.getItem(i);
                            if (null != selectedInverterModel) {
                                String modelId = inverterModelDialog.getItem(i).getModel_id();
                                // The first empty-id pick is swallowed. The model name and fields
                                // stay unchanged, although selectedInverterModel has already been
                                // updated above.
                                if (skipEmptyModel  && TextUtils.isEmpty(modelId)) {
                                    skipEmptyModel = false;
                                    return;
                                }

                                inverterModelView.setText(selectedInverterModel.getDevice_model());
                                ratedPowerEdit.setText("");
                                manufacturerEdit.setText("");
                                // For an empty id, installed power is flagged so that no technical
                                // load overwrites it. loadModelTechnical then returns at once for
                                // this id.
                                if (TextUtils.isEmpty(modelId)) {
                                    unitInstallPowerEdit.setTag(true);
                                }
                                loadModelTechnical(modelId);
                            }
                        }
                    });
                }

                if (pageNo == 1) {
                    inverterModelDialog.setData(jsonResults.getResult_data().getPageList());
                } else {
                    inverterModelDialog.appendData(jsonResults.getResult_data().getPageList());
                }
            }

        });
    }

    /**
     * True only when caching is switched on and initData actually read cache data.
     */
    private boolean hasCachedParams() {
        return isCacheEnabled &&  null != cachedParams;
    }

    /**
     * The first server model becomes the selected inverter model. For a null or empty list, the
     * view shows the please-select text and selectedInverterModel stays as it was.
     */
    private void applyInverterModel(ArrayList<DeviceModelPo> models) {
        if (models != null && models.size() > 0) {
            DeviceModelPo deviceModelPo = models.get(0);
            inverterModelView.setText(deviceModelPo.getDevice_model());
            selectedInverterModel = deviceModelPo;
        } else {
            inverterModelView.setText(ResourceUtils.getString(R.string.I18N_COMMON_PLEASE_SELECT));
        }
    }

    /**
     * Order of precedence: first the entry whose name equals the string-inverter text, then
     * property "212"'s value, then its default value, each mapped through getIndexFromCodeValue.
     * Device type "14" finally forces index 0 and hides the type row.
     */
    private void setupTypeSpinner(List<String> typeNames) {
        inverterTypeSpinner.attachDataSource(typeNames);
        // update inverterTypeSpinner
        if (CollectionUtils.isNotEmpty(typeNames)) {
            for (int i = 0; i < typeNames.size(); i++) {
                if (ResourceUtils.getString(R.string.I18N_COMMON_STRING_INVERTER).equals(typeNames.get(i))) {
                    inverterTypeSpinner.setSelectedIndex(i);
                    break;
                }
            }
        }

        if (CollectionUtils.isNotEmpty(propertyList)) {
            String inverterTypeValue = DevicePropertyPo.getPropertyValueString(propertyList, "212");
            String typeDefValue = DevicePropertyPo.getDefPropertyValueString(propertyList, "212");
            if (DevicePropertyPo.checkDevicePropertyIsNotEmpty(inverterTypeValue)) {
                int index = DeviceTypePo.getIndexFromCodeValue(typeList, inverterTypeValue);
                inverterTypeSpinner.setSelectedIndex(index);
            } else if (DevicePropertyPo.checkDevicePropertyIsNotEmpty(typeDefValue)) {
                int typeIndex = DeviceTypePo.getIndexFromCodeValue(typeList, typeDefValue);
                inverterTypeSpinner.setSelectedIndex(typeIndex);
            }
        }
        if(deviceType.equals("14")){
            inverterTypeSpinner.setSelectedIndex(0);
            inverterTypeLayout.setVisibility(View.GONE);
        }
        // Branch visibility is updated here directly from the final index, rather than through the
        // spinner's item listener.
        updateBranchVisibility(typeCodeAt(inverterTypeSpinner.getSelectedIndex()));
    }

    private void showUnitModelDialog(View v) {
        if (null != unitModelDialog) {
            unitModelDialog.show();
        }
    }

    private void showInverterModelDialog(View v) {
        if (null != inverterModelDialog) {
            inverterModelDialog.show();
        }
    }

    /**
     * 加载设备型号对应的额定功率和生产厂家
     */
    private void loadModelTechnical(String deviceModelAmpleId) {
        // An empty model id sends no request and changes no fields.
        if(TextUtils.isEmpty(deviceModelAmpleId)){
            return;
        }
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
        addToHttpCallList(HttpRequest.queryDeviceModelTechnical(deviceModelAmpleId, new HttpGlobalHandlerCallback<List<ModelTechnicalPo>>() {

            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
            }

            @Override
            public void onFinish() {
                cancelProgressDialog();
            }

            @Override
            public void onSuccess(JsonResults<List<ModelTechnicalPo>> jsonResults) {
                if (jsonResults != null) {
                    if ("1".equals(jsonResults.getResult_code())) {
                        try {
                            List<ModelTechnicalPo> techList = jsonResults.getResult_data();

                            if (CollectionUtils.isNotEmpty(techList)) {
                                // Only the first entry's type decides the branch: "1" fills the
                                // inverter fields and "10" fills the component fields. Responses
                                // of any other type are ignored.
                                if("1".equals(techList.get(0).getType_id()))//逆变器
                                {
                                    manufacturerEdit.setText(techList.get(0).getFactory_name()); //制造商
                                    // This writes into deviceParams, so an inverter response
                                    // arriving while deviceParams is still null throws and ends in
                                    // the parse-error toast.
                                    deviceParams.setDevice_model_id(techList.get(0).getDevice_factory_id());
                                    ModelTechnicalPo ratedPowerTechPo = ModelTechnicalPo.getTechnicalPoByTechCode(techList, "101");
                                    ratedPowerEdit.setText(ratedPowerTechPo.getTech_content());

                                    // A missing tag makes the boolean cast throw, so the flag
                                    // stays false.
                                    boolean isUserInputModelParam = false;
                                    try {
                                        isUserInputModelParam = (boolean) unitInstallPowerEdit.getTag();
                                    } catch (Exception e) {
                                    }

                                    //来源点选型号数据
                                    if (!isUserInputModelParam) {
                                        // Rated power is copied into installed power only while
                                        // installed power is unflagged. fillForm always sets the
                                        // flag, so once device data has loaded this copy no longer
                                        // happens.
                                        unitInstallPowerEdit.setText(ratedPowerTechPo.getTech_content());
                                        unitInstallPowerEdit.setTag(true);
                                    }

                                    ModelTechnicalPo pvVoltTechPo;
                                    try {
                                        pvVoltTechPo = ModelTechnicalPo.getTechnicalPoByTechCode(techList, "105");
                                        if (null != pvVoltTechPo && null != pvVoltTechPo.getTech_content()) {
                                            // Example: a tech "105" content of "10" sets
                                            // pvRangeSize1 to 20. A parse failure here keeps the
                                            // previous width, while one on "106" below resets
                                            // pvRangeSize2 to 32.
                                            pvRangeSize1 = Integer.valueOf(pvVoltTechPo.getTech_content()) * 2;
                                        } else {
                                            pvRangeSize1 = 20;
                                        }
                                    } catch (NumberFormatException err) {
                                    }

                                    try {
                                        pvVoltTechPo = ModelTechnicalPo.getTechnicalPoByTechCode(techList, "106");
                                        if (null != pvVoltTechPo && null != pvVoltTechPo.getTech_content()) {
                                            pvRangeSize2 = Integer.valueOf(pvVoltTechPo.getTech_content()) * 2;
                                        } else {
                                            pvRangeSize2 = 32;
                                        }
                                    } catch (NumberFormatException err) {
                                        pvRangeSize2 = 32;
                                    }
                                    if(null != branchPropertyList)
                                        branchPropertyList.clear();
                                    // The branch list is rebuilt with the new widths only when the
                                    // spinner is on type "1" and properties have loaded.
                                    String type = typeCodeAt(inverterTypeSpinner.getSelectedIndex());
                                    if ("1".equals(type) && null != propertyList) {
                                        bindBranchPvList(propertyList);
                                    }
                                }
                                else if("10".equals(techList.get(0).getType_id())) //组件
                                {
                                    // applyUnitModel and the dialog click both run before this
                                    // response, and applyUnitModel sets the peak tag to true. The
                                    // watcher is removed here only when that flag is absent.
                                    boolean isUserInputUnitsParam = false;
                                    try {
                                        isUserInputUnitsParam = (boolean) singlePeakPowerEdit.getTag();
                                    } catch (Exception e) {
                                    }

                                    //来源点选型号数据
                                    if (!isUserInputUnitsParam) {
                                        singlePeakPowerEdit.removeTextChangedListener(calcWatcher);
                                        singlePeakPowerEdit.setTag(true);
                                    }

                                    // A missing tech "1001" entry throws here and ends in the
                                    // parse-error toast.
                                    String typeName = ModelTechnicalPo.getTechnicalPoByTechCode(techList, "1001").getTech_content();
                                    if (isFirstModelLoad) {
                                        initialModelName = typeName;
                                        isFirstModelLoad = false;
                                    }

                                    //组件
                                    singlePeakPowerEdit.setText(ResourceUtils.formatNumber(typeName));
                                    // The watcher is attached after the text is set, so later peak
                                    // power changes recalculate the count and installed power.
                                    singlePeakPowerEdit.addTextChangedListener(calcWatcher);
                                }
                            }
                        } catch (Exception e) {
                            ToastUtil.showToast(R.string.I18N_COMMON_DATA_PARSE_ERROR);
                        }
                    } else {
                        ToastUtil.showToast(R.string.I18N_COMMON_DEVICE_INFO_QUERY);
                    }
                } else {
                    ToastUtil.showToast(R.string.I18N_COMMON_DEVICE_INFO_QUERY);
                }
            }
        }));
    }

    /**
     * 加载请求拿到的数据表单
     */
    private void fillForm() {
        //填充期间暂停自动计算
        unitLinesEdit.removeTextChangedListener(calcWatcher);
        // The watcher is detached from lines and blocks so that setting their text below does not
        // overwrite the loaded component count ("214") and installed power with recalculated
        // values. It is attached again at the end.
        lineBlocksEdit.removeTextChangedListener(calcWatcher);

        // applyUnitModel starts the component technical request first. The spinner is set up
        // before the inverter model so that branch visibility reflects the loaded type.
        applyUnitModel(subUnitList);// 组件型号

        setupTypeSpinner(DeviceTypePo.getListValue(typeList));//逆变器类型

        applyInverterModel(deviceModelList);//设备型号
        //设备名称
        String deviceName = formatDeviceName(deviceType, deviceParams.getDevice_name());

        // Each field below uses the same rule: the cached value is used only when caching yields
        // data and the server value is empty. Otherwise the server value is shown, even when it is
        // empty.
        if (hasCachedParams() && DevicePropertyPo.checkDevicePropertyIsEmpty(deviceName)) {
            deviceNameEdit.setText(formatDeviceName(deviceType, cachedParams.getDevice_name()));
        } else {
            deviceNameEdit.setText(deviceName);
        }

        //设备sn
        String pro_sn = deviceParams.getDevice_pro_sn();
        snEdit.setText(pro_sn);

        //设备经纬度
        if(DevicePropertyPo.checkDevicePropertyIsEmpty(deviceParams.getLongitude()) ||
                DevicePropertyPo.checkDevicePropertyIsEmpty(deviceParams.getLatitude()) ){
            // A missing longitude or latitude triggers a location request instead of showing empty
            // coordinates.
            startLocation();
        } else {
            longitudeEdit.setText(ResourceUtils.toLocaleNumber(deviceParams.getLongitude()));
            latitudeEdit.setText(ResourceUtils.toLocaleNumber(deviceParams.getLatitude()));
        }

        //设备生产商
        if (hasCachedParams() && DevicePropertyPo.checkDevicePropertyIsEmpty(deviceParams.getFactory_name())) {
            manufacturerEdit.setText(cachedParams.getFactory_name());
        } else {
            manufacturerEdit.setText(deviceParams.getFactory_name());
        }

        String ratedPower = DevicePropertyPo.getPropertyValueString(propertyList, "210");
        if (hasCachedParams() && DevicePropertyPo.checkDevicePropertyIsEmpty(ratedPower)) {
            ratedPowerEdit.setText(DevicePropertyPo.getPropertyValueString(cachedParams.getDevicePropertyValueList(), "210"));
        } else {
            ratedPowerEdit.setText(ratedPower);
        }

        String unitLines = DevicePropertyPo.getPropertyValueString(propertyList, "603");
        if (hasCachedParams() && DevicePropertyPo.checkDevicePropertyIsEmpty(unitLines)) {
            unitLinesEdit.setText(DevicePropertyPo.getPropertyValueString(cachedParams.getDevicePropertyValueList(), "603"));
        } else {
            unitLinesEdit.setText(unitLines);
        }

        String lineBlocks = DevicePropertyPo.getPropertyValueString(propertyList, "601");
        if (hasCachedParams() && DevicePropertyPo.checkDevicePropertyIsEmpty(lineBlocks)) {
            lineBlocksEdit.setText(DevicePropertyPo.getPropertyValueString(cachedParams.getDevicePropertyValueList(), "601"));
        } else {
            lineBlocksEdit.setText(lineBlocks);
        }
        //组件数量
        String unitNumber = DevicePropertyPo.getPropertyValueString(propertyList, "214");
        if (hasCachedParams() && DevicePropertyPo.checkDevicePropertyIsEmpty(unitNumber)) {
            unitNumView.setText(DevicePropertyPo.getPropertyValueString(cachedParams.getDevicePropertyValueList(), "214"));
        } else {
            unitNumView.setText(unitNumber);
        }
        //组件总装机容量
        String unitTotalPower;
        // Device type "14" reads installed power from property code "13257" and every other type
        // reads "202", for both the server and the cached value.
        if(deviceType.equals("14")){
            unitTotalPower = DevicePropertyPo.getPropertyValueString(propertyList, "13257");
        }else {
            unitTotalPower = DevicePropertyPo.getPropertyValueString(propertyList, "202");
        }
        if (hasCachedParams() && DevicePropertyPo.checkDevicePropertyIsEmpty(unitTotalPower)) {
            if(deviceType.equals("14")){
                unitInstallPowerEdit.setText(DevicePropertyPo.getPropertyValueString(cachedParams.getDevicePropertyValueList(), "13257"));
            }else {
                unitInstallPowerEdit.setText(DevicePropertyPo.getPropertyValueString(cachedParams.getDevicePropertyValueList(), "202"));
            }
        } else {
            unitInstallPowerEdit.setText(unitTotalPower);
        }
        // Installed power is flagged so that later inverter technical loads do not replace the
        // loaded value with rated power.
        unitInstallPowerEdit.setTag(true);
        String unitArea = DevicePropertyPo.getPropertyValueString(propertyList, "216");
        if (hasCachedParams() && DevicePropertyPo.checkDevicePropertyIsEmpty(unitArea)) {
            unitAreaEdit.setText(DevicePropertyPo.getPropertyValueString(cachedParams.getDevicePropertyValueList(), "216"));
        } else {
            unitAreaEdit.setText(unitArea);
        }

        String installAngle = DevicePropertyPo.getPropertyValueString(propertyList, "215");
        if (hasCachedParams() && DevicePropertyPo.checkDevicePropertyIsEmpty(installAngle)) {
            installAngleEdit.setText(ResourceUtils.toLocaleNumber(DevicePropertyPo.getPropertyValueString(cachedParams.getDevicePropertyValueList(), "215")));
        } else {
            installAngleEdit.setText(ResourceUtils.toLocaleNumber(installAngle));
        }


        lineBlocksEdit.addTextChangedListener(calcWatcher);
        unitLinesEdit.addTextChangedListener(calcWatcher);
    }


    /**
     * The first component entry becomes the selection. Its peak tag is set before the technical
     * request, and a null or empty list only shows the please-select text.
     */
    private void applyUnitModel(List<DeviceModelPo> subUnitList) {
        if (subUnitList != null && subUnitList.size() > 0) {
            DeviceModelPo unitPo = subUnitList.get(0);
            unitModelView.setText(unitPo.getDevice_model());
            singlePeakPowerEdit.setTag(true);
            loadModelTechnical(unitPo.getModel_id());
            selectedUnitModel = unitPo;
        } else {
            unitModelView.setText(ResourceUtils.getString(R.string.I18N_COMMON_PLEASE_SELECT));
        }
    }



    /**
     * 整理表单数据
     */
    private void collectFormData() {
        // A fresh object is built on each call. The uuid, code and type are copied only if the
        // device query succeeded, and the rest is read from the form.
        modifiedParams = new DeviceParamsPo();
        if(null != deviceParams) {
            modifiedParams.setUuid(deviceParams.getUuid());
            modifiedParams.setDevice_code(deviceParams.getDevice_code());
            modifiedParams.setDevice_type(deviceParams.getDevice_type());
        }
        try {
            modifiedParams.setDevice_name(StringUtils.getText(deviceNameEdit));
            modifiedParams.setDevice_pro_sn(StringUtils.getText(snEdit));//设备sn号
            // Coordinates and the angle are converted back from the locale number format before
            // they are sent.
            modifiedParams.setLongitude(ResourceUtils.fromLocaleNumber(longitudeEdit.getText().toString().trim()));
            modifiedParams.setLatitude(ResourceUtils.fromLocaleNumber(latitudeEdit.getText().toString().trim()));
            if(null !=  selectedInverterModel){
                modifiedParams.setDevice_model_id(selectedInverterModel.getModel_id());
            }

            modifiedParams.setFactory_name(StringUtils.getText(manufacturerEdit));
            modifiedParams.setUnit_lines(StringUtils.getText(unitLinesEdit));
            modifiedParams.setLine_blocks(StringUtils.getText(lineBlocksEdit));
        } catch (Exception e) {
            ToastUtil.showToast(R.string.I18N_COMMON_REQUEST_DATA_ERROR);
            return;
        }

        // Branch values are sent only while the branch layout is visible. An empty value is
        // replaced by the property's default value.
        if (branchSetLayout.getVisibility() == View.VISIBLE && pvAdapter != null && pvAdapter.getList() != null) {
            for (int i = 0; i < pvAdapter.getList().size(); i++) {
                DevicePropertyPo po = pvAdapter.getList().get(i);
                if (DevicePropertyPo.checkDevicePropertyIsNotEmpty(po.getProperty_value())) {
                    modifiedParams.setDevicePropertyValueAndCode(po.getProperty_code(), po.getProperty_value());
                } else {
                    modifiedParams.setDevicePropertyValueAndCode(po.getProperty_code(), po.getProperty_def_val());
                }
            }
        }

        modifiedParams.setDevicePropertyValueAndCode("210", ratedPowerEdit.getText().toString());
        // The spinner index selects the entry in typeList, so for type "14" (forced to index 0)
        // code "0" is sent.
        modifiedParams.setDevicePropertyValueAndCode("212", typeList.get(inverterTypeSpinner.getSelectedIndex()).getCode_value());
        // Property "213" is written only when the selected component model has a non-empty id.
        if (null != selectedUnitModel && !TextUtils.isEmpty(selectedUnitModel.getModel_id())) {
            modifiedParams.setDevicePropertyValueAndCode("213", selectedUnitModel.getModel_id());
        }

        modifiedParams.setDevicePropertyValueAndCode("603", unitLinesEdit.getText().toString());
        modifiedParams.setDevicePropertyValueAndCode("601", lineBlocksEdit.getText().toString());
        modifiedParams.setDevicePropertyValueAndCode("214", unitNumView.getText().toString());
        modifiedParams.setDevicePropertyValueAndCode("202", unitInstallPowerEdit.getText().toString());
        modifiedParams.setDevicePropertyValueAndCode("216", unitAreaEdit.getText().toString());
        modifiedParams.setDevicePropertyValueAndCode("215", ResourceUtils.fromLocaleNumber(installAngleEdit.getText().toString()));
        // Peak power is sent as model tech code "1001", the same code loadModelTechnical reads it
        // from.
        modifiedParams.setModelTechValueAndCode("1001", singlePeakPowerEdit.getText().toString());

        submitDeviceInfo();
    }

    private void submitDeviceInfo() {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));

        addToHttpCallList(HttpRequest.modifiedDeviceInfo(modifiedParams, new HttpGlobalHandlerCallback<HashMap<String, String>>() {

            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
            }

            @Override
            public void onFinish() {
                cancelProgressDialog();
            }

            @Override
            public void onSuccess(JsonResults<HashMap<String, String>> jsonResults) {
                if (jsonResults != null) {
                    // Success needs both a result code of "1" and a "result" entry of "1" in the
                    // data map. Otherwise the server's "message" entry is appended to the failure
                    // text.
                    if ("1".equals(jsonResults.getResult_code())) {
                        try {
                            HashMap<String, String> map = jsonResults.getResult_data();
                            if ("1".equals(map.get("result"))) {
                                ToastUtil.showToast(R.string.I18N_COMMON_INFO_UPDATE_SUCCESS);
                                if (isCacheEnabled) {
                                    // The cache receives deviceParams, the object as loaded, under
                                    // cacheKey, and the activity then closes.
                                    DeviceParamsPo.setCacheData(deviceParams, cacheKey);
                                }
                                finish();
                            } else {
                                StringBuilder sb = new StringBuilder();
                                sb.append(ResourceUtils.getString(R.string.I18N_COMMON_INFO_UPDATE_FAIL));
                                sb.append("\r\n");
                                sb.append(map.get("message"));
                                ToastUtil.showMessage(sb.toString());
                            }
                        } catch (Exception e) {
                            ToastUtil.showToast(R.string.I18N_COMMON_DATA_PARSE_ERROR);
                        }
                    } else {
                        ToastUtil.showToast(R.string.I18N_COMMON_INFO_UPDATE_FAIL);
                    }
                } else {
                    ToastUtil.showToast(R.string.I18N_COMMON_INFO_UPDATE_FAIL);
                }
            }
        }));
    }

    private void initLocation() {
        // If construction throws, locationClient stays null and startLocation becomes a no-op.
        try {
            //初始化定位

            locationClient = new AMapLocationClient(getApplicationContext());

            //初始化定位参数
            locationOption = new AMapLocationClientOption();

            // The client uses high-accuracy mode with GPS first, active Wi-Fi scans, address
            // lookup, mock locations rejected, and a gap between continuous fixes of 7200000 ms,
            // which is two hours.
            locationOption.setNeedAddress(true);
            locationOption.setGpsFirst(true);//可选，设置是否gps优先，只在高精度模式下有效

            //指定定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setWifiActiveScan(true);//可选：设置wifi是否主动扫描
            locationOption.setMockEnable(false);
            //interval是设置连续定位间隔，单位毫秒
            locationOption.setInterval(7200000);

            // Fixes go to mAmapLocationListener, which hands them to locationHandler.
            locationClient.setLocationListener(mAmapLocationListener);
            locationClient.setLocationOption(locationOption);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onScanClick() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opera_activity_params_inverter);

        uuid = getIntent().getStringExtra("uuid");
        deviceType = getIntent().getStringExtra("device_type");
        // typeList is built before initData, because fillForm and collectFormData index into it.
        typeList = buildDeviceTypeList();
        //初始化页面数控件
        initBaseView();
        // initBaseView must look up the views before initView and initAction use them. The data
        // requests start before the listeners are attached.
        initView();
        initData();
        initAction();
        initLocation();
    }

    @Override
    protected void onDestroy() {
        // The client is stopped, released and nulled, so any later startLocation call returns at
        // once.
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1002 is used, and its "sn" extra replaces the serial
        // number field.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1002) {
                String sn = data.getStringExtra("sn");
                snEdit.setText(sn);
            }
        }

    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_scan_code) {

            onScanClick();
        }
    }

}
