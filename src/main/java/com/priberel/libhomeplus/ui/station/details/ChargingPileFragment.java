/*
 * Shows one charging pile's last session and live readings, and lets an owner start or stop
 * charging and switch the charging mode. Once the view is built, loadLastCharging fills the
 * last-session card and the current and power lists, and its onFinish starts the refreshRealData
 * and updateRealData loop, which redraws every reading and re-arms itself. A start or stop runs
 * sendChargingCommand, queryOrder with CommandCallback, then checkModeResult(1). A mode change
 * runs saveChargingMode, pollCommandStatus, then checkModeResult(2). Both paths pause polling
 * under a loading dialog and resume it through refreshRealData, and the mode dialog shares its
 * selection fields with the EventBus handlers that receive editor results.
 */
package com.priberel.libhomeplus.ui.station.details;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.priberel.isolarui.widget.FontIconView;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.BaseFragment;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.NumberUtils;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.ChargingChangeBean;
import com.priberel.libhomeplus.bean.ChargingParameterResultBean;
import com.priberel.libhomeplus.bean.ChargingPileOrderBean;
import com.priberel.libhomeplus.bean.EventBusBean;
import com.priberel.libhomeplus.bean.charging.ChargingPowerBean;
import com.priberel.libhomeplus.bean.charging.ChargingRealInfoBean;
import com.priberel.libhomeplus.bean.charging.LastChargingBean;
import com.priberel.libhomeplus.util.LoadingHelper;
import com.priberel.libhomeplus.util.NumberFormatter;
import com.priberel.libhomeplus.util.TimeFormatter;
import com.priberel.libhomeplus.util.TimeUtils;
import com.priberel.libhomeplus.ui.station.charging.ChargingModeCustomerActivity;
import com.priberel.libhomeplus.ui.station.charging.ChargingModeMileageEditActivity;
import com.priberel.libhomeplus.ui.station.charging.ChargingModePresetActivity;
import com.priberel.libhomeplus.widget.BubblePopupWindow;
import com.elmelin.util.LottieHelper;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ThreadUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.BaseButton;
import com.elmelin.widget.CommonDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import common.event.model.KeyValueEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows one charging pile's live data and sends start/stop and mode-change commands. Three
 * handlers drive it: pollHandler refreshes real data every pollIntervalMs, timerHandler ticks the
 * on-screen charge duration once a second, and refreshHandler arms a 30 s timeout when a command's
 * loading dialog shows and again after the command reports success.
 */
public class ChargingPileFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Unit of the charged-energy reading, taken from P33709, or "Wh" when that reading is missing.
     * It is appended to the energy text in the stop dialogs, and in updateRealData it decides
     * whether the range product is divided by 1000.
     */
    private String energyUnit;
    /**
     * Parallel lists from the last-session response: the entry at an index in currentList pairs
     * with the entry at the same index in powerList. updateRealData looks up the live current here
     * to find its power, and both lists are handed to the custom-mode editor.
     */
    private List<String> currentList = new ArrayList<>();
    private List<String> powerList = new ArrayList<>();
    /**
     * Mode code picked in the dialog ("160", "161", "162" or "163"). saveChargingMode sends this
     * value, and showModeDialog resets it to currentMode each time the dialog opens.
     */
    private String selectedMode = "161";
    /**
     * Mode code last reported by the pile in P13369. The mode label, the start-window check before
     * starting and the reset of the dialog selection all read it.
     */
    private String currentMode = "161";
    /**
     * Last P33716 status seen by polling, starting at "1". updateRealData compares it with the new
     * reading before replacing it, which lets it detect changes such as "3" to "1".
     */
    private String statusCode = "1";
    /**
     * Set to the mode being saved by saveChargingMode and cleared whenever the mode dialog is
     * dismissed.
     */
    private String pendingMode;
    /**
     * Read from the "uuid" argument in onCreate and passed to every request about this pile.
     */
    protected int uuid;                            // 设备UUID
    protected String psId;
    /**
     * Online flag from the last poll. A value of 0 is handled as offline and 1 as online in the
     * status views, the animation and the start/stop checks. updateRealData compares the old value
     * with the new one before overwriting it, so a return online can reseed the timer.
     */
    private int dev_status;
    /**
     * Set to "1" (start), "2" (stop) or a mode code once an order is sent, and read by
     * onStartTimeout to choose the failure toast. It is package-visible so that CommandCallback
     * can set it.
     */
    String lastCommand;

    // 设备状态和交互相关
    private String deviceName = ""; // 设备名称
    /**
     * Clearing this makes the next charging poll reseed elapsedSeconds from the server total. It
     * is set true after every poll and cleared when charging begins, when the pile comes back
     * online, five minutes after each reseed, and in onDestroy.
     */
    private boolean timerStarted;                    // 计时器已启动标志

    // 时间/能量/功率相关
    private String defaultNumber = "0";
    /**
     * Latest P33723 value as a string. It is parsed with Double.parseDouble when the preset editor
     * opens, so it must hold a number.
     */
    private String presetPower = "0";
    /**
     * Charged energy parsed from index 0 of the split P33709 reading; its integer and fractional
     * parts feed the two energy views.
     */
    private double currentAmount = 0d;  // 当前已充电量
    /**
     * Range figure from the last poll, computed in updateRealData as the km-per-kWh factor times
     * the charged energy in kWh.
     */
    private double energyKwh = 0d;      // 续航里程
    /**
     * Seconds shown in timeView while charging. The value is seeded from the server's charging
     * total time and then increased by timerHandler once per tick.
     */
    private int elapsedSeconds = 0;     // 已充电秒数

    // 最后一次充电数据
    private LastChargingBean.ResultData lastCharging = (new LastChargingBean()).getResult_data();

    // 计时与轮询设置
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                elapsedSeconds++;
                timeView.setText(formatDuration(elapsedSeconds));
                timerHandler.sendEmptyMessageDelayed(1, (long) tickInterval);
            }
        }
    };
    /**
     * Delay in ms between the end of one live-data request and the start of the next.
     */
    private int pollIntervalMs = 3000;
    /**
     * Delay in ms between duration ticks. At 1000, each tick adds exactly one second to
     * elapsedSeconds.
     */
    private int tickInterval = 1000;

    // UI 组件
    private BubblePopupWindow nameBubble;              // 设备名称气泡
    /**
     * Mode dialog built by showModeDialog. checkModeResult dismisses it once live data confirms a
     * mode change.
     */
    private Dialog chargingDialog;                   // 充电模式对话框

    // 模式对话框中的数据存储
    private String savedCustomStart;
    private String savedCustomEnd;
    /**
     * Raw P13372 current value, copied into customCurrent when the dialog opens.
     */
    private String currentRaw;
    private String customCurrent;
    /**
     * Power entry that updateRealData paired with currentRaw in powerList, copied into customPower
     * when the dialog opens.
     */
    private String powerItem;
    private String customPower;

    // UI 视图字段
    private FontIconView plantStatusIcon;
    private ImageView disableImage;
    private FontIconView mileageIcon;              // 续航说明图标
    private TextView lastChargeNumberView;                // 最后充电能量
    private LinearLayout lastLayout;
    private TextView lastChargeTimeView;
    private TextView lastChargeTimerView;   // 最后充电时长
    private TextView cumulativeChargeView;
    private TextView nameView;
    private FontIconView chargingStatusIcon;

    private LottieAnimationView statusLottie;
    private LottieHelper lottieHelper;
    private TextView mileageView;
    private TextView mileageDecView;
    private TextView mileageUnitView;
    private TextView chargedView;
    private TextView chargedDecView;
    private TextView chargedUnitView;
    private TextView timeView;
    private TextView powerView;
    private TextView mileageSetTextView;
    private LinearLayout chargingModeLayout;
    private LinearLayout mileageSetLayout;
    private TextView chargingModeView;
    private LinearLayout presetAddLayout;
    private LinearLayout customAddLayout;
    private LinearLayout presetParamsSetLayout;
    private TextView presetParams1View;
    private TextView presetParams2View;
    private LinearLayout customDataLayout;
    private BaseButton confirmButton;

    private LinearLayout presetParamLayout;
    private TextView params1View;
    private TextView params2View;
    private TextView chargingStatusView;
    private FontIconView charingIcon;
    /**
     * Preset energy from P13370 as String.valueOf of a float, so a parsed 20 is stored as "20.0".
     * It is copied into selectedPresetKwh when the dialog opens.
     */
    private String presetKwh;
    /**
     * Preset energy chosen in the dialog. It is sent with a mode save, and showModeViews checks it
     * to decide between showing saved values and showing the add prompt.
     */
    private String selectedPresetKwh;
    /**
     * Hour and minute of the preset start from P13371, after TimeUtils.getTimeOffset() is
     * subtracted. Both keep their earlier values when P13371 is empty.
     */
    private String chargingStartHour;
    private TextView customDataView;
    private View mileageSetView;
    /**
     * First element of TimeUtils.parseTime for "hour:minute". showModeDialog copies it into
     * presetTime, which is sent with a mode save.
     */
    private String chargingStartSeconds;
    private String presetStartHour;
    /**
     * Display texts for the custom window from the last poll. The *Dialog fields hold the copies
     * that the dialog edits, and the *Value fields hold the raw values used in the window checks.
     */
    private String customStartText;
    private String customStartDialog;
    private String customEndText;
    private String customEndDialog;
    private String customStartValue;
    private String customEndValue;

    private String chargingStartMinute;
    private String presetStartMinute;
    private String presetTime;
    private ImageView upPage;
    /**
     * Range factor in km per kWh, as text. It is set from P33724 on each poll or from the mileage
     * editor's event, and it is passed to that editor when the row is tapped.
     */
    private String mileage;

    /**
     * Binds the main layout views. It must run before initData and bindClickListeners, which both
     * use these fields.
     */
    private void initView(View rootView) {
        nameView = rootView.findViewById(R.id.tv_name);
        plantStatusIcon = (FontIconView) rootView.findViewById(R.id.icon_plant_status);
        disableImage = (ImageView) rootView.findViewById(R.id.img_diable);
        chargingStatusView = rootView.findViewById(R.id.tv_charging_status);
        mileageIcon = (FontIconView) rootView.findViewById(R.id.icon_mileage);
        mileageView = (TextView) rootView.findViewById(R.id.tv_mileage);
        mileageDecView = (TextView) rootView.findViewById(R.id.tv_mileage_dec);
        mileageUnitView = rootView.findViewById(R.id.tv_mileage_unit);
        chargedView = (TextView) rootView.findViewById(R.id.tv_charged);
        chargedDecView = (TextView) rootView.findViewById(R.id.tv_charged_dec);
        chargedUnitView = rootView.findViewById(R.id.tv_charged_unit);
        timeView = (TextView) rootView.findViewById(R.id.tv_time);
        powerView = rootView.findViewById(R.id.tv_power);
        mileageSetTextView = rootView.findViewById(R.id.tv_mileage_set);
        chargingModeLayout = (LinearLayout) rootView.findViewById(R.id.ll_charging_mode);
        mileageSetLayout = (LinearLayout) rootView.findViewById(R.id.ll_mileage_set);
        chargingModeView = (TextView) rootView.findViewById(R.id.tv_charging_mode);
        presetParamLayout = (LinearLayout) rootView.findViewById(R.id.ll_preset_param);
        params1View = (TextView) rootView.findViewById(R.id.tv_params1);
        params2View = (TextView) rootView.findViewById(R.id.tv_params2);
        charingIcon = (FontIconView) rootView.findViewById(R.id.iv_charging_status);
        statusLottie = (LottieAnimationView) rootView.findViewById(R.id.lottie_status_view);
        upPage = (ImageView) rootView.findViewById(R.id.iv_up_page);
        lastChargeNumberView = (TextView) rootView.findViewById(R.id.tv_last_charge_number);
        lastLayout = rootView.findViewById(R.id.ll_last);
        lastChargeTimeView = (TextView) rootView.findViewById(R.id.tv_last_charge_time);
        lastChargeTimerView = (TextView) rootView.findViewById(R.id.tv_last_charge_timer);
        cumulativeChargeView = rootView.findViewById(R.id.tv_cumulative_charge);
        mileageSetView = rootView.findViewById(R.id.view_mileage_set);

        // 初始化静态文本字段
        mileageUnitView.setText(ResourceUtils.getString(R.string.I18N_COMMON_DRIVING_RANGE) + ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET) + "km" + ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
    }

    /**
     * Starts the status animation and sets owner-only visibility, then loads the last session.
     * Live polling starts only from that request's onFinish.
     */
    private void initData() {
        lottieHelper = new LottieHelper(statusLottie, "charging_starting.json", true);
        statusLottie.playAnimation();
        statusLottie.loop(true);
        // lottieHelper must exist before this call, and updateRealData calls the same method again
        // after every poll.
        updateStatusAnimation();
        updateOwnerVisibility();

        // 加载最后/活动充电数据
        loadLastCharging();
    }

    /**
     * All of these views go to onClick, which tells them apart by view id.
     */
    private void bindClickListeners() {
        mileageIcon.setOnClickListener(this);
        chargingModeLayout.setOnClickListener(this);
        mileageSetLayout.setOnClickListener(this);
        charingIcon.setOnClickListener(this);
        upPage.setOnClickListener(this);
        nameView.setOnClickListener(this);
    }

    private void loadLastCharging() {
        // Loads the last session and the current and power lists that updateRealData and the
        // custom editor use. onFinish calls refreshRealData, which starts the poll loop.
        HttpRequest.getChargingPileLastData(uuid, new HttpGlobalHandlerCallback<LastChargingBean.ResultData>() {
            @Override
            public void onError(ErrorNetType errorType) {
                super.onError(errorType);
            }

            @Override
            public void onSuccess(JsonResults<LastChargingBean.ResultData> results) {
                // A non-OK reply leaves the card and the lists as they were.
                if (!results.isStatusAndDataOk()) {
                    return;
                }
                lastCharging = results.getResult_data();
                if (lastCharging != null) {
                    lastLayout.setVisibility(View.VISIBLE);
                    // Energy is shown only when both the value and the unit are present; otherwise
                    // the earlier text stays.
                    if (StringUtils.isNotEmpty(lastCharging.getCharging_energy()) && StringUtils.isNotEmpty(lastCharging.getCharging_energy_unit())) {
                        String formatValue = NumberUtils.formatValue(lastCharging.getCharging_energy(), lastCharging.getCharging_energy_unit(), "3");
                        lastChargeNumberView.setText(formatValue);
                    }

                    // 格式化开始和结束时间：提取月-日 时:分
                    String startFormatted = "";
                    String endFormatted = "";
                    // A time in the form "yyyy-MM-dd HH:mm:ss" is split on the space, then on '-'
                    // and ':', and reduced to "MM-dd HH:mm". A string without a space, or with too
                    // few parts, leaves the formatted text empty.
                    if (!TextUtils.isEmpty(lastCharging.getCharging_start_time())) {
                        String[] parts = lastCharging.getCharging_start_time().split(" ");
                        if (parts.length > 1) {
                            String[] dateParts = parts[0].split("-");
                            String[] timeParts = parts[1].split(":");
                            if (dateParts.length > 2 && timeParts.length > 2) {
                                startFormatted = dateParts[1] + "-" + dateParts[2] + " " + timeParts[0] + ":" + timeParts[1];
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(lastCharging.getCharging_end_time())) {
                        String[] parts = lastCharging.getCharging_end_time().split(" ");
                        if (parts.length > 1) {
                            String[] dateParts = parts[0].split("-");
                            String[] timeParts = parts[1].split(":");
                            if (dateParts.length > 2 && timeParts.length > 2) {
                                endFormatted = dateParts[1] + "-" + dateParts[2] + " " + timeParts[0] + ":" + timeParts[1];
                            }
                        }
                    }

                    // The range is written only when both ends were parsed, so one bad end keeps
                    // the previous text.
                    if (!TextUtils.isEmpty(startFormatted) && !TextUtils.isEmpty(endFormatted)) {
                        lastChargeTimeView.setText(startFormatted + " - " + endFormatted);
                    }

                    // 解析总时间并显示为持续时间
                    if (!TextUtils.isEmpty(lastCharging.getCharging_total_time())) {
                        // Integer.parseInt requires the total time to be a plain integer string of
                        // seconds.
                        int totalTime = Integer.parseInt(lastCharging.getCharging_total_time());
                        lastChargeTimerView.setText(TimeFormatter.format(totalTime));
                    }

                    // 提取电流和功率列表
                    currentList.clear();
                    currentList.addAll(lastCharging.getCurrent_list());
                    powerList.clear();
                    powerList.addAll(lastCharging.getPower_three_phase_list());
                } else {
                    lastLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Starts live polling, which then keeps itself going through pollHandler.
                refreshRealData();
            }
        }).bindTo(this);
    }

    /**
     * 命令后轮询订单状态
     */
    final void queryOrder(String command) {
        // Asks for the state of the start/stop order just sent for this pile. CommandCallback
        // calls this again every 3 s while the order is pending and the loading dialog shows.
        HttpRequest.getChargingPileOrder(uuid, new CommandCallback(this, command)).bindTo(this);
    }

    /**
     * 格式化秒数为 HH:MM:SS
     */
    private String formatDuration(int seconds) {
        // Splits the seconds into hours, minutes and seconds, and pads each part below 10 with a
        // zero. Example: 3725 gives hour 1, minute (3725 - 3600) / 60 = 2 and second 5, so the
        // result is "01:02:05". Hours have no upper limit, so 360000 gives "100:00:00".
        StringBuffer buffer = new StringBuffer();
        int hour = seconds / 3600;
        int minute = (seconds - hour * 3600) / 60;
        int second = seconds - hour * 3600 - minute * 60;
        if (hour < 10) {
            buffer.append("0" + hour + ":");
        } else {
            buffer.append(hour + ":");
        }
        if (minute < 10) {
            buffer.append("0" + minute + ":");
        } else {
            buffer.append(minute + ":");
        }
        if (second < 10) {
            buffer.append("0" + second);
        } else {
            buffer.append(second);
        }
        return buffer.toString();
    }

    /**
     * 根据设备在线状态和充电状态码更新状态动画
     */
    private void updateStatusAnimation() {
        // Passes every status label with false, then passes the label for the current state with
        // true. When offline (dev_status 0), one label applies whatever statusCode is. When
        // online, statusCode "1" to "9" each pick a label, "4" and "5" share the pause label, and
        // unknown codes use the idle label. Any other dev_status makes no second call.
        lottieHelper.setStatusText(false, "充电桩-正在充电", "充电桩-离线（未插充电枪）", "充电桩-空闲（未插充电枪）","充电桩-待机/启动中（已插充电枪） ","充电桩-离线（已插充电枪）","充电桩-充电完成","充电桩-故障（未充电）","充电桩-充电中的故障","充电桩-充电暂停","充电桩-禁用（未插充电枪）");
            switch (dev_status){
                case 0:
                    lottieHelper.setStatusText(true, "充电桩-离线（未插充电枪）");
                    break;
                case 1:
                    switch (statusCode){
                        case "1":
                            lottieHelper.setStatusText(true, "充电桩-空闲（未插充电枪）");
                            break;
                        case "2":
                            lottieHelper.setStatusText(true, "充电桩-待机/启动中（已插充电枪） ");
                            break;
                        case "3":
                            lottieHelper.setStatusText(true, "充电桩-正在充电");
                            break;
                        case "4":
                            lottieHelper.setStatusText(true, "充电桩-充电暂停");
                            break;
                        case "5":
                            lottieHelper.setStatusText(true, "充电桩-充电暂停");
                            break;
                        case "6":
                            lottieHelper.setStatusText(true, "充电桩-充电完成");
                            break;
                        case "7":
                            lottieHelper.setStatusText(true, "充电桩-故障（未充电）");
                            break;
                        case "8":
                            lottieHelper.setStatusText(true, "充电桩-禁用（未插充电枪）");
                            break;
                        case "9":
                            lottieHelper.setStatusText(true, "充电桩-充电中的故障");
                            break;
                        default:
                            lottieHelper.setStatusText(true, "充电桩-空闲（未插充电枪）");
                            break;
                    }
                    break;
            }
    }

    public static ChargingPileFragment newInstance(String psId, int uuid) {
        // Stores psId and uuid as arguments, so onCreate can read them back even after the system
        // recreates the fragment.
        ChargingPileFragment fragment = new ChargingPileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ps_id", psId);
        bundle.putInt("uuid", uuid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * One poll of live data. On error it re-arms pollHandler directly. On success, updateRealData
     * re-arms it at its end. A non-OK or null response re-arms it directly as well, so periodic
     * polling continues.
     */
    final void refreshRealData() {
        HttpRequest.getChargingPileRealData(uuid, new HttpGlobalHandlerCallback<ChargingRealInfoBean>() {
            @Override
            public void onError(ErrorNetType errorType) {
                pollHandler.sendEmptyMessageDelayed(1, (long) pollIntervalMs);
            }
            
            @Override
            public void onSuccess(JsonResults<ChargingRealInfoBean> results) {
                if (results == null || !results.isStatusAndDataOk()) {
                    pollHandler.sendEmptyMessageDelayed(1, (long) pollIntervalMs);
                    return;
                }
                ChargingRealInfoBean data = results.getResult_data();
                updateRealData(data);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        }).bindTo(this);
    }

    /**
     * 检查命令结果
     * type==1: 启动命令后检查P33716 == 3，停止命令后检查P33716 == 6
     * type==2: 模式切换后检查P13369 与目标模式一致
     */
    final void checkModeResult(int type, String status) {
        // Reads live data once to confirm a command the pile has accepted. A match calls
        // finishCommand. An error, a null or non-OK reply, missing data or a mismatch calls
        // scheduleRetry, and a type other than 1 or 2 finishes at once.
        HttpRequest.getChargingPileRealData(uuid, new HttpGlobalHandlerCallback<ChargingRealInfoBean>() {
            @Override
            public void onError(ErrorNetType errorType) {
                scheduleRetry(type, status);
            }

            @Override
            public void onSuccess(JsonResults<ChargingRealInfoBean> results) {
                if (results == null) {
                    scheduleRetry(type, status);
                    return;
                }
                if (!results.isStatusAndDataOk()) {
                    scheduleRetry(type, status);
                    return;
                }
                ChargingRealInfoBean data = results.getResult_data();
                if (data != null) {
                    // A start command waits for P33716 "3" and a stop command for "6". Any other
                    // command value keeps retrying until the 30 s timeout closes the dialog.
                    if (type == 1) {
                        if ("1".equals(status)) {
                            String statusCode = data.getP33716_status();
                            if ("3".equals(statusCode)) {
                                finishCommand();
                            } else {
                                scheduleRetry(type, status);
                            }
                        } else if ("2".equals(status)) {
                            String statusCode = data.getP33716_status();
                            if ("6".equals(statusCode)) {
                                finishCommand();
                            } else {
                                scheduleRetry(type, status);
                            }
                        } else {
                            scheduleRetry(type, status);
                        }
                    } else if (type == 2) {
                        // Only the four known mode codes can match, so any other status retries
                        // until the timeout. A match also closes the mode dialog if it is still
                        // open.
                        if (("161".equals(status) && "161".equals(data.getP13369().getValue())) ||
                            ("160".equals(status) && "160".equals(data.getP13369().getValue())) ||
                            ("162".equals(status) && "162".equals(data.getP13369().getValue())) ||
                            ("163".equals(status) && "163".equals(data.getP13369().getValue()))) {
                            finishCommand();
                            if (chargingDialog != null && chargingDialog.isShowing()) {
                                chargingDialog.dismiss();
                            }
                        } else {
                            scheduleRetry(type, status);
                        }
                    } else {
                        finishCommand();
                    }
                } else {
                    scheduleRetry(type, status);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        }).bindTo(this);
    }

    @SuppressLint("SetTextI18n")
    private void updateRealData(ChargingRealInfoBean realData) {

            if (realData != null) {
                deviceName = realData.getDevice_name();
                // Names longer than 15 characters show their first 15 characters plus "...". A
                // 20-character name therefore shows 15 characters and the ellipsis, and tapping it
                // opens showNameBubble with the full name.
                if (deviceName.length() > 15) {
                    String deviceNameSub = deviceName.substring(0, 15);
                    nameView.setText(deviceNameSub + "...");
                } else {
                    nameView.setText(deviceName);
                }

                ChargingPowerBean mileage = realData.getP33724();
                String mileageStr = "";
                if (mileage != null) {
                    // this.mileage keeps the formatted number for the mileage editor, while the
                    // label adds the km/kWh unit.
                    mileageStr = NumberFormatter.format(mileage.getValue());
                    this.mileage = mileageStr;
                    mileageSetTextView.setText(ResourceUtils.formatNumber(mileageStr) + " km/kWh");
                }

                // 已充电量
                String chargedPowerStr = "";
                String energyStr = "0";
                ChargingPowerBean charged = realData.getP33709();
                if (charged != null) {
                    chargedPowerStr = charged.getValue();
                    // splitValue returns the scaled value and its display unit. Index 0 becomes
                    // the large number and index 1 goes into the unit label.
                    String[] chargedArray = NumberUtils.splitValue(charged.getValue(), charged.getUnit(), charged.getValid_size());
                    currentAmount = Double.parseDouble(ResourceUtils.toPlainNumber(chargedArray[0]));
                    // The integer part goes to chargedView and up to three fractional digits go to
                    // chargedDecView. A whole number such as 5.0 gives "0", which hides the
                    // decimal view.
                    String[] chargedData = splitDecimal(currentAmount);
                    chargedView.setText(chargedData[0]);
                    if (!TextUtils.equals(chargedData[1], "0")) {
                        // The regex strips any leading zeros from the formatted fraction text.
                        chargedDecView.setText(ResourceUtils.formatNumber("." + chargedData[1]).replaceAll("^(0+)", ""));
                        chargedDecView.setVisibility(View.VISIBLE);
                    } else {
                        chargedDecView.setText("");
                        chargedDecView.setVisibility(View.GONE);
                    }
                    this.energyUnit = charged.getUnit();
                    chargedUnitView.setText(ResourceUtils.getString(R.string.I18N_COMMON_CURRENT_DELIVERED_ENERGY_ZUYHIFUF) + ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET) + chargedArray[1] + ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
                } else {
                    this.energyUnit = "Wh";
                    chargedUnitView.setText(ResourceUtils.getString(R.string.I18N_COMMON_CURRENT_DELIVERED_ENERGY_ZUYHIFUF) + ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET) + energyUnit + ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
                }

                // 续航里程（每kWh里程 * 已充电量）
                if (StringUtils.isNotEmpty(mileageStr) && StringUtils.isNotEmpty(chargedPowerStr)) {
                    double mileageValue = Double.parseDouble(mileageStr);
                    double chargedValue = Double.parseDouble(chargedPowerStr);
                    String energyUnitKwh = ResourceUtils.getString(R.string.I18N_COMMON_KWH).toLowerCase(Locale.ROOT);
                    String currentEnergyUnit = energyUnit.toLowerCase(Locale.ROOT);
                    if (energyUnitKwh.equals(currentEnergyUnit)) {
                        energyKwh = mileageValue * chargedValue;
                    } else {
                        energyKwh = mileageValue * chargedValue / 1000d;
                    }
                    String[] energyKwhArray = splitDecimal(energyKwh);
                    energyStr = energyKwhArray[0];
                    mileageView.setText(energyStr);
                    if (!TextUtils.equals(energyKwhArray[1], "0")) {
                        mileageDecView.setVisibility(View.VISIBLE);
                        mileageDecView.setText(ResourceUtils.formatNumber("." + energyKwhArray[1]).replaceAll("^(0+)", ""));
                    } else {
                        mileageDecView.setVisibility(View.GONE);
                        mileageDecView.setText("");
                    }
                }

                // 充电功率
                ChargingPowerBean power = realData.getP33708();
                // A missing power reading keeps the previous text in powerView.
                if (power != null) {
                    String powerStr = NumberUtils.formatWithUnit(power.getValue(), power.getUnit(), power.getValid_size());
                    powerView.setText(powerStr);
                }

                ChargingPowerBean presetPowerBean = realData.getP33723();
                // presetPower keeps its last value when P33723 is missing.
                if (presetPowerBean != null) {
                    presetPower = presetPowerBean.getValue();
                }
                ChargingPowerBean chargingMode = realData.getP13369();
                // The preset, current and window readings are parsed only when the pile reports a
                // mode.
                if (chargingMode != null) {
                    ChargingPowerBean presetKwh = realData.getP13370();
                    ChargingPowerBean presetTime = realData.getP13371();
                    this.presetKwh = String.valueOf(StringUtils.parseFloat(presetKwh.getValue(), 0f));

                    // 预设充电开始时间
                    if (presetTime != null && !TextUtils.isEmpty(presetTime.getValue())) {
                        // TimeUtils.getTimeOffset() is subtracted before splitting, as it is for
                        // every device time value in this class.
                        String[] timeInfo = TimeUtils.splitTime(String.valueOf(Long.parseLong(presetTime.getValue()) - TimeUtils.getTimeOffset()));
                        chargingStartHour = timeInfo[0];
                        chargingStartMinute = timeInfo[1];
                    }
                    // This runs even when P13371 was empty, using the hour and minute kept from an
                    // earlier poll.
                    chargingStartSeconds = String.valueOf(TimeUtils.parseTime(chargingStartHour + ":" + chargingStartMinute).first);

                    ChargingPowerBean chargingCurrent = realData.getP13372();
                    ChargingPowerBean customerTmeStart = realData.getP13373();
                    ChargingPowerBean customerTmeEnd = realData.getP13374();
                    String currentStr = "";
                    String powerStr = "";
                    if (chargingCurrent != null) {
                        currentStr = NumberUtils.formatWithUnit(chargingCurrent.getValue(), chargingCurrent.getUnit(), chargingCurrent.getValid_size());
                        currentRaw = chargingCurrent.getValue();
                        // Finds the power paired with the live current; a current missing from
                        // currentList falls back to index 0. Example: currentList ["6", "10"] with
                        // powerList ["1.4", "2.3"] and current "10" gives index 1 and power "2.3",
                        // while current "8" gives index -1 and "1.4". powerList needs an entry at
                        // the index found, and nothing is shown while either list is empty.
                        if (currentList.size() > 0 && powerList.size() > 0) {
                            int index = currentList.indexOf(chargingCurrent.getValue());
                            powerItem = powerList.get(index < 0 ? 0 : index);
                            powerStr = ResourceUtils.formatNumber(powerList.get(index < 0 ? 0 : index)) + ResourceUtils.getString(R.string.I18N_COMMON_KW);
                        }
                    }
                    String timeStr = "";
                    if (customerTmeStart != null && customerTmeEnd != null) {
                        customStartValue = customerTmeStart.getValue();
                        customEndValue = customerTmeEnd.getValue();
                        // Both raw values are kept for the start-window checks, and the two texts
                        // form "start - end" for the custom-mode label.
                        String[] timeRange = TimeUtils.splitTimeRange(String.valueOf(Long.parseLong(customStartValue) - TimeUtils.getTimeOffset()), String.valueOf(Long.parseLong(customEndValue) - TimeUtils.getTimeOffset()));
                        customStartText = timeRange[0];
                        customEndText = timeRange[1];
                        timeStr = customStartText + " - " + customEndText;
                    }
                    // currentMode is updated before the label is chosen. Mode 162 swaps the
                    // one-line label for the two-field preset layout, and an unknown code leaves
                    // both views as they were.
                    String type = chargingMode.getValue();
                    this.currentMode = type;
                    if (TextUtils.equals("161", type)) {
                        chargingModeView.setVisibility(View.VISIBLE);
                        presetParamLayout.setVisibility(View.GONE);
                        chargingModeView.setText(ResourceUtils.getString(R.string.I18N_COMMON_SMART_CHARGING_LGKCKSOU));
                    } else if (TextUtils.equals("160", type)) {
                        chargingModeView.setVisibility(View.VISIBLE);
                        presetParamLayout.setVisibility(View.GONE);
                        chargingModeView.setText(ResourceUtils.getString(R.string.I18N_COMMON_FAST_CHARGING_KRJGZHJT));
                    } else if (TextUtils.equals("162", type)) {
                        chargingModeView.setVisibility(View.GONE);
                        presetParamLayout.setVisibility(View.VISIBLE);
                        params1View.setText(ResourceUtils.formatNumber(NumberFormatter.format(presetKwh.getValue())) + ResourceUtils.getString(R.string.I18N_COMMON_KWH));
                        params2View.setText(chargingStartHour + ":" + chargingStartMinute);
                    } else if (TextUtils.equals("163", type)) {
                        chargingModeView.setVisibility(View.VISIBLE);
                        presetParamLayout.setVisibility(View.GONE);
                        chargingModeView.setText(timeStr + " " + currentStr + " " + powerStr);
                    }
                }
                // 累计充电量
                ChargingPowerBean cumulativeCharging = realData.getP33701();
                if (cumulativeCharging != null) {
                    String cumulativeChargeString = NumberUtils.formatWithUnit(cumulativeCharging.getValue(), cumulativeCharging.getUnit(), cumulativeCharging.getValid_size());
                    cumulativeChargeView.setText(cumulativeChargeString);
                }

                // 充电状态 - P33716
                if (realData.getP33716_status() != null) {
                    // 检测充电桩从充电中变为空闲状态
                    if ("3".equals(statusCode) && "1".equals(realData.getP33716_status())) {
                        String chargingTime = com.elmelin.util.common.DateUtil.formatDate(Calendar.getInstance().getTime(), "yyyy/MM/dd HH:mm");
                        String electricityConsumption = chargedView.getText().toString() + chargedDecView.getText().toString() + energyUnit;
                        String closeText = ResourceUtils.formatString(ResourceUtils.getString(R.string.I18N_COMMON_CHARGING_STOP_TIP), chargingTime, electricityConsumption);
                        showCloseDialog(closeText);
                    }
                    // A change from "3" to "6" reloads the last-session card and the current and
                    // power lists.
                    if ("3".equals(statusCode) && "6".equals(realData.getP33716_status())) {
                        loadLastCharging();
                    }
                    // Entering charging from another status, or the pile coming back online,
                    // clears timerStarted so that the timer reseeds from the server. Because &&
                    // binds tighter than ||, the online check stands on its own.
                    if (!"3".equals(statusCode) && "3".equals(realData.getP33716_status()) || (dev_status == 0 && realData.getDev_status() == 1)) {
                        timerStarted = false;
                    }
                    statusCode = realData.getP33716_status();
                }
                // dev_status is replaced only after the check above has read the old value.
                dev_status = realData.getDev_status();
                String time = formatDuration(realData.getCharging_total_time());
                // While the pile is charging and online, the first poll after timerStarted is
                // cleared seeds elapsedSeconds from the server total and restarts the tick chain.
                // It also schedules resetTimerFlag after 300000 ms, so the local count resyncs
                // with the server every five minutes. Later polls leave the running timer alone,
                // and in any other state ticking stops and the server total is shown as it is.
                if ("3".equals(statusCode) && dev_status == 1) {
                    if (!timerStarted) {
                        elapsedSeconds = realData.getCharging_total_time();
                        timerHandler.removeCallbacksAndMessages(null);
                        timeView.setText(time);
                        timerHandler.sendEmptyMessageDelayed(1, (long) tickInterval);
                        ThreadUtils.runDelayed(new Runnable() {
                            public void run() {
                                resetTimerFlag();
                            }
                        }, 300000L);
                    }
                } else {
                    timerHandler.removeCallbacksAndMessages(null);
                    timeView.setText(time);
                    elapsedSeconds = 0;
                }
                // Set after every poll, so only the cases that clear it cause a reseed.
                timerStarted = true;

                // 更新UI
                updateStatusViews();
                updateStatusAnimation();

        }
        pollHandler.sendEmptyMessageDelayed(1, (long) pollIntervalMs);
    }

    private void resetTimerFlag() {
        // Runs five minutes after each reseed, so the next charging poll reseeds again.
        timerStarted = false;
    }

    /**
     * Retries are posted on refreshHandler, which finishCommand and onDestroy clear. A retry only
     * runs while the loading dialog is still showing, so the cycle ends once it times out.
     */
    private void scheduleRetry(final int type, final String status) {
        // Each retry waits 3000 ms after the previous reply, so several checks fit inside the 30 s
        // timeout.
        refreshHandler.postDelayed(new Runnable() {
            public void run() {
                if (LoadingHelper.dialog != null && LoadingHelper.dialog.isShowing()) {
                    checkModeResult(type, status);
                }
            }
        }, 3000L);
    }

    // ======================== 模式对话框处理器 ========================

    private void onGreenModeSelected(FontIconView greenIcon, FontIconView fastIcon, FontIconView presetIcon, FontIconView customIcon, View v) {
        // Each mode row only records its code and redraws the dialog; nothing is sent until the
        // confirm button is pressed.
        selectedMode = "161";
        showModeViews("161", greenIcon, fastIcon, presetIcon, customIcon);
    }

    private void onFastModeSelected(FontIconView greenIcon, FontIconView fastIcon, FontIconView presetIcon, FontIconView customIcon, View v) {
        selectedMode = "160";
        showModeViews("160", greenIcon, fastIcon, presetIcon, customIcon);
    }

    private void onPresetModeSelected(FontIconView greenIcon, FontIconView fastIcon, FontIconView presetIcon, FontIconView customIcon, View v) {
        selectedMode = "162";
        showModeViews("162", greenIcon, fastIcon, presetIcon, customIcon);
    }

    private void onCustomModeSelected(FontIconView greenIcon, FontIconView fastIcon, FontIconView presetIcon, FontIconView customIcon, View v) {
        selectedMode = "163";
        showModeViews("163", greenIcon, fastIcon, presetIcon, customIcon);
    }

    private void onChargingHelpClicked(View v) {
        showChargingDialog();
    }

    private void onModeConfirmClicked(View v) {
        // Choosing custom mode while the pile is charging online is checked against the saved
        // window. If the current time in seconds lies between start and end, each minus the time
        // offset and both ends included, the save goes ahead; otherwise a warning dialog appears,
        // and confirming it saves anyway. Example: with offset 0, start 1000 and end 2000, a time
        // of 2000 saves at once and 2001 shows the warning.
        if (TextUtils.equals(statusCode, "3") && dev_status == 1 && TextUtils.equals(selectedMode, "163")) {
            String startTimeInt = savedCustomStart;
            String endTimeInt = savedCustomEnd;
            long currentTimeNumber = System.currentTimeMillis() / 1000L;
            long startTimeNumber = StringUtils.parseLong(startTimeInt, 0L) - TimeUtils.getTimeOffset();
            long endTimeNumber = StringUtils.parseLong(endTimeInt, 0L) - TimeUtils.getTimeOffset();
            if (currentTimeNumber >= startTimeNumber && currentTimeNumber <= endTimeNumber) {
                saveChargingMode();
            } else {
                String alert = ResourceUtils.getI18n("I18N_COMMON_CHARGING_SET_TIP");
                showSaveRetryDialog(alert);
            }
        } else {
            saveChargingMode();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_mileage_set) {
            ChargingModeMileageEditActivity.start(requireActivity(),uuid, mileage);
        } else if (view.getId() == R.id.icon_mileage) {
            String title = ResourceUtils.getString(R.string.I18N_COMMON_EXPLAN_TIP);
            String mileageTip = ResourceUtils.getString(R.string.I18N_COMMON_MELEAGE_TIP);
            showTitledMessage(title, mileageTip);
        } else if (view.getId() == R.id.ll_charging_mode) {
            showModeDialog();
        } else if (view.getId() == charingIcon.getId()) {
            // Start is offered in standby while online, or after a finished session ("6"). In
            // custom mode outside the saved window, a tip is shown instead, using the same
            // inclusive bounds as onModeConfirmClicked.
            if ((dev_status == 1 && TextUtils.equals("2", statusCode)) || TextUtils.equals("6", statusCode)) {
                long currentTimeNumber = System.currentTimeMillis() / 1000L;
                long startTimeNumber = StringUtils.parseLong(customStartValue, 0L) - TimeUtils.getTimeOffset();
                long endTimeNumber = StringUtils.parseLong(customEndValue, 0L) - TimeUtils.getTimeOffset();
                if ("163".equals(currentMode) && (currentTimeNumber < startTimeNumber || currentTimeNumber > endTimeNumber)) {
                    String closeMessage = ResourceUtils.getString(com.elmelin.storage.R.string.I18N_COMMON_CHARGING_TIME_TIP);
                    showCloseDialog(closeMessage);
                } else {
                    sendChargingCommand("1");
                }
            }
            // Stop is offered while charging online or while paused ("4" or "5"), and the confirm
            // dialog shows the energy and range texts now on screen. The start and stop status
            // sets do not overlap, so one tap leads to at most one of the two.
            if ((dev_status == 1 && TextUtils.equals(statusCode, "3")) || TextUtils.equals(statusCode, "4") || TextUtils.equals(statusCode, "5")) {
                String electricityConsumption = chargedView.getText().toString() + chargedDecView.getText().toString() + energyUnit;
                String mileageText = mileageView.getText().toString() + mileageDecView.getText().toString() + "km";
                String closeText = ResourceUtils.getFormattedString(R.string.I18N_COMMON_STOP_CHARGING_TIP, electricityConsumption, mileageText);
                showStopConfirm(closeText);
            }
        } else if (view.getId() == R.id.iv_up_page) {
            EventBus.getDefault().post(new ChargingChangeBean("0"));
        } else if (view.getId() == R.id.tv_name) {
            showNameBubble();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before the view exists so editor results are not missed. The isRegistered
        // guard keeps the instance from registering twice, and onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Without arguments, uuid stays 0 and psId stays null.
        if (null != getArguments()) {
            psId = getArguments().getString("ps_id");
            uuid = getArguments().getInt("uuid");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_charging_pile, container, false);
    }

    @Subscribe
    public void onCustomEvent(EventBusBean eventBean) {
        // Receives the custom editor's result. Params 0 and 1 are the display start and end, 2 the
        // current, 3 the power, and 4 and 5 the raw start and end used for the save and the window
        // check. The handler writes to the mode dialog's views, so showModeDialog must have run
        // first to bind them. onPresetEvent takes the same EventBusBean type, so both handlers run
        // for each post and each one filters by getType().
        if (TextUtils.equals("charging_mode_of_custom_type", eventBean.getType())) {
            customAddLayout.setVisibility(View.GONE);
            customDataLayout.setVisibility(View.VISIBLE);
            confirmButton.setEnabled(true);
            List<String> params = eventBean.getParams();
            if (params != null && params.size() > 0) {
                customStartDialog = params.get(0);
                customEndDialog = params.get(1);
                customCurrent = params.get(2);
                customPower = params.get(3);
                savedCustomStart = params.get(4);
                savedCustomEnd = params.get(5);
                customDataView.setText(customStartDialog + " - " + customEndDialog + " " + ResourceUtils.formatNumber(customCurrent) + "A " + ResourceUtils.formatNumber(customPower) + ResourceUtils.getString(R.string.I18N_COMMON_KW));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clears all three handlers so that no tick, poll, retry or timeout runs after the
        // fragment is gone.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        timerHandler.removeCallbacksAndMessages(null);
        pollHandler.removeCallbacksAndMessages(null);
        refreshHandler.removeCallbacksAndMessages(null);
        timerStarted = false;
    }

    @Subscribe
    public void onMileageSetEvent(KeyValueEvent<String, String> keyValueEvent) {
        // Shows the factor returned by the mileage editor at once; the next poll overwrites it
        // with P33724 when the pile reports that value.
        if (keyValueEvent != null && TextUtils.equals("charging_mileage_type", keyValueEvent.getKey())) {
            mileage = keyValueEvent.getValue();
            mileageSetTextView.setText(ResourceUtils.formatNumber(mileage) + " km/kWh");
        }
    }

    @Subscribe
    public void onPresetEvent(EventBusBean eventBean) {
        // Params are the preset energy, the start hour, the start minute and the start value that
        // is sent as presetTime. Like onCustomEvent, this handler writes to the views of the last
        // opened mode dialog.
        if (TextUtils.equals("charging_mode_of_preset_type", eventBean.getType())) {
            presetAddLayout.setVisibility(View.GONE);
            presetParamsSetLayout.setVisibility(View.VISIBLE);
            confirmButton.setEnabled(true);
            List<String> params = eventBean.getParams();
            if (params != null && params.size() > 0) {
                selectedPresetKwh = params.get(0);
                presetStartHour = params.get(1);
                presetStartMinute = params.get(2);
                presetTime = params.get(3);
                presetParams1View.setText(ResourceUtils.formatNumber(selectedPresetKwh) + " " + ResourceUtils.getString(R.string.I18N_COMMON_KWH));
                presetParams2View.setText(presetStartHour + ":" + presetStartMinute);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: views are bound before initData and bindClickListeners use them.
        initView(view);
        initData();
        bindClickListeners();
    }

    /**
     * 轮询任务执行状态，成功后检查模式切换结果
     */
    public void pollCommandStatus(final int type, final String orderId, final String status) {
        // Polls the saved mode's task by its id. Pending statuses (up to 3) retry every 3000 ms
        // while the loading dialog shows. Status 4 re-arms the 30 s timeout and confirms the mode
        // in live data through checkModeResult(2). Any other status, an empty status, a bad reply
        // or an error closes the dialog, resumes polling and shows the mode-failure toast.
        HttpRequest.getChargingPileOrder(orderId, new HttpGlobalHandlerCallback<ChargingPileOrderBean>() {
            @Override
            public void onError(ErrorNetType errorType) {
                super.onError(errorType);
                LoadingHelper.dismiss();
                refreshRealData();
                ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_FAIL_CHARGING_MODE));
            }

            @Override
            public void onSuccess(JsonResults<ChargingPileOrderBean> results) {
                if (results == null || !results.isStatusAndDataOk()) {
                    LoadingHelper.dismiss();
                    refreshRealData();
                    ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_FAIL_CHARGING_MODE));
                    return;
                }
                ChargingPileOrderBean data = results.getResult_data();
                String executeStatus = data.getCommand_status();
                if (StringUtils.isNotEmpty(executeStatus)) {
                    int statusCode = Integer.parseInt(executeStatus);
                    if (statusCode <= 3) {
                        // 尚未完成，稍后重试
                        // Only while the loading dialog shows, so the 30 s timeout ends the polls.
                        refreshHandler.postDelayed(new Runnable() {
                            public void run() {
                                if (LoadingHelper.dialog != null && LoadingHelper.dialog.isShowing()) {
                                    retryPoll(type, orderId, status);
                                }
                            }
                        }, 3000L);
                    } else if (statusCode == 4) {
                        // 执行成功
                        lastCommand = status;
                        // Re-arming the timeout gives the live-data check a fresh 30 s.
                        refreshHandler.sendEmptyMessage(1);
                        checkModeResult(2, status);
                    } else {
                        // 执行失败
                        LoadingHelper.dismiss();
                        refreshRealData();
                        ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_FAIL_CHARGING_MODE));
                    }
                } else {
                    LoadingHelper.dismiss();
                    refreshRealData();
                    ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_FAIL_CHARGING_MODE));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            private void retryPoll(int type, String orderId, String status) {
                pollCommandStatus(type, orderId, status);
            }
        }).bindTo(this);
    }

    private void finishCommand() {
        // Clears the pending timeout and retries first so they cannot fire after success, then
        // closes the loading dialog and restarts polling.
        refreshHandler.removeCallbacksAndMessages(null);
        LoadingHelper.dismiss();
        refreshRealData();
    }

    /**
     * Message 1 posts refreshRunnable after 30000 ms, in place of one still pending. Returning
     * false lets the Handler also run its own handleMessage, which does nothing here.
     */
    Handler refreshHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                refreshHandler.removeCallbacks(refreshRunnable);
                refreshHandler.postDelayed(refreshRunnable, 30000L);
            }
            return false;
        }
    });

    /**
     * Kept as one instance, so that removeCallbacks can find the pending timeout and replace it.
     */
    Runnable refreshRunnable = new Runnable() {
        public void run() {
            onStartTimeout();
        }
    };

    /**
     * Message 1 starts the next poll. sendChargingCommand and saveChargingMode clear this handler,
     * which pauses polling while a command runs.
     */
    private Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                refreshRealData();
            }
        }
    };

    private void onStartTimeout() {
        // Runs 30 s after the most recent arming. If the loading dialog is still up, the command
        // counts as failed: the dialog is cancelled, a toast chosen by lastCommand is shown ("1"
        // start, "2" stop, anything else a mode code), and polling restarts. If the dialog has
        // already gone, nothing happens.
        if (LoadingHelper.dialog != null && LoadingHelper.dialog.isShowing()) {
            LoadingHelper.dialog.cancel();
            if ("1".equals(lastCommand)) {
                ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_FAIL_START_CHARGING));
            } else if ("2".equals(lastCommand)) {
                ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_FAIL_STOP_CHARGING));
            } else {
                ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_FAIL_CHARGING_MODE));
            }
            refreshRealData();
        }
    }

    private void sendChargingCommand(final String commandType) {
        // commandType "1" starts charging and "2" stops it. Polling pauses before the loading
        // dialog shows, and the 30 s timeout is armed before the request goes out, so the timeout
        // covers the whole chain. A busy pile, a non-OK reply or an error closes the dialog and
        // resumes polling.
        pollHandler.removeCallbacksAndMessages(null);
        if (commandType.equals("1")) {
            LoadingHelper.show(requireActivity(), ResourceUtils.getString(R.string.I18N_COMMON_STARTUP));
        } else {
            LoadingHelper.show(requireActivity(), ResourceUtils.getString(R.string.I18N_COMMON_CLOSING));
        }
        lastCommand = commandType;
        refreshHandler.sendEmptyMessage(1);
        HttpRequest.upChargingIsStart(uuid, commandType, new HttpGlobalHandlerCallback<ChargingParameterResultBean>() {
            @Override
            public void onError(ErrorNetType errorType) {
                super.onError(errorType);
                LoadingHelper.dismiss();
                refreshRealData();
            }
            
            @Override
            public void onSuccess(JsonResults<ChargingParameterResultBean> results) {
                if (!results.isStatusAndDataOk()) {
                    LoadingHelper.dismiss();
                    refreshRealData();
                    return;
                }
                ChargingParameterResultBean bean = results.getResult_data();
                // A pile already running another order reports this with a toast, and the command
                // is dropped.
                if (bean.isHas_doing_order()) {
                    ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_RUNNING_OTHER_TASK));
                    LoadingHelper.dismiss();
                    refreshRealData();
                    return;
                }
                String result_code = results.getResult_code();
                // For any result code other than "1", the loading dialog is closed and polling
                // resumes.
                if (TextUtils.equals("1", result_code)) {
                    queryOrder(commandType);
                } else {
                    LoadingHelper.dismiss();
                    refreshRealData();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        }).bindTo(this);
    }

    final void showCenteredMessage(String errorMsg) {
        // Package-visible so that CommandCallback can report a failed order.
        new CommonDialog.Builder(getContext())
                .setMessage(errorMsg)
                .setMessageCentered()
                .setPositiveText(ResourceUtils.getString(R.string.I18N_COMMON_CLOSE))
                .setPositiveColor(getActivity().getResources().getColor(R.color.brand_color)).show();
    }

    private void showTitledMessage(String title, String mileageTip) {
        new CommonDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(mileageTip)
                .setMessageCentered()
                .setPositiveText(ResourceUtils.getString(R.string.I18N_COMMON_CLOSE))
                .setPositiveColor(getActivity().getResources().getColor(R.color.brand_color)).show();
    }

    private void showCloseDialog(String closeMessage) {
        // Information dialog with a single close button, which cancels it.
        new CommonDialog.Builder(getContext())
                                .setMessage(closeMessage)
                                .setMessageCentered()
                                .setPositiveText(ResourceUtils.getString(R.string.I18N_COMMON_CLOSE)).setPositiveListener(new CommonDialog.OnConfirmListener() {
                @Override
                public void onClick(CommonDialog dialog, Boolean isConfirm) {
                    if (isConfirm) {
                        dialog.cancel();
                    }
                }
            }).show();
    }

    private void showSaveRetryDialog(String alert) {
        // Confirming saves the mode even though the current time is outside the custom window.
        new CommonDialog.Builder(getContext())
                .setMessage(alert)
                .setPositiveColor(getActivity().getResources().getColor(R.color.brand_color))
                .setPositiveListener(new CommonDialog.OnConfirmListener() {
                    @Override
                    public void onClick(CommonDialog dialog, Boolean isConfirm) {
                        if (isConfirm) {
                            saveChargingMode();
                        }
                    }
                }).show();
    }

    /**
     * 充电说明对话框
     */
    private void showChargingDialog() {
        // Centered help dialog. Touches outside it are ignored, so only its close button dismisses
        // it.
        Dialog dialog = new Dialog(getContext(), R.style.Dialog);
        View dialogView = View.inflate(getContext(), R.layout.dialog_charging, null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        ((BaseButton) dialogView.findViewById(R.id.tv_charging_dialog_close)).setOnClickListener((v) -> dialog.dismiss());
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            if (attributes != null) {
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                attributes.gravity = Gravity.CENTER;
                dialogWindow.setAttributes(attributes);
            }
        }
        dialog.show();
    }

    /**
     * 保存充电模式
     */
    private void saveChargingMode() {
        // A second confirm while the loading dialog shows is ignored. Otherwise polling pauses,
        // the timeout is armed, and selectedMode is sent with every preset and custom field. On
        // result code "1", the returned task id is polled through pollCommandStatus.
        if (LoadingHelper.dialog != null && LoadingHelper.dialog.isShowing()) {
            return;
        }
        if (pollHandler != null) {
            pollHandler.removeCallbacksAndMessages(null);
        }
        LoadingHelper.show(requireActivity(), ResourceUtils.getString(R.string.I18N_COMMON_SWITCHING));
        // Holding the mode code here makes a timeout show the mode-failure toast.
        lastCommand = selectedMode;
        refreshHandler.sendEmptyMessage(1);
        pendingMode = selectedMode;
        HttpRequest.saveChargingMode(uuid, selectedMode, presetTime, selectedPresetKwh, customCurrent, savedCustomStart, savedCustomEnd, new HttpGlobalHandlerCallback<ChargingParameterResultBean>() {
            @Override
            public void onError(ErrorNetType errorType) {
                super.onError(errorType);
                LoadingHelper.dismiss();
                refreshRealData();
            }
            
            @Override
            public void onSuccess(JsonResults<ChargingParameterResultBean> results) {
                if (results == null) {
                    // Null, non-OK and non-"1" replies all go through onError, which closes the
                    // dialog and restarts polling.
                    onError(ErrorNetType.DATA_ERROR);
                    return;
                }
                if (!results.isStatusAndDataOk()) {
                    onError(ErrorNetType.DATA_ERROR);
                    return;
                }
                ChargingParameterResultBean data = results.getResult_data();
                // A pile busy with another order closes the dialog, resumes polling and reports
                // the conflict.
                if (data.isHas_doing_order()) {
                    LoadingHelper.dismiss();
                    refreshRealData();
                    ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_RUNNING_OTHER_TASK));
                } else {
                    String taskId = data.getTask_id();
                    String resultCode = results.getResult_code();
                    if (TextUtils.equals("1", resultCode)) {
                        pollCommandStatus(2, taskId, selectedMode);
                    } else {
                        onError(ErrorNetType.DATA_ERROR);
                    }
                }
            }
        }).bindTo(this);
    }

    /**
     * 拆分整数和小数部分（小数最多保留3位）
     * 例如：12.3884 -> [12, 388]
     */
    private String[] splitDecimal(double value) {
        // Splits Double.toString output at the point. For 5.0 the text is "5.0", giving ["5",
        // "0"], and callers treat "0" as no fraction.
        String[] strings = (value + "").split("\\.");
        String[] result = new String[2];
        result[0] = strings[0];
        if (strings[1].length() > 3) {
            result[1] = strings[1].substring(0, 3);
        } else {
            result[1] = strings[1];
        }
        return result;
    }

    /**
     * 根据用户角色更新可见性
     */
    private void updateOwnerVisibility() {
        // Only the owner role sees the start/stop button and the mileage setting. This runs once,
        // from initData.
        if (BaseApplication.getInstance().isOwnerRole()) {
            charingIcon.setVisibility(View.VISIBLE);
            mileageSetView.setVisibility(View.VISIBLE);
            mileageSetLayout.setVisibility(View.VISIBLE);
        } else {
            charingIcon.setVisibility(View.GONE);
            mileageSetView.setVisibility(View.GONE);
            mileageSetLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 根据模式显示相应视图（带缓存数据）
     */
    private void showModeViews(String mode, FontIconView greenIcon, FontIconView fastIcon, FontIconView presetIcon, FontIconView customIcon) {
        // Green and fast modes need no parameters, so confirm is enabled for them straight away.
        if (TextUtils.equals(mode, "161")) {
            // 绿色模式
            presetAddLayout.setVisibility(View.GONE);
            customAddLayout.setVisibility(View.GONE);
            presetParamsSetLayout.setVisibility(View.GONE);
            customDataLayout.setVisibility(View.GONE);
            confirmButton.setEnabled(true);
            showModeIcon(0, greenIcon, fastIcon, presetIcon, customIcon);
        } else if (TextUtils.equals(mode, "160")) {
            // 快速模式
            presetAddLayout.setVisibility(View.GONE);
            customAddLayout.setVisibility(View.GONE);
            presetParamsSetLayout.setVisibility(View.GONE);
            customDataLayout.setVisibility(View.GONE);
            confirmButton.setEnabled(true);
            showModeIcon(1, greenIcon, fastIcon, presetIcon, customIcon);
        } else if (TextUtils.equals(mode, "162")) {
            // 预设模式
            customAddLayout.setVisibility(View.GONE);
            customDataLayout.setVisibility(View.GONE);
            showModeIcon(2, greenIcon, fastIcon, presetIcon, customIcon);

            // A visible preset section means the preset row is already selected, so a further tap
            // opens the preset editor with the current values; its result comes back through
            // onPresetEvent. Otherwise cached values are shown, or the add prompt appears with
            // confirm disabled until values exist.
            if (presetParamsSetLayout.getVisibility() == View.VISIBLE || presetAddLayout.getVisibility() == View.VISIBLE) {
                // 预设参数布局可见或预设添加布局可见
                ChargingModePresetActivity.start(requireActivity(), Double.parseDouble(presetPower), selectedPresetKwh, presetStartHour, presetStartMinute);
            } else if (StringUtils.isNotEmpty(selectedPresetKwh)) {
                // 缓存有数据 - 显示带缓存参数的预设集合布局
                presetAddLayout.setVisibility(View.GONE);
                presetParamsSetLayout.setVisibility(View.VISIBLE);
                presetParams1View.setText(ResourceUtils.formatNumber(NumberFormatter.format(selectedPresetKwh)) + ResourceUtils.getString(R.string.I18N_COMMON_KWH));
                presetParams2View.setText(presetStartHour + ":" + presetStartMinute);
                confirmButton.setEnabled(true);
            } else {
                // 缓存无数据 - 显示预设添加布局
                presetAddLayout.setVisibility(View.VISIBLE);
                presetParamsSetLayout.setVisibility(View.GONE);
                confirmButton.setEnabled(false);
            }
        } else if (TextUtils.equals(mode, "163")) {
            // 自定义模式
            presetParamsSetLayout.setVisibility(View.GONE);
            presetAddLayout.setVisibility(View.GONE);
            showModeIcon(3, greenIcon, fastIcon, presetIcon, customIcon);

            // Works like the preset branch: a further tap opens the custom editor with the current
            // window, current, power and the two lists to pick from, and its result comes back
            // through onCustomEvent.
            if (customDataLayout.getVisibility() == View.VISIBLE || customAddLayout.getVisibility() == View.VISIBLE) {
                // 自定义数据布局可见或自定义添加布局可见
                ChargingModeCustomerActivity.start(requireActivity(), customStartDialog, customEndDialog,
                    customCurrent, customPower, currentList, powerList);
            } else if (StringUtils.isNotEmpty(customStartDialog)) {
                // 缓存有数据 - 显示带缓存数据的自定义集合布局
                customAddLayout.setVisibility(View.GONE);
                customDataLayout.setVisibility(View.VISIBLE);
                customDataView.setText(customStartDialog + " - " + customEndDialog + " " + customCurrent +
                    "A " + ResourceUtils.formatNumber(customPower) + ResourceUtils.getString(R.string.I18N_COMMON_KW));
                confirmButton.setEnabled(true);
            } else {
                // 缓存无数据 - 显示自定义添加布局
                customAddLayout.setVisibility(View.VISIBLE);
                customDataLayout.setVisibility(View.GONE);
                confirmButton.setEnabled(false);
            }
        }
    }

    /**
     * 充电模式对话框
     */
    private void showModeDialog() {
        // 打开对话框时以当前值重置选择
        selectedMode = currentMode;
        // The dialog starts from the pile's last reported values, so edits from an earlier
        // unconfirmed opening are discarded.
        selectedPresetKwh = presetKwh;
        presetTime = chargingStartSeconds;
        presetStartHour = chargingStartHour;
        presetStartMinute = chargingStartMinute;
        customCurrent = currentRaw;
        customStartDialog = customStartText;
        customEndDialog = customEndText;
        customCurrent = currentRaw;
        customPower = powerItem;
        savedCustomStart = customStartValue;
        savedCustomEnd = customEndValue;
        // A new Dialog is built on each opening and the view fields below are rebound to it, so
        // the EventBus handlers always write to the newest dialog.
        chargingDialog = new Dialog(getContext(), R.style.Dialog);
        chargingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // pendingMode is cleared however the dialog closes, including by a touch outside
                // it.
                pendingMode = null;
            }
        });
        View dialogView = View.inflate(getContext(), R.layout.dialod_charging_mode, null);
        chargingDialog.setCanceledOnTouchOutside(true);
        chargingDialog.setContentView(dialogView);
        Window dialogWindow = chargingDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            if (attributes != null) {
                // The dialog is a full-width bottom sheet.
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.gravity = Gravity.BOTTOM;
                dialogWindow.setAttributes(attributes);
            }
        }
        chargingDialog.show();

        // 初始化对话框视图
        TextView chargeDialogHelp = (FontIconView) dialogView.findViewById(R.id.icon_mode_help);
        FontIconView greenIcon = (FontIconView) dialogView.findViewById(R.id.icon_green);
        FontIconView fastIcon = (FontIconView) dialogView.findViewById(R.id.icon_fast);
        FontIconView presetIcon = (FontIconView) dialogView.findViewById(R.id.icon_preset);
        FontIconView customIcon = (FontIconView) dialogView.findViewById(R.id.icon_custom);

        // These fields are shared with showModeViews and the EventBus handlers.
        presetAddLayout = (LinearLayout) dialogView.findViewById(R.id.ll_preset_add);
        customAddLayout = (LinearLayout) dialogView.findViewById(R.id.ll_custom_add);
        presetParamsSetLayout = (LinearLayout) dialogView.findViewById(R.id.ll_preset_params_set);
        presetParams1View = (TextView) dialogView.findViewById(R.id.tv_preset_params1);
        presetParams2View = (TextView) dialogView.findViewById(R.id.tv_preset_params2);
        customDataLayout = (LinearLayout) dialogView.findViewById(R.id.ll_custom_data);
        customDataView = (TextView) dialogView.findViewById(R.id.tv_custom_data);
        confirmButton = (BaseButton) dialogView.findViewById(R.id.btn_confirm);

        // 显示基于当前模式的适当视图
        showModeViews(currentMode, greenIcon, fastIcon, presetIcon, customIcon);

        // Each row's lambda captures the four check icons, so the handler can show only the chosen
        // one.
        dialogView.findViewById(R.id.rl_Green_mode).setOnClickListener((v) ->
        // 绿色模式
        onGreenModeSelected(greenIcon, fastIcon, presetIcon, customIcon, v));

        dialogView.findViewById(R.id.rl_fast_mode).setOnClickListener((v) ->
        // 快速模式
        onFastModeSelected(greenIcon, fastIcon, presetIcon, customIcon, v));

        dialogView.findViewById(R.id.ll_preset_mode).setOnClickListener((v) ->
        // 预设模式
        onPresetModeSelected(greenIcon, fastIcon, presetIcon, customIcon, v));

        dialogView.findViewById(R.id.ll_customer_mode).setOnClickListener((v) ->
        // 自定义模式
        onCustomModeSelected(greenIcon, fastIcon, presetIcon, customIcon, v));

        chargeDialogHelp.setOnClickListener((v) ->
        // 充电说明
        onChargingHelpClicked(v));

        // 确认按钮点击事件
        confirmButton.findViewById(R.id.btn_confirm).setOnClickListener((v) ->
            onModeConfirmClicked(v)
        );
    }

    /** 显示模式图标 */
    private void showModeIcon(int index, FontIconView greenIcon, FontIconView fastIcon, FontIconView presetIcon, FontIconView customIcon) {
        // Indexes 0 to 3 show the green, fast, preset or custom check icon and hide the rest; any
        // other index hides all four.
        greenIcon.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        fastIcon.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        presetIcon.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        customIcon.setVisibility(index == 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示设备名称气泡
     */
    private void showNameBubble() {
        // The bubble is only needed when updateRealData cut the name to 15 characters; for shorter
        // names a tap does nothing. A new popup is built on each tap.
        if (deviceName.length() > 15) {
            nameBubble = new BubblePopupWindow(getActivity());
            View contentView = getActivity().getLayoutInflater().inflate(R.layout.layout_popup_view, null);
            TextView guideView = contentView.findViewById(R.id.tv_guide);
            LinearLayout bgLayout = contentView.findViewById(R.id.ll_bg);
            guideView.setText(deviceName);
            nameBubble.setBubbleView(contentView);
            nameBubble.show(nameView, 80, 0f);
        }
    }

    /**
     * 更新状态视图（图标、文本、颜色）
     */
    private void updateStatusViews() {
        // Resets the enabled state and alpha to defaults first, then the first matching branch
        // overrides them, so the branch order matters. Offline, "11", "9" when not online and "8"
        // disable the start/stop button, and "8" also dims and disables the mode and mileage rows
        // and swaps the status icon for the disabled image. A status with no branch, such as "7",
        // keeps these defaults and the texts from the previous poll.
        charingIcon.setEnabled(true);
        if (!BaseApplication.getInstance().isOwnerRole()) {
            chargingModeLayout.setEnabled(false);
            chargingModeLayout.setAlpha(0.4f);
        } else {
            chargingModeLayout.setEnabled(true);
            chargingModeLayout.setAlpha(1f);
        }
        mileageSetLayout.setAlpha(1f);
        mileageSetLayout.setEnabled(true);
        plantStatusIcon.setVisibility(View.VISIBLE);
        disableImage.setVisibility(View.GONE);
        if (statusCode == null || dev_status == 0) {
            //离线
            plantStatusIcon.setText("&#xe64b;");
            plantStatusIcon.setTextColor(getContext().getResources().getColor(R.color.color_aaa));
            chargingStatusView.setText(ResourceUtils.getString(R.string.I18N_COMMON_OFFLINE));
            charingIcon.setText("&#xe655;");
            charingIcon.setTextColor(getContext().getResources().getColor(R.color.color_eeeeee));
            charingIcon.setAlpha(1f);
            charingIcon.setEnabled(false);
        } else if (TextUtils.equals("1", statusCode) && dev_status == 1) {
            //空闲
            plantStatusIcon.setText("&#xe649;");
            plantStatusIcon.setTextColor(getContext().getResources().getColor(R.color.color_aaa));
            chargingStatusView.setText(ResourceUtils.getString(R.string.I18N_COMMON_WORK_STATUS_IDLE));
            charingIcon.setText("&#xe655;");
            charingIcon.setTextColor(getContext().getResources().getColor(R.color.color_eeeeee));
            charingIcon.setAlpha(1f);
        } else if (dev_status == 0) {
            //充电桩离线
            plantStatusIcon.setText("&#xe64b;");
            plantStatusIcon.setTextColor(getContext().getResources().getColor(R.color.color_aaa));
            chargingStatusView.setText(ResourceUtils.getString(R.string.I18N_COMMON_OFFLINE));
            charingIcon.setText("&#xe655;");
            charingIcon.setTextColor(getContext().getResources().getColor(R.color.color_eeeeee));
            charingIcon.setAlpha(1f);
            charingIcon.setEnabled(false);
        } else if (TextUtils.equals(statusCode, "2") && dev_status== 1) {
            //待机
            plantStatusIcon.setText("&#xe649;");
            plantStatusIcon.setTextColor(getContext().getResources().getColor(R.color.color_aaa));
            chargingStatusView.setText(ResourceUtils.getString(R.string.I18N_COMMON_STANDBY));
            charingIcon.setText("&#xe655;");
            charingIcon.setTextColor(getContext().getResources().getColor(R.color.color_1cc40a));
            charingIcon.setAlpha(1f);
        } else if (TextUtils.equals(statusCode, "3") && dev_status == 1) {
            //充电
            plantStatusIcon.setText("&#xe649;");
            plantStatusIcon.setTextColor(getContext().getResources().getColor(R.color.color_1cc40a));
            chargingStatusView.setText(ResourceUtils.getString(R.string.I18N_COMMON_CHARGING_ZGUJAQDK));
            charingIcon.setText("&#xe692;");
            charingIcon.setTextColor(getContext().getResources().getColor(R.color.brand_color));
            charingIcon.setAlpha(1f);
        } else if (TextUtils.equals(statusCode, "4") && dev_status == 1) {
            //充电桩暂停
            plantStatusIcon.setText("&#xe649;");
            plantStatusIcon.setTextColor(getContext().getResources().getColor(R.color.color_1cc40a));
            chargingStatusView.setText(ResourceUtils.getString(R.string.I18N_COMMON_CHARGING_SUSPENDING_PILE_OXRHPWEQ));
            charingIcon.setText("&#xe692;");
            charingIcon.setTextColor(getContext().getResources().getColor(R.color.brand_color));
            charingIcon.setAlpha(1f);
        } else if (TextUtils.equals(statusCode, "5") && dev_status == 1) {
            //车辆暂停
            plantStatusIcon.setText("&#xe649;");
            plantStatusIcon.setTextColor(getContext().getResources().getColor(R.color.color_1cc40a));
            chargingStatusView.setText(ResourceUtils.getString(R.string.I18N_COMMON_CHARGING_SUSPENDING_EV_BMSAFOJR));
            charingIcon.setText("&#xe692;");
            charingIcon.setTextColor(getContext().getResources().getColor(R.color.brand_color));
            charingIcon.setAlpha(1f);
        } else if (TextUtils.equals(statusCode, "11")) {
            //空闲
            plantStatusIcon.setText("&#xe649;");
            plantStatusIcon.setTextColor(getContext().getResources().getColor(R.color.color_aaa));
            chargingStatusView.setText(ResourceUtils.getString(R.string.I18N_COMMON_WORK_STATUS_IDLE));
            charingIcon.setText("&#xe655;");
            charingIcon.setTextColor(getContext().getResources().getColor(R.color.color_eeeeee));
            charingIcon.setAlpha(1f);
            charingIcon.setEnabled(false);
        } else if (TextUtils.equals(statusCode, "6") && dev_status == 1) {
            //已完成
            plantStatusIcon.setText("&#xe649;");
            plantStatusIcon.setTextColor(getContext().getResources().getColor(R.color.color_1cc40a));
            chargingStatusView.setText(ResourceUtils.getString(R.string.I18N_COMMON_COMPLETE));
            charingIcon.setText("&#xe655;");
            charingIcon.setTextColor(getContext().getResources().getColor(R.color.color_1cc40a));
            charingIcon.setAlpha(1f);
        } else if (TextUtils.equals(statusCode, "9") && dev_status == 1) {
            //故障
            plantStatusIcon.setText("&#xe649;");
            plantStatusIcon.setTextColor(getContext().getResources().getColor(R.color.color_f44336));
            chargingStatusView.setText(ResourceUtils.getString(R.string.I18N_COMMON_FAULT));
            charingIcon.setText("&#xe692;");
            charingIcon.setTextColor(getContext().getResources().getColor(R.color.brand_color));
            charingIcon.setAlpha(0.4f);
        } else if (TextUtils.equals(statusCode, "9")) {
            //故障
            plantStatusIcon.setText("&#xe649;");
            plantStatusIcon.setTextColor(getContext().getResources().getColor(R.color.color_f44336));
            chargingStatusView.setText(ResourceUtils.getString(R.string.I18N_COMMON_FAULT));
            charingIcon.setText("&#xe655;");
            charingIcon.setTextColor(getContext().getResources().getColor(R.color.color_eeeeee));
            charingIcon.setAlpha(1f);
            charingIcon.setEnabled(false);
        } else if (TextUtils.equals(statusCode, "8")) {
            //已关闭
            plantStatusIcon.setText("&#xe649;");
            plantStatusIcon.setTextColor(getContext().getResources().getColor(R.color.color_aaa));
            chargingStatusView.setText(ResourceUtils.getString(R.string.I18N_COMMON_SN_OFF));
            charingIcon.setText("&#xe655;");
            charingIcon.setTextColor(getContext().getResources().getColor(R.color.color_eeeeee));
            charingIcon.setEnabled(false);
            chargingModeLayout.setEnabled(false);
            mileageSetLayout.setEnabled(false);
            mileageSetLayout.setAlpha(0.4f);
            chargingModeLayout.setAlpha(0.4f);
            plantStatusIcon.setVisibility(View.GONE);
            disableImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 停止充电确认对话框
     */
    private void showStopConfirm(String s) {
        // Only the positive button is wired to onStopConfirmed, which sends the stop command when
        // isPositive is true.
        new CommonDialog.Builder(getContext())
                .setMessage(s)
                .setPositiveText(ResourceUtils.getString(R.string.I18N_COMMON_DETERMINE)).setPositiveColor(getActivity().getResources().getColor(R.color.brand_color))
                .setNegativeText(ResourceUtils.getString(R.string.I18N_COMMON_CANCLE)).setNegativeColor(getActivity().getResources().getColor(R.color.black))
                .setPositiveListener((dialog, isPositive) -> {
                    onStopConfirmed(dialog, isPositive);
                })
                .show();
    }

    private void onStopConfirmed(CommonDialog dialog, Boolean isPositive) {
        if (isPositive) {
            // 停止充电命令
            sendChargingCommand("2");
        }
    }

}
