/*
 * Reads and edits a device's system parameters over a Bluetooth Modbus link, sending every request
 * through one AES128ModbusClient. onCreate binds the views, uses the stored user level to choose
 * which rows are shown and which firmware keys are read, and then starts a Handler-driven refresh.
 * In that refresh each read's callback posts the next message number, so the reads run one at a
 * time and the route through them depends on row visibility, user level and the app's ROM version
 * count. The refresh layout's Boolean tag is a busy flag shared by that chain, the pull-to-refresh
 * listener and onClick. Clicks open pickers, input, choice or confirm dialogs that send writes;
 * the serial number, device type and DI switch are read back after writing to check the stored
 * value. Device time, machine type and serial number are also kept in the BaseApp singleton.
 */
package com.elmelin.libpv.ui.more.system;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.WheelTime;
import com.kyleduo.switchbutton.SwitchButton;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.base.BaseTitleActivity;
import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.bean.Operation;
import com.elmelin.libbase.bean.SelectOption;
import com.elmelin.libbase.utils.AppConfigHelper;
import com.elmelin.libbase.utils.TimePickerViewUtil;
import com.elmelin.libbase.utils.DateUtil;
import com.elmelin.libbase.utils.ViewDataUtil;
import com.elmelin.libbase.utils.AccuracyValueUtil;
import com.elmelin.libbase.utils.PermissionUtil;
import com.elmelin.libbase.utils.ProtocolUtil;
import com.elmelin.libbase.widget.ConfirmDialog;
import com.elmelin.libbase.widget.EditSnDialog;
import com.elmelin.libpv.R;
import com.elmelin.libpv.utils.SpecialHandlerUtil;
import com.elmelin.libpv.ui.main.InitializationActivity;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SystemParamActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Log tag; readAndVerifyInfo is the only method here that logs with it.
     */
    private String tag = getClass().getSimpleName();
    /**
     * App singleton taken once when the activity is built; the handler asks it for the Bluetooth
     * connection state and stores the device time and machine type in it, while other methods call
     * BaseApp.getInstance() directly.
     */
    private BaseApp app = BaseApp.getInstance();

    /**
     * Request codes for the QR scan screen opened from the edit dialog: 104 brings back a serial
     * number in the "sn" extra and 105 a device type in the "type" extra. onActivityResult routes
     * on these values and reopens the edit dialog with the scanned text.
     */
    private static int requestCodeSn = 104;
    private static int requestCodeDeviceType = 105;

    /**
     * Row layouts for settable values. The handler steps and writeDateTime write into
     * getChildAt(1) of these rows, so each row's value TextView has to stay at child index 1.
     */
    private ViewGroup dateLayout;
    private ViewGroup timeLayout;
    private ViewGroup compensateLayout;
    private TextView resetText;
    private ImageView resetIcon;
    private ImageView controlModelIcon;
    private ViewGroup controlModelLayout;
    private TextView restoreText;
    private TextView deviceTypeLabel;
    private TextView deviceTypeValueText;
    private TextView deviceSnLabel;
    private TextView deviceSnValueText;
    private TextView romText;
    private TextView editSnText;
    private TextView editTypeText;

    private SgSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Both are filled from the same date reply in step 10, and each is replaced by the picked
     * value in onClick before its write is sent.
     */
    private Calendar deviceDate;
    private Calendar deviceTime;

    private TextView restartText, afdSelfTestText;
    private ImageView restartIcon, afdSelfTestIcon;

    /**
     * Protocol keys for the firmware reads, set in initData from the user level. With userLevel of
     * 3 or less only the primary and secondary keys get values and the other ten stay null; the
     * steps that read those ten (70 to 79) are posted only after step 60 has seen userLevel above
     * 3.
     */
    private String primaryFirmwareKey;
    private String secondaryFirmwareKey;
    private String pvdFirmwareKey, sdspFirmwareKey, cpldFirmwareKey, mcuFirmwareKey6,
            mcuFirmwareKey7, mcuFirmwareKey8, wirelessMcuFirmwareKey, wirelessModuleFirmwareKey, mmvdFirmwareKey, smvdFirmwareKey;
    /**
     * Read once in initData. Level 3 and above shows the maintenance rows, exactly 4 adds SN and
     * type editing and the AFD self test, and above 3 switches to the part-number label and the
     * twelve-key firmware list.
     */
    private int userLevel;
    private LinearLayout historyLogLayout;
    private ImageView historyLogIcon;
    private ImageView diShutdownIcon;
    private TextView firmwareVersionLabel;
    private ViewGroup diShutdownLayout;
    private SwitchButton diSwitch;
    /**
     * Protocol description used to scale the compensation reading and to supply its unit; initData
     * replaces a null lookup with an empty Operation, so it is never null afterwards.
     */
    private Operation compensateOperation;
    private AES128ModbusClient modbusClient;
    /**
     * Firmware text built up during one refresh. Step 50 starts it over, later firmware steps
     * append a value followed by "\n ", and romText shows the result. It starts as a single space,
     * so romText has text even before any firmware read succeeds.
     */
    private String firmwareVersionText = " ";
    /**
     * Counter shared by two flows: the AFD result poll in step 80 and the SN/type write retry.
     * sendAfdSelfTest and editDeviceInfo each reset it to 0 before their flow starts, so one
     * flow's leftover count does not shorten the other's retries.
     */
    private int retryCount = 0;


    /**
     * Sends every clickable row, text and the DI switch to onClick, which tells them apart by view
     * id; the pull-to-refresh listener starts the same read chain that onCreate starts.
     */
    private void initAction() {
        dateLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        compensateLayout.setOnClickListener(this);
        controlModelLayout.setOnClickListener(this);
        restoreText.setOnClickListener(this);
        resetText.setOnClickListener(this);
        restartText.setOnClickListener(this);
        afdSelfTestText.setOnClickListener(this);
        editSnText.setOnClickListener(this);
        editTypeText.setOnClickListener(this);
        diSwitch.setOnClickListener(this);
        historyLogLayout.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The tag is the busy flag and is true while a read chain runs. The cast needs a
                // non-null Boolean, which onCreate sets before the first pull can happen. A pull
                // during a running chain returns here instead of starting a second chain.
                if ((boolean) swipeRefreshLayout.getTag()) {
                    return;
                }
                // Set busy before posting, so a second pull that arrives before message 0 is
                // handled is also ignored.
                swipeRefreshLayout.setTag(true);
                handler.sendEmptyMessage(0);
            }
        });
    }

    private void initData() {
        setTitle(ResourceUtils.getString(R.string.I18N_COMMON_SYSTEM_PARAMETERS));
        // One client for all reads and writes on this screen; every callback below runs against
        // it.
        modbusClient = new AES128ModbusClient(this);
        // The compensation key may not be in the protocol table; the empty Operation stands in so
        // getUnit and AccuracyValueUtil still get an object.
        compensateOperation = ProtocolUtil.findOperation(mContext, "总发电量补偿");
        if (compensateOperation == null) {
            compensateOperation = new Operation();
        }
        // The stored user level controls every visibility choice below and several branches in the
        // handler, so it has to be set before the first message is handled.
        userLevel = AppConfigHelper.getInstance(mContext).getInt("sunaccess_user_level");
        // Level 3 and above shows the reset, control-mode, DI-shutdown, restart and history-period
        // rows. The history, control-mode and DI rows being visible is also what lets the read
        // chain go into steps 19, 21 and 41.
        if (userLevel >= 3) {
            resetIcon.setVisibility(View.VISIBLE);
            resetText.setVisibility(View.VISIBLE);

            controlModelIcon.setVisibility(View.VISIBLE);
            controlModelLayout.setVisibility(View.VISIBLE);

            diShutdownIcon.setVisibility(View.VISIBLE);
            diShutdownLayout.setVisibility(View.VISIBLE);

            restartText.setVisibility(View.VISIBLE);
            restartIcon.setVisibility(View.VISIBLE);

            historyLogLayout.setVisibility(View.VISIBLE);
            historyLogIcon.setVisibility(View.VISIBLE);

            // Only exactly 4 gets type editing, the AFD self test and SN editing; any other level
            // of 3 or more hides them.
            if (4 == userLevel) {
                editTypeText.setVisibility(View.VISIBLE);

                afdSelfTestText.setVisibility(View.VISIBLE);
                afdSelfTestIcon.setVisibility(View.VISIBLE);

                editSnText.setVisibility(View.VISIBLE);
            } else {
                editTypeText.setVisibility(View.GONE);

                afdSelfTestText.setVisibility(View.GONE);
                afdSelfTestIcon.setVisibility(View.GONE);

                editSnText.setVisibility(View.GONE);
            }
        } else {
            // Below level 3 every maintenance row is hidden, so the read chain later jumps from
            // step 16 straight to step 30 and from step 40 straight to step 50.
            resetIcon.setVisibility(View.GONE);
            resetText.setVisibility(View.GONE);
            controlModelIcon.setVisibility(View.GONE);
            controlModelLayout.setVisibility(View.GONE);

            editSnText.setVisibility(View.GONE);
            editTypeText.setVisibility(View.GONE);

            afdSelfTestText.setVisibility(View.GONE);
            afdSelfTestIcon.setVisibility(View.GONE);
            editSnText.setVisibility(View.GONE);

            diShutdownIcon.setVisibility(View.GONE);
            diShutdownLayout.setVisibility(View.GONE);

            restartText.setVisibility(View.GONE);
            restartIcon.setVisibility(View.GONE);

            historyLogLayout.setVisibility(View.GONE);
            historyLogIcon.setVisibility(View.GONE);
        }

        // Uses "greater than 3", not "at least 3": level 3 keeps the firmware-version label and
        // the two-key list. A level above 4 would get the twelve keys while the exactly-4 check
        // above hides the editing and AFD controls.
        if (userLevel > 3) {
            firmwareVersionLabel.setText(ResourceUtils.getString(R.string.I18N_COMMON_PART_NUMBER));
            // Read order in the chain: primary at step 50, secondary at 60, then sdsp at 70, pvd
            // at 71, cpld at 72, the three MCU keys at 73 to 75, the two wireless keys at 76 and
            // 77, and mmvd and smvd at 78 and 79. Note that sdsp is read before pvd.
            primaryFirmwareKey = "LCD固件版本1";
            secondaryFirmwareKey = "MDSP固件版本2";
            pvdFirmwareKey = "PVD固件版本4";
            sdspFirmwareKey = "SDSP固件版本3";
            cpldFirmwareKey = "CPLD固件版本5";
            mcuFirmwareKey6 = "MCU固件版本6";
            mcuFirmwareKey7 = "MCU固件版本7";
            mcuFirmwareKey8 = "MCU固件版本8";
            wirelessMcuFirmwareKey = "无线设备MCU固件版本";
            wirelessModuleFirmwareKey = "无线设备模组固件版本";
            mmvdFirmwareKey = "MMVD固件版本";
            smvdFirmwareKey = "SMVD固件版本";
        } else {
            firmwareVersionLabel.setText(ResourceUtils.getString(R.string.I18N_COMMON_FIRMWARE_VERSION));
            // The two keys read at steps 50 and 60; for these levels the refresh ends after step
            // 60.
            primaryFirmwareKey = "ARM软件版本";
            secondaryFirmwareKey = "DSP软件版本";
        }
    }

    /**
     * Binds every view field and sets the row titles. It must run before initData and initAction,
     * which change visibility and attach listeners on these fields.
     */
    private void initView() {
        dateLayout = findViewById(R.id.ll_set_date);
        // ViewDataUtil.setTitleName puts the localized title into the row; the value goes into
        // child 1 later, when the handler reads it.
        ViewDataUtil.setTitleName(mContext, dateLayout, R.string.I18N_COMMON_SET_DATE);

        timeLayout = findViewById(R.id.ll_set_time);
        ViewDataUtil.setTitleName(mContext, timeLayout, R.string.I18N_COMMON_SET_TIME);

        compensateLayout = findViewById(R.id.ll_set_compensate);
        ViewDataUtil.setTitleName(mContext, compensateLayout, R.string.I18N_COMMON_SET_TOTAL_POWER);

        controlModelLayout = findViewById(R.id.ll_control_model);
        ViewDataUtil.setTitleName(mContext, controlModelLayout, R.string.I18N_COMMON_SYSTEM_PARAM_CONTROL);

        deviceTypeLabel = findViewById(R.id.tv_device_type);
        deviceTypeLabel.setText(ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_TYPE));
        deviceTypeValueText = findViewById(R.id.tv_device_type_value);

        deviceSnLabel = findViewById(R.id.tv_device_sn);
        deviceSnLabel.setText(ResourceUtils.getString(R.string.I18N_COMMON_S_N));
        deviceSnValueText = findViewById(R.id.tv_device_sn_value);

        // Shows the accumulated firmwareVersionText; the firmware steps update it.
        romText = findViewById(R.id.tv_device_rom);


        restoreText = findViewById(R.id.tv_restore);
        resetText = findViewById(R.id.tv_reset);
        resetIcon = findViewById(R.id.iv_reset);

        restartText = findViewById(R.id.tv_restart);
        afdSelfTestText = findViewById(R.id.tv_AFD_self_test);
        afdSelfTestIcon = findViewById(R.id.iv_AFD_self_test);

        controlModelIcon = findViewById(R.id.iv_control_model);

        editTypeText = findViewById(R.id.tv_edit_type);
        editSnText = findViewById(R.id.tv_edit_sn);
        swipeRefreshLayout = findViewById(R.id.swipe_container);
        diShutdownIcon = findViewById(R.id.iv_di_emergency_shutdown);
        diShutdownLayout = findViewById(R.id.di_emergency_shutdown);
        // Starts unchecked until step 41 reads the real state; for users below level 3 step 41
        // never runs and the switch stays hidden.
        diSwitch = findViewById(R.id.switch_button_di);
        diSwitch.setChecked(false);

        restartIcon = findViewById(R.id.iv_device_restart);

        historyLogLayout = findViewById(R.id.ll_history_log_storage_period);
        ViewDataUtil.setTitleName(mContext, historyLogLayout, R.string.I18N_COMMON_HISTORY_LOG_STORAGE_PERIOD);
        historyLogIcon = findViewById(R.id.iv_history_log_storage_period);

        // Its text is chosen in initData: part-number label above level 3, firmware-version label
        // otherwise.
        firmwareVersionLabel = findViewById(R.id.tv_firmware_version);
    }

    // Reads the parameters one after another: each read posts the next step when it finishes.
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Message numbers are steps. 0 marks busy and starts; 10 reads date and time; 16
        // compensation; 19 history period and 21 control mode, each only while its row is visible;
        // 30 machine type; 40 serial number; 41 DI switch while its row is visible; 50 and 60 the
        // first two firmware strings; 70 to 79 the rest when userLevel is above 3, with 76 onward
        // only when the app reports more than 8 ROM versions. 80 is the separate AFD result poll.
        @Override
        public void handleMessage(Message msg) {
            // Checked before every step. When the base-class flag mIsVisitable is false the chain
            // stops here without a request and clears the spinner and busy flag; for message 80
            // the AFD progress dialog is also dismissed so it does not stay open.
            if (!mIsVisitable) {
                if (80 == msg.what) dismissProgressDialog();
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setTag(false);
                return;
            }
            // A lost connection also ends the chain here, with a toast, before any command is
            // built, and clears the busy flag so a later pull can start again.
            if (!app.getBluetooth().isConnected()) {
                if (80 == msg.what) dismissProgressDialog();
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setTag(false);
                showLong(ResourceUtils.getString(R.string.I18N_COMMON_TOAST_BLUETOOTH_DISCONNECTED));
                return;
            }
            switch (msg.what) {
                case 0:
                    // The spinner is turned on here because a start from onCreate did not come
                    // from a pull gesture.
                    swipeRefreshLayout.setRefreshing(true);
                    swipeRefreshLayout.setTag(true);
                    handler.sendEmptyMessage(10);
                    break;
                case 10:
                    // A single sized read under the date key; its reply carries both the date and
                    // the time fields that DateUtil.parse decodes.
                    byte[] cmd10 = ProtocolUtil.buildSizedReadCommand(mContext, "年", 6);
                    modbusClient.sendCommand(cmd10, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] result) {
                            if (result != null) {
                                // Both Calendars come from the same reply; the date row shows
                                // yyyy-MM-dd and the time row HH:mm, so seconds are not shown.
                                // app.setDeviceTime keeps the device clock for other screens.
                                deviceDate = DateUtil.parse(result);
                                deviceTime = DateUtil.parse(result);
                                app.setDeviceTime(deviceDate);
                                TextView dateText = (TextView) dateLayout.getChildAt(1);
                                dateText.setText(new SimpleDateFormat("yyyy-MM-dd").format(deviceDate.getTime()));
                                TextView timeText = (TextView) timeLayout.getChildAt(1);
                                timeText.setText(new SimpleDateFormat("HH:mm").format(deviceTime.getTime()));
                            }
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_SET_DATE), errorCode);
                        }

                        @Override
                        public void onFinish() {
                            // The next step is posted from onFinish, not onSuccess, so a null
                            // reply still moves the chain on.
                            handler.sendEmptyMessage(16);
                        }
                    });
                    break;
                case 16:
                    byte[] cmd16 = ProtocolUtil.buildReadCommand(mContext, "总发电量补偿");
                    modbusClient.sendCommand(cmd16, new ModbusClient.OnBufferCompleteCallback() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onSuccess(byte[] result) {
                            if (result != null) {
                                TextView compensateText = (TextView) compensateLayout.getChildAt(1);
                                // The row shows the formatted value followed by the Operation's
                                // unit. The tag keeps the unformatted show value, the same slot
                                // where the compensation input callback in onClick stores a newly
                                // entered value.
                                compensateText.setText(ResourceUtils.formatText(AccuracyValueUtil.getAccuracyShowValue(
                                        compensateOperation, "总发电量补偿", result)) + " " + compensateOperation.getUnit());
                                compensateLayout.setTag(AccuracyValueUtil.getAccuracyShowValue(
                                        compensateOperation, "总发电量补偿", result));
                            }
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_SET_TOTAL_POWER), errorCode);
                        }

                        @Override
                        public void onFinish() {
                            // The next step depends on which optional rows are visible. initData
                            // sets that visibility, and steps 19 and 41 of an earlier refresh may
                            // have hidden rows, so those steps are skipped on later refreshes.
                            if (historyLogLayout.getVisibility() == View.VISIBLE) {
                                handler.sendEmptyMessage(19);
                            } else if (controlModelLayout.getVisibility() == View.VISIBLE) {
                                handler.sendEmptyMessage(21);
                            } else {
                                handler.sendEmptyMessage(30);
                            }
                        }
                    });
                    break;
                case 19:
                    byte[] cmd19 = ProtocolUtil.buildReadCommand(mContext, "历史记录存储周期");
                    modbusClient.sendCommand(cmd19, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] result) {
                            if (result != null) {
                                // The raw code is kept as the row's tag, the same place the
                                // history chooser callback in onClick stores a newly picked code.
                                int value = ByteUtil.toInt(result);
                                historyLogLayout.setTag(value);
                                TextView historyLogText = (TextView) historyLogLayout.getChildAt(1);
                                SelectOption option = ProtocolUtil.findSelectOption(mContext, "历史记录存储周期", value);
                                // The row is hidden when the value is 0xffff, when no select
                                // option matches the code, or below level 3. Once hidden, step 16
                                // sees it as not visible and skips step 19 on every later refresh
                                // until the activity is recreated.
                                if (value == 0xffff || option == null || userLevel < 3) {
                                    historyLogLayout.setVisibility(View.GONE);
                                    historyLogIcon.setVisibility(View.GONE);
                                } else {
                                    historyLogLayout.setVisibility(View.VISIBLE);
                                    historyLogText.setText(option.getName());
                                    historyLogIcon.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_HISTORY_LOG_STORAGE_PERIOD), errorCode);
                        }

                        @Override
                        public void onFinish() {
                            // Same rule as after step 16: control mode is read only while its row
                            // is visible, otherwise the chain goes to the machine type.
                            if (controlModelLayout.getVisibility() == View.VISIBLE) {
                                handler.sendEmptyMessage(21);
                            } else {
                                handler.sendEmptyMessage(30);
                            }
                        }
                    });
                    break;
                case 21:
                    byte[] cmd21 = ProtocolUtil.buildReadCommand(mContext, "本地/远程控制");
                    modbusClient.sendCommand(cmd21, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] result) {
                            if (result != null) {
                                int value = ByteUtil.toInt(result);
                                controlModelLayout.setTag(value);
                                TextView controlModelText = (TextView) controlModelLayout.getChildAt(1);
                                SelectOption option = ProtocolUtil.findSelectOption(mContext, "本地/远程控制", value);
                                // Unlike the history row, this row stays visible when the value is
                                // 0xffff or unknown and shows the uninitialized text instead.
                                if (value == 0xffff || option == null) {
                                    controlModelText.setText(ResourceUtils.getString(R.string.I18N_COMMON_PARAM_UNINITIALIZED));
                                } else {
                                    controlModelText.setText(option.getName());
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_SYSTEM_PARAM_CONTROL), errorCode);
                        }

                        @Override
                        public void onFinish() {
                            handler.sendEmptyMessage(30);
                        }
                    });
                    break;
                case 30:
                    byte[] cmd30 = ProtocolUtil.buildReadCommand(mContext, "整机属性/机器型号");
                    modbusClient.sendCommand(cmd30, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] result) {
                            if (result != null) {
                                // Decoded as UTF-8 and checked for emptiness before trimming.
                                // String.trim removes every character at or below U+0020, which
                                // includes zero-byte padding, so a reply of only padding reaches
                                // specialMachineTypeHandle as an empty string. The handled name is
                                // both shown and stored app-wide, and it is what editTypeText
                                // later offers for editing.
                                String sn = new String(result, StandardCharsets.UTF_8);
                                if (!TextUtils.isEmpty(sn)) {
                                    String machineTypeName = SpecialHandlerUtil.specialMachineTypeHandle(sn.trim());
                                    deviceTypeValueText.setText(machineTypeName);
                                    app.setMachineType(machineTypeName);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_TYPE), errorCode);
                        }

                        @Override
                        public void onFinish() {
                            handler.sendEmptyMessage(40);
                        }
                    });
                    break;
                case 40:
                    byte[] cmd40 = ProtocolUtil.buildReadCommand(mContext, "SN序列号");
                    modbusClient.sendCommand(cmd40, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] result) {
                            if (result != null) {
                                // An empty reply shows the uninitialized text and leaves the app's
                                // stored SN unchanged; otherwise the trimmed text, with zero
                                // padding removed by trim, is both shown and stored for the SN
                                // edit dialog.
                                String deviceSn = new String(result, StandardCharsets.UTF_8);
                                if (TextUtils.isEmpty(deviceSn)) {
                                    deviceSnValueText.setText(ResourceUtils.getString(R.string.I18N_COMMON_PARAM_UNINITIALIZED));
                                } else {
                                    deviceSnValueText.setText(deviceSn.trim());
                                    BaseApp.getInstance().setDeviceSn(deviceSn.trim());
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_S_N), errorCode);
                        }

                        @Override
                        public void onFinish() {
                            // Step 41 runs only while the DI row is visible: it needs level 3 or
                            // above at start and must not have been hidden by an earlier step 41.
                            if (diShutdownLayout.getVisibility() == View.VISIBLE) {
                                handler.sendEmptyMessage(41);
                            } else {
                                handler.sendEmptyMessage(50);
                            }
                        }
                    });
                    break;
                case 41:
                    byte[] cmd41 = ProtocolUtil.buildReadCommand(mContext, "DI紧急停机功能");
                    modbusClient.sendCommand(cmd41, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] result) {
                            // The reply must be exactly 2 bytes; any other length, or null, is
                            // reported through this callback's own onFailure with code 4.
                            if (result != null && 2 == result.length) {
                                int value = ByteUtil.toInt(result);
                                // 0xAA shows the row with the switch on. 0x55 shows it with the
                                // switch off, but only at level 3 or above. Any other value hides
                                // the row, and because step 40 checks visibility, later refreshes
                                // skip this step. Example: 0x55 at level 3 gives a visible,
                                // unchecked switch.
                                if (0XAA == value || (0X55 == value && userLevel >= 3)) {
                                    diShutdownIcon.setVisibility(View.VISIBLE);
                                    diShutdownLayout.setVisibility(View.VISIBLE);
                                    diSwitch.setChecked(0XAA == value);
                                } else {
                                    diShutdownLayout.setVisibility(View.GONE);
                                    diShutdownIcon.setVisibility(View.GONE);
                                }
                            } else {
                                onFailure(4);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_DI_EMTERGENCY_SHUTDOWN), errorCode);
                        }

                        @Override
                        public void onFinish() {
                            handler.sendEmptyMessage(50);
                        }
                    });
                    break;
                case 50:
                    byte[] cmd50 = ProtocolUtil.buildReadCommand(mContext, primaryFirmwareKey);
                    modbusClient.sendCommand(cmd50, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] result) {
                            if (result != null) {
                                // The value ends at the first zero byte after the first one
                                byte[] newResult = new byte[result.length];
                                for (int i = 1; i < result.length; i++) {
                                    if (result[i] == 0) {
                                        newResult = new byte[i];
                                        break;
                                    }
                                }
                                // newResult is still a new, all-zero array here, so this test is
                                // true whenever its length is 1: for a one-byte reply, or when the
                                // byte at index 1 is zero. In that case the previous text is shown
                                // and nothing is added. Example: reply 'A',0,0 is cut at index 1,
                                // so this step adds nothing.
                                if (1 == newResult.length && newResult[0] == 0) {
                                    romText.setText(firmwareVersionText);
                                    return;
                                }
                                // Copies the bytes before the cut. Example: reply
                                // 'V','1','.','2',0,0 has its first zero after index 0 at index 4,
                                // so newResult is 4 bytes and decodes to "V1.2". A zero at index 0
                                // is never a cut point, and a reply with no later zero is copied
                                // whole.
                                System.arraycopy(result, 0, newResult, 0, newResult.length);
                                String firmwareVersion = new String(newResult, StandardCharsets.UTF_8);
                                if (!TextUtils.isEmpty(firmwareVersion)) {
                                    // The primary step replaces the text instead of appending, so
                                    // each refresh starts a fresh list. It does not update romText
                                    // itself; the secondary step shows it.
                                    firmwareVersionText = " " + SpecialHandlerUtil.subModelName(mContext, firmwareVersion) + "\n ";
                                } else {
                                    firmwareVersionText = " ";
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            // The error label follows the same level rule as the label chosen in
                            // initData.
                            if (userLevel > 3) {
                                ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_PART_NUMBER), errorCode);
                            } else {
                                ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_FIRMWARE_VERSION), errorCode);
                            }
                        }

                        @Override
                        public void onFinish() {
                            handler.sendEmptyMessage(60);
                        }
                    });
                    break;
                case 60:
                    byte[] cmd60 = ProtocolUtil.buildReadCommand(mContext, secondaryFirmwareKey);
                    modbusClient.sendCommand(cmd60, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] result) {
                            if (result != null) {
                                // Same zero-byte cut and one-byte early return as the primary
                                // step.
                                byte[] newResult = new byte[result.length];
                                for (int i = 1; i < result.length; i++) {
                                    if (result[i] == 0) {
                                        newResult = new byte[i];
                                        break;
                                    }
                                }
                                if (1 == newResult.length && newResult[0] == 0) {
                                    romText.setText(firmwareVersionText);
                                    return;
                                }
                                System.arraycopy(result, 0, newResult, 0, newResult.length);
                                String firmwareVersion = new String(newResult, StandardCharsets.UTF_8);
                                // An empty version shows the uninitialized text but leaves
                                // firmwareVersionText as it was, so the next refresh's primary
                                // step starts from it again.
                                if (TextUtils.isEmpty(firmwareVersion)) {
                                    romText.setText(ResourceUtils.getString(R.string.I18N_COMMON_PARAM_UNINITIALIZED));
                                } else {
                                    firmwareVersionText = firmwareVersionText + SpecialHandlerUtil.subModelName(mContext, firmwareVersion) + "\n ";
                                    romText.setText(firmwareVersionText);
                                }

                            }
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            if (userLevel > 3) {
                                ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_PART_NUMBER), errorCode);
                            } else {
                                ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_FIRMWARE_VERSION), errorCode);
                            }
                        }

                        @Override
                        public void onFinish() {
                            // At level 3 or below the refresh ends after the two firmware reads,
                            // which clears the spinner and busy flag.
                            if (userLevel > 3) {
                                handler.sendEmptyMessage(70);
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                                swipeRefreshLayout.setTag(false);
                            }
                        }
                    });
                    break;
                case 70:
                    // Reads the sdsp key; the pvd key comes next at step 71.
                    byte[] cmd70 = ProtocolUtil.buildReadCommand(mContext, sdspFirmwareKey);
                    modbusClient.sendCommand(cmd70, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] result) {
                            if (result != null) {
                                byte[] newResult = new byte[result.length];
                                for (int i = 1; i < result.length; i++) {
                                    if (result[i] == 0) {
                                        newResult = new byte[i];
                                        break;
                                    }
                                }
                                if (1 == newResult.length && newResult[0] == 0) {
                                    romText.setText(firmwareVersionText);
                                    return;
                                }
                                System.arraycopy(result, 0, newResult, 0, newResult.length);
                                String firmwareVersion = new String(newResult, StandardCharsets.UTF_8);
                                if (!TextUtils.isEmpty(firmwareVersion)) {
                                    // Each later firmware step appends one line and updates
                                    // romText right away, so the list on screen grows as replies
                                    // arrive.
                                    firmwareVersionText = firmwareVersionText + SpecialHandlerUtil.subModelName(mContext, firmwareVersion) + "\n ";
                                    romText.setText(firmwareVersionText);
                                }

                            }
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            if (userLevel > 3) {
                                ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_PART_NUMBER), errorCode);
                            } else {
                                ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_FIRMWARE_VERSION), errorCode);
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Every step from 70 to 74 and from 76 to 78 either posts the next
                            // step or, at userLevel 3 or below, ends the refresh.
                            if (userLevel > 3) {
                                handler.sendEmptyMessage(71);
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                                swipeRefreshLayout.setTag(false);
                            }
                        }
                    });
                    break;
                case 71:
                    byte[] cmd71 = ProtocolUtil.buildReadCommand(mContext, pvdFirmwareKey);
                    modbusClient.sendCommand(cmd71, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] result) {
                            if (result != null) {
                                byte[] newResult = new byte[result.length];
                                for (int i = 1; i < result.length; i++) {
                                    if (result[i] == 0) {
                                        newResult = new byte[i];
                                        break;
                                    }
                                }
                                if (1 == newResult.length && newResult[0] == 0) {
                                    romText.setText(firmwareVersionText);
                                    return;
                                }
                                System.arraycopy(result, 0, newResult, 0, newResult.length);
                                String firmwareVersion = new String(newResult, StandardCharsets.UTF_8);
                                if (!TextUtils.isEmpty(firmwareVersion)) {
                                    firmwareVersionText = firmwareVersionText + SpecialHandlerUtil.subModelName(mContext, firmwareVersion) + "\n ";
                                    romText.setText(firmwareVersionText);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            if (userLevel > 3) {
                                ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_PART_NUMBER), errorCode);
                            } else {
                                ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_FIRMWARE_VERSION), errorCode);
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (userLevel > 3) {
                                handler.sendEmptyMessage(72);
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                                swipeRefreshLayout.setTag(false);
                            }
                        }
                    });
                    break;
                case 72:
                    byte[] cmd72 = ProtocolUtil.buildReadCommand(mContext, cpldFirmwareKey);
                    modbusClient.sendCommand(cmd72, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] result) {
                            if (result != null) {
                                byte[] newResult = new byte[result.length];
                                for (int i = 1; i < result.length; i++) {
                                    if (result[i] == 0) {
                                        newResult = new byte[i];
                                        break;
                                    }
                                }
                                if (1 == newResult.length && newResult[0] == 0) {
                                    romText.setText(firmwareVersionText);
                                    return;
                                }
                                System.arraycopy(result, 0, newResult, 0, newResult.length);
                                String firmwareVersion = new String(newResult, StandardCharsets.UTF_8);
                                if (!TextUtils.isEmpty(firmwareVersion)) {
                                    firmwareVersionText = firmwareVersionText + SpecialHandlerUtil.subModelName(mContext, firmwareVersion) + "\n ";
                                    romText.setText(firmwareVersionText);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            if (userLevel > 3) {
                                ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_PART_NUMBER), errorCode);
                            } else {
                                ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_FIRMWARE_VERSION), errorCode);
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (userLevel > 3) {
                                handler.sendEmptyMessage(73);
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                                swipeRefreshLayout.setTag(false);
                            }
                        }
                    });
                    break;
                case 73:
                    byte[] cmd73 = ProtocolUtil.buildReadCommand(mContext, mcuFirmwareKey6);
                    modbusClient.sendCommand(cmd73, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] result) {
                            if (result != null) {
                                byte[] newResult = new byte[result.length];
                                for (int i = 1; i < result.length; i++) {
                                    if (result[i] == 0) {
                                        newResult = new byte[i];
                                        break;
                                    }
                                }
                                if (1 == newResult.length && newResult[0] == 0) {
                                    romText.setText(firmwareVersionText);
                                    return;
                                }
                                System.arraycopy(result, 0, newResult, 0, newResult.length);
                                String firmwareVersion = new String(newResult, StandardCharsets.UTF_8);
                                if (!TextUtils.isEmpty(firmwareVersion)) {
                                    firmwareVersionText = firmwareVersionText + SpecialHandlerUtil.subModelName(mContext, firmwareVersion) + "\n ";
                                    romText.setText(firmwareVersionText);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            if (userLevel > 3) {
                                ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_PART_NUMBER), errorCode);
                            } else {
                                ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_FIRMWARE_VERSION), errorCode);
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (userLevel > 3) {
                                handler.sendEmptyMessage(74);
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                                swipeRefreshLayout.setTag(false);
                            }
                        }
                    });
                    break;
                case 74:
                    byte[] cmd74 = ProtocolUtil.buildReadCommand(mContext, mcuFirmwareKey7);
                    modbusClient.sendCommand(cmd74, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] result) {
                            if (result != null) {
                                byte[] newResult = new byte[result.length];
                                for (int i = 1; i < result.length; i++) {
                                    if (result[i] == 0) {
                                        newResult = new byte[i];
                                        break;
                                    }
                                }
                                if (1 == newResult.length && newResult[0] == 0) {
                                    romText.setText(firmwareVersionText);
                                    return;
                                }
                                System.arraycopy(result, 0, newResult, 0, newResult.length);
                                String firmwareVersion = new String(newResult, StandardCharsets.UTF_8);
                                if (!TextUtils.isEmpty(firmwareVersion)) {
                                    firmwareVersionText = firmwareVersionText + SpecialHandlerUtil.subModelName(mContext, firmwareVersion) + "\n ";
                                    romText.setText(firmwareVersionText);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            if (userLevel > 3) {
                                ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_PART_NUMBER), errorCode);
                            } else {
                                ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_FIRMWARE_VERSION), errorCode);
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (userLevel > 3) {
                                handler.sendEmptyMessage(75);
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                                swipeRefreshLayout.setTag(false);
                            }
                        }
                    });
                    break;
                case 75:
                    byte[] cmd75 = ProtocolUtil.buildReadCommand(mContext, mcuFirmwareKey8);
                    modbusClient.sendCommand(cmd75, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] result) {
                            if (result != null) {
                                byte[] newResult = new byte[result.length];
                                for (int i = 1; i < result.length; i++) {
                                    if (result[i] == 0) {
                                        newResult = new byte[i];
                                        break;
                                    }
                                }
                                if (1 == newResult.length && newResult[0] == 0) {
                                    romText.setText(firmwareVersionText);
                                    return;
                                }
                                System.arraycopy(result, 0, newResult, 0, newResult.length);
                                String firmwareVersion = new String(newResult, StandardCharsets.UTF_8);
                                if (!TextUtils.isEmpty(firmwareVersion)) {
                                    firmwareVersionText = firmwareVersionText + SpecialHandlerUtil.subModelName(mContext, firmwareVersion) + "\n ";
                                    romText.setText(firmwareVersionText);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            if (userLevel > 3) {
                                ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_PART_NUMBER), errorCode);
                            } else {
                                ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_FIRMWARE_VERSION), errorCode);
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Here the condition is the app's ROM version count, not the user
                            // level. By this point eight firmware keys have been read (steps 50,
                            // 60 and 70 to 75), so with a count of 8 or less the refresh ends
                            // here.
                            if (BaseApp.getInstance().getRomVersionQty() > 8) {
                                handler.sendEmptyMessage(76);
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                                swipeRefreshLayout.setTag(false);
                            }
                        }
                    });
                    break;
                case 76:
                    byte[] cmd76 = ProtocolUtil.buildReadCommand(mContext, wirelessMcuFirmwareKey);
                    modbusClient.sendCommand(cmd76, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] result) {
                            if (result != null) {
                                byte[] newResult = new byte[result.length];
                                for (int i = 1; i < result.length; i++) {
                                    if (result[i] == 0) {
                                        newResult = new byte[i];
                                        break;
                                    }
                                }
                                if (1 == newResult.length && newResult[0] == 0) {
                                    romText.setText(firmwareVersionText);
                                    return;
                                }
                                System.arraycopy(result, 0, newResult, 0, newResult.length);
                                String firmwareVersion = new String(newResult, StandardCharsets.UTF_8);
                                if (!TextUtils.isEmpty(firmwareVersion)) {
                                    firmwareVersionText = firmwareVersionText + SpecialHandlerUtil.subModelName(mContext, firmwareVersion) + "\n ";
                                    romText.setText(firmwareVersionText);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            if (userLevel > 3) {
                                ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_PART_NUMBER), errorCode);
                            } else {
                                ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_FIRMWARE_VERSION), errorCode);
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (userLevel > 3) {
                                handler.sendEmptyMessage(77);
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                                swipeRefreshLayout.setTag(false);
                            }
                        }
                    });
                    break;
                case 77:
                    byte[] cmd77 = ProtocolUtil.buildReadCommand(mContext, wirelessModuleFirmwareKey);
                    modbusClient.sendCommand(cmd77, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] result) {
                            if (result != null) {
                                byte[] newResult = new byte[result.length];
                                for (int i = 1; i < result.length; i++) {
                                    if (result[i] == 0) {
                                        newResult = new byte[i];
                                        break;
                                    }
                                }
                                if (1 == newResult.length && newResult[0] == 0) {
                                    romText.setText(firmwareVersionText);
                                    return;
                                }
                                System.arraycopy(result, 0, newResult, 0, newResult.length);
                                String firmwareVersion = new String(newResult, StandardCharsets.UTF_8);
                                if (!TextUtils.isEmpty(firmwareVersion)) {
                                    firmwareVersionText = firmwareVersionText + SpecialHandlerUtil.subModelName(mContext, firmwareVersion) + "\n ";
                                    romText.setText(firmwareVersionText);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            if (userLevel > 3) {
                                ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_PART_NUMBER), errorCode);
                            } else {
                                ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_FIRMWARE_VERSION), errorCode);
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (userLevel > 3) {
                                handler.sendEmptyMessage(78);
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                                swipeRefreshLayout.setTag(false);
                            }
                        }
                    });
                    break;
                case 78:
                    byte[] cmd78 = ProtocolUtil.buildReadCommand(mContext, mmvdFirmwareKey);
                    modbusClient.sendCommand(cmd78, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] result) {
                            if (result != null) {
                                byte[] newResult = new byte[result.length];
                                for (int i = 1; i < result.length; i++) {
                                    if (result[i] == 0) {
                                        newResult = new byte[i];
                                        break;
                                    }
                                }
                                if (1 == newResult.length && newResult[0] == 0) {
                                    romText.setText(firmwareVersionText);
                                    return;
                                }
                                System.arraycopy(result, 0, newResult, 0, newResult.length);
                                String firmwareVersion = new String(newResult, StandardCharsets.UTF_8);
                                if (!TextUtils.isEmpty(firmwareVersion)) {
                                    firmwareVersionText = firmwareVersionText + SpecialHandlerUtil.subModelName(mContext, firmwareVersion) + "\n ";
                                    romText.setText(firmwareVersionText);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            if (userLevel > 3) {
                                ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_PART_NUMBER), errorCode);
                            } else {
                                ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_FIRMWARE_VERSION), errorCode);
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (userLevel > 3) {
                                handler.sendEmptyMessage(79);
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                                swipeRefreshLayout.setTag(false);
                            }
                        }
                    });
                    break;
                case 79:
                    byte[] cmd79 = ProtocolUtil.buildReadCommand(mContext, smvdFirmwareKey);
                    modbusClient.sendCommand(cmd79, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] result) {
                            if (result != null) {
                                byte[] newResult = new byte[result.length];
                                for (int i = 1; i < result.length; i++) {
                                    if (result[i] == 0) {
                                        newResult = new byte[i];
                                        break;
                                    }
                                }
                                if (1 == newResult.length && newResult[0] == 0) {
                                    romText.setText(firmwareVersionText);
                                    return;
                                }
                                System.arraycopy(result, 0, newResult, 0, newResult.length);
                                String firmwareVersion = new String(newResult, StandardCharsets.UTF_8);
                                if (!TextUtils.isEmpty(firmwareVersion)) {
                                    firmwareVersionText = firmwareVersionText + SpecialHandlerUtil.subModelName(mContext, firmwareVersion) + "\n ";
                                    romText.setText(firmwareVersionText);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            if (userLevel > 3) {
                                ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_PART_NUMBER), errorCode);
                            } else {
                                ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_FIRMWARE_VERSION), errorCode);
                            }
                        }

                        @Override
                        public void onFinish() {
                            // The last firmware step always ends the refresh.
                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.setTag(false);
                        }
                    });
                    break;

                case 80:
                    // Runs outside the refresh chain; sendAfdSelfTest posts it after the enable
                    // write, and it posts itself again while the test is still running.
                    byte[] cmd80 = ProtocolUtil.buildReadCommand(mContext, "AFD自检结果");
                    modbusClient.sendCommand(cmd80, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] result) {
                            if (result != null) {
                                int selftestRes = ByteUtil.toInt(result);
                                // 2 means the test passed and 3 that it failed; both close the
                                // dialog and reset the counter. Any other value counts as still
                                // running.
                                if (2 == selftestRes) {
                                    dismissProgressDialog();
                                    retryCount = 0;
                                    showShort(ResourceUtils
                                            .getString(R.string.I18N_COMMON_AFD_SELF_TESTING_SUCCESSED));
                                } else if (3 == selftestRes) {
                                    dismissProgressDialog();
                                    retryCount = 0;
                                    showShort(ResourceUtils
                                            .getString(R.string.I18N_COMMON_AFD_SELF_TESTING_FAILED));
                                } else {
                                    // Example: a still-running reply at counts 0, 1, 2 and 3 posts
                                    // another read after 2000 ms each time. The fifth read, at
                                    // count 4, gives the timeout toast if still running, so at
                                    // most five reads and four 2-second waits happen.
                                    if (retryCount < 4) {
                                        retryCount++;
                                        handler.sendEmptyMessageDelayed(80, 2000);
                                    } else {
                                        retryCount = 0;
                                        dismissProgressDialog();
                                        showShort(R.string.I18N_COMMON_AFD_SELF_TESTING_TIMEOUT);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            // A failed read ends the poll with no retry and clears the dialog.
                            dismissProgressDialog();
                            ViewDataUtil.showErrorMessage(mContext, ResourceUtils
                                    .getString(R.string.I18N_COMMON_AFD_SELF_TEST), errorCode);
                        }

                        @Override
                        public void onFinish() {
                            // Step 80 passes the same handler guards as the chain, and this clears
                            // the same busy flag.
                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.setTag(false);
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Starts the AFD self test: the enable write succeeds, then message 80 polls for the result.
     * The counter is reset so the poll gets its full set of retries; on a failed write the poll
     * never starts and the dialog is closed.
     */
    private void sendAfdSelfTest(String title) {
        retryCount = 0;
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_AFD_SELF_TESTING_IN), false);
        // The last argument of buildWriteCommand is half the byte length in every call here: 1 for
        // 2 bytes, 3 for the 6-byte date or time, 8 for the 16-byte type and 10 for the 20-byte
        // serial.
        byte[] command = ProtocolUtil.buildWriteCommand(mContext, title,
                ByteUtil.hexToBytes("00AA"), 1);
        modbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] result) {
                handler.sendEmptyMessage(80);
            }

            @Override
            public void onFailure(int errorCode) {
                dismissProgressDialog();
                showShort(R.string.I18N_COMMON_COMMAND_SETTING_FAILED);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Reads a text register back after a write and checks it against what was sent. The check
     * compares the hex of the bytes before the first zero byte with the hex of the UTF-8 bytes of
     * codeHex. Both sides go through ByteUtil.toHex, so they differ only when the stored bytes
     * differ. If the reply holds no zero byte at all, the whole reply is compared.
     */
    private void readAndVerifyInfo(String key, String codeHex) {
        // Called from writeSnOrType only after the write succeeded, with the same key that was
        // written. Unlike the firmware steps, the scan starts at index 0, so a reply that begins
        // with a zero byte becomes empty and fails the emptiness check.
        byte[] command = ProtocolUtil.buildReadCommand(mContext, key);
        modbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] result) {
                if (result != null) {
                    String resultText = new String(result, StandardCharsets.UTF_8);
                    String resultHex = ByteUtil.toHex(result);
                    for (int i = 0; i < result.length; i++) {
                        if (result[i] == 0) {
                            byte[] newResult = new byte[i];
                            System.arraycopy(result, 0, newResult, 0, newResult.length);
                            resultHex = ByteUtil.toHex(newResult);
                            resultText = new String(newResult, StandardCharsets.UTF_8);
                            break;
                        }
                    }
                    LogUtil.d(tag, "序列号和设备类型编码值：" + resultText + "------" + codeHex);
                    // Example: typed text "AB1" gives the UTF-8 bytes 0x41 0x42 0x31; a reply of
                    // 0x41 0x42 0x31 followed by zero padding is cut at index 3, so both sides
                    // convert the same three bytes and the check passes.
                    String item = ByteUtil.toHex(codeHex.getBytes(StandardCharsets.UTF_8));
                    if (!TextUtils.isEmpty(resultHex) && item.equals(resultHex)) {
                        // The key decides which view and app field are refreshed: the serial key
                        // updates the SN row and the stored SN, and the type key that
                        // writeSnOrType passes updates the type row and the stored machine type.
                        if ("SN序列号".equals(key)) {
                            if (TextUtils.isEmpty(resultText)) {
                                deviceSnValueText.setText(ResourceUtils.getString(R.string.I18N_COMMON_PARAM_UNINITIALIZED));
                            } else {
                                deviceSnValueText.setText(resultText.trim());
                                BaseApp.getInstance().setDeviceSn(resultText.trim());
                            }
                        } else if ("设置机器型号".equals(key)) {
                            String machineTypeName = SpecialHandlerUtil.specialMachineTypeHandle(resultText.trim());
                            deviceTypeValueText.setText(machineTypeName);
                            BaseApp.getInstance().setMachineType(machineTypeName);
                        }
                        ViewDataUtil.showSetSuccessMessage();
                    } else {
                        // A mismatch and a null reply both report through onFailure with code 4,
                        // which shows the set-failed message; onFinish then closes the dialog that
                        // writeSnOrType opened.
                        onFailure(4);
                    }
                } else {
                    onFailure(4);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                ViewDataUtil.showSetFailedMessage();
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Reads the DI register back after toggleDiShutdown's write and checks that it holds the value
     * that was written. Only a 2-byte reply whose hex matches exactly is accepted.
     */
    private void applySwitchState(String title, boolean isChecked, SwitchButton button) {
        byte[] command = ProtocolUtil.buildReadCommand(mContext, title);
        modbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] result) {
                if (result != null && 2 == result.length) {
                    String codeHex = ByteUtil.toHex(result);
                    // The expected text is the same hex that toggleDiShutdown sent: "00AA" for on
                    // and "0055" for off.
                    if (((isChecked ? "00AA" : "0055")).equals(codeHex)) {
                        showShort(R.string.I18N_COMMON_SET_SUCCESSFULLY);
                        button.setChecked(isChecked);
                    } else {
                        onFailure(1);
                    }
                } else {
                    onFailure(1);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                // On any failure the switch is set to the opposite of the requested state, so it
                // shows the value from before the click instead of the rejected one.
                button.setChecked(!isChecked);
                showShort(R.string.I18N_COMMON_SET_FAILED);
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Writes the date or the time as three 16-bit fields. The title selects which; onClick passes
     * the date key for dates and "时" for times.
     */
    private void writeDateTime(Calendar calendar, String title) {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_PARAM_SETTING));

        byte[] temp1, temp2, temp3;
        if ("年".equals(title)) {
            temp1 = ByteUtil.intToBytes(calendar.get(Calendar.YEAR), 2);
            // Calendar months count from 0, so 1 is added: March has Calendar.MONTH 2 and is sent
            // as 3. Year and day are sent as they are.
            temp2 = ByteUtil.intToBytes(calendar.get(Calendar.MONTH) + 1, 2);
            temp3 = ByteUtil.intToBytes(calendar.get(Calendar.DATE), 2);
        } else {
            // Example: a time of 14:05:30 is sent as 14, 5 and 30, each in 2 bytes. Seconds are
            // whatever the picked Date holds, since the time picker shows only hours and minutes.
            temp1 = ByteUtil.intToBytes(calendar.get(Calendar.HOUR_OF_DAY), 2);
            temp2 = ByteUtil.intToBytes(calendar.get(Calendar.MINUTE), 2);
            temp3 = ByteUtil.intToBytes(calendar.get(Calendar.SECOND), 2);
        }
        // Three 2-byte fields make 6 bytes, written as 3 registers.
        byte[] daBytes = ByteUtil.concat(temp1, temp2, temp3);

        byte[] command = ProtocolUtil.buildWriteCommand(mContext, title, daBytes, 3);
        modbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] result) {
                showShort(R.string.I18N_COMMON_COMMAND_SETTING_SUCCESSED);
                // The row is updated from the picked Calendar, not from a new read, and only on
                // success; the deviceDate or deviceTime field was already replaced in onClick
                // before the write.
                if ("年".equals(title)) {
                    TextView dateText = (TextView) dateLayout.getChildAt(1);
                    dateText.setText(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
                } else {
                    TextView timeText = (TextView) timeLayout.getChildAt(1);
                    timeText.setText(new SimpleDateFormat("HH:mm").format(calendar.getTime()));
                }
            }

            @Override
            public void onFailure(int errorCode) {
                showShort(R.string.I18N_COMMON_COMMAND_SETTING_FAILED);
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Writes one register from a hex string; onClick uses it with "00AA" for the restore, reset
     * and restart commands.
     */
    private void writeParam(String title, String code) {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_PARAM_SETTING));
        byte[] command = ProtocolUtil.buildWriteCommand(mContext, title, ByteUtil.hexToBytes(code), 1);
        modbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] result) {
                showShort(R.string.I18N_COMMON_COMMAND_SETTING_SUCCESSED);
                // After a reset the initialization screen opens one second later with request code
                // 21. It is posted on the handler, so onDestroy's removeCallbacksAndMessages also
                // cancels it.
                if ("恢复初始三屏".equals(title)) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InitializationActivity.launch(SystemParamActivity.this, 21);
                        }
                    }, 1000);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                showShort(R.string.I18N_COMMON_COMMAND_SETTING_FAILED);
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
    }

    private void writeSnOrType(String title, String codeHex) {
        // Stays empty only if the title matches neither label.
        byte[] command = new byte[0];

        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_PARAM_SETTING));
        // Not cancelable; the dialog is closed by readAndVerifyInfo's onFinish, or here after the
        // last failed attempt.
        setProgressDialogCancelable(false);
        // title is the localized label that editDeviceInfo receives, not a protocol key; it is
        // matched against the same two labels again in the callbacks.
        if (ResourceUtils.getString(R.string.I18N_COMMON_S_N).equals(title)) {
            // The serial is padded with zeros or cut to 20 bytes and written as 10 registers.
            // Example: "AB12" becomes 4 text bytes followed by 16 zero bytes. The cut counts
            // bytes, not characters.
            byte[] temp = new byte[20];
            byte[] snBytes = codeHex.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(snBytes, 0, temp, 0, snBytes.length < 20 ? snBytes.length : 20);
            command = ProtocolUtil.buildWriteCommand(mContext, "SN序列号",
                    temp, 10);
        } else if (ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_TYPE).equals(title)) {
            // The device type uses a 16-byte field written as 8 registers, padded or cut the same
            // way.
            byte[] temp = new byte[16];
            byte[] snBytes = codeHex.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(snBytes, 0, temp, 0, snBytes.length < 16 ? snBytes.length : 16);
            command = ProtocolUtil.buildWriteCommand(mContext, "设置机器型号",
                    temp, 8);
        }
        modbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] result) {
                // A successful write is followed by a read-back of the same key, so the success
                // toast depends on the stored text matching.
                if (ResourceUtils.getString(R.string.I18N_COMMON_S_N).equals(title)) {
                    readAndVerifyInfo("SN序列号", codeHex);
                } else if (ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_TYPE).equals(title)) {
                    readAndVerifyInfo("设置机器型号", codeHex);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                // Retry with a smaller MTU before giving up
                if (retryCount < 2) {
                    // Example: attempt 1 fails at count 0, count goes to 1 and attempt 2 is sent;
                    // it fails, count goes to 2 and attempt 3 is sent; a third failure finds count
                    // 2 and shows the error. That makes three attempts in all, each reopening the
                    // progress dialog.
                    modbusClient.setMtu(20);
                    retryCount++;
                    writeSnOrType(title, codeHex);
                } else {
                    dismissProgressDialog();
                    ViewDataUtil.showSetErrorMessage(mContext, title, errorCode);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Writes the DI switch's new state and then verifies it with applySwitchState. The state is
     * read once, so the written value, the read-back check and the fallback all use the same
     * value.
     */
    private void toggleDiShutdown(final String title, final SwitchButton button) {
        final boolean isChecked = button.isChecked();
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_PARAM_SETTING));
        // Checked writes "00AA" and unchecked writes "0055", the pair that step 41 reads as 0xAA
        // and 0x55.
        byte[] command = ProtocolUtil.buildWriteCommand(mContext, title,
                ByteUtil.hexToBytes(isChecked ? "00AA" : "0055"), 1);
        modbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] result) {
                // A null reply is handled like a failed write, so the switch is still set back.
                if (result != null) {
                    applySwitchState(title, isChecked, button);
                } else {
                    onFailure(1);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                // The dialog is closed here because this callback's onFinish does nothing; on
                // success applySwitchState closes it instead.
                button.setChecked(!isChecked);
                showShort(R.string.I18N_COMMON_SET_FAILED);
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Opens the edit dialog for SN or device type with the current value filled in. Confirming
     * starts the write and verify sequence; scanning opens the QR screen, whose result comes back
     * through onActivityResult.
     */
    private void editDeviceInfo(String title, String oldSN) {
        EditSnDialog editDialog = new EditSnDialog(mContext, title, oldSN,
                new EditSnDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(boolean isConfirmed, String value) {
                        if (isConfirmed) {
                            // Gives writeSnOrType its full set of retries no matter what an
                            // earlier AFD poll or write left in the shared counter.
                            retryCount = 0;
                            writeSnOrType(title, value);
                        }
                    }

                    @Override
                    public void onScanClick() {
                        // The scanner opens only if camera permission is granted; a denial leaves
                        // the dialog closed and does nothing.
                        PermissionUtil.request(SystemParamActivity.this,
                                Manifest.permission.CAMERA, new PermissionUtil.Callback() {
                                    @Override
                                    public void onGranted(com.karumi.dexter.listener.PermissionGrantedResponse response) {
                                        // The request code tells onActivityResult which extra to
                                        // read and which label to reopen the dialog with.
                                        int requestCode = ResourceUtils.getString(R.string.I18N_COMMON_S_N).equals(title)
                                                ? requestCodeSn : requestCodeDeviceType;
                                        ARouter.getInstance().build("/LibBleBase/ScanQRCodeActivity")
                                                .navigation(SystemParamActivity.this, requestCode);
                                    }

                                    @Override
                                    public void onDenied(com.karumi.dexter.listener.PermissionDeniedResponse response) {

                                    }
                                });
                    }
                });
        editDialog.show();
    }

    @Override
    protected int getRootView() {
        return R.layout.libpv_activity_system_param;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scanned value reopens the edit dialog with the scanned text as its starting value, so
        // the user still confirms before anything is written.
        if (requestCode == requestCodeSn && RESULT_OK == resultCode) {
            String sn = data.getStringExtra("sn");
            editDeviceInfo(ResourceUtils.getString(R.string.I18N_COMMON_S_N), sn);
        } else if (requestCode == requestCodeDeviceType && RESULT_OK == resultCode) {
            String type = data.getStringExtra("type");
            editDeviceInfo(ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_TYPE), type);
        } else if (requestCode == 21 && resultCode == RESULT_OK) {

        } else if (requestCode == 21 && resultCode == RESULT_CANCELED) {
            // Request code 21 is the initialization screen opened after a reset. If it was
            // cancelled, stored device info is cleared and the Bluetooth link is closed, but only
            // while it is still connected.
            if (BaseApp.getInstance() != null && BaseApp.getInstance().getBluetooth().isConnected()) {
                BaseApp.getInstance().clearDeviceInfo();
                BaseApp.getInstance().getBluetooth().disconnect();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK to the caller, whatever was or was not changed here.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View view) {
        // While the refresh layout reports busy, every click is refused with a "reading" toast,
        // and the busy tag is also set to true.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isBusy()) {
            swipeRefreshLayout.setTag(true);
            showShort(R.string.I18N_COMMON_PARAM_IS_READING);
            return;
        }

        if (view.getId() == dateLayout.getId()) {
            // Shows year, month and day only; the three false entries hide hour, minute and
            // second.
            boolean[] type = new boolean[]{true, true, true, false, false, false};
            TimePickerView.OnTimeSelectListener dateTimeCallback = new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View view) {
                    // A new Calendar holding the picked date replaces deviceDate before the write,
                    // whether or not the write then succeeds.
                    deviceDate = Calendar.getInstance();
                    deviceDate.setTime(date);
                    writeDateTime(deviceDate, "年");
                }
            };
            // Year wheel limited to 2000 through 2099 and preset from the phone's clock, not the
            // device's.
            TimePickerView pvOptions = TimePickerViewUtil.init(mContext, 2000, 2099, type, dateTimeCallback);
            Calendar calendar = Calendar.getInstance();
            pvOptions.setDate(calendar);
            pvOptions.show();
        } else if (view.getId() == timeLayout.getId()) {
            // Shows hour and minute only.
            boolean[] type = new boolean[]{false, false, false, true, true, false};
            TimePickerView.OnTimeSelectListener dateTimeCallback = new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View view) {
                    deviceTime = Calendar.getInstance();
                    deviceTime.setTime(date);
                    writeDateTime(deviceTime, "时");
                }
            };
            BasePickerView pvTimeOptions = TimePickerViewUtil.init(mContext, type, dateTimeCallback);

            // WheelTime.dateFormat is a static field, so this format applies to every WheelTime in
            // the process, not just this picker.
            WheelTime.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            pvTimeOptions.show();
        } else if (view.getId() == compensateLayout.getId()) {
            ViewDataUtil.OnInputCallBack compensateCallback = new ViewDataUtil.OnInputCallBack() {
                @Override
                public void onFinish(boolean isConfirmed, String displayText, String rawValue) {
                    if (isConfirmed) {
                        // Only the tag is updated here; the row's text and any write are left to
                        // ViewDataUtil.setInputData.
                        compensateLayout.setTag(displayText);
                    }
                }
            };
            // Input is driven by the compensation key, whose protocol entry also supplies
            // compensateOperation.
            ViewDataUtil.setInputData(mContext, view, "总发电量补偿", compensateCallback);
        } else if (view.getId() == controlModelLayout.getId()) {
            ViewDataUtil.OnSelectCallBack modeCallback = new ViewDataUtil.OnSelectCallBack() {
                @Override
                public void onFinish(boolean isConfirmed, String displayText, int code) {
                    if (isConfirmed) {
                        // The chosen code goes in the tag, where step 21 also stores the code it
                        // reads.
                        controlModelLayout.setTag(code);
                    }
                }
            };
            ViewDataUtil.setChooseData(mContext, view, "本地/远程控制", modeCallback);
        } else if (view.getId() == restoreText.getId()) {
            ConfirmDialog.Callback restoreCallback = new ConfirmDialog.Callback() {
                @Override
                public void onResult(boolean isConfirmed, int responseCode) {
                    if (isConfirmed) {
                        // All three confirm dialogs write "00AA" to their command key through
                        // writeParam; only the reset key also opens the initialization screen.
                        writeParam("恢复出厂值", "00AA");
                    }
                }
            };
            new ConfirmDialog(mContext, ResourceUtils.getString(R.string.I18N_COMMON_WARNING),
                    ResourceUtils.getString(R.string.I18N_COMMON_SYSTEM_PARAM_DIALOG_MSG), restoreCallback).show();
        } else if (view.getId() == resetText.getId()) {
            ConfirmDialog.Callback resetCallback = new ConfirmDialog.Callback() {
                @Override
                public void onResult(boolean isConfirmed, int responseCode) {
                    if (isConfirmed) {
                        writeParam("恢复初始三屏", "00AA");
                    }
                }
            };
            new ConfirmDialog(mContext, ResourceUtils.getString(R.string.I18N_COMMON_WARNING),
                    ResourceUtils.getString(R.string.I18N_COMMON_SYSTEM_PARAM_DIALOG_RESET), resetCallback).show();
        } else if (view.getId() == restartText.getId()) {
            ConfirmDialog.Callback restartCallback = new ConfirmDialog.Callback() {
                @Override
                public void onResult(boolean isConfirmed, int responseCode) {
                    if (isConfirmed) {
                        writeParam("液晶重启使能", "00AA");
                    }
                }
            };
            new ConfirmDialog(mContext, ResourceUtils.getString(R.string.I18N_COMMON_WARNING),
                    ResourceUtils.getString(R.string.I18N_COMMON_SYSTEM_PARAM_DIALOG_RESTART), restartCallback).show();
        } else if (view.getId() == afdSelfTestText.getId()) {
            ConfirmDialog.Callback testCallback = new ConfirmDialog.Callback() {
                @Override
                public void onResult(boolean isConfirmed, int responseCode) {
                    if (isConfirmed) {
                        // The write and the result poll both run from sendAfdSelfTest.
                        sendAfdSelfTest("AFD自检使能");
                    }
                }
            };
            new ConfirmDialog(mContext, ResourceUtils.getString(R.string.I18N_COMMON_PROMPT),
                    ResourceUtils.getString(R.string.I18N_COMMON_PERFORM_PULL_ARC_SELF_TESTING), testCallback).show();
        } else if (view.getId() == editSnText.getId()) {
            // Prefills with the SN that step 40 or a verified write stored in the app, so before
            // any successful read it may be empty.
            String snText = BaseApp.getInstance().getDeviceSn();
            editDeviceInfo(ResourceUtils.getString(R.string.I18N_COMMON_S_N), snText);
        } else if (view.getId() == editTypeText.getId()) {
            // Prefills with the machine type stored by step 30 or by a verified type write.
            String deviceTypeText = BaseApp.getInstance().getMachineType();
            editDeviceInfo(ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_TYPE), deviceTypeText);
        } else if (view.getId() == diSwitch.getId()) {
            toggleDiShutdown("DI紧急停机功能", diSwitch);
        } else if (view.getId() == historyLogLayout.getId()) {
            ViewDataUtil.OnSelectCallBack historyLogCallback = new ViewDataUtil.OnSelectCallBack() {
                @Override
                public void onFinish(boolean isConfirmed, String displayText, int code) {
                    if (isConfirmed) {
                        historyLogLayout.setTag(code);
                    }
                }
            };
            // History period uses the same chooser flow as control mode, storing the picked code
            // in the row's tag.
            ViewDataUtil.setChooseData(mContext, view, "历史记录存储周期", historyLogCallback);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: initView binds the fields, initData needs them for visibility and sets
        // userLevel and the firmware keys that the handler reads, and initAction attaches
        // listeners to the bound views.
        initView();
        initData();
        initAction();
        // The busy tag is set before message 0 so the refresh listener's Boolean cast has a value
        // and a pull during the first read is ignored.
        swipeRefreshLayout.setTag(true);
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending message and posted runnable, which stops the read chain, the AFD
        // polling delay and the delayed launch of the initialization screen.
        handler.removeCallbacksAndMessages(null);
    }
}
