/*
 * Shows one meter device's parameters in an edit form, lets the user change them, and sends the
 * changes back to the server. On create, it queries the device by the "uuid" and "device_type"
 * intent extras, keeps the returned model, type, property and model-technical lists in fields, and
 * fills the form. When the cache is on, blank server values are filled from the copy saved by the
 * last successful save. The model spinner triggers a second query that fills the manufacturer. An
 * AMap location fix can fill the coordinates through a Handler, and a scanner result can fill the
 * serial number. Saving validates the form, asks for confirmation for some meter types, then
 * builds a new params object and submits it.
 */
package com.priberel.operationlib.activity.household;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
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
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.obsato.plug.ui.alertview.AlertView;
import com.obsato.plug.ui.alertview.OnItemClickListener;
import com.obsato.plug.ui.button.toggle.ToggleButton;
import com.obsato.plug.ui.spinner.NiceSpinner;
import com.priberel.operationlib.R;
import com.priberel.libbase.utils.LocationHelper;
import com.priberel.operationlib.navigation.OrgNavigator;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.common.KeyboardUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.filter.DecimalInputFilter;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;

import java.util.HashMap;
import java.util.List;

/**
 * Progress dialogs and request tracking come from BaseActivity through showProgressDialog,
 * cancelProgressDialog and addToHttpCallList. Each network method opens a dialog and closes it in
 * onFinish.
 */
public class ParamsMeterActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private Button saveButton;
    private MaterialEditText deviceNameEdit;
    private MaterialEditText snEdit;
    private ImageView scanCodeView;
    private MaterialEditText longitudeEdit;
    private MaterialEditText latitudeEdit;
    private ImageView locationView;
    private EditText manufacturerEdit;
    private EditText ptParamEdit;
    private EditText ctParamEdit;
    private ToggleButton meterReverseToggle;
    private NiceSpinner deviceModelSpinner;
    private NiceSpinner meterTypeSpinner;

    /**
     * All four lists are filled only by a successful device query. The spinners' selected indices
     * are used directly as indices into deviceModelList and deviceTypeList, so each spinner's
     * entries must stay in the same order as its list.
     */
    private List<DeviceModelPo> deviceModelList;
    private List<DeviceTypePo> deviceTypeList;
    private List<DevicePropertyPo> devicePropertyList;
    private List<ModelTechnicalPo> modelTechList;

    /**
     * Both values are read from the launching intent in onCreate before any query runs. deviceType
     * is also the key that withTypePrefix uses to pick a name label.
     */
    private String deviceUuid;
    private String deviceType;

    private AlertView alertView;
    public final int requestCode = 890;
    public final String cacheKey = ParamsMeterActivity.class.getSimpleName();
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Stays null until the device query returns data. commitDeviceInfo refuses to build a request
     * while it is null, and the model-technical callback writes into it.
     */
    private DeviceParamsPo deviceParams = null;
    /**
     * Rebuilt from scratch on every commit, so no value from an earlier attempt carries over into
     * the next request.
     */
    private DeviceParamsPo modifiedParams = null;
    /**
     * Loaded from the store under cacheKey only after a successful device query, and only while
     * useCache is true.
     */
    private DeviceParamsPo cachedParams = null;
    /**
     * Controls both directions of caching: reading cachedParams in loadDeviceInfo and writing
     * after a successful save in sendModifyRequest.
     */
    private boolean useCache = true;

    private void initAction() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveMeter();
            }
        });

        // Clearing the manufacturer first means that if the model-technical query fails, or
        // returns an empty list, the field stays blank. It does not keep the previous model's
        // manufacturer.
        deviceModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                manufacturerEdit.setText("");
                loadModelTechnical(deviceModelList.get(position).getModel_id());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initData() {
        loadDeviceInfo();
    }

    private void initView() {
        // Every view must be bound here before initData and initAction run, because their
        // callbacks and listeners write to these fields.
        toolbar = findViewById(R.id.comm_toolbar);
        toolbarTitle = findViewById(R.id.tv_toolbar_center);
        saveButton = findViewById(R.id.btn_save_meter);
        deviceNameEdit = findViewById(R.id.et_device_name);
        snEdit = findViewById(R.id.et_sn);
        scanCodeView = findViewById(R.id.iv_scan_code);
        longitudeEdit = findViewById(R.id.et_longitude);
        latitudeEdit = findViewById(R.id.et_latitude);
        locationView = findViewById(R.id.ivLocation);
        locationView.setOnClickListener(this);

        manufacturerEdit = findViewById(R.id.et_manufacturer);
        ptParamEdit = findViewById(R.id.et_pt_param);
        ctParamEdit = findViewById(R.id.et_ct_param);
        meterReverseToggle = findViewById(R.id.tb_meter_reverse);
        deviceModelSpinner = findViewById(R.id.sp_device_model);
        meterTypeSpinner = findViewById(R.id.sp_meter_type);

        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText(ResourceUtils.getString(R.string.I18N_COMMON_AMMETER));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        scanCodeView.setOnClickListener(this);

        deviceModelSpinner.setMyColor(Color.BLACK);
        meterTypeSpinner.setMyColor(Color.BLACK);

        longitudeEdit.setFilters(new InputFilter[]{new DecimalInputFilter(10, true)});
        latitudeEdit.setFilters(new InputFilter[]{new DecimalInputFilter(10, true)});
    }

    /**
     * Runs its checks in this order: name, serial number, PT, CT. It stops at the first failure,
     * so only one error is shown per tap.
     */
    private void saveMeter() {
        if (StringUtils.isEmpty(StringUtils.getText(deviceNameEdit))) {
            KeyboardUtils.requestFocus(deviceNameEdit, true);
            deviceNameEdit.setError(ResourceUtils.getString(R.string.I18N_COMMON_NAME) + ResourceUtils.getString(R.string.I18N_COMMON_IS_NOT_NULL));
            return;
        }

        if (StringUtils.isEmpty(StringUtils.getText(snEdit))) {
            KeyboardUtils.requestFocus(snEdit, true);
            snEdit.setError(ResourceUtils.getString(R.string.I18N_COMMON_S_N) + ResourceUtils.getString(R.string.I18N_COMMON_IS_NOT_NULL));
            return;
        }

        // PT may be left blank. If it is filled, it must parse as an int no greater than 65535.
        // For example, "70000" fails the range check, and "99999999999" overflows int and fails
        // the parse. Both show the same toast. Negative numbers pass this check.
        if (StringUtils.isNotEmpty(ptParamEdit)) {
            try {
                if (Integer.parseInt(ptParamEdit.getText().toString()) > 65535) {
                    ToastUtil.show(R.string.I18N_COMMON_PT_MAX_VALUE);
                    return;
                }
            } catch (NumberFormatException ex) {
                ToastUtil.show(R.string.I18N_COMMON_PT_MAX_VALUE);
                return;
            }
        }

        if (StringUtils.isNotEmpty(ctParamEdit)) {
            try {
                if (Integer.parseInt(ctParamEdit.getText().toString()) > 65535) {
                    ToastUtil.show(R.string.I18N_COMMON_CT_MAX_VALUE);
                    return;
                }
            } catch (NumberFormatException ex) {
                ToastUtil.show(R.string.I18N_COMMON_CT_MAX_VALUE);
                return;
            }
        }

        // If the type list is empty, typeValue stays "". That skips the confirmation dialog and
        // commits directly.
        String typeValue = "";
        if (!CollectionUtils.isEmpty(deviceTypeList)) {
            typeValue = deviceTypeList.get(meterTypeSpinner.getSelectedIndex()).getCode_value();
        }

        String message = "";
        // Meter types 2000 and 2001 need the user's confirmation before committing
        if ("2000".equals(typeValue) || "2001".equals(typeValue)) {
            if ("2000".equals(typeValue)) {
                message = ResourceUtils.getString(R.string.I18N_COMMON_AMMETER_TYPE_SURE2000) +
                        ResourceUtils.getString(R.string.I18N_COMMON_COMMA) +
                        ResourceUtils.getString(R.string.I18N_COMMON_IF_CONTINUE_COMMIT);
            } else if ("2001".equals(typeValue)) {
                message = ResourceUtils.getString(R.string.I18N_COMMON_AMMETER_TYPE_SURE2001) +
                        ResourceUtils.getString(R.string.I18N_COMMON_COMMA) +
                        ResourceUtils.getString(R.string.I18N_COMMON_IF_CONTINUE_COMMIT);
            }

            // The dialog has a cancel label and a single extra button. The listener therefore only
            // has to tell that one button (position 0) apart from a cancel.
            alertView = new AlertView(
                    ResourceUtils.getString(R.string.I18N_COMMON_PROMPT),
                    message,
                    ResourceUtils.getString(R.string.I18N_COMMON_CANCLE),
                    new String[]{ResourceUtils.getString(R.string.I18N_COMMON_DETERMINE)},
                    null,
                    ParamsMeterActivity.this,
                    AlertView.Style.Alert,
                    new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // Position -1 and any other value do nothing. Only position 0, the
                            // sole entry in the button array, goes on to commitDeviceInfo.
                            if (position != -1) {
                                if (position == 0) {
                                    commitDeviceInfo();
                                }
                            }
                        }
                    });
            alertView.setCancelable(true);
            alertView.show();
        } else {
            commitDeviceInfo();
        }
    }

    // Names like "#3" get the label of the device type put in front
    private String withTypePrefix(String type, String text) {
        // The pattern needs a "#" followed by a number with no leading zero. With type "7", "#3"
        // gets the ammeter label put in front. "#0", "#03" and "Meter 3" stay unchanged. Types
        // other than 1, 7 and 4 are never prefixed.
        if(StringUtils.matches(text, "^\\#[1-9]\\d*$")) {
            if ("1".equals(type)) {
                text = getString(R.string.I18N_COMMON_INVERTER) + text;
            } else if ("7".equals(type)) {
                text = getString(R.string.I18N_COMMON_AMMETER) + text;
            } else if ("4".equals(type)) {
                text = getString(R.string.I18N_COMMON_COMBINER_BOX) + text;
            }
        }
        return text;
    }

    /**
     * Encodes the toggle as "1" or "0", the same encoding setMeterReverse reads back when the form
     * is filled.
     */
    private String getMeterReverseValue() {
        boolean bMeterReverseOn = meterReverseToggle.isToggleOn();
        if (bMeterReverseOn) {
            return "1";
        } else {
            return "0";
        }
    }

    /**
     * True only after a device query has loaded a cached copy while caching is enabled.
     */
    private boolean isCacheAvailable() {
        return useCache && cachedParams != null;
    }

    /**
     * If building the client throws, locationClient stays null and the location button does
     * nothing. onClick and onDestroy both check for that null.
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
            // 2 × 60 × 60 × 1000 = 7,200,000 ms, which is two hours between fixes. In practice,
            // each tap on the location button restarts the request.
            locationOption.setInterval(2 * 60 * 60 * 1000);

            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    if (aMapLocation != null) {
                        // The fix is passed to locationHandler as message 1 rather than written to
                        // the views here, so the UI update happens in the Handler's
                        // dispatchMessage.
                        Message msg = locationHandler.obtainMessage();
                        msg.obj = aMapLocation;
                        msg.what = 1;
                        locationHandler.sendMessage(msg);
                    }
                    // The dialog opened by the location tap is closed even when the fix is null,
                    // so a failed lookup does not leave it showing.
                    cancelProgressDialog();
                }
            });
            locationClient.setLocationOption(locationOption);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Property 8206 holds the stored model id. When it is present, it picks the spinner row;
     * otherwise the spinner keeps its own default index.
     */
    private void setupModelSpinner(List<String> models) {
        deviceModelSpinner.attachDataSource(models);
        if (CollectionUtils.isNotEmpty(devicePropertyList)) {
            String modelId = DevicePropertyPo.getPropertyValueString(devicePropertyList, "8206");
            if (DevicePropertyPo.checkDevicePropertyIsNotEmpty(modelId)) {
                deviceModelSpinner.setSelectedIndex(DeviceModelPo.getIndexFromModelId(deviceModelList, modelId));
            }
        }
        // Fetches the model-technical data for whichever row ended up selected. If deviceModelList
        // is empty, this get throws. Because it is reached from inside loadDeviceInfo's try block,
        // the user then sees the data-parse toast.
        loadModelTechnical(deviceModelList.get(deviceModelSpinner.getSelectedIndex()).getModel_id());
    }

    /**
     * For property 8201, the stored value wins over the default value. If both are empty, the
     * spinner keeps its own default index.
     */
    private void setupTypeSpinner(List<String> types) {
        meterTypeSpinner.attachDataSource(types);
        if (CollectionUtils.isNotEmpty(devicePropertyList)) {
            String codeValue = DevicePropertyPo.getPropertyValueString(devicePropertyList, "8201");
            String defValue = DevicePropertyPo.getDefPropertyValueString(devicePropertyList, "8201");
            if (DevicePropertyPo.checkDevicePropertyIsNotEmpty(codeValue)) {
                meterTypeSpinner.setSelectedIndex(DeviceTypePo.getIndexFromCodeValue(deviceTypeList, codeValue));
            } else if (DevicePropertyPo.checkDevicePropertyIsNotEmpty(defValue)) {
                meterTypeSpinner.setSelectedIndex(DeviceTypePo.getIndexFromCodeValue(deviceTypeList, defValue));
            }
        }
    }

    /**
     * A null result, a result code other than "1", and null data each show the query-failed toast.
     * Exceptions while filling the form show the parse-error toast instead.
     */
    private void loadDeviceInfo() {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
        addToHttpCallList(HttpRequest.queryDeviceInfoForApp(deviceUuid, deviceType, new HttpGlobalHandlerCallback<DeviceParamsPo>() {
            @Override
            public void onError(ErrorNetType type) {
                super.onError(type);
            }

            @Override
            public void onFinish() {
                cancelProgressDialog();
            }

            @Override
            public void onSuccess(JsonResults<DeviceParamsPo> results) {
                if (results == null) {
                    ToastUtil.show(R.string.I18N_COMMON_DEVICE_INFO_QUERY);
                } else {
                    String resultCode = results.getResult_code();
                    if ("1".equals(resultCode)) {
                        try {
                            deviceParams = results.getResult_data();
                            if (deviceParams != null) {
                                deviceModelList = deviceParams.getDeviceModelList();
                                deviceTypeList = deviceParams.getSubTypeList();
                                devicePropertyList = deviceParams.getDevicePropertyValueList();
                                modelTechList = deviceParams.getModelTechList();
                                // The cache is read only after the server lists are stored,
                                // because fillForm compares the two sources.
                                if (useCache) {
                                    cachedParams = DeviceParamsPo.getCacheData(cacheKey);
                                }
                                fillForm();
                            } else {
                                ToastUtil.show(R.string.I18N_COMMON_DEVICE_INFO_QUERY);
                            }
                        } catch (Exception ex) {
                            ToastUtil.show(R.string.I18N_COMMON_DATA_PARSE_ERROR);
                        }
                    } else {
                        ToastUtil.show(R.string.I18N_COMMON_DEVICE_INFO_QUERY);
                    }
                }
            }
        }));
    }

    /**
     * Only the first entry of a non-empty result is used. A null result is ignored silently, and a
     * result code other than "1" shows the query-failed toast.
     */
    private void loadModelTechnical(String modelId) {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
        addToHttpCallList(HttpRequest.queryDeviceModelTechnical(modelId, new HttpGlobalHandlerCallback<List<ModelTechnicalPo>>() {
            @Override
            public void onError(ErrorNetType type) {
                super.onError(type);
            }

            @Override
            public void onFinish() {
                cancelProgressDialog();
            }

            @Override
            public void onSuccess(JsonResults<List<ModelTechnicalPo>> results) {
                if (results != null) {
                    String resultCode = results.getResult_code();
                    if ("1".equals(resultCode)) {
                        try {
                            List<ModelTechnicalPo> modelTechs = results.getResult_data();
                            if (CollectionUtils.isNotEmpty(modelTechs)) {
                                manufacturerEdit.setText(modelTechs.get(0).getFactory_name());
                                // Writes into the loaded deviceParams, not into the form. That
                                // object is the one stored in the cache after a successful save.
                                deviceParams.setDevice_model_id(modelTechs.get(0).getDevice_factory_id());
                            }
                        } catch (Exception ex) {
                            ToastUtil.show(R.string.I18N_COMMON_DATA_PARSE_ERROR);
                        }
                    } else {
                        ToastUtil.show(R.string.I18N_COMMON_DEVICE_INFO_QUERY);
                    }
                }
            }
        }));
    }

    // Values missing on the server are taken from the last saved meter when the cache is on
    private void fillForm() {
        // The type prefix is applied before the emptiness check, so a server name like "#3" counts
        // as present. Only a blank name falls back to the cached name, which is prefixed in the
        // same way.
        String deviceName = deviceParams.getDevice_name();
        deviceName = withTypePrefix(deviceType, deviceName);
        if (isCacheAvailable() && DevicePropertyPo.checkDevicePropertyIsEmpty(deviceName)) {
            String cacheName = cachedParams.getDevice_name();
            deviceNameEdit.setText(withTypePrefix(deviceType, cacheName));
        } else {
            deviceNameEdit.setText(deviceName);
        }
        // The serial number has no cache fallback; it always shows the server value.
        snEdit.setText(deviceParams.getDevice_pro_sn());
        if (isCacheAvailable() && DevicePropertyPo.checkDevicePropertyIsEmpty(deviceParams.getLongitude())) {
            longitudeEdit.setText(ResourceUtils.formatForDisplay(cachedParams.getLongitude()));
        } else {
            longitudeEdit.setText(ResourceUtils.formatForDisplay(deviceParams.getLongitude()));
        }
        if (isCacheAvailable() && DevicePropertyPo.checkDevicePropertyIsEmpty(deviceParams.getLatitude())) {
            latitudeEdit.setText(ResourceUtils.formatForDisplay(cachedParams.getLatitude()));
        } else {
            latitudeEdit.setText(ResourceUtils.formatForDisplay(deviceParams.getLatitude()));
        }

        if (isCacheAvailable() && DevicePropertyPo.checkDevicePropertyIsEmpty(deviceParams.getFactory_name())) {
            manufacturerEdit.setText(cachedParams.getFactory_name());
        } else {
            manufacturerEdit.setText(deviceParams.getFactory_name());
        }

        // Property 8208 is chosen in this order: the server value, then the cached value when the
        // cache is available, then the server default. When the cache is available and the server
        // value is empty, the cached value is used even if it is empty too, and the default is
        // never reached.
        String ptValue = DevicePropertyPo.getPropertyValueString(devicePropertyList, "8208");
        if (isCacheAvailable() && DevicePropertyPo.checkDevicePropertyIsEmpty(ptValue)) {
            ptParamEdit.setText(DevicePropertyPo.getPropertyValueString(cachedParams.getDevicePropertyValueList(), "8208"));
        } else {
            if (DevicePropertyPo.checkDevicePropertyIsEmpty(ptValue)) {
                ptParamEdit.setText(DevicePropertyPo.getDefPropertyValueString(devicePropertyList, "8208"));
            } else {
                ptParamEdit.setText(ptValue);
            }
        }

        // Property 8209 follows the same server-then-cache-then-default order as 8208, with the
        // same rule that an available cache takes over from the default.
        String ctValue = DevicePropertyPo.getPropertyValueString(devicePropertyList, "8209");
        if (isCacheAvailable() && DevicePropertyPo.checkDevicePropertyIsEmpty(ctValue)) {
            ctParamEdit.setText(DevicePropertyPo.getPropertyValueString(cachedParams.getDevicePropertyValueList(), "8209"));
        } else {
            if (DevicePropertyPo.checkDevicePropertyIsEmpty(ctValue)) {
                ctParamEdit.setText(DevicePropertyPo.getDefPropertyValueString(devicePropertyList, "8209"));
            } else {
                ctParamEdit.setText(ctValue);
            }
        }

        // Property 8207 does not use the cache. The server value is used, or the server default
        // when it is empty. Any value other than "1" turns the toggle off.
        String meterReverseValue = DevicePropertyPo.getPropertyValueString(devicePropertyList, "8207");
        if (DevicePropertyPo.checkDevicePropertyIsEmpty(meterReverseValue)) {
            setMeterReverse(DevicePropertyPo.getDefPropertyValueString(devicePropertyList, "8207"));
        } else {
            setMeterReverse(meterReverseValue);
        }

        // The spinners are set up last. setupModelSpinner starts the model-technical query, and a
        // non-empty reply overwrites the manufacturer filled in above.
        setupModelSpinner(DeviceModelPo.getListModel(deviceModelList));
        setupTypeSpinner(DeviceTypePo.getListValue(deviceTypeList));
    }

    private void setMeterReverse(String reverseVal) {
        if ("1".equals(reverseVal)) {
            meterReverseToggle.toggleOn();
        } else {
            meterReverseToggle.toggleOff();
        }
    }

    /**
     * An empty model list would make the spinner lookup below throw, so that case is stopped here
     * with a toast.
     */
    private void commitDeviceInfo() {
        if (deviceParams == null || CollectionUtils.isEmpty(deviceModelList)) {
            ToastUtil.show(R.string.I18N_COMMON_DEVICE_INFO_QUERY);
            return;
        }
        modifiedParams = new DeviceParamsPo();
        // Uuid, code and type are copied from the loaded params. Every other field is read from
        // the form as it stands now.
        modifiedParams.setUuid(deviceParams.getUuid());
        modifiedParams.setDevice_code(deviceParams.getDevice_code());
        modifiedParams.setDevice_type(deviceParams.getDevice_type());
        modifiedParams.setDevice_name(StringUtils.getText(deviceNameEdit));
        modifiedParams.setDevice_pro_sn(StringUtils.getText(snEdit));
        // Coordinates pass through formatForSubmit, which pairs with the formatForDisplay calls
        // that filled these fields.
        modifiedParams.setLongitude(ResourceUtils.formatForSubmit(StringUtils.getText(longitudeEdit)));
        modifiedParams.setLatitude(ResourceUtils.formatForSubmit(StringUtils.getText(latitudeEdit)));
        modifiedParams.setDevice_model_id(deviceModelList.get(deviceModelSpinner.getSelectedIndex()).getModel_id());
        modifiedParams.setFactory_name(StringUtils.getText(manufacturerEdit));
        // An empty PT or CT field is still sent, as an empty string, under its property code.
        modifiedParams.setDevicePropertyValueAndCode("8208", String.valueOf(ptParamEdit.getText()));
        modifiedParams.setDevicePropertyValueAndCode("8209", String.valueOf(ctParamEdit.getText()));
        modifiedParams.setDevicePropertyValueAndCode("8207", getMeterReverseValue());

        // Property 8201 is sent only when a type list exists. This matches saveMeter, where an
        // empty list also skips the confirmation.
        if (!CollectionUtils.isEmpty(deviceTypeList)) {
            modifiedParams.setDevicePropertyValueAndCode("8201", deviceTypeList.get(meterTypeSpinner.getSelectedIndex()).getCode_value());
        }

        sendModifyRequest();
    }

    /**
     * Success requires both a result code of "1" and a "result" entry equal to "1" in the returned
     * map. Otherwise the server's "message" entry is appended to the failure toast. If the result
     * data is null, the lookup throws and the parse-error toast is shown.
     */
    private void sendModifyRequest() {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
        addToHttpCallList(HttpRequest.modifiedDeviceInfo(modifiedParams, new HttpGlobalHandlerCallback<HashMap<String, String>>() {
            @Override
            public void onError(ErrorNetType type) {
                super.onError(type);
            }

            @Override
            public void onFinish() {
                cancelProgressDialog();
            }

            @Override
            public void onSuccess(JsonResults<HashMap<String, String>> results) {
                if (results == null) {
                    ToastUtil.show(R.string.I18N_COMMON_INFO_UPDATE_FAIL);
                } else {
                    String resultCode = results.getResult_code();
                    if ("1".equals(resultCode)) {
                        try {
                            if ("1".equals(results.getResult_data().get("result"))) {
                                ToastUtil.show(R.string.I18N_COMMON_INFO_UPDATE_SUCCESS);
                                // Closing the screen right after caching means the next meter
                                // opened here can use this meter's values to fill its own blank
                                // fields.
                                if (useCache) DeviceParamsPo.setCacheData(deviceParams, cacheKey);
                                finish();
                            } else {
                                ToastUtil.showText(ResourceUtils.getString(R.string.I18N_COMMON_INFO_UPDATE_FAIL) + "\r\n" + results.getResult_data().get("message"));
                            }
                        } catch (Exception ex) {
                            ToastUtil.show(R.string.I18N_COMMON_DATA_PARSE_ERROR);
                        }
                    } else {
                        ToastUtil.show(R.string.I18N_COMMON_INFO_UPDATE_FAIL);
                    }
                }
            }
        }));
    }

    // Message 1 carries a location fix to show in the coordinate fields
    @SuppressLint("HandlerLeak")
    private Handler locationHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // The location is passed to LocationHelper before the fields are written. Any
            // exception from formatting or setting the text is swallowed, so a bad fix leaves the
            // fields unchanged.
            if (msg.what == 1) {
                AMapLocation location = (AMapLocation) msg.obj;
                LocationHelper.updateLocation(location);
                try {
                    longitudeEdit.setText(ResourceUtils.formatForDisplay(String.valueOf(location.getLongitude())));
                    latitudeEdit.setText(ResourceUtils.formatForDisplay(String.valueOf(location.getLatitude())));
                } catch (Exception ex) {
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1005 is the request code passed to OrgNavigator.openScanner in onClick. The scanned text
        // is read from the "sn" extra.
        if (resultCode == RESULT_OK && requestCode == 1005) {
            String result = data.getStringExtra("sn");
            snEdit.setText(result);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivLocation) {
            // A null client means initLocation failed, so the tap is ignored without opening a
            // progress dialog.
            if (locationClient == null) {
                return;
            }
            showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOCATIONING));
            // A running request is stopped before starting again, so each tap begins a fresh
            // lookup whose callback closes the dialog.
            if (locationClient.isStarted()) {
                locationClient.stopLocation();
            }
            locationClient.startLocation();
        } else if (id == R.id.iv_scan_code) {
            OrgNavigator.openScanner(this, 1005);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opera_activity_params_meter);

        deviceUuid = getIntent().getStringExtra("uuid");
        deviceType = getIntent().getStringExtra("device_type");

        // The order matters: views are bound first, the device query then starts and fills them
        // when it returns, listeners are attached next, and the location client is built last.
        initView();
        initData();
        initAction();
        initLocation();
    }

    @Override
    protected void onDestroy() {
        // The client is stopped and released before the reference is cleared, so no more fixes
        // arrive after the activity is gone.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        // Drops any queued location message so dispatchMessage cannot write to the views of a
        // destroyed activity.
        locationHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
