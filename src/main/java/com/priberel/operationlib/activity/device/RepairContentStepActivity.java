/*
 * Shows one repair record read-only. onCreate reads the device uuid and record id from the intent,
 * binds the views and sets the localized field labels. onPostCreate then shows a progress dialog
 * and requests the record detail. When the response succeeds with result code "1",
 * bindRepairContent fills in the values, maps the numeric codes to localized labels and lists the
 * operation steps through RepairContentStepAdapter. The onFinish callback then dismisses the
 * dialog.
 */
package com.priberel.operationlib.activity.device;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.constants.SungrowConstants;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.operationlib.R;
import com.priberel.operationlib.adapter.RepairContentStepAdapter;
import com.priberel.operationlib.bean.po.DeviceRepairContentPo;
import com.priberel.operationlib.bean.po.OperationStepsPo;
import com.priberel.operationlib.navigation.DisplayTextUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;

import java.util.ArrayList;

public class RepairContentStepActivity extends BaseActivity {

    private TextView titleDeviceName;
    private TextView deviceNameText;
    private TextView titleDeviceType;
    private TextView deviceTypeText;
    private TextView titleDeviceModel;
    private TextView deviceModelText;
    private TextView titleDevicePerson;
    private TextView devicePersonText;
    private TextView titleRepairType;
    private TextView repairTypeText;
    private TextView titleRepairResult;
    private TextView repairResultText;
    private TextView titleRepairTime;
    private TextView repairTimeText;
    private ListView describeList;

    private String uuid;
    private String recordId;
    /**
     * Steps from each bind are appended to this list, which then backs a newly created adapter.
     */
    private ArrayList<OperationStepsPo> operationSteps = new ArrayList<>();

    /**
     * Sets only the fixed label texts, each a localized name followed by a localized colon; the
     * values are filled later by bindRepairContent.
     */
    @SuppressLint("SetTextI18n")
    private void initAction() {
        titleDeviceName.setText(ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_NAME) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        titleDeviceType.setText(ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_TYPE) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        titleDeviceModel.setText(ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_MODEL) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        titleDevicePerson.setText(ResourceUtils.getString(R.string.I18N_COMMON_MAINTENANCE_MAN) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        titleRepairType.setText(ResourceUtils.getString(R.string.I18N_COMMON_CHECK_TYPE) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        titleRepairResult.setText(ResourceUtils.getString(R.string.I18N_COMMON_MAINTENANCE_RESULT) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        titleRepairTime.setText(ResourceUtils.getString(R.string.I18N_COMMON_CHECK_TIME) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
    }

    private void initView() {
        titleDeviceName = (TextView) findViewById(R.id.tv_title_device_name);
        deviceNameText = (TextView) findViewById(R.id.tv_device_name);
        titleDeviceType = (TextView) findViewById(R.id.tv_title_device_type);
        deviceTypeText = (TextView) findViewById(R.id.tv_device_type);
        titleDeviceModel = (TextView) findViewById(R.id.tv_title_device_model);
        deviceModelText = (TextView) findViewById(R.id.tv_device_model);
        titleDevicePerson = (TextView) findViewById(R.id.tv_title_device_person);
        devicePersonText = (TextView) findViewById(R.id.tv_device_person);
        titleRepairType = (TextView) findViewById(R.id.tv_title_repair_type);
        repairTypeText = (TextView) findViewById(R.id.tv_repair_type);
        titleRepairResult = (TextView) findViewById(R.id.tv_title_repair_result);
        repairResultText = (TextView) findViewById(R.id.tv_repair_result);
        titleRepairTime = (TextView) findViewById(R.id.tv_title_repair_time);
        repairTimeText = (TextView) findViewById(R.id.tv_repair_time);
        describeList = (ListView) findViewById(R.id.lv_repair_describe);
    }

    private void loadRepairDetail() {
        // The request is registered through the base activity's addToHttpCallList, and its
        // callbacks run on this activity.
        addToHttpCallList(HttpRequest.getDeviceRepairDetail(uuid, recordId, new HttpGlobalHandlerCallback<DeviceRepairContentPo>() {
            @Override
            public void onSuccess(JsonResults<DeviceRepairContentPo> entity) {
                // Only a non-null response with result code "1" is bound; any other response
                // leaves the value fields as they are, and the dialog is still closed in onFinish.
                if(entity != null && "1".equals(entity.getResult_code())) {
                    DeviceRepairContentPo result = entity.getResult_data();
                    RepairContentStepActivity.this.bindRepairContent(result);
                }
            }

            @Override
            public void onFinish() {
                RepairContentStepActivity.this.cancelProgressDialog();
            }

            @Override
            public void onError(ErrorNetType type) {
                // Error handling is left entirely to the global callback's default behavior.
                super.onError(type);
            }
        }));
    }

    private void readIntentExtras() {
        uuid = getIntent().getStringExtra("uuid");
        // The record id comes from the extra named "id", and it is sent with the uuid in
        // loadRepairDetail.
        recordId = getIntent().getStringExtra("id");
    }

    private void bindRepairContent(DeviceRepairContentPo repairContent) {
        deviceNameText.setText(DisplayTextUtil.toDisplayText(repairContent.getDevice_name()));
        // Scans POINT_LIST for the first key that parses to the record's integer device type. For
        // example, type 3 matches the key "3", and that entry's value becomes the text. If nothing
        // matches, the device type text is left unchanged. Every key must be a numeric string, or
        // parseInt throws.
        for(int i = 0; i < SungrowConstants.POINT_LIST.getSize(); i++) {
            if(repairContent.getDevice_type() == Integer.parseInt(SungrowConstants.POINT_LIST.get(i).getKey())) {
                deviceTypeText.setText(SungrowConstants.POINT_LIST.get(i).getValue());
                break;
            }
        }
        deviceModelText.setText(DisplayTextUtil.toDisplayText(repairContent.getDevice_model()));
        devicePersonText.setText(DisplayTextUtil.toDisplayText(repairContent.getChecker()));

        // check_type 1 maps to the heavy-repair label and 2 to the minor-repair label; any other
        // value shows "--".
        String typeStr = "--";
        switch (repairContent.getCheck_type()) {
            case 1:
                typeStr = ResourceUtils.getString(R.string.I18N_COMMON_COMMON_HEAVYRE);
                break;
            case 2:
                typeStr = ResourceUtils.getString(R.string.I18N_COMMON_MINOR_REPAIR);
                break;
        }
        repairTypeText.setText(typeStr);
        // Status is compared as a string: "1", "2" and "3" map to the audit, passed and not-passed
        // labels, and anything else shows "--".
        String statusStr = "--";
        switch (repairContent.getStatus()) {
            case "1":
                statusStr = ResourceUtils.getString(R.string.I18N_COMMON_AUDIT1);
                break;
            case "2":
                statusStr = ResourceUtils.getString(R.string.I18N_COMMON_PASSED);
                break;
            case "3":
                statusStr = ResourceUtils.getString(R.string.I18N_COMMON_NOT_PASSED);
                break;
        }
        repairResultText.setText(statusStr);
        repairTimeText.setText(DisplayTextUtil.toDisplayText(repairContent.getChecktime()));

        // Steps are appended rather than replacing the list, and the list view gets a new adapter
        // each time.
        operationSteps.addAll(repairContent.getOperation_steps());
        RepairContentStepAdapter stepAdapter = new RepairContentStepAdapter(operationSteps, this);
        describeList.setAdapter(stepAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opera_activity_repair_content_new);
        readIntentExtras();
        initView();
        initAction();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The dialog is shown only after onCreate has built the views, and the request's onFinish
        // callback always dismisses it.
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), false);
        loadRepairDetail();
    }
}
