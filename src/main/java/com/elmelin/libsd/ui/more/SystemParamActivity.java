/*
 * Shows and edits a connected storage device's system parameters over Bluetooth, sending every
 * request through one AES128ModbusClient. On create, and on each pull-to-refresh, a chain of
 * messages on messageHandler (what values 0 to 70) reads date and time, control and BMS settings,
 * charge and discharge compensation, the history storage period, machine type, SN and firmware
 * strings one request at a time, each step queuing the next from its onFinish callback. The swipe
 * layout's tag is a shared busy flag, set when a chain starts and cleared when it ends or aborts.
 * Taps on rows open pickers, input dialogs or confirm dialogs that write values back, and SN and
 * machine-type writes are read back and compared before the screen and BaseApp are updated. The
 * stored user level decides which rows are visible and which firmware keys and command builders
 * the chain uses.
 */
package com.elmelin.libsd.ui.more;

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
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.view.WheelTime;
import com.bigkoo.pickerview.TimePickerView;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.base.BaseTitleActivity;
import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.bean.SDOperation;
import com.elmelin.libbase.bean.SelectOption;
import com.elmelin.libbase.utils.DateUtil;
import com.elmelin.libbase.utils.TimePickerViewUtil;
import com.elmelin.libbase.utils.AppConfigHelper;
import com.elmelin.libbase.utils.AccuracyValueUtil;
import com.elmelin.libbase.utils.ProtocolUtil;
import com.elmelin.libbase.utils.PermissionUtil;
import com.elmelin.libbase.utils.ViewDataUtil;
import com.elmelin.libbase.widget.EditSnDialog;
import com.elmelin.libbase.widget.ConfirmDialog;
import com.elmelin.libsd.R;
import com.elmelin.libsd.utils.SpecialHandlerUtil;
import com.elmelin.libsd.ui.main.InitializationActivity;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The activity is itself the click listener for every tappable row, and onClick tells the rows
 * apart by view id.
 */
public class SystemParamActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Request code passed to the scan screen when the SN is being edited; onActivityResult matches
     * it to reopen the SN dialog with the scanned text from the "sn" extra.
     */
    private static int requestSnCode = 104;
    /**
     * Request code for scanning a machine type; its result is read from the "type" extra and
     * reopens the device-type dialog.
     */
    private static int requestDeviceTypeCode = 105;
    /**
     * Used only as the log tag in verifyAndApplyParam.
     */
    private String activityName = this.getClass().getSimpleName();

    /**
     * Process-wide app object; its Bluetooth connection is checked before every read step, and it
     * stores the device time, SN and machine type read here.
     */
    private BaseApp app = BaseApp.getInstance();
    private ViewGroup setDateLayout, setTimeLayout, controlModelLayout, bmsInfoSourceLayout, bmsForceCommandLayout, chargeCompensateLayout, dischargeCompensateLayout, historyStoragePeriodLayout;
    private TextView deviceRestartText, restoreDefaultValueText, restoreInitThreeScreenText, recordDataExportText, deviceSnLabel, deviceTypeLabel, firmwareVersionLabel;
    private TextView deviceSnValueText, deviceTypeValueText, editSnText, editTypeText, deviceRomText;
    private ImageView restoreInitThreeScreenIcon, restoreDefaultValueIcon, deviceRestartIcon, historyStoragePeriodIcon, recordDataExportIcon;
    /**
     * Two separate calendars so the date and time picked on this screen are kept apart; both are
     * first built from the same device read in step 10.
     */
    private Calendar selectedDate, selectedTime;
    private SgSwipeRefreshLayout swipeContainer;
    /**
     * Loaded once in initData: 3 and 4 are the thresholds that change which controls are visible,
     * and any value above 3 switches the firmware reads to the plain read builder and three keys.
     */
    private int userLevel; //用户等级
    /**
     * Parameter keys for the firmware reads in steps 50, 60 and 70, chosen in initData by user
     * level; firmwareKey3 is assigned only when userLevel > 3, which is also the only path that
     * reaches step 70.
     */
    private String firmwareKey1, firmwareKey2, firmwareKey3;
    /**
     * Collects the firmware text across steps 50 to 70; step 50 replaces it so each refresh starts
     * fresh, and the later steps append to it.
     */
    private String romContent = ""; //rom内容
    /**
     * Created in initData, which onCreate runs before the first read message is sent; every read
     * and write on this screen goes through this one client.
     */
    private AES128ModbusClient modbusClient;

    /**
     * Counts retries of the current SN or machine-type write; editParamValue resets it to 0 before
     * each new write so a fresh edit gets the full retry budget.
     */
    private int sendRetryCount = 0;
    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so messages are handled on the main looper; onDestroy clears its queue, including the
     * delayed launch posted by sendConfirmCommand.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Every step first checks mIsVisitable; when it is false the chain stops at this step
            // and the busy flag is cleared so a later refresh can start again.
            if (!mIsVisitable) {
                swipeContainer.setRefreshing(false);
                swipeContainer.setTag(false);
                return;
            }

            // A lost connection also ends the chain mid-way, with a toast, instead of sending a
            // request that cannot be answered.
            if (!app.getBluetooth().isConnected()) {
                swipeContainer.setRefreshing(false);
                swipeContainer.setTag(false);
                showLong(ResourceUtils.getString(R.string.I18N_COMMON_TOAST_BLUETOOTH_DISCONNECTED));
                return;
            }

            // Step order: 0, 10, 12, then 14 only when the history row is visible, 30, 40, 50, 60,
            // and 70 only when userLevel > 3. Each step sends one request and queues the next from
            // its onFinish, so only one request of the chain is outstanding at a time.
            switch (msg.what) {
                case 0: //开始读取数据
                    // Step 0 marks the refresh as running, both as a spinner and in the tag that
                    // onRefresh reads; the first real request is sent by step 10.
                    swipeContainer.setRefreshing(true);
                    swipeContainer.setTag(true);
                    messageHandler.sendEmptyMessage(10);
                    break;
                case 10: //读取储能时间
                    // Reads six values starting at the year key; writeDateTime writes the same
                    // registers as two groups of three, at the year key and at the hour key, so
                    // one batch covers both the date and the time rows.
                    byte[] buff49 = ProtocolUtil.buildBatchReadCommand(mContext, "储能/年", 6);
                    modbusClient.sendCommand(buff49, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] buffer) {
                            if (buffer != null) {
                                // Two calls give two separate Calendar objects from the same
                                // buffer; BaseApp receives the date one as both the device time
                                // and the storage device time.
                                selectedDate = DateUtil.toCalendar(buffer);
                                selectedTime = DateUtil.toCalendar(buffer);
                                app.setDeviceTime(selectedDate);
                                app.setStorageDeviceTime(selectedDate);

                                //日期
                                TextView deviceTime = (TextView) setDateLayout.getChildAt(1);
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                deviceTime.setText(sdf.format(selectedDate.getTime()));

                                //时间
                                deviceTime = (TextView) setTimeLayout.getChildAt(1);
                                sdf = new SimpleDateFormat("HH:mm");
                                deviceTime.setText(sdf.format(selectedTime.getTime()));
                            }
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            // A failed date read only shows an error with the date label; onFinish
                            // still moves on to step 12.
                            ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_SET_DATE), errorCode);
                        }

                        @Override
                        public void onFinish() {
                            // Queued from onFinish rather than onSuccess, so the chain moves on
                            // whenever the client reports this request finished.
                            messageHandler.sendEmptyMessage(12);
                        }
                    });
                    break;
                case 12: //读取控制模式
                    // Reads 8 values from the control-mode key; at two bytes each this is the 16
                    // bytes the success handler requires before slicing.
                    byte[] buff51 = ProtocolUtil.buildSdBatchReadCommand(mContext, "SD/远程/本地", 8);
                    modbusClient.sendCommand(buff51, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onFinish() {
                            // The history storage period is read only when its row is shown, which
                            // initData allows only for userLevel 4; otherwise the chain skips
                            // straight to the machine type.
                            if (historyStoragePeriodLayout.getVisibility() == View.VISIBLE) {
                                messageHandler.sendEmptyMessage(14);
                            } else {
                                messageHandler.sendEmptyMessage(30);
                            }
                        }

                        // Failures of this batch read show nothing, unlike the other steps; the
                        // rows keep whatever they showed before.
                        @Override
                        public void onFailure(int errorCode) {
                        }

                        @Override
                        public void onSuccess(byte[] buffer) {
                            //控制模式、BMS信息来源、BMS强制命令、总充电量补偿、总放电量补偿
                            if (buffer != null && buffer.length == 16) {
                                // Byte layout of the 16-byte reply: 0 to 1 control mode, 2 to 3
                                // BMS info source, 4 to 5 BMS force command, 6 to 7 not used here,
                                // 8 to 11 total charge compensation, 12 to 15 total discharge
                                // compensation.
                                byte[] controlModelBuffer = new byte[2];
                                byte[] bmsDataSourceBuffer = new byte[2];
                                byte[] bmsDebugCMDBuffer = new byte[2];

                                byte[] chargeCompensateBuff = new byte[4];
                                byte[] dischargeCompensateBuff = new byte[4];

                                System.arraycopy(buffer, 0, controlModelBuffer, 0, controlModelBuffer.length);
                                System.arraycopy(buffer, 2, bmsDataSourceBuffer, 0, bmsDataSourceBuffer.length);
                                System.arraycopy(buffer, 4, bmsDebugCMDBuffer, 0, bmsDebugCMDBuffer.length);
                                System.arraycopy(buffer, 8, chargeCompensateBuff, 0, chargeCompensateBuff.length);
                                System.arraycopy(buffer, 12, dischargeCompensateBuff, 0, dischargeCompensateBuff.length);

                                //控制模式
                                int bmsControlModel = ByteUtil.toInt(controlModelBuffer);
                                controlModelLayout.setTag(bmsControlModel);
                                TextView controlModelTv = (TextView) controlModelLayout.getChildAt(1);

                                SelectOption bmsControlModelOp = ProtocolUtil.getSelectOption(mContext, "SD/远程/本地", bmsControlModel);
                                // A raw value of 0xFFFF, or one with no matching SelectOption for
                                // the key, shows the uninitialized text instead of an option name.
                                if (bmsControlModel == 0xFFFF || bmsControlModelOp == null) {
                                    controlModelTv.setText(ResourceUtils.getString(R.string.I18N_COMMON_PARAM_UNINITIALIZED));
                                } else {
                                    controlModelTv.setText(bmsControlModelOp.getName());
                                }

                                //信息来源
                                int bmsInfoSource = ByteUtil.toInt(bmsDataSourceBuffer);
                                bmsInfoSourceLayout.setTag(bmsInfoSource);
                                TextView bmsInfoSourceTv = (TextView) bmsInfoSourceLayout.getChildAt(1);

                                SelectOption infoSourceOp = ProtocolUtil.getSelectOption(mContext, "SD/BMS信息来源", bmsInfoSource);
                                if (bmsInfoSource == 0xFFFF || infoSourceOp == null) {
                                    bmsInfoSourceTv.setText(ResourceUtils.getString(R.string.I18N_COMMON_PARAM_UNINITIALIZED));
                                } else {
                                    bmsInfoSourceTv.setText(infoSourceOp.getName());
                                }

                                //BMS强制命令
                                int bmsForceCMD = ByteUtil.toInt(bmsDebugCMDBuffer);
                                bmsForceCommandLayout.setTag(bmsForceCMD);
                                TextView bmsForceCMDTv = (TextView) bmsForceCommandLayout.getChildAt(1);

                                SelectOption bmsForceCMDOp = ProtocolUtil.getSelectOption(mContext, "SD/BMS强制命令", bmsForceCMD);
                                if (bmsForceCMD == 0xFFFF || bmsForceCMDOp == null) {
                                    bmsForceCMDTv.setText(ResourceUtils.getString(R.string.I18N_COMMON_PARAM_UNINITIALIZED));
                                } else {
                                    bmsForceCMDTv.setText(bmsForceCMDOp.getName());
                                }

                                //总充电量补偿
                                SDOperation chargeCompensate = ProtocolUtil.getSdOperation(mContext, "SD/总充电量补偿");
                                TextView uint = (TextView) chargeCompensateLayout.getChildAt(1);
                                uint.setText(ResourceUtils.formatValue(AccuracyValueUtil.getSDAccuracyShowValue(chargeCompensate, "SD/总充电量补偿", chargeCompensateBuff)) + " " + chargeCompensate.getUnit());
                                // The tag keeps the scaled value computed again from the same
                                // bytes, not the formatted text with its unit.
                                chargeCompensateLayout.setTag(AccuracyValueUtil.getSDAccuracyShowValue(chargeCompensate, "SD/总充电量补偿", chargeCompensateBuff));

                                //总放电量补偿
                                SDOperation dischargeCompensate = ProtocolUtil.getSdOperation(mContext, "SD/总放电量补偿");
                                TextView dischargeTV = (TextView) dischargeCompensateLayout.getChildAt(1);
                                dischargeTV.setText(ResourceUtils.formatValue(AccuracyValueUtil.getSDAccuracyShowValue(chargeCompensate, "SD/总放电量补偿", dischargeCompensateBuff)) + " " + dischargeCompensate.getUnit());
                                dischargeCompensateLayout.setTag(AccuracyValueUtil.getSDAccuracyShowValue(dischargeCompensate, "SD/总放电量补偿", dischargeCompensateBuff));

                            }
                        }
                    });
                    break;
                case 14: //读取历史记录存储周期
                    // Single-value SD read of the history storage period, reached only when its
                    // row is visible.
                    byte[] buff = ProtocolUtil.buildSdReadCommand(mContext, "SD/历史记录存储周期");
                    modbusClient.sendCommand(buff, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] buffer) {
                            if (buffer != null) {
                                // Stored raw in the tag; 0xFFFF or an unknown option shows the
                                // uninitialized text, as for the other option rows.
                                int historyStoragePeriod = ByteUtil.toInt(buffer);
                                historyStoragePeriodLayout.setTag(historyStoragePeriod);

                                //更新View
                                TextView historyStoragePeriodTv = (TextView) historyStoragePeriodLayout.getChildAt(1);
                                SelectOption selectOp = ProtocolUtil.getSelectOption(mContext, "SD/历史记录存储周期", historyStoragePeriod);
                                if (historyStoragePeriod == 0xFFFF || selectOp == null) {
                                    historyStoragePeriodTv.setText(ResourceUtils.getString(R.string.I18N_COMMON_PARAM_UNINITIALIZED));
                                } else {
                                    historyStoragePeriodTv.setText(selectOp.getName());
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_HISTORY_LOG_STORAGE_PERIOD), errorCode);

                        }

                        @Override
                        public void onFinish() {
                            // Continues to the machine type whether or not the period was read
                            // successfully.
                            messageHandler.sendEmptyMessage(30);
                        }
                    });
                    break;
                case 30: //读取机器型号
                    // The machine type is read with the plain read builder, while the SN in step
                    // 40 uses the SD builder.
                    byte[] buff47 = ProtocolUtil.buildReadCommand(mContext, "整机属性/机器型号");
                    modbusClient.sendCommand(buff47, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] buffer) {
                            if (buffer != null) {
                                // The reply is decoded as UTF-8; String.trim drops every character
                                // up to U+0020, which includes zero padding, so the shown and
                                // stored name ends at its last visible character.
                                String deviceType = new String(buffer, StandardCharsets.UTF_8);
                                if (!TextUtils.isEmpty(deviceType)) {
                                    // SpecialHandlerUtil may rewrite the name before it is shown
                                    // and saved to BaseApp, where the device-type edit dialog
                                    // later reads it as its starting text.
                                    deviceType = SpecialHandlerUtil.specialMachineTypeHandle(deviceType.trim());
                                    deviceTypeValueText.setText(deviceType);
                                    BaseApp.getInstance().setMachineType(deviceType);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_TYPE), errorCode);
                        }

                        @Override
                        public void onFinish() {
                            // Moves on to the SN read once this request has finished.
                            messageHandler.sendEmptyMessage(40);
                        }
                    });
                    break;
                case 40: //读取SN
                    byte[] buff48 = ProtocolUtil.buildSdReadCommand(mContext, "SD/SN号");
                    modbusClient.sendCommand(buff48, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] buffer) {
                            if (buffer != null) {
                                // Only a non-empty reply updates BaseApp's SN, which the SN edit
                                // dialog uses as its starting text; trim also drops the zero
                                // padding after the SN.
                                String deviceSnStr = new String(buffer, StandardCharsets.UTF_8);
                                if (TextUtils.isEmpty(deviceSnStr)) {
                                    deviceSnValueText.setText(ResourceUtils.getString(R.string.I18N_COMMON_PARAM_UNINITIALIZED));
                                } else {
                                    deviceSnValueText.setText(deviceSnStr.trim());
                                    BaseApp.getInstance().setDeviceSn(deviceSnStr.trim());
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_S_N), errorCode);
                        }

                        @Override
                        public void onFinish() {
                            // Moves on to the firmware reads once this request has finished.
                            messageHandler.sendEmptyMessage(50);
                        }
                    });
                    break;
                case 50: //读取rom信息
                {
                    // Users above level 3 read firmwareKey1 with the plain read builder; everyone
                    // else reads it with the SD builder. Both branches queue step 60.
                    if (userLevel > 3) {
                        byte[] foxdsp1 = ProtocolUtil.buildReadCommand(mContext, firmwareKey1);
                        modbusClient.sendCommand(foxdsp1, new ModbusClient.OnBufferCompleteCallback() {
                            @Override
                            public void onSuccess(byte[] buffer) {
                                if (buffer != null) {
                                    // The array starts at full length, so a reply with no zero
                                    // byte after index 0 is copied whole; the first zero found
                                    // from index 1 on cuts it there. For example a 6-byte reply of
                                    // four characters and two zero bytes gives a 4-byte array.
                                    byte[] foxdsp = new byte[buffer.length];
                                    for (int i = 1; i < buffer.length; i++) {
                                        if (buffer[i] == 0) {
                                            foxdsp = new byte[i];
                                            break;
                                        }
                                    }

                                    // Copies the first foxdsp.length bytes, which is either the
                                    // whole reply or the part before the first zero found.
                                    System.arraycopy(buffer, 0, foxdsp, 0, foxdsp.length);

                                    String romFox = new String(foxdsp, StandardCharsets.UTF_8);
                                    if (!TextUtils.isEmpty(romFox)) {
                                        romFox = SpecialHandlerUtil.subModelName(mContext, romFox);
                                        // Step 50 replaces romContent rather than appending, so
                                        // text from an earlier refresh does not pile up; the
                                        // trailing newline and space start the line for the next
                                        // string.
                                        romContent = " " + romFox + "\n ";
                                    } else {
                                        romContent =" ";
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int errorCode) {
                                ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_PART_NUMBER), errorCode);
                            }

                            @Override
                            public void onFinish() {
                                // The view is not updated here; steps 60 and 70 append to
                                // romContent and show it.
                                messageHandler.sendEmptyMessage(60);
                            }
                        });
                    } else {
                        // Lower levels read the certification key with the SD builder; the zero
                        // cut and romContent handling match the branch above.
                        byte[] foxdsp1 = ProtocolUtil.buildSdReadCommand(mContext, firmwareKey1);
                        modbusClient.sendCommand(foxdsp1, new ModbusClient.OnBufferCompleteCallback() {
                            @Override
                            public void onSuccess(byte[] buffer) {
                                if (buffer != null) {
                                    byte[] foxdsp = new byte[buffer.length];
                                    for (int i = 1; i < buffer.length; i++) {
                                        if (buffer[i] == 0) {
                                            foxdsp = new byte[i];
                                            break;
                                        }
                                    }

                                    System.arraycopy(buffer, 0, foxdsp, 0, foxdsp.length);

                                    String romFox = new String(foxdsp, StandardCharsets.UTF_8);
                                    if (!TextUtils.isEmpty(romFox)) {
                                        romFox = SpecialHandlerUtil.subModelName(mContext, romFox);
                                        romContent = " " + romFox + "\n ";
                                    } else {
                                        romContent = " ";
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int errorCode) {
                                ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_FIRMWARE_VERSION), errorCode);
                            }

                            @Override
                            public void onFinish() {
                                messageHandler.sendEmptyMessage(60);
                            }
                        });
                    }

                    break;
                }
                case 60: {
                    // Step 60 appends the second firmware string and shows the text gathered so
                    // far.
                    if (userLevel > 3) {
                        byte[] foxdsp1 = ProtocolUtil.buildReadCommand(mContext, firmwareKey2);
                        modbusClient.sendCommand(foxdsp1, new ModbusClient.OnBufferCompleteCallback() {
                            @Override
                            public void onSuccess(byte[] buffer) {
                                if (buffer != null) {
                                    byte[] foxdsp = new byte[buffer.length];
                                    for (int i = 1; i < buffer.length; i++) {
                                        if (buffer[i] == 0) {
                                            foxdsp = new byte[i];
                                            break;
                                        }
                                    }

                                    System.arraycopy(buffer, 0, foxdsp, 0, foxdsp.length);

                                    String romFox = new String(foxdsp, StandardCharsets.UTF_8);
                                    if (!TextUtils.isEmpty(romFox)) {
                                        romFox = SpecialHandlerUtil.subModelName(mContext, romFox);
                                        // Appends after the newline left by step 50, so each
                                        // string appears on its own line in deviceRomText.
                                        romContent += romFox + "\n ";
                                        deviceRomText.setText(romContent);
                                    } else {
                                        // An empty second string resets romContent to a single
                                        // space without updating the view.
                                        romContent = " ";
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int errorCode) {
                                ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_PART_NUMBER), errorCode);
                            }

                            @Override
                            public void onFinish() {
                                // Only this branch continues to step 70, the one step that uses
                                // firmwareKey3.
                                messageHandler.sendEmptyMessage(70);
                            }
                        });
                    } else {
                        // For userLevel 3 and below this is the last read of the chain.
                        byte[] dspArmbuff = ProtocolUtil.buildSdReadCommand(mContext, firmwareKey2);
                        modbusClient.sendCommand(dspArmbuff, new ModbusClient.OnBufferCompleteCallback() {
                            @Override
                            public void onSuccess(byte[] buffer) {
                                if (buffer != null) {
                                    byte[] dspArm = new byte[buffer.length];
                                    // Same zero cut as in step 50: the full reply unless a zero
                                    // byte appears at index 1 or later.
                                    for (int i = 1; i < buffer.length; i++) {
                                        if (buffer[i] == 0) {
                                            dspArm = new byte[i];
                                            break;
                                        }
                                    }

                                    System.arraycopy(buffer, 0, dspArm, 0, dspArm.length);

                                    String romDsp = new String(dspArm, StandardCharsets.UTF_8);
                                    if (!TextUtils.isEmpty(romDsp)) {
                                        romDsp = SpecialHandlerUtil.subModelName(mContext, romDsp);
                                        romContent += romDsp + "\n ";
                                        deviceRomText.setText(romContent);
                                    } else {
                                        romContent = " ";
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int errorCode) {
                                ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_FIRMWARE_VERSION), errorCode);
                            }

                            @Override
                            public void onFinish() {
                                // Ends the chain for lower levels: the spinner stops and the busy
                                // flag is cleared so onRefresh and onClick accept input again.
                                swipeContainer.setRefreshing(false);
                                swipeContainer.setTag(false);

                            }
                        });
                    }

                    break;
                }
                case 70: {
                    // Third firmware read, reached only when userLevel > 3, since only that path
                    // sets firmwareKey3 and queues this step.
                    byte[] dspArmbuff = ProtocolUtil.buildReadCommand(mContext, firmwareKey3);
                    modbusClient.sendCommand(dspArmbuff, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] buffer) {
                            if (buffer != null) {
                                // Same zero cut as in the earlier firmware steps.
                                byte[] dspArm = new byte[buffer.length];
                                for (int i = 1; i < buffer.length; i++) {
                                    if (buffer[i] == 0) {
                                        dspArm = new byte[i];
                                        break;
                                    }
                                }

                                System.arraycopy(buffer, 0, dspArm, 0, dspArm.length);

                                String romArm = new String(dspArm, StandardCharsets.UTF_8);
                                if (!TextUtils.isEmpty(romArm)) {
                                    romArm = SpecialHandlerUtil.subModelName(mContext, romArm);
                                    // The last string is appended without a trailing newline.
                                    romContent += romArm;
                                    deviceRomText.setText(romContent);
                                } else {
                                    // An empty third string replaces the whole display with the
                                    // uninitialized text, dropping the two strings shown before.
                                    deviceRomText.setText(ResourceUtils.getString(R.string.I18N_COMMON_PARAM_UNINITIALIZED));
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            // The error label follows the same level test that chose the firmware
                            // row title in initData.
                            if (userLevel > 3) {
                                ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_PART_NUMBER), errorCode);
                            } else {
                                ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_FIRMWARE_VERSION), errorCode);
                            }
                        }

                        @Override
                        public void onFinish() {
                            // End of the full chain for higher levels: the spinner stops and the
                            // busy flag is cleared.
                            swipeContainer.setRefreshing(false);
                            swipeContainer.setTag(false);
                        }
                    });
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected int getRootView() {
        // Layout whose setting rows each keep their value TextView at child index 1, as the read
        // chain and writeDateTime expect.
        return R.layout.libsd_activity_system_param;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //系统时间设置
        setDateLayout = (ViewGroup) findViewById(R.id.ll_set_date);
        // ViewDataUtil.setTitleName fills the row's title; the value at child index 1 is filled
        // later by the read chain or by the write callbacks.
        ViewDataUtil.setTitleName(mContext, setDateLayout, R.string.I18N_COMMON_SET_DATE);
        setTimeLayout = (ViewGroup) findViewById(R.id.ll_set_time);
        ViewDataUtil.setTitleName(mContext, setTimeLayout, R.string.I18N_COMMON_SET_TIME);

        controlModelLayout = (ViewGroup) findViewById(R.id.ll_control_model);
        ViewDataUtil.setTitleName(mContext, controlModelLayout, R.string.I18N_COMMON_REMOTE_LOCAL);

        bmsInfoSourceLayout = (ViewGroup) findViewById(R.id.ll_bms_info_resource);
        ViewDataUtil.setTitleName(mContext, bmsInfoSourceLayout, R.string.I18N_COMMON_BMS_INFORMATION_SOURCE);

        bmsForceCommandLayout = (ViewGroup) findViewById(R.id.ll_bms_force_command);
        ViewDataUtil.setTitleName(mContext, bmsForceCommandLayout, R.string.I18N_COMMON_BMS_FORCE_COMMAND);


        //充放电量补偿
        chargeCompensateLayout = (ViewGroup) findViewById(R.id.ll_charge_compensate);
        ViewDataUtil.setTitleName(mContext, chargeCompensateLayout, R.string.I18N_COMMON_MEASURING_POIN_51);

        dischargeCompensateLayout = (ViewGroup) findViewById(R.id.ll_discharge_compensate);
        ViewDataUtil.setTitleName(mContext, dischargeCompensateLayout, R.string.I18N_COMMON_MEASURING_POIN_52);

        //系统设置
        deviceRestartText = (TextView) findViewById(R.id.tv_device_restart);
        deviceRestartIcon = (ImageView) findViewById(R.id.iv_device_restart);
        restoreDefaultValueText = (TextView) findViewById(R.id.tv_restore_default_value);
        restoreDefaultValueIcon = findViewById(R.id.iv_restore_default_value);
        restoreInitThreeScreenText = (TextView) findViewById(R.id.tv_restore_init_three_screen);
        restoreInitThreeScreenIcon = (ImageView) findViewById(R.id.iv_restore_init_three_screen);
        // Its visibility is set in initData and later decides whether step 14 runs.
        historyStoragePeriodLayout = (ViewGroup) findViewById(R.id.ll_history_record_storage_period);
        ViewDataUtil.setTitleName(mContext, historyStoragePeriodLayout, R.string.I18N_COMMON_HISTORY_LOG_STORAGE_PERIOD);
        historyStoragePeriodIcon = findViewById(R.id.iv_history_record_storage_period);

        //记录数据导出
        recordDataExportText = (TextView) findViewById(R.id.tv_record_data_export);
        recordDataExportIcon = (ImageView) findViewById(R.id.iv_record_data_export);

        //SN、设备类型
        deviceSnLabel = (TextView) findViewById(R.id.tv_device_sn);
        // Labels are set from string resources; writeParamValue and onScanClick later compare
        // against the same strings to tell an SN edit from a type edit.
        deviceSnLabel.setText(ResourceUtils.getString(R.string.I18N_COMMON_S_N));
        deviceSnValueText = (TextView) findViewById(R.id.tv_device_sn_value);
        deviceTypeLabel = (TextView) findViewById(R.id.tv_device_type);
        deviceTypeLabel.setText(ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_TYPE));
        deviceTypeValueText = (TextView) findViewById(R.id.tv_device_type_value);
        editTypeText = (TextView) findViewById(R.id.tv_edit_type);
        editSnText = (TextView) findViewById(R.id.tv_edit_sn);

        // Shows the firmware strings gathered in steps 50 to 70.
        deviceRomText = (TextView) findViewById(R.id.tv_device_rom);

        // Its tag is the busy flag for the read chain, and its refreshing state blocks taps in
        // onClick.
        swipeContainer = (SgSwipeRefreshLayout) findViewById(R.id.swipe_container);
        firmwareVersionLabel = (TextView) findViewById(R.id.tv_firmware_version);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        setTitle(ResourceUtils.getString(R.string.I18N_COMMON_SYSTEM_PARAMETERS));

        // Must exist before onCreate sends the first message, which is why initData runs before
        // that send.
        modbusClient = new AES128ModbusClient(this);

        //用户等级，大于3，拥有全部权限
        userLevel = AppConfigHelper.getInstance(mContext).getInt("sunaccess_user_level");

        // 用户等级 < 3，权限有限制
        if (userLevel >= 3) {
            // Level 3 and above get restore-defaults and the export icon; level 4 also gets
            // restart, the history storage row, the export text and SN and type editing.
            restoreDefaultValueText.setVisibility(View.VISIBLE);
            restoreDefaultValueIcon.setVisibility(View.VISIBLE);
            recordDataExportIcon.setVisibility(View.VISIBLE);
            if (userLevel == 4) {
                deviceRestartText.setVisibility(View.VISIBLE);
                deviceRestartIcon.setVisibility(View.VISIBLE);
                historyStoragePeriodLayout.setVisibility(View.VISIBLE);
                historyStoragePeriodIcon.setVisibility(View.VISIBLE);
                recordDataExportText.setVisibility(View.VISIBLE);
                editSnText.setVisibility(View.VISIBLE);
                editTypeText.setVisibility(View.VISIBLE);
            } else {
                // Any level of 3 or above other than exactly 4, for example 5, lands here and
                // hides the same items as level 3, while the firmware choice below uses userLevel
                // > 3 and treats 5 like 4.
                deviceRestartText.setVisibility(View.GONE);
                deviceRestartIcon.setVisibility(View.GONE);
                historyStoragePeriodLayout.setVisibility(View.GONE);
                recordDataExportText.setVisibility(View.GONE);
                editSnText.setVisibility(View.GONE);
                editTypeText.setVisibility(View.GONE);
            }
        } else {
            // Below level 3 every restricted control is hidden, including the history row, so step
            // 14 is never queued.
            deviceRestartText.setVisibility(View.GONE);
            deviceRestartIcon.setVisibility(View.GONE);
            restoreDefaultValueText.setVisibility(View.GONE);
            restoreDefaultValueIcon.setVisibility(View.GONE);
            historyStoragePeriodLayout.setVisibility(View.GONE);
            historyStoragePeriodIcon.setVisibility(View.GONE);
            recordDataExportText.setVisibility(View.GONE);
            recordDataExportIcon.setVisibility(View.GONE);
            editSnText.setVisibility(View.GONE);
            editTypeText.setVisibility(View.GONE);
        }

        // Above level 3 three part-number keys are read with the plain builder; otherwise two
        // certification keys are read with the SD builder and firmwareKey3 stays null.
        if (userLevel > 3) {
            firmwareVersionLabel.setText(ResourceUtils.getString(R.string.I18N_COMMON_PART_NUMBER));
            firmwareKey1 = "LCD固件版本1";
            firmwareKey2 = "MDSP固件版本2";
            firmwareKey3 = "SDSP固件版本3";
        } else {
            firmwareVersionLabel.setText(ResourceUtils.getString(R.string.I18N_COMMON_FIRMWARE_VERSION));
            firmwareKey1 = "SD/认证版本号1";
            firmwareKey2 = "SD/认证版本号2";
        }
    }

    /**
     * 初始化操作
     */
    private void initAction() {
        // Each row reports to onClick, which tells them apart by id; rows set to GONE stay
        // registered but cannot be tapped.
        setDateLayout.setOnClickListener(this);
        setTimeLayout.setOnClickListener(this);
        controlModelLayout.setOnClickListener(this);
        bmsInfoSourceLayout.setOnClickListener(this);
        bmsForceCommandLayout.setOnClickListener(this);

        chargeCompensateLayout.setOnClickListener(this);
        dischargeCompensateLayout.setOnClickListener(this);

        deviceRestartText.setOnClickListener(this);
        restoreDefaultValueText.setOnClickListener(this);
        restoreInitThreeScreenText.setOnClickListener(this);

        historyStoragePeriodLayout.setOnClickListener(this);
        recordDataExportText.setOnClickListener(this);

        editSnText.setOnClickListener(this);
        editTypeText.setOnClickListener(this);

        // A pull gesture starts a new chain only when the tag says none is running; the end of a
        // chain or an abort clears it.
        swipeContainer.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshlayout) {
                // The tag is unboxed as a boolean, so it must hold a value before the first
                // gesture; onCreate sets it before sending step 0.
                if ((boolean) swipeContainer.getTag()) {
                    return;
                }

                // Marking busy here as well as in step 0 stops a second pull from queuing a
                // parallel chain before step 0 is handled.
                swipeContainer.setTag(true);
                messageHandler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views first, then initData, which sets their visibility and creates the
        // client, then the listeners.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initAction();

        //开始读取数据
        swipeContainer.setTag(true);
        // The busy tag was set just before, so an early pull does nothing until this first chain
        // finishes.
        messageHandler.sendEmptyMessage(0);
    }

    @Override
    public void onClick(View v) {
        // While the chain is reading, taps are refused with a toast, so no write is started while
        // the reads are running.
        if (swipeContainer != null && swipeContainer.isRefreshing()) { // 判断是否正在刷新
            swipeContainer.setTag(true);

            showShort(R.string.I18N_COMMON_PARAM_IS_READING);
            return;
        }

        if (v.getId() == setDateLayout.getId()) { //日期设置
            // The picker shows only year, month and day, limited to 2000 to 2099, and opens at the
            // phone's current date rather than the device's.
            boolean[] type = new boolean[]{true, true, true, false, false, false};
            TimePickerView pvData = TimePickerViewUtil.init(mContext, 2000, 2099, type, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    selectedDate = Calendar.getInstance();
                    selectedDate.setTime(date);
                    // The date write sends year, month and day starting at the year key.
                    writeDateTime(selectedDate, "储能/年");
                }
            });
            pvData.setDate(Calendar.getInstance());
            pvData.show();
        } else if (v.getId() == setTimeLayout.getId()) { //时间设置
            boolean[] type = new boolean[]{false, false, false, true, true, false};
            // Hour and minute wheels only; the picked time is written at the hour key.
            TimePickerView pvTime = TimePickerViewUtil.init(mContext, type, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    selectedTime = Calendar.getInstance();
                    selectedTime.setTime(date);
                    writeDateTime(selectedTime, "储能/时");
                }
            });
            // WheelTime.dateFormat is a static field, so this format also applies to any later
            // picker in the process.
            WheelTime.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//时间选择器
            pvTime.show();
        } else if (v.getId() == controlModelLayout.getId()) { //控制模式
            // setChooseData shows the options for the key; on confirm only the row's tag is
            // updated here, to the selected position, while the read chain stores the raw device
            // value.
            ViewDataUtil.setChooseData(mContext, v, "SD/远程/本地", "SDSelectOption", new ViewDataUtil.OnSelectCallBack() {
                @Override
                public void onFinish(boolean confirm, String value, int position) {
                    if (confirm) {
                        controlModelLayout.setTag(position);
                    }
                }
            });
        } else if (v.getId() == bmsInfoSourceLayout.getId()) { //BMS信息来源
            // Same choose pattern for the BMS info source.
            ViewDataUtil.setChooseData(mContext, v, "SD/BMS信息来源", "SDSelectOption", new ViewDataUtil.OnSelectCallBack() {
                @Override
                public void onFinish(boolean confirm, String value, int position) {
                    if (confirm) {
                        bmsInfoSourceLayout.setTag(position);
                    }
                }
            });
        } else if (v.getId() == bmsForceCommandLayout.getId()) {
            // Same choose pattern for the BMS force command.
            ViewDataUtil.setChooseData(mContext, v, "SD/BMS强制命令", "SDSelectOption", new ViewDataUtil.OnSelectCallBack() {
                @Override
                public void onFinish(boolean confirm, String value, int position) {
                    if (confirm) {
                        bmsForceCommandLayout.setTag(position);
                    }
                }
            });
        } else if (v.getId() == chargeCompensateLayout.getId()) { //总充电量补偿
            // On confirm the tag receives the entered text as a String, while the read chain
            // stores the scaled number.
            ViewDataUtil.setInputData(mContext, v, "SD/总充电量补偿", "SDOperation", new ViewDataUtil.OnInputCallBack() {
                @Override
                public void onFinish(boolean confirm, String value, String unit) {
                    if (confirm) {
                        chargeCompensateLayout.setTag(value);
                    }
                }
            });
        } else if (v.getId() == dischargeCompensateLayout.getId()) { //总放电量补偿
            // Same input pattern for total discharge compensation.
            ViewDataUtil.setInputData(mContext, v, "SD/总放电量补偿", "SDOperation", new ViewDataUtil.OnInputCallBack() {
                @Override
                public void onFinish(boolean confirm, String value, String unit) {
                    if (confirm) {
                        dischargeCompensateLayout.setTag(value);
                    }
                }
            });
        } else if (v.getId() == deviceRestartText.getId()) { //设备重启
            // Restart, restore defaults, restore the initial three screens and record export all
            // follow one pattern: a confirm dialog, then sendConfirmCommand with the key and the
            // hex payload "00AA".
            String msg = ResourceUtils.formatString(R.string.I18N_COMMON_CONFIRM_SELF_TEST, ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_RESTART));
            ConfirmDialog
                    dialog = new ConfirmDialog(mContext, ResourceUtils.getString(R.string.I18N_COMMON_PROMPT), msg, new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(boolean confirm, int whichButton) {
                    if (confirm) {
                        sendConfirmCommand("SD/设备重启", "00AA");
                    }
                }
            });
            dialog.show();
        } else if (v.getId() == restoreDefaultValueText.getId()) { // 恢复默认值
            ConfirmDialog dialog = new ConfirmDialog(mContext, ResourceUtils.getString(R.string.I18N_COMMON_WARNING),
                    ResourceUtils.getString(R.string.I18N_COMMON_SYSTEM_PARAM_DIALOG_MSG), new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(boolean confirm, int whichButton) {
                    if (confirm) {
                        sendConfirmCommand("SD/恢复默认值", "00AA");
                    }
                }
            });
            dialog.show();
        } else if (v.getId() == restoreInitThreeScreenText.getId()) { //恢复初始化三屏
            ConfirmDialog dialog = new ConfirmDialog(mContext, ResourceUtils.getString(R.string.I18N_COMMON_WARNING),
                    ResourceUtils.getString(R.string.I18N_COMMON_SYSTEM_PARAM_DIALOG_RESET), new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(boolean confirm, int whichButton) {
                    if (confirm) {
                        // After a successful write this command also opens InitializationActivity
                        // with request code 21.
                        sendConfirmCommand("SD/恢复初始化三屏", "00AA");
                    }
                }
            });
            dialog.show();
        } else if (v.getId() == historyStoragePeriodLayout.getId()) { //历史记录存储周期
            ViewDataUtil.setChooseData(mContext, v, "SD/历史记录存储周期", "SDSelectOption", new ViewDataUtil.OnSelectCallBack() {
                @Override
                public void onFinish(boolean confirm, String value, int position) {
                    if (confirm) {
                        historyStoragePeriodLayout.setTag(position);
                    }
                }
            });
        } else if (v.getId() == recordDataExportText.getId()) { //记录数据导出
            String msg = ResourceUtils.formatString(R.string.I18N_COMMON_CONFIRM_SELF_TEST, ResourceUtils.getString(R.string.I18N_COMMON_MEASURING_POIN_147));
            ConfirmDialog dialog = new ConfirmDialog(mContext, ResourceUtils.getString(R.string.I18N_COMMON_WARNING), msg, new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(boolean confirm, int whichButton) {
                    if (confirm) {
                        // Record export uses the same confirm-then-write pattern, with the export
                        // label in the prompt.
                        sendConfirmCommand("SD/录波数据导出", "00AA");
                    }
                }
            });
            dialog.show();
        } else if (v.getId() == editSnText.getId()) { // SN序列号
            // Prefills the SN dialog with the value saved by the read chain or by the last
            // verified write.
            editParamValue(ResourceUtils.getString(R.string.I18N_COMMON_S_N), BaseApp.getInstance().getDeviceSn());
        } else if (v.getId() == editTypeText.getId()) { // 设备类型
            // Prefills the type dialog with the machine type saved by step 30 or by the last
            // verified write.
            editParamValue(ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_TYPE), BaseApp.getInstance().getMachineType());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending read steps and the delayed InitializationActivity launch so none of them
        // run after the screen is gone.
        messageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scan result reopens the edit dialog with the scanned text, so the user still confirms
        // before anything is written.
        if (requestCode == requestSnCode && resultCode == RESULT_OK) {
            String scanResult = data.getStringExtra("sn");
            editParamValue(ResourceUtils.getString(R.string.I18N_COMMON_S_N), scanResult);
        } else if (requestCode == requestDeviceTypeCode && resultCode == RESULT_OK) {
            String scanResult = data.getStringExtra("type");
            editParamValue(ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_TYPE), scanResult);
        } else if (requestCode == 21 && resultCode == RESULT_OK) {
            // 无需处理
        } else if (requestCode == 21 && resultCode == RESULT_CANCELED) { //断开蓝牙
            // Request 21 comes from the InitializationActivity launched after restoring the
            // initial three screens; a cancelled result clears the stored device info and
            // disconnects.
            if (BaseApp.getInstance() != null && BaseApp.getInstance().getBluetooth().isConnected()) {
                BaseApp.getInstance().clearDeviceInfo();
                BaseApp.getInstance().getBluetooth().disconnect();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK to the caller, whatever was changed on this screen.
        setResult(RESULT_OK);
        finish();
    }

    // 验证写入参数值
    private void verifyAndApplyParam(final String paramNumber, final String paramContent) {
        // SD keys are read back with the SD builder; the machine-type key is the exception and
        // uses the plain builder, matching how writeParamValue wrote it.
        byte[] buff50 = ProtocolUtil.buildSdReadCommand(mContext, paramNumber);

        // 对设备类型进行特殊处理
        if ("设置机器型号".equals(paramNumber)) {
            buff50 = ProtocolUtil.buildReadCommand(mContext, paramNumber);
        }

        modbusClient.sendCommand(buff50, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] buffer) {
                if (buffer != null) {
                    // Both the text and its hex form start as the whole reply and are narrowed
                    // below when a zero byte is found.
                    String hexSrc = new String(buffer, StandardCharsets.UTF_8);
                    String hexDest = ByteUtil.toHexString(buffer);
                    // Unlike the read chain, this search starts at index 0. A buffer with no zero
                    // byte, such as a 20-character SN, is compared whole.
                    for (int i = 0; i < buffer.length; i++) {
                        if (buffer[i] == 0) {
                            byte[] cache = new byte[i];
                            System.arraycopy(buffer, 0, cache, 0, i);
                            hexDest = ByteUtil.toHexString(cache);
                            hexSrc = new String(cache, StandardCharsets.UTF_8);
                            break;
                        }
                    }

                    LogUtil.d(activityName, "序列号和设备类型编码值：" + hexSrc + "------" + paramContent);

                    // The entered text becomes bytes the same way as in writeParamValue, so a
                    // match means the device holds what was typed. Example: typing ABC123 writes
                    // 41 42 43 31 32 33 plus zero padding; the read-back cut at index 6 gives the
                    // same six bytes, so both hex strings are equal.
                    byte[] cache = paramContent.getBytes(StandardCharsets.UTF_8);
                    String hexContent = ByteUtil.toHexString(cache);

                    // An empty read-back never counts as a match; a mismatch, like a null reply,
                    // is routed to this callback's own onFailure with code 4, which shows the
                    // set-failed message.
                    if (!TextUtils.isEmpty(hexDest) && hexContent.equals(hexDest)) {
                        // Only a verified value is shown and saved to BaseApp, so the edit dialogs
                        // start from what the device confirmed.
                        if ("SD/SN号".equals(paramNumber)) {
                            if (TextUtils.isEmpty(hexSrc)) {
                                deviceSnValueText.setText(ResourceUtils.getString(R.string.I18N_COMMON_PARAM_UNINITIALIZED));
                            } else {
                                deviceSnValueText.setText(hexSrc.trim());
                                BaseApp.getInstance().setDeviceSn(hexSrc.trim());
                            }
                        } else if ("设置机器型号".equals(paramNumber)) {
                            // The machine type goes through the same SpecialHandlerUtil rewrite as
                            // in step 30 before it is shown and saved.
                            hexSrc = SpecialHandlerUtil.specialMachineTypeHandle(hexSrc.trim());
                            deviceTypeValueText.setText(hexSrc);
                            BaseApp.getInstance().setMachineType(hexSrc);
                        }

                        // The success message is shown only after the comparison passed.
                        ViewDataUtil.showSetSuccessMessage();
                    } else {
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
                // Closes the progress dialog opened by writeParamValue, which stays open through
                // the write and this read-back.
                dismissProgressDialog();
            }
        });
    }

    /**
     * 修改序列号和设备类型
     *
     * @param paramNumber  参数名称
     * @param paramContent 参数值
     */
    private void writeParamValue(final String paramNumber, final String paramContent) {
        // paramNumber is the localized label text, not a protocol key; it is mapped to the key
        // below.
        byte[] buff = new byte[0];
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_PARAM_SETTING));
        setProgressDialogCancelable(false);
        // The SN is zero-padded or cut to 20 bytes and written as 10 values; only the first 20
        // bytes of longer content reach the device, so its read-back cannot equal the full text.
        if (ResourceUtils.getString(R.string.I18N_COMMON_S_N).equals(paramNumber)) {
            byte[] cache = new byte[20];
            byte[] snCache = paramContent.getBytes(StandardCharsets.UTF_8);
            // The copy length is the smaller of the two sizes, so short input leaves zero bytes
            // after it, which the read-back then cuts off.
            System.arraycopy(snCache, 0, cache, 0, snCache.length < cache.length ? snCache.length : cache.length);

            //发送SN序列号指令
            buff = ProtocolUtil.buildSdWriteCommand(mContext, "SD/SN号", cache, 10);
        } else if (ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_TYPE).equals(paramNumber)) {
            //设置设备类型
            byte[] cache = new byte[16];
            // The machine type uses a fixed 16-byte field, zero-padded or cut the same way,
            // written as 8 values with the plain write builder at the "设置机器型号" key.
            byte[] deviceTypeCache = paramContent.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(deviceTypeCache, 0, cache, 0, deviceTypeCache.length < cache.length ? deviceTypeCache.length : cache.length);

            //发送设备类型指令
            buff = ProtocolUtil.buildWriteCommand(mContext, "设置机器型号", cache, 8);
        }

        // A successful write does not close the progress dialog; verifyAndApplyParam does, after
        // reading the value back.
        modbusClient.sendCommand(buff, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] buffer) {
                if (ResourceUtils.getString(R.string.I18N_COMMON_S_N).equals(paramNumber)) {
                    verifyAndApplyParam("SD/SN号", paramContent);
                } else if (ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_TYPE).equals(paramNumber)) {
                    // The read-back key must match the write key chosen above, or the comparison
                    // reads a different register.
                    verifyAndApplyParam("设置机器型号", paramContent);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                // On failure the MTU is set to 20 and the whole write is rebuilt and resent, at
                // most twice, giving three attempts in total.
                if (sendRetryCount < 2) {
                    modbusClient.setMtu(20);
                    sendRetryCount++;
                    writeParamValue(paramNumber, paramContent);
                } else {
                    // Only the final failure closes the dialog and reports the error, using the
                    // label as the parameter name.
                    dismissProgressDialog();
                    ViewDataUtil.showSetErrorMessage(mContext, paramNumber, errorCode);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    // 编辑参数值
    private void editParamValue(final String number, final String value) {
        //编辑SN或设备类型
        EditSnDialog editValueDialog = new EditSnDialog(mContext, number, value, new EditSnDialog.OnButtonClickListener() {
            @Override
            public void onClick(boolean confirm, String value) {
                // Cancelling writes nothing and leaves the retry counter as it was.
                if (!confirm) {
                    return;
                }

                // Resetting here gives each new confirmed edit the full two retries.
                sendRetryCount = 0;
                writeParamValue(number, value);
            }

            @Override
            public void onScanClick() {
                // Scanning needs the camera; if permission is denied, nothing happens.
                PermissionUtil.request(SystemParamActivity.this, Manifest.permission.CAMERA, new PermissionUtil.Callback() {
                    @Override
                    public void onGranted(com.karumi.dexter.listener.PermissionGrantedResponse permissionGrantedResponse) {
                        // The request code is chosen from the dialog's label, so onActivityResult
                        // knows which extra to read and which dialog to reopen.
                        int requestCode = ResourceUtils.getString(R.string.I18N_COMMON_S_N).equals(number) ? requestSnCode : requestDeviceTypeCode;
                        ARouter.getInstance()
                                .build("/LibBleBase/ScanQRCodeActivity")
                                .navigation(SystemParamActivity.this, requestCode);
                    }

                    @Override
                    public void onDenied(com.karumi.dexter.listener.PermissionDeniedResponse response) {

                    }
                });
            }
        });
        editValueDialog.show();
    }

    /**
     * 写入日期或时间到设备
     *
     * @param date 日期
     * @param type 参数名称
     */
    private void writeDateTime(final Calendar date, final String type) {
        // The progress dialog is closed in this write's onFinish.
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_PARAM_SETTING));
        byte[] buff = new byte[0];
        byte[] cache1 = null;
        byte[] cache2 = null;
        byte[] cache3 = null;

        // Date writes send year, month and day; any other type sends hour, minute and second. Each
        // value goes as a two-byte field.
        if ("储能/年".equals(type)) {
            cache1 = ByteUtil.fromInt(date.get(Calendar.YEAR), 2);
            // Calendar months start at 0, so March, held as 2, is written as 3.
            cache2 = ByteUtil.fromInt(date.get(Calendar.MONTH) + 1, 2);
            cache3 = ByteUtil.fromInt(date.get(Calendar.DAY_OF_MONTH), 2);
        } else {
            // Example: a picked time of 14:07 carrying 30 seconds gives the fields 14, 7 and 30.
            cache1 = ByteUtil.fromInt(date.get(Calendar.HOUR_OF_DAY), 2);
            cache2 = ByteUtil.fromInt(date.get(Calendar.MINUTE), 2);
            cache3 = ByteUtil.fromInt(date.get(Calendar.SECOND), 2);
        }

        // Three two-byte fields make six bytes, written as 3 values starting at the year or hour
        // key.
        byte[] cache = ByteUtil.concat(cache1, cache2, cache3);

        //参数编号转换
        buff = ProtocolUtil.buildWriteCommand(mContext, type, cache, 3);
        modbusClient.sendCommand(buff, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] buffer) {
                // Only the visible label changes on success; selectedDate or selectedTime already
                // hold the picked value.
                showShort(R.string.I18N_COMMON_COMMAND_SETTING_SUCCESSED);

                //更新View
                if ("储能/年".equals(type)) {
                    TextView deviceTime = (TextView) setDateLayout.getChildAt(1);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    deviceTime.setText(sdf.format(date.getTime()));
                } else {
                    TextView deviceTime = (TextView) setTimeLayout.getChildAt(1);
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    deviceTime.setText(sdf.format(date.getTime()));
                }
            }

            @Override
            public void onFailure(int errorCode) {
                // A failed write leaves the row showing its previous value.
                showShort(R.string.I18N_COMMON_COMMAND_SETTING_FAILED);
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * 为确认类命令设置值
     *
     * @param typeNumber 类型编号
     * @param confirm    值
     */
    private void sendConfirmCommand(final String typeNumber, final String confirm) {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_PARAM_SETTING));
        // The hex payload is turned into bytes and written as a single value at the given SD key.
        byte[] buff = ProtocolUtil.buildSdWriteCommand(mContext, typeNumber, ByteUtil.fromHexString(confirm), 1);
        modbusClient.sendCommand(buff, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] buffer) {
                showShort(R.string.I18N_COMMON_COMMAND_SETTING_SUCCESSED);
                // Only restoring the initial three screens needs a follow-up: after a one-second
                // delay, posted on messageHandler so onDestroy can cancel it,
                // InitializationActivity starts with request code 21.
                if ("SD/恢复初始化三屏".equals(typeNumber)) {
                    messageHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InitializationActivity.start(SystemParamActivity.this, 21);
                        }
                    }, 1000);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                // Failure shows only a toast; no follow-up runs.
                showShort(R.string.I18N_COMMON_COMMAND_SETTING_FAILED);
            }

            @Override
            public void onFinish() {
                // Closes the progress dialog opened at the start of this method.
                dismissProgressDialog();
            }
        });
    }
}
