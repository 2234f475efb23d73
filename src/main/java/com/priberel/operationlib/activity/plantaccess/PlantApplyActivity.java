/*
 * Runs a five-step wizard for registering or editing a household power station, with one ViewPager
 * page per step and previous/next buttons owned by the activity. An empty "ps_id" extra starts a
 * new plant at step 0; otherwise the plant is fetched first, and the pages are built when that
 * first fetch succeeds. The pages share the powerStation model through getPowerStation. goNext
 * either moves straight to the next page or hands the step to its fragment, and step 3 creates or
 * updates the plant on the server. Pages are created lazily by setCurrentStep, so code that
 * touches the fragment fields must run after its first call.
 */
package com.priberel.operationlib.activity.plantaccess;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArraySet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.CoordinateConverter;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.BaseViewPagerFragment;
import com.priberel.libbase.bean.CountryPo;
import com.priberel.libbase.bean.Power2CloudPo;
import com.priberel.libbase.bean.PriceUnitPo;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.CreatePlantBean;
import com.priberel.operationlib.bean.DeviceSnBean;
import com.priberel.operationlib.bean.UpdatePlantBean;
import com.priberel.operationlib.utils.DialogHelper;
import com.priberel.operationlib.utils.OrgNavigator;
import com.priberel.operationlib.fragment.plantaccess.ChoosePlantTypeFragment;
import com.priberel.operationlib.fragment.plantaccess.OwnerInfoFragment;
import com.priberel.operationlib.fragment.plantaccess.PSPositionFragment;
import com.priberel.operationlib.fragment.plantaccess.ScanConnDeviceFragment;
import com.priberel.operationlib.fragment.plantaccess.SearchDeviceFragment;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.NavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 电站接入流程
 */
public class PlantApplyActivity extends NewUIBaseActivity implements View.OnClickListener {

    // 电站类型
    private String psType = "";

    // 第一次加载数据后，显示第一页布局，后续不需要再显示
    private boolean isFirstLoad = true;

    private TextView noDataView;
    private NavigationBar navigationBar;
    private ImageView stepIndicator;
    private ViewPager viewPager;
    private TextView previousButton;
    private TextView nextButton;
    private View bottomLine;

    private ArrayList<BaseViewPagerFragment> fragments;
    private ChoosePlantTypeFragment choosePlantTypeFragment;
    private ScanConnDeviceFragment scanConnDeviceFragment;
    private OwnerInfoFragment ownerInfoFragment;
    private PSPositionFragment psPositionFragment;
    private SearchDeviceFragment searchDeviceFragment;

    /**
     * Form model shared with every page through getPowerStation. It starts empty and is replaced
     * by the server copy on each successful loadPlantInfo, so unsaved edits held only in this
     * object are overwritten by a reload.
     */
    private Power2CloudPo powerStation;

    // 电站ID
    private String psId;
    /**
     * Fixed in onCreate and never updated. After createPlant assigns a psId this flag stays true,
     * so startDeviceDetail still reports the flow as a new plant.
     */
    private boolean isNewPlant;

    // ==================================Activity生命周期============================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opera_activity_new_ui_plant_apply);
        powerStation = new Power2CloudPo();
        psId = getIntent().getStringExtra("ps_id");
        // An absent or empty extra both count as a new plant; psId may later be filled in by
        // createPlant without changing this decision.
        isNewPlant = TextUtils.isEmpty(psId);
        initView();
        initData();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        // Activity创建的最后操作
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has bound every view, so the first step can be shown or the plant
        // fetch started with the no-data view and pager already in place.
        loadInitialStep();
    }

    /**
     * 点击返回，弹框提示是否退出
     */
    @Override
    public void onBackPressed() {
        DialogHelper.showExitConfirmDialog(this, new DialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // The caller receives result code 100 only when the user confirms leaving;
                // cancelling keeps the wizard open on its current step.
                setResult(100);
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    // ===============================Click Events==================================================

    @Override
    public void onClick(View v) {
        int itemId = v.getId();
        // Separate ifs rather than else-if; the ids are distinct, so at most one branch runs per
        // click.
        if (itemId == noDataView.getId()) {
            loadPlantInfo();
        }
        if (itemId == previousButton.getId()) {
            goPrevious();
        }
        if (itemId == nextButton.getId()) {
            goNext();
        }
    }

    // ====================Private Methods===========================================================

    /**
     * 加载常量参数
     */
    private void initData() {
        HttpRequest.findCodeValueList(new HttpGlobalHandlerCallback<List<PriceUnitPo>>() {
            @Override
            public void onSuccess(JsonResults<List<PriceUnitPo>> results) {
                // Replaces the whole PriceUnitPo table only on a "1" result code; any other reply
                // leaves the cached rows untouched.
                if ("1".equals(results.getResult_code())) {
                    com.litesuits.orm.LiteOrm database = BaseApplication.getInstance().getDatabase();
                    database.deleteAll(PriceUnitPo.class);
                    List<PriceUnitPo> priceUnitPos = results.getResult_data();
                    if (CollectionUtils.isNotEmpty(priceUnitPos)) {
                        // Insertion uses ConflictAlgorithm.Abort, which LiteOrm maps to SQLite's
                        // ABORT rule on a constraint clash; an empty or null list leaves the table
                        // empty after deleteAll.
                        database.insert(priceUnitPos, ConflictAlgorithm.Abort);
                    }
                    LogUtil.d("Application", "" + BaseApplication.getInstance().getPriceUnitList().size());
                }
            }
        });
    }

    private void initView() {
        navigationBar = (NavigationBar) findViewById(R.id.plant_apply_title_bar);
        stepIndicator = (ImageView) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.fragment_viewpager);
        noDataView = (TextView) findViewById(R.id.tv_no_data);
        bottomLine = findViewById(R.id.bottom_line);

        noDataView.setOnClickListener(this);
        previousButton = (TextView) findViewById(R.id.tv_previous);
        previousButton.setOnClickListener(this);
        nextButton = (TextView) findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);
    }

    /**
     * 加载电站信息
     */
    private void loadPlantInfo() {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), false);
        // The call is registered through addToHttpCallList, and onFinish hides the progress dialog
        // whether the request succeeds or fails. A network error switches to the no-data view,
        // whose click handler retries this same load.
        addToHttpCallList(HttpRequest.getPowerStationForHousehold(psId, BaseApplication.getLoginUser().getUser_id(), new HttpGlobalHandlerCallback<Power2CloudPo>() {
            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
                showNoData();
            }

            @Override
            public void onSuccess(JsonResults<Power2CloudPo> results) {
                if (results != null) {
                    if ("1".equals(results.getResult_code())) {
                        // A null result_data shows the no-data toast and view. A result code other
                        // than "1" changes nothing on screen.
                        powerStation = results.getResult_data();
                        if (powerStation != null) {
                            showContent();
                            markServerFilledFields();
                            // The first successful load builds the pages through
                            // setCurrentStep(0). This must happen before ownerInfoFragment and
                            // scanConnDeviceFragment are used below, because until then those
                            // fields are null. createPlant clears the flag before reloading, so
                            // the reload keeps the user on step 4.
                            if (isFirstLoad) {
                                setCurrentStep(0);
                                isFirstLoad = false;
                            }
                            // Coordinates that fail to parse leave lat and lon at 0, and those
                            // zeros are what the AMap check receives.
                            double lat = 0;
                            double lon = 0;
                            try {
                                lat = Double.parseDouble(powerStation.getMap_latitude());
                                lon = Double.parseDouble(powerStation.getMap_longitude());
                            } catch (Exception e) {
                            }
                            // The map coordinates become the GPRS coordinates when AMap reports
                            // data available for that point; otherwise the plain latitude and
                            // longitude fields are used instead.
                            if (CoordinateConverter.isAMapDataAvailable(lat, lon)) {
                                powerStation.setGprs_latitude(powerStation.getMap_latitude());
                                powerStation.setGprs_longitude(powerStation.getMap_longitude());
                            } else {
                                powerStation.setGprs_latitude(powerStation.getLatitude());
                                powerStation.setGprs_longitude(powerStation.getLongitude());
                            }
                            // Refreshes psId and psType from the server copy, so savePlant takes
                            // the update path from now on.
                            psId = powerStation.getPs_id();
                            psType = powerStation.getPs_type();
                            ownerInfoFragment.setPendingText(psType);
                            // Marks the scan page for reload and gives it the fresh model, so it
                            // rebuilds its device list from the loaded plant.
                            scanConnDeviceFragment.setNeedReload(true);
                            scanConnDeviceFragment.setPower2CloudPo(powerStation);
                        } else {
                            ToastUtil.showShort(R.string.I18N_COMMON_NO_DATA);
                            showNoData();
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                cancelProgressDialog();
            }
        }));
    }

    /**
     * The order in which pages are added fixes the step numbers used by goNext, updateTitle and
     * onActivityResult: 0 type, 1 scan, 2 owner, 3 position, 4 devices.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        choosePlantTypeFragment = new ChoosePlantTypeFragment();
        scanConnDeviceFragment = new ScanConnDeviceFragment();
        ownerInfoFragment = new OwnerInfoFragment();
        // For a new plant psType is still empty here; loadPlantInfo sets the pending text again
        // once the real type is known.
        ownerInfoFragment.setPendingText(psType);
        psPositionFragment = new PSPositionFragment();
        searchDeviceFragment = new SearchDeviceFragment();
        fragments.add(choosePlantTypeFragment);
        fragments.add(scanConnDeviceFragment);
        fragments.add(ownerInfoFragment);
        fragments.add(psPositionFragment);
        fragments.add(searchDeviceFragment);
    }

    private void loadInitialStep() {
        // With no psId there is nothing to fetch, so the pages are built and step 0 is shown at
        // once.
        if (!StringUtils.isNotEmpty(psId)) {
            setCurrentStep(0);
        } else {
            loadPlantInfo();
        }
    }

    private void setupViewPager() {
        // A limit of 15 is larger than the five pages, so every page stays attached and keeps its
        // input while the user moves between steps.
        viewPager.setOffscreenPageLimit(15);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
    }

    /**
     * 下一步的处理
     */
    private void goNext() {
        int currentItem = viewPager.getCurrentItem();
        BaseViewPagerFragment fragment = fragments.get(currentItem);
        // Each page can veto leaving it, for example while its input is incomplete; a veto leaves
        // the pager where it is.
        if(!fragment.isAllowChange()){
            return;
        }
        switch (currentItem) {
            case 0:
            case 1:
                setCurrentStep(currentItem + 1);
                break;
            case 2:
                // Steps 2 to 4 do not advance the pager here. Their fragment or the save callback
                // decides whether to move on.
                ownerInfoFragment.submitOwnerInfo();
                break;
            case 3:
                // Saving happens when leaving the position step. Its callbacks move to step 4 on
                // success, or back to step 2 on a duplicate email.
                savePlant();
                break;
            case 4:
                searchDeviceFragment.addDeviceToHousehold();
                break;
        }
    }

    // 没有电站ID时新建电站，否则更新电站
    private void savePlant() {
        // Decides create versus update from psId at the time of saving, not from isNewPlant. A
        // plant created earlier in this session is therefore updated on a second pass.
        if (!StringUtils.isNotEmpty(psId)) {
            createPlant();
        } else {
            updatePlant();
        }
    }

    /**
     * 上一步的处理
     */
    private void goPrevious() {
        // The previous button is hidden on step 0, so from the UI this is reached only from later
        // steps. The save callbacks also call it to step back from 3 to 2.
        setCurrentStep(viewPager.getCurrentItem() - 1);
    }

    private void restartActivity() {
        // Replaces the inherited httpCall set with an empty one before finishing, so the restarted
        // instance starts with no registered calls.
        httpCall = new ArraySet<>();
        Intent intent = getIntent();
        // Called both before finish and before startActivity to turn off the exit and enter
        // transitions, so the restart looks like an in-place reload.
        overridePendingTransition(0, 0);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    private void showContent() {
        noDataView.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
    }

    /**
     * 显示viewpager指定页
     */
    private void showStep(int step) {
        // Jumps without smooth scrolling, so passing through intermediate pages triggers nothing.
        viewPager.setCurrentItem(step, false);

        // Step 0 has nowhere to go back to, so the previous button and its divider line are hidden
        // there.
        if (step == 0) {
            previousButton.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        } else {
            previousButton.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        }

        // With all five pages kept attached the child count is 5, so step 4 shows the complete
        // label and every other step shows next.
        if (step == viewPager.getChildCount() - 1) {
            nextButton.setText(ResourceUtils.getString(R.string.I18N_COMMON_COMPLETE));
        } else {
            nextButton.setText(ResourceUtils.getString(R.string.I18N_COMMON_NEXT));
        }
    }

    private void showNoData() {
        noDataView.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
    }

    /**
     * 更新标题和步骤的提示图标
     */
    private void updateTitle(int step) {
        if (step == 0) {
            navigationBar.setText(NavigationBar.Position.CENTER, ResourceUtils.getString(R.string.I18N_COMMON_POWER_PLANT_TYPE));
            stepIndicator.setImageResource(R.mipmap.step1);
        }
        if (step == 1) {
            navigationBar.setText(NavigationBar.Position.CENTER, ResourceUtils.getString(R.string.I18N_COMMON_SCAN_CONN_DEVICE));
            stepIndicator.setImageResource(R.mipmap.step2);
        }
        if (step == 2) {
            navigationBar.setText(NavigationBar.Position.CENTER, ResourceUtils.getString(R.string.I18N_COMMON_INPUT_OWNER_INFO));
            stepIndicator.setImageResource(R.mipmap.step3);
        }
        if (step == 3) {
            navigationBar.setText(NavigationBar.Position.CENTER, ResourceUtils.getString(R.string.I18N_COMMON_INPUT_PLANT_INFO));
            stepIndicator.setImageResource(R.mipmap.step4);
        }
        if (step == 4) {
            navigationBar.setText(NavigationBar.Position.CENTER, ResourceUtils.getString(R.string.I18N_COMMON_VIEW_DEVICE_INFO));
            stepIndicator.setImageResource(R.mipmap.step5);
        }
    }

    /**
     * Flags the phone number and email as coming from the server only when they are non-empty.
     * Empty values leave any earlier flag unchanged, because the flags are never cleared here.
     */
    private void markServerFilledFields() {
        if (!StringUtils.isNotEmpty(powerStation.getMoble_tel())) {
        } else {
            powerStation.setTelFormServer(true);
        }
        if (!StringUtils.isNotEmpty(powerStation.getEmail())) {
        } else {
            powerStation.setEmailFormServer(true);
        }
    }

    public void startDeviceDetail(String sn_list, String ps_id, String userId) {
        // Hands the device list, plant id and user to the detail screen along with isNewPlant,
        // then closes the wizard so it is not left in the back stack.
        OrgNavigator.startDeviceDetail(this, sn_list, ps_id, userId, isNewPlant);
        finish();
    }

    public void setCurrentStep(int step) {
        // First call builds the fragments and the adapter; later calls only change the title,
        // indicator and page.
        if (fragments == null) {
            initFragments();
            setupViewPager();
        }
        updateTitle(step);
        showStep(step);
    }

    public boolean isNewPlant() {
        return isNewPlant;
    }

    public Power2CloudPo getPowerStation() {
        // If the model is missing the activity is restarted, and the caller still receives null
        // from this call.
        if (null == powerStation) {
            restartActivity();
        }
        return powerStation;
    }

    public String getScanSn() {
        if (scanConnDeviceFragment != null) {
            // Only the first scanned device is considered. With no scan page or no device, an
            // empty string is returned; getDeviceSn below returns the same value.
            DeviceSnBean device = scanConnDeviceFragment.getFirstDeviceSn();
            if (device != null) {
                return device.getSn();
            }
        }
        return "";
    }

    public String getDeviceSn() {
        String sn = "";
        DeviceSnBean device = null;
        if (scanConnDeviceFragment != null) {
            device = scanConnDeviceFragment.getFirstDeviceSn();
        }
        if (device != null) {
            sn = device.getSn();
        }
        return sn;
    }

    public boolean isPsIdEmpty() {
        return TextUtils.isEmpty(psId);
    }

    // ========================================Http Call=========================================

    /**
     * 新版家用电站创建
     */
    private void createPlant() {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), false);
        // Before the create request is sent, the model's user_password is taken from the first
        // scanned device's pwd.
        String pwd = scanConnDeviceFragment.getFirstDeviceSn().getPwd();
        powerStation.setUser_password(pwd);
        addToHttpCallList(HttpRequest.addPowerStationForHouseholdNew(powerStation, BaseApplication.getLoginUser().getUser_id(),
                new HttpGlobalHandlerCallback<CreatePlantBean>() {
                    @Override
                    public void onError(ErrorNetType errorNetType) {
                        super.onError(errorNetType);
                    }

                    @Override
                    public void onFinish() {
                        cancelProgressDialog();
                    }

                    @Override
                    public void onSuccess(JsonResults<CreatePlantBean> results) {
                        if (results != null) {
                            CreatePlantBean createPlantBean = results.getResult_data();
                            // Flag "1" stores the new id, name and owner in the model, moves to
                            // step 4 and reloads the plant. Flag "0" with code "3" marks a
                            // duplicate email and returns to the owner page. Any other reply stays
                            // on the current step.
                            if ("1".equals(createPlantBean.getFlag())) {
                                psId = createPlantBean.getPs_id();
                                powerStation.setPs_id(psId);
                                powerStation.setPs_name(createPlantBean.getPs_name());
                                powerStation.setPs_user_id(createPlantBean.getUser_id());
                                // Step 4 is shown before the reload, and the fragments already
                                // exist here; setting isFirstLoad to false stops loadPlantInfo
                                // from jumping back to step 0.
                                setCurrentStep(4);
                                // 重新获取电站详情
                                isFirstLoad = false;
                                loadPlantInfo();
                            } else if ("0".equals(createPlantBean.getFlag()) && "3".equals(createPlantBean.getCode())) {
                                ownerInfoFragment.showEmailDuplicateTip(true);
                                goPrevious();
                                return;
                            }
                            // Reached after a success or a generic failure, so the duplicate-email
                            // tip is cleared and the server's msg is shown as a toast in both
                            // cases.
                            ownerInfoFragment.showEmailDuplicateTip(false);
                            ToastUtil.showMessage(createPlantBean.getMsg());
                        }
                    }
                }));
    }

    private void updatePlant() {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), false);
        addToHttpCallList(HttpRequest.updatePowerStationForHousehold(powerStation, BaseApplication.getLoginUser().getUser_id(),
                new HttpGlobalHandlerCallback<UpdatePlantBean>() {
                    @Override
                    public void onError(ErrorNetType errorNetType) {
                        super.onError(errorNetType);
                    }

                    @Override
                    public void onFinish() {
                        cancelProgressDialog();
                    }

                    @Override
                    public void onSuccess(JsonResults<UpdatePlantBean> results) {
                        if (results != null) {
                            UpdatePlantBean entity = results.getResult_data();
                            // Mirrors createPlant's flag and code rules, but the model already has
                            // its psId, so no reload is started.
                            if ("1".equals(entity.getFlag())) {
                                markServerFilledFields();
                                setCurrentStep(4);
                                // After a successful update the scan page resets its primary SN
                                // list.
                                scanConnDeviceFragment.resetPrimarySnList();
                            } else if ("0".equals(entity.getFlag()) && "3".equals(entity.getCode())) {
                                // A duplicate email sends the user from the position step back to
                                // the owner page with the tip shown, and skips the toast below.
                                ownerInfoFragment.showEmailDuplicateTip(true);
                                goPrevious();
                                return;
                            }
                            ownerInfoFragment.showEmailDuplicateTip(false);
                            ToastUtil.showMessage(entity.getMessage());
                        }
                    }
                }));
    }

    // =============================Activity Result=======================================

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 200 with result 101 carries an sn and pwd that replace the device being edited
        // on the scan page. The update is dropped if that page is not attached.
        if (requestCode == 200 && resultCode == 101) {
            String sn = data.getStringExtra("sn");
            String pwd = data.getStringExtra("pwd");
            if (scanConnDeviceFragment != null && scanConnDeviceFragment.isAdded()) {
                scanConnDeviceFragment.updateEditingSn(sn, pwd);
            }
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            if (psPositionFragment != null && psPositionFragment.isAdded()) {
                if (data.hasExtra("latitude") && data.hasExtra("longitude")) {
                    // Coordinates arrive as doubles and are stored as strings; a missing value
                    // would become "0.0", but both extras are checked first.
                    String lat = data.getDoubleExtra("latitude", 0.0d) + "";
                    String lon = data.getDoubleExtra("longitude", 0.0d) + "";
                    String nationId = data.getStringExtra("countryid");
                    // The returned country id is looked up locally. An unknown id leaves
                    // nationCode empty, and the location is still applied.
                    CountryPo countryPo = BaseApplication.getInstance().getCountryById(nationId);
                    String address = data.getStringExtra("address");
                    String nationCode = "";
                    if (countryPo != null) {
                        nationCode = countryPo.getNationCode();
                    }
                    // The position page receives the picked latitude, longitude, address and
                    // nation code together.
                    psPositionFragment.applyLocation(lat, lon, address, nationCode);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String sn = intent.getStringExtra("sn");
            String password = intent.getStringExtra("pwd");
            // A new intent with a non-empty "sn" adds a device to the scan page; intents without
            // one are ignored.
            if (StringUtils.isNotEmpty(sn)) {
                DeviceSnBean device = new DeviceSnBean();
                device.setSn(sn);
                if (StringUtils.isNotEmpty(password)) {
                    device.setPwd(password);
                } else {
                    // If no password is supplied, a fixed default password is stored for the
                    // device instead.
                    device.setPwd("12345678");
                }
                // The device is dropped when the scan page has not been built or attached yet, for
                // example before the first plant load completes.
                if (scanConnDeviceFragment != null && scanConnDeviceFragment.isAdded()) {
                    scanConnDeviceFragment.addDevice(device);
                }
            }
        }
    }

}
