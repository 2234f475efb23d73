/*
 * Shows one power station's detail screen: today, total and current generation, yearly energy
 * against plan with an arc gauge and chart, weather readings, a contact phone and an address.
 * onCreate binds the views and reads the station id and fallback figures from the launching
 * intent, then loadStationDetail fetches the detail record. When that request finishes,
 * loadStationInfo fetches the info record, and its completion closes the progress dialog the first
 * request opened. The info record kept in powerInfo later drives map navigation from the address
 * row, and pull-to-refresh repeats the same two-request chain.
 */
package com.priberel.managerlib.activity.stack;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.CoordinateConverter;
import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.bean.AMapInfo;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.obsato.plug.ui.circleprogress.ArcProgressStackView;
import com.priberel.libbase.utils.LocationHelper;
import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.PowerInfoEntity;
import com.priberel.operationlib.activity.homepage.PowerStationDetailEntity;
import com.priberel.managerlib.bean.po.PowerStationPo;
import com.priberel.managerlib.map.MapNavigator;
import com.priberel.managerlib.widget.ChartDoubleUtils;
import com.priberel.managerlib.widget.RunningTimer;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.NavigationBar;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import java.util.ArrayList;

/**
 * Activity for the station detail page; it listens for clicks on the address row and for
 * pull-to-refresh gestures on the swipe layout.
 */
@SuppressLint({"SettingMenuViewHolder"})
public class DetailsActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {
    private TextView telNumText;
    private TextView todayElectricityText;
    private TextView totalElectricityText;
    private TextView currentPowerText;
    private TextView totalPowerText;
    private TextView planEnergyText;
    private TextView telNameText;
    private TextView todayElectricityUnitText;
    private TextView totalElectricityUnitText;
    private TextView showTimeText;
    private TextView currentPowerUnitText;
    private TextView totalPowerUnitText;
    private TextView planEnergyUnitText;
    private FrameLayout chartContainer;
    private ImageView telImage;
    private TextView radiationText;
    private TextView radiationUnitText;
    private TextView temperatureText;
    private TextView temperatureUnitText;
    private TextView addressText;
    private TextView introduceText;
    private LinearLayout introduceLayout;
    private View addressLayout;
    private SgSwipeRefreshLayout refreshLayout;
    private ArcProgressStackView planProgressView;
    private TextView planPercentText;
    private TextView yearTotalPowerLabel;
    private TextView yearPlanLabel;
    private TextView powerTrendsUnitText;
    private TextView addressHeadText;
    // Starts as an empty entity in onCreate and is replaced only by a successful detail response
    // with result code "1".
    private PowerStationDetailEntity stationDetail;
    // Stays null until the info request succeeds, so openMap does nothing before then.
    private PowerInfoEntity powerInfo;
    // Station id from the "ps_id" intent extra; both requests use it.
    private String psId;
    private String queryTime;
    // These six strings start as intent extras and act as fallbacks: showStationDetail overwrites
    // each one only when the server sends a non-empty value, so the list screen's figures remain
    // if the server omits one.
    private String currentPower;
    private String todayPower;
    private String totalPower;
    private String currentPowerUnit;
    private String dayPowerUnit;
    private String totalPowerUnit;
    // Bottom phone bar that showStationDetail hides after every successful load.
    private LinearLayout bottomTelLayout;

    // Clears the chart container before finishing and plays the right-slide exit animation.
    private void finishPage() {
        this.chartContainer.removeAllViews();
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    // Binds every view and reads the intent extras; onCreate must call it before
    // loadStationDetail, because the request uses psId, which is set here.
    private void initView() {
        this.refreshLayout = (SgSwipeRefreshLayout) findViewById(R.id.srl_station);
        this.refreshLayout.setOnRefreshListener(this);
        this.planPercentText = (TextView) findViewById(R.id.tvStationPlanPower);
        this.planProgressView = (ArcProgressStackView) findViewById(R.id.apsvStationPlanPower);
        this.temperatureText = (TextView) findViewById(R.id.tv_temperature_data);
        this.temperatureUnitText = (TextView) findViewById(R.id.tv_temperature_data_unit);
        this.radiationText = (TextView) findViewById(R.id.tv_today_radiation_data);
        this.radiationUnitText = (TextView) findViewById(R.id.tv_today_radiation_unit);
        this.addressText = (TextView) findViewById(R.id.tv_address);
        this.introduceText = (TextView) findViewById(R.id.tv_powerstation_introduce);
        this.introduceLayout = (LinearLayout) findViewById(R.id.ll_power_station_introduce);
        this.addressLayout = findViewById(R.id.ll_address);
        this.yearTotalPowerLabel = (TextView) findViewById(R.id.year_total_power);
        // Yearly labels are built by joining localized pieces, so the colon and brackets follow
        // the current locale's strings.
        this.yearTotalPowerLabel.setText(ResourceUtils.getString(R.string.I18N_COMMON_YEAR_ELEC) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        this.yearPlanLabel = (TextView) findViewById(R.id.year_plan);
        this.yearPlanLabel.setText(ResourceUtils.getString(R.string.I18N_COMMON_YEAR_PLAN_NUMBER) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        this.powerTrendsUnitText = (TextView) findViewById(R.id.power_trends_unit);
        this.powerTrendsUnitText.setText(ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET) + ResourceUtils.getString(R.string.I18N_COMMON_CURRENT_YEAR) + ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
        this.addressHeadText = (TextView) findViewById(R.id.ivAddressHead);
        this.addressHeadText.setText(ResourceUtils.getString(R.string.I18N_COMMON_ADDRESS) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        this.todayElectricityText = (TextView) findViewById(R.id.today_electricity);
        this.todayElectricityUnitText = (TextView) findViewById(R.id.today_electricity_unit);
        this.totalElectricityText = (TextView) findViewById(R.id.total_all_electricity);
        this.totalElectricityUnitText = (TextView) findViewById(R.id.total_all_electricity_unit);
        this.currentPowerText = (TextView) findViewById(R.id.current_power);
        this.currentPowerUnitText = (TextView) findViewById(R.id.current_power_unit);
        this.totalPowerText = (TextView) findViewById(R.id.total_power);
        this.totalPowerUnitText = (TextView) findViewById(R.id.total_power_unit);
        this.planEnergyText = (TextView) findViewById(R.id.plan_energy);
        this.planEnergyUnitText = (TextView) findViewById(R.id.plan_energy_unit);
        this.telNameText = (TextView) findViewById(R.id.tel_name);
        this.telNumText = (TextView) findViewById(R.id.tel_num);
        this.telImage = (ImageView) findViewById(R.id.tel_pic);
        // Missing extras leave these fields null; showStationDetail then shows whatever
        // formatValue makes of null unless the server supplies a value.
        this.psId = getIntent().getStringExtra("ps_id");
        this.currentPower = getIntent().getStringExtra("current_power");
        this.todayPower = getIntent().getStringExtra("today_power");
        this.totalPower = getIntent().getStringExtra("total_power");
        this.currentPowerUnit = getIntent().getStringExtra("current_power_unit");
        this.dayPowerUnit = getIntent().getStringExtra("day_power_unit");
        this.totalPowerUnit = getIntent().getStringExtra("total_power_unit");
        this.showTimeText = (TextView) findViewById(R.id.show_time);
        this.bottomTelLayout = (LinearLayout) findViewById(R.id.dibu_tel);
        this.chartContainer = (FrameLayout) findViewById(R.id.lp);
        this.addressLayout.setOnClickListener(this);
        initTitleBar();
    }

    // Second request of the chain; loadStationDetail starts it from its onFinish, after the detail
    // request completes.
    private void loadStationInfo() {
        addToHttpCallList(HttpRequest.getPsInfoWithJoinGridByPsId(this.psId, new HttpGlobalHandlerCallback<PowerInfoEntity>() {

            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
            }

            @Override
            public void onFinish() {
                // Closes the progress dialog that loadStationDetail opened, so the dialog stays up
                // across both requests.
                DetailsActivity.this.cancelProgressDialog();
            }

            @Override
            public void onSuccess(JsonResults<PowerInfoEntity> jsonResults) {
                // Only result code "1" counts as success; any other code leaves the weather, intro
                // and address views as they were.
                if ("1".equals(jsonResults.getResult_code())) {
                    try {
                        DetailsActivity.this.powerInfo = jsonResults.getResult_data();
                        if (DetailsActivity.this.powerInfo != null) {
                            DetailsActivity.this.showPowerInfo(DetailsActivity.this.powerInfo);
                        }
                    } catch (Exception e) {
                        // A runtime failure while filling the views is reported as a parse error
                        // rather than crashing the page.
                        ToastUtil.show(R.string.I18N_COMMON_DATA_PARSE_ERROR);
                    }
                }
            }
        }));
    }

    // Uses the "name" intent extra as the centered title.
    private void initTitleBar() {
        ((NavigationBar) findViewById(R.id.title_bar)).setText(NavigationBar.Position.CENTER, getIntent().getStringExtra("name"));
    }

    // Replaces any previous chart so that repeated refreshes do not stack charts in the container.
    private void addChart(ViewGroup viewGroup, PowerStationDetailEntity powerStationDetailEntity) {
        if (viewGroup.getChildCount() > 0) {
            viewGroup.removeAllViews();
        }
        // The chart gets chart type 1 plus the plan and actual energy values with their units from
        // the detail record.
        viewGroup.addView(ChartDoubleUtils.getChartViewInstance(this, 1, powerStationDetailEntity.getPlan_energy(), powerStationDetailEntity.getPlan_energy_unit(), powerStationDetailEntity.getActual_energy(), powerStationDetailEntity.getActual_energy_unit()));
    }

    private void showChart(PowerStationDetailEntity powerStationDetailEntity) {
        addChart(this.chartContainer, powerStationDetailEntity);
    }

    // Fills the generation figures, yearly totals, plan gauge, contact and chart from the detail
    // record and rebinds the phone icon's click handler, so dialing works only after at least one
    // successful detail load.
    private void showStationDetail(PowerStationDetailEntity powerStationDetailEntity) {
        PowerStationDetailEntity.Todayenergy today_energy = powerStationDetailEntity.getToday_energy();
        // Each figure (today, total, current) is taken from the response only when its value or
        // unit is non-empty; otherwise the previous field value, first from the intent, is kept.
        if (today_energy != null) {
            if (!TextUtils.isEmpty(today_energy.getValue())) {
                this.todayPower = today_energy.getValue();
            }
            if (!TextUtils.isEmpty(today_energy.getUnit())) {
                this.dayPowerUnit = today_energy.getUnit();
            }
        }
        PowerStationDetailEntity.Totalenergy total_energy = powerStationDetailEntity.getTotal_energy();
        if (total_energy != null) {
            if (!TextUtils.isEmpty(total_energy.getValue())) {
                this.totalPower = total_energy.getValue();
            }
            if (!TextUtils.isEmpty(total_energy.getUnit())) {
                this.totalPowerUnit = total_energy.getUnit();
            }
        }
        PowerStationDetailEntity.Currpower curr_power = powerStationDetailEntity.getCurr_power();
        if (curr_power != null) {
            if (!TextUtils.isEmpty(curr_power.getValue())) {
                this.currentPower = curr_power.getValue();
            }
            if (!TextUtils.isEmpty(curr_power.getUnit())) {
                this.currentPowerUnit = curr_power.getUnit();
            }
        }
        this.todayElectricityText.setText(StringUtils.formatValue(this.todayPower));
        this.todayElectricityUnitText.setText(this.dayPowerUnit);
        this.totalElectricityText.setText(StringUtils.formatValue(this.totalPower));
        this.totalElectricityUnitText.setText(this.totalPowerUnit);
        this.currentPowerText.setText(StringUtils.formatValue(this.currentPower));
        this.currentPowerUnitText.setText(this.currentPowerUnit);
        PowerStationDetailEntity.Totalenergyyear total_energy_year = powerStationDetailEntity.getTotal_energy_year();
        if (total_energy_year != null) {
            // An empty or exactly "0" yearly total shows "--", and the unit text is not touched on
            // that path.
            if (StringUtils.isEmpty(total_energy_year.getValue()) || total_energy_year.getValue().equals("0")) {
                this.totalPowerText.setText("--");
            } else {
                this.totalPowerText.setText(StringUtils.formatValue(total_energy_year.getValue()));
                this.totalPowerUnitText.setText(total_energy_year.getUnit());
            }
        } else {
            this.totalPowerText.setText("--");
        }
        PowerStationDetailEntity.Planenergyyear plan_energy_year = powerStationDetailEntity.getPlan_energy_year();
        // PowerStationPo.ifPlanNull decides whether a plan is present; when it is absent both
        // value and unit are blanked so no stray unit remains.
        if (plan_energy_year == null || PowerStationPo.ifPlanNull(plan_energy_year.getValue())) {
            this.planEnergyText.setText("--");
            this.planEnergyUnitText.setText("");
        } else {
            this.planEnergyText.setText(StringUtils.formatValue(plan_energy_year.getValue()));
            this.planEnergyUnitText.setText(plan_energy_year.getUnit());
        }
        this.showTimeText.setText(powerStationDetailEntity.getYear());
        ArrayList<ArcProgressStackView.Model> arrayList = new ArrayList<>();
        // The gauge uses a single arc model with gray and plan colors, starting at 0 progress.
        ArcProgressStackView.Model model = new ArcProgressStackView.Model("", 0.0f, getResources().getColor(R.color.circle_plan_gray), getResources().getColor(R.color.circle_plan));
        if (PowerStationPo.ifPlanNull(powerStationDetailEntity.getPercent_plan_year())) {
            this.planPercentText.setText("--");
            model.setProgress(0.0f);
        } else {
            // With a plan percentage present, the label counts up to the parsed number over 1000L
            // with a "%" suffix, while the arc takes the same string as a float; for example
            // "45.5" sets both to 45.5, and an unparsable string gives the arc 0.
            new RunningTimer(this.planPercentText, ResourceUtils.parseNumber(powerStationDetailEntity.getPercent_plan_year()), 1000L).setUnit("%").start();
            model.setProgress(StringUtils.toFloat(powerStationDetailEntity.getPercent_plan_year(), 0.0f));
        }
        arrayList.add(model);
        this.planProgressView.setModels(arrayList);
        this.planProgressView.animateProgress();
        this.telNameText.setText(powerStationDetailEntity.getContact_person());
        if (TextUtils.isEmpty(powerStationDetailEntity.getMibile_tel())) {
            // Once the number is empty the phone icon is hidden, and a later refresh with a number
            // never makes it visible again.
            this.telImage.setVisibility(View.GONE);
            this.telNumText.setText("");
        } else {
            this.telNumText.setText(powerStationDetailEntity.getMibile_tel());
        }
        // The bottom phone bar is hidden on every load; the contact is shown in the phone row
        // above instead.
        this.bottomTelLayout.setVisibility(View.GONE);
        showChart(powerStationDetailEntity);
        // The dial handler reads the number from the text view at click time, so it always uses
        // the latest loaded number and does nothing when the text is empty.
        this.telImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(DetailsActivity.this.telNumText.getText().toString())) {
                    DetailsActivity.this.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + DetailsActivity.this.telNumText.getText().toString())));
                }
            }
        });
    }

    // Fills the weather readings, intro text and address row from the info record; the literal
    // string "null" is treated like an empty value.
    private void showPowerInfo(PowerInfoEntity powerInfoEntity) {
        if (StringUtils.isEmpty(powerInfoEntity.getTemperature()) || "null".equals(powerInfoEntity.getTemperature())) {
            this.temperatureText.setText("--");
            this.temperatureUnitText.setText("");
        } else {
            this.temperatureText.setText(StringUtils.formatValue(powerInfoEntity.getTemperature()));
            this.temperatureUnitText.setText(powerInfoEntity.getTemperature_unit());
        }
        if (StringUtils.isEmpty(powerInfoEntity.getToday_radiation()) || "null".equals(powerInfoEntity.getToday_radiation())) {
            this.radiationText.setText("--");
            this.radiationUnitText.setText("");
        } else {
            this.radiationText.setText(StringUtils.formatValue(powerInfoEntity.getToday_radiation()));
            this.radiationUnitText.setText(powerInfoEntity.getToday_radiation_unit());
        }
        if (StringUtils.isNotEmpty(powerInfoEntity.getDescription())) {
            // The description is parsed as HTML and prefixed with two full-width spaces as a
            // first-line indent; an empty description leaves the earlier intro text in place.
            this.introduceText.setText("　　" + Html.fromHtml(powerInfoEntity.getDescription()));
        }
        // The intro block is shown only when the text ends up non-empty.
        if (StringUtils.isEmpty(this.introduceText.getText().toString())) {
            this.introduceLayout.setVisibility(View.GONE);
        } else {
            this.introduceLayout.setVisibility(View.VISIBLE);
        }
        // The address row's visibility depends on the WGS coordinates; unparsable values become
        // 0.0 before LocationHelper.isValidLocation checks them.
        if (LocationHelper.isValidLocation(StringUtils.toDouble(powerInfoEntity.getWgs_latitude(), 0.0d), StringUtils.toDouble(powerInfoEntity.getWgs_longitude(), 0.0d))) {
            this.addressLayout.setVisibility(View.VISIBLE);
        } else {
            this.addressLayout.setVisibility(View.GONE);
        }
        // The stored station location text wins; only when it is empty and both WGS coordinates
        // are present is the address looked up from longitude and latitude.
        if (StringUtils.isNotEmpty(powerInfoEntity.getPs_location())) {
            this.addressText.setText(powerInfoEntity.getPs_location());
        } else if (!StringUtils.isAnyEmpty(powerInfoEntity.getWgs_longitude(), powerInfoEntity.getWgs_latitude())) {
            // Lookup failure leaves the address text unchanged, while a success without an address
            // shows the localized no-data string.
            new LocationHelper(null).getAddressByLonLat(StringUtils.toDouble(powerInfoEntity.getWgs_longitude(), 0.0d), StringUtils.toDouble(powerInfoEntity.getWgs_latitude(), 0.0d), new LocationHelper.AddressCallback() {
                @Override
                public void onAddressFailed() {
                }

                @Override
                public void onAddressSuccess(AMapInfo aMapInfo) {
                    if (aMapInfo == null || TextUtils.isEmpty(aMapInfo.getAddress())) {
                        DetailsActivity.this.addressText.setText(ResourceUtils.getString(R.string.I18N_COMMON_NULL_DATA));
                    } else {
                        DetailsActivity.this.addressText.setText(aMapInfo.getAddress());
                    }
                }
            });
        }
    }

    // Navigates to the station with the GCJ coordinates from powerInfo, or the WGS ones as a
    // fallback.
    private void openMap() {
        if (this.powerInfo != null && !StringUtils.isAnyEmpty(this.powerInfo.getGcj_longitude(), this.powerInfo.getGcj_latitude())) {
            MapNavigator navigator = new MapNavigator();
            double longitude = StringUtils.toDouble(this.powerInfo.getGcj_longitude(), 0.0d);
            double latitude = StringUtils.toDouble(this.powerInfo.getGcj_latitude(), 0.0d);
            // Fall back to WGS coordinates when the GCJ ones are zero or outside AMap coverage
            if ((Double.compare(longitude, 0.0d) == 0 && Double.compare(latitude, 0.0d) == 0) || !CoordinateConverter.isAMapDataAvailable(latitude, longitude)) {
                longitude = StringUtils.toDouble(this.powerInfo.getWgs_longitude(), 0.0d);
                latitude = StringUtils.toDouble(this.powerInfo.getWgs_latitude(), 0.0d);
            }
            // Navigation needs both coordinates non-zero: after a fallback, WGS latitude "0" with
            // longitude "120.1" still gives no navigation.
            if (Double.compare(latitude, 0.0d) != 0 && Double.compare(longitude, 0.0d) != 0) {
                navigator.navigate(longitude, latitude, this);
            }
        }
    }

    // Runs the default back handling and then finishPage, which clears the chart and sets the exit
    // animation.
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishPage();
    }

    // Handles clicks routed to this activity; initView registers it only on the address row, which
    // opens the map.
    @Override
    public void onClick(View view) {
        if (view.getId() == this.telImage.getId()) {
            String number = this.telNumText.getText().toString();
            if (!number.equals("")) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
            }
        } else if (view.getId() == this.addressLayout.getId()) {
            openMap();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.power_station_detail);
        // An empty detail entity is in place before any response arrives.
        this.stationDetail = new PowerStationDetailEntity();
        initView();
        // queryTime has no assignment in this class, so null is passed here; the request itself
        // builds its time from the current clock.
        loadStationDetail(this.psId, this.queryTime);
    }

    // Restarts the full two-request chain on pull-to-refresh.
    @Override
    public void onRefresh(RefreshLayout layout) {
        loadStationDetail(this.psId, this.queryTime);
        // The spinner is stopped on the next UI loop pass, not when the data arrives; the progress
        // dialog shows the remaining load instead.
        this.refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                DetailsActivity.this.stopRefreshing();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    // Opens the progress dialog and requests the station detail for psId, sending the current date
    // followed by the current time as the query time.
    public void loadStationDetail(String psId, String time) {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
        addToHttpCallList(HttpRequest.getPsDetail(psId, DateUtil.getCurrentDate() + DateUtil.getCurrentTime(), new HttpGlobalHandlerCallback<PowerStationDetailEntity>() {

            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
                DetailsActivity.this.cancelProgressDialog();
            }

            @Override
            public void onFinish() {
                // Chains the info request once the detail request finishes, whatever its result
                // code.
                DetailsActivity.this.loadStationInfo();
            }

            @Override
            public void onSuccess(JsonResults<PowerStationDetailEntity> jsonResults) {
                // Shows data only when the code is "1" and the payload is non-null; exceptions
                // while filling the views are swallowed, so a partial update can remain on screen.
                if ("1".equals(jsonResults.getResult_code()) && jsonResults.getResult_data() != null) {
                    try {
                        DetailsActivity.this.stationDetail = jsonResults.getResult_data();
                        DetailsActivity.this.showStationDetail(DetailsActivity.this.stationDetail);
                    } catch (Exception e) {
                    }
                }
            }
        }));
    }

    // Ends the refresh animation and re-enables the gesture; the null check covers calls made
    // before initView has bound the layout.
    protected void stopRefreshing() {
        if (this.refreshLayout != null) {
            this.refreshLayout.setRefreshing(false);
            this.refreshLayout.setEnabled(true);
        }
    }
}
