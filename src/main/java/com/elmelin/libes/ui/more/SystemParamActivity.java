/*
 * Shows and edits an energy-storage device's system parameters through a Modbus client that this
 * screen builds in initData. On create and on each pull-to-refresh, a Handler runs a chain of
 * reads one step at a time: date and time, remote/local, BMS force command, inverter mode, SN,
 * then two or three firmware values. Each step posts the next message code from its command's
 * onFinish callback. The swipe layout's tag serves as a shared busy flag for that chain, and the
 * user level from config decides which controls show, which firmware registers are read and where
 * the chain ends. Clicks open pickers or dialogs that write the date or time, send reset commands,
 * or write the SN or machine type, which is then read back and compared.
 */
package com.elmelin.libes.ui.more;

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
import com.elmelin.libbase.bean.SelectOption;
import com.elmelin.libbase.utils.ProtocolUtil;
import com.elmelin.libbase.utils.DateUtil;
import com.elmelin.libbase.utils.PermissionUtil;
import com.elmelin.libbase.utils.AppConfigHelper;
import com.elmelin.libbase.utils.TimePickerViewUtil;
import com.elmelin.libbase.utils.ViewDataUtil;
import com.elmelin.libbase.widget.EditSnDialog;
import com.elmelin.libbase.widget.ConfirmDialog;
import com.elmelin.libes.R;
import com.elmelin.libes.utils.SpecialHandlerUtil;
import com.elmelin.libes.ui.main.InitializationActivity;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * ================================================
 * 储能-系统参数
 * ================================================
 */
public class SystemParamActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Request codes passed to the scan screen in showParamInputDialog; onActivityResult matches
     * them to decide whether the scanned text is an SN or a device type.
     */
    private static int snScanRequestCode = 104;
    private static int typeScanRequestCode = 105;

    /**
     * For each of these five rows, child view 1 is the TextView that holds the value; both the
     * read chain and the write callbacks set its text.
     */
    private ViewGroup dateLayout;
    private ViewGroup timeLayout;
    /**
     * The tags of these three rows hold an int: the raw value from the read chain, or the picker
     * index after the user chooses an option.
     */
    private ViewGroup remoteLocalLayout;
    private ViewGroup bmsForceLayout;
    private ViewGroup inverterModeLayout;

    private TextView restoreInitButton;
    private TextView restoreThreeScreenButton;
    private ImageView restoreThreeScreenIcon;
    private TextView deviceSnLabel;
    private TextView snValueView;
    private TextView editSnView;
    private TextView deviceRomView;
    /**
     * The tag of this layout is a Boolean busy flag for the read chain; onRefresh casts it to
     * boolean, so it must already be set, and onCreate sets it before any pull can happen.
     */
    private SgSwipeRefreshLayout swipeContainer;
    private TextView firmwareVersionLabel;

    /**
     * Created in initData; every read and write here goes through sendCommand with a callback, and
     * the read chain moves on only from onFinish.
     */
    private AES128ModbusClient modbusClient;

    /**
     * Both fields are filled from the same date read in step 10; the date and time pickers replace
     * them with the picked value before writing.
     */
    private Calendar deviceDate;
    private Calendar deviceTime;
    private String logTag = getClass().getSimpleName();
    private BaseApp app = BaseApp.getInstance();
    /**
     * Read from config in initData. A value of 3 or more shows the three-screen reset, exactly 4
     * also shows SN editing, and above 3 it switches the firmware label and commands and extends
     * the read chain to step 70.
     */
    private int userLevel;
    /**
     * Protocol command names chosen in initData; the third is set only when userLevel is above 3,
     * and step 70, the only step that uses it, runs only in that case.
     */
    private String firmwareCommandName1, firmwareCommandName2, firmwareCommandName3;
    /**
     * Firmware text built up across steps 50, 60 and 70; step 50 overwrites it whenever a reply
     * arrives, so a refresh does not add to the text from the last one.
     */
    private String romVersionText = "";
    /**
     * Counts retries of writeSnOrType after a failure; the dialog's confirm resets it to 0, and it
     * stops at 2, which allows at most three attempts.
     */
    private int retryCount = 0;

    /**
     * Read chain keyed by msg.what: 0 → 10 → 12 → 14 → 15 → 40 → 50 → 60, then 70 only when
     * userLevel is above 3. Each case sends one command, and its onFinish, not its onSuccess,
     * posts the next code, so a step's result handling does not decide whether the chain goes on.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Checked before every step; when the flag is false the chain stops and the busy flag
            // is cleared, so that a later refresh can start again.
            if (!mIsVisitable) {
                swipeContainer.setRefreshing(false);
                swipeContainer.setTag(false);
                return;
            }
            // The Bluetooth link is checked before each step too; when it is down the chain ends
            // with a toast and the busy flag is cleared.
            if (!app.getBluetooth().isConnected()){
                swipeContainer.setRefreshing(false);
                swipeContainer.setTag(false);
                showLong(ResourceUtils.getString(R.string.I18N_COMMON_TOAST_BLUETOOTH_DISCONNECTED));
                return;
            }
            switch (msg.what) {
                // Entry step: it shows the refresh spinner, sets the busy flag and starts the
                // first read.
                case 0:
                    swipeContainer.setRefreshing(true);
                    swipeContainer.setTag(true);
                    handler.sendEmptyMessage(10);
                    break;
                case 10:
                    // 摘要：请求年日历时间
                    byte[] bytes0 = ProtocolUtil.buildRangeReadCommand(mContext, "储能/年", 6);
                    modbusClient.sendCommand(bytes0, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] values) {
                            if (values != null) {
                                deviceDate = DateUtil.parseCalendar(values);
                                deviceTime = DateUtil.parseCalendar(values);
                                // The same parsed date is handed to the app by two setters.
                                app.setDeviceTime(deviceDate);
                                app.setStorageDeviceTime(deviceDate);
                                ((TextView) dateLayout.getChildAt(1)).setText(new SimpleDateFormat("yyyy-MM-dd").format(deviceDate.getTime()));
                                ((TextView) timeLayout.getChildAt(1)).setText(new SimpleDateFormat("HH:mm").format(deviceTime.getTime()));
                            }
                        }

                        @Override
                        public void onFailure(int errCode) {
                            ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_SET_DATE), errCode);
                        }

                        @Override
                        public void onFinish() {
                            handler.sendEmptyMessage(12);
                        }
                    });
                    break;
                case 12:
                    // 摘要：请求远程/本地
                    byte[] bytes1 = ProtocolUtil.buildReadCommand(mContext, "储能/远程/本地");
                    modbusClient.sendCommand(bytes1, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] values) {
                            if (values != null) {
                                // A value of 0xffff, or one that has no matching option in the
                                // protocol table, shows the uninitialized text instead of an
                                // option name.
                                int intValue = ByteUtil.toInt(values);
                                // The tag keeps the raw value even when the row shows the
                                // uninitialized text.
                                remoteLocalLayout.setTag(intValue);
                                TextView tvValue = (TextView) remoteLocalLayout.getChildAt(1);
                                SelectOption selectOption = ProtocolUtil.findSelectOption(mContext, "储能/远程/本地", intValue);
                                if (intValue == 0xffff || selectOption == null) {
                                    tvValue.setText(ResourceUtils.getString(R.string.I18N_COMMON_PARAM_UNINITIALIZED));
                                } else {
                                    tvValue.setText(selectOption.getName());
                                }
                            }

                        }

                        @Override
                        public void onFailure(int errCode) {
                            ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_REMOTE_LOCAL), errCode);
                        }

                        @Override
                        public void onFinish() {
                            handler.sendEmptyMessage(14);
                        }
                    });
                    break;
                case 14:
                    // 摘要：请求BMS强制命令
                    byte[] bytes2 = ProtocolUtil.buildReadCommand(mContext, "储能/BMS强制命令");
                    modbusClient.sendCommand(bytes2, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] values) {
                            if (values != null) {
                                // Same handling as step 12: raw value in the tag, option name or
                                // the uninitialized text in child 1.
                                int intValue = ByteUtil.toInt(values);
                                bmsForceLayout.setTag(intValue);
                                TextView tvValue = (TextView) bmsForceLayout.getChildAt(1);
                                SelectOption selectOption = ProtocolUtil.findSelectOption(mContext, "储能/BMS强制命令", intValue);
                                if (intValue == 0xffff || selectOption == null) {
                                    tvValue.setText(ResourceUtils.getString(R.string.I18N_COMMON_PARAM_UNINITIALIZED));
                                } else {
                                    tvValue.setText(selectOption.getName());
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errCode) {
                            ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_BMS_FORCE_COMMAND), errCode);
                        }

                        @Override
                        public void onFinish() {
                            handler.sendEmptyMessage(15);
                        }
                    });
                    break;
                case 15:
                    // 摘要：请求逆变运行模式
                    byte[] bytes3 = ProtocolUtil.buildReadCommand(mContext, "储能/逆变运行模式");
                    modbusClient.sendCommand(bytes3, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] values) {
                            if (values != null) {
                                // Same decode as the two steps above, for the inverter operation
                                // mode.
                                int intValue = ByteUtil.toInt(values);
                                inverterModeLayout.setTag(intValue);
                                TextView tvValue = (TextView) inverterModeLayout.getChildAt(1);
                                SelectOption selectOption = ProtocolUtil.findSelectOption(mContext, "储能/逆变运行模式", intValue);
                                if (intValue == 0xffff || selectOption == null) {
                                    tvValue.setText(ResourceUtils.getString(R.string.I18N_COMMON_PARAM_UNINITIALIZED));
                                } else {
                                    tvValue.setText(selectOption.getName());
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errCode) {
                            ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_INVERTER_OPERATION_MODE), errCode);
                        }

                        @Override
                        public void onFinish() {
                            handler.sendEmptyMessage(40);
                        }
                    });
                    break;
                case 40:
                    // 摘要：请求SN序列号
                    byte[] bytes5 = ProtocolUtil.buildReadCommand(mContext, "SN序列号");
                    modbusClient.sendCommand(bytes5, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] values) {
                            if (values != null) {
                                // The whole reply is decoded. String.trim strips every char at or
                                // below U+0020, NUL included, so "ABC" padded with zero bytes
                                // shows as "ABC".
                                String response = new String(values, StandardCharsets.UTF_8);
                                // The empty test runs on the untrimmed string, so only a
                                // zero-length reply shows the uninitialized text.
                                if (TextUtils.isEmpty(response)) {
                                    snValueView.setText(ResourceUtils.getString(R.string.I18N_COMMON_PARAM_UNINITIALIZED));
                                } else {
                                    snValueView.setText(response.trim());
                                    // The stored SN is what the edit-SN dialog is prefilled with
                                    // in onClick.
                                    BaseApp.getInstance().setDeviceSn(response.trim());
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errCode) {
                            ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_S_N), errCode);
                        }

                        @Override
                        public void onFinish() {
                            handler.sendEmptyMessage(50);

                        }
                    });
                    break;
                case 50:
                    // 摘要：请求固件版本1
                    byte[] bytes6 = ProtocolUtil.buildReadCommand(mContext, firmwareCommandName1);
                    modbusClient.sendCommand(bytes6, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] values) {
                            if (values != null) {
                                // 去除尾巴0x00之后的数据
                                byte[] notZero = new byte[values.length];
                                for (int i = 1; i < values.length; i++) {
                                    if (values[i] == 0) {
                                        notZero = new byte[i];
                                        break;
                                    }
                                }
                                System.arraycopy(values, 0, notZero, 0, notZero.length);
                                String response = new String(notZero, StandardCharsets.UTF_8);
                                if (TextUtils.isEmpty(response)) {
                                    // With no text, the buffer resets to a single space. Otherwise
                                    // the text goes through SpecialHandlerUtil and is wrapped as "
                                    // text\n ", so the next version starts on a new line with the
                                    // same indent. This step does not update the view.
                                    romVersionText = " ";
                                } else {
                                    response = SpecialHandlerUtil.subModelName(mContext, response);
                                    romVersionText = " " + response + "\n ";
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errCode) {
                            // The error label follows the same level rule as firmwareVersionLabel
                            // in initData.
                            if (userLevel > 3) {
                                ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_PART_NUMBER), errCode);
                            } else {
                                ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_FIRMWARE_VERSION), errCode);
                            }
                        }

                        @Override
                        public void onFinish() {
                            handler.sendEmptyMessage(60);
                        }
                    });
                    break;
                case 60:
                    // 摘要：请求固件版本2
                    byte[] bytes7 = ProtocolUtil.buildReadCommand(mContext, firmwareCommandName2);
                    modbusClient.sendCommand(bytes7, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] values) {
                            if (values != null) {
                                // 去除尾巴0x00之后的数据
                                byte[] notZero = new byte[values.length];
                                for (int i = 1; i < values.length; i++) {
                                    if (values[i] == 0) {
                                        notZero = new byte[i];
                                        break;
                                    }
                                }
                                System.arraycopy(values, 0, notZero, 0, notZero.length);
                                String response = new String(notZero, StandardCharsets.UTF_8);
                                if (TextUtils.isEmpty(response)) {
                                    // An empty reply here replaces the text gathered in step 50
                                    // with a single space and leaves the view as it was.
                                    romVersionText = " ";
                                } else {
                                    response = SpecialHandlerUtil.subModelName(mContext, response);
                                    // Appends the second version and shows it. With versions A and
                                    // B the view reads " A\n B\n ", and step 70 may add a third
                                    // line.
                                    romVersionText = romVersionText + response + "\n ";
                                    deviceRomView.setText(romVersionText);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errCode) {
                            if (userLevel > 3) {
                                ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_PART_NUMBER), errCode);
                            } else {
                                ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_FIRMWARE_VERSION), errCode);
                            }
                        }

                        @Override
                        public void onFinish() {
                            // For level 3 and below the chain ends here, so the spinner and busy
                            // flag are cleared; higher levels go on to the third firmware read.
                            if (userLevel > 3) {
                                handler.sendEmptyMessage(70);
                            } else {
                                swipeContainer.setRefreshing(false);
                                swipeContainer.setTag(false);
                            }
                        }
                    });
                    break;
                case 70:
                    // 摘要：请求固件版本3
                    byte[] bytes8 = ProtocolUtil.buildReadCommand(mContext, firmwareCommandName3);
                    modbusClient.sendCommand(bytes8, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] values) {
                            if (values != null) {
                                // 去除尾巴0x00之后的数据
                                byte[] notZero = new byte[values.length];
                                for (int i = 1; i < values.length; i++) {
                                    if (values[i] == 0) {
                                        notZero = new byte[i];
                                        break;
                                    }
                                }
                                System.arraycopy(values, 0, notZero, 0, notZero.length);
                                String response = new String(notZero, StandardCharsets.UTF_8);
                                if (TextUtils.isEmpty(response)) {
                                    // An empty third version replaces the whole firmware view with
                                    // the uninitialized text, including what steps 50 and 60
                                    // built.
                                    deviceRomView.setText(ResourceUtils.getString(R.string.I18N_COMMON_PARAM_UNINITIALIZED));
                                } else {
                                    response = SpecialHandlerUtil.subModelName(mContext, response);
                                    romVersionText = romVersionText + response;
                                    deviceRomView.setText(romVersionText);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errCode) {
                            if (userLevel > 3) {
                                ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_PART_NUMBER), errCode);
                            } else {
                                ViewDataUtil.showErrorMessage(mContext, ResourceUtils.getString(R.string.I18N_COMMON_FIRMWARE_VERSION), errCode);
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Last step of the chain for levels above 3: the spinner stops and the
                            // busy flag is cleared.
                            swipeContainer.setRefreshing(false);
                            swipeContainer.setTag(false);
                        }
                    });
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Sends all row and button clicks to onClick, and wires pull-to-refresh to restart the read
     * chain at step 0.
     */
    private void initAction() {
        dateLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        remoteLocalLayout.setOnClickListener(this);
        bmsForceLayout.setOnClickListener(this);
        inverterModeLayout.setOnClickListener(this);
        restoreInitButton.setOnClickListener(this);
        restoreThreeScreenButton.setOnClickListener(this);
        editSnView.setOnClickListener(this);

        swipeContainer.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // A pull while the busy flag is true is ignored, so two chains never interleave
                // commands on the same client.
                if ((boolean) swipeContainer.getTag()) {
                    return;
                }
                swipeContainer.setTag(true);
                handler.sendEmptyMessage(0);
            }
        });

    }

    @Override
    protected int getRootView() {
        return R.layout.libes_activity_system_param;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan screen returns its text under the extra key "sn" or "type", matching the
        // request code that was used.
        if (requestCode == snScanRequestCode && resultCode == RESULT_OK) {
            String sn = data.getStringExtra("sn");
            showParamInputDialog(ResourceUtils.getString(R.string.I18N_COMMON_S_N), sn);
        } else if (requestCode == typeScanRequestCode && resultCode == RESULT_OK) {
            String type = data.getStringExtra("type");
            showParamInputDialog(ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_TYPE), type);
        } else if (requestCode == 21 && resultCode == RESULT_CANCELED) {
            // 暂不进入，断开连接
            if (BaseApp.getInstance() != null && BaseApp.getInstance().getBluetooth().isConnected()) {
                // When the initialization screen is cancelled and Bluetooth is still connected,
                // the stored device info is cleared and the link is closed.
                BaseApp.getInstance().clearDeviceInfo();
                BaseApp.getInstance().getBluetooth().disconnect();
            }
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        // While the layout reports loading, clicks are refused with a toast and the busy flag is
        // set.
        if (swipeContainer != null && swipeContainer.isLoading()) {
            swipeContainer.setTag(true);
            showShort(R.string.I18N_COMMON_PARAM_IS_READING);
            return;
        }
        if (v.getId() == dateLayout.getId()) {
            // 设置日期
            boolean[] mType = new boolean[]{true, true, true, false, false, false};
            TimePickerView mpTime = TimePickerViewUtil.init(mContext, 2000, 2099, mType, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    deviceDate = Calendar.getInstance();
                    deviceDate.setTime(date);
                    writeDateOrTime(deviceDate, "储能/年");
                }
            });
            // The picker starts at the phone's current date, not the date read from the device.
            mpTime.setDate(Calendar.getInstance());
            mpTime.show();
        } else if (v.getId() == timeLayout.getId()) {
            // 设置时间
            boolean[] mType = new boolean[]{false, false, false, true, true, false};
            TimePickerView mpTime = TimePickerViewUtil.init(mContext, mType, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    deviceTime = Calendar.getInstance();
                    deviceTime.setTime(date);
                    writeDateOrTime(deviceTime, "储能/时");
                }
            });
            // dateFormat is a static field of WheelTime, so this pattern is shared by every picker
            // created afterwards.
            WheelTime.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            mpTime.show();
        } else if (v.getId() == remoteLocalLayout.getId()) {
            // ViewDataUtil shows the options for this command; this screen only records the chosen
            // index in the row tag once the choice is finished.
            ViewDataUtil.setChooseData(mContext, v, "储能/远程/本地", new ViewDataUtil.OnSelectCallBack() {
                @Override
                public void onFinish(boolean isFinished, String value, int index) {
                     if (isFinished) {
                        remoteLocalLayout.setTag(index);
                     }
                }
            });
        } else if (v.getId() == bmsForceLayout.getId()) {
            ViewDataUtil.setChooseData(mContext, v, "储能/BMS强制命令", new ViewDataUtil.OnSelectCallBack() {
                @Override
                public void onFinish(boolean isFinished, String value, int index) {
                     if (isFinished) {
                        bmsForceLayout.setTag(index);
                     }
                }
            });
        } else if (v.getId() == inverterModeLayout.getId()) {
            ViewDataUtil.setChooseData(mContext, v, "储能/逆变运行模式", new ViewDataUtil.OnSelectCallBack() {
                @Override
                public void onFinish(boolean isFinished, String value, int index) {
                     if (isFinished) {
                        inverterModeLayout.setTag(index);
                     }
                }
            });
        } else if (v.getId() == restoreInitButton.getId()) {
            // 恢复出厂设置
            new ConfirmDialog(mContext, ResourceUtils.getString(R.string.I18N_COMMON_WARNING), ResourceUtils.getString(R.string.I18N_COMMON_SYSTEM_PARAM_DIALOG_MSG), new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(boolean hasConfirmed, int dialogType) {
                    // The reset is sent only after confirmation; "00AA" is passed as a hex string
                    // and turned into bytes by sendResetCommand.
                    if (hasConfirmed) {
                        sendResetCommand("储能/恢复出厂设置", "00AA");
                    }
                }
            }).show();
        } else if (v.getId() == restoreThreeScreenButton.getId()) {
            // 恢复初始化设置三屏
            new ConfirmDialog(mContext, ResourceUtils.getString(R.string.I18N_COMMON_WARNING), ResourceUtils.getString(R.string.I18N_COMMON_SYSTEM_PARAM_DIALOG_RESET), new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(boolean hasConfirmed, int dialogType) {
                    // The three-screen reset uses the same value; after a success,
                    // sendResetCommand opens the initialization screen.
                    if (hasConfirmed) {
                        sendResetCommand("储能/初始化三屏", "00AA");
                    }
                }
            }).show();
        } else if (v.getId() == editSnView.getId()) {
            // Prefills the dialog with the SN stored by the last read or verified write.
            showParamInputDialog(ResourceUtils.getString(R.string.I18N_COMMON_S_N), BaseApp.getInstance().getDeviceSn());

        }
    }

    /**
     * Order matters: initView finds the views that initData and initAction use, and the busy flag
     * is set before the first message, so onRefresh's cast finds a Boolean and a pull during the
     * first read is ignored.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initView();
        this.initData();
        this.initAction();
        swipeContainer.setTag(true);
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending chain messages and the delayed initialization launch, so none of them run
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 摘要：初始化试图
     */
    private void initView() {
        // Each row's title is set here through ViewDataUtil; every field looked up here must exist
        // before initData changes its visibility.
        dateLayout = findViewById(R.id.ll_set_date);
        ViewDataUtil.setTitleName(mContext, dateLayout, R.string.I18N_COMMON_SET_DATE);
        timeLayout = findViewById(R.id.ll_set_time);
        ViewDataUtil.setTitleName(mContext, timeLayout, R.string.I18N_COMMON_SET_TIME);
        remoteLocalLayout = findViewById(R.id.ll_control_model);
        ViewDataUtil.setTitleName(mContext, remoteLocalLayout, R.string.I18N_COMMON_REMOTE_LOCAL);
        bmsForceLayout = findViewById(R.id.ll_bms_force_command);
        ViewDataUtil.setTitleName(mContext, bmsForceLayout, R.string.I18N_COMMON_BMS_FORCE_COMMAND);
        inverterModeLayout = findViewById(R.id.ll_inverter_operation_mode);
        ViewDataUtil.setTitleName(mContext, inverterModeLayout, R.string.I18N_COMMON_INVERTER_OPERATION_MODE);

        restoreInitButton = findViewById(R.id.tv_restore_init_value);
        restoreThreeScreenButton = findViewById(R.id.tv_restore_init_three_screen);
        restoreThreeScreenIcon = findViewById(R.id.iv_restore_init_three_screen);

        deviceSnLabel = findViewById(R.id.tv_device_sn);
        deviceSnLabel.setText(ResourceUtils.getString(R.string.I18N_COMMON_S_N));
        snValueView = findViewById(R.id.tv_device_sn_value);
        editSnView = findViewById(R.id.tv_edit_sn);

        deviceRomView = findViewById(R.id.tv_device_rom);
        swipeContainer = findViewById(R.id.swipe_container);

        firmwareVersionLabel = findViewById(R.id.tv_firmware_version);
    }

    /**
     * 摘要：初始化数据
     */
    private void initData() {
        // Thresholds traced: level 2 hides the reset, icon and SN edit; 3 shows the reset and
        // icon, uses the ARM/DSP commands and ends the chain at 60; 4 also shows SN edit and reads
        // three part numbers; 5 hides SN edit again but still reads three.
        setTitle(ResourceUtils.getString(R.string.I18N_COMMON_SYSTEM_PARAMETERS));
        modbusClient = new AES128ModbusClient(this);
        // The level is read as an int from app config; every branch below depends on it.
        userLevel = AppConfigHelper.getInstance(mContext).getInt("sunaccess_user_level");
        if (userLevel >= 3) {
            restoreThreeScreenButton.setVisibility(View.VISIBLE);
            restoreThreeScreenIcon.setVisibility(View.VISIBLE);
            if (userLevel == 4) {
                editSnView.setVisibility(View.VISIBLE);
            } else {
                editSnView.setVisibility(View.GONE);
            }
        } else {
            restoreThreeScreenButton.setVisibility(View.GONE);
            restoreThreeScreenIcon.setVisibility(View.GONE);
            editSnView.setVisibility(View.GONE);
        }

        if (userLevel > 3) {
            firmwareVersionLabel.setText(ResourceUtils.getString(R.string.I18N_COMMON_PART_NUMBER));
            firmwareCommandName1 = "LCD固件版本1";
            firmwareCommandName2 = "MDSP固件版本2";
            firmwareCommandName3 = "CPLD固件版本5";
        } else {
            firmwareVersionLabel.setText(ResourceUtils.getString(R.string.I18N_COMMON_FIRMWARE_VERSION));
            firmwareCommandName1 = "ARM软件版本";
            firmwareCommandName2 = "DSP软件版本";
        }
    }


    /**
     * 读取参数并验证，是否写参数写对了
     */
    private void readAndVerifyParam(String command, String inputContent) {
        // Runs after a successful write: it reads the same command back and compares it with what
        // the user entered. A mismatch or null reply calls onFailure(4) directly, so it shows the
        // same failure message as a failed read.
        byte[] bytes = ProtocolUtil.buildReadCommand(mContext, command);
        modbusClient.sendCommand(bytes, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] values) {
                // checksum covers the bytes before the first zero byte, or the whole reply when it
                // fills the buffer, such as a 20-character SN.
                // Hex strings are compared so that the byte values must match exactly. For
                // example, "AB" gives "4142" on both sides.
                if (values != null) {
                    // response and checksum start from the whole reply and are replaced only when
                    // a zero byte is found. This loop starts at index 0, so a reply that begins
                    // with zero gives an empty checksum and fails.
                    String response = new String(values, StandardCharsets.UTF_8);
                    byte[] notZero = new byte[values.length];
                    String checksum = ByteUtil.toHexString(values);
                    for (int i = 0; i < notZero.length; i++) {
                        if (values[i] == 0) {
                            notZero = new byte[i];
                            System.arraycopy(values, 0, notZero, 0, notZero.length);
                            checksum = ByteUtil.toHexString(notZero);
                            response = new String(notZero, StandardCharsets.UTF_8);
                            break;
                        }
                    }
                    LogUtil.debug(logTag, "序列号和设备类型编码值：" + response + "------" + inputContent);
                    // The user's text is encoded as UTF-8 and hex-encoded in the same way as the
                    // reply, so the equals test compares the bytes.
                    String localChecksum = ByteUtil.toHexString(inputContent.getBytes(StandardCharsets.UTF_8));
                    if (!TextUtils.isEmpty(checksum) && localChecksum.equals(checksum)) {
                        // On a match the SN updates the view and the app, while the machine type
                        // is passed through SpecialHandlerUtil before it is stored.
                        if ("SN序列号".equals(command)) {
                            if (TextUtils.isEmpty(response)) {
                                snValueView.setText(ResourceUtils.getString(R.string.I18N_COMMON_PARAM_UNINITIALIZED));
                            } else {
                                snValueView.setText(response.trim());
                                BaseApp.getInstance().setDeviceSn(response.trim());
                            }
                        } else if ("设置机器型号".equals(command)) {
                            String machineModel = SpecialHandlerUtil.specialMachineTypeHandle(response.trim());
                            BaseApp.getInstance().setMachineType(machineModel);
                        }
                        ViewDataUtil.showSetSuccessMessage();
                    } else {
                        // A checksum mismatch goes to the same failure message as a transport
                        // error.
                        onFailure(4);
                    }
                } else {
                    onFailure(4);
                }
            }

            @Override
            public void onFailure(int errCode) {
                ViewDataUtil.showSetFailedMessage();
            }

            @Override
            public void onFinish() {
                // Closes the progress dialog that writeSnOrType opened and kept open through any
                // retries.
                dismissProgressDialog();
            }
        });
    }

    /**
     * 摘要：写入日期和时间
     */
    private void writeDateOrTime(Calendar calendar, String cmdName) {
        // Builds three 2-byte values. Calendar.MONTH is zero-based, so March (2) is written as 3.
        // The time path writes hour of day (0–23), minute and second.
        byte[] values = new byte[0];
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_PARAM_SETTING));
        if ("储能/年".equals(cmdName)) {
            byte[] year = ByteUtil.intToBytes(calendar.get(Calendar.YEAR), 2);
            // Any cmdName other than the year register takes the time path.
            byte[] month = ByteUtil.intToBytes(calendar.get(Calendar.MONTH) + 1, 2);
            byte[] day = ByteUtil.intToBytes(calendar.get(Calendar.DAY_OF_MONTH), 2);
            values = ByteUtil.concat(year, month, day);
        } else {
            byte[] hour = ByteUtil.intToBytes(calendar.get(Calendar.HOUR_OF_DAY), 2);
            byte[] minute = ByteUtil.intToBytes(calendar.get(Calendar.MINUTE), 2);
            byte[] second = ByteUtil.intToBytes(calendar.get(Calendar.SECOND), 2);
            values = ByteUtil.concat(hour, minute, second);
        }
        // Across this screen, the last argument equals the payload size in bytes divided by two: 6
        // → 3 here, 2 → 1 for resets, 20 → 10 for the SN, 16 → 8 for the type.
        byte[] bytes = ProtocolUtil.buildWriteCommand(mContext, cmdName, values, 3);
        modbusClient.sendCommand(bytes, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] values) {
                // After a success the row shows the picked value directly, without reading it
                // back.
                showShort(R.string.I18N_COMMON_COMMAND_SETTING_SUCCESSED);
                if ("储能/年".equals(cmdName)) {
                    ((TextView) dateLayout.getChildAt(1)).setText(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
                } else {
                    ((TextView) timeLayout.getChildAt(1)).setText(new SimpleDateFormat("HH:mm").format(calendar.getTime()));
                }
            }

            @Override
            public void onFailure(int errCode) {
                showShort(R.string.I18N_COMMON_COMMAND_SETTING_FAILED);
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * 摘要：写参数设置
     */
    private void sendResetCommand(final String name, String value) {
        // Both reset buttons use this method, and the hex string is converted to bytes before the
        // write.
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_PARAM_SETTING));
        byte[] bytes = ProtocolUtil.buildWriteCommand(mContext, name, ByteUtil.hexToBytes(value), 1);
        modbusClient.sendCommand(bytes, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] values) {
                showShort(R.string.I18N_COMMON_COMMAND_SETTING_SUCCESSED);
                // Only the three-screen reset then opens InitializationActivity, 1000 ms later
                // through the handler, so onDestroy can still cancel it. The code 21 comes back to
                // onActivityResult.
                if ("储能/初始化三屏".equals(name)) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InitializationActivity.launch(SystemParamActivity.this, 21);
                        }
                    }, 1000);
                }
            }

            @Override
            public void onFailure(int errCode) {
                showShort(R.string.I18N_COMMON_COMMAND_SETTING_FAILED);
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * 摘要：写入SN和类型
     */
    private void writeSnOrType(String type, String value) {
        // type is compared with the same localized labels that showParamInputDialog receives,
        // which decides the register and the fixed buffer size.
        byte[] bytes = new byte[0];
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_PARAM_SETTING));
        // The dialog can't be cancelled while the write and read-back run; it is closed by
        // readAndVerifyParam's onFinish or after the last failed retry, which is why this
        // callback's onFinish is empty.
        setProgressDialogCancelable(false);
        int writeType = 1;
        if (ResourceUtils.getString(R.string.I18N_COMMON_S_N).equals(type)) {
            writeType = 10;
            // The SN is zero-padded or cut to 20 bytes: "ABC" becomes 3 bytes plus 17 zeros, and a
            // 25-byte input keeps its first 20. The type below works the same way with 16 bytes.
            byte[] snBytes = new byte[20];
            byte[] valueBytes = value.getBytes(StandardCharsets.UTF_8);
            int length = valueBytes.length < snBytes.length ? valueBytes.length : snBytes.length;
            System.arraycopy(valueBytes, 0, snBytes, 0, length);
            bytes = ProtocolUtil.buildWriteCommand(mContext, "SN序列号", snBytes, writeType);
        } else if (ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_TYPE).equals(type)) {
            writeType = 8;
            byte[] typeBytes = new byte[16];
            byte[] valueBytes = value.getBytes(StandardCharsets.UTF_8);
            int length = valueBytes.length < typeBytes.length ? valueBytes.length : typeBytes.length;
            System.arraycopy(valueBytes, 0, typeBytes, 0, length);
            bytes = ProtocolUtil.buildWriteCommand(mContext, "设置机器型号", typeBytes, writeType);
        }
        modbusClient.sendCommand(bytes, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] response) {
                // A successful write is not yet shown as a success; the value is read back and
                // compared first.
                if (ResourceUtils.getString(R.string.I18N_COMMON_S_N).equals(type)) {
                    readAndVerifyParam("SN序列号", value);
                } else if (ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_TYPE).equals(type)) {
                    readAndVerifyParam("设置机器型号", value);
                }
            }

            @Override
            public void onFailure(int errCode) {
                // On failure the MTU is set to 20 and the whole write is sent again: retryCount
                // goes 0 → 1 → 2, and the third failure closes the dialog and shows the error.
                if (retryCount < 2) {
                    modbusClient.setMtu(20);
                    retryCount += 1;
                    writeSnOrType(type, value);
                } else {
                    dismissProgressDialog();
                    ViewDataUtil.showSetErrorMessage(mContext, type, errCode);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 摘要：显示参数输入对话框
     *
     * @param type         设置SN或机器类型
     * @param defaultValue SN或机器类型的内容
     */
    private void showParamInputDialog(final String type, String defaultValue) {
        // Confirming writes the entered text; scanning asks for camera permission, then opens the
        // scan screen, whose result comes back through onActivityResult and reopens this dialog
        // with the scanned text.
        new EditSnDialog(mContext, type, defaultValue, new EditSnDialog.OnButtonClickListener() {
            @Override
            public void onClick(boolean hasConfirmed, String content) {
                if (hasConfirmed) {
                    // Resetting here gives every new confirmation a fresh set of retries.
                    retryCount = 0;
                    writeSnOrType(type, content);
                }
            }

            @Override
            public void onScanClick() {
                PermissionUtil.request(SystemParamActivity.this, Manifest.permission.CAMERA, new PermissionUtil.PermissionListener() {
                    @Override
                    public void onGranted(com.karumi.dexter.listener.PermissionGrantedResponse response) {
                        // The request code is chosen from the dialog's type label, so the scan
                        // result returns to the same kind of field; if permission is denied,
                        // nothing happens.
                        int requestCode = ResourceUtils.getString(R.string.I18N_COMMON_S_N).equals(type)
                                ? snScanRequestCode : typeScanRequestCode;
                        ARouter.getInstance().build("/LibBleBase/ScanQRCodeActivity").navigation(SystemParamActivity.this, requestCode);
                    }

                    @Override
                    public void onDenied(com.karumi.dexter.listener.PermissionDeniedResponse response) {
                    }
                });
            }
        }).show();
    }



}
