/*
 * Shows a device's clock, run status, last start and stop times and active alarms, read over a
 * Bluetooth link through Modbus-style requests, and sends the control commands picked in the
 * control layout. A single Handler drives the page. lazyLoad queues an initial load that reads the
 * device clock and the data. Every finished run-time read queues the next refresh five seconds
 * later, while the clock ticks locally once a second from a stored offset instead of being read
 * again. Pausing or hiding the page clears every queued message, and lazyLoad restarts the loops.
 * Each request is built by ProtocolUtil and queued on the shared dispatcher with a callback, and a
 * reply of the wrong length is routed to that callback's onFailure with tag -500.
 */
package com.elmelin.libsweep.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.base.BaseFragment;
import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.utils.ProtocolUtil;
import com.elmelin.libbase.utils.DateUtil;
import com.elmelin.libbase.utils.ScreenUtil;
import com.elmelin.libsweep.R;
import com.elmelin.libsweep.utils.SweepAlarmUtil;
import com.elmelin.libsweep.utils.SweepModbusManager;
import com.elmelin.libsweep.adapter.AlarmAdapter;
import com.elmelin.libsweep.widget.controllayout.SweepControlLayout;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.zyyoona7.lib.EasyPopup;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HomeFragment extends BaseFragment {

    private View rootView;

    private TextView curTimeView;
    private TextView lastRunTimeView;
    private TextView lastStopTimeView;
    private TextView curStatusView;
    private LinearLayout alarmLayout;
    private TextView alarmView;
    private TextView alarmDetailView;

    private SweepControlLayout controlLayout;

    private AES128ModbusClient modbusClient;
    private SweepModbusManager dispatcher;
    private Context context;

    // Difference between local time and device time, in milliseconds
    private Long timeOffset;
    /**
     * Counts retries of the clock read. onFailure allows one retry while the count is below 1,
     * then sets it back to 0 when it gives up.
     */
    private int retryCount;

    private View popupView;
    private EasyPopup alarmPopup;
    private TextView popupTitleView;
    private AlarmAdapter alarmAdapter;

    /**
     * Latest decoded alarms, written by updateAlarms and read by the alarm link and the popup, so
     * the popup shows the list from the most recent run-time read.
     */
    private List<String> alarmList;

    // 1: periodic refresh, 2: tick the device clock, 3: initial load
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Every message, including the clock tick, is dropped with a toast while Bluetooth is
        // disconnected, so no loop reschedules itself until lazyLoad runs again.
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (!BaseApp.getInstance().getBluetooth().isConnected()) {
                showLong(ResourceUtils.getString(R.string.I18N_COMMON_TOAST_BLUETOOTH_DISCONNECTED));
                return;
            }
            switch (msg.what) {
                case 1:
                    refreshData();
                    break;
                case 2:
                    // The tick needs no device read: subtracting the stored offset from local time
                    // gives the device time, for example local 12:00:05 with an offset of 5000
                    // shows 12:00:00.
                    if (curTimeView != null) {
                        Date date = new Date(System.currentTimeMillis() - timeOffset);
                        curTimeView.setText(DateUtil.format(date, "yyyy-MM-dd HH:mm:ss"));
                        // Removing any pending tick before queuing the next keeps a single
                        // one-second loop, even when a clock read also starts one.
                        handler.removeMessages(2);
                        handler.sendEmptyMessageDelayed(2, 1000);
                    }
                    break;
                // The clock is read first so its offset is known early. refreshData then starts
                // the refresh loop that requestRunTimes keeps going.
                case 3:
                    requestCurrentTime();
                    refreshData();
                    break;
                default:
            }
        }
    };

    @Override
    protected void lazyLoad() {
        // When an offset from an earlier visit exists, the clock starts ticking at once instead of
        // waiting for the new clock read.
        if (timeOffset != null) {
            handler.sendEmptyMessage(2);
        }
        // The 300 ms delay queues the initial load after the tick, and the load then runs in
        // handleMessage like the other messages.
        handler.sendEmptyMessageDelayed(3, 300);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.libsweep_fragment_home, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initView needs rootView from onCreateView, and initAction attaches
        // listeners to the views that initView found.
        initView();
        initData();
        initAction();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears refresh, tick and initial-load messages together; the callbacks reschedule only
        // while the page is visible and resumed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the page stops the loops in the same way as a pause.
        if (!isVisibleToUser) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void initData() {
        context = getContext();
        // Each fragment gets its own client, while every request goes through the dispatcher
        // instance that getInstance returns.
        modbusClient = new AES128ModbusClient(getContext());
        dispatcher = SweepModbusManager.getInstance();
    }

    private void initView() {
        curTimeView = rootView.findViewById(R.id.tv_sweep_cur_time);
        lastRunTimeView = rootView.findViewById(R.id.tv_sweep_last_run_time);
        lastStopTimeView = rootView.findViewById(R.id.tv_sweep_last_stop_time);
        curStatusView = rootView.findViewById(R.id.tv_sweep_cur_status);

        alarmLayout = rootView.findViewById(R.id.ll_sweep_alarm_layout);
        alarmView = rootView.findViewById(R.id.tv_sweep_alarm);
        alarmDetailView = rootView.findViewById(R.id.tv_sweep_alarm_detail);

        controlLayout = rootView.findViewById(R.id.scl_sweep_control_layout);

        alarmDetailView.setText(MessageFormat.format("{0}>", ResourceUtils.getString(R.string.I18N_COMMON_WARN)));
    }

    private void initAction() {
        alarmDetailView.setOnClickListener(this::onAlarmClick);
        controlLayout.setOnChildClickListener(this::onControlChildClick);
    }

    /**
     * Decodes six bytes through DateUtil.parse with an HH:mm:ss pattern and formats the result
     * back in that pattern for display.
     */
    private String formatTime(byte[] timeBytes) {
        return DateUtil.format(DateUtil.parse(timeBytes, "HH:mm:ss").getTime(), "HH:mm:ss");
    }

    /**
     * An empty or null list hides the whole alarm row.
     */
    private void updateAlarms(byte[] alarmBytes) {
        alarmList = SweepAlarmUtil.getAlarmList(alarmBytes);
        if (CollectionUtils.isEmpty(alarmList)) {
            alarmLayout.setVisibility(View.GONE);
        } else {
            alarmLayout.setVisibility(View.VISIBLE);
            // A single alarm is shown by its own text, so the detail link is hidden. Two or more
            // alarms show a count and the link, for example three alarms show the warning word
            // followed by "(3)".
            if (alarmList.size() == 1) {
                alarmView.setText(alarmList.get(0));
                alarmDetailView.setVisibility(View.GONE);
            } else {
                alarmView.setText(MessageFormat.format("{0} ({1})", ResourceUtils.getString(R.string.I18N_COMMON_WARN), alarmList.size()));
                alarmDetailView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onAlarmClick(View view) {
        // Guards the popup, which reads alarmList.size().
        if (CollectionUtils.isEmpty(alarmList)) {
            return;
        }
        showAlarmPopup();
    }

    private void onControlChildClick(View view, int position) {
        sendControlCommand(position);
    }

    /**
     * Close-button handler for the popup, which may not have been built yet.
     */
    private void dismissPopup(View clickView) {
        if (alarmPopup != null) {
            alarmPopup.dismiss();
        }
    }

    /**
     * Two independent requests; only the run-time read's onFinish schedules the next refresh.
     */
    private void refreshData() {
        requestStatus();
        requestRunTimes();
    }

    private void requestStatus() {
        // Reads one register whose two-byte value is the run-status code shown by showStatus.
        byte[] sendBuffer = ProtocolUtil.buildReadRequest(context, "状态改变标识");
        dispatcher.newCommand(modbusClient, sendBuffer)
                .enqueue(new ModbusClient.OnBufferCompleteCallback() {

                    private void clearStatus() {
                        curStatusView.setText(null);
                    }

                    @Override
                    public void onFailure(int tag) {
                        // The clearing is posted to the status view, so it runs on that view's UI
                        // thread queue.
                        curStatusView.post(this::clearStatus);
                    }

                    @Override
                    public void onSuccess(@Nullable byte[] buffer) {
                        if (buffer == null || buffer.length != 2) {
                            onFailure(-500);
                        } else {
                            // Converts the two bytes through ByteUtil to the status code, 0 to 3
                            // for the known states.
                            int status = ByteUtil.toInt(buffer);
                            showStatus(curStatusView, status);
                            // While the offset is still unknown, for example after a failed clock
                            // read, each status poll tries the clock read again.
                            if (timeOffset == null) {
                                requestCurrentTime();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void requestCurrentTime() {
        // Reads six registers, twelve bytes, that DateUtil.toCalendar turns into the device date
        // and time.
        byte[] sendBuffer = ProtocolUtil.buildMultiReadRequest(context, "系统日期", 6);
        dispatcher.newCommand(modbusClient, sendBuffer)
                .enqueue(new ModbusClient.OnBufferCompleteCallback() {

                    private void clearTime() {
                        curTimeView.setText(null);
                    }

                    @Override
                    public void onFailure(int tag) {
                        // The first failure retries straight away. A second one stops the tick,
                        // clears the time and forgets the offset, so that status polls try again
                        // later.
                        if (retryCount < 1) {
                            retryCount++;
                            requestCurrentTime();
                            return;
                        }
                        retryCount = 0;
                        handler.removeMessages(2);
                        curTimeView.post(this::clearTime);
                        timeOffset = null;
                    }

                    @Override
                    public void onSuccess(@Nullable byte[] buffer) {
                        if (buffer == null || buffer.length != 12) {
                            onFailure(-500);
                        } else {
                            Calendar calendar = DateUtil.toCalendar(buffer);
                            // Positive when the device clock runs behind the phone: a phone at
                            // 10:00:03 and a device at 10:00:00 give 3000 ms.
                            timeOffset = System.currentTimeMillis() - calendar.getTimeInMillis();
                            curTimeView.setText(DateUtil.format(calendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
                            // Only a page on screen ticks: a pause or hide has cleared the loops,
                            // and lazyLoad starts them again.
                            if (getIsVisible() && isResumed()) {
                                handler.removeMessages(2);
                                handler.sendEmptyMessageDelayed(2, 1000);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void requestRunTimes() {
        // Reads eight registers, sixteen bytes: the last start time, the last stop time and the
        // alarm words in that order.
        byte[] sendBuffer = ProtocolUtil.buildRangeReadRequest(context, "最近启动时间", 8);
        dispatcher.newCommand(modbusClient, sendBuffer)
                .enqueue(new ModbusClient.OnBufferCompleteCallback() {

                    private void clearRunTimes() {
                        lastRunTimeView.setText(null);
                        lastStopTimeView.setText(null);
                        alarmLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(int tag) {
                        // On failure both times are blanked and the alarm row is hidden, so alarms
                        // from an earlier read are not left on screen.
                        lastRunTimeView.post(this::clearRunTimes);
                    }

                    @Override
                    public void onSuccess(@Nullable byte[] buffer) {
                        if (buffer == null || buffer.length != 16) {
                            onFailure(-500);
                        } else {
                            // Splits the reply: bytes 0 to 5 hold the last start, bytes 6 to 11
                            // the last stop and bytes 12 to 15 the alarm bits.
                            byte[] lastRunBuffer = new byte[6];
                            byte[] lastStopBuffer = new byte[6];
                            byte[] alarmBuffer = new byte[4];
                            System.arraycopy(buffer, 0, lastRunBuffer, 0, 6);
                            System.arraycopy(buffer, 6, lastStopBuffer, 0, 6);
                            System.arraycopy(buffer, 12, alarmBuffer, 0, 4);
                            lastRunTimeView.setText(formatTime(lastRunBuffer));
                            lastStopTimeView.setText(formatTime(lastStopBuffer));
                            updateAlarms(alarmBuffer);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // The next 5-second refresh is scheduled here so it happens whether the
                        // read succeeded or failed, but only for a page on screen: a pause or hide
                        // has cleared the loops, and lazyLoad starts them again.
                        if (getIsVisible() && isResumed()) {
                            handler.removeMessages(1);
                            handler.sendEmptyMessageDelayed(1, 5000);
                        }
                    }
                });
    }

    /**
     * Maps the status code to a label. Only code 3 changes the text color from R.color.text_dark
     * to R.color.key_color_d.
     */
    private void showStatus(TextView textView, int status) {
        String statusValue;
        int textColor = R.color.text_dark;
        switch (status) {
            case 0:
                statusValue = ResourceUtils.getString(R.string.I18N_COMMON_STANDBY);
                break;
            case 1:
                statusValue = ResourceUtils.getString(R.string.I18N_COMMON_STATUS_RUN);
                break;
            case 2:
                statusValue = ResourceUtils.getString(R.string.I18N_COMMON_RETURN);
                break;
            case 3:
                statusValue = ResourceUtils.getString(R.string.I18N_COMMON_FAULT);
                textColor = R.color.key_color_d;
                break;
            // An unknown code clears the text and logs it, and the color falls back to
            // R.color.text_dark.
            default:
                statusValue = null;
                LogUtil.warn(TAG, "Unexpected value: " + status);
                break;
        }
        textView.setText(statusValue);
        textView.setTextColor(textView.getResources().getColor(textColor));
    }

    @SuppressLint("InflateParams")
    private void showAlarmPopup() {
        // The popup view and adapter are built on the first show only and reused; the title and
        // data are refreshed on every show.
        if (popupView == null) {
            popupView = LayoutInflater.from(getContext()).inflate(R.layout.libsweep_popup_alarm, null, false);
            popupTitleView = popupView.findViewById(R.id.popup_alarm_title);

            RecyclerView alarmListView = popupView.findViewById(R.id.popup_alarm_list);
            alarmListView.setLayoutManager(new LinearLayoutManager(getContext()));
            alarmAdapter = new AlarmAdapter(context, R.layout.libsweep_item_alarm);
            alarmListView.setAdapter(alarmAdapter);

            popupView.findViewById(R.id.popup_alarm_close).setOnClickListener(this::dismissPopup);
        }

        if (alarmPopup == null) {
            int width = (int) (ScreenUtil.getScreenWidth(context) - getResources().getDimension(R.dimen.px240));
            // Width is the screen width minus the px240 dimension, and height is two fifths of the
            // screen height, for example 768 on a 1920-pixel screen.
            int height = ScreenUtil.getScreenHeight(context) * 2 / 5;
            alarmPopup = new EasyPopup(getContext())
                    .setContentView(popupView)
                    .setFocusAndOutsideEnable(true)
                    .setBackgroundDimEnable(true)
                    .setDimValue(0.4f)
                    .setWidth(width)
                    .setHeight(height)
                    .createPopup();
        }

        popupTitleView.setText(MessageFormat.format("{0} ({1})", ResourceUtils.getString(R.string.I18N_COMMON_WARN), alarmList.size()));
        alarmAdapter.setData(alarmList);

        // A fragment that is not attached to an activity has no window to center the popup on, so
        // nothing is shown.
        if (getActivity() != null) {
            alarmPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    private void sendControlCommand(int position) {
        // Position 0 sends 1 and position 1 sends 0, because XOR with 1 swaps them. Position 2 and
        // later send their own number.
        int sendControlByte = position;
        // The first two controls send each other's command value
        if (position == 0 || position == 1) {
            sendControlByte ^= 1;
        }
        // The command is encoded as two bytes and written to one register.
        byte[] sendBuffer = ProtocolUtil.buildWriteRequest(context, "控制指令", ByteUtil.toBytes(sendControlByte, 2), 1);
        dispatcher.newCommand(modbusClient, sendBuffer)
                .enqueue(new ModbusClient.OnBufferCompleteCallback() {
                    @Override
                    public void onFailure(int tag) {
                        if (controlLayout != null) {
                            controlLayout.post(() -> ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_SET_FAILED)));
                        }
                    }

                    @Override
                    public void onSuccess(@Nullable byte[] buffer) {
                        // Any non-null reply counts as success; a null reply goes to the failure
                        // toast.
                        if (buffer != null) {
                            ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_SET_SUCCESSFULLY));
                        } else {
                            onFailure(-500);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

}
