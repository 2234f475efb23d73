/*
 * Lets the user edit one inverter's parameters and send them back to the server. onCreate reads
 * the "uuid" and "device_type" intent extras, binds and configures the views, and asks the server
 * for the device. The response fills the unit model, inverter type and inverter model spinners and
 * the form fields. Picking a model loads its technical data, which fills rated power, single
 * module power and the branch group counts. The text watcher recomputes module count and install
 * power on each edit. On save, the form is validated, confirmed when rated and install power
 * differ too much, then rebuilt as a DeviceParamsPo and submitted.
 */
package com.priberel.operationlib.activity.household;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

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
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.obsato.plug.ui.alertview.AlertView;
import com.obsato.plug.ui.alertview.OnItemClickListener;
import com.obsato.plug.ui.searchableSpinner.SearchableSpinner;
import com.obsato.plug.ui.spinner.NiceSpinner;
import com.priberel.libbase.widget.NoScrollListView;
import com.priberel.operationlib.R;
import com.priberel.operationlib.adapter.PvAdapter;
import com.priberel.libbase.utils.LocationHelper;
import com.priberel.operationlib.navigation.OrgNavigator;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METLengthChecker;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.KeyboardUtils;
import com.elmelin.util.common.NumberFormatUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.filter.ByteLengthFilter;
import com.elmelin.util.filter.DecimalInputFilter;
import com.elmelin.util.filter.SpecialCharFilter;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listeners are wired in initAction. Field values move between the views and the server entity
 * through fillFormFromDevice (reading) and buildDeviceParams (writing), and both use the same
 * property codes.
 */
public class ParamsInverterNewActivityOld extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;

    private TextView toolbarTitle;
    /**
     * 保存所有数据
     */
    private Button saveButton;
    /**
     * 逆变器名称
     */
    private MaterialEditText deviceNameEdit;

    /**
     * sn号
     */
    private MaterialEditText snEdit;

    /**
     * 扫描sn号
     */
    private ImageView scanCodeView;

    /**
     * 经度
     */
    private MaterialEditText longitudeEdit;

    /**
     * 纬度
     */
    private MaterialEditText latitudeEdit;

    /**
     * 定位按钮
     */
    private ImageView locationView;

    /**
     * 生产商
     */
    private EditText manufacturerEdit;

    /**
     * 设备额定功率
     */
    private EditText ratedPowerEdit;

    /**
     * 单个组件功率
     */
    private MaterialEditText singlePeakPowerEdit;

    /**
     * 每单元排线数
     */
    private EditText unitLinesEdit;

    /**
     * 每线排集成块数
     */
    private EditText lineBlocksEdit;

    /**
     * 单元组件数量
     */
    private TextView unitNumView;

    /**
     * 单元安装功率
     */
    private MaterialEditText unitInstallPowerEdit;

    /**
     * 单元安装面积
     */
    private EditText unitAreaEdit;

    /**
     * 单元安装角度
     */
    private EditText installAngleEdit;

    /**
     * 单元型号
     */
    private NiceSpinner unitModelSpinner;


    /**
     * 逆变器类型
     */
    private NiceSpinner inverterTypeSpinner;

    /**
     * 逆变器型号
     */
    private SearchableSpinner inverterModelSpinner;

    /**
     * 支路设置
     */
    private NoScrollListView pvListView;

    /**
     * 支路设置区域
     */
    private View branchSetLayout;

    /**
     * 逆变器类型区域
     */
    private View inverterTypeLayout;

    /**
     * 单元型号列表
     */
    private List<DeviceModelPo> unitModelList;

    /**
     * 逆变器型号列表
     */
    private ArrayList<DeviceModelPo> inverterModelList;

    /**
     * 逆变器子类型列表
     */
    private List<DeviceTypePo> subTypeList;

    /**
     * 设备属性列表
     */
    private List<DevicePropertyPo> propertyList;

    /**
     * 逆变器类型列表
     */
    private List<DeviceTypePo> inverterTypeList;

    /**
     * 支路列表
     */
    private List<DevicePropertyPo> pvPropertyList;

    /**
     * 支路列表适配器
     */
    private PvAdapter pvAdapter;

    /**
     * 逆变器uuid
     */
    private String deviceUuid;

    /**
     * Device type from the "device_type" intent extra. It chooses which property codes are read,
     * such as "14" versus "1" for the inverter model and install power, and which name prefix is
     * added.
     */
    private String deviceType;

    /**
     * 默认单个组件功率
     */
    private String defaultSinglePeak;

    public final int requestCode = 0x37A;

    /**
     * 缓存逆变器时的key
     */
    public final String cacheKey = ParamsInverterNewActivityOld.class.getSimpleName();

    /**
     * 设备实体
     */
    private DeviceParamsPo deviceInfo = null;

    /**
     * 修改设备信息后的实体
     */
    private DeviceParamsPo editedDeviceInfo = null;

    /**
     * 缓存的设备信息
     */
    private DeviceParamsPo cachedDeviceInfo = null;

    /**
     * 支路设置组数
     */
    private int group1Count = 20;

    /**
     * 支路设置组数
     */
    private int group2Count = 32;

    /**
     * Holds the confirmation dialog that validateAndSubmit creates when rated power and install
     * power differ too much.
     */
    private AlertView alertView;

    /**
     * Created in initLocationClient and released in onDestroy. It stays null if creation throws,
     * and requestLocation does nothing while it is null.
     */
    private AMapLocationClient locationClient = null;

    private AMapLocationClientOption locationOption = null;

    /**
     * When true, initData reads a cached DeviceParamsPo under cacheKey to fill empty fields, and a
     * successful submit writes deviceInfo back under the same key.
     */
    private boolean hasCache = false;

    /**
     * 第一次进入逆变器型号下拉框默认为系统初始构建该控件时调用
     */
    private boolean isInitialSelection = true;


    /**
     * Moves location results onto the thread this Handler was created on, so the coordinate fields
     * are updated there and not on the location SDK's callback thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler locationHandler = new Handler() {
        @Override
        public void dispatchMessage(android.os.Message msg) {
            // Only what == 1 is handled; the AMap listener in initLocationClient sends messages
            // with that code.
            switch (msg.what) {
                //定位完成
                case 1:
                    AMapLocation location = (AMapLocation) msg.obj;
                    // The fix is stored through LocationHelper before the fields are updated, so
                    // it is kept even if formatting below throws.
                    LocationHelper.saveLocation(location);
                    try {
                        // Exceptions while formatting or setting the coordinates are swallowed,
                        // which leaves the previous values in place.
                        ParamsInverterNewActivityOld.this.longitudeEdit.setText(ResourceUtils.formatCoordinate(String.valueOf(location.getLongitude())));
                        ParamsInverterNewActivityOld.this.latitudeEdit.setText(ResourceUtils.formatCoordinate(String.valueOf(location.getLatitude())));
                    } catch (Exception ex) {
                    }
                    break;
            }
        }
    };

    /**
     * 自定义的计算监听器，对每一次文本改变，均会激活监听事件
     */
    private CalcTextWatcher textWatcher = new CalcTextWatcher();

    /**
     * 重写文本变化监听器
     */
    class CalcTextWatcher implements TextWatcher {

        /**
         * Every finished edit recomputes module count and install power. The watcher is attached
         * to the lines and blocks fields at the end of fillFormFromDevice, and to the single peak
         * field after technical data loads.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            calculateUnitPower();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * 初始化所有事件
     */
    private void initAction() {
        // Registers all listeners. These include the spinner selection handlers that drive
        // loadModelTechnical, so they react to selections made later when the form is filled.
        locationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestLocation();
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Position i indexes inverterModelList directly. This works because the spinner adapter is
        // built from the same list, with the "please select" placeholder at index 0.
        inverterModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                DeviceModelPo deviceModelPo = inverterModelList.get(i);
                String model_id = deviceModelPo.getModel_id();

                // 初始构建时选中的“请选择”项不触发型号加载
                if (isInitialSelection && TextUtils.isEmpty(model_id)) {
                    isInitialSelection = false;
                } else {
                    // Rated power and manufacturer are cleared first, so they stay empty if the
                    // chosen model has no technical data.
                    ratedPowerEdit.setText("");
                    manufacturerEdit.setText("");

                    if (TextUtils.isEmpty(model_id)) {
                        // Choosing the placeholder marks install power as already set. Later
                        // technical responses then leave the value the user typed in place.
                        // loadModelTechnical itself returns at once for the empty id.
                        unitInstallPowerEdit.setTag(true);
                    }

                    loadModelTechnical(model_id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        unitModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Single module power is cleared before a new value is loaded, so a failed request
                // does not leave the previous model's value behind.
                singlePeakPowerEdit.setText("");

                DeviceModelPo deviceModelPo = unitModelList.get(i);
                String model_id = deviceModelPo.getModel_id();
                // A real model loads its technical data, whose response (type "10") writes single
                // module power. The placeholder has no model id and falls back to
                // defaultSinglePeak.
                if (StringUtils.isNotEmpty(model_id)) {
                    // 存在型号的时候，应该去型号列表中取单元组件功率
                    loadModelTechnical(model_id);
                } else {
                    // 不存在型号的时候，要么填充默认值要么填充空字符串
                    String defaultValue = "";
                    if (StringUtils.isNotEmpty(defaultSinglePeak)) {
                        // defaultSinglePeak holds the first value of technical code "1001"
                        // received while this screen is open; before any such response it is null
                        // and the field becomes empty.
                        defaultValue = defaultSinglePeak;
                    }
                    singlePeakPowerEdit.setText(defaultValue);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        inverterTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 maps to type "0", which hides the branch areas. Any other position
                // maps to "1", which shows them and reloads the branch groups.
                updateBranchVisibility(toTypeValue(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The user cannot edit single module power; it is written only by technical data or the
        // default value, and those writes still trigger the recalculation watcher.
        singlePeakPowerEdit.setEnabled(false);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateAndSubmit();
            }
        });
        scanCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request code 1002 must match the check in onActivityResult, which reads the
                // "sn" extra into the SN field.
                OrgNavigator.startScan(ParamsInverterNewActivityOld.this, 1002);
            }
        });
    }

    private void initBaseView() {
        toolbar = (Toolbar) findViewById(R.id.comm_toolbar);
        toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_center);

        saveButton = (Button) findViewById(R.id.btn_save_inverter);

        deviceNameEdit = (MaterialEditText) findViewById(R.id.et_device_name);
        // The counter measures bytes rather than characters, so it agrees with the
        // ByteLengthFilter(50) limit set on the next statement.
        deviceNameEdit.setLengthChecker(new METLengthChecker() {
            @Override
            public int getLength(CharSequence charSequence) {
                return ByteLengthFilter.getByteLength(charSequence.toString());
            }
        });
        // Special characters are filtered first, then input is cut off once the name exceeds 50
        // bytes.
        deviceNameEdit.setFilters(new InputFilter[]{new SpecialCharFilter(), new ByteLengthFilter(50)});

        snEdit = (MaterialEditText) findViewById(R.id.et_sn);

        scanCodeView = (ImageView) findViewById(R.id.iv_scan_code);

        longitudeEdit = (MaterialEditText) findViewById(R.id.et_longitude);

        latitudeEdit = (MaterialEditText) findViewById(R.id.et_latitude);

        locationView = (ImageView) findViewById(R.id.ivLocation);

        manufacturerEdit = (EditText) findViewById(R.id.et_manufacturer);

        ratedPowerEdit = (EditText) findViewById(R.id.et_rated_power);

        singlePeakPowerEdit = (MaterialEditText) findViewById(R.id.et_single_peak_power);

        unitLinesEdit = (EditText) findViewById(R.id.et_unit_lines);

        lineBlocksEdit = (EditText) findViewById(R.id.et_line_blocks);

        unitNumView = (TextView) findViewById(R.id.tv_unit_num);

        unitInstallPowerEdit = (MaterialEditText) findViewById(R.id.et_unit_install_power);

        unitAreaEdit = (EditText) findViewById(R.id.et_unit_area);

        installAngleEdit = (EditText) findViewById(R.id.et_install_angle);

        unitModelSpinner = (NiceSpinner) findViewById(R.id.sp_unit_model);

        inverterTypeSpinner = (NiceSpinner) findViewById(R.id.sp_inverter_type);

        inverterModelSpinner = (SearchableSpinner) findViewById(R.id.sp_inverter_model_new);
        // Binds the searchable spinner to this activity's lifecycle.
        inverterModelSpinner.bindLifecycle(this);

        pvListView = (NoScrollListView) findViewById(R.id.nslv_pvs);

        branchSetLayout = findViewById(R.id.ll_branch_set);

        inverterTypeLayout = findViewById(R.id.ll_inverter_type);
    }

    /**
     * Shows a progress dialog that onFinish closes. On success it rebuilds the model lists and
     * fills the form; each failure path shows a toast and leaves the form empty.
     */
    private void initData() {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
        addToHttpCallList(HttpRequest.queryDeviceInfoForApp(deviceUuid, deviceType,
                new HttpGlobalHandlerCallback<DeviceParamsPo>() {
                    @Override
                    public void onError(ErrorNetType errorNetType) {
                        super.onError(errorNetType);
                    }

                    @Override
                    public void onFinish() {
                        cancelProgressDialog();
                    }

                    @Override
                    public void onSuccess(JsonResults<DeviceParamsPo> results) {
                        if (null != results) {
                            // Only result code "1" counts as success. A null result and any other
                            // code both show the device info query toast.
                            if ("1".equals(results.getResult_code())) {
                                try {
                                    deviceInfo = results.getResult_data();
                                    if (deviceInfo != null) {
                                        // A placeholder is put at index 0 so that spinner
                                        // positions and list indices line up. Index 0 is later
                                        // read as "nothing selected" in validateAndSubmit and
                                        // buildDeviceParams.
                                        unitModelList = new ArrayList<>();
                                        DeviceModelPo deviceModelPo = new DeviceModelPo();
                                        deviceModelPo.setDevice_model(ResourceUtils.getString(R.string.I18N_COMMON_PLEASE_SELECT));
                                        deviceModelPo.setDevice_model_code(ResourceUtils.getString(R.string.I18N_COMMON_PLEASE_SELECT));
                                        unitModelList.add(deviceModelPo);
                                        if (CollectionUtils.isNotEmpty(deviceInfo.getSubUintList())) {
                                            unitModelList.addAll(deviceInfo.getSubUintList());
                                        }
                                        // Built the same way as the unit list: placeholder first,
                                        // then the server's models. Any exception while parsing is
                                        // reported with the data parse error toast.
                                        inverterModelList = new ArrayList<>();
                                        DeviceModelPo deviceModelPo2 = new DeviceModelPo();
                                        deviceModelPo2.setDevice_model(ResourceUtils.getString(R.string.I18N_COMMON_PLEASE_SELECT));
                                        deviceModelPo2.setDevice_model_code(ResourceUtils.getString(R.string.I18N_COMMON_PLEASE_SELECT));
                                        inverterModelList.add(deviceModelPo2);
                                        inverterModelList.addAll(deviceInfo.getDeviceModelList());
                                        // propertyList is the source for every property code read
                                        // later by the spinner setup methods, loadPvGroups and
                                        // fillFormFromDevice.
                                        subTypeList = deviceInfo.getSubTypeList();
                                        propertyList = deviceInfo.getDevicePropertyValueList();
                                        if (hasCache) {
                                            cachedDeviceInfo = DeviceParamsPo.getCacheData(cacheKey);
                                        }
                                        // Runs only when deviceInfo is not null, because
                                        // fillFormFromDevice and the technical-data handler both
                                        // use it.
                                        fillFormFromDevice();
                                    } else {
                                        ToastUtil.showToast(R.string.I18N_COMMON_DEVICE_INFO_QUERY);
                                    }
                                } catch (Exception ex) {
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
     * Sets up the toolbar and input filters. It runs after initBaseView because it uses the bound
     * views.
     */
    private void initView() {
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText(ResourceUtils.getString(R.string.I18N_COMMON_INVERTER));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        inverterTypeSpinner.setMyColor(Color.BLACK);
        unitModelSpinner.setMyColor(Color.BLACK);
        // 安装角度和经纬度的输入限制
        installAngleEdit.setFilters(new InputFilter[]{new DecimalInputFilter(3, true)});

        longitudeEdit.setFilters(new InputFilter[]{new DecimalInputFilter(10, true)});

        latitudeEdit.setFilters(new InputFilter[]{new DecimalInputFilter(10, true)});

        // For device type "14" the branch area is switched on right away. setupInverterTypeSpinner
        // later forces the type to index 0 for this device type and calls updateBranchVisibility
        // again.
        if (deviceType.equals("14")) {
            updateBranchVisibility(toTypeValue(1));
        }
    }

    /**
     * 计算单元组件数量和单元安装功率
     */
    private void calculateUnitPower() {
        // 计算组件数量
        try {
            // Module count is lines × blocks when both fields have text. For example, 12 lines ×
            // 60 blocks gives 720, which is shown. 13 × 60 = 780 is over 720, so a toast is shown
            // and the method returns with the count and install power unchanged.
            if (StringUtils.isNotEmpty(unitLinesEdit.getText().toString()) && StringUtils.isNotEmpty(lineBlocksEdit.getText().toString())) {
                int lines = StringUtils.parseInt(unitLinesEdit.getText().toString());
                int blocks = StringUtils.parseInt(lineBlocksEdit.getText().toString());
                int moduleNum = lines * blocks;
                if (moduleNum > 720) {
                    ToastUtil.showToast(R.string.I18N_COMMON_UNIT_NUMBER_CANNOT);
                    return;
                } else {
                    unitNumView.setText(String.valueOf(moduleNum));
                }
            } else {
                // If either input is empty the count is reset to "0", so the install power below
                // also becomes 0.
                unitNumView.setText("0");
            }
            if (StringUtils.isNotEmpty(unitNumView.getText().toString()) && StringUtils.isNotEmpty(singlePeakPowerEdit.getText().toString())) {
                // Both operands are parsed as long with a fallback of 0, and they are multiplied
                // as long values.
                long singlePeak = StringUtils.parseLong(singlePeakPowerEdit.getText().toString(), 0L);
                long unitNum = StringUtils.parseLong(unitNumView.getText().toString(), 0L);
                // Install power is module count × single module power. For example, 720 × 2000 =
                // 1,440,000 is written into the field, while 720 × 2100 = 1,512,000 is over
                // 1,500,000 and only shows a toast.
                long installPower = unitNum * singlePeak;
                if (installPower > 1500000) {
                    ToastUtil.showToast(R.string.I18N_COMMON_UNIT_INSTALL_CANNOT);
                    return;
                } else {
                    unitInstallPowerEdit.setText(String.valueOf(installPower));
                }
            } else {
                unitInstallPowerEdit.setText("0");
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Takes the type value from toTypeValue. "0" hides both show areas and the branch layout. "1"
     * shows the areas and leaves the branch layout to loadPvGroups, which hides it when no branch
     * properties exist. Any other value changes nothing.
     */
    private void updateBranchVisibility(String s) {
        LinearLayout showAreaA = (LinearLayout) findViewById(R.id.ll_show_area_1);
        LinearLayout showAreaB = (LinearLayout) findViewById(R.id.ll_show_area_2);

        if ("0".equals(s)) {
            showAreaA.setVisibility(View.GONE);
            showAreaB.setVisibility(View.GONE);
            branchSetLayout.setVisibility(View.GONE);
        } else if ("1".equals(s)) {
            showAreaA.setVisibility(View.VISIBLE);
            showAreaB.setVisibility(View.VISIBLE);
            loadPvGroups(propertyList);
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, focusing the field or
     * showing a toast. When every check passes, it either submits directly or asks for
     * confirmation first.
     */
    private void validateAndSubmit() {
        if (StringUtils.isEmpty(StringUtils.getTrimmedText(deviceNameEdit))) {
            KeyboardUtils.focusView(deviceNameEdit, true);
            deviceNameEdit.setError(ResourceUtils.getString(R.string.I18N_COMMON_NAME)
                    + ResourceUtils.getString(R.string.I18N_COMMON_IS_NOT_NULL));
            return;
        }
        if (StringUtils.isEmpty(StringUtils.getTrimmedText(snEdit))) {
            KeyboardUtils.focusView(snEdit, true);
            snEdit.setError(ResourceUtils.getString(R.string.I18N_COMMON_S_N)
                    + ResourceUtils.getString(R.string.I18N_COMMON_IS_NOT_NULL));
            return;
        }

        // Position 0 is the placeholder added in initData, so a real inverter model must be
        // picked. The spinner dialog is opened to prompt for one.
        if (inverterModelSpinner.getSelectedItemPosition() == 0) {
            inverterModelSpinner.show();
            ToastUtil.showToast(R.string.I18N_COMMON_PLEASE_CHOOSE_INVERTER);

            return;
        }
        if (StringUtils.isEmpty(StringUtils.getTrimmedText(unitInstallPowerEdit))) {
            KeyboardUtils.focusView(unitInstallPowerEdit, true);
            unitInstallPowerEdit.setError(ResourceUtils.getString(R.string.I18N_COMMON_UNIT_POWER)
                    + ResourceUtils.getString(R.string.I18N_COMMON_IS_NOT_NULL));
            return;
        }
        // Uses the same 1,500,000 limit as calculateUnitPower. Text that does not parse as a
        // number passes this check.
        try {
            double power = Double.parseDouble(unitInstallPowerEdit.getText().toString().trim());
            if (power > 1500000) {
                ToastUtil.showToast(R.string.I18N_COMMON_UNIT_INSTALL_CANNOT);
                return;
            }
        } catch (NumberFormatException ex) {
        }
        // The angle is passed through cleanNumber before parsing. Values over 90 are rejected, and
        // values that do not parse as an integer pass.
        if (StringUtils.isEditTextNotEmpty(installAngleEdit)) {
            try {
                int angle = Integer.parseInt(
                        ResourceUtils.cleanNumber(installAngleEdit.getText().toString().trim()));
                if (angle > 90) {
                    ToastUtil.showToast(R.string.I18N_COMMON_INSTALL_ANGLE_CANNOT);
                    return;
                }
            } catch (NumberFormatException ex) {
            }
        }
        if (StringUtils.isEditTextNotEmpty(unitAreaEdit)) {
            try {
                // Area is parsed as an integer, so any text that fails integer parsing skips the
                // 1440 limit.
                int area = Integer.parseInt(unitAreaEdit.getText().toString().trim());
                if (area > 1440) {
                    ToastUtil.showToast(R.string.I18N_COMMON_INSTALL_AREA_CANNOT);
                    return;
                }
            } catch (NumberFormatException ex) {

            }
        }
        if (StringUtils.isEditTextNotEmpty(unitLinesEdit)) {
            try {
                // More than 16 lines is rejected. This limit sits alongside the 720-module limit
                // in calculateUnitPower.
                int lines = Integer.parseInt(unitLinesEdit.getText().toString().trim());
                if (lines > 16) {
                    ToastUtil.showToast(R.string.I18N_COMMON_UNIT_LINES_CANNOT);
                    return;
                }
            } catch (NumberFormatException ex) {
            }
        }
        // Branch values are checked only while the branch layout is visible and the adapter has
        // items, so hidden branch data never blocks a save.
        if (branchSetLayout.getVisibility() == View.VISIBLE &&
                pvAdapter != null && pvAdapter.getItems() != null) {
            int len = pvAdapter.getItems().size();
            for (int i = 0; i < len; i++) {
                try {
                    // Only items at odd positions (1, 3, 5, …) are checked against the 20000
                    // limit; even positions are skipped, and values that do not parse are ignored.
                    if (i % 2 == 0) {
                        continue;
                    }
                    int branch = Integer.parseInt(pvAdapter.getItems().get(i).getProperty_value());

                    if (branch > 20000) {
                        ToastUtil.showToast(R.string.I18N_COMMON_PV_MAX_VALUE);
                        return;
                    }
                } catch (NumberFormatException ex) {

                }
            }
        }
        // Empty or unparseable text becomes 0.0 for both powers.
        double ratedPower = StringUtils.parseDouble(StringUtils.getTrimmedText(ratedPowerEdit), 0.0);
        double installPower = StringUtils.parseDouble(StringUtils.getTrimmedText(unitInstallPowerEdit), 0.0);
        // 额定功率为0或与安装功率相差超过20%时需确认后再提交
        if (NumberFormatUtils.isEqual(ratedPower, 0.0) || Math.abs(ratedPower - installPower) / ratedPower > 0.2) {
            String content = ResourceUtils.getString(R.string.I18N_COMMON_INVERT_POWER_SURE)
                    + ResourceUtils.getString(R.string.I18N_COMMON_COMMA)
                    + ResourceUtils.getString(R.string.I18N_COMMON_IF_CONTINUE_COMMIT);
            alertView = new AlertView(ResourceUtils.getString(R.string.I18N_COMMON_PROMPT),
                    content, ResourceUtils.getString(R.string.I18N_COMMON_CANCLE), new String[]{ResourceUtils.getString(R.string.I18N_COMMON_DETERMINE)}, null,
                    this, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // Position 0 is the only entry in the button array, the confirm button;
                    // cancelling just closes the dialog without submitting.
                    if (position == 0) {
                        buildDeviceParams();
                    }
                }
            }).setCancelable(true);
            alertView.show();
        } else {
            buildDeviceParams();
        }
    }


    /**
     * Sets up a single high-accuracy, GPS-first location client whose results go to
     * locationHandler. If setup throws, locationClient may stay null and later location requests
     * are ignored.
     */
    private void initLocationClient() {
        try {
            locationClient = new AMapLocationClient(getApplicationContext());
            locationOption = new AMapLocationClientOption();
            //获取更详细的地址信息
            locationOption.setNeedAddress(true);

            locationOption.setGpsFirst(true);
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置是否强制刷新WIFI
            locationOption.setWifiActiveScan(true);
            //设置是否允许模拟位置
            locationOption.setMockEnable(false);
            //设置定位间隔,单位毫秒
            locationOption.setInterval(7200 * 1000);

            // 设置定位监听
            locationClient.setLocationListener(new AMapLocationListener() {

                @Override
                public void onLocationChanged(AMapLocation amapLocation) {
                    // A null fix sends no message, but the progress dialog from requestLocation is
                    // closed in either case.
                    if (amapLocation != null) {
                        Message message = locationHandler.obtainMessage();
                        message.obj = amapLocation;
                        message.what = 1;
                        locationHandler.sendMessage(message);
                    }
                    cancelProgressDialog();
                }
            });
            locationClient.setLocationOption(locationOption);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog that the location listener closes when a result arrives.
     */
    private void requestLocation() {
        if (locationClient == null) {
            return;
        }
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOCATIONING));

        // A running client is stopped first, so each request starts again and produces a fresh
        // callback.
        if (locationClient.isStarted()) {
            locationClient.stopLocation();
        }

        locationClient.startLocation();
    }

    /**
     * The order here is what toTypeValue relies on: index 0 has code "0" and index 1 has code "1".
     * The code values are also what buildDeviceParams stores under "212".
     */
    @NonNull
    private ArrayList<DeviceTypePo> buildInverterTypeList() {
        ArrayList<DeviceTypePo> inverterTypeList = new ArrayList<>();
        DeviceTypePo deviceTypePo;
        deviceTypePo = new DeviceTypePo();
        deviceTypePo.setCode_name(ResourceUtils.getString(R.string.I18N_COMMON_JIZHONG));
        deviceTypePo.setCode_value("0");
        inverterTypeList.add(deviceTypePo);
        deviceTypePo = new DeviceTypePo();
        deviceTypePo.setCode_name(ResourceUtils.getString(R.string.I18N_COMMON_STRING_INVERTER));
        deviceTypePo.setCode_value("1");
        inverterTypeList.add(deviceTypePo);
        return inverterTypeList;
    }

    @Override
    public void onClick(View view) {
        // The scan icon also has its own listener in initAction, which starts the scan with
        // request code 1002.
        if (view.getId() == R.id.iv_scan_code) {
            scanCode();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1002 is used; the scanned value comes from the "sn"
        // extra.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1002) {
                String sn = data.getStringExtra("sn");
                snEdit.setText(sn);
            }
        }
    }

    /**
     * The order matters. Views are bound before initView configures them and before any response
     * fills them, and listeners are registered in initAction. The location client is created last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opera_activity_params_inverter_old);
        // Both extras are read before any setup. deviceType is compared with equals in several
        // methods, so a missing "device_type" extra would make those calls throw.
        deviceUuid = this.getIntent().getStringExtra("uuid");
        deviceType = this.getIntent().getStringExtra("device_type");
        inverterTypeList = buildInverterTypeList();
        initBaseView();
        initView();
        initData();
        initAction();
        initLocationClient();
    }

    @Override
    protected void onDestroy() {
        // The client is stopped and destroyed, then set to null so requestLocation ignores later
        // calls.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        // Pending location messages are dropped so the handler does not write into views after the
        // activity is gone.
        locationHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void scanCode() {
    }

    /**
     * True only when caching is enabled and a cached entity was actually read in initData.
     */
    private boolean hasCachedDevice() {
        return hasCache && cachedDeviceInfo != null;
    }

    /**
     * Only names that are just "#" plus a positive number with no leading zero get a prefix. For
     * example, "#3" with type "1" becomes the inverter label followed by "#3". "#03", "Box#3" and
     * types other than "1", "7" and "4" are returned unchanged.
     */
    private String appendTypePrefix(String deviceType, String deviceName) {
        if (StringUtils.matches(deviceName, "^\\#[1-9]\\d*$")) {
            if ("1".equals(deviceType)) {
                deviceName = getString(R.string.I18N_COMMON_INVERTER) + deviceName;
            } else if ("7".equals(deviceType)) {
                deviceName = getString(R.string.I18N_COMMON_AMMETER) + deviceName;
            } else if ("4".equals(deviceType)) {
                deviceName = getString(R.string.I18N_COMMON_COMBINER_BOX) + deviceName;
            }
        }
        return deviceName;
    }

    /**
     * Fills the searchable spinner with model names from inverterModelList, so adapter positions
     * match list indices.
     */
    private void setupInverterModelSpinner(List<String> inverterModelSpinnerList) {
        ArrayAdapter spinnerAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, CollectionUtils.toStringArray(inverterModelSpinnerList));
        inverterModelSpinner.setAdapter(spinnerAdapter);
        inverterModelSpinner.setTitle(ResourceUtils.getString(R.string.I18N_COMMON_INVERTER_MODEL));
        inverterModelSpinner.setPositiveButton(ResourceUtils.getString(R.string.I18N_COMMON_CANCLE));
        int selectIndex = 0;
        // The saved model id is read from property "13256" for type "14" and from "209" for type
        // "1"; for other types, or when nothing is saved, the placeholder at index 0 stays
        // selected.
        if (CollectionUtils.isNotEmpty(propertyList)) {
            String inverterModel = "";
            if (deviceType.equals("14")) {
                inverterModel = DevicePropertyPo.getPropertyValueString(propertyList, "13256");
            }
            if (deviceType.equals("1")) {
                inverterModel = DevicePropertyPo.getPropertyValueString(propertyList, "209");
            }
            if (DevicePropertyPo.checkDevicePropertyIsNotEmpty(inverterModel)) {
                selectIndex = DeviceModelPo.getIndexFromModelId(inverterModelList, inverterModel);
            }
        }
        inverterModelSpinner.setSelection(selectIndex);
    }

    /**
     * Picks the inverter type in three steps, each overriding the one before. First the string
     * inverter entry is chosen by its label. Then saved property "212" is used, or its default
     * value when empty. Device type "14" finally forces index 0 and hides the type row.
     */
    private void setupInverterTypeSpinner(List<String> inverterTypeDataSet) {
        inverterTypeSpinner.attachDataSource(inverterTypeDataSet);
        if (CollectionUtils.isNotEmpty(inverterTypeDataSet)) {
            int len = inverterTypeDataSet.size();
            for (int i = 0; i < len; i++) {
                if (ResourceUtils.getString(R.string.I18N_COMMON_STRING_INVERTER).equals(inverterTypeDataSet.get(i))) {
                    inverterTypeSpinner.setSelectedIndex(i);
                    break;
                }
            }
        }
        if (CollectionUtils.isNotEmpty(propertyList)) {
            final String inverterType = DevicePropertyPo.getPropertyValueString(propertyList, "212");
            final String defaultInverterType = DevicePropertyPo.getDefPropertyValueString(propertyList, "212");
            if (DevicePropertyPo.checkDevicePropertyIsNotEmpty(inverterType)) {
                int selectIndex = DeviceTypePo.getIndexFromCodeValue(inverterTypeList, inverterType);
                inverterTypeSpinner.setSelectedIndex(selectIndex);
            } else if (DevicePropertyPo.checkDevicePropertyIsNotEmpty(defaultInverterType)) {
                int selectIndex = DeviceTypePo.getIndexFromCodeValue(inverterTypeList, defaultInverterType);
                inverterTypeSpinner.setSelectedIndex(selectIndex);
            }
        }
        if (deviceType.equals("14")) {
            inverterTypeSpinner.setSelectedIndex(0);
            inverterTypeLayout.setVisibility(View.GONE);
        }

        // The branch areas are synced to the final selection, because setting the index here is
        // not guaranteed to go through the selection listener.
        updateBranchVisibility(toTypeValue(inverterTypeSpinner.getSelectedIndex()));
    }

    /**
     * Maps a spinner position to the type code: 0 gives "0", and every other position gives "1",
     * matching buildInverterTypeList.
     */
    private String toTypeValue(int position) {
        return position == 0 ? "0" : "1";
    }

    /**
     * Rebuilds the branch list from two property code ranges whose sizes come from the technical
     * data. With the defaults 20 and 32, these are codes 219 to 239 and 239 to 271. An empty
     * result hides the branch layout.
     */
    private void loadPvGroups(List<DevicePropertyPo> propertyList) {
        if (pvPropertyList == null) {
            pvPropertyList = new ArrayList<DevicePropertyPo>();
        }
        // The same list object is cleared and refilled, so an adapter that already holds it sees
        // the new contents after notifyDataSetChanged.
        pvPropertyList.clear();
        // Any exception while collecting the ranges is swallowed, leaving whatever was added so
        // far; an empty list hides the layout below.
        try {
            List<DevicePropertyPo> pvPos1 = DevicePropertyPo.getDoublePropertyPosByStartCodeAndEndCode(propertyList,
                    219,
                    219 + group1Count);
            if (CollectionUtils.isNotEmpty(pvPos1)) {
                pvPropertyList.addAll(pvPos1);
            }
            List<DevicePropertyPo> pvPos2 = DevicePropertyPo.getDoublePropertyPosByStartCodeAndEndCode(propertyList,
                    239,
                    239 + group2Count);
            if (CollectionUtils.isNotEmpty(pvPos2)) {
                pvPropertyList.addAll(pvPos2);
            }
        } catch (Exception ex) {
        }
        if (pvPropertyList.size() == 0) {
            branchSetLayout.setVisibility(View.GONE);
            return;
        }
        branchSetLayout.setVisibility(View.VISIBLE);

        // The adapter is created once and reused; later calls only replace its items and refresh
        // the list view.
        if (pvAdapter == null) {
            pvAdapter = new PvAdapter(this);
            pvAdapter.setItems(pvPropertyList);
            pvListView.setAdapter(pvAdapter);
        } else {
            pvAdapter.setItems(pvPropertyList);
            pvAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the unit model spinner and restores the saved model from property "213", or from its
     * default value when "213" is empty. It then loads that model's technical data.
     */
    private void setupUnitModelSpinner(List<String> unitDataSet) {
        unitModelSpinner.attachDataSource(unitDataSet);
        int idx = -1;
        if (CollectionUtils.isNotEmpty(propertyList)) {
            final String unitModel = DevicePropertyPo.getPropertyValueString(propertyList, "213");
            final String defaultUnitModel = DevicePropertyPo.getDefPropertyValueString(propertyList, "213");
            if (DevicePropertyPo.checkDevicePropertyIsNotEmpty(unitModel)) {
                idx = DeviceModelPo.getIndexFromModelId(unitModelList, unitModel);
            } else if (DevicePropertyPo.checkDevicePropertyIsNotEmpty(defaultUnitModel)) {
                idx = DeviceModelPo.getIndexFromModelId(unitModelList, defaultUnitModel);
            }
        }
        // idx stays -1 when propertyList is empty or has no usable value for "213"; in that case
        // nothing is selected and no technical data is loaded.
        if (idx >= 0) {
            unitModelSpinner.setSelectedIndex(idx);
            if(TextUtils.isEmpty( unitModelList.get(idx).getModel_id())) {
                // The placeholder has no model id, so loadModelTechnical returns at once. The tag
                // only tells a later technical response that the single peak field was already
                // handled.
                singlePeakPowerEdit.setTag(true);
            }
            loadModelTechnical(unitModelList.get(idx).getModel_id());
        }
    }

    /**
     * Requests a model's technical list. A type id of "1" updates the inverter fields and branch
     * groups, "10" updates single module power, and other type ids are ignored. An empty model id
     * sends no request.
     */
    private void loadModelTechnical(String model_id) {
        if (TextUtils.isEmpty(model_id)) {
            return;
        }
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
        addToHttpCallList(HttpRequest.queryDeviceModelTechnical(model_id, new HttpGlobalHandlerCallback<List<ModelTechnicalPo>>() {
            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
            }

            @Override
            public void onFinish() {
                cancelProgressDialog();
            }

            @Override
            public void onSuccess(JsonResults<List<ModelTechnicalPo>> results) {
                if (null != results) {
                    if ("1".equals(results.getResult_code())) {
                        try {
                            List<ModelTechnicalPo> technicalList = results.getResult_data();
                            if (CollectionUtils.isNotEmpty(technicalList)) {
                                // Only the first technical item's type id decides which branch
                                // runs; fields are looked up by tech code across the whole list.
                                if ("1".equals(technicalList.get(0).getType_id())) {
                                    manufacturerEdit.setText(technicalList.get(0).getFactory_name());
                                    deviceInfo.setDevice_model_id(technicalList.get(0).getDevice_factory_id());
                                    // Technical code "101" fills rated power. If the list has no
                                    // item with that code, the lookup result is dereferenced and
                                    // the catch below shows the parse error toast.
                                    ratedPowerEdit.setText(ModelTechnicalPo.getTechnicalPoByTechCode(technicalList, "101").getTech_content());

                                    boolean alreadySet = false;
                                    try {
                                        // A tag that was never set is null, so the cast throws and
                                        // alreadySet stays false; only a true tag protects the
                                        // current install power.
                                        alreadySet = (boolean) unitInstallPowerEdit.getTag();
                                    } catch (Exception ex) {

                                    }
                                    if (!alreadySet) {
                                        // Install power takes the "101" value only once. The tag
                                        // is then set, so later model changes keep what the user
                                        // or server provided.
                                        unitInstallPowerEdit.setText(ModelTechnicalPo.getTechnicalPoByTechCode(technicalList, "101").getTech_content());
                                        unitInstallPowerEdit.setTag(true);
                                    }
                                    // 获取支路组数
                                    try {
                                        ModelTechnicalPo modelTechnicalPo = ModelTechnicalPo.getTechnicalPoByTechCode(technicalList, "105");

                                        if (modelTechnicalPo != null && modelTechnicalPo.getTech_content() != null) {
                                            // Code "105" times two gives the first branch range
                                            // size. For example, "8" gives 16 codes after 219. A
                                            // missing entry resets the size to 20, while
                                            // unparseable text keeps the previous value.
                                            group1Count = Integer.valueOf(modelTechnicalPo.getTech_content()) * 2;
                                        } else {
                                            group1Count = 20;
                                        }
                                    } catch (NumberFormatException ex) {

                                    }

                                    try {
                                        ModelTechnicalPo modelTechnicalPo = ModelTechnicalPo.getTechnicalPoByTechCode(technicalList, "106");

                                        if (modelTechnicalPo != null && modelTechnicalPo.getTech_content() != null) {
                                            // Code "106" times two sizes the second range after
                                            // 239; a missing or unparseable value falls back to
                                            // 32.
                                            group2Count = Integer.valueOf(modelTechnicalPo.getTech_content()) * 2;
                                        } else {
                                            group2Count = 32;
                                        }
                                    } catch (NumberFormatException ex) {
                                        group2Count = 32;
                                    }

                                    if ((null != pvPropertyList)) {
                                        pvPropertyList.clear();
                                    }

                                    // Branches are reloaded with the new group sizes only while
                                    // the string inverter type ("1") is selected.
                                    if ("1".equals(toTypeValue(inverterTypeSpinner.getSelectedIndex()))
                                            && (null != propertyList)) {
                                        loadPvGroups(propertyList);
                                    }
                                } else if ("10".equals(technicalList.get(0).getType_id())) {
                                    boolean alreadySet = false;
                                    try {
                                        alreadySet = (boolean) singlePeakPowerEdit.getTag();
                                    } catch (Exception ex) {

                                    }
                                    if (!alreadySet) {
                                        // On the first technical load the watcher is unregistered
                                        // before the text is set, and the tag records that this
                                        // has happened.
                                        singlePeakPowerEdit.removeTextChangedListener(textWatcher);
                                        singlePeakPowerEdit.setTag(true);
                                    }
                                    String techContent = ModelTechnicalPo.getTechnicalPoByTechCode(technicalList, "1001").getTech_content();
                                    // The first single peak value received is kept as
                                    // defaultSinglePeak; the unit model listener uses it when the
                                    // placeholder is chosen.
                                    if (firstLoad) {
                                        defaultSinglePeak = techContent;
                                        firstLoad = false;
                                    }
                                    singlePeakPowerEdit.setText(ResourceUtils.formatTechContent(techContent));
                                    // Registering the watcher after setText means this write does
                                    // not recompute; later edits to the field do.
                                    singlePeakPowerEdit.addTextChangedListener(textWatcher);
                                }

                            }
                        } catch (Exception ex) {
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
     * 首次进入
     */
    private boolean firstLoad = true;

    private void fillFormFromDevice() {
        // The watchers are detached while the fields are filled, so setting lines and blocks here
        // does not recompute and overwrite the saved module count and install power. They are
        // re-attached at the end.
        lineBlocksEdit.removeTextChangedListener(textWatcher);
        unitLinesEdit.removeTextChangedListener(textWatcher);
        // The spinners are set up before the text fields; the unit and type setup can already
        // start technical loads and branch loading.
        setupUnitModelSpinner(DeviceModelPo.getListModel(unitModelList));
        setupInverterTypeSpinner(DeviceTypePo.getListValue(inverterTypeList));
        if (CollectionUtils.isNotEmpty(DeviceModelPo.getListModel(inverterModelList))) {
            setupInverterModelSpinner(DeviceModelPo.getListModel(inverterModelList));
        }
        String deviceName = appendTypePrefix(deviceType, deviceInfo.getDevice_name());
        // Throughout this method each field takes the server value. The cached entity's value is
        // used only when the server value is empty and a cached device exists.
        if (hasCachedDevice() && DevicePropertyPo.checkDevicePropertyIsEmpty(deviceName)) {
            deviceNameEdit.setText(appendTypePrefix(deviceType, cachedDeviceInfo.getDevice_name()));
        } else {
            deviceNameEdit.setText(deviceName);
        }
        snEdit.setText(deviceInfo.getDevice_pro_sn());
        // If either coordinate is missing, the current location is requested instead. The result
        // arrives later through locationHandler.
        if (DevicePropertyPo.checkDevicePropertyIsEmpty(deviceInfo.getLongitude())
                || DevicePropertyPo.checkDevicePropertyIsEmpty(deviceInfo.getLatitude())) {
            requestLocation();
        } else {
            longitudeEdit.setText(ResourceUtils.formatCoordinate(deviceInfo.getLongitude()));
            latitudeEdit.setText(ResourceUtils.formatCoordinate(deviceInfo.getLatitude()));
        }

        if (hasCachedDevice() && DevicePropertyPo.checkDevicePropertyIsEmpty(deviceInfo.getFactory_name())) {
            manufacturerEdit.setText(cachedDeviceInfo.getFactory_name());
        } else {
            manufacturerEdit.setText(deviceInfo.getFactory_name());
        }

        // Property "210" holds rated power, "603" the lines per unit, "601" the blocks per line
        // and "214" the module count. buildDeviceParams writes back under the same codes.
        final String rateCurrent = DevicePropertyPo.getPropertyValueString(propertyList, "210");
        if (hasCachedDevice() && DevicePropertyPo.checkDevicePropertyIsEmpty(rateCurrent)) {
            ratedPowerEdit.setText(DevicePropertyPo.getPropertyValueString(cachedDeviceInfo.getDevicePropertyValueList(),
                    "210"));
        } else {
            ratedPowerEdit.setText(rateCurrent);
        }

        final String lines = DevicePropertyPo.getPropertyValueString(propertyList, "603");
        if (hasCachedDevice() && DevicePropertyPo.checkDevicePropertyIsEmpty(lines)) {
            unitLinesEdit.setText(DevicePropertyPo.getPropertyValueString(cachedDeviceInfo.getDevicePropertyValueList(),
                    "603"));
        } else {
            unitLinesEdit.setText(lines);
        }

        final String integratedBlocks = DevicePropertyPo.getPropertyValueString(propertyList, "601");
        if (hasCachedDevice() && DevicePropertyPo.checkDevicePropertyIsEmpty(integratedBlocks)) {
            lineBlocksEdit.setText(DevicePropertyPo.getPropertyValueString(cachedDeviceInfo.getDevicePropertyValueList(),
                    "601"));
        } else {
            lineBlocksEdit.setText(integratedBlocks);
        }

        final String unitNum = DevicePropertyPo.getPropertyValueString(propertyList, "214");
        if (hasCachedDevice() && DevicePropertyPo.checkDevicePropertyIsEmpty(unitNum)) {
            unitNumView.setText(DevicePropertyPo.getPropertyValueString(cachedDeviceInfo.getDevicePropertyValueList(),
                    "214"));
        } else {
            unitNumView.setText(unitNum);
        }

        String singleCurrent = "";
        // Install power is read from property "13257" for device type "14" and from "202" for all
        // other types.
        if (deviceType.equals("14")) {
            singleCurrent = DevicePropertyPo.getPropertyValueString(propertyList, "13257");
        } else {
            singleCurrent = DevicePropertyPo.getPropertyValueString(propertyList, "202");
        }
        if (hasCachedDevice() && DevicePropertyPo.checkDevicePropertyIsEmpty(singleCurrent)) {
            if (deviceType.equals("14")) {
                unitInstallPowerEdit.setText(DevicePropertyPo.getPropertyValueString(cachedDeviceInfo.getDevicePropertyValueList(),
                        "13257"));
            } else {
                unitInstallPowerEdit.setText(DevicePropertyPo.getPropertyValueString(cachedDeviceInfo.getDevicePropertyValueList(),
                        "202"));
            }
        } else {
            unitInstallPowerEdit.setText(singleCurrent);
        }
        //标记已赋值，加载型号参数时不再覆盖单元安装功率
        unitInstallPowerEdit.setTag(true);

        // Property "216" gives the area. Property "215" gives the angle, which is formatted like a
        // coordinate before display.
        final String packedArea = DevicePropertyPo.getPropertyValueString(propertyList, "216");
        if (hasCachedDevice() && DevicePropertyPo.checkDevicePropertyIsEmpty(packedArea)) {
            unitAreaEdit.setText(DevicePropertyPo.getPropertyValueString(cachedDeviceInfo.getDevicePropertyValueList(),
                    "216"));
        } else {
            unitAreaEdit.setText(packedArea);
        }

        final String tiltArc = DevicePropertyPo.getPropertyValueString(propertyList, "215");
        if (hasCachedDevice() && DevicePropertyPo.checkDevicePropertyIsEmpty(tiltArc)) {
            installAngleEdit.setText(ResourceUtils.formatCoordinate(DevicePropertyPo.getPropertyValueString(cachedDeviceInfo.getDevicePropertyValueList(),
                    "215")));
        } else {
            installAngleEdit.setText(ResourceUtils.formatCoordinate(tiltArc));
        }

        lineBlocksEdit.addTextChangedListener(textWatcher);
        unitLinesEdit.addTextChangedListener(textWatcher);
    }

    /**
     * Builds the update entity from the device's identity fields and the current form values,
     * stored as fields and property codes, then submits it.
     */
    private void buildDeviceParams() {
        editedDeviceInfo = new DeviceParamsPo();
        if (null != deviceInfo) {
            editedDeviceInfo.setUuid(deviceInfo.getUuid());
            editedDeviceInfo.setDevice_code(deviceInfo.getDevice_code());
            editedDeviceInfo.setDevice_type(deviceInfo.getDevice_type());
        }
        // 添加修改设备必须参数
        try {
            editedDeviceInfo.setDevice_name(StringUtils.getTrimmedText(deviceNameEdit));
            editedDeviceInfo.setDevice_pro_sn(StringUtils.getTrimmedText(snEdit));
            editedDeviceInfo.setLongitude(ResourceUtils.cleanNumber(longitudeEdit.getText().toString().trim()));
            editedDeviceInfo.setLatitude(ResourceUtils.cleanNumber(latitudeEdit.getText().toString().trim()));
            // The spinner position indexes inverterModelList directly; validateAndSubmit has
            // already made sure it is not the placeholder at 0.
            editedDeviceInfo.setDevice_model_id(
                    inverterModelList.get(inverterModelSpinner.getSelectedItemPosition()).getModel_id()
            );
            editedDeviceInfo.setFactory_name(
                    StringUtils.getTrimmedText(manufacturerEdit)
            );
            editedDeviceInfo.setUnit_lines(StringUtils.getTrimmedText(unitLinesEdit));
            editedDeviceInfo.setLine_blocks(StringUtils.getTrimmedText(lineBlocksEdit));
        } catch (Exception ex) {
            ToastUtil.showToast(R.string.I18N_COMMON_REQUEST_DATA_ERROR);
            return;
        }
        if (branchSetLayout.getVisibility() == View.VISIBLE &&
                pvAdapter != null && pvAdapter.getItems() != null) {
            int len = pvAdapter.getItems().size();
            for (int i = 0; i < len; i++) {
                DevicePropertyPo propertyPo = pvAdapter.getItems().get(i);
                // A branch with an empty value is sent with its default value instead.
                if (DevicePropertyPo.checkDevicePropertyIsNotEmpty(propertyPo.getProperty_value())) {
                    editedDeviceInfo.setDevicePropertyValueAndCode(propertyPo.getProperty_code(), propertyPo.getProperty_value());
                } else {
                    editedDeviceInfo.setDevicePropertyValueAndCode(propertyPo.getProperty_code(), propertyPo.getProperty_def_val());
                }
            }
        }
        editedDeviceInfo.setDevicePropertyValueAndCode("210", ratedPowerEdit.getText().toString());
        // The selected type's code value ("0" or "1") is stored under "212", the same code read in
        // setupInverterTypeSpinner.
        editedDeviceInfo.setDevicePropertyValueAndCode("212", inverterTypeList.get(inverterTypeSpinner.getSelectedIndex()).getCode_value());
        String modelId = unitModelList.get(unitModelSpinner.getSelectedIndex()).getModel_id();

        // The placeholder entry has no model id set, so with no unit model selected, "213" is left
        // out of the update.
        if (null != modelId) {
            editedDeviceInfo.setDevicePropertyValueAndCode("213", modelId);
        }
        editedDeviceInfo.setDevicePropertyValueAndCode("603", unitLinesEdit.getText().toString());
        editedDeviceInfo.setDevicePropertyValueAndCode("601", lineBlocksEdit.getText().toString());
        editedDeviceInfo.setDevicePropertyValueAndCode("214", unitNumView.getText().toString());
        editedDeviceInfo.setDevicePropertyValueAndCode("202", unitInstallPowerEdit.getText().toString());
        editedDeviceInfo.setDevicePropertyValueAndCode("216", unitAreaEdit.getText().toString());
        editedDeviceInfo.setDevicePropertyValueAndCode("215",
                ResourceUtils.cleanNumber(installAngleEdit.getText().toString())
        );
        // Single module power goes into the model technical values under "1001", the code it was
        // loaded from.
        editedDeviceInfo.setModelTechValueAndCode("1001", singlePeakPowerEdit.getText().toString());
        submitModifiedDevice();
    }

    /**
     * Sends the update. Success needs result code "1" and a result map entry "result" equal to
     * "1"; only then does the screen close.
     */
    private void submitModifiedDevice() {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
        addToHttpCallList(HttpRequest.modifiedDeviceInfo(editedDeviceInfo, new HttpGlobalHandlerCallback<HashMap<String, String>>() {
            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
            }

            @Override
            public void onFinish() {
                cancelProgressDialog();
            }

            @Override
            public void onSuccess(JsonResults<HashMap<String, String>> results) {
                if (null != results) {
                    if ("1".equals(results.getResult_code())) {
                        try {
                            Map<String, String> resultMap = results.getResult_data();
                            String result = resultMap.get("result");
                            if ("1".equals(result)) {
                                ToastUtil.showToast(R.string.I18N_COMMON_INFO_UPDATE_SUCCESS);
                                // The cache stores deviceInfo as the server returned it, not the
                                // edited entity that was just sent.
                                if (hasCache) {
                                    DeviceParamsPo.setCacheData(deviceInfo, cacheKey);
                                }
                                finish();
                            } else {
                                // On rejection, the server's "message" entry is added below the
                                // failure text and the screen stays open so the user can retry.
                                String message = resultMap.get("message");
                                ToastUtil.showMessage(ResourceUtils.getString(R.string.I18N_COMMON_INFO_UPDATE_FAIL) + "\r\n" + message);
                            }
                        } catch (Exception ex) {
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
}
