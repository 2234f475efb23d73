/*
 * Polls a Bluetooth storage device through an AES128ModbusClient and shows live power, today's
 * charge and discharge, device time, a status text with an alarm or fault icon, and a day-long
 * charge and discharge chart. Polling is a chain of Handler messages in which each callback's
 * onFinish posts the next step. Step 0 reads power and status, step 1 reads device time, and steps
 * 2 to 5 read both curves in halves only when a sync is due, then the chain returns to 0. lazyLoad
 * and pull-to-refresh start the chain, while onPause, hiding or a lost connection stop it.
 */
package com.elmelin.libes.ui.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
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
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.bean.SelectOption;
import com.elmelin.libbase.utils.AccuracyValueUtil;
import com.elmelin.libbase.utils.DateUtil;
import com.elmelin.libbase.utils.ProtocolUtil;
import com.elmelin.libes.R;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.i18n.ResourceUtils;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class HomeFragment extends BaseFragment {

    private View rootView;
    private ImageView iconView;
    private CombinedChart trendChart;
    private TextView activePowerText;
    private TextView todayChargeText;
    private TextView todayDischargeText;
    private TextView deviceTimeText;
    private TextView deviceStatusText;
    private TextView deviceSnText;

    private SgSwipeRefreshLayout swipeRefreshLayout;

    private BaseApp app;
    private AES128ModbusClient modbusClient;

    /**
     * Minute of device time at the last completed curve sync, where -1 forces a sync at the next
     * time read. It is set only after a valid second discharge half arrives, so while it is -1 the
     * curve reads repeat every cycle until one succeeds.
     */
    private int lastSyncMinute = -1;

    /**
     * True while the polling loop is running; false once it has ended or been dropped on pause.
     */
    private boolean isPolling;

    /**
     * Charge curve as 120 two-byte points, one per 12 minutes over a day (120 × 12 = 1440
     * minutes). Step 2 fills bytes 0–119 and step 3 fills bytes 120–239.
     */
    private byte[] chargeCurve = new byte[240];
    /**
     * Discharge curve with the same 240-byte layout, filled by steps 4 and 5. buildEntries reads
     * both arrays only after step 5 succeeds.
     */
    private byte[] dischargeCurve = new byte[240];
    /**
     * Holds the value of the option mapped from the status register. It stays -1 until a status is
     * read and is passed to OnlineFaultActivity on icon tap.
     */
    private int deviceStatusCode = -1;//设备状态

    /**
     * msg.what selects the polling step. Every delivered step first checks visibility and the
     * Bluetooth connection, and the chain ends simply by not posting a further message.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // When the fragment is not visible the step is dropped without posting another, which
            // ends the chain. The spinner, its tag and isPolling are reset so that a later
            // lazyLoad or pull can restart it.
            if (!getIsVisible()) {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setTag(false);
                isPolling = false;
                return;
            }

            // A lost connection ends the chain the same way. It also clears the status text and
            // hides the icon so no stale state stays on screen.
            if (!app.getBluetooth().isConnected()) {
                deviceStatusText.setText("");
                iconView.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setTag(false);
                isPolling = false;
                showLong(ResourceUtils.getString(R.string.I18N_COMMON_TOAST_BLUETOOTH_DISCONNECTED));
                return;
            }

            // Set on every delivered step so that onRefresh sees a live chain and does not post a
            // second step 0.
            isPolling = true;
            switch (msg.what) {
                case 0: {
                    //读取当前功率值
                    byte[] command = ProtocolUtil.getCommandBytesWithLength(getActivity(), "储能/有功功率", 25);//储能/有功功率
                    // Step 0 requests 25 registers starting at the active power point. Its
                    // onFinish posts step 1 with no delay.
                    modbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onFinish() {
                            messageHandler.sendEmptyMessage(1);
                        }

                        @Override
                        public void onSuccess(byte[] data) {
                            // 25 registers of two bytes each give 50 bytes. Any other length
                            // leaves the previous values on screen.
                            if(data!=null && data.length == 50){
                                // 有功功率
                                byte[] power = new byte[4];
                                // 当日充电量
                                byte[] dayCharge = new byte[4];
                                // 当日放电量
                                byte[] dayDischarge = new byte[4];
                                //设备状态
                                byte[] deviceStatus = new byte[4];

                                // Byte offsets 0, 30, 34 and 46 are register offsets 0, 15, 17 and
                                // 23 from the start register, and each value spans two registers
                                // (4 bytes).
                                System.arraycopy(data, 0, power, 0, 4);
                                System.arraycopy(data, 30, dayCharge, 0, 4);
                                System.arraycopy(data, 34, dayDischarge, 0, 4);
                                System.arraycopy(data, 46, deviceStatus, 0, 4);

                                activePowerText.setText(""+AccuracyValueUtil.getAccuracyShowValue(null,"储能/有功功率",power));
                                todayChargeText.setText(""+AccuracyValueUtil.getAccuracyShowValue(null,"储能/今日充电",dayCharge));
                                todayDischargeText.setText(""+AccuracyValueUtil.getAccuracyShowValue(null,"储能/今日放电",dayDischarge));

                                updateDeviceStatus(deviceStatus);
                            }
                        }
                        @Override
                        public void onFailure(int errorCode) {
                        }
                    });
                    break;
                }
                case 1: {
                    //读取时间
                    byte[] command = ProtocolUtil.getCommandBytesWithLength(getActivity(), "储能/年", 6);//读取时间
                    // Step 1 reads 6 registers (12 bytes) from the year register. A valid reply is
                    // parsed into one Calendar that becomes both the app's device time and its
                    // storage device time.
                    modbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onFinish() {
                            // Reads the stored device time, so if this reply was not 12 bytes, the
                            // previous value decides. The test groups as (minute % 12 == 0 &&
                            // minute != lastSyncMinute) || lastSyncMinute < 0. With lastSyncMinute
                            // 12, minute 24 syncs, and a later read still at minute 24 after that
                            // sync skips, while -1 always syncs. A sync starts step 2 after 500
                            // ms, otherwise step 0 runs again after 2 s.
                            int nowMinute = app.getStorageDeviceTime().get(Calendar.MINUTE);
                            // 首次或每逢12分钟整点时同步曲线数据
                            if (nowMinute % 12 == 0 && nowMinute != lastSyncMinute || lastSyncMinute < 0) {
                                messageHandler.sendEmptyMessageDelayed(2, 500);
                            } else {
                                messageHandler.sendEmptyMessageDelayed(0, 2000);
                            }
                        }

                        @Override
                        public void onSuccess(byte[] data) {
                            LogUtil.debug(HomeFragment.this.TAG, "readDeviceTime="+ByteUtil.bytesToInt(data));
                            if(data!=null && data.length == 12){
                                Calendar curTimeCalendar = DateUtil.parseDeviceTime(data);
                                app.setDeviceTime(curTimeCalendar);
                                app.setStorageDeviceTime(curTimeCalendar);
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                                deviceTimeText.setText(dateFormat.format(curTimeCalendar.getTime()));
                            }
                        }
                        @Override
                        public void onFailure(int errorCode) {
                        }
                    });
                    break;
                }
                case 2: {
                    //充电功率曲线（前半段）
                    byte[] command = ProtocolUtil.getCommandBytes(getActivity(), "储能/充电功率曲线1");
                    modbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onFinish() {
                            messageHandler.sendEmptyMessageDelayed(3, 500);
                        }

                        @Override
                        public void onSuccess(byte[] data) {
                            if(data!=null && data.length == 120){
                                LogUtil.debug(HomeFragment.this.TAG, "储能功率充电曲线1："+ByteUtil.bytesToHex(data));

                                // Clears the whole array before copying the first half. If the
                                // second-half read then fails, bytes 120–239 hold zeros instead of
                                // the previous cycle's values.
                                for (int i = 0; i < chargeCurve.length; i++) {
                                    chargeCurve[i] = 0;
                                }
                                System.arraycopy(data, 0, chargeCurve, 0, 120);
                            }
                        }
                        @Override
                        public void onFailure(int errorCode) {
                        }
                    });
                    break;
                }
                case 3: {
                    //充电功率曲线（后半段）
                    byte[] command = ProtocolUtil.getCommandBytes(getActivity(), "储能/充电功率曲线2");
                    modbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onFinish() {
                            messageHandler.sendEmptyMessageDelayed(4, 500);
                        }

                        @Override
                        public void onSuccess(byte[] data) {
                            if(data!=null && data.length == 120){
                                // Fills only the second half in place, next to the first half that
                                // step 2 has just cleared and written.
                                System.arraycopy(data, 0, chargeCurve, 120, 120);
                            }
                        }
                        @Override
                        public void onFailure(int errorCode) {
                        }
                    });
                    break;
                }
                case 4: {
                    //放电功率曲线（前半段）
                    byte[] command = ProtocolUtil.getCommandBytes(getActivity(), "储能/放电功率曲线1");
                    modbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onFinish() {
                            messageHandler.sendEmptyMessageDelayed(5, 500);
                        }

                        @Override
                        public void onSuccess(byte[] data) {
                            if(data!=null && data.length == 120){
                                // Same clear-then-fill as the charge curve, so a failed step 5
                                // leaves zeros in the second half.
                                for (int i = 0; i < dischargeCurve.length; i++) {
                                    dischargeCurve[i] = 0;
                                }
                                System.arraycopy(data, 0, dischargeCurve, 0, 120);
                            }
                        }
                        @Override
                        public void onFailure(int errorCode) {
                        }
                    });
                    break;
                }
                case 5: {
                    //放电功率曲线（后半段）
                    byte[] command = ProtocolUtil.getCommandBytes(getActivity(), "储能/放电功率曲线2");
                    modbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onFinish() {
                            // A refresh started by lazyLoad or a pull ends here, after the last
                            // curve step, so the spinner covers a full sync cycle.
                            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                                // 结束刷新
                                swipeRefreshLayout.setRefreshing(false);
                                swipeRefreshLayout.setTag(false);
                            }
                            // Closes the loop back to step 0 after 2 s.
                            messageHandler.sendEmptyMessageDelayed(0, 2000);
                        }

                        @Override
                        public void onSuccess(byte[] data) {
                            if(data!=null && data.length == 120){
                                // Records the sync minute only on a valid reply, so a later time
                                // read in the same minute skips the curve reads. The chart is
                                // redrawn only here, once both buffers are complete.
                                lastSyncMinute = BaseApp.getInstance().getStorageDeviceTime().get(Calendar.MINUTE);
                                System.arraycopy(data, 0, dischargeCurve, 120, 120);
                                updateChartData();
                            }
                        }
                        @Override
                        public void onFailure(int errorCode) {
                        }
                    });
                    break;
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = HomeFragment.class.getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.libes_fragment_home, container, false);
        // Views must be bound before initData writes the serial and initChart styles the chart.
        // initAction then sets listeners on those same views.
        initView();
        initData();
        initAction();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.debug(TAG, "onPause");
        // Drops every pending step, including delayed ones, so the chain stops. A request already
        // sent to the device is not cancelled by this call.
        messageHandler.removeCallbacksAndMessages(null);
        isPolling = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug(TAG, "onResume isVisible="+getIsVisible());
    }

    @Override
    protected void lazyLoad() {
        LogUtil.debug(TAG, "lazyLoad= "+getIsVisible());
        // Without an inflated layout the views are null, so nothing is started.
        if (rootView == null) {
            return;
        }
        // Forces a curve sync on the first time read of this run.
        lastSyncMinute = -1;
        // Both the value "NO SN" and an empty serial show no text.
        if("NO SN".equals(app.getDeviceSn())||TextUtils.isEmpty(app.getDeviceSn())){
            deviceSnText.setText("");
        }else {
            deviceSnText.setText("S/N: " + app.getDeviceSn());
        }
        // For each run, a new client built on the application context replaces the one made in
        // initData.
        modbusClient = new AES128ModbusClient(BaseApp.getApplication());
        // Clearing queued steps first keeps a repeated lazyLoad from running a second chain beside
        // the first. Step 0 then starts after 300 ms.
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler.sendEmptyMessageDelayed(0, 300);
        // Spinner and tag go true together, and step 5's onFinish clears both.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setTag(true);
    }

    private void initAction() {
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a refresh is in progress.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    // 未取消刷新
                    return;
                }
                // Passes deviceStatusCode, which is -1 when no status has been read yet.
                OnlineFaultActivity.launch(getActivity(),deviceStatusCode);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshFooter) {
                // Without a connection the pull ends at once with a toast and starts nothing.
                if (!app.getBluetooth().isConnected()) {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setTag(false);
                    showLong(ResourceUtils.getString(R.string.I18N_COMMON_TOAST_BLUETOOTH_DISCONNECTED));
                    return;
                }
                // The tag holds a Boolean that mirrors the refresh state, so a pull during an
                // unfinished refresh returns here.
                boolean isRefreshing = (Boolean) swipeRefreshLayout.getTag();
                if (isRefreshing) {
                    return;
                }
                swipeRefreshLayout.setTag(true);
                // Resets the sync marker; a running loop picks it up at its next time read, and a
                // stopped loop is started again here.
                lastSyncMinute = -1;
                // Posts step 0 only when no chain is running. A running chain instead sees
                // lastSyncMinute -1 at its next time read, and it ends the refresh after step 5.
                if (!isPolling) {
                    isPolling = true;
                    messageHandler.sendEmptyMessage(0);
                }
            }
        });
    }

    private void initData() {
        app = BaseApp.getInstance();
        // This client is built on the activity, and lazyLoad replaces it when it starts polling.
        modbusClient = new AES128ModbusClient(getActivity());
        if("NO SN".equals(app.getDeviceSn())||TextUtils.isEmpty(app.getDeviceSn())){
            deviceSnText.setText("");
        }else {
            deviceSnText.setText("S/N: " + app.getDeviceSn());
        }
        initChart();
    }

    private void initView() {
        iconView = rootView.findViewById(R.id.iv_icon);
        activePowerText = rootView.findViewById(R.id.libes_tv_active_power);
        todayChargeText = rootView.findViewById(R.id.libes_tv_today_charge);
        todayDischargeText = rootView.findViewById(R.id.libes_tv_today_discharge);
        trendChart = rootView.findViewById(R.id.chart_trend);
        deviceTimeText = rootView.findViewById(R.id.tv_device_time);
        deviceStatusText = rootView.findViewById(R.id.tv_device_status);
        deviceSnText = rootView.findViewById(R.id.tv_device_sn);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_container);
    }

    /**
     * 更新设备状态
     */
    private void updateDeviceStatus(byte[] deviceStatus) {
        // The 4-byte status becomes an int and is mapped to an option of the device working status
        // point. The option's value, not the raw int, is kept in deviceStatusCode.
        int status = ByteUtil.bytesToInt(deviceStatus);
        SelectOption selectOption = ProtocolUtil.getSelectOption(getActivity(),"储能/设备工作状态", status);
        if(selectOption!=null){
            deviceStatusText.setText(""+selectOption.getName());
            deviceStatusCode = selectOption.getValue();
            // Value 402 shows the alarm icon and 301 shows the fault icon. Any other value, or no
            // matching option, hides the icon.
            if(deviceStatusCode==402){
                iconView.setImageResource(R.mipmap.libes_icon_alarm);
                iconView.setVisibility(View.VISIBLE);
            }else if(deviceStatusCode==301){
                iconView.setImageResource(R.mipmap.libes_icon_fault);
                iconView.setVisibility(View.VISIBLE);
            }else{
                iconView.setVisibility(View.GONE);
            }
        }else{
            deviceStatusText.setText("");
            iconView.setVisibility(View.GONE);
        }
    }

    /**
     * 构建曲线数据
     */
    private ArrayList<Entry> buildEntries(byte[] bytes) {
        // Starts at 00:00 on the device's date, with hour and minute zeroed, and walks forward 12
        // minutes per point.
        Calendar currCal = Calendar.getInstance();
        currCal.setTime(app.getStorageDeviceTime().getTime());
        currCal.set(Calendar.HOUR_OF_DAY, 0);
        currCal.set(Calendar.MINUTE, 0);
        ArrayList<Entry> entries = new ArrayList<>();
        int value;
        // The current left-axis maximum is the floor for growth, so the axis only widens across
        // calls. initChart starts it at 100.
        int max = trendChart != null ? (int) trendChart.getAxisLeft().getAxisMaximum() : 100;
        for (int i = 0; i < bytes.length/2; i++) {
            // Only slots before the device time become entries, so later points are not drawn.
            // With a device time of 01:00, slots 00:00 to 00:48 pass, giving entries 0 to 4.
            if (currCal.before(app.getStorageDeviceTime()) && i < 121) {
                // 时间在设备当前时间之前，方可添加数值
                byte[] src = new byte[2];
                System.arraycopy(bytes, i*2, src, 0, 2);
                value = ByteUtil.bytesToInt(src);
                // Values above 100 round up to the next ten. For example, 137 gives ceil(13.7) ×
                // 10 = 140 and raises the maximum from 100 to 140, while a later 125 (giving 130)
                // leaves it at 140.
                if (value>100 && trendChart != null) {
                    // 数值超过100时，按10取整扩大Y轴最大值
                    int interval = (int) Math.ceil(value/10.0) * 10;
                    if (interval > max) {
                        trendChart.getAxisLeft().setAxisMaximum(interval);
                        max = interval;
                    }
                }
                entries.add(new Entry(i, value));
            }
            // Advances the clock for skipped slots too, so index i always stands for minute 12 × i
            // of the day.
            currCal.add(Calendar.MINUTE, 12);
        }
        return entries;
    }

    private void initChart() {
        Description description = new Description();
        description.setText("");
        trendChart.setDescription(description);
        trendChart.setTouchEnabled(true);
        trendChart.setClickable(true);
        // disable scaling
        trendChart.setScaleEnabled(false);
        // disable pinch zoom
        trendChart.setPinchZoom(false);
        trendChart.setDrawGridBackground(false);
        Legend legend = trendChart.getLegend();
        legend.setEnabled(false);//隐藏曲线名称
        trendChart.setNoDataText(ResourceUtils.getString(R.string.I18N_COMMON_NO_DATA));
        trendChart.setNoDataTextColor(getResources().getColor(R.color.text_dark));
        trendChart.setDrawBarShadow(false);
        // Only the line layer is drawn, matching the line data that updateChartData supplies.
        trendChart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.LINE});
        YAxis yAxisRight = trendChart.getAxisRight();
        yAxisRight.setEnabled(false);
        // left Y axis
        YAxis yAxisLeft = trendChart.getAxisLeft();
        // Six evenly spaced labels are forced between the axis minimum and maximum.
        yAxisLeft.setLabelCount(6, true);
        yAxisLeft.setDrawGridLines(true);
        yAxisLeft.setDrawAxisLine(false);
        yAxisLeft.setGridColor(getActivity().getResources().getColor(R.color.line_dark));
        yAxisLeft.setTextColor(getActivity().getResources().getColor(R.color.text_light));
        yAxisLeft.setAxisMinimum(0);
        // Starting range is 0–100. buildEntries can raise the maximum, and nothing shown here
        // lowers it.
        yAxisLeft.setAxisMaximum(100f);
        // x axis
        XAxis xAxis = trendChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Maps an x index back to a time of day: index 60 is 60 × 12 = 720 minutes, shown
                // as 12:00. Only HH:mm is formatted, so the phone date used here never shows.
                Calendar currCal = Calendar.getInstance();
                currCal.set(Calendar.HOUR_OF_DAY, 0);
                currCal.set(Calendar.MINUTE, 0);
                currCal.add(Calendar.MINUTE, (int)value*12);
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                return dateFormat.format(currCal.getTime());
            }
        });
        xAxis.setAxisMaximum(120.25f);
        // 显示5个刻度
        xAxis.setLabelCount(5, true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(getActivity().getResources().getColor(R.color.line_dark));
        xAxis.setTextColor(getActivity().getResources().getColor(R.color.text_dark));
    }

    /**
     * Rebuilds both series from the current buffers and replaces the chart data each time. Charge
     * and discharge share the left axis, so the axis growth in buildEntries applies to both.
     */
    private void updateChartData() {
        CombinedData combinedData = new CombinedData();
        LineData lineData = new LineData();
        // 充电
        ArrayList<Entry> chargeEntries = buildEntries(chargeCurve);
        LineDataSet chargeSet = new LineDataSet(chargeEntries, null);
        chargeSet.setCubicIntensity(0.2f);
        chargeSet.setDrawCircles(false);
        chargeSet.setHighlightEnabled(false);
        chargeSet.setColor(getResources().getColor(R.color.home_power_curve_fill_color));
        chargeSet.setLineWidth(1.8f);
        chargeSet.setDrawHorizontalHighlightIndicator(false);
        chargeSet.setDrawValues(false);
        chargeSet.setValueTextSize(9f);
        chargeSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineData.addDataSet(chargeSet);
        // 放电
        ArrayList<Entry> dischargeEntries = buildEntries(dischargeCurve);
        LineDataSet dischargeSet = new LineDataSet(dischargeEntries, null);
        dischargeSet.setCubicIntensity(0.2f);
        dischargeSet.setDrawCircles(false);
        dischargeSet.setHighlightEnabled(false);
        dischargeSet.setColor(getResources().getColor(R.color.brand_color));
        dischargeSet.setLineWidth(1.8f);
        dischargeSet.setDrawHorizontalHighlightIndicator(false);
        dischargeSet.setDrawValues(false);
        dischargeSet.setValueTextSize(9f);
        dischargeSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineData.addDataSet(dischargeSet);
        combinedData.setData(lineData);
        trendChart.setData(combinedData);
        // Animates along x for 500 ms with no y animation, then forces a redraw.
        trendChart.animateXY(500, 0);
        trendChart.invalidate();
    }

}
