/*
 * Shows an inverter's live state over a Modbus client: output power, daily and total generation,
 * device time, PID status, an energy-flow animation and a power curve. A single Handler runs a
 * chain of steps numbered 0 to 7. Each step sends one read, and that read's onFinish posts the
 * next step, so the chain never has two of its own reads pending. Steps 0 to 5 run on every cycle.
 * Steps 6 and 7 (curve settings and curve points) run only when BaseApp.isContainARM() is true and
 * step 5 finds the curve due. Fields such as pvRunStatus, statusBytes, lastPollMinute and
 * chainStopped carry state between the steps, the refresh layout and updateFlowLight; lazyLoad
 * starts the chain, onPause stops it, and pull-to-refresh restarts it or marks the curve due.
 */
package com.elmelin.libpv.ui.home;

import android.annotation.SuppressLint;
import android.app.Application;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.base.BaseFragment;
import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.Fault;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.bean.Operation;
import com.elmelin.libbase.bean.SelectOption;
import com.elmelin.libbase.utils.AppConfigHelper;
import com.elmelin.libbase.utils.DateUtil;
import com.elmelin.libbase.utils.ProtocolUtil;
import com.elmelin.libbase.utils.RegisterValueParser;
import com.priberel.libhomeplus.widget.LottieTextLayout;
import com.elmelin.libpv.R;
import com.elmelin.libpv.bean.BlePvRunStatus;
import com.priberel.isolarui.widget.FontIconView;
import com.elmelin.util.FlowLightHelper;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.CommonDialog;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {
    /**
     * Layout inflated in onCreateView; lazyLoad returns early until it is set, so the chain cannot
     * start before the views exist.
     */
    private View rootView;

    /**
     * Also supplies the device time written by step 5 and the serial number shown in the animation
     * labels.
     */
    private BaseApp baseApp;//全局变量，需要判断当前蓝牙是否已连接
    /**
     * Application context used for the client built in lazyLoad and for loading the curve fill
     * drawable.
     */
    private Application application;
    /**
     * Device minute at which curve points were last drawn. -1 means no curve yet, which sends step
     * 5 on to step 6 even when the minute is not due; lazyLoad and pull-to-refresh reset it to -1.
     */
    private int lastPollMinute = -1;
    /**
     * Sends every read. initData creates one from the activity, and lazyLoad replaces it with one
     * built on the application context each time loading starts.
     */
    private AES128ModbusClient modbusClient;
    /**
     * True while the polling chain is not running, so a pull-to-refresh must start it.
     */
    private boolean chainStopped = true;

    /**
     * Its tag holds a Boolean kept in step with the spinner at each place the spinner changes,
     * because onRefresh reads the tag to tell whether a load is already running.
     */
    private SgSwipeRefreshLayout refreshLayout;
    private TextView powerText;
    private TextView todayGenerateText;
    private TextView totalGenerateText;
    private CombinedChart trendChart;
    private TextView deviceTimeText;
    private TextView deviceStatusText;
    private TextView pidStatusText;
    /**
     * Flags and power strings filled by steps 2 and 3 and read by updateFlowLight. It is never
     * recreated, so a value that fails to parse keeps the flag from an earlier cycle.
     */
    private BlePvRunStatus pvRunStatus = new BlePvRunStatus();

    /**
     * Two bytes copied in step 2 from offset 70 of the 72-byte reply. They are decoded later by
     * updateDeviceStatus inside updateFlowLight's delayed block.
     */
    private byte[] statusBytes = new byte[2];
    /**
     * Both curve side layouts are hidden by initChart when curves are not supported.
     */
    private LinearLayout curveLeftLayout;
    private LinearLayout curveRightLayout;

    //判断是否需要显示故障弹框
    private boolean faultActive = false;

    /**
     * Curve layout read in step 6: hour of the first point, minutes between points, number of
     * points and bytes per point. The defaults apply until step 6 gets a valid reply.
     */
    private int startHour = 5;
    /**
     * Also gates the curve in step 5. With 12, only device minutes 0, 12, 24, 36 and 48 make a
     * redraw due, and 0 makes none due.
     */
    private int intervalMinutes = 12;
    /**
     * Number of registers step 7 reads; step 7 accepts only a reply of exactly twice this many
     * bytes.
     */
    private int pointCount = 90;
    /**
     * 1 means one byte per curve point in buildPowerCurve; any other value means two.
     */
    private int valueWidth = 0;

    /**
     * Raw strings kept across steps so that step 3 can combine step 2's dc power with its own load
     * and grid values.
     */
    private String dcPowerValue;
    private String loadPowerValue;
    private String gridPowerValue;

    /**
     * Set by step 1 when the newer total-generation register holds data. Step 2 then leaves the
     * total text alone; onPause clears it.
     */
    private boolean hasNewGenerate = false;
    private FrameLayout lottieContainer;
    private LottieAnimationView lottieView;
    private LottieTextLayout textViewContainer;
    /**
     * Replaced by updateFlowLight when the meter state switches between the two animation files.
     * The lottieView tag records which file is loaded.
     */
    private FlowLightHelper flowLightHelper;
    private FontIconView netIconView;

    /**
     * Each message's what value selects one step of the polling chain. Every step posts the next
     * one from onFinish, so a failed or malformed reply still advances the chain. Both checks at
     * the top can end the chain without posting anything.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Not visible: the chain ends here with no further message. chainStopped stays true so
            // a later pull-to-refresh or lazyLoad starts it again.
            if (!getIsVisible()) {
                chainStopped = true;
                refreshLayout.setRefreshing(false);
                refreshLayout.setTag(false);
                return;
            }
            // Link lost: clears time, status and PID label and hides the fault layer. It also
            // drops faultActive so that layer cannot open a page. The chain then ends with a
            // toast.
            if (!baseApp.getBluetooth().isConnected()) {
                deviceTimeText.setText("");
                deviceStatusText.setText("");
                pidStatusText.setVisibility(View.GONE);
                flowLightHelper.setLayerVisible(false,"图标_逆变器故障1");
                faultActive = false;
                chainStopped = true;
                refreshLayout.setRefreshing(false);
                refreshLayout.setTag(false);
                showLong(ResourceUtils.getString(R.string.I18N_COMMON_TOAST_BLUETOOTH_DISCONNECTED));
                return;
            }
            switch (msg.what) {
                // 判断是否支持电表
                case 0:
                    // The feature register is re-read only while the stored flag is true. Once a
                    // reply stores false, later cycles skip straight to step 1.
                    if (AppConfigHelper.getInstance(getActivity()).getBoolean("is_support_ammeter")) {
                        byte[] command = ProtocolUtil.buildReadCommand(getActivity(),
                                "功能枚举");
                        modbusClient.sendCommand(command,
                                new ModbusClient.OnBufferCompleteCallback() {
                                    @Override
                                    public void onSuccess(byte[] buffer) {
                                        // Only a 4-byte reply is parsed; any other length leaves
                                        // the stored flag as it was.
                                        if (buffer != null && buffer.length == 4) {
                                            String resultValue = RegisterValueParser.parseRawValue(
                                                    null,
                                                    "功能枚举",
                                                    buffer);
                                            try {
                                                // Bit 4 of the parsed value decides the flag. For
                                                // example, 16 (binary 10000) stores true and 15
                                                // (binary 01111) stores false; a value that does not
                                                // parse stores false.
                                                long value = Long
                                                        .parseLong(resultValue);
                                                // 0= 不支持
                                                String type = "is_support_ammeter";
                                                AppConfigHelper.getInstance(
                                                        getActivity())
                                                        .putBoolean(
                                                                type,
                                                                ((value >> 4) & 1L) == 1L);
                                            } catch (Exception e) {
                                                AppConfigHelper.getInstance(
                                                        getActivity())
                                                        .putBoolean("is_support_ammeter",
                                                                false);
                                            }

                                            LogUtil.d("是否支持电表： ",
                                                    "" + AppConfigHelper
                                                            .getInstance(getActivity())
                                                            .getBoolean("is_support_ammeter"));

                                        }
                                    }

                                    @Override
                                    public void onFailure(int error) {
                                        // The toast appears only for error code 6 on a BLE link.
                                        // Other failures are silent, and onFinish still moves the
                                        // chain on; steps 1 to 7 handle failures the same way.
                                        if (BaseApp.getInstance().isCommBle() && error == 6) {
                                            ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_PORT_OCCUPYED));
                                        }

                                    }

                                    @Override
                                    public void onFinish() {
                                        // onFinish runs after both success and failure, so step 1
                                        // follows 300 ms later in either case.
                                        handler.sendEmptyMessageDelayed(1, 300);
                                    }
                                });
                    } else {
                        handler.sendEmptyMessageDelayed(1, 300);
                    }
                    break;
                case 1:
                    // 获取总发电量(寄存器值)
                    byte[] command = ProtocolUtil.buildReadCommand(getActivity(),
                            "新总发电量");
                    modbusClient.sendCommand(command,
                            new ModbusClient.OnBufferCompleteCallback() {
                                @Override
                                public void onSuccess(byte[] buffer) {
                                    // Replies of any length other than 4 bytes leave both the text
                                    // and hasNewGenerate unchanged.
                                    if (buffer != null && buffer.length == 4) {
                                        LogUtil.d(HomeFragment.this.TAG, "新总发电量：" + ByteUtil.toInt(buffer));
                                        // Returns at the first byte that is not 0xFF (-1 as a
                                        // signed byte), after showing the value and setting
                                        // hasNewGenerate. If all four bytes are 0xFF, each pass
                                        // sets hasNewGenerate false, and step 2 shows the older
                                        // total instead.
                                        for (int i = 0; i < buffer.length; i++) {
                                            if (-1 != buffer[i]) {
                                                hasNewGenerate = true;

                                                String resultValue = RegisterValueParser
                                                        .parseDisplayValue(null,
                                                                "新总发电量",
                                                                buffer);
                                                LogUtil.d(HomeFragment.this.TAG, "新总发电量国际化值：" + ResourceUtils.formatNumber(resultValue));
                                                totalGenerateText.setText(ResourceUtils.formatNumber(resultValue) + " ");
                                                return;
                                            }else {
                                                hasNewGenerate = false;
                                            }
                                        }
                                    }

                                }

                                @Override
                                public void onFailure(int error) {
                                    if (BaseApp.getInstance().isCommBle() && error == 6) {
                                        ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_PORT_OCCUPYED));
                                    }

                                }

                                @Override
                                public void onFinish() {
                                    // Step 2 follows immediately, with no delay.
                                    handler.sendEmptyMessage(2);
                                }
                            });

                    break;
                case 2:
                    // 读取从日发电量开始的36个寄存器
                    byte[] command0 = ProtocolUtil.buildMultiReadCommand(getActivity(),
                            "日发电量",
                            36);
                    modbusClient.sendCommand(command0,
                            new ModbusClient.OnBufferCompleteCallback() {
                                @Override
                                public void onSuccess(byte[] buffer) {
                                    // 72 bytes is 36 registers of 2 bytes each, so each copy
                                    // offset is a register index times 2. Offset 28 is register
                                    // 14, offset 56 is register 28, and offset 70 is register 35,
                                    // the last one read.
                                    if (buffer != null && buffer.length == 72) {

                                        byte[] todyBytes = new byte[2];
                                        byte[] totalBytes = new byte[4];
                                        byte[] dcPowerBytes = new byte[4];
                                        byte[] activePowerBytes = new byte[4];

                                        System.arraycopy(buffer, 0, todyBytes,
                                                0, 2);//日发电量
                                        System.arraycopy(buffer, 2, totalBytes,
                                                0, 4);//总发电量
                                        System.arraycopy(buffer, 28, dcPowerBytes,
                                                0, 4);//总直流功率
                                        System.arraycopy(buffer, 56,
                                                activePowerBytes, 0, 4);//总有功功率
                                        // statusBytes is a field, so these bytes stay available
                                        // until step 3 ends in updateFlowLight.
                                        System.arraycopy(buffer, 70, statusBytes,
                                                0, 2);//设备状态
                                        //直流功率
                                        dcPowerValue = RegisterValueParser.parseRawValue(null,
                                                "总直流功率",
                                                dcPowerBytes);
                                        // pvWork is true only when dc power parses as a number
                                        // above zero. A non-numeric value leaves both dc fields as
                                        // they were.
                                        if (StringUtils.isNumeric(dcPowerValue)) {
                                            pvRunStatus.setDcPower(dcPowerValue);
                                            pvRunStatus.setPvWork(
                                                    Long.parseLong(dcPowerValue) > 0);
                                        }
                                        String todayValue = RegisterValueParser
                                                .parseDisplayValue(null,
                                                        "日发电量",
                                                        todyBytes);
                                        todayGenerateText.setText(ResourceUtils.formatNumber(todayValue) + " ");

                                        LogUtil.d(HomeFragment.this.TAG, "总发电量：" + ByteUtil.toInt(totalBytes));
                                        // The older total is written only when step 1 found no
                                        // data in the newer register this cycle.
                                        if (!hasNewGenerate){
                                            String totalValue = RegisterValueParser
                                                    .parseDisplayValue(null,
                                                            "总发电量",
                                                            totalBytes);
                                            LogUtil.d(HomeFragment.this.TAG, "总发电量的国际化值：" + ResourceUtils.formatNumber(totalValue));
                                            totalGenerateText.setText(ResourceUtils.formatNumber(totalValue) + " ");
                                        }


                                        String powerValue = RegisterValueParser.parseDisplayValue(
                                                null,
                                                "总有功功率",
                                                activePowerBytes);
                                        powerText.setText(ResourceUtils.formatNumber(powerValue) + " ");

                                    }

                                }

                                @Override
                                public void onFailure(int error) {
                                    if (BaseApp.getInstance().isCommBle() && error == 6) {
                                        ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_PORT_OCCUPYED));
                                    }

                                }

                                @Override
                                public void onFinish() {
                                    // Step 3 follows immediately.
                                    handler.sendEmptyMessage(3);
                                }
                            });
                    break;
                case 3:
                    // （寄存器值）馈网功率
                    byte[] command2 = ProtocolUtil.buildMultiReadCommand(
                            getActivity(),
                            "馈网功率",
                            10);
                    modbusClient.sendCommand(command2,
                            new ModbusClient.OnBufferCompleteCallback() {
                                @Override
                                public void onSuccess(byte[] buffer) {
                                    // 20 bytes is 10 registers. Grid power is read from offset 0
                                    // (registers 0–1) and load power from offset 16 (registers
                                    // 8–9).
                                    if (buffer != null && buffer.length == 20) {
                                        byte[] gridPowerBytes = new byte[4];
                                        byte[] loadPowerBytes = new byte[4];
                                        System.arraycopy(buffer, 0,
                                                gridPowerBytes, 0, 4);// 馈网功率
                                        System.arraycopy(buffer, 16,
                                                loadPowerBytes, 0, 4);// 负载功率


                                        // With meter support stored, a meter counts as present
                                        // unless the raw load bytes equal 0x7fffffff. Without
                                        // support it never counts as present, which keeps every
                                        // grid and load flow hidden in updateFlowLight.
                                        if (AppConfigHelper.getInstance(getActivity())
                                                .getBoolean("is_support_ammeter")) {
                                            long loadPowerResult = ByteUtil
                                                    .toLong(loadPowerBytes);
                                            pvRunStatus
                                                    .setHasAmmeter(0x7fffffff != loadPowerResult);
                                            LogUtil.d("负载功率数值: ",
                                                    loadPowerResult + ", 是否接入电表： "
                                                            + pvRunStatus
                                                            .isHasAmmeter());
                                        } else {
                                            pvRunStatus.setHasAmmeter(false);
                                        }
                                        //负载功率
                                        loadPowerValue = RegisterValueParser.parseRawValue(null,
                                                "负载功率",
                                                loadPowerBytes);
                                        if (StringUtils.isNumeric(loadPowerValue)) {
                                            pvRunStatus.setLoadPower(loadPowerValue);
                                            // A negative load value marks flow from the load side
                                            // to the grid.
                                            pvRunStatus.setLoad2Grid(Long.parseLong(loadPowerValue)<0);
                                        }
                                        gridPowerValue = RegisterValueParser.parseRawValue(null,
                                                "馈网功率",
                                                gridPowerBytes);
                                        if (StringUtils.isNumeric(gridPowerValue)){
                                            pvRunStatus.setGridPower(gridPowerValue);
                                            // grid2Load is first set from the grid sign alone; the
                                            // check below overwrites it when load is also numeric.
                                            pvRunStatus.setGrid2Load(Long.parseLong(gridPowerValue)<0);
                                            long loadPowerParseValue =0;
                                            // A load string that does not parse counts as 0 here.
                                            try {
                                                loadPowerParseValue = Long.parseLong(loadPowerValue);
                                            }catch (Exception e){

                                            }
                                            // Inverter-to-grid needs grid power above zero and
                                            // above the load's magnitude. For example, grid 500
                                            // with load -300 gives true, and grid 200 with load
                                            // -300 gives false.
                                            pvRunStatus.setInverter2Grid(Long.parseLong(gridPowerValue)>0
                                                    &&  Long.parseLong(gridPowerValue)>Math.abs(loadPowerParseValue));
                                        }

                                        // With both values numeric, grid2Load needs a negative
                                        // grid and a positive load. For example, grid -200 with
                                        // load 800 gives true, and grid -200 with load -50 gives
                                        // false.
                                        if (StringUtils.isNumeric(gridPowerValue) && StringUtils.isNumeric(loadPowerValue)){
                                            pvRunStatus.setGrid2Load(Long.parseLong(gridPowerValue)<0
                                                    && Long.parseLong(loadPowerValue) >0);
                                        }

                                        // This flag is set only when both values are numeric.
                                        if (StringUtils.isNumeric(dcPowerValue) && StringUtils.isNumeric(loadPowerValue)){
                                            // dcPowerValue comes from step 2 of the same cycle, or
                                            // from an earlier cycle if step 2's reply was
                                            // rejected.
                                            pvRunStatus.setInverter2Load(Long.parseLong(dcPowerValue)>0 && Long.parseLong(loadPowerValue)>0);
                                        }


                                        // The animation and status text are refreshed only after a
                                        // full 20-byte reply.
                                        updateFlowLight();
                                    }

                                }

                                @Override
                                public void onFailure(int error) {
                                    if (BaseApp.getInstance().isCommBle() && error == 6) {
                                        ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_PORT_OCCUPYED));
                                    }

                                }

                                @Override
                                public void onFinish() {
                                    handler.sendEmptyMessage(4);
                                }
                            });
                    break;
                case 4:
                    // 获取PID状态
                    byte[] command3 = ProtocolUtil.buildReadCommand(getActivity(),
                            "PID状态");
                    modbusClient.sendCommand(command3,
                            new ModbusClient.OnBufferCompleteCallback() {
                                @Override
                                public void onSuccess(byte[] buffer) {
                                    // A 2-byte reply is looked up in the option list by value. No
                                    // matching option hides the label, and a wrong length leaves
                                    // it unchanged.
                                    if (buffer != null && buffer.length == 2) {
                                        int pidValue = ByteUtil.toInt(buffer);
                                        SelectOption selectOption = ProtocolUtil
                                                .findSelectOption(getActivity(),
                                                        "PID状态",
                                                        pidValue);
                                        if (null != selectOption) {
                                            pidStatusText.setVisibility(View.VISIBLE);
                                            // Option value 8 makes the label red, underlined and
                                            // enabled, so its click listener in initAction can
                                            // query the fault. Other options make it grey and
                                            // disabled, and a disabled view gets no clicks.
                                            if (selectOption.getValue() == 8) {
                                                pidStatusText.setEnabled(true);
                                                pidStatusText.setTextColor(0xFFFF0000);
                                                //下划线
                                                pidStatusText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                                                //消除锯齿
                                                pidStatusText.getPaint().setAntiAlias(true);
                                            } else {
                                                pidStatusText.setTextColor(getResources().getColor(R.color.text_regular));
                                                pidStatusText.setEnabled(false);
                                            }

                                            // The empty-string prefix turns the option name into a
                                            // String, which also shows a null name as "null".
                                            pidStatusText.setText(""+selectOption.getName());
                                        } else {
                                            pidStatusText.setVisibility(View.GONE);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(int error) {
                                    if (BaseApp.getInstance().isCommBle() && error == 6) {
                                        ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_PORT_OCCUPYED));
                                    }

                                }

                                @Override
                                public void onFinish() {
                                    // Step 5 follows immediately.
                                    handler.sendEmptyMessage(5);
                                }
                            });
                    break;
                case 5:
                    // 读取时间（寄存器值）
                    byte[] command6 = ProtocolUtil.buildMultiReadCommand(getActivity(),
                            "年", 9);
                    modbusClient.sendCommand(command6,
                            new ModbusClient.OnBufferCompleteCallback() {
                                @Override
                                public void onSuccess(byte[] buffer) {
                                    LogUtil.d(HomeFragment.this.TAG, "readDeviceTime=" + ByteUtil.toInt(buffer));
                                    // 18 bytes is 9 registers starting at the year register.
                                    // DateUtil turns them into a Calendar stored on baseApp, which
                                    // this onFinish and buildPowerCurve read.
                                    if (buffer != null && buffer.length == 18) {
                                        Calendar calendar = DateUtil
                                                .parseCalendar(buffer);
                                        baseApp.setDeviceTime(calendar);
                                        SimpleDateFormat sdf = new SimpleDateFormat(
                                                "yyyy/MM/dd HH:mm");
                                        deviceTimeText.setText(sdf.format(calendar.getTime()));
                                    }
                                }

                                @Override
                                public void onFailure(int error) {
                                    if (BaseApp.getInstance().isCommBle() && error == 6) {
                                        ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_PORT_OCCUPYED));
                                    }

                                }

                                @Override
                                public void onFinish() {
                                    // Reads the minute from the device time on baseApp, so it uses
                                    // the value stored on a successful reply, or an earlier one if
                                    // this read failed.
                                    int minute = baseApp.getDeviceTime().get(
                                            Calendar.MINUTE);
                                    // 刷新保护
                                    if (intervalMinutes == 0
                                            || minute % intervalMinutes != 0
                                            || minute == lastPollMinute) {
                                        // Not due and a curve already drawn: go back to step 0
                                        // after 2 s.
                                        if (lastPollMinute >= 0) {
                                            handler.sendEmptyMessageDelayed(0,
                                                    2000);
                                        } else {
                                            // Not due, but no curve drawn yet (lastPollMinute is
                                            // -1): curve devices still go to step 6. Other devices
                                            // end the load here.
                                            if (BaseApp.getInstance().isContainARM()) {
                                                handler.sendEmptyMessage(6);
                                            } else {
                                                // Without curve support the cycle ends here, so the
                                                // spinner started by lazyLoad or pull-to-refresh is
                                                // stopped before looping.
                                                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                                                    refreshLayout.setRefreshing(false);
                                                    refreshLayout.setTag(false);
                                                }
                                                /*不支持绘制曲线*/
                                                handler.sendEmptyMessageDelayed(0,
                                                        2000);
                                            }
                                        }
                                        return;
                                    } else {//刷新
                                        // Due: the same split as above. Curve devices go to step
                                        // 6, others stop the spinner and loop.
                                        if (BaseApp.getInstance().isContainARM()) {
                                            handler.sendEmptyMessage(6);
                                        } else {
                                            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                                                refreshLayout.setRefreshing(false);
                                                refreshLayout.setTag(false);
                                            }
                                            /*不支持绘制曲线*/
                                            handler.sendEmptyMessageDelayed(0,
                                                    2000);
                                        }
                                    }

                                }
                            });
                    break;
                case 6:
                    // Spinner and tag go true while the curve loads. This makes the PID label, the
                    // fault layer and a second pull ignore input until step 7 finishes.
                    refreshLayout.setRefreshing(true);
                    refreshLayout.setTag(true);
                    byte[] command4 = ProtocolUtil.buildMultiReadCommand(getActivity(),
                            "功率曲线起始时间",
                            4);
                    modbusClient.sendCommand(command4,
                            new ModbusClient.OnBufferCompleteCallback() {
                                @Override
                                public void onSuccess(byte[] buffer) {
                                    // 8 bytes hold four 2-byte fields in order: start hour,
                                    // interval, point count, value width. Any field equal to
                                    // 0xFFFF discards the whole reply and keeps the previous
                                    // settings, and step 7 still runs.
                                    if (buffer != null && buffer.length == 8) {
                                        byte[] startHourBytes = new byte[2];
                                        byte[] intervalBytes = new byte[2];
                                        byte[] pointCountBytes = new byte[2];
                                        byte[] widthBytes = new byte[2];
                                        System.arraycopy(buffer, 0,
                                                startHourBytes, 0, 2);
                                        System.arraycopy(buffer, 2,
                                                intervalBytes, 0, 2);
                                        System.arraycopy(buffer, 4,
                                                pointCountBytes, 0, 2);
                                        System.arraycopy(buffer, 6, widthBytes,
                                                0, 2);
                                        if (0xFFFF == ByteUtil
                                                .toInt(startHourBytes)) {
                                            return;
                                        }
                                        if (0xFFFF == ByteUtil
                                                .toInt(intervalBytes)) {
                                            return;
                                        }
                                        if (0xFFFF == ByteUtil
                                                .toInt(pointCountBytes)) {
                                            return;
                                        }
                                        if (0xFFFF == ByteUtil
                                                .toInt(widthBytes)) {
                                            return;
                                        }
                                        startHour = ByteUtil.toInt(startHourBytes);
                                        intervalMinutes = ByteUtil
                                                .toInt(intervalBytes);
                                        pointCount = ByteUtil
                                                .toInt(pointCountBytes);
                                        valueWidth = ByteUtil.toInt(widthBytes);
                                    }
                                }

                                @Override
                                public void onFailure(int error) {
                                    if (BaseApp.getInstance().isCommBle() && error == 6) {
                                        ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_PORT_OCCUPYED));
                                    }

                                }

                                @Override
                                public void onFinish() {
                                    // Step 7 follows immediately, using whatever pointCount is
                                    // current.
                                    handler.sendEmptyMessage(7);
                                }
                            });
                    break;
                case 7:
                    // 获取曲线值
                    byte[] command5 = ProtocolUtil.buildMultiReadCommand(getActivity(),
                            "复用地址", pointCount);
                    modbusClient.sendCommand(command5,
                            new ModbusClient.OnBufferCompleteCallback() {
                                @Override
                                public void onSuccess(byte[] buffer) {
                                    // The reply must be exactly pointCount × 2 bytes, e.g. 180 for
                                    // 90 points. lastPollMinute is recorded only when a curve is
                                    // drawn, so a rejected reply leaves the curve due on the next
                                    // pass.
                                    if (buffer != null
                                            && buffer.length == pointCount
                                            * 2) {
                                        lastPollMinute = baseApp
                                                .getDeviceTime().get(
                                                        Calendar.MINUTE);
                                        drawCurve(buffer);
                                    }
                                }

                                @Override
                                public void onFailure(int error) {
                                    if (BaseApp.getInstance().isCommBle() && error == 6) {
                                        ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_PORT_OCCUPYED));
                                    }

                                }

                                @Override
                                public void onFinish() {
                                    // Ends the load started in step 6, then loops back to step 0
                                    // after 2 s.
                                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                                        refreshLayout.setRefreshing(false);
                                        refreshLayout.setTag(false);
                                    }
                                    handler.sendEmptyMessageDelayed(0, 2000);
                                }
                            });
                    break;
            }
        }
    };

    /**
     * Must run before initData and initAction, which use refreshLayout, pidStatusText, the chart
     * and the curve layouts. The PID label starts hidden until step 4 finds a matching option.
     */
    private void initView() {
        refreshLayout = rootView.findViewById(R.id.swipe_container);
        powerText = rootView.findViewById(R.id.tv_power);
        todayGenerateText = rootView.findViewById(R.id.tv_today_generate);
        totalGenerateText = rootView.findViewById(R.id.tv_total_generate);
        trendChart = rootView.findViewById(R.id.chart_trend);
        deviceTimeText = rootView.findViewById(R.id.tv_device_time);
        deviceStatusText = rootView.findViewById(R.id.tv_device_status);
        pidStatusText = rootView.findViewById(R.id.tv_pid_status);
        pidStatusText.setVisibility(View.GONE);
        curveLeftLayout = rootView.findViewById(R.id.ll_curve_left);
        curveRightLayout = rootView.findViewById(R.id.ll_curve_right);
    }

    /**
     * Also calls initChart, which needs the chart and curve layouts from initView.
     */
    private void initData() {
        baseApp = BaseApp.getInstance();
        application = BaseApp.getApplication();
        modbusClient = new AES128ModbusClient(getActivity());
        initChart();
    }

    private void initAction() {
        // Tapping the PID label queries the alarm code, unless a load is in progress.
        pidStatusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshLayout.isRefreshing()) {
                    return;
                }
                queryFault();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Disconnected: stop the spinner at once and show a toast; the chain is not
                // started.
                if (!baseApp.getBluetooth().isConnected()){
                    HomeFragment.this.refreshLayout.setRefreshing(false);
                    HomeFragment.this.refreshLayout.setTag(false);
                    showLong(ResourceUtils.getString(R.string.I18N_COMMON_TOAST_BLUETOOTH_DISCONNECTED));
                    return;
                }
                // A true tag means a load is already running, so a second pull changes nothing.
                if ((Boolean) HomeFragment.this.refreshLayout.getTag()) {
                    return;
                }
                HomeFragment.this.refreshLayout.setTag(true);
                // Makes the next step 5 treat the curve as due, so the running chain picks the
                // refresh up. A stopped chain is started again here.
                lastPollMinute = -1;
                if (chainStopped) {
                    chainStopped = false;
                    handler.sendEmptyMessage(0);
                }
            }
        });

    }

    /**
     * Sent outside the handler chain. Codes 432, 433 and 434 open FaultDetailActivity with the
     * fault ProtocolUtil finds for that code. Any other code, or a reply that is not 2 bytes, goes
     * to onFailure and shows the data toast.
     */
    private void queryFault() {
        byte[] command = ProtocolUtil.buildReadCommand(getActivity(), "PID告警码");
        LogUtil.d(TAG, "findPIDFault发送指令: " + ByteUtil.toHexString(command));
        modbusClient.sendCommand(command,
                new ModbusClient.OnBufferCompleteCallback() {
                    @Override
                    public void onSuccess(byte[] buffer) {
                        LogUtil.d(TAG, "findPIDFault=" + ByteUtil.toInt(buffer));
                        if (buffer != null && buffer.length == 2) {
                            int result = ByteUtil.toInt(buffer);
                            if (result == (432) || (result == (433)) || (result == (434))) { // 故障值
                                Fault fault = ProtocolUtil.findFault(result);
                                FaultDetailActivity.start(getActivity(), fault);
                            } else {
                                // onFailure is called directly so every unusable reply shows the
                                // same toast as a failed read.
                                onFailure(0);
                            }
                        } else {
                            onFailure(0);
                        }
                    }

                    @Override
                    public void onFailure(int error) {
                        showShort(R.string.I18N_COMMON_TOAST_BLUETOOTH_DATA);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }


    /**
     * One-time chart setup. Zoom, legend and grid background are off, and the no-data text depends
     * on isContainARM.
     */
    private void initChart() {
        // 功率曲线
        Description description = new Description();
        description.setText("");
        trendChart.setDescription(description);

        trendChart.setTouchEnabled(true);
        trendChart.setClickable(true);
        trendChart.setScaleEnabled(false);
        trendChart.setPinchZoom(false);
        trendChart.setDrawGridBackground(false);
        trendChart.getLegend().setEnabled(false);
        // Without curve support the chart only ever shows a "not supported" message and both side
        // layouts are hidden.
        if (!BaseApp.getInstance().isContainARM()) {
            trendChart.setNoDataText(ResourceUtils.formatString(R.string.I18N_COMMON_NOTSUPPORT, ""));
            curveLeftLayout.setVisibility(View.GONE);
            curveRightLayout.setVisibility(View.GONE);
        }else {
            trendChart.setNoDataText(ResourceUtils.getString(R.string.I18N_COMMON_NO_DATA));
            curveLeftLayout.setVisibility(View.VISIBLE);
            curveRightLayout.setVisibility(View.VISIBLE);
        }

        trendChart.setNoDataTextColor(getResources().getColor(R.color.text_dark));
        trendChart.setDrawBarShadow(false);
        trendChart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.LINE});

        // The right axis is hidden; values are drawn against the left axis only.
        YAxis left = trendChart.getAxisRight();
        left.setEnabled(false);

        YAxis yAxis = trendChart.getAxisLeft();
        yAxis.setLabelCount(6, true);
        yAxis.setDrawGridLines(true);
        yAxis.setDrawAxisLine(false);
        yAxis.setGridColor(getActivity().getResources().getColor(R.color.line_dark));
        yAxis.setTextColor(getActivity().getResources().getColor(R.color.text_light));
        // Fixed range 0–100. buildPowerCurve raises the maximum when a point exceeds 100.
        yAxis.setAxisMinimum(0);
        yAxis.setAxisMaximum(100);

        XAxis xAxis = trendChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, startHour);
                calendar.set(Calendar.MINUTE, (int) value * intervalMinutes);
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                return sdf.format(calendar.getTime());
            }
        });
        // Taken from pointCount when initChart runs, e.g. 90.25 with the default 90.
        xAxis.setAxisMaximum(pointCount + .25f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(getActivity().getResources().getColor(R.color.line_dark));
        xAxis.setTextColor(getActivity().getResources().getColor(R.color.text_dark));
    }

    /**
     * 更新设备状态
     */
    private void updateDeviceStatus(byte[] statusBytes) {
        // Looks up the option list by the 2-byte value. Options 21760 and 37120 show the fault
        // layer and set faultActive. Any other option hides it, and no match also clears the
        // status text.
        int result = ByteUtil.toInt(statusBytes);
        SelectOption selectOption = ProtocolUtil
                .findSelectOption(getActivity(), "设备工作状态", result);
        if (null != selectOption) {
            deviceStatusText.setText(""+selectOption.getName());
            if (selectOption.getValue() == 21760) {
                faultActive = true;
                flowLightHelper.setLayerVisible(true,"图标_逆变器故障1");
            } else
            if (selectOption.getValue() == 37120) {
                faultActive = true;
                flowLightHelper.setLayerVisible(true,"图标_逆变器故障1");
            } else {
                faultActive = false;
                flowLightHelper.setLayerVisible(false,"图标_逆变器故障1");
            }
        } else {
            faultActive = false;
            deviceStatusText.setText("");
            flowLightHelper.setLayerVisible(false,"图标_逆变器故障1");
        }

    }

    /**
     * Starts with an entry at (0, 0) for startHour:00 of the device's day, then advances the
     * calendar one interval per point. A point is kept only when its time is before the device
     * time, so future slots are left out. For example, with start 5, interval 12 and device time
     * 06:00, points 1–4 (05:12 to 05:48) are added and 06:00 is not.
     */
    private ArrayList<Entry> buildPowerCurve(byte[] data) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(baseApp.getDeviceTime().getTime());
        calendar.set(Calendar.HOUR_OF_DAY, startHour);
        calendar.set(Calendar.MINUTE, 0);
        ArrayList<Entry> values = new ArrayList<Entry>();
        values.add(new Entry(0,0));
        int min = 100;
        int constValue;
        // One byte per point when valueWidth is 1, otherwise two. The loop runs data.length
        // divided by this, and the check below caps indexes at pointCount.
        if (1 == valueWidth) {
            constValue =1 ;
        } else {
            constValue =2 ;
        }
        for (int i = 0; i < data.length / constValue; i++) {
            calendar.add(Calendar.MINUTE, intervalMinutes);
            if (calendar.before(baseApp.getDeviceTime())) {
                if (i < pointCount + 1) {
                    byte[] byteArray = new byte[constValue];
                    System.arraycopy(data, constValue * i, byteArray, 0,
                            constValue);
                    int sVal = ByteUtil.toInt(byteArray);
                    // A value over 100 rounds up to the next ten, e.g. 137 becomes 140. The axis
                    // maximum is raised only when that is higher than any raise already made in
                    // this call.
                    if (sVal > 100) {
                        if (trendChart != null) {
                            int max = (int) Math.ceil((double) sVal / 10) * 10;
                            if (max > min) {
                                trendChart.getAxisLeft().setAxisMaximum(max);
                                min = max;
                            }
                        }
                    }
                    // x is i + 1 because index 0 holds the starting zero entry.
                    values.add(new Entry(i + 1, sVal));
                }
            }
        }
        return values;
    }

    @Override
    protected void lazyLoad() {
        LogUtil.d(TAG, "lazyLoad= " + getIsVisible());
        if (rootView == null) {
            return;
        }
        lastPollMinute = -1;
        modbusClient = new AES128ModbusClient(application);
        chainStopped = false;
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(0, 300);
        refreshLayout.setRefreshing(true);
        refreshLayout.setTag(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Sets TAG for this class's log lines.
        super.onCreate(savedInstanceState);
        TAG = HomeFragment.class.getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.libpv_fragment_home, container, false);
        initView();
        initLottie();
        initData();
        initAction();
        return rootView;
    }

    /**
     * Only the fault layer is handled. A tap is ignored during a load or when no fault is active.
     * Otherwise the stored "app_protocol_number" flag picks one of two fault activities.
     */
    private void onFlowLightEvent(String alarmId) {
        if(getActivity()==null)return;
        switch (alarmId){
            case "图标_逆变器故障1" :
                if(refreshLayout!=null && refreshLayout.isRefreshing()){
                    return;

                }
                if(faultActive){
                    if (AppConfigHelper.getInstance(
                            getActivity()).getBoolean(
                            "app_protocol_number")) {
                        OnlineBigFaultActivity
                                .start(getActivity());
                    } else {
                        OnlineFaultActivity
                                .launch(getActivity());
                    }
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause");
        hasNewGenerate = false;
        handler.removeCallbacksAndMessages(null);
        chainStopped = true;
    }

    @Override
    public void onResume() {
        // Only logs; restarting the chain is left to lazyLoad and pull-to-refresh.
        super.onResume();
        LogUtil.d(TAG, "onResume isVisible=" + getIsVisible());
    }

    /**
     * Swaps the animation when the meter state changes. With a meter it uses a taller container
     * and flow_light_st with battery layers hidden; without one it uses flow_light_pv. The
     * lottieView tag, first set by initLottie, makes each swap happen once per change, and a new
     * helper is created on each swap.
     */
    protected void updateFlowLight() {
        if(pvRunStatus.isHasAmmeter() && !lottieView.getTag().equals("flow_light_st")){
            lottieContainer.getLayoutParams().height = (int) getResources().getDimension(R.dimen.px680);
            flowLightHelper = new FlowLightHelper(lottieView,"flow_light_st.json");
            flowLightHelper.attachTo(lottieContainer);
            flowLightHelper.setLayerVisible(false,"按钮_电池");
            flowLightHelper.setLayerVisible(false,"连接线_电池连接");
            flowLightHelper.setLayerVisible(false,"连接线_电池离线");
            lottieView.setTag("flow_light_st");
        }

        if(!pvRunStatus.isHasAmmeter() && !lottieView.getTag().equals("flow_light_pv")) {
            lottieContainer.getLayoutParams().height = (int) getResources().getDimension(R.dimen.px295);
            flowLightHelper = new FlowLightHelper(lottieView, "flow_light_pv.json");
            flowLightHelper.attachTo(lottieContainer);
            lottieView.setTag("flow_light_pv");
        }

        // Only this layer is reported to the click callback; the listener is set again on each
        // call so it also covers a newly swapped helper.
        String[] faultArr = new String[]{
                "图标_逆变器故障1",
        };
        flowLightHelper.setOnLayerClickListener(new FlowLightHelper.Callback() {
            @Override
            public void onEvent(String alarmId) {
                onFlowLightEvent(alarmId);
            }
        },faultArr);

        // PV flow follows pvWork alone. The four grid and load flows also require a meter, so all
        // of them are hidden when none is present.
        flowLightHelper.setLayerVisible(pvRunStatus.isPvWork(),"能量_发电to逆变器");
        flowLightHelper.setLayerVisible(pvRunStatus.isHasAmmeter()&& pvRunStatus.isInverter2Grid(), "能量_逆变器to电网");
        flowLightHelper.setLayerVisible(pvRunStatus.isHasAmmeter()&& pvRunStatus.isInverter2Load(),"能量_逆变器to用电");
        flowLightHelper.setLayerVisible(pvRunStatus.isHasAmmeter()&& pvRunStatus.isGrid2Load(),"能量_电网to用电");
        flowLightHelper.setLayerVisible(pvRunStatus.isHasAmmeter()&& pvRunStatus.isLoad2Grid(),"能量_用电to电网");
        // Runs 300 ms later and reads pvRunStatus at that moment, not at the time of the call.
        lottieView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Bounds of seven text layers are passed in this fixed order to position the label
                // views. The code then writes children 0, 1 and 5 of the container.
                ArrayList<double[]> values = new ArrayList<>();
                double []producePower = flowLightHelper.getLayerBounds("文本_发电");
                double []rectifierPower = flowLightHelper.getLayerBounds("文本_逆变器");
                double []gridPower = flowLightHelper.getLayerBounds("文本_电网");
                double []batteryPower = flowLightHelper.getLayerBounds("文本_电池");
                double []drmPower = flowLightHelper.getLayerBounds("文本_DRM");
                double []loadPower = flowLightHelper.getLayerBounds("文本_用电");
                double []quantityPower = flowLightHelper.getLayerBounds("文本_电量");
                values.add(producePower);
                values.add(rectifierPower);
                values.add(gridPower);
                values.add(batteryPower);
                values.add(drmPower);
                values.add(loadPower);
                values.add(quantityPower);
                textViewContainer.layoutTextViews(values);

                // The serial line stays empty when the serial is empty or the literal "NO SN".
                if(!"NO SN".equals(baseApp.getDeviceSn()) && !TextUtils.isEmpty(baseApp.getDeviceSn())){
                    ((TextView)textViewContainer.getChildAt(1)).setText("S/N: "+baseApp.getDeviceSn());
                }else {
                    ((TextView)textViewContainer.getChildAt(1)).setText("");
                }

                ((TextView)textViewContainer.getChildAt(0)).setText(formatValue("总直流功率",pvRunStatus.getDcPower()));
                ((TextView)textViewContainer.getChildAt(5)).setText(formatValue("负载功率",pvRunStatus.getLoadPower()));
                netIconView.setText(formatValue("馈网功率",pvRunStatus.getGridPower()));
                // The status is decoded here, after any swap, so the fault layer is set on the
                // helper that is current.
                updateDeviceStatus(statusBytes);

                // Without a meter the load text is cleared, and the grid label shows a fixed
                // placeholder at size 16. Tapping it opens a one-button dialog.
                if (!pvRunStatus.isHasAmmeter()){
                    ((TextView)textViewContainer.getChildAt(5)).setText("");
                    netIconView.setText("-- &#xe688;");
                    netIconView.setTextSize(16);
                    netIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new CommonDialog.Builder(getContext()).setMessage(ResourceUtils.getStringByKey("I18N_COMMON_NO_METER_TIPS")).setSingleButton().setPositiveText(ResourceUtils.getString(R.string.I18N_COMMON_CLOSE)).setPositiveTextColor(getResources().getColor(R.color.brand_color)).build().show();
                        }
                    });

                }
            }
        }, 300);

    }

    /**
     * Returns "--" when the name or value is empty, or when no operation or unit is found.
     * Otherwise every '-' is stripped, so only magnitudes show. If formatNumber gives "-350" and
     * the unit is "W", the result is "350  W", with two spaces because the unit argument starts
     * with one.
     */
    public String formatValue(String requestName, String value){
        if (TextUtils.isEmpty(requestName) || TextUtils.isEmpty(value))return "--";
        Operation operation = ProtocolUtil.findOperation(BaseApp.getApplication(), requestName);
        if (operation == null || TextUtils.isEmpty(operation.getUnit()))return "--";
        return MessageFormat.format("{0} {1}", ResourceUtils.formatNumber(value).replace("-",""),
                " "+operation.getUnit());
    }

    protected void initLottie() {
        // Starts with the PV-only animation and tags lottieView to match. updateFlowLight compares
        // that tag and needs it set before its first call.
        lottieContainer =  rootView.findViewById(R.id.lottie_container);
        lottieView =  rootView.findViewById(R.id.lottie_view);
        textViewContainer =  rootView.findViewById(R.id.text_view_contain);
        netIconView = rootView.findViewById(R.id.tv_animal_net);
        lottieContainer.getLayoutParams().height = (int) getResources().getDimension(R.dimen.px295);
        flowLightHelper = new FlowLightHelper(lottieView,"flow_light_pv.json");
        flowLightHelper.attachTo(lottieContainer);
        lottieView.setTag("flow_light_pv");
    }

    /**
     * Builds one filled, smoothed line from buildPowerCurve and replaces the chart's data.
     * buildPowerCurve may raise the left axis maximum before the data is set; the x animation
     * lasts 500 ms.
     */
    private void drawCurve(byte[] buffer) {
        CombinedData data = new CombinedData();
        LineData lineData = new LineData();

        List<Entry> trendCurve = buildPowerCurve(buffer);
        LineDataSet trendDataSet = new LineDataSet(trendCurve, null);

        trendDataSet.setCubicIntensity(0.2f);
        trendDataSet.setDrawCircles(false);
        trendDataSet.setHighlightEnabled(false);
        trendDataSet.setColor(this.getResources().getColor(R.color.home_power_curve_fill_color));
        trendDataSet.setLineWidth(1.8f);

        trendDataSet.setFillDrawable(ContextCompat.getDrawable(application,R.drawable.libpv_shape_power_curve_fade));
        trendDataSet.setDrawFilled(true);
        trendDataSet.setDrawHorizontalHighlightIndicator(false);

        trendDataSet.setDrawValues(false);
        trendDataSet.setValueTextSize(9f);
        trendDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        lineData.addDataSet(trendDataSet);

        data.setData(lineData);

        trendChart.setData(data);
        trendChart.animateXY(500, 0);
        trendChart.invalidate();
    }

}
