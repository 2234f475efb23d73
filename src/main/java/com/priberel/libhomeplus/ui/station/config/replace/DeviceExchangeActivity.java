/*
 * Runs a device-replacement screen for one plant: the user chooses an old device and a new one,
 * sees details for both, and submits the swap. Launch extras are read in onCreate, and initView
 * may preload the old device. Picks returned through onActivityResult or onNewIntent go to
 * queryDeviceInfo, whose callback fills the old or new panel; loading the old device also unlocks
 * the new-device slot through showReplaceReady. The start button asks for confirmation, then
 * onReplaceConfirmed sends old type "22" to submitModifySn and every other type to
 * submitDeviceReplace. Both submit methods read the shared oldDeviceInfo, newDeviceInfo and psId
 * fields and pass the outcome to TaskResultActivity.
 */
package com.priberel.libhomeplus.ui.station.config.replace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.priberel.libbase.constants.SungrowConstants;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.base.HomePlusBaseTitleActivity;
import com.priberel.libhomeplus.bean.DeviceInfoForReplaceVo;
import com.priberel.libhomeplus.bean.ReplaceResultBean;
import com.priberel.libhomeplus.ui.station.details.device.setting.history.HistoryTaskActivity;
import com.priberel.isolarui.widget.FontIconView;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.CommonDialog;

import app.common.device.rules.SnRules;

import java.text.MessageFormat;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the click listener for its own layouts and buttons and as the toolbar menu listener, so
 * onClick and onMenuItemClick tell sources apart by view or item id.
 */
public class DeviceExchangeActivity extends HomePlusBaseTitleActivity implements View.OnClickListener, Toolbar.OnMenuItemClickListener {
    private View addOldDeviceLayout;
    private View addNewDeviceLayout;
    private View oldDeviceInfoLayout;
    private View newDeviceInfoLayout;

    private TextView oldDeviceName;
    private TextView oldDeviceYieldTitle;
    private TextView oldDeviceYield;
    private TextView oldDeviceTypeText;
    private TextView oldDeviceSn;
    private TextView oldDeviceFactory;
    private TextView oldChangeButton;

    private TextView newDeviceName;
    private TextView newDeviceYieldTitle;
    private TextView newDeviceYield;
    private TextView newDeviceTypeText;
    private TextView newDeviceSn;
    private TextView newDeviceFactory;
    private TextView newChangeButton;

    private TextView startButton;
    private FontIconView addNewButton;
    private CheckBox addNewPowerCheckBox;

    /**
     * Type code of the old device, which decides the submit path: "22" changes the SN, while other
     * codes run a replacement whose replaceType is derived in submitDeviceReplace. onCreate
     * overwrites the initial "" with the launch extra, which may be null.
     */
    private String oldDeviceType = "";
    /**
     * UUID of the old device; it is compared with newUuid in showReplaceReady and passed to the
     * picker and to TaskResultActivity.
     */
    private String oldUuid;
    private String psId;
    /**
     * Device serial from the launch intent, used in initView to preload the old device when no old
     * UUID was given.
     */
    private String sn;
    /**
     * UUID of the new device; showReplaceReady clears it when it equals oldUuid, so one device
     * cannot fill both slots.
     */
    private String newUuid;
    /**
     * Set only by showOldDevice and showNewDevice after a successful query; both submit methods
     * dereference them, and the start button is enabled only after the new device is shown.
     */
    private DeviceInfoForReplaceVo oldDeviceInfo;
    private DeviceInfoForReplaceVo newDeviceInfo;

    /**
     * 启动
     *
     * @param activity
     * @param psId
     * @param sn
     */
    public static void startWithPsId(Activity activity, String psId, String sn) {
        Intent intent = new Intent(activity, DeviceExchangeActivity.class);
        // The new-task flag lets the screen start with a task of its own; onNewIntent handles
        // intents delivered to an instance that is already running.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ps_id", psId);
        intent.putExtra("sn", sn);
        activity.startActivity(intent);
    }

    /**
     * 启动
     *
     * @param activity
     * @param psId
     * @param sn
     * @param oldUuid
     */
    public static void startWithUuid(Activity activity, String psId, String sn, String oldUuid) {
        Intent intent = new Intent(activity, DeviceExchangeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ps_id", psId);
        intent.putExtra("sn", sn);
        intent.putExtra("uuid", oldUuid);
        activity.startActivity(intent);
    }

    /**
     * 启动
     *
     * @param activity
     * @param psId
     * @param sn
     * @param oldDeviceType
     * @param oldUuid
     * @param deviceSn
     */
    public static void startWithOldDevice(Activity activity,
                                          String psId, String sn, String oldDeviceType, String oldUuid,
                                          String deviceSn) {
        Intent intent = new Intent(activity, DeviceExchangeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ps_id", psId);
        intent.putExtra("sn", sn);
        intent.putExtra("old_device_type", oldDeviceType);
        intent.putExtra("old_uuid", oldUuid);
        // This second put under the key "sn" replaces the earlier one, so the extra read in
        // onCreate holds deviceSn.
        intent.putExtra("sn", deviceSn);
        activity.startActivity(intent);
    }

    @Override
    protected int getRootView() {
        return R.layout.hp_activity_device_exchange;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistration in onDestroy, so onEvent receives
        // broadcasts only while the screen exists.
        EventBus.getDefault().register(this);
        psId = getIntent().getStringExtra("ps_id");
        oldDeviceType = getIntent().getStringExtra("old_device_type");
        oldUuid = getIntent().getStringExtra("old_uuid");
        sn = getIntent().getStringExtra("sn");
        initView();
        initAction();
    }

    private void initAction() {
        addOldDeviceLayout.setOnClickListener(this);
        addNewDeviceLayout.setOnClickListener(this);
        oldChangeButton.setOnClickListener(this);
        newChangeButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }

    private void initView() {
        setTitle(getString(R.string.I18N_COMMON_DEVICE_REPLACE));
        mToolbar.setOnMenuItemClickListener(this);

        addOldDeviceLayout = findViewById(R.id.ll_add_old_device);
        addNewDeviceLayout = findViewById(R.id.ll_add_new_device);
        oldDeviceInfoLayout = findViewById(R.id.old_device_info);
        newDeviceInfoLayout = findViewById(R.id.new_device_info);
        oldChangeButton = (TextView) findViewById(R.id.old_change);
        newChangeButton = (TextView) findViewById(R.id.new_change);
        addNewButton = (FontIconView) findViewById(R.id.add_new_btn);
        addNewPowerCheckBox = (CheckBox) findViewById(R.id.add_new_power);

        // The new-device slot starts greyed out and disabled; showReplaceReady enables it once an
        // old device has loaded, so a new device can't be picked first.
        addNewButton.setTextColor(getResources().getColor(R.color.btn_item_color_disable));
        addNewDeviceLayout.setEnabled(false);

        oldDeviceName = (TextView) findViewById(R.id.tv_old_device_name);
        oldDeviceYield = (TextView) findViewById(R.id.tv_old_device_yield);
        oldDeviceYieldTitle = (TextView) findViewById(R.id.tv_old_device_yield_title);
        oldDeviceTypeText = (TextView) findViewById(R.id.tv_old_device_type);
        oldDeviceSn = (TextView) findViewById(R.id.tv_old_device_sn);
        oldDeviceFactory = (TextView) findViewById(R.id.tv_old_device_factory);

        newDeviceName = (TextView) findViewById(R.id.tv_new_device_name);
        newDeviceYield = (TextView) findViewById(R.id.tv_new_device_yield);
        newDeviceYieldTitle = (TextView) findViewById(R.id.tv_new_device_yield_title);
        newDeviceTypeText = (TextView) findViewById(R.id.tv_new_device_type);
        newDeviceSn = (TextView) findViewById(R.id.tv_new_device_sn);
        newDeviceFactory = (TextView) findViewById(R.id.tv_new_device_factory);

        startButton = (TextView) findViewById(R.id.btn_start);
        TextView tipsText = (TextView) findViewById(R.id.tip_text);
        enableMarquee(tipsText);
        // An old UUID takes precedence over a serial. Either one preloads the old device and hides
        // its change button, so the old device stays fixed for this launch.
        if (!TextUtils.isEmpty(oldUuid)) {
            oldChangeButton.setVisibility(View.GONE);
            queryDeviceInfo(true, oldUuid, null, null, "1");
        } else if (!TextUtils.isEmpty(sn)){
            oldChangeButton.setVisibility(View.GONE);
            queryDeviceInfo(true, null, sn, null, "1");
        }
    }

    private void enableMarquee(TextView textView) {
        if (textView != null) {
            // A marquee scrolls only while the view is single-line and selected, which is why all
            // of these flags are set together.
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setSingleLine(true);
            textView.setSelected(true);
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A new intent delivered to the running screen carries the picked new device; it is
        // queried by its "sn" extra as the new slot, with oldDeviceType passed as both devType and
        // devModel.
        newUuid = getIntent().getStringExtra("uuid");
        String sn = getIntent().getStringExtra("sn");
        queryDeviceInfo(false, null, sn, oldDeviceType, oldDeviceType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks return early, so the current selections stay as they are.
        if (resultCode != Activity.RESULT_OK) return;

        String deviceType = data.getStringExtra("device_type");
        boolean isHeFlow = "22".equals(deviceType);
        // 1: 选择旧设备, 2: 选择新设备
        if (requestCode == 1) {
            oldUuid = data.getStringExtra("uuid");
            // The new-device panel is cleared unless a new device is already loaded and either has
            // no type or the newly picked old device has the same type as before. For example, old
            // "1" changed to "14" with a typed new device clears it, while "1" to "1" keeps it.
            boolean reset = true;
            if (newDeviceInfo != null) {
                if (TextUtils.isEmpty(newDeviceInfo.getDeviceType())) {
                    reset = false;
                } else if (deviceType.equals(oldDeviceType)) {
                    reset = false;
                }
            }
            // This assignment follows the reset check because that check compares the picked type
            // with the previous oldDeviceType.
            oldDeviceType = deviceType;
            if (reset) {
                addNewDeviceLayout.setVisibility(View.VISIBLE);
                newDeviceInfoLayout.setVisibility(View.GONE);
                startButton.setEnabled(false);
            }
            if (isHeFlow) {
                // 类型22时返回值按SN查询
                queryDeviceInfo(true,null, oldUuid, null, "1");
            } else {
                queryDeviceInfo(true, oldUuid, null, null, "1");
            }
        } else if (requestCode == 2) {
            // Code 2 fills the new slot; type "22" again sends the returned value as a serial
            // rather than a UUID.
            newUuid = data.getStringExtra("uuid");
            if (isHeFlow) {
                // 类型22时返回值按SN查询
                queryDeviceInfo(false,null, newUuid, null, "1");
            } else {
                queryDeviceInfo(false, newUuid, null, null, "1");
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_plus_device_exchange_menu, menu);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the history action is handled, and false is returned for every item, including that
        // one.
        if (item.getItemId() == R.id.action_list) {
            openHistory();
        }
        return false;
    }

    private void openHistory() {
        // Opens the task history filtered by this plant, with an empty second argument and the
        // fixed code "10403".
        HistoryTaskActivity.start(this, psId, "", "10403");
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(String event) {
        // Any screen can close this one by posting the string "to_config_home" on the default bus;
        // other strings are ignored.
        if ("to_config_home".equals(event)) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Before an old device's serial is shown, back leaves at once; after that, a confirmation
        // dialog guards against losing the selection.
        String value = oldDeviceSn == null ? null : oldDeviceSn.getText().toString().trim();
        if (value == null || TextUtils.isEmpty(value)) {
            super.onBackPressed();
            return;
        }
        // The dialog is not cancelable, so only its buttons close it, and onGiveUpConfirmed
        // dismisses it either way.
        new CommonDialog.Builder(this)
                .setMessage(ResourceUtils.getString(R.string.I18N_COMMON_GIVE_UP_CURRENT_EDIT))
                .setConfirmListener((dialog, confirm) -> onGiveUpConfirmed(dialog, confirm))
                .setCancelable(false)
                .show();
    }

    private void onGiveUpConfirmed(CommonDialog dialog, Boolean confirm) {
        if (confirm) {
            // Calling super here skips this class's own onBackPressed, so the give-up dialog is
            // not shown again.
            super.onBackPressed();
        }
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id. The old-device buttons open the picker with only the plant and
        // the UUIDs; the new-device buttons also pass the old device's type, UUID and serial, or
        // "" when no old device has loaded.
        if (v.getId() == addOldDeviceLayout.getId()) {
            FindDeviceForChangeActivity.start(this, psId, null, null, null);
        } else if (v.getId() == addNewDeviceLayout.getId()) {
            String oldSn = oldDeviceInfo == null ? "" : oldDeviceInfo.getDeviceProSn();
            FindDeviceForChangeActivity.startWithSn(this, psId, oldDeviceType, oldUuid, "", oldSn);
        } else if (v.getId() == oldChangeButton.getId()) {
            // Changing the old device passes both current UUIDs to the picker.
            FindDeviceForChangeActivity.start(this, psId, null, oldUuid, newUuid);
        } else if (v.getId() == newChangeButton.getId()) {
            String oldSn = oldDeviceInfo == null ? "" : oldDeviceInfo.getDeviceProSn();
            FindDeviceForChangeActivity.startWithSn(this, psId, oldDeviceType, oldUuid, newUuid, oldSn);
        } else if (v.getId() == startButton.getId()) {
            // Type "22" keeps the generic replacement warning; every other type is shown the
            // warning that previous data will be cleared.
            String message = ResourceUtils.getString(R.string.I18N_COMMON_ERROR_REPLACEMENT_TIPS);
            if (!"22".equals(oldDeviceType)) {
                // 类型22以外显示数据清除提示
                message = ResourceUtils.getStringByKey("I18N_COMMON_DEVICE_REPLACE_PREVIOUS_DATA_CLEAR_TIPS");
            }
            new CommonDialog.Builder(DeviceExchangeActivity.this)
                    .setTitle(ResourceUtils.getString(R.string.I18N_COMMON_REMIND))
                    .setMessage(message)
                    .setConfirmText(ResourceUtils.getString(R.string.I18N_COMMON_CONTINUE_REPLACE))
                    .setCancelText(ResourceUtils.getString(R.string.I18N_COMMON_CANCLE))
                    .setConfirmListener((dialog, confirm) -> onReplaceConfirmed(dialog, confirm))
                    .show();
        }
    }

    private void onReplaceConfirmed(CommonDialog dialog, Boolean confirm) {
        if (confirm) {
            // Nothing is sent unless the user confirms; type "22" runs an SN change, and every
            // other type runs a full replacement.
            if ("22".equals(oldDeviceType)) {
                submitModifySn();
            } else {
                submitDeviceReplace();
            }
        }
    }

    /**
     * 查询设备详细信息接口
     *
     * @param uuid     uuid
     * @param proSn    proSn
     * @param devType  devType
     * @param devModel devModel
     */
    private void queryDeviceInfo(boolean old, String uuid, final String proSn, String devType, String devModel) {
        // The flag old chooses which panel the result fills; uuid and proSn are the alternative
        // keys, and callers pass one of them with the other null. The progress dialog is closed in
        // onFinish on both success and error.
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
        HttpRequest.queryDeviceInfoForApp(uuid, proSn, devType, null, devModel, new HttpGlobalHandlerCallback<DeviceInfoForReplaceVo>() {
            @Override
            public void onSuccess(JsonResults<DeviceInfoForReplaceVo> result) {
                // A response without OK status and data is dropped with no UI change, so the
                // panels keep their previous contents.
                if (!result.isStatusAndDataOk()) {
                    return;
                }

                DeviceInfoForReplaceVo info = result.getResult_data();
                // When the server returns no serial, the queried serial is used instead, so the SN
                // views and the submit calls still have a value; a lookup by UUID alone leaves it
                // empty.
                if (TextUtils.isEmpty(info.getDeviceProSn())) {
                    info.setDeviceProSn(proSn);
                }
                // showOldDevice must run first because showReplaceReady reads the oldDeviceInfo it
                // stores.
                if (old) {
                    showOldDevice(info);
                    showReplaceReady();
                } else {
                    showNewDevice(info);
                }
            }

            @Override
            public void onError(ErrorNetType errorType) {
                // Errors go only to the shared handler; neither panel changes.
                super.onError(errorType);
            }

            @Override
            public void onFinish() {
                cancelProgressDialog();
            }
        }).execute(this);
    }

    private void showReplaceReady() {
        // Enables and recolours the new-device slot now that an old device is loaded.
        addNewButton.setTextColor(getResources().getColor(R.color.brand_color));
        addNewDeviceLayout.setEnabled(true);
        // The add-new-power option appears only for an inverter whose total yield is present,
        // non-empty and not the literal "0". For example, "1520.3" shows the box, while "0" or a
        // missing value leaves it invisible, and submitDeviceReplace then sends "0".
        if (oldDeviceInfo.isInverter()
                && oldDeviceInfo.getInverterTotalElec() != null
                && !StringUtils.isEmpty(oldDeviceInfo.getInverterTotalElec().getValue())
                && !TextUtils.equals("0", oldDeviceInfo.getInverterTotalElec().getValue())) {
            addNewPowerCheckBox.setVisibility(View.VISIBLE);
        } else {
            addNewPowerCheckBox.setVisibility(View.INVISIBLE);
        }
        // If the old device just loaded is the one already chosen as new, the new selection is
        // cleared and the start button is disabled again.
        if (oldUuid != null && oldUuid.equals(newUuid)){
            addNewDeviceLayout.setVisibility(View.VISIBLE);
            newDeviceInfoLayout.setVisibility(View.GONE);
            startButton.setEnabled(false);
            newUuid = null;
            newDeviceInfo = null;
        }
    }

    /**
     * 填充新设备信息
     *
     * @param info
     */
    private void showNewDevice(DeviceInfoForReplaceVo info) {
        // Showing a new device hides the add slot and enables the start button; this is the only
        // place that enables it.
        addNewDeviceLayout.setVisibility(View.GONE);
        startButton.setEnabled(true);
        newDeviceInfoLayout.setVisibility(View.VISIBLE);
        newDeviceInfo = info;
        newDeviceName.setText(StringUtils.orDash(info.getDeviceName()));
        if (newDeviceInfo.isInverter()) {
            newDeviceYield.setVisibility(View.VISIBLE);
            newDeviceYieldTitle.setVisibility(View.VISIBLE);
            if (newDeviceInfo.getInverterTotalElec() != null) {
                // Yield is shown as "value unit" from the formatted number, with "--" when no
                // total is present and hidden entirely for non-inverters.
                newDeviceYield.setText(MessageFormat.format(
                        "{0} {1}",
                        ResourceUtils.formatNumber(newDeviceInfo.getInverterTotalElec().getValue()),
                        newDeviceInfo.getInverterTotalElec().getUnit()));
            } else {
                newDeviceYield.setText("--");
            }
        } else {
            newDeviceYield.setVisibility(View.GONE);
            newDeviceYieldTitle.setVisibility(View.GONE);
        }
        // An empty type shows "--"; otherwise the code is mapped to its display name through the
        // shared device type map.
        if (StringUtils.isEmpty(newDeviceInfo.getDeviceType())) {
            newDeviceTypeText.setText("--");
        } else {
            newDeviceTypeText.setText(SungrowConstants.DEVICE_TYPE_MAP.getValueByKey(newDeviceInfo.getDeviceType()));
        }
        // The serial is shown as given; it may have been filled in by queryDeviceInfo.
        newDeviceSn.setText(newDeviceInfo.getDeviceProSn());
        newDeviceFactory.setText(StringUtils.orDash(newDeviceInfo.getFactoryName()));
    }

    /**
     * 填充旧设备信息
     *
     * @param info
     */
    private void showOldDevice(DeviceInfoForReplaceVo info) {
        // Mirrors showNewDevice for the old slot but leaves the start button alone. Unlike the new
        // panel, name and type are not wrapped with a dash fallback.
        addOldDeviceLayout.setVisibility(View.GONE);
        oldDeviceInfoLayout.setVisibility(View.VISIBLE);
        oldDeviceInfo = info;
        oldDeviceName.setText(info.getDeviceName());
        if (oldDeviceInfo.isInverter()) {
            oldDeviceYield.setVisibility(View.VISIBLE);
            oldDeviceYieldTitle.setVisibility(View.VISIBLE);
            if (oldDeviceInfo.getInverterTotalElec() != null) {
                oldDeviceYield.setText(MessageFormat.format(
                        "{0} {1}",
                        ResourceUtils.formatNumber(oldDeviceInfo.getInverterTotalElec().getValue()),
                        oldDeviceInfo.getInverterTotalElec().getUnit()));
            } else {
                oldDeviceYield.setText("--");
            }
        } else {
            oldDeviceYield.setVisibility(View.GONE);
            oldDeviceYieldTitle.setVisibility(View.GONE);
        }
        oldDeviceTypeText.setText(SungrowConstants.DEVICE_TYPE_MAP.getValueByKey(oldDeviceInfo.getDeviceType()));

        // After load this text decides whether onBackPressed asks for confirmation.
        oldDeviceSn.setText(StringUtils.orDash(oldDeviceInfo.getDeviceProSn()));
        oldDeviceFactory.setText(StringUtils.orDash(oldDeviceInfo.getFactoryName()));
    }

    /**
     * 提交SN修改
     */
    private void submitModifySn() {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
        // Both serials go in one comma-joined string, old first; for example "A100" and "B200"
        // become "A100,B200".
        String devSn = oldDeviceInfo.getDeviceProSn() + "," + newDeviceInfo.getDeviceProSn();
        HttpRequest.modifySn(psId, devSn, new HttpGlobalHandlerCallback<HashMap<String, String>>() {
            @Override
            public void onSuccess(JsonResults<HashMap<String, String>> result) {
                // Three outcomes lead to the result screen: a data flag of "1" means success, any
                // other data value means failure with the server's "message" or "", and a bad
                // status means failure with the result message.
                boolean success = result.isStatusAndDataOk();
                if (success) {
                    HashMap<String, String> data = result.getResult_data();
                    if (data.containsKey("flag") && "1".equals(data.get("flag"))) {
                        TaskResultActivity.start(DeviceExchangeActivity.this, true, psId, oldUuid, "", false);
                        // The old serial is recorded with SnRules only on a successful change.
                        SnRules.instance.saveSn(oldDeviceInfo.getDeviceProSn());
                    } else {
                        String message = "";
                        if (data.containsKey("message")) {
                            message = data.get("message");
                        }
                        TaskResultActivity.start(DeviceExchangeActivity.this, false, psId, oldUuid, message, false);
                    }
                } else {
                    // An empty result message is replaced with "" so the result screen receives a
                    // string rather than null.
                    String message = result.getResult_msg();
                    if (StringUtils.isEmpty(message)) {
                        result.setResult_msg("");
                    }
                    TaskResultActivity.start(DeviceExchangeActivity.this, false, psId, oldUuid, result.getResult_msg(), false);
                }
            }

            @Override
            public void onError(ErrorNetType errorType) {
                // Network errors also open the result screen, as a failure with the error's
                // message.
                TaskResultActivity.start(DeviceExchangeActivity.this, false, psId, oldUuid, errorType.getMessage(), false);
            }

            @Override
            public void onFinish() {
                // onFinish closes the progress dialog on both success and error.
                cancelProgressDialog();
            }
        }).execute(this);
    }

    /**
     * 提交替换数据
     */
    private void submitDeviceReplace() {
        String replaceType;
        String addNewPower;
        // Type "1" maps to replaceType "1" and "14" to "3"; only these two may send add-new-power,
        // as "1" when the checkbox is both visible and checked. Every other type sends replaceType
        // "2" with power "0". For example, type "14" with the box ticked sends "3" and "1".
        if ("1".equals(oldDeviceType) || "14".equals(oldDeviceType)) {
            replaceType = "1".equals(oldDeviceType) ? "1" : "3";
            addNewPower = addNewPowerCheckBox.getVisibility() == View.VISIBLE && addNewPowerCheckBox.isChecked() ? "1" : "0";
        } else {
            replaceType = "2";
            addNewPower = "0";
        }
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
        // The request carries the plant, both serials and the two derived flags; each outcome
        // passes whether the old device is an inverter on to the result screen.
        HttpRequest.deviceReplace(replaceType, psId, oldDeviceInfo.getDeviceProSn(), newDeviceInfo.getDeviceProSn(), addNewPower, new HttpGlobalHandlerCallback<ReplaceResultBean>() {
            @Override
            public void onSuccess(JsonResults<ReplaceResultBean> result) {

                if (result.isStatusAndDataOk()) {
                    // A status-OK response can still fail: the data's own isOk decides, and a
                    // failure passes along its message.
                    if (result.getResult_data().isOk()) {
                        TaskResultActivity.start(DeviceExchangeActivity.this, true, psId, oldUuid, "", oldDeviceInfo.isInverter());
                    } else {
                        TaskResultActivity.start(DeviceExchangeActivity.this, false, psId, oldUuid, result.getResult_data().getMsg(), oldDeviceInfo.isInverter());
                    }
                } else {
                    TaskResultActivity.start(DeviceExchangeActivity.this, false, psId, oldUuid, result.getResult_msg(), oldDeviceInfo.isInverter());
                }
            }

            @Override
            public void onError(ErrorNetType errorType) {
                // Network errors are reported as failures with the error's message, as in
                // submitModifySn.
                TaskResultActivity.start(DeviceExchangeActivity.this, false, psId, oldUuid, errorType.getMessage(), oldDeviceInfo.isInverter());
            }

            @Override
            public void onFinish() {
                cancelProgressDialog();
            }
        }).execute(this);
    }
}
