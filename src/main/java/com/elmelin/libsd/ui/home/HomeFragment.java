/*
 * Shows a storage device's home screen with rated power, today's charge and discharge, device
 * time, status and a power curve, polled over Bluetooth through an AES128ModbusClient. A Handler
 * runs a chain of steps selected by the message code, and each step's callback posts the next one.
 * Step 0 reads a 48-byte input block and step 1 reads the device time. Step 1 then either starts
 * the curve reads in steps 2 and 3 or loops back to step 0 after a second. The two curve halves
 * are gathered in curveBuffer, parsed into chart entries and drawn. The refresh layout's tag holds
 * a Boolean that marks a cycle in progress, and lastMinute records when the curve was last read in
 * full.
 */
package com.elmelin.libsd.ui.home;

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
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.base.BaseFragment;
import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.bean.SelectOption;
import com.elmelin.libbase.utils.ProtocolUtil;
import com.elmelin.libbase.utils.DateUtil;
import com.elmelin.libbase.utils.AccuracyValueUtil;
import com.elmelin.libsd.R;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class HomeFragment extends BaseFragment {
    private View rootView;
    private CombinedChart chart;
    private TextView nominalPowerText;
    private TextView todayChargeText;
    private TextView todayDischargeText;
    private TextView deviceTimeText;
    private SgSwipeRefreshLayout refreshLayout;
    private TextView deviceStatusText;
    private TextView deviceSnText;

    private BaseApp app;
    private AES128ModbusClient modbusClient;
    /**
     * Device minute at which both curve halves were last read, set in step 3. The value -1 forces
     * the next step 1 check to read the curve.
     */
    private int lastMinute = -1;
    /**
     * Two 120-byte halves from steps 2 and 3, read as 120 two-byte points.
     */
    private byte[] curveBuffer = new byte[240];
    private ImageView iconView;
    /**
     * Value of the last status option that matched, and -1 until one does.
     */
    private int deviceStatusCode = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = HomeFragment.class.getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run first, because initData and initAction use the view fields it fills.
        rootView = inflater.inflate(R.layout.libsd_fragment_home, container, false);
        initView();
        initData();
        initAction();
        return rootView;
    }

    private void initView() {
        iconView = rootView.findViewById(R.id.iv_icon);
        nominalPowerText = rootView.findViewById(R.id.libsd_tv_nominal_power);
        todayChargeText = rootView.findViewById(R.id.libsd_tv_today_charge);
        todayDischargeText = rootView.findViewById(R.id.libsd_tv_today_discharge);
        chart = rootView.findViewById(R.id.chart_trend);
        deviceTimeText = rootView.findViewById(R.id.tv_device_time);
        deviceStatusText = rootView.findViewById(R.id.tv_device_status);
        deviceSnText = rootView.findViewById(R.id.tv_device_sn);
        refreshLayout = rootView.findViewById(R.id.swipe_container);
    }

    private void initData() {
        app = BaseApp.getInstance();
        // lazyLoad replaces this client with one built from the application context before polling
        // starts.
        modbusClient = new AES128ModbusClient(getActivity());

        // The "NO SN" sentinel and an empty serial both show a blank label.
        if ("NO SN".equals(app.getDeviceSn()) || TextUtils.isEmpty(app.getDeviceSn()))
            deviceSnText.setText("");
        else
            deviceSnText.setText("S/N: " + app.getDeviceSn());

        initChart();
    }

    private void initAction() {
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a poll cycle still shows the refresh spinner.
                if (refreshLayout != null && refreshLayout.isRefreshing())
                    return;

                OnlineBigFaultActivity.start(getActivity());
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The tag is cleared here so a later pull is not blocked as if a cycle were still
                // running.
                if (!app.getBluetooth().isConnected()) {
                    HomeFragment.this.refreshLayout.setRefreshing(false);
                    HomeFragment.this.refreshLayout.setTag(false);
                    showLong(ResourceUtils.getString(R.string.I18N_COMMON_TOAST_BLUETOOTH_DISCONNECTED));
                    return;
                }
                // The tag holds the Boolean that lazyLoad and the handler set. True means a chain
                // started by lazyLoad or an earlier pull has not yet finished.
                if ((Boolean) (HomeFragment.this.refreshLayout.getTag())) {
                    return;
                }
                HomeFragment.this.refreshLayout.setTag(true);
                // The chain is restarted from step 0, and lastMinute = -1 makes step 1 reread
                // the curve.
                lastMinute = -1;
                // Pending step messages are dropped so that only one chain runs.
                pollHandler.removeCallbacksAndMessages(null);
                pollHandler.sendEmptyMessage(0);
            }
        });
    }

    private void initChart() {
        Description desc = new Description();
        desc.setText("");
        chart.setDescription(desc);

        chart.setTouchEnabled(true);
        chart.setClickable(true);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);

        chart.setDrawGridBackground(false);
        chart.getLegend().setEnabled(false);  // Hide the legend
        chart.setNoDataText(ResourceUtils.getString(R.string.I18N_COMMON_NO_DATA));
        chart.setNoDataTextColor(getResources().getColor(R.color.text_dark));
        chart.setDrawBarShadow(false);
        // Only the line layer is drawn, because showCurve sets nothing but LineData.
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.LINE
        });

        // 让左侧Y轴显示数值
        // 右侧Y轴不显示
        YAxis axisRight = chart.getAxisRight();
        axisRight.setEnabled(false);
        YAxis axisLeft = chart.getAxisLeft();
        axisLeft.setLabelCount(5, true);
        axisLeft.setDrawGridLines(true);
        axisLeft.setDrawAxisLine(false);
        axisLeft.setGridColor(getActivity().getResources().getColor(R.color.line_dark));
        axisLeft.setTextColor(getActivity().getResources().getColor(R.color.text_light));
        // This is the default range of ±100. parseCurve widens it when a point reaches 100.
        axisLeft.setAxisMinimum(-100f);
        axisLeft.setAxisMaximum(100f);


        // X轴
        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                // Each x index is a 12-minute slot from midnight. For example, 60 gives 720
                // minutes, which is "12:00".
                cal.add(Calendar.MINUTE, (int) value*12);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                return simpleDateFormat.format(cal.getTime());
            }
        });
        // Leaves room for index 120, which is 24:00, so the axis covers a whole day.
        xAxis.setAxisMaximum(120.25f);
        xAxis.setLabelCount(5, true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(getActivity().getResources().getColor(R.color.line_dark));
        xAxis.setTextColor(getActivity().getResources().getColor(R.color.text_dark));
    }

    @Override
    protected void lazyLoad() {
        LogUtil.d(TAG, "lazyLoad= "+getIsVisible());
        if (rootView == null)
            return;

        // Forces the first cycle after loading to read the curve.
        lastMinute = -1;

        if ("NO SN".equals(app.getDeviceSn()) || TextUtils.isEmpty(app.getDeviceSn()))
            deviceSnText.setText("");
        else
            deviceSnText.setText("S/N: " + app.getDeviceSn());

        modbusClient = new AES128ModbusClient(BaseApp.getApplication());
        // Starts the chain at step 0 after 300 ms. The spinner and tag set below are cleared by
        // the chain's ending or failure paths.
        pollHandler.sendEmptyMessageDelayed(0, 300);
        refreshLayout.setRefreshing(true);
        refreshLayout.setTag(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause");
        // Stops the chain. onResume does not restart it; only lazyLoad or a pull-to-refresh does.
        pollHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume isVisible="+getIsVisible());
    }

    @SuppressLint("HandlerLeak")
    private Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // When the fragment is hidden, the message is consumed without posting a next step, so
            // the chain stops here.
            if (!getIsVisible()) {
                HomeFragment.this.refreshLayout.setRefreshing(false);
                HomeFragment.this.refreshLayout.setTag(false);
                return;
            }

            // A lost connection also ends the chain. The status is blanked and the alarm or fault
            // icon is hidden.
            if (!app.getBluetooth().isConnected()) {
                deviceStatusText.setText("");
                iconView.setVisibility(View.GONE);
                HomeFragment.this.refreshLayout.setRefreshing(false);
                HomeFragment.this.refreshLayout.setTag(false);
                showLong(ResourceUtils.getString(R.string.I18N_COMMON_TOAST_BLUETOOTH_DISCONNECTED));
                return;
            }
            switch (msg.what) {
                case 0:
                    // Reads 24 registers, or 48 bytes, starting at rated power. The code uses
                    // bytes 0–1 for rated power, 4–5 for status, 40–43 for daily charge and 44–47
                    // for daily discharge.
                    byte[] command1 = ProtocolUtil.buildInputReadCommand(getActivity(), "SD/额定输出功率", 24);
                    modbusClient.sendCommand(command1, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] buffer) {
                            if (buffer == null)
                                return;
                            if (buffer.length != 48)
                                return;
                            byte[] devStatus = new byte[2];
                            byte[] ratePower = new byte[2];
                            byte[] chargePower = new byte[4];
                            byte[] disPower = new byte[4];

                            System.arraycopy(buffer, 0, ratePower, 0, 2);
                            System.arraycopy(buffer, 4, devStatus, 0, 2);
                            System.arraycopy(buffer, 40, chargePower, 0, 4);
                            System.arraycopy(buffer, 44, disPower, 0, 4);

                            nominalPowerText.setText("" + AccuracyValueUtil.getSDAccuracyShowValue(null, "SD/额定输出功率", ratePower));
                            todayChargeText.setText("" + AccuracyValueUtil.getSDAccuracyShowValue(null, "SD/日充电量", chargePower));
                            todayDischargeText.setText("" + AccuracyValueUtil.getSDAccuracyShowValue(null, "SD/日放电量", disPower));

                            updateDeviceStatus(devStatus);
                        }

                        // Nothing is done on failure here. Moving on to step 1 happens in
                        // onFinish.
                        @Override
                        public void onFailure(int code) {
                        }

                        @Override
                        public void onFinish() {
                            // Pending messages are cleared first so that step 1 is the only queued
                            // step.
                            pollHandler.removeCallbacksAndMessages(null);
                            pollHandler.sendEmptyMessage(1);
                        }
                    });
                    break;
                case 1:
                    // Six holding registers give the 12 bytes that DateUtil.parseDeviceTime turns
                    // into a Calendar.
                    byte[] command2 = ProtocolUtil.buildHoldingReadCommand(getActivity(), "储能/年", 6);
                    modbusClient.sendCommand(command2, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] buffer) {
                            LogUtil.d(HomeFragment.this.TAG, "readDeviceTime=" + ByteUtil.toInt(buffer));
                            if (buffer == null)
                                return;

                            if (buffer.length != 12)
                                return;

                            Calendar cal = DateUtil.parseDeviceTime(buffer);
                            app.setDeviceTime(cal);
                            // The stored time is what onFinish below and parseCurve read.
                            app.setStorageDeviceTime(cal);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                            deviceTimeText.setText(sdf.format(cal.getTime()));
                        }

                        @Override
                        public void onFailure(int code) {

                        }

                        @Override
                        public void onFinish() {
                            int m = app.getStorageDeviceTime().get(Calendar.MINUTE);
                            // Since && binds tighter than ||, this means (m%12==0 &&
                            // m!=lastMinute) || lastMinute<0. For example, at minute 24 with
                            // lastMinute 12 the curve is read. At minute 24 with lastMinute 24 the
                            // chain goes back to step 0. With lastMinute -1 the curve is always
                            // read.
                            if (m%12 == 0 && m != lastMinute || lastMinute < 0) {
                                //读取曲线数据
                                pollHandler.removeCallbacksAndMessages(null);
                                pollHandler.sendEmptyMessage(2);
                            } else {
                                //重读状态
                                pollHandler.removeCallbacksAndMessages(null);
                                // Re-polls status and time after one second.
                                pollHandler.sendEmptyMessageDelayed(0, 1000);
                            }
                        }
                    });
                    break;
                case 2:
                    byte[] command3 = ProtocolUtil.buildReadCommand(getActivity(), "SD/充放电功率曲线1");
                    modbusClient.sendCommand(command3, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] buffer) {
                            // A null or wrong-sized reply goes through onFailure with code 200,
                            // which resets and retries.
                            if (buffer == null) {
                                onFailure(200);
                                return;
                            }

                            if (buffer.length != 120) {
                                onFailure(200);
                                return;
                            }
                            LogUtil.d(HomeFragment.this.TAG, "SD充放电功率曲线数据1："+ByteUtil.toHexString(buffer));
                            // Zeroing drops the previous curve, so the second half stays zero
                            // until step 3 fills it.
                            for(int i = 0; i < curveBuffer.length; i++)
                                curveBuffer[i] = 0;
                            System.arraycopy(buffer, 0, curveBuffer, 0, 120);

                            pollHandler.removeCallbacksAndMessages(null);
                            // Reads the second half after a 500 ms pause.
                            pollHandler.sendEmptyMessageDelayed(3, 500);
                        }

                        @Override
                        public void onFailure(int code) {
                            LogUtil.d(HomeFragment.this.TAG, "SD充放电功率曲线数据1读取失败："+code);
                            // Ends a pull-to-refresh only if its spinner is still showing.
                            if (HomeFragment.this.refreshLayout != null && HomeFragment.this.refreshLayout.isRefreshing()) {
                                HomeFragment.this.refreshLayout.setRefreshing(false);
                                HomeFragment.this.refreshLayout.setTag(false);
                            }

                            // Makes the next step 1 check try the curve again.
                            lastMinute = -1;
                            pollHandler.removeCallbacksAndMessages(null);
                            pollHandler.sendEmptyMessageDelayed(0, 1000);
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                    break;
                case 3:
                    byte[] command4 = ProtocolUtil.buildReadCommand(getActivity(), "SD/充放电功率曲线2");
                    modbusClient.sendCommand(command4, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] buffer) {
                            if (buffer == null)
                                return;

                            if (buffer.length != 120)
                                return;

                            LogUtil.d(HomeFragment.this.TAG, "SD充放电功率曲线数据2："+ByteUtil.toHexString(buffer));
                            // The minute is recorded only once the second half has arrived. Until
                            // then, step 1 still treats the curve as unread.
                            lastMinute = BaseApp.getInstance().getStorageDeviceTime().get(Calendar.MINUTE);
                            // The second half goes into bytes 120–239.
                            System.arraycopy(buffer, 0, curveBuffer, 120, 120);
                            ArrayList<Entry> datalist = parseCurve(curveBuffer);
                            // An empty list leaves the chart as it was.
                            if (datalist != null && datalist.size() > 0) {
                                showCurve(datalist);
                            }
                        }

                        @Override
                        public void onFailure(int code) {
                            // lastMinute keeps its earlier value here, so the curve is reread only
                            // when step 1's condition next holds.
                            LogUtil.d(HomeFragment.this.TAG, "SD充放电功率曲线数据2读取失败："+code);
                        }

                        @Override
                        public void onFinish() {
                            // Finishing step 3 ends any refresh, and polling then loops from step
                            // 0 every second.
                            if (HomeFragment.this.refreshLayout != null && HomeFragment.this.refreshLayout.isRefreshing()) {
                                HomeFragment.this.refreshLayout.setRefreshing(false);
                                HomeFragment.this.refreshLayout.setTag(false);
                            }

                            pollHandler.removeCallbacksAndMessages(null);
                            pollHandler.sendEmptyMessageDelayed(0, 1000);
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Builds one entry per 12-minute slot, from midnight of the device's day up to its current
     * time. calBase starts at 00:00 on the device date. A slot is kept only while its start is
     * before the device time. For example, at 01:00 the slots 00:00, 00:12, 00:24, 00:36 and 00:48
     * give entries 0 to 4, and 01:00 itself is left out.
     */
    private ArrayList<Entry> parseCurve(byte[] curveData) {
        Calendar calBase = Calendar.getInstance();
        calBase.setTime(app.getStorageDeviceTime().getTime());
        int mh = 0;
        int mm = 0;
        calBase.set(Calendar.HOUR_OF_DAY, mh);
        calBase.set(Calendar.MINUTE, mm);

        ArrayList<Entry> datalist = new ArrayList<>();
        // Restarts at 100 on each call. The axis therefore follows this curve's largest magnitude
        // once any point reaches 100, and keeps its earlier range otherwise.
        int maxValue = 100;
        for (int i = 0; i < curveData.length / 2; i++) {
            if (calBase.before(app.getStorageDeviceTime()) && i < 121) {
                byte[] tmp = new byte[2];
                System.arraycopy(curveData, i*2, tmp, 0, 2);
                // Each point is the two bytes at 2*i, converted by ByteUtil.toShort.
                int power = ByteUtil.toShort(tmp);
                if (Math.abs(power) >= 100 && chart != null) {
                    // Rounds the magnitude up to a multiple of 10 and adds 10. For example, -153
                    // gives 16*10+10, which is 170, so the axis becomes ±170. Exactly 100 gives
                    // 110.
                    int max = (int)Math.ceil(Math.abs(power)/10.0)*10 + 10;
                    if (max > maxValue) {
                        chart.getAxisLeft().setAxisMaximum(max);
                        chart.getAxisLeft().setAxisMinimum(-max);
                        maxValue = max;
                    }
                }

                datalist.add(new Entry(i, power));
            }

            // The slot time advances on every pass, even for slots that were skipped, so index i
            // always maps to i*12 minutes.
            calBase.add(Calendar.MINUTE, 12);
        }
        return datalist;
    }

    private void showCurve(ArrayList<Entry> datalist) {
        CombinedData data = new CombinedData();
        LineData lineDatas = new LineData();
        LineDataSet set1;
        // The legend is disabled in initChart, so the data set needs no label.
        set1 = new LineDataSet(datalist, null);
        set1.setCubicIntensity(0.2f);
        set1.setDrawCircles(false);
        set1.setHighlightEnabled(false);
        set1.setColor(getResources().getColor(R.color.home_power_curve_fill_color));
        set1.setLineWidth(1.8f);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setDrawValues(false);
        set1.setValueTextSize(9f);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setFillDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.libsd_shape_power_curve_fade));
        set1.setDrawFilled(true);

        // Fills toward y = 0, so charging and discharging areas fill from the zero line rather
        // than from the axis bottom.
        set1.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return 0;
            }
        });

        lineDatas.addDataSet(set1);

        data.setData(lineDatas);
        chart.setData(data);
        // Animates along x for 500 ms with no y animation.
        chart.animateXY(500, 0);
        chart.invalidate(); //重绘
    }

    private void updateDeviceStatus(byte[] devStatus) {
        // The two status bytes are turned into an int and looked up among the protocol's "SD/设备状态"
        // options. A value with no match blanks the text and hides the icon.
        int devStatusValue = ByteUtil.toInt(devStatus);
        SelectOption option = ProtocolUtil.findOption(getActivity(), "SD/设备状态", devStatusValue);
        if (option != null) {
            deviceStatusText.setText("" + option.getName());
            deviceStatusCode = option.getValue();

            // 401: alarm, 301: fault
            if (deviceStatusCode == 401) {
                iconView.setImageResource(R.mipmap.libsd_icon_alarm);
                iconView.setVisibility(View.VISIBLE);
            } else if (deviceStatusCode == 301) {
                iconView.setImageResource(R.mipmap.libsd_icon_fault);
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }
        } else {
            deviceStatusText.setText("");
            iconView.setVisibility(View.GONE);
        }
    }
}
