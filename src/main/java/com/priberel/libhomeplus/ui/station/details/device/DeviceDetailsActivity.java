/*
 * Shows one device's details as a row of swipeable tabs, chosen by device type, share type,
 * privileges and feature switches. onCreate reads the extras written by the two static launchers.
 * It then runs initView to bind views, initFragments to fill the parallel fragment and title
 * lists, setupViewPager to hand them to a pager adapter and the tab bar, and initAction to wire
 * the page and search listeners. The search and wave-task menu items show only while a fault tab
 * is current. Search submit and close go out as HomeSearchObject events on the EventBus, and a
 * "show_animator" string event nudges the tab bar once.
 */
package com.priberel.libhomeplus.ui.station.details.device;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.tabs.TabLayout;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.AuthorityPo;
import com.obsato.plug.ui.materialsearchview.MaterialSearchView;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.libbase.utils.manager.AppManager;
import com.priberel.libbase.widget.TitleLayout;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.base.HomePlusBaseActivity;
import com.priberel.libhomeplus.bean.HomeSearchObject;
import com.priberel.libhomeplus.ui.station.details.chart.household.InverterMonitorChartFragment;
import com.priberel.libhomeplus.ui.station.details.device.setting.ChinaInverterSetupParamFragment;
import com.priberel.libhomeplus.ui.station.details.device.setting.CommonSettingActivity;
import com.priberel.libhomeplus.ui.station.details.device.setting.DeviceInitializationActivity;
import com.priberel.libhomeplus.ui.station.details.device.setting.history.HistoryTaskActivity;
import com.priberel.libsetupparameter.fragment.SetupParamFragment;
import com.priberel.libsetupparameter.fragment.WinetSetupParamFragment;
import com.priberel.remoteinfo.RemoteInfoFragment;
import com.elmelin.util.common.DensityUtil;
import com.elmelin.util.common.KeyboardUtils;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.BaseButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 设备详情页
 */
@Route(path = "/homeplus/DeviceDetailsActivity")
public class DeviceDetailsActivity extends HomePlusBaseActivity {

    /**
     * Its tag is set to true in initView and serves as a one-shot flag: onEvent flips it to false
     * before the first scroll animation, so the animation runs at most once per activity instance.
     */
    private TabLayout tabLayout;
    
    private FragmentManager fragmentManager;
    /**
     * Pages and their tab titles are kept as two index-aligned lists. Every add to fragments in
     * initFragments is paired with an add to titles, because getPageTitle reads titles at the same
     * position the adapter reads fragments.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ArrayList<String> titles = new ArrayList<String>();
    /**
     * Lets onWindowFocusChanged do its tab refresh only on the first time the window gains focus.
     */
    private boolean firstFocus = true;
    private Toolbar toolbar;
    private BaseButton backButton;
    
    /**
     * These two fault pages are found by identity through fragments.indexOf. When the fault
     * privilege is missing they stay null, indexOf returns -1, and no page position ever matches,
     * so the search item stays hidden.
     */
    private DeviceFaultFragment notCloseFaultFragment;
    private DeviceFaultFragment closedFaultFragment;
    private MaterialSearchView searchView;
    private MenuItem searchMenuItem;
    private MenuItem waveTaskMenuItem;

    private PowerInfoFragment powerInfoFragment;

    private ViewPager viewPager;


    private DeviceBasicFragment deviceBasicFragment;
    private String deviceType, deviceName;
    private String uuid, psId, psKey;
    /**
     * Read from "ps_share_type" with a default of "0". Only "0" or "2" let the setup-parameter
     * tabs be added.
     */
    private String shareType;
    //是否支持设置wiNet配置 默认false
    private boolean isSupportWiNetParamSet = false;
    //是否固定 默认为false
    private boolean isFixd = false;

    /**
     * This starts as the application-wide list, but onCreate overwrites it with the "privileges"
     * extra before any privilege check runs.
     */
    private List<AuthorityPo> privileges = BaseApplication.getInstance().getPrivileges();

    private void initAction() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // searchMenuItem is null until onCreateOptionsMenu has run. Page changes before
                // then are left to updateSearchMenuVisibility, which runs after the menu is built.
                if (searchMenuItem != null) {
                    if (i == fragments.indexOf(closedFaultFragment) || i == fragments.indexOf(notCloseFaultFragment)) {
                        searchMenuItem.setVisible(true);
                        // The wave-task item's visibility is only changed when this feature switch
                        // is on. Otherwise it keeps whatever visibility the menu resource gives
                        // it.
                        if(FeatureSwitch.isEnabled("801102103")){
                            waveTaskMenuItem.setVisible(true);
                        }
                    } else {
                        searchMenuItem.setVisible(false);
                        if(FeatureSwitch.isEnabled("801102103")){
                            waveTaskMenuItem.setVisible(false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submit from a page that is not a fault page still posts an object, built with
                // the no-argument constructor. Only from a fault page does it carry the typed text
                // and the FAULT mode.
                HomeSearchObject homeSearchObject = new HomeSearchObject();
                if (viewPager.getCurrentItem() == fragments.indexOf(closedFaultFragment) || viewPager.getCurrentItem() ==
                        fragments.indexOf(notCloseFaultFragment)) {
                    homeSearchObject = new HomeSearchObject(searchView.getSearchText(), HomeSearchObject.SearchModle
                            .FAULT);
                }
                EventBus.getDefault().post(homeSearchObject);
                // Returning true marks the submit as handled by this listener.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {
                // Closing the search view posts an empty FAULT query, so fault subscribers receive
                // a blank search text after the view is closed.
                EventBus.getDefault().post(new HomeSearchObject("", HomeSearchObject.SearchModle.FAULT));
            }
        });

    }


    private void initView(){
        toolbar = findViewById(R.id.toolbar);
        TitleLayout titleLayout = findViewById(R.id.titleLayout);
        TextView title = findViewById(R.id.title);
        titleLayout.setTitle(title);
        backButton = findViewById(R.id.iconBack);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // deviceType must already be non-null here, because the equals call below runs on it.
        // onCreate reads it from "device_type" before calling initView.
        title.setText(deviceName);
        backButton.setOnClickListener(this::onBackClicked);

        tabLayout = (TabLayout) findViewById(R.id.tab);
        // Arms the one-shot animation flag that onEvent checks.
        tabLayout.setTag(true);
        // Device type "50" gets no tab bar. initFragments also stops after the basic-info page for
        // this type, so it has at most one page.
        if (deviceType.equals("50")) {
            tabLayout.setVisibility(View.GONE);
        }
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        searchView = findViewById(R.id.search_view);
        viewPager.removeAllViews();
        searchView.setHint(ResourceUtils.getI18nString("I18N_COMMON_FAULT_NAME") + ResourceUtils.getI18nString
                ("I18N_COMMON_DIVIDER") + ResourceUtils.getI18nString("I18N_COMMON_FAULT_CODE"));
    }

    private void refreshTabs() {
        // Runs once from onWindowFocusChanged. It hides the soft keyboard and asks the tab bar to
        // redraw on the next frame.
        KeyboardUtils.hideSoftInput(tabLayout);
        tabLayout.postInvalidate();
    }

    /**
     * The order of the blocks below is the tab order. For example, deviceType "1" with shareType
     * "0", every privilege and switch "801101104102107" on gives seven pages: basic, not-closed
     * faults, history faults, curve, energy info, China setup parameters, remote info. For "51"
     * there is no remote-info tab, which gives basic, two fault pages, charging records and
     * parameter settings.
     */
    private void initFragments() {
        if (FeatureSwitch.hasPrivilege(privileges, "801101104102101")) {
            deviceBasicFragment = DeviceBasicFragment.newInstance(getIntent().getStringExtra("device_type_name"), getIntent().getBooleanExtra("is_fixd", false), deviceType);
            fragments.add(deviceBasicFragment);
            titles.add(ResourceUtils.getString(R.string.I18N_COMMON_BASIC_INFORMATION));

        }

        // The early return skips every later tab, fault pages included, for device type "50".
        if (deviceType.equals("50")) {
            return;
        }
        if (FeatureSwitch.hasPrivilege(privileges, "801101104102103")) {
            // Both fault pages use the same fragment class. They differ only in the "isClose"
            // argument: false for open faults, true for history.
            notCloseFaultFragment = new DeviceFaultFragment();
            Bundle notCloseTag = new Bundle();
            notCloseTag.putBoolean("isClose", false);
            notCloseFaultFragment.setArguments(notCloseTag);
            fragments.add(notCloseFaultFragment);
            titles.add(ResourceUtils.getString(R.string.I18N_COMMON_NOT_CLOSE_FAULT));
            closedFaultFragment = new DeviceFaultFragment();
            Bundle closeTag = new Bundle();
            closeTag.putBoolean("isClose", true);
            closedFaultFragment.setArguments(closeTag);
            fragments.add(closedFaultFragment);
            titles.add(ResourceUtils.getI18nString("I18N_COMMON_HISTORY_FAULT"));
        }

        //充电桩增加充电记录
        if ("51".equals(deviceType)) {
            ChargingRecordListFragment list = ChargingRecordListFragment.newInstance(getIntent().getStringExtra("uuid"));
            fragments.add(list);
            titles.add(ResourceUtils.getString(R.string.I18N_COMMON_CHARGING_RECORD));
        }

        if (deviceType.equals("1") || deviceType.equals("14")) {
            fragments.add(InverterMonitorChartFragment.newInstance(getIntent().getStringExtra("ps_key"), getIntent()
                    .getStringExtra("uuid"), deviceType,true));
            titles.add(ResourceUtils.getString(R.string.I18N_COMMON_CURVE));
        }

        // Inverter types "1" and "14" get this energy-info page only with its own privilege,
        // whereas the curve page above needs no privilege.
        if (FeatureSwitch.hasPrivilege(privileges, "801101104102104") && (deviceType.equals("1") || deviceType.equals("14"))) {
            powerInfoFragment = PowerInfoFragment.newInstance(getIntent().getStringExtra("ps_id"), getIntent().getStringExtra("ps_key"),
                    getIntent().getStringExtra("uuid"), deviceType);
            fragments.add(powerInfoFragment);
            titles.add(ResourceUtils.getString(R.string.I18N_COMMON_ENERGE_INFO));
        }

        // The WiNet setup tab needs all of: share type "0" or "2", the isSupportWiNetParamSet
        // extra, the setup privilege, and a device type of "22", "43" or "9".
        if (("0".equals(shareType) || "2".equals(shareType)) && isSupportWiNetParamSet && FeatureSwitch.hasPrivilege(privileges, "801101104102105")) {
            if (deviceType.equals("22") || deviceType.equals("43") || deviceType.equals("9")) {
                WinetSetupParamFragment setupParamFragment = WinetSetupParamFragment.newInstance();
                setupParamFragment.setOnSetupListener(new WinetSetupParamFragment.OnSetupListener() {
                    @Override
                    public void onHistoryTask(Activity activity, String psId, String psKey, String sn) {
                        HistoryTaskActivity.start(activity, psId, psKey, sn);
                    }

                    @Override
                    public void onCommonSetting(Activity activity, String psId, String psKey, String deviceSn, Bundle bundle) {
                        // The setting page is opened with the setup-parameters title, a null third
                        // argument, and the "set_id" taken from the callback bundle. The whole
                        // bundle is also passed on.
                        CommonSettingActivity.start(activity, ResourceUtils.getString(R.string.I18N_COMMON_SETUP_PARAMETERS), null, bundle.getString("set_id"), bundle);
                    }
                });
                fragments.add(setupParamFragment);
                titles.add(ResourceUtils.getString(R.string.I18N_COMMON_SETUP_PARAMETERS));
            }
        }

        //国内逆变器 设备类型 1 14
        if (("0".equals(shareType) || "2".equals(shareType)) && (deviceType.equals("1") || deviceType.equals("14")) && FeatureSwitch.hasPrivilege(privileges, "801101104102105")) {
            SetupParamFragment setupParamFragment = chinaInverterSetupFragment();
            fragments.add(setupParamFragment);
            titles.add(ResourceUtils.getString(R.string.I18N_COMMON_SETUP_PARAMETERS));
        }

        //充电桩增加设置参数
        if ("51".equals(deviceType)) {
            // Uses the psKey, uuid and psId fields that onCreate read from the extras, not fresh
            // getIntent lookups.
            ParameterSettingFragment setupParamFragment = ParameterSettingFragment.newInstance(psKey, uuid, psId);
            fragments.add(setupParamFragment);
            titles.add(ResourceUtils.getString(R.string.I18N_COMMON_SETUP_PARAMETERS));
        }

        if (FeatureSwitch.isEnabled("801101104102107") && !"51".equals(deviceType)){
            fragments.add(RemoteInfoFragment.newInstance(psKey));
            titles.add(ResourceUtils.getString(R.string.I18N_INSIGHT_REMOTEINFO));
        }
    }

    private void setupViewPager(){
        // Clears any child views left from initView's earlier removeAllViews before the adapter is
        // attached.
        viewPager.removeAllViews();
        // A limit of 12 is above the largest page count initFragments can produce (seven), so
        // every tab's fragment stays alive once created.
        viewPager.setOffscreenPageLimit(12);
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // Builds one tab per adapter page, using getPageTitle, and keeps tab and page selection in
        // sync.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void onBackClicked(View v) {
        // exitApp on the app manager runs before the normal back handling.
        AppManager.Companion.getInstance().exitApp();
        onBackPressed();
    }

    public void showNotCloseFaultPage() {
        // When the open-fault page was not added, indexOf gives -1, which ViewPager clamps to the
        // first page.
        viewPager.setCurrentItem(fragments.indexOf(notCloseFaultFragment));
    }

    /**
     * Writes every extra that onCreate and initFragments read. The privileges list must be
     * Serializable, such as an ArrayList, or the cast throws ClassCastException.
     */
    public static void launchDeviceDetails(Activity activity, String psId, String psKey, String deviceType, String uuid, String deviceName
            , String deviceTypeName, String deviceCode, String deviceSn, boolean isSupportWiNetParamSet, boolean isFromFaultList,
                                           boolean is_fixd, String topic, List<AuthorityPo> privileges, String psShareType) {
        Intent intent = new Intent(activity, DeviceDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ps_id", psId);
        bundle.putString("ps_key", psKey);
        bundle.putString("device_type", deviceType);
        bundle.putString("device_type_name", deviceTypeName);
        bundle.putString("uuid", uuid);
        bundle.putString("device_name", deviceName);
        bundle.putBoolean("isSupportWiNetParamSet", isSupportWiNetParamSet);
        bundle.putBoolean("is_from_fault", isFromFaultList);
        bundle.putBoolean("is_fixd",is_fixd);
        bundle.putString("topic",topic);
        bundle.putString("device_code", deviceCode);
        bundle.putString("device_sn", deviceSn);
        bundle.putSerializable("privileges", (Serializable) privileges);
        bundle.putString("ps_share_type",psShareType);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Unlike launchDeviceDetails, this puts no "is_fixd" or "topic" extras, so the basic-info page
     * reads is_fixd as its default false.
     */
    public static void launchDeviceDetailsForFault(Activity activity, String psId, String psKey, String deviceType, String uuid, String deviceName,
                                                   String deviceTypeName, boolean isSupportWiNetParamSet, String deviceCode, String deviceSn,
                                                   boolean isFromFaultList, List<AuthorityPo> privileges, String psShareType) {
        Intent intent = new Intent(activity, DeviceDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ps_id", psId);
        bundle.putString("ps_key", psKey);
        bundle.putString("device_type", deviceType);
        bundle.putString("device_type_name", deviceTypeName);
        bundle.putString("uuid", uuid);
        bundle.putString("device_name", deviceName);
        bundle.putString("device_code", deviceCode);
        bundle.putString("device_sn", deviceSn);
        bundle.putBoolean("isSupportWiNetParamSet", isSupportWiNetParamSet);
        bundle.putBoolean("is_from_fault", isFromFaultList);
        bundle.putSerializable("privileges", (Serializable) privileges);
        bundle.putString("ps_share_type",psShareType);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 搜索菜单仅在故障页显示
     */
    private void updateSearchMenuVisibility(){
        // Called from onCreateOptionsMenu and onResume. Before the menu exists there is nothing to
        // update.
        if (searchMenuItem == null) {
            return;
        }
        try {
            // Applies the same rule as onPageSelected to the current page. Any exception is caught
            // and only logged, so the menu keeps its previous visibility.
            if (viewPager != null && fragments != null
                    && (viewPager.getCurrentItem() == fragments.indexOf(closedFaultFragment) || viewPager.getCurrentItem() == fragments.indexOf(notCloseFaultFragment))) {
                searchMenuItem.setVisible(true);
                if(FeatureSwitch.isEnabled("801102103")){
                    waveTaskMenuItem.setVisible(true);
                }
            } else {
                searchMenuItem.setVisible(false);
                if(FeatureSwitch.isEnabled("801102103")){
                    waveTaskMenuItem.setVisible(false);
                }
            }
        } catch (Exception e) {
            LogUtil.e("DeviceDetailsActivity", "showItemSearch e:" + e.getMessage());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 5 from a started activity makes the basic-info page reload its point
        // groups.
        if(resultCode == 5){
            deviceBasicFragment.loadPointGroups();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Dropping both saved fragment-state keys before super.onCreate stops the fragment manager
        // from restoring old fragments. initFragments always builds fresh ones that the adapter
        // must own.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
            savedInstanceState.remove("android:fragments");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_plus_activity_ps_device_details);
        DensityUtil.setStatusBarColor(this, Color.WHITE);
        // Paired with the unregister in onDestroy. It must happen before any "show_animator" event
        // is expected.
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        deviceName = bundle.getString("device_name");
        deviceType = bundle.getString("device_type");
        isSupportWiNetParamSet = bundle.getBoolean("isSupportWiNetParamSet", false);
        isFixd = bundle.getBoolean("is_fixd", false);
        psKey = bundle.getString("ps_key");
        uuid = bundle.getString("uuid");
        psId = bundle.getString("ps_id");
        // Defaults to "0", which lets share-type-gated tabs appear when the launcher passes no
        // share type.
        shareType = bundle.getString("ps_share_type", "0");
        privileges = (List<AuthorityPo>) bundle.getSerializable("privileges");

        fragmentManager = getSupportFragmentManager();
        // The order matters. initView binds the tab bar, pager and search view. initFragments
        // needs deviceType, shareType and privileges from above. setupViewPager needs both lists,
        // and initAction attaches listeners to the pager and search view bound by initView.
        initView();
        initFragments();
        setupViewPager();
        initAction();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.homeplus_home_menus, menu);
        searchMenuItem = menu.findItem(R.id.search);
        // The item with id "menu" is the wave-task entry. Its action view, not the item itself,
        // receives the click.
        waveTaskMenuItem = menu.findItem(R.id.menu);
        searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItem item = menu.findItem(R.id.add);
        item.setVisible(false);
        // Ties the material search view to the search menu item.
        searchView.setMenuItem(searchMenuItem);

        waveTaskMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route gets the station id, serial number and device code from the launch
                // extras, and psKey from the field.
                ARouter.getInstance().build("/homeplus/WaveTaskActivity")
                        .withString("psID", getIntent().getStringExtra("ps_id"))
                        .withString("psKey", psKey)
                        .withString("sn", getIntent().getStringExtra("device_sn"))
                        .withString("deviceCode", getIntent().getStringExtra("device_code"))
                        .navigation();
            }
        });
        // The pager already exists by now, so the initial visibility matches the starting page.
        updateSearchMenuVisibility();
        return true;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(String event) {
        // Only the string event "show_animator" is handled here. Any other string posted on the
        // bus is ignored.
        if ("show_animator".equals(event)) {
            if (tabLayout == null) {
                return;
            }
            Object tag = tabLayout.getTag();
            if (tag instanceof Boolean) {
                // The tag is true only until the first event. Flipping it before animating makes
                // later events no-ops.
                if ((Boolean) tag) {
                    tabLayout.setTag(false);
                    animateTabScroll();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateSearchMenuVisibility();
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        if (focus && firstFocus) {
            firstFocus = false;
            refreshTabs();
        }
    }

    @SuppressLint("RestrictedApi")
    private void animateTabScroll() {
        // The first child of TabLayout is taken as the LinearLayout tab strip that holds one view
        // per tab.
        LinearLayout tab = (LinearLayout) tabLayout.getChildAt(0);
        int tabCount = tab.getChildCount();
        // tab总数大于1个才需要动画
        if (tabCount > 1) {
            // 拿到tab中最后一个view
            View lastTab = tab.getChildAt(tabCount - 1);
            int[] coord = new int[2];
            lastTab.getLocationOnScreen(coord);
            // 如果最后一个tab超出了屏幕宽度显示才执行动画
            if (coord[0] + lastTab.getWidth() < DensityUtil.getScreenWidth()) {
                return;
            }
        }
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setInterpolator(AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR);
        valueAnimator.setDuration(400);
        // One reverse repeat plays the scroll out and then back: two 400 ms legs, about 800 ms in
        // total, ending at offset 0.
        valueAnimator.setRepeatCount(1);
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator.addUpdateListener(animation -> scrollTabBar(animation));
        // The scroll distance is a fifth of the screen width, using integer division. For example,
        // 1080 / 5 = 216 pixels.
        valueAnimator.setIntValues(0, DensityUtil.getScreenWidth() / 5);
        valueAnimator.start();
    }

    private void scrollTabBar(ValueAnimator valueAnimator) {
        if (tabLayout != null) {
            // The animated value comes from setIntValues, so it unboxes to an int scroll X. The
            // vertical scroll stays 0.
            tabLayout.scrollTo((int) valueAnimator.getAnimatedValue(), 0);
        }
    }

    /** The China inverter's setup-parameter tab, with its task history, setting and initialisation pages. */
    public static SetupParamFragment chinaInverterSetupFragment() {
        // The China inverter fragment is returned under its SetupParamFragment type, so
        // initFragments can add it like any other page.
        SetupParamFragment setupParamFragment = ChinaInverterSetupParamFragment.newInstance();
        // Sends each of the fragment's three actions to its own activity: task history, common
        // setting (with the setup-parameters title and the bundle's "set_id"), and device
        // initialization.
        setupParamFragment.setOnSetupListener(new SetupParamFragment.OnSetupListener() {
            @Override
            public void onHistoryTask(Activity activity, String psId, String psKey, String sn) {
                HistoryTaskActivity.start(activity, psId, psKey, sn);
            }

            @Override
            public void onCommonSetting(Activity activity, String psId, String psKey, String deviceSn, Bundle bundle) {
                CommonSettingActivity.start(activity, ResourceUtils.getString(R.string.I18N_COMMON_SETUP_PARAMETERS), null, bundle.getString("set_id"), bundle);
            }

            @Override
            public void onDeviceInitialization(Activity activity, String psId, String psKey, String deviceSn) {
                DeviceInitializationActivity.startDeviceInitialization(activity, psId, psKey, deviceSn);

            }
        });
        return setupParamFragment;
    }
}
