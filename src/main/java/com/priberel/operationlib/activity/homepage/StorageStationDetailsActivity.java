/*
 * Shows one storage power station: charge and discharge totals, live power readings, the address
 * with map navigation, a 24-hour power chart and a daily energy chart for the month so far. For
 * station type "5" it also shows an animated energy-flow diagram for one chosen PCS. onCreate
 * reads the station id, name and type from the Intent, binds views, styles both charts and starts
 * the HTTP loads. Each load is queued with addToHttpCallList and its callback fills its own views.
 * Results stay in fields that later clicks read: the address click uses psInfo, and the PCS picker
 * uses pvsList and selectedPvsIndex. Pull-to-refresh and the date chooser run the same loaders
 * again.
 */
package com.priberel.operationlib.activity.homepage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.amap.api.location.CoordinateConverter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.AMapInfo;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.obsato.plug.ui.dateChooseLayout.DateChooseLayout;
import com.priberel.libbase.utils.LocationHelper;
import com.priberel.operationlib.R;
import com.priberel.operationlib.adapter.viewholer.StoragePvsViewHolder;
import com.priberel.operationlib.bean.ElecTotal;
import com.priberel.operationlib.bean.PsInfoData;
import com.priberel.operationlib.bean.po.EsPowerTrendsPo;
import com.priberel.operationlib.bean.vo.HourPointValueVo;
import com.priberel.operationlib.bean.vo.PowerTrendsVo;
import com.priberel.operationlib.tools.ChartLabels;
import com.priberel.operationlib.tools.MapNavigator;
import com.priberel.operationlib.tools.DimenUtil;
import com.priberel.operationlib.widget.ChartStyler;
import com.priberel.operationlib.widget.ListMarkView;
import com.priberel.operationlib.widget.LottieTextLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elmelin.util.FlowAnimationHelper;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.DensityUtil;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.NumberFormatUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.NavigationBar;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;
import com.elmelin.widget.exrecyclerview.decoration.DividerDecoration;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;
import com.zyyoona7.lib.EasyPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 储能电站实时数据页
 */
public class StorageStationDetailsActivity extends BaseActivity implements View.OnClickListener,
        OnRefreshListener {

    /**
     * Device list inside the PCS picker popup; created in showPcsChooseDialog on first use.
     */
    private RecyclerView deviceListView;

    private NavigationBar titleBar;
    /**
     * Stays null until the picker popup is first built, which is why onClick null-checks it before
     * comparing ids.
     */
    private TextView cancelText;
    private TextView confirmText;
    private TextView totalChargeUnit;
    private TextView totalChargeData;
    private TextView totalDischargeUnit;
    private TextView totalDischargeData;
    private TextView sunPowerData;
    private TextView sunPowerUnit;
    private TextView loadPowerData;
    private TextView loadPowerUnit;
    private TextView storagePowerData;
    private TextView storagePowerUnit;
    private TextView gridPowerData;
    private TextView gridPowerUnit;
    private TextView addressText;
    private TextView sunPowerChartUnit;
    private TextView storagePowerChartUnit;
    private TextView leftChartUnit;
    private TextView rightChartUnit;
    /**
     * Bound only when psType is "5", because it lives in the flow layout inflated from
     * flowViewStub.
     */
    private TextView pcsNameText;
    private TextView monthUnitText;
    private TextView dayUnitText;
    private TextView energyChartUnit;

    /**
     * Inflated only for station type "5"; for other types the flow views below stay null.
     */
    private ViewStub flowViewStub;
    private View flowChartView;
    private View combinedLegend1;
    private View combinedLegend2;
    private View combinedLegend3;
    private TextView batterySocText;
    private LottieAnimationView flowLottieView;
    private LottieTextLayout flowTextLayout;
    private View addressView;
    private View legendLine1;
    private View legendLine2;

    private DateChooseLayout dateChooseLayout;

    private LineChart powerLineChart;
    private LineChart monthPowerChart;

    private SgSwipeRefreshLayout refreshLayout;

    private String psId;
    private String psName;
    private String psType;
    /**
     * Last station info received; locateOnMap reads its coordinates, so the address click does
     * nothing until this arrives.
     */
    private PsInfoData psInfo;
    private ElecTotal elecTotal;
    private PowerTrendsVo powerTrends;
    /**
     * Last detail response from loadFlowDetail, which applyStationDetail renders.
     */
    private StationDataHolder stationDetail;

    /**
     * Date picked for the month chart. Seeded by loadCurrentDate and updated by the date chooser
     * callback; the month is the 1-based value that loadPowerTrends pads to two digits.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    /**
     * Matches the tab index given to uiClickTimeBtn in initView.
     */
    private int dateChooseType;
    /**
     * Position in pvsList of the PCS shown in the flow diagram. It is kept across reloads, so a
     * refresh shows the same PCS again.
     */
    private int selectedPvsIndex = 0;

    /**
     * Cleared at the start of each showMonthPowerChart call.
     */
    private Map<String, String> energyValues = new HashMap<>();
    private Map<String, String> chargeValues = new HashMap<>();
    private Map<String, String> dischargeValues = new HashMap<>();

    /**
     * X-axis labels of the month chart; set in initMonthChart and read by that chart's marker to
     * title each point.
     */
    private String[] axisLabels;

    /**
     * Drives the visible flow lines of the Lottie animation; created only for station type "5".
     */
    private FlowAnimationHelper flowAnimation;

    /**
     * PCS entries from the latest detail response; their selected flags carry the choice between
     * the picker and onClick.
     */
    private List<StationDataHolder.PvsItem> pvsList;
    private ExRecyclerViewAdapter<StationDataHolder.PvsItem> deviceAdapter;

    /**
     * Cached picker popup. applyStationDetail drops it when pvsList is replaced, so the next open
     * builds it from the new list.
     */
    private EasyPopup pcsChooseDialog;

    /**
     * Order matters: initView binds views and sets the selected date that initData's month load
     * reads, and both must finish before refreshData fills the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opera_activity_storage_station_details);
        Intent intent = getIntent();
        psId = intent.getStringExtra("ps_id");
        psName = intent.getStringExtra("ps_name");
        psType = intent.getStringExtra("ps_type");
        initView();
        initData();
        // refreshData requests again the station info, the month trends and, for type "5", the
        // flow detail that initView and initData have already requested.
        refreshData();

    }

    /**
     * Styles both charts; each init method also starts the load that feeds the chart it styles.
     */
    private void initData() {
        initPowerChart();
        initMonthChart();
    }

    /**
     * Binds every view, sets legend colours and the date chooser, and seeds the selected date. The
     * flow diagram exists only for type "5" stations.
     */
    private void initView() {
        View leftLine1 = findViewById(R.id.ll_power_line1);
        View leftLine2 = findViewById(R.id.ll_power_line2);
        flowViewStub = findViewById(R.id.vs_storage_flow);
        // Only type "5" stations get the flow diagram. Inflating the stub replaces it in the
        // layout, so it can be done only once.
        if ("5".equals(psType)) {
            View flowView = flowViewStub.inflate();
            flowChartView = flowView.findViewById(R.id.fl_flow_chart);
            flowLottieView = flowView.findViewById(R.id.lottie_view);
            flowTextLayout = flowView.findViewById(R.id.text_view_contain);
            pcsNameText = flowView.findViewById(R.id.tv_pcs_name);
            batterySocText = flowView.findViewById(R.id.battery_soc_val);
            flowChartView.setVisibility(View.VISIBLE);
            // The two line legends are hidden for this type, since the flow diagram takes their
            // place.
            leftLine1.setVisibility(View.GONE);
            leftLine2.setVisibility(View.GONE);
            flowAnimation = new FlowAnimationHelper(flowLottieView, "flow_light.json");
            // The detail request needs flowAnimation and the flow text views, so it is started
            // only after they are bound.
            loadFlowDetail();
        }
        refreshLayout = (SgSwipeRefreshLayout) findViewById(R.id.srl_station_details);
        refreshLayout.setOnRefreshListener(this);
        titleBar = (NavigationBar) findViewById(R.id.storage_station_title_bar);
        titleBar.setTitle(NavigationBar.Position.CENTER, psName);

        powerLineChart = (LineChart) findViewById(R.id.chart_line_power);
        monthPowerChart = (LineChart) findViewById(R.id.chart_month_ine_power);

        totalChargeUnit = (TextView) findViewById(R.id.tv_total_charge_unit);
        totalChargeData = (TextView) findViewById(R.id.tv_total_charge_data);
        totalDischargeUnit = (TextView) findViewById(R.id.tv_total_discharge_unit);
        totalDischargeData = (TextView) findViewById(R.id.tv_total_discharge_data);

        sunPowerData = (TextView) findViewById(R.id.tv_current_sun_power_data);
        sunPowerUnit = (TextView) findViewById(R.id.tv_current_sun_power_unit);
        loadPowerData = (TextView) findViewById(R.id.tv_current_load_power_data);
        loadPowerUnit = (TextView) findViewById(R.id.tv_current_load_power_unit);
        storagePowerData = (TextView) findViewById(R.id.tv_current_storage_power_data);
        storagePowerUnit = (TextView) findViewById(R.id.tv_current_storage_power_unit);
        gridPowerData = (TextView) findViewById(R.id.tv_current_grid_power_data);
        gridPowerUnit = (TextView) findViewById(R.id.tv_current_grid_power_unit);

        addressText = (TextView) findViewById(R.id.tv_address);
        addressView = findViewById(R.id.sdv_address);
        addressView.setOnClickListener(this);

        dayUnitText = (TextView) findViewById(R.id.chart_day_unit);
        dayUnitText.setText("(" + ResourceUtils.getStringRes(R.string.I18N_COMMON_DAY1) + ")");
        sunPowerChartUnit = (TextView) findViewById(R.id.tv_sun_power_unit);
        storagePowerChartUnit = (TextView) findViewById(R.id.tv_storage_power_unit);
        leftChartUnit = (TextView) findViewById(R.id.tv_line_left_chartunit);
        rightChartUnit = (TextView) findViewById(R.id.tv_nowpower_right_chartunit);
        // The right unit label is hidden but still filled by showHourPoints.
        rightChartUnit.setVisibility(View.GONE);

        monthUnitText = (TextView) findViewById(R.id.power_unit_name);
        monthUnitText.setText("(" + ResourceUtils.getStringRes(R.string.I18N_COMMON_MONTH) + ")");

        legendLine1 = findViewById(R.id.legend_line1);
        // Legend colour values match the series they label: legendLine1 and legendLine2 use the
        // colours of the two hour-chart lines, and combinedLegend1 to combinedLegend3 use those of
        // the three month-chart lines.
        legendLine1.setBackgroundColor(-11160793);

        legendLine2 = findViewById(R.id.legend_line2);
        legendLine2.setBackgroundColor(-16125192);

        combinedLegend1 = findViewById(R.id.legend_combined1);
        combinedLegend1.setBackgroundColor(-11160793);

        combinedLegend2 = findViewById(R.id.legend_combined2);
        combinedLegend2.setBackgroundColor(-16125192);

        combinedLegend3 = findViewById(R.id.legend_combined3);
        combinedLegend3.setBackgroundColor(-13395458);

        energyChartUnit = (TextView) findViewById(R.id.tv_energy_chart_unit);

        dateChooseLayout = (DateChooseLayout) findViewById(R.id.dcl_time);
        // Earliest date the chooser allows, taken from the logged-in user's info.
        dateChooseLayout.setStartDate(BaseApplication.getUserInfo().getMinDate());
        dateChooseLayout.uiClickTimeBtn(2);
        dateChooseType = 2;
        dateChooseLayout.uiShowTab(false);
        // Each date change reloads only the month chart, for the month of the chosen date up to
        // the chosen day.
        dateChooseLayout.setDateChooseCallBack(new DateChooseLayout.DateChooseCallBack() {
            @Override
            public void timeChange(int timeType, Date date) {
                selectedYear = DateUtil.getInstance().getYear(date);
                // The +1 gives loadPowerTrends its month: if getMonth returns 2, the request
                // covers month "03".
                selectedMonth = DateUtil.getInstance().getMonth(date) + 1;
                selectedDay = DateUtil.getInstance().getDay(date);
                loadPowerTrends(selectedYear, selectedMonth, selectedDay);
            }
        });
        // Sets the selected date fields before initData, whose month chart load reads them.
        loadCurrentDate();
    }

    /**
     * If switchFlag is not "0" and the list has entries, takes the new PCS list and renders the
     * selected entry. If switchFlag is "0", hides the PCS name, turns off all six flow lines and
     * blanks the five flow text boxes. If switchFlag is not "0" but the list is empty, nothing on
     * screen changes.
     */
    private void applyStationDetail(StationDataHolder stationData) {
        String switchFlag = stationData.getSwitchFlag();
        if (!"0".equals(switchFlag)) {
            if (stationData.getPvsList().size() > 0) {
                pvsList = stationData.getPvsList();
                // The cached picker's adapter holds the old list, so it is dismissed and dropped
                // to force a rebuild on the next open.
                if (pcsChooseDialog != null) {
                    pcsChooseDialog.dismiss();
                    pcsChooseDialog = null;
                }
                if (!CollectionUtils.isEmpty(pvsList)) {
                    // Marks the entry at selectedPvsIndex so the flags agree with the index before
                    // selectPvs renders it.
                    pvsList.get(selectedPvsIndex).setSelected(true);
                    selectPvs(selectedPvsIndex);
                }
            }
        } else {
            pcsNameText.setVisibility(View.GONE);
            // These are the same six layer names that selectPvs switches on and off from power
            // signs.
            flowAnimation.setFlowVisible(false, "\u80fd\u91cf_\u53d1\u7535to\u9006\u53d8\u5668");
            flowAnimation.setFlowVisible(false, "\u80fd\u91cf_\u9006\u53d8\u5668to\u7535\u6c60");
            flowAnimation.setFlowVisible(false, "\u80fd\u91cf_\u7535\u6c60to\u9006\u53d8\u5668");
            flowAnimation.setFlowVisible(false, "\u80fd\u91cf_\u9006\u53d8\u5668to\u7528\u7535");
            flowAnimation.setFlowVisible(false, "\u80fd\u91cf_\u9006\u53d8\u5668to\u7535\u7f51");
            flowAnimation.setFlowVisible(false, "\u80fd\u91cf_\u7535\u7f51\u5230\u7528\u7535");
            TextView pvText;
            TextView invText;
            TextView batText;
            TextView gridText;
            TextView loadText;
            // Same child positions that selectPvs writes; child 1 is not a text box touched here.
            pvText = (TextView) flowTextLayout.getChildAt(0);
            invText = (TextView) flowTextLayout.getChildAt(2);
            batText = (TextView) flowTextLayout.getChildAt(3);
            gridText = (TextView) flowTextLayout.getChildAt(4);
            loadText = (TextView) flowTextLayout.getChildAt(5);
            pvText.setText("");
            invText.setText("");
            batText.setText("");
            gridText.setText("");
            loadText.setText("");
        }

    }

    /**
     * One listener serves the back button, the address row, the picker's cancel and confirm
     * buttons, and the PCS name. pcsNameText gets this listener only when there is more than one
     * PCS.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_title_left_back) {
            finish();
        } else if (id == R.id.sdv_address) {
            locateOnMap();
        } else if (cancelText != null && id == cancelText.getId()) {
            // Cancel leaves selectedPvsIndex unchanged; showPcsChooseDialog resets the flags from
            // it on the next open, so an unconfirmed pick does not carry over.
            pcsChooseDialog.dismiss();
        } else if (confirmText != null && id == confirmText.getId()) {
            // Reads the flags set by the picker's item click, updates the index, and only then
            // redraws and closes the popup.
            findSelectedPvsIndex();
            selectPvs(selectedPvsIndex);
            pcsChooseDialog.dismiss();
        } else if (id == pcsNameText.getId()) {
            showPcsChooseDialog();
        }
    }

    /**
     * 从WEB API获取月功率数据
     *
     * @param year  选择的年
     * @param month 选择的月
     * @param day   选择的日
     */
    private void loadPowerTrends(final int year, final int month, final int day) {
        // Asks for daily energy, charge and discharge from the first of the selected month to the
        // selected day. For month 3 and day 7 the range is year+"0301" to year+"0307", with both
        // parts zero-padded to two digits.
        String dateStr1;
        String dateStr2;
        String monthStr;
        monthStr = month < 10 ? "0" + month : "" + month;
        String dayStr;
        dayStr = day < 10 ? "0" + day : "" + day;

        dateStr1 = year + monthStr + "01";
        dateStr2 = year + monthStr + dayStr;

        addToHttpCallList(HttpRequest.getTheoryAndActualPower(null, psId, "1", dateStr1, dateStr2, null,
                new HttpGlobalHandlerCallback<PowerTrendsVo>() {
                    @Override
                    public void onError(ErrorNetType netType) {
                        super.onError(netType);
                    }

                    @Override
                    public void onFinish() {
                        // Closes the progress dialog that loadElecTotal or loadFlowDetail may have
                        // opened.
                        cancelProgressDialog();
                    }

                    @Override
                    public void onSuccess(JsonResults<PowerTrendsVo> jsonResults) {
                        // Only result code "1" counts as success; other codes leave the chart as
                        // it is.
                        if ("1".equals(jsonResults.getResult_code())) {
                            try {
                                powerTrends = jsonResults.getResult_data();
                                if (powerTrends != null) {
                                    // The cast and the chart building are inside the try, so any
                                    // exception there shows the parse-error toast and leaves the
                                    // chart unchanged.
                                    ArrayList<EsPowerTrendsPo> esPowerTrendsList = (ArrayList<EsPowerTrendsPo>) powerTrends.getEsList();
                                    showMonthPowerChart(esPowerTrendsList);
                                }
                            } catch (Exception e) {
                                ToastUtil.showToast(R.string.I18N_COMMON_DATA_PARSE_ERROR);
                            }
                        }
                    }
                }));
    }


    /**
     * 获取用户储能电站24小时曲线
     */
    private void loadHourPoints() {
        // Loads today's hourly points for the two hour-chart lines; non-success codes and null
        // data leave the chart as it is.
        addToHttpCallList(HttpRequest.psHourPointsValue(psId, new HttpGlobalHandlerCallback<HourPointValueVo>() {

            @Override
            public void onError(ErrorNetType netType) {
                super.onError(netType);
            }

            @Override
            public void onSuccess(JsonResults<HourPointValueVo> jsonResults) {
                if ("1".equals(jsonResults.getResult_code())) {
                    HourPointValueVo hourPointValueVo = jsonResults.getResult_data();
                    if (hourPointValueVo != null) {
                        showHourPoints(hourPointValueVo);
                    }
                }
            }
        }));
    }

    /**
     * Takes the first entry flagged as selected. If no entry is flagged, selectedPvsIndex keeps
     * its old value.
     */
    private void findSelectedPvsIndex() {
        for (int i = 0; i < pvsList.size(); i++) {
            if (pvsList.get(i).isSelected()) {
                selectedPvsIndex = i;
                break;
            }
        }
    }

    /**
     * Shows a progress dialog and requests the PCS detail for today, keyed by the current year,
     * month and day text joined together. A failure closes the dialog here; an exception while
     * rendering the result is caught and ignored.
     */
    public void loadFlowDetail() {
        showProgressDialog(ResourceUtils.getStringRes(R.string.I18N_COMMON_LOAD_WAIT));
        String yearMonthDay = DateUtil.getCurrentYear() + DateUtil.getCurrentMonth() + DateUtil.getCurrentDayText();
        addToHttpCallList(HttpRequest.getPsDetailWithGrid(psId, yearMonthDay, new HttpGlobalHandlerCallback<StationDataHolder>() {
            @Override
            public void onError(ErrorNetType netType) {
                super.onError(netType);
                cancelProgressDialog();
            }

            @Override
            public void onSuccess(JsonResults<StationDataHolder> jsonResults) {
                if (jsonResults != null && "1".equals(jsonResults.getResult_code())) {
                    if (jsonResults.getResult_data() != null) {
                        try {
                            stationDetail = jsonResults.getResult_data();
                            applyStationDetail(stationDetail);
                        } catch (Exception e) {
                            // 数据解析异常
                        }
                    }
                }
            }
        }));
    }

    /**
     * Shows "--" for any value that StringUtils.isNotEmpty rejects, so missing readings never
     * leave a box blank.
     */
    private String valueOrDash(String str) {
        return StringUtils.isNotEmpty(str) ? str : "--";
    }

    /**
     * Loads station info; showPsInfo fills the live readings and the address, and the result is
     * kept for the map click.
     */
    public void loadPsInfo() {
        addToHttpCallList(HttpRequest.getPsInfoWithJoinGridByPsId(psId,
                new HttpGlobalHandlerCallback<PsInfoData>() {

                    @Override
                    public void onError(ErrorNetType netType) {
                        super.onError(netType);
                    }

                    @Override
                    public void onSuccess(JsonResults<PsInfoData> jsonResults) {
                        if ("1".equals(jsonResults.getResult_code())) {
                            try {
                                psInfo = jsonResults.getResult_data();
                                if (psInfo != null) {
                                    showPsInfo(psInfo);
                                }
                            } catch (Exception e) {
                                ToastUtil.showToast(R.string.I18N_COMMON_DATA_PARSE_ERROR);
                            }
                        }
                    }
                }));
    }

    /**
     * Uses GCJ coordinates when they are present, falls back to the WGS pair when needed, and
     * navigates only when a non-zero pair remains.
     */
    private void locateOnMap() {
        if (psInfo == null || StringUtils.isAnyEmpty(
                psInfo.getGcj_longitude(), psInfo.getGcj_latitude())) {
            return;
        }
        MapNavigator navigator = new MapNavigator();
        double latitude;
        double longitude;
        longitude = StringUtils.toDouble(psInfo.getGcj_longitude(), 0);
        latitude = StringUtils.toDouble(psInfo.getGcj_latitude(), 0);
        // && binds tighter than ||, so the fallback runs when both GCJ values parse to 0, or when
        // AMap rejects the pair. For example, "0" and "0" fall back to the WGS values.
        if (Double.compare(longitude, 0) == 0 && Double.compare(latitude, 0) == 0 ||
                !CoordinateConverter.isAMapDataAvailable(latitude, longitude)) {
            longitude = StringUtils.toDouble(psInfo.getWgs_longitude(), 0);
            latitude = StringUtils.toDouble(psInfo.getWgs_latitude(), 0);
        }
        // Unparsable coordinates become 0, so a station with no usable position produces no
        // navigation.
        if (Double.compare(latitude, 0) != 0 && Double.compare(longitude, 0) != 0) {
            navigator.navigate(latitude, longitude, this);
        }
    }

    /**
     * 加载当前时间
     */
    private void loadCurrentDate() {
        // Seeds the chart date with today, with the month as the 1-based number loadPowerTrends
        // expects.
        selectedYear = Integer.parseInt(DateUtil.getCurrentYear());
        selectedMonth = Integer.parseInt(DateUtil.getCurrentMonth());
        selectedDay = DateUtil.getCurrentDay();
    }


    private void showElecTotal(ElecTotal data) {
        // Units come in a separate field from the values and are shown in brackets beside the
        // formatted numbers.
        totalChargeUnit.setText("(" + data.getCharge_total_energy_unit() + ")");
        totalChargeData.setText(ResourceUtils.formatEnergy(data.getCharge_total_energy()));
        totalDischargeUnit.setText("(" + data.getDis_charge_total_energy_unit() + ")");
        totalDischargeData.setText(ResourceUtils.formatEnergy(data.getDis_charge_total_energy()));
    }

    /**
     * The P24004 unit labels the sun-power legend and the left axis, and the P24001 unit labels
     * the storage legend and the right axis.
     */
    private void showHourPoints(HourPointValueVo data) {
        if (data == null) {
            return;
        }
        sunPowerChartUnit.setText(valueOrDash(data.getP24004_unit()));
        storagePowerChartUnit.setText(valueOrDash(data.getP24001_unit()));
        leftChartUnit.setText(valueOrDash(data.getP24004_unit()));
        rightChartUnit.setText(valueOrDash(data.getP24001_unit()));
        showHourChart(data);
    }

    private void showPsInfo(PsInfoData data) {
        // Type "5" stations show live power in the flow diagram, so these four readings are filled
        // only for other types.
        if (!"5".equals(psType)) {
            sunPowerData.setText(StringUtils.formatValue(data.getPhotovoltaic_power()));
            sunPowerUnit.setText(StringUtils.formatUnit(data.getPhotovoltaic_power_unit()));
            loadPowerData.setText(StringUtils.formatValue(data.getEs_load_power()));
            loadPowerUnit.setText(StringUtils.formatUnit(data.getEs_load_power_unit()));
            storagePowerData.setText(StringUtils.formatValue(data.getEnergy_storage_power()));
            storagePowerUnit.setText(StringUtils.formatUnit(data.getEnergy_storage_power_unit()));
            gridPowerData.setText(StringUtils.formatValue(data.getPower_grid_power()));
            gridPowerUnit.setText(StringUtils.formatUnit(data.getPower_grid_power_unit()));
        }
        String address = data.getPs_location();
        if (StringUtils.isNotEmpty(address)) {
            addressText.setText(address);
        } else if (!StringUtils.isAnyEmpty(data.getGcj_longitude(), data.getGcj_latitude())) {
            LocationHelper locationHelper = new LocationHelper(null);
            locationHelper.queryAddress(StringUtils.toDouble(data.getGcj_longitude(), 0D),
                    StringUtils.toDouble(data.getGcj_latitude(), 0D), new LocationHelper.AddressCallback() {
                        @Override
                        public void onAddressFailed() {
                            addressText.setText(ResourceUtils.getStringRes(R.string.I18N_COMMON_NULL_DATA));
                        }

                        @Override
                        public void onAddressSuccess(AMapInfo aMapInfo) {
                            if (!TextUtils.isEmpty(aMapInfo.getAddress())) {
                                addressText.setText(aMapInfo.getAddress());
                            } else {
                                addressText.setText(ResourceUtils.getStringRes(R.string.I18N_COMMON_NULL_DATA));
                            }
                        }
                    });
        }
    }

    private void initMonthChart() {
        // The x-axis gets one label for every entry of DAY_LABELS, so a month shown up to a later
        // day than today still has a label for each point. Marker text indexes into this array,
        // so the chart must never hold more points than there are labels.
        axisLabels = Arrays.copyOfRange(ChartLabels.DAY_LABELS, 0, ChartLabels.DAY_LABELS.length);

        // Applies the shared chart style with the day labels; data is attached later by
        // showMonthPowerChart.
        ChartStyler<LineChart, Entry> styler = new ChartStyler<>(monthPowerChart);
        styler.withDefaults()
                .withLabels(axisLabels)
                .apply();

        loadPowerTrends(selectedYear, selectedMonth, selectedDay);
    }

    /**
     * Styles the hour chart with hour labels; unlike the month chart, this chain also calls
     * commit().
     */
    private void initPowerChart() {
        ChartStyler<LineChart, Entry> styler = new ChartStyler<>(powerLineChart);
        styler.withDefaults()
                .withLabels(ChartLabels.HOUR_LABELS)
                .apply()
                .commit();
        loadPsInfo();
    }

    /**
     * Builds three series (energy, charge, discharge) from the daily list. For each series it
     * finds the last day whose value is not exactly "--" and plots every day up to it, so trailing
     * empty days are dropped. An inner "--" is plotted through toFloat's default of 0. For
     * example, energy ["5","--","3","--"] gives a=3 and the entries (0,5), (1,0) and (2,3).
     */
    private void showMonthPowerChart(ArrayList<EsPowerTrendsPo> esPowerTrendsList) {
        int a = 0;
        int b = 0;
        int c = 0;
        ArrayList<Entry> values1 = new ArrayList<>();
        ArrayList<Entry> values2 = new ArrayList<>();
        ArrayList<Entry> values3 = new ArrayList<>();

        // An empty or null list is replaced by one placeholder of "--" values. get(0) below then
        // has an element, the unit reads "--", and all three counts stay 0, so no points are
        // plotted.
        if (CollectionUtils.isEmpty(esPowerTrendsList)) {
            esPowerTrendsList = new ArrayList<>();
            EsPowerTrendsPo esPowerTrendsPo = new EsPowerTrendsPo();
            esPowerTrendsPo.setEs_day_charge("--");
            esPowerTrendsPo.setEs_day_charge_unit("--");
            esPowerTrendsPo.setEs_day_energy("--");
            esPowerTrendsPo.setEs_day_energy_unit("--");
            esPowerTrendsPo.setEs_dis_energy("--");
            esPowerTrendsPo.setEs_dis_energy_unit("--");
            esPowerTrendsPo.setTime("--");
            esPowerTrendsList.add(esPowerTrendsPo);
        }

        energyValues.clear();
        chargeValues.clear();
        dischargeValues.clear();
        monthPowerChart.animateXY(1000, 1000);
        // The unit for the whole chart comes from the first day only.
        energyChartUnit.setText(esPowerTrendsList.get(0).getEs_day_energy_unit());
        if (CollectionUtils.isNotEmpty(esPowerTrendsList)) {
            for (int i = esPowerTrendsList.size() - 1; i >= 0; i--) {
                if (!"--".equals(esPowerTrendsList.get(i).getEs_day_energy())) {
                    a = i + 1;
                    break;
                }
            }
        } else {
            for (int i = 0; i < axisLabels.length; i++) {
                values1.add(new Entry(i, StringUtils.toFloat("0", 0)));
            }
        }
        // Entry x equals the list position, so the points are contiguous from 0. The marker relies
        // on this when it looks up entries by index.
        for (int i = 0; i < a; i++) {
            if (esPowerTrendsList.get(i).getEs_day_energy().contains("--")) {
                values1.add(new Entry(i, StringUtils.toFloat("--", 0)));
            } else {
                values1.add(new Entry(i, StringUtils.toFloat(esPowerTrendsList.get(i).getEs_day_energy(), 0)));
            }
        }

        if (CollectionUtils.isNotEmpty(esPowerTrendsList)) {
            for (int i = esPowerTrendsList.size() - 1; i >= 0; i--) {
                if (!"--".equals(esPowerTrendsList.get(i).getEs_day_charge())) {
                    b = i + 1;
                    break;
                }
            }
        } else {
            for (int i = 0; i < axisLabels.length; i++) {
                values2.add(new Entry(i, StringUtils.toFloat("0", 0)));
            }
        }
        for (int i = 0; i < b; i++) {
            if (esPowerTrendsList.get(i).getEs_day_charge().contains("--")) {
                values2.add(new Entry(i, StringUtils.toFloat("--", 0)));
            } else {
                values2.add(new Entry(i, StringUtils.toFloat(esPowerTrendsList.get(i).getEs_day_charge(), 0)));
            }
        }

        if (CollectionUtils.isNotEmpty(esPowerTrendsList)) {
            for (int i = esPowerTrendsList.size() - 1; i >= 0; i--) {
                if (!"--".equals(esPowerTrendsList.get(i).getEs_dis_energy())) {
                    c = i + 1;
                    break;
                }
            }
        } else {
            for (int i = 0; i < axisLabels.length; i++) {
                values3.add(new Entry(i, StringUtils.toFloat("0", 0)));
            }
        }
        for (int i = 0; i < c; i++) {
            if (esPowerTrendsList.get(i).getEs_dis_energy().contains("--")) {
                values3.add(new Entry(i, StringUtils.toFloat("--", 0)));
            } else {
                values3.add(new Entry(i, StringUtils.toFloat(esPowerTrendsList.get(i).getEs_dis_energy(), 0)));
            }
        }

        LineDataSet set1;
        LineDataSet set2;
        LineDataSet set3;

        // set1 to set3 are energy, charge and discharge, with colours matching combinedLegend1 to
        // combinedLegend3. The later setColor call replaces the holo blue. The set labels appear
        // as row names in the marker.
        set1 = new LineDataSet(values1, "DataSet 0");
        set1.setColor(ColorTemplate.getHoloBlue());
        set1.setLineWidth(2.5f);
        set1.setCircleRadius(4f);
        set1.setColor(-11160793);
        set1.setCircleColor(-11160793);
        set1.setDrawFilled(false);
        set1.setFillColor(-13395458);
        set1.setFillAlpha(80);
        set1.setCubicIntensity(0.2f);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setDrawValues(false);

        set2 = new LineDataSet(values2, "DataSet 1");
        set2.setColor(ColorTemplate.getHoloBlue());
        set2.setLineWidth(2.5f);
        set2.setCircleRadius(4f);
        set2.setColor(-16125192);
        set2.setCircleColor(-16125192);
        set2.setDrawFilled(false);
        set2.setFillColor(-13395458);
        set2.setFillAlpha(80);
        set2.setCubicIntensity(0.2f);
        set2.setAxisDependency(YAxis.AxisDependency.LEFT);
        set2.setDrawValues(false);

        set3 = new LineDataSet(values3, "DataSet 2");
        set3.setLineWidth(2.5f);
        set3.setCircleRadius(4f);
        set3.setColor(-13395458);
        set3.setCircleColor(-13395458);
        set3.setDrawFilled(false);
        set3.setFillColor(-16125192);
        set3.setFillAlpha(80);
        set3.setCubicIntensity(0.2f);
        set3.setAxisDependency(YAxis.AxisDependency.LEFT);
        set3.setDrawValues(false);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the datasets
        dataSets.add(set2); // add the datasets
        dataSets.add(set3);

        // create a data object with the datasets
        LineData data = new LineData(dataSets);

        // When all three series are empty, the data is cleared so the chart shows its no-data
        // state instead of stale lines.
        if (set1.getValues().isEmpty() && set2.getValues().isEmpty() && set3.getValues().isEmpty()) {
            monthPowerChart.setData(null);
        } else {
            // set data
            monthPowerChart.setData(data);
        }

        // The marker title is axisLabels[index]; then each set gives one row, showing "--" when
        // the index is past that set's last plotted day. Because entries start at x=0 with no
        // gaps, the entry at position index is the one at x=index.
        ListMarkView markerView = new ListMarkView(this);
        markerView.setOnMarkerViewShowListener(new ListMarkView.MarkerTextProvider() {
            @Override
            public ArrayList<String> onMarkerViewShow(int index) {
                ArrayList<String> result = new ArrayList<>();
                result.add(getString(R.string.I18N_COMMON_DATE) +
                        ResourceUtils.getStringRes(R.string.I18N_COMMON_COLON) + axisLabels[index]);
                for (IDataSet<?> set : monthPowerChart.getLineData().getDataSets()) {
                    result.add(set.getLabel() + ResourceUtils.getStringRes(R.string.I18N_COMMON_COLON)
                            + (index < set.getEntryCount() ? NumberFormatUtils.formatNumber(set.getEntryForIndex(index).getY()) : "--")
                            + ResourceUtils.getStringRes(R.string.I18N_COMMON_KW_H));
                }
                return result;
            }
        });
        monthPowerChart.setMarker(markerView); // Set the marker to the monthPowerChart
        markerView.setChartView(monthPowerChart); // For bounds control

    }

    /**
     * Builds the storage (P24001) and sun (P24004) lines of the hour chart. Trailing "--" hours
     * are cut as in the month chart, but an inner "--" hour is skipped rather than plotted,
     * leaving a gap. dataList.get(i) requires each list to be no longer than HOUR_LABELS.
     */
    private void showHourChart(HourPointValueVo hourPointValueVo) {

        ArrayList<Entry> values1 = new ArrayList<>();
        ArrayList<Entry> values2 = new ArrayList<>();
        Map<String, String> sunPowerMap = new HashMap<>();
        Map<String, String> storagePowerMap = new HashMap<>();

        List<String> dataList = new ArrayList<>();
        for (int i = 0; i < ChartLabels.HOUR_LABELS.length; i++) {
            dataList.add(ChartLabels.HOUR_LABELS[i]);
        }

        int valueSize1 = 0;
        int valueSize2 = 0;
        if (CollectionUtils.isNotEmpty(hourPointValueVo.getP24004List())) {
            for (int i = hourPointValueVo.getP24004List().size() - 1; i >= 0; i--) {
                if (!"--".equals(hourPointValueVo.getP24004List().get(i))) {
                    valueSize1 = i + 1;
                    break;
                }
            }
        } else {
            for (int i = 0; i < dataList.size(); i++) {
                sunPowerMap.put(dataList.get(i), "--");
            }
        }
        // For example, P24004 ["1","--","2","--"] gives valueSize1=3 and the entries (0,1) and
        // (2,2), with no point at x=1.
        for (int i = 0; i < valueSize1; i++) {
            if (hourPointValueVo.getP24004List().get(i).contains("--")) {
                sunPowerMap.put(dataList.get(i), "--");
            } else {
                values1.add(new Entry(i, StringUtils.toFloat(hourPointValueVo.getP24004List().get(i), 0)));
                sunPowerMap.put(dataList.get(i), hourPointValueVo.getP24004List().get(i));
            }
        }

        if (CollectionUtils.isNotEmpty(hourPointValueVo.getP24001List())) {
            for (int i = hourPointValueVo.getP24001List().size() - 1; i >= 0; i--) {
                if (!"--".equals(hourPointValueVo.getP24001List().get(i))) {
                    valueSize2 = i + 1;
                    break;
                }
            }
        } else {
            for (int i = 0; i < dataList.size(); i++) {
                storagePowerMap.put(dataList.get(i), "--");
            }
        }

        for (int i = 0; i < valueSize2; i++) {
            if (hourPointValueVo.getP24001List().get(i).contains("--")) {
                storagePowerMap.put(dataList.get(i), "--");
            } else {
                values2.add(new Entry(i, StringUtils.toFloat(hourPointValueVo.getP24001List().get(i), 0)));
                storagePowerMap.put(dataList.get(i), hourPointValueVo.getP24001List().get(i));
            }
        }

        LineDataSet set1;
        LineDataSet set2;

        // Sun-power line, with the colour of legendLine1; both lines are plotted against the right
        // axis.
        set1 = new LineDataSet(values1, "DataSet 1");
        set1.setColor(ColorTemplate.getHoloBlue());
        set1.setLineWidth(2.5f);
        set1.setCircleRadius(4f);
        set1.setColor(-11160793);
        set1.setCircleColor(-11160793);
        set1.setDrawFilled(true);
        set1.setFillColor(-13395458);
        set1.setFillAlpha(80);
        set1.setCubicIntensity(0.2f);
        set1.setAxisDependency(YAxis.AxisDependency.RIGHT);

        set2 = new LineDataSet(values2, "DataSet 2");
        set2.setLineWidth(2.5f);
        set2.setCircleRadius(4f);
        set2.setColor(-16125192);
        set2.setCircleColor(-16125192);
        set2.setDrawFilled(true);
        set2.setFillColor(-16125192);
        set2.setFillAlpha(80);
        set2.setCubicIntensity(0.2f);
        set2.setAxisDependency(YAxis.AxisDependency.RIGHT);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        // Storage is added first, so its row comes before the sun row in the marker.
        dataSets.add(set2); // add the datasets
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData data = new LineData(dataSets);
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(9f);
        data.setDrawValues(false);

        // If neither line has a point, the chart is cleared rather than showing an empty dataset.
        if (set1.getValues().isEmpty() && set2.getValues().isEmpty()) {
            powerLineChart.setData(null);
        } else {
            // set data
            powerLineChart.setData(data);
        }

        // Looks entries up by x value rather than by position, because skipped "--" hours mean
        // list positions no longer match hours; an hour with no entry shows "--".
        ListMarkView markerView = new ListMarkView(this);
        markerView.setOnMarkerViewShowListener(new ListMarkView.MarkerTextProvider() {
            @Override
            public ArrayList<String> onMarkerViewShow(int index) {
                ArrayList<String> result = new ArrayList<>();
                result.add(getString(R.string.I18N_COMMON_DATE) +
                        ResourceUtils.getStringRes(R.string.I18N_COMMON_COLON) + ChartLabels.HOUR_LABELS[index]);
                for (IDataSet<?> set : powerLineChart.getLineData().getDataSets()) {
                    List<? extends Entry> hourEntries = set.getEntriesForXValue(index);
                    result.add(set.getLabel() + ResourceUtils.getStringRes(R.string.I18N_COMMON_COLON)
                            + (hourEntries.isEmpty() ? "--" : NumberFormatUtils.formatNumber(hourEntries.get(0).getY()))
                            + ResourceUtils.getStringRes(R.string.I18N_COMMON_KW_H));
                }
                return result;
            }
        });
        powerLineChart.setMarker(markerView); // Set the marker to the powerLineChart
        markerView.setChartView(powerLineChart); // For bounds control
    }


    /**
     * 多PCS时选中一个PCS，并更新数据
     *
     * @param pvsIndex pvs的索引
     */
    private void selectPvs(int pvsIndex) {
        // Shows the PCS at pvsIndex in the flow diagram: the battery SOC, the name, the five power
        // boxes and which flow lines run. The name is clickable only when there is more than one
        // PCS.
        StationDataHolder.PvsItem selectedPvs = pvsList.get(pvsIndex);
        String batterySoc = selectedPvs.getBatterySoc();
        // An empty SOC shows the no-data string; otherwise the sign string from resources is
        // appended to the value.
        if (StringUtils.isEmpty(batterySoc)) {
            batterySocText.setText(ResourceUtils.getStringRes(R.string.I18N_COMMON_NULL_DATA));
        } else {
            batterySocText.setText(batterySoc + ResourceUtils.getStringRes(R.string.I18N_COMMON_SIGN));
        }
        // With one PCS the drawable is removed and no click listener is set, so the picker cannot
        // open.
        if (pvsList.size() == 1) {
            // 单pcs电站不显示箭头
            pcsNameText.setCompoundDrawables(null, null, null, null);
        } else {
            pcsNameText.setOnClickListener(this);
        }
        pcsNameText.setVisibility(View.VISIBLE);
        pcsNameText.setText(selectedPvs.getPcsName());
        selectedPvs.getFlowState();
        // each box of the flow with its name and power; a flow runs where its power does
        String kw = " " + ResourceUtils.getStringRes(R.string.I18N_COMMON_KW);
        ((TextView) flowTextLayout.getChildAt(0)).setText(ResourceUtils.getStringRes(R.string.I18N_COMMON_PV_POWER) + "\n" + valueOrDash(selectedPvs.getPvPower()) + kw);
        ((TextView) flowTextLayout.getChildAt(2)).setText(ResourceUtils.getStringRes(R.string.I18N_COMMON_INVERTER) + "\n" + valueOrDash(selectedPvs.getPower()) + kw);
        ((TextView) flowTextLayout.getChildAt(3)).setText(ResourceUtils.getStringRes(R.string.I18N_COMMON_BATTERY_NAME) + "\n" + valueOrDash(selectedPvs.getBatteryPower()) + kw);
        ((TextView) flowTextLayout.getChildAt(4)).setText(ResourceUtils.getStringRes(R.string.I18N_COMMON_POWER_GRID) + "\n" + valueOrDash(selectedPvs.getGridPower()) + kw);
        ((TextView) flowTextLayout.getChildAt(5)).setText(ResourceUtils.getStringRes(R.string.I18N_COMMON_ELECTRIC_BURDEN) + "\n" + valueOrDash(selectedPvs.getLoadPower()) + kw);
        // Powers that are missing or unparsable count as 0, which hides the related flow lines.
        // Battery and grid are signed: a positive value lights one direction and a negative value
        // the other, and 0 lights neither. For example, battery "-1.5" turns off the first battery
        // line and turns on the second.
        double pv = StringUtils.toDouble(selectedPvs.getPvPower(), 0D), battery = StringUtils.toDouble(selectedPvs.getBatteryPower(), 0D);
        double grid = StringUtils.toDouble(selectedPvs.getGridPower(), 0D), load = StringUtils.toDouble(selectedPvs.getLoadPower(), 0D);
        flowAnimation.setFlowVisible(pv > 0, "\u80fd\u91cf_\u53d1\u7535to\u9006\u53d8\u5668");
        flowAnimation.setFlowVisible(battery > 0, "\u80fd\u91cf_\u9006\u53d8\u5668to\u7535\u6c60");
        flowAnimation.setFlowVisible(battery < 0, "\u80fd\u91cf_\u7535\u6c60to\u9006\u53d8\u5668");
        flowAnimation.setFlowVisible(load > 0, "\u80fd\u91cf_\u9006\u53d8\u5668to\u7528\u7535");
        flowAnimation.setFlowVisible(grid > 0, "\u80fd\u91cf_\u9006\u53d8\u5668to\u7535\u7f51");
        flowAnimation.setFlowVisible(grid < 0, "\u80fd\u91cf_\u7535\u7f51\u5230\u7528\u7535");
    }

    /**
     * 设备切换弹窗
     */
    private void showPcsChooseDialog() {
        // The dialog and its adapter are built once and reused. The adapter is filled from pvsList
        // at build time; when pvsList is replaced the dialog is dropped and built again.
        if (pcsChooseDialog == null) {
            // A full-screen popup that dims the background to 0.4 and closes when the outside is
            // touched.
            pcsChooseDialog = new EasyPopup(this).setContentView(R.layout.opera_dialog_pcs_choose).setFocusAndOutsideEnable(true)
                    .setBackgroundDimEnable(true).setDimValue(0.4f).setWidth(DensityUtil.getScreenWidth()).setHeight(DensityUtil.getScreenHeight())
                    .setAnimationStyle(R.style.PopupWindowAnimation).createPopup();
            cancelText = pcsChooseDialog.getContentView().findViewById(R.id.tv_cancel);
            confirmText = pcsChooseDialog.getContentView().findViewById(R.id.tv_confirm);
            deviceListView = pcsChooseDialog.getContentView().findViewById(R.id.rv_device_list);
            deviceListView.setLayoutManager(new LinearLayoutManager(this));
            DividerDecoration divider = new DividerDecoration(Color.parseColor("#d1d1d1"), 1, DensityUtil.dp2px(14), 0);
            deviceListView.addItemDecoration(divider);

            cancelText.setOnClickListener(this);
            confirmText.setOnClickListener(this);

            deviceAdapter = new ExRecyclerViewAdapter<StationDataHolder.PvsItem>(this) {
                @Override
                public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                    return new StoragePvsViewHolder(parent, R.layout.opera_rv_item_storage_pcs_switch);
                }
            };

            deviceAdapter.setMoreViews(new View(this),
                    null, null);
            // Item taps only move the selected flag, one entry at a time; nothing is applied until
            // confirm.
            deviceAdapter.setOnItemClickListener(new ExRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    for (int i = 0; i < deviceAdapter.getCount(); i++) {
                        StationDataHolder.PvsItem temp = deviceAdapter.getItem(i);
                        if (i == position) {
                            temp.setSelected(true);
                        } else {
                            temp.setSelected(false);
                        }
                    }
                    deviceAdapter.notifyDataSetChanged();
                }
            });
            // findSelectedPvsIndex reads the flags from pvsList, so confirm relies on the adapter
            // holding these same item objects.
            deviceAdapter.addAll(pvsList);
            deviceListView.setAdapter(deviceAdapter);
        }
        // Resets the flags to selectedPvsIndex on every open, so a pick that was cancelled earlier
        // is not shown as current.
        for (int i = 0; i < pvsList.size(); i++) {
            pvsList.get(i).setSelected(false);
            if (selectedPvsIndex == i) {
                pvsList.get(i).setSelected(true);
            }
        }
        deviceAdapter.notifyDataSetChanged();
        pcsChooseDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Runs every loader again; the flow detail only for type "5" stations, since only they have
     * the flow views.
     */
    private void refreshData() {
        loadElecTotal();
        loadPsInfo();
        loadHourPoints();
        loadPowerTrends(selectedYear, selectedMonth, selectedDay);
        if ("5".equals(psType)) {
            loadFlowDetail();
        }
    }

    /**
     * 加载电站累计数据
     */
    public void loadElecTotal() {
        showProgressDialog(ResourceUtils.getStringRes(R.string.I18N_COMMON_LOAD_WAIT));

        // The user id read here is not passed on; the request below sends an empty first argument.
        if (BaseApplication.getUserInfo() != null && !DimenUtil.isEmpty(BaseApplication.getUserInfo().getUser_id())) {
            BaseApplication.getUserInfo().getUser_id();
        }

        String ps_id = psId;
        String current_month = DateUtil.getCurrentYear() + DateUtil.getCurrentMonth();
        addToHttpCallList(HttpRequest.getKpiInfo("", ps_id, current_month,
                new HttpGlobalHandlerCallback<ElecTotal>() {
                    @Override
                    public void onError(ErrorNetType netType) {
                        super.onError(netType);
                    }

                    @Override
                    public void onSuccess(JsonResults<ElecTotal> jsonResults) {
                        if ("1".equals(jsonResults.getResult_code())) {
                            try {
                                elecTotal = jsonResults.getResult_data();
                                if (elecTotal != null) {
                                    showElecTotal(elecTotal);
                                }
                            } catch (Exception e) {
                                ToastUtil.showToast(R.string.I18N_COMMON_DATA_PARSE_ERROR);
                            }
                        }
                    }
                }));
    }

    /**
     * Stops the spinner and re-enables the pull gesture; the null check covers calls made before
     * initView binds the layout.
     */
    protected void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);
        }
    }

    /**
     * Resets the date chooser and reloads everything. The spinner is stopped on the next posted
     * frame, not when the requests finish.
     */
    public void onRefresh() {
        dateChooseLayout.refresh();
        refreshData();
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                finishRefresh();
            }
        });
    }

    /**
     * Entry point from the refresh library's listener; it runs the same steps as onRefresh().
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        onRefresh();
    }
}
