/*
 * Lets the user view and edit the parameters of one combiner-box device. onCreate reads the device
 * uuid and type from the intent and starts a parameter query. fillViews then fills the form, with
 * a cached copy filling empty fields when caching is on, and sets up two model spinners. Choosing
 * a model runs a technical query whose result, chosen by type id, refills limits, DC ways or peak
 * power. save checks the fields, writes them into the fetched DeviceParamsPo by property code and
 * submits it. An AMap client passes each location fix through a Handler into the coordinate
 * fields.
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
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.obsato.plug.bean.TpzMap;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.obsato.plug.ui.spinner.NiceSpinner;
import com.priberel.libbase.widget.NoScrollListView;
import com.priberel.operationlib.R;
import com.priberel.operationlib.adapter.PropertyAdapter;
import com.priberel.libbase.utils.LocationHelper;
import com.priberel.operationlib.util.OrgNavigator;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.KeyboardUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.filter.DecimalInputFilter;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ParamsJunctionBoxActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Property list taken from the fetched parameters. fillViews reads the property-coded fields
     * from it, and updatePvList rebuilds the branch rows from it.
     */
    private List<DevicePropertyPo> devicePropertyValues;
    private String deviceUuid;
    private String deviceType;
    /**
     * Created the first time updatePvList has rows to show, and reused for every later rebuild.
     */
    private PropertyAdapter pvAdapter;
    /**
     * Branch rows shown in the list. updatePvList only derives a new set when this is null or
     * empty, so callers clear it before a rebuild with a new directWays.
     */
    private List<DevicePropertyPo> pvProperties;
    /**
     * Model id from the server, used to preselect the inverter spinner.
     */
    private String deviceModelId;
    private List<DeviceModelPo> inverterModels;
    private List<DeviceModelPo> subUnitModels;
    private List<DeviceTypePo> subTypes;
    /**
     * Key under which DeviceParamsPo reads and writes the local cached copy.
     */
    private String cacheKey = ParamsJunctionBoxActivity.class.getSimpleName();
    /**
     * Stays null until the device query succeeds. save refuses to run while it is null, and
     * otherwise edits this same object in place and submits it.
     */
    private DeviceParamsPo deviceParams = null;
    /**
     * Loaded only when hasCache is set. fillViews uses it to fill fields the server left empty.
     */
    private DeviceParamsPo cachedDeviceParams = null;
    /**
     * 定位 *
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * 本地缓存 *
     */
    private boolean hasCache = false;
    /**
     * Created on the activity's thread during construction, so location results reach the edit
     * fields on the UI thread rather than on the location listener's thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler locationHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            // Only what == 1 is handled; that is the what value the location listener sets.
            if (msg.what == 1) {
                AMapLocation aMapLocation = (AMapLocation) msg.obj;
                // The fix is saved through LocationHelper before the fields are updated, so it is
                // stored even if setting the text throws.
                LocationHelper.saveLocation(aMapLocation);
                try {
                    longitudeEdit.setText(ResourceUtils.formatCoordinate(String.valueOf(aMapLocation.getLongitude())));
                    latitudeEdit.setText(ResourceUtils.formatCoordinate(String.valueOf(aMapLocation.getLatitude())));

                } catch (Exception e) {

                }
            }
        }
    };
    private Toolbar toolbar;
    private TextView toolbarTitle;

    private MaterialEditText deviceNameEdit, snEdit, longitudeEdit, latitudeEdit, branchMaxElecEdit,
            confluenceMaxElecEdit, confluenceRatedVoltEdit, directWaysEdit, singlePeakPowerEdit, unitInstallPowerEdit;

    private EditText manufacturerEdit, unitLinesEdit, lineBlocksEdit, unitAreaEdit, installAngleEdit;
    private TextView unitNumView;

    private ImageView scanCodeView, locationView;
    private NiceSpinner inverterModelSpinner, unitModelSpinner;
    private NoScrollListView pvsListView;
    private Button saveButton;
    /**
     * DC way count that sets how many branch rows are built. Starts at 32; the text watcher only
     * accepts 1 to 32, and fillViews and applyType4Technical cap it at 32.
     */
    private int directWays = 32;
    /**
     * Maps model id to model name. The spinner shows getValueList, and the same index into
     * getKeyList gives back the id.
     */
    private TpzMap inverterModelMap = new TpzMap();
    private TpzMap unitModelMap = new TpzMap();
    /**
     * Container for the branch list. It is hidden when updatePvList has no rows.
     */
    private View branchSetLayout;

    /**
     * Binds every view field and sets static configuration. It must run before initAction and
     * before any callback that touches these fields.
     */
    private void initView() {
        toolbar = findViewById(R.id.comm_toolbar);
        toolbarTitle = findViewById(R.id.tv_toolbar_center);
        saveButton = findViewById(R.id.btn_save_junctionbox);
        deviceNameEdit = findViewById(R.id.et_device_name);
        snEdit = findViewById(R.id.et_sn);
        scanCodeView = findViewById(R.id.iv_scan_code);
        longitudeEdit = findViewById(R.id.et_longitude);
        latitudeEdit = findViewById(R.id.et_latitude);
        locationView = findViewById(R.id.ivLocation);
        locationView.setOnClickListener(this);
        manufacturerEdit = findViewById(R.id.et_manufacturer);
        branchMaxElecEdit = findViewById(R.id.et_branch_max_elec);
        confluenceMaxElecEdit = findViewById(R.id.et_confluence_max_elec);
        confluenceRatedVoltEdit = findViewById(R.id.et_confluence_rated_volt);
        directWaysEdit = findViewById(R.id.et_direct_ways);
        unitModelSpinner = findViewById(R.id.sp_unit_model);
        inverterModelSpinner = findViewById(R.id.sp_inverter_model);
        pvsListView = findViewById(R.id.nslv_pvs);
        branchSetLayout = findViewById(R.id.ll_branch_set);
        singlePeakPowerEdit = findViewById(R.id.et_single_peak_power);
        unitLinesEdit = findViewById(R.id.et_unit_lines);
        lineBlocksEdit = findViewById(R.id.et_line_blocks);
        unitNumView = findViewById(R.id.tv_unit_num);
        unitInstallPowerEdit = findViewById(R.id.et_unit_install_power);
        unitAreaEdit = findViewById(R.id.et_unit_area);
        installAngleEdit = findViewById(R.id.et_install_angle);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText(ResourceUtils.getString(R.string.I18N_COMMON_COMBINER_BOX));
        setSupportActionBar(toolbar);
        // The ActionBar title is cleared so the centred toolbar TextView is the only title shown.
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        inverterModelSpinner.setMyColor(Color.BLACK);
        unitModelSpinner.setMyColor(Color.BLACK);


        installAngleEdit.setFilters(new InputFilter[]{new DecimalInputFilter(3, true)});
        longitudeEdit.setFilters(new InputFilter[]{new DecimalInputFilter(10, true)});
        latitudeEdit.setFilters(new InputFilter[]{new DecimalInputFilter(10, true)});
    }

    /**
     * Only starts the request; the response arrives later in the callback. The progress dialog
     * opened here is closed in onFinish, whichever way the request ends.
     */
    private void initData() {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
        addToHttpCallList(HttpRequest.queryDeviceInfoForApp(deviceUuid, deviceType, new HttpGlobalHandlerCallback<DeviceParamsPo>() {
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
                if (jsonResults != null) {
                    // Only result code "1" with non-null data leads to fillViews. A null response,
                    // a different code or null data shows the query-failure toast, and any
                    // exception while filling shows the parse-error toast instead.
                    if ("1".equals(jsonResults.getResult_code())) {
                        try {
                            deviceParams = jsonResults.getResult_data();
                            if (deviceParams != null) {
                                // These lists are copied into fields because the spinner
                                // listeners, save and the DC-way watcher read them later, long
                                // after this callback returns.
                                deviceModelId = deviceParams.getDevice_model_id();
                                subUnitModels = deviceParams.getSubUintList();
                                inverterModels = deviceParams.getDeviceModelList();
                                subTypes = deviceParams.getSubTypeList();
                                devicePropertyValues = deviceParams.getDevicePropertyValueList();


                                // The cached copy must be loaded before fillViews, because
                                // isUsingCache checks cachedDeviceParams.
                                if (hasCache) {
                                    cachedDeviceParams = DeviceParamsPo.getCacheData(cacheKey);
                                }
                                fillViews();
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
    }

    private void initAction() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The spinner position indexes inverterModels directly. This works because
        // setupInverterModels builds the spinner entries from that same list, in order.
        inverterModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The manufacturer is cleared first so a stale name does not stay if the new
                // model's query returns no type-4 data.
                manufacturerEdit.setText("");
                queryModelTechnical(inverterModels.get(position).getModel_id());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        unitModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Peak power is cleared before the query; applyType10Technical refills it if the
                // result has type id "10".
                singlePeakPowerEdit.setText("");
                queryModelTechnical(subUnitModels.get(position).getModel_id());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // autoCalculate runs on both gaining and losing focus, so install power is refreshed
        // whenever the user leaves or enters the field.
        singlePeakPowerEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                autoCalculate();
            }
        });
        // The field cannot be typed in; its value comes only from applyType10Technical or from the
        // submitted tech list.
        singlePeakPowerEdit.setEnabled(false);
        // The unit count is recalculated on every change to the line count or the block count.
        unitLinesEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                autoCalculate();
            }
        });
        lineBlocksEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                autoCalculate();
            }
        });
        unitInstallPowerEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                autoCalculate();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        directWaysEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or non-numeric text leaves count at -1, so it takes the not-null error
                // branch below. directWays then keeps its previous value.
                int count = -1;
                try {
                    count = Integer.valueOf(s.toString().trim());
                } catch (NumberFormatException e) {
                }

                if (!(count <= 0)) {
                    // Example: typing 40 makes the watcher reset the text to 32. That setText runs
                    // this watcher again with 32, which accepts it and rebuilds the rows; the
                    // max-ways error is then set on the field.
                    if (count <= 32 && count > 0) {
                        directWays = count;
                        // Clearing first is required, because updatePvList only builds new rows
                        // when pvProperties is empty.
                        if (pvProperties != null)
                            pvProperties.clear();
                        if (devicePropertyValues != null) {
                            updatePvList(devicePropertyValues);
                        }
                    } else {
                        directWaysEdit.setText("32");
                        directWaysEdit.setError(ResourceUtils.getString(R.string.I18N_COMMON_DIRECT_WAYS_MAX) + "32");
                    }
                } else {
                    directWaysEdit.setError(ResourceUtils.getString(R.string.I18N_COMMON_DC_NUMBER)
                            + ResourceUtils.getString(R.string.I18N_COMMON_IS_NOT_NULL));
                }

            }
        });
        scanCodeView.setOnClickListener(this);
    }

    /**
     * Computes unit count = lines × blocks, then install power = unit count × single peak power.
     * Example: 3 lines and 8 blocks give 24; with peak power 450, install power becomes 10800. The
     * second product uses long, so 50000 × 50000 gives 2500000000 without int overflow. Any
     * exception is swallowed and leaves the fields as they were.
     */
    private void autoCalculate() {
        try {
            if (StringUtils.isNotEmpty(unitLinesEdit.getText().toString()) && StringUtils.isNotEmpty(lineBlocksEdit.getText().toString())) {
                int unitLines = StringUtils.toInt(unitLinesEdit.getText().toString());
                int lineBlocks = StringUtils.toInt(lineBlocksEdit.getText().toString());
                unitNumView.setText(String.valueOf(unitLines * lineBlocks));
            }

            // This step reads unitNumView after the step above, so it uses the count just
            // computed, or the loaded count when lines or blocks are empty.
            if (StringUtils.isNotEmpty(unitNumView.getText().toString()) && StringUtils.isNotEmpty(singlePeakPowerEdit.getText().toString())) {
                long unitNum = StringUtils.toInt(unitNumView.getText().toString());
                long singlePeakPower = StringUtils.toInt(singlePeakPowerEdit.getText().toString());
                unitInstallPowerEdit.setText(String.valueOf(unitNum * singlePeakPower));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Recalculates first so the derived fields are current. It then checks the fields in a fixed
     * order and stops at the first failure, focusing the field and setting an error for missing
     * required values, or showing a toast for values out of range. It writes into deviceParams
     * only after every check passes, so a failed check leaves the object unchanged.
     */
    private void save() {
        autoCalculate();
        // deviceParams is null until the initial query succeeds, and inverterModels is needed
        // below to turn the spinner index into a model id.
        if (deviceParams == null || inverterModels == null) {
            ToastUtil.showToast(R.string.I18N_COMMON_DEVICE_INFO_QUERY);
            return;
        }
        if (StringUtils.isEmpty(deviceNameEdit.getText())) {
            KeyboardUtils.focusEditText(deviceNameEdit, true);
            deviceNameEdit.setError(ResourceUtils.getString(R.string.I18N_COMMON_NAME) + ResourceUtils.getString(R.string.I18N_COMMON_IS_NOT_NULL));
            return;
        }
        if (StringUtils.isEmpty(snEdit.getText())) {
            KeyboardUtils.focusEditText(snEdit, true);
            snEdit.setError(ResourceUtils.getString(R.string.I18N_COMMON_S_N) + ResourceUtils.getString(R.string.I18N_COMMON_IS_NOT_NULL));
            return;
        }

        if (StringUtils.isEmpty(branchMaxElecEdit.getText())) {
            KeyboardUtils.focusEditText(branchMaxElecEdit, true);
            branchMaxElecEdit.setError(ResourceUtils.getString(R.string.I18N_COMMON_BRANCH_MAXIMUM_CURRENT) + ResourceUtils.getString(R.string.I18N_COMMON_IS_NOT_NULL));
            return;
        }

        // Text that does not parse as an int also leads to the toast, because isAbove returns true
        // on a parse failure.
        if (isAbove(branchMaxElecEdit, 999999)) {
            ToastUtil.showToast(R.string.I18N_COMMON_ET_BRANCH_MAX);
            return;
        }

        // Maximum confluence current is optional: the bound is checked only when the field has
        // text.
        if (StringUtils.isNotEmpty(confluenceMaxElecEdit) && isAbove(confluenceMaxElecEdit, 999999)) {
            ToastUtil.showToast(R.string.I18N_COMMON_ET_CONFLUENCE_MAX);
            return;
        }
        // The 32-way limit is checked again here because the field's value is saved directly under
        // code "1202".
        if (StringUtils.isNotEmpty(directWaysEdit) && isAbove(directWaysEdit, 32)) {
            ToastUtil.showToast(ResourceUtils.getString(R.string.I18N_COMMON_DIRECT_WAYS_MAX) + "32");
            return;
        }

        if (StringUtils.isEmpty(confluenceRatedVoltEdit.getText())) {
            KeyboardUtils.focusEditText(confluenceRatedVoltEdit, true);
            confluenceRatedVoltEdit.setError(ResourceUtils.getString(R.string.I18N_COMMON_NOMINAL_VOLTAGE_COMBINING) + ResourceUtils.getString(R.string.I18N_COMMON_IS_NOT_NULL));
            return;
        }

        if (isAbove(confluenceRatedVoltEdit, 999999)) {
            ToastUtil.showToast(R.string.I18N_COMMON_ET_CONFLUENCE_RATED);
            return;
        }

        if (StringUtils.isEmpty(unitInstallPowerEdit.getText())) {
            KeyboardUtils.focusEditText(unitInstallPowerEdit, true);
            unitInstallPowerEdit.setError(ResourceUtils.getString(R.string.I18N_COMMON_UNIT_POWER) + ResourceUtils.getString(R.string.I18N_COMMON_IS_NOT_NULL));
            return;
        }
        // The angle is normalised before parsing. If it still does not parse as an int, the check
        // is skipped and saving goes on; otherwise anything above 90 stops the save.
        if (StringUtils.isNotEmpty(installAngleEdit)) {
            try {
                int installAngle = Integer.parseInt(ResourceUtils.normalizeNumber(installAngleEdit.getText().toString().trim()));
                if (installAngle > 90) {
                    ToastUtil.showToast(R.string.I18N_COMMON_INSTALL_ANGLE_CANNOT);
                    return;
                }
            } catch (NumberFormatException e) {

            }
        }
        // Unlike the angle, the area is parsed without normalising. Text that fails to parse skips
        // the 1440 limit rather than blocking the save.
        if (StringUtils.isNotEmpty(unitAreaEdit)) {
            try {
                int unitArea = Integer.parseInt(unitAreaEdit.getText().toString().trim());
                if (unitArea > 1440) {
                    ToastUtil.showToast(R.string.I18N_COMMON_INSTALL_AREA_CANNOT);
                    return;
                }
            } catch (NumberFormatException e) {
            }
        }

        // Each checked entry whose value parses as an int above 20000 stops the save. Values that
        // do not parse are skipped.
        if (pvAdapter != null && CollectionUtils.isNotEmpty(pvAdapter.getData())) {
            for (int i = 0; i < pvAdapter.getData().size(); i++) {
                try {
                    // only every second entry holds a value to check
                    if (i % 2 == 0) {
                        continue;
                    }
                    int value = Integer.parseInt(pvAdapter.getData().get(i).getProperty_value());
                    if (value > 20000) {
                        ToastUtil.showToast(R.string.I18N_COMMON_PV_MAX_VALUE);
                        return;
                    }
                } catch (NumberFormatException e) {
                }
            }
        }
        deviceParams.setDevice_name(deviceNameEdit.getText().toString());
        deviceParams.setDevice_pro_sn(snEdit.getText().toString());
        deviceParams.setLongitude(ResourceUtils.normalizeNumber(longitudeEdit.getText().toString().trim()));
        deviceParams.setLatitude(ResourceUtils.normalizeNumber(latitudeEdit.getText().toString().trim()));
        // The model id is looked up from the spinner's selected index into inverterModels, the
        // list the spinner entries were built from.
        deviceParams.setDevice_model_id(inverterModels.get(inverterModelSpinner.getSelectedIndex()).getModel_id());
        deviceParams.setFactory_name(manufacturerEdit.getText().toString());
        deviceParams.setUnit_lines(unitLinesEdit.getText().toString());
        deviceParams.setLine_blocks(lineBlocksEdit.getText().toString());
        // setPropertyValueByCode returns the list to use next, so the result is assigned back on
        // every call. Each branch row is written under its own property code.
        if (pvAdapter != null && pvAdapter.getData() != null) {
            for (int i = 0; i < pvAdapter.getData().size(); i++) {
                DevicePropertyPo po = pvAdapter.getData().get(i);
                deviceParams.setDevicePropertyValueList(DevicePropertyPo.setPropertyValueByCode(deviceParams.getDevicePropertyValueList(), po.getProperty_code(), po.getProperty_value()));
            }
        }

        // Code "1510" receives the same inverter model id that was just set as the device model
        // id.
        deviceParams.setDevicePropertyValueList(DevicePropertyPo.setPropertyValueByCode(deviceParams.getDevicePropertyValueList(), "1510", inverterModels.get(inverterModelSpinner.getSelectedIndex()).getModel_id()));
        // A unit model is written only when unit models exist. Its id comes from the unit
        // spinner's index into subUnitModels.
        if (CollectionUtils.isNotEmpty(subUnitModels)) {
            deviceParams.setDevicePropertyValueList(DevicePropertyPo.setPropertyValueByCode(deviceParams.getDevicePropertyValueList(), "1584", subUnitModels.get(unitModelSpinner.getSelectedIndex()).getModel_id()));
        }
        // Peak power goes into the model tech list under "1001", the same code
        // applyType10Technical reads it from.
        deviceParams.setModelTechList(ModelTechnicalPo.setTechnicalPoByTechCode(deviceParams.getModelTechList(), "1001", singlePeakPowerEdit.getText().toString()));
        // These codes are the ones fillViews reads back: "1202" ways, "1582" lines, "1583" blocks,
        // "1579" unit count, "1578" install power, "1580" area.
        deviceParams.setDevicePropertyValueList(DevicePropertyPo.setPropertyValueByCode(deviceParams.getDevicePropertyValueList(), "1202", directWaysEdit.getText().toString()));
        deviceParams.setDevicePropertyValueList(DevicePropertyPo.setPropertyValueByCode(deviceParams.getDevicePropertyValueList(), "1582", unitLinesEdit.getText().toString()));
        deviceParams.setDevicePropertyValueList(DevicePropertyPo.setPropertyValueByCode(deviceParams.getDevicePropertyValueList(), "1583", lineBlocksEdit.getText().toString()));
        deviceParams.setDevicePropertyValueList(DevicePropertyPo.setPropertyValueByCode(deviceParams.getDevicePropertyValueList(), "1579", unitNumView.getText().toString()));
        deviceParams.setDevicePropertyValueList(DevicePropertyPo.setPropertyValueByCode(deviceParams.getDevicePropertyValueList(), "1578", unitInstallPowerEdit.getText().toString()));
        deviceParams.setDevicePropertyValueList(DevicePropertyPo.setPropertyValueByCode(deviceParams.getDevicePropertyValueList(), "1580", unitAreaEdit.getText().toString()));


        // The angle is normalised the same way as during the validation above before it is stored
        // under "1581".
        String installAngle = ResourceUtils.normalizeNumber(installAngleEdit.getText().toString());
        deviceParams.setDevicePropertyValueList(DevicePropertyPo.setPropertyValueByCode(deviceParams.getDevicePropertyValueList(), "1581", installAngle));


        submitDevice();
    }

    /**
     * Does nothing while locationClient is null, for example if the client could not be built or
     * after onDestroy. A client that is already running is stopped and started again to get a
     * fresh fix. The progress dialog shown here is closed by the location listener.
     */
    private void startLocation() {
        if (null == locationClient) {
            return;
        }
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOCATIONING));
        if (locationClient.isStarted()) {
            locationClient.stopLocation();
        }
        locationClient.startLocation();
    }

    /**
     * Adds a type-specific string resource in front of names made of "#" and a positive integer
     * without a leading zero. Example: "#3" with type "4" becomes the combiner-box string followed
     * by "#3". Names like "#03" or "Box#3", or any type other than "1", "7" or "4", are returned
     * unchanged.
     */
    private String prefixDeviceName(String deviceType, String deviceName) {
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
     * The cache is used only when caching is enabled and a cached copy was actually found.
     */
    private boolean isUsingCache() {
        return hasCache && cachedDeviceParams != null;
    }


    /**
     * Builds rows for the property codes from 1514 to 1514 + directWays × 2. Example: 4 ways give
     * an end code of 1522. An exception leaves the list empty, which hides the branch section. The
     * adapter is created once and then reused.
     */
    private void updatePvList(List<DevicePropertyPo> propertyDataList) {
        if (pvProperties == null || pvProperties.size() == 0) {
            pvProperties = new ArrayList<>();
            try {
                List<DevicePropertyPo> pvs = DevicePropertyPo.getDoublePropertyPosByStartCodeAndEndCodeWhileNullAdd(
                        propertyDataList, 1514, 1514 + directWays * 2);
                if (CollectionUtils.isNotEmpty(pvs)) {
                    pvProperties.addAll(pvs);
                }
            } catch (Exception e) {
            }
        }
        if (pvProperties.size() == 0) {
            branchSetLayout.setVisibility(View.GONE);
        } else {
            branchSetLayout.setVisibility(View.VISIBLE);
            if (pvAdapter == null) {
                pvAdapter = new PropertyAdapter(this);
                pvAdapter.setData(pvProperties);
                pvsListView.setAdapter(pvAdapter);
            } else {
                pvAdapter.setData(pvProperties);
                pvAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fills the id→name map and attaches the names to the spinner. It selects the entry whose id
     * equals oldSelect, leaving the spinner's default selection when nothing matches. It then
     * queries the technical data of the selected model; any exception from that lookup, such as an
     * empty map, is swallowed.
     */
    private void setupInverterModels(List<DeviceModelPo> inverterModels, String oldSelect) {
        for (DeviceModelPo inverterModel : inverterModels) {
            inverterModelMap.put(inverterModel.getModel_id(), inverterModel.getDevice_model());
        }
        inverterModelSpinner.attachDataSource(inverterModelMap.getValueList());
        inverterModelSpinner.setIfFirstSelect(true);
        for (int i = 0; i < inverterModelMap.getSize(); i++) {
            if (StringUtils.isNotEmpty(oldSelect) && (oldSelect.equals(inverterModelMap.getKeyList().get(i)))) {
                inverterModelSpinner.setSelectedIndex(i);
                break;
            }
        }

        try {
            queryModelTechnical(inverterModelMap.get(inverterModelSpinner.getSelectedIndex()).getKey());
        } catch (Exception e) {

        }
    }

    /**
     * Configures high accuracy with GPS first, address lookup, active Wi-Fi scans and mock
     * locations off, at an interval of 7200000 ms (two hours). The client is not started here;
     * startLocation does that. If construction throws, locationClient stays null and startLocation
     * does nothing.
     */
    private void initLocation() {
        try {
            locationClient = new AMapLocationClient(getApplicationContext());
            locationOption = new AMapLocationClientOption();
            locationOption.setNeedAddress(true);
            locationOption.setGpsFirst(true);
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setWifiActiveScan(true);
            locationOption.setMockEnable(false);
            locationOption.setInterval(7200000);
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // A non-null fix is passed to locationHandler as what == 1. The progress
                    // dialog is closed whether or not a fix arrived.
                    if (aMapLocation != null) {

                        Message msg = locationHandler.obtainMessage();
                        msg.obj = aMapLocation;
                        msg.what = 1;
                        locationHandler.sendMessage(msg);
                    }
                    cancelProgressDialog();
                }
            });

            locationClient.setLocationOption(locationOption);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the unit spinner the same way as the inverter spinner. The model to preselect comes
     * from the properties, not from a model id field. The first "1584" entry's value is used, or
     * its default value if the value is empty.
     */
    private void setupUnitModels(List<DevicePropertyPo> devicePropertys, List<DeviceModelPo> subUnitModels) {
        for (DeviceModelPo unitModel : subUnitModels) {
            unitModelMap.put(unitModel.getModel_id(), unitModel.getDevice_model());
        }
        unitModelSpinner.attachDataSource(unitModelMap.getValueList());
        unitModelSpinner.setIfFirstSelect(true);
        // the first "1584" property decides the selected unit model
        String modelId = null;
        for (DevicePropertyPo devicePropertyPo : devicePropertys) {
            if ("1584".equals(devicePropertyPo.getProperty_code())) {
                if (StringUtils.isNotEmpty(devicePropertyPo.getProperty_value())) {
                    modelId = devicePropertyPo.getProperty_value();
                } else if (StringUtils.isNotEmpty(devicePropertyPo.getProperty_def_val())) {
                    modelId = devicePropertyPo.getProperty_def_val();
                }
                // The loop stops at the first "1584" entry even when both its value and default
                // are empty; modelId then stays null and no preselection happens.
                break;
            }
        }

        for (int i = 0; i < unitModelMap.getSize(); i++) {
            if (modelId != null && StringUtils.isNotEmpty(modelId)) {
                if (modelId.equals(unitModelMap.getKeyList().get(i))) {
                    unitModelSpinner.setSelectedIndex(i);
                    break;
                }
            }
        }

        try {
            queryModelTechnical(unitModelMap.get(unitModelSpinner.getSelectedIndex()).getKey());
        } catch (Exception e) {

        }

    }

    /**
     * Both spinners share this query. Which fields change depends on the type_id of the first
     * result entry, not on which spinner started the query: "4" goes to applyType4Technical, "10"
     * goes to applyType10Technical, and any other type id or an empty list changes nothing.
     */
    private void queryModelTechnical(String modelId) {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
        addToHttpCallList(HttpRequest.queryDeviceModelTechnical(modelId, new HttpGlobalHandlerCallback<List<ModelTechnicalPo>>() {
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
                            List<ModelTechnicalPo> modelTechnicalPoList = jsonResults.getResult_data();
                            if (CollectionUtils.isNotEmpty(modelTechnicalPoList)) {
                                if ("4".equals(modelTechnicalPoList.get(0).getType_id())) {
                                    applyType4Technical(modelTechnicalPoList);
                                } else if ("10".equals(modelTechnicalPoList.get(0).getType_id())) {
                                    applyType10Technical(modelTechnicalPoList);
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
     * For each field, the server value is used unless caching is active and that value is empty,
     * in which case the cached value is used. Property-coded fields whose server value is empty
     * stay untouched when no cache applies. Name, SN, coordinates and manufacturer are always set.
     */
    private void fillViews() {
        String deviceName = prefixDeviceName(deviceType, deviceParams.getDevice_name());

        // The cache check tests the already prefixed server name. A cached name gets the same
        // prefix treatment.
        if (isUsingCache() && DevicePropertyPo.checkDevicePropertyIsEmpty(deviceName)) {
            deviceNameEdit.setText(prefixDeviceName(deviceType, cachedDeviceParams.getDevice_name()));
        } else {
            deviceNameEdit.setText(deviceName);
        }
        snEdit.setText(deviceParams.getDevice_pro_sn());

        // Location is requested when either coordinate is empty. Once a fix arrives, the handler
        // overwrites both fields, replacing any cached values set below.
        if (DevicePropertyPo.checkDevicePropertyIsEmpty(deviceParams.getLongitude()) || DevicePropertyPo.checkDevicePropertyIsEmpty(deviceParams.getLatitude())) {
            startLocation();
        }

        if (isUsingCache() && DevicePropertyPo.checkDevicePropertyIsEmpty(deviceParams.getLongitude())) {
            longitudeEdit.setText(ResourceUtils.formatCoordinate(cachedDeviceParams.getLongitude()));
        } else {
            longitudeEdit.setText(ResourceUtils.formatCoordinate(deviceParams.getLongitude()));
        }

        if (isUsingCache() && DevicePropertyPo.checkDevicePropertyIsEmpty(deviceParams.getLatitude())) {
            latitudeEdit.setText(ResourceUtils.formatCoordinate(cachedDeviceParams.getLatitude()));
        } else {
            latitudeEdit.setText(ResourceUtils.formatCoordinate(deviceParams.getLatitude()));
        }

        if (isUsingCache() && DevicePropertyPo.checkDevicePropertyIsEmpty(deviceParams.getFactory_name())) {
            manufacturerEdit.setText(cachedDeviceParams.getFactory_name());
        } else {
            manufacturerEdit.setText(deviceParams.getFactory_name());
        }
        String unitLines = DevicePropertyPo.getPropertyValueString(devicePropertyValues, "1582");
        if (isUsingCache() && DevicePropertyPo.checkDevicePropertyIsEmpty(unitLines)) {
            unitLinesEdit.setText(DevicePropertyPo.getPropertyValueString(cachedDeviceParams.getDevicePropertyValueList(), "1582"));
        } else {
            if (DevicePropertyPo.checkDevicePropertyIsNotEmpty(unitLines)) {
                unitLinesEdit.setText(unitLines);
            }
        }
        String lineBlocks = DevicePropertyPo.getPropertyValueString(devicePropertyValues, "1583");
        if (isUsingCache() && DevicePropertyPo.checkDevicePropertyIsEmpty(lineBlocks)) {
            lineBlocksEdit.setText(DevicePropertyPo.getPropertyValueString(cachedDeviceParams.getDevicePropertyValueList(), "1583"));
        } else {
            if (DevicePropertyPo.checkDevicePropertyIsNotEmpty(lineBlocks)) {
                lineBlocksEdit.setText(lineBlocks);
            }
        }

        String unitNum = DevicePropertyPo.getPropertyValueString(devicePropertyValues, "1579");
        if (isUsingCache() && DevicePropertyPo.checkDevicePropertyIsEmpty(unitNum)) {
            unitNumView.setText(DevicePropertyPo.getPropertyValueString(cachedDeviceParams.getDevicePropertyValueList(), "1579"));
        } else {
            if (DevicePropertyPo.checkDevicePropertyIsNotEmpty(unitNum)) {
                unitNumView.setText(unitNum);
            }
        }

        String unitInstallPower = DevicePropertyPo.getPropertyValueString(devicePropertyValues, "1578");
        if (isUsingCache() && DevicePropertyPo.checkDevicePropertyIsEmpty(unitInstallPower)) {
            unitInstallPowerEdit.setText(DevicePropertyPo.getPropertyValueString(cachedDeviceParams.getDevicePropertyValueList(), "1578"));
        } else {
            if (DevicePropertyPo.checkDevicePropertyIsNotEmpty(unitInstallPower)) {
                unitInstallPowerEdit.setText(unitInstallPower);
            }
        }

        String unitArea = DevicePropertyPo.getPropertyValueString(devicePropertyValues, "1580");
        if (isUsingCache() && DevicePropertyPo.checkDevicePropertyIsEmpty(unitArea)) {
            unitAreaEdit.setText(DevicePropertyPo.getPropertyValueString(cachedDeviceParams.getDevicePropertyValueList(), "1580"));
        } else {
            if (DevicePropertyPo.checkDevicePropertyIsNotEmpty(unitArea)) {
                unitAreaEdit.setText(unitArea);
            }
        }

        String installAngle = DevicePropertyPo.getPropertyValueString(devicePropertyValues, "1581");
        if (isUsingCache() && DevicePropertyPo.checkDevicePropertyIsEmpty(installAngle)) {
            installAngleEdit.setText(DevicePropertyPo.getPropertyValueString(cachedDeviceParams.getDevicePropertyValueList(), "1581"));
        } else {
            if (DevicePropertyPo.checkDevicePropertyIsNotEmpty(installAngle)) {
                installAngleEdit.setText(installAngle);
            }
        }
        // The angle is reformatted after it is set from either source, and also when neither
        // source set it.
        installAngleEdit.setText(ResourceUtils.formatCoordinate(installAngleEdit.getText().toString()));
        String scilicons = DevicePropertyPo.getPropertyValueString(devicePropertyValues, "1202");
        if (isUsingCache() && DevicePropertyPo.checkDevicePropertyIsEmpty(scilicons)) {
            directWaysEdit.setText(DevicePropertyPo.getPropertyValueString(cachedDeviceParams.getDevicePropertyValueList(), "1202"));
        } else {
            if (DevicePropertyPo.checkDevicePropertyIsNotEmpty(scilicons)) {
                directWaysEdit.setText(scilicons);
            }
        }

        // directWays is taken from the field text and capped at 32. Example: "48" gives 32. Text
        // that does not parse keeps the previous value.
        try {
            directWays = Integer.valueOf(directWaysEdit.getText().toString()) > 32 ? 32 : Integer.valueOf(directWaysEdit.getText().toString());
        } catch (NumberFormatException e) {

        }

        String outputMax = DevicePropertyPo.getPropertyValueString(devicePropertyValues, "1511");
        if (isUsingCache() && DevicePropertyPo.checkDevicePropertyIsEmpty(outputMax)) {
            branchMaxElecEdit.setText(DevicePropertyPo.getPropertyValueString(cachedDeviceParams.getDevicePropertyValueList(), "1511"));
        } else {
            if (DevicePropertyPo.checkDevicePropertyIsNotEmpty(outputMax)) {
                branchMaxElecEdit.setText(outputMax);
            }
        }
        String confluenceMaxElec = DevicePropertyPo.getPropertyValueString(devicePropertyValues, "1512");
        if (isUsingCache() && DevicePropertyPo.checkDevicePropertyIsEmpty(confluenceMaxElec)) {
            confluenceMaxElecEdit.setText(DevicePropertyPo.getPropertyValueString(cachedDeviceParams.getDevicePropertyValueList(), "1512"));
        } else {
            if (DevicePropertyPo.checkDevicePropertyIsNotEmpty(confluenceMaxElec)) {
                confluenceMaxElecEdit.setText(confluenceMaxElec);
            }
        }

        String confluenceRatedVolt = DevicePropertyPo.getPropertyValueString(devicePropertyValues, "1513");
        if (isUsingCache() && DevicePropertyPo.checkDevicePropertyIsEmpty(confluenceRatedVolt)) {
            confluenceRatedVoltEdit.setText(DevicePropertyPo.getPropertyValueString(cachedDeviceParams.getDevicePropertyValueList(), "1513"));
        } else {
            if (DevicePropertyPo.checkDevicePropertyIsNotEmpty(confluenceRatedVolt)) {
                confluenceRatedVoltEdit.setText(confluenceRatedVolt);
            }
        }


        // Spinners are set up after the text fields because their technical queries may overwrite
        // manufacturer, currents, voltage and directWays. The branch list is built last, from the
        // directWays just derived.
        setupInverterModels(inverterModels, deviceModelId);
        setupUnitModels(devicePropertyValues, subUnitModels);
        updatePvList(devicePropertyValues);

    }

    /**
     * Handles type-4 results: the manufacturer comes from the first entry. Tech codes "402", "403"
     * and "404" fill branch max current, confluence max current and rated voltage. Each value must
     * parse as an int, for example "12.5" leaves its field unchanged. Only NumberFormatException
     * is caught here; other exceptions reach the caller's parse-error toast.
     */
    private void applyType4Technical(List<ModelTechnicalPo> technicalResults) {
        manufacturerEdit.setText(technicalResults.get(0).getFactory_name());
        deviceParams.setDevice_model_id(technicalResults.get(0).getDevice_factory_id());
        try {
            ModelTechnicalPo branchMax = ModelTechnicalPo.getTechnicalPoByTechCode(technicalResults, "402");
            branchMaxElecEdit.setText("" + Integer.valueOf(branchMax.getTech_content()));
        } catch (NumberFormatException e) {

        }

        try {
            ModelTechnicalPo confluenceMax = ModelTechnicalPo.getTechnicalPoByTechCode(technicalResults, "403");
            confluenceMaxElecEdit.setText("" + Integer.valueOf(confluenceMax.getTech_content()));
        } catch (NumberFormatException e) {

        }

        try {
            ModelTechnicalPo confluenceRated = ModelTechnicalPo.getTechnicalPoByTechCode(technicalResults, "404");
            confluenceRatedVoltEdit.setText("" + Integer.valueOf(confluenceRated.getTech_content()));
        } catch (NumberFormatException e) {

        }

        // The way count comes from "401", capped at 32; content that does not parse gives 32.
        // Example: "16" gives 16 and "48" gives 32.
        try {
            ModelTechnicalPo directWays = ModelTechnicalPo.getTechnicalPoByTechCode(technicalResults, "401");
            this.directWays = Integer.valueOf(directWays.getTech_content()) > 32 ? 32 : Integer.valueOf(directWays.getTech_content());
        } catch (NumberFormatException e) {
            this.directWays = 32;
        }
        // Setting the text also runs the DC-way watcher. The clear and rebuild below run whatever
        // the watcher decides; for example, content "0" makes the watcher show its error, and the
        // list is still rebuilt for 0 ways.
        directWaysEdit.setText("" + directWays);
        if (pvProperties != null)
            pvProperties.clear();
        if (devicePropertyValues != null) {
            updatePvList(devicePropertyValues);
        }
    }

    /**
     * The peak power is taken from tech code "1001". Install power is not recalculated here; that
     * happens on the next focus change or on save.
     */
    private void applyType10Technical(List<ModelTechnicalPo> technicalResults) {
        String unitPeakPower = ModelTechnicalPo.getTechnicalPoByTechCode(technicalResults, "1001").getTech_content();
        singlePeakPowerEdit.setText(unitPeakPower);
    }


    /**
     * Counts as a success only when the result code is "1" and the returned map's "result" entry
     * is "1". Success shows a toast, stores the cached copy when caching is on, and closes the
     * screen. Other outcomes leave the screen open; a rejected update shows the server's "message"
     * after the failure text.
     */
    private void submitDevice() {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
        addToHttpCallList(HttpRequest.modifiedDeviceInfo(deviceParams, new HttpGlobalHandlerCallback<HashMap<String, String>>() {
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
                    if ("1".equals(jsonResults.getResult_code())) {
                        try {
                            HashMap<String, String> results = jsonResults.getResult_data();
                            if ("1".equals(results.get("result"))) {
                                ToastUtil.showToast(R.string.I18N_COMMON_INFO_UPDATE_SUCCESS);
                                if (hasCache) {
                                    DeviceParamsPo.setCacheData(deviceParams, cacheKey);
                                }
                                finish();
                            } else {
                                ToastUtil.showToast(ResourceUtils.getString(R.string.I18N_COMMON_INFO_UPDATE_FAIL) + "\r\n" + results.get("message"));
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1003 matches the scan launched from onClick. The scanned "sn" extra
        // replaces the SN field.
        if (resultCode == RESULT_OK && requestCode == 1003) {
            final String sn = data.getStringExtra("sn");
            snEdit.setText(sn);

        }
    }

    /**
     * Handles the two image views registered with this listener: the location icon and the scan
     * icon.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivLocation) {
            startLocation();
        } else if (id == R.id.iv_scan_code) {
            OrgNavigator.startScanActivity(ParamsJunctionBoxActivity.this, 1003);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views. initData only sends the request;
        // fillViews runs later in its callback.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opera_activity_params_juctionbox);
        deviceUuid = getIntent().getStringExtra("uuid");
        deviceType = getIntent().getStringExtra("device_type");
        initView();
        initData();
        initAction();
        initLocation();
    }

    /** Whether the field's whole number is above max; a number too long for an int is above it too. */
    private static boolean isAbove(EditText edit, int max) {
        try {
            return Integer.parseInt(edit.getText().toString()) > max;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        // The client is stopped, destroyed and set to null, so a later startLocation does nothing.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        // Pending location messages are dropped so no fix reaches the edit fields after the
        // activity is destroyed.
        locationHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
