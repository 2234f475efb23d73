/*
 * Shows one device's details as swipeable tabs. Which tabs appear depends on the API version, the
 * device type string from the launching intent, the WiNet flag and several feature switches.
 * onCreate reads the extras and then calls initView, initFragmentList, initViewPager and
 * initAction in that order, because each step reads fields set by the one before. The search icon
 * is visible only while the open-fault or history-fault tab is current, and the page listener,
 * onCreateOptionsMenu and onResume all apply that rule. Search submits and closes reach the fault
 * tabs as HomeSearchObject events on the default EventBus.
 */
package com.priberel.operationlib.activity.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.net.ApiVersion;
import com.obsato.plug.ui.materialsearchview.MaterialSearchView;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.libhomeplus.bean.HomeSearchObject;
import com.priberel.libhomeplus.ui.station.details.chart.household.InverterMonitorChartFragment;
import com.priberel.libhomeplus.ui.station.details.device.PowerInfoFragment;
import com.priberel.libsetupparameter.fragment.SetupParamFragment;
import com.priberel.libsetupparameter.fragment.SuperSetupParamFragment;
import com.priberel.libsetupparameter.fragment.WinetSetupParamFragment;
import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.setting.CommonSettingActivity;
import com.priberel.operationlib.activity.setting.DeviceInitializationActivity;
import com.priberel.operationlib.activity.setting.SuperSettingActivity;
import com.priberel.operationlib.activity.setting.history.HistoryTaskActivity;
import com.priberel.operationlib.fragment.device.BasicFragment;
import com.priberel.operationlib.fragment.device.BasicFragmentPrivateCloud;
import com.priberel.operationlib.fragment.device.DeviceFaultFragment;
import com.priberel.operationlib.fragment.device.RepairFragment;
import com.priberel.operationlib.fragment.device.RunFragment;
import com.priberel.remoteinfo.RemoteInfoFragment;
import com.elmelin.util.common.KeyboardUtils;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.resource.ResourceUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DeviceDetailsActivity extends BaseActivity {

    /**
     * Only one of the two basic-information fragments is created, chosen by ApiVersion in
     * initFragmentList; the other stays null.
     */
    private BasicFragment basicFragment;
    private BasicFragmentPrivateCloud basicFragmentPrivateCloud;
    /**
     * The open-fault and history-fault tabs are two instances of the same class, told apart by the
     * isClose argument; their positions in fragments decide when search is shown.
     */
    public DeviceFaultFragment faultFragment;
    private DeviceFaultFragment historyFaultFragment;
    public RunFragment runFragment;
    public RepairFragment repairFragment;
    /**
     * fragments and tabTitles are parallel lists: index i of each describes the same tab, so every
     * add to one must be paired with an add to the other.
     */
    private ArrayList<Fragment> fragments;
    private ArrayList<String> tabTitles;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView backButton;
    private TextView centerTitle;
    private String deviceName;
    private String deviceType;
    private String psKey;
    private boolean supportWiNetParamSet;
    private InverterMonitorChartFragment chartFragment;
    /**
     * Cleared on the first focus gain so that adjustTabLayout runs only once per activity
     * instance.
     */
    private boolean firstLaunch = true;
    private FragmentManager fragmentManager;
    private MenuItem searchItem;// 搜索图标
    private MaterialSearchView searchView;
    /**
     * Null until onCreateOptionsMenu runs; it is set in the same call as searchItem, so a non-null
     * searchItem means the menu is ready.
     */
    private Menu optionsMenu;

    /**
     * Wires the pager and search view; it needs viewPager, searchView and the fragment list, so it
     * must run after initView, initFragmentList and initViewPager.
     */
    private void initAction() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Page changes that happen before the options menu exists are skipped;
                // updateSearchItemVisibility applies the state once the menu is created.
                if (searchItem != null) {
                    // indexOf compares by reference, and both fault fragments are always added, so
                    // the current index matches one of them only on the two fault tabs.
                    if (i == fragments.indexOf(historyFaultFragment) || i == fragments.indexOf(faultFragment)) {
                        searchItem.setVisible(true);
                        // The extra menu item, whose text opens the wave task screen, follows the
                        // search icon's visibility only when this switch is on.
                        if (FeatureSwitch.isEnabled("700104104")) {
                            optionsMenu.findItem(R.id.menu).setVisible(true);
                        }
                    } else {
                        searchItem.setVisible(false);
                        if (FeatureSwitch.isEnabled("700104104")) {
                            optionsMenu.findItem(R.id.menu).setVisible(false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        /**
         * 搜索提交
         */
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the search view's default handling; a search is
                // sent only on submit.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // On a non-fault tab the default-constructed object is posted unchanged; on a
                // fault tab it carries the search text in FAULT mode.
                HomeSearchObject homeSearchObject = new HomeSearchObject();
                if (viewPager.getCurrentItem() == fragments.indexOf(historyFaultFragment) || viewPager.getCurrentItem() == fragments.indexOf(faultFragment)) {
                    homeSearchObject = new HomeSearchObject(searchView.getSearchText(), HomeSearchObject.SearchModle.FAULT);
                }
                EventBus.getDefault().post(homeSearchObject);
                return true;
            }
        });
        /**
         * 搜索关闭
         */
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {
                // Closing the search posts empty text in FAULT mode, so the fault tabs receive an
                // empty query after a search ends.
                EventBus.getDefault().post(new HomeSearchObject("", HomeSearchObject.SearchModle.FAULT));
            }
        });
    }

    /**
     * Finds the toolbar, tabs, pager and search view, and shows the device name as a centered
     * title in place of the action bar title.
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.comm_toolbar);
        tabLayout = (TabLayout) findViewById(R.id.tab);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        searchView = (MaterialSearchView) findViewById(R.id.search_view);

        centerTitle = (TextView) findViewById(R.id.tv_toolbar_center_singleLine);
        centerTitle.setVisibility(View.VISIBLE);
        centerTitle.setText(deviceName);
        setSupportActionBar(toolbar);
        // The action bar's own title is cleared so that only the centered device name is shown.
        getSupportActionBar().setTitle(null);

        backButton = (ImageView) findViewById(R.id.iv_toolbar_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this::onBackClick);

        // The hint is three localized strings joined in order: fault name, divider and fault code.
        searchView.setHint(ResourceUtils.getStringByKey("I18N_COMMON_FAULT_NAME") + ResourceUtils.getStringByKey("I18N_COMMON_DIVIDER") + ResourceUtils.getStringByKey("I18N_COMMON_FAULT_CODE"));
    }

    /**
     * Hides the soft keyboard using the tab layout's window; onWindowFocusChanged calls this once.
     */
    private void adjustTabLayout() {
        KeyboardUtils.hideSoftInput(tabLayout);
    }

    /**
     * Tab order is the order of adds here. For example, deviceType "1" on the first API version,
     * with switch 700102102 on and switches 700102105 and 700102103 off, gives six tabs: basic,
     * open faults, history faults, curve, energy info and setup parameters.
     */
    private void initFragmentList() {
        fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        if (ApiVersion.getInstance().isFirstVersion()) {
            basicFragment = new BasicFragment();
            fragments.add(basicFragment);
        } else {
            basicFragmentPrivateCloud = new BasicFragmentPrivateCloud();
            fragments.add(basicFragmentPrivateCloud);
        }
        tabTitles.add(ResourceUtils.getString(R.string.I18N_COMMON_BASIC_INFORMATION));

        //故障Tab
        faultFragment = new DeviceFaultFragment();
        Bundle faultBundle = new Bundle();
        // isClose false marks this instance as the tab for faults that are not closed.
        faultBundle.putBoolean("isClose", false);
        faultFragment.setArguments(faultBundle);
        fragments.add(faultFragment);
        tabTitles.add(ResourceUtils.getString(R.string.I18N_COMMON_NOT_CLOSE_FAULT));

        //历史故障Tab
        historyFaultFragment = new DeviceFaultFragment();
        Bundle faultHistroyBundle = new Bundle();
        // isClose true makes this second instance list history faults.
        faultHistroyBundle.putBoolean("isClose", true);
        historyFaultFragment.setArguments(faultHistroyBundle);
        fragments.add(historyFaultFragment);
        tabTitles.add(ResourceUtils.getStringByKey("I18N_COMMON_HISTORY_FAULT"));

        // The curve tab is added only on the first API version, and only for device types "1" and
        // "14".
        if (ApiVersion.getInstance().isFirstVersion()) {
            if (deviceType.equals("1") || deviceType.equals("14")) {
                chartFragment = InverterMonitorChartFragment.newInstance(getIntent().getStringExtra("ps_key"), getIntent().getStringExtra("uuid"), deviceType, false);
                fragments.add(chartFragment);
                tabTitles.add(ResourceUtils.getString(R.string.I18N_COMMON_CURVE));
            }
        }

        if ((deviceType.equals("1") || deviceType.equals("14"))) {
            PowerInfoFragment powerInfoFragment = PowerInfoFragment.newInstance(getIntent().getStringExtra("ps_id"), getIntent().getStringExtra("ps_key"), getIntent().getStringExtra("uuid"), deviceType);
            fragments.add(powerInfoFragment);
            tabTitles.add(ResourceUtils.getString(R.string.I18N_COMMON_ENERGE_INFO));

        }

        // All three conditions must hold, and the switch counts as off when it has no value; this
        // block needs types "22" or "43" and the next needs "1" or "14", so at most one
        // setup-parameters tab is added.
        if (supportWiNetParamSet && FeatureSwitch.isEnabledWithDefault("700102102", false)
                && (deviceType.equals("22") || deviceType.equals("43"))) {
            WinetSetupParamFragment setupParamFragment = WinetSetupParamFragment.newInstance();
            setupParamFragment.setEmbedded(true);
            // The navigator lets the embedded fragment open this module's history-task and
            // common-setting screens.
            setupParamFragment.setNavigator(new WinetSetupParamFragment.Navigator() {
                @Override
                public void openHistoryTask(Activity activity, String ps_id, String ps_key, String uuid) {
                    HistoryTaskActivity.start(activity, ps_id, ps_key, uuid);
                }

                @Override
                public void openCommonSetting(Activity activity, String ps_id, String ps_key, String uuid, Bundle bundle) {
                    CommonSettingActivity.start(activity,ps_id,ps_key,uuid,bundle);
                }
            });
            fragments.add(setupParamFragment);
            tabTitles.add(ResourceUtils.getString(R.string.I18N_COMMON_SETUP_PARAMETERS));
        }



        // For device types "1" and "14" the plain setup fragment is used, and its navigator also
        // offers device initialization.
        if ((deviceType.equals("1") || deviceType.equals("14")) && FeatureSwitch.isEnabledWithDefault("700102102", false)) {
            SetupParamFragment setupParamFragment = SetupParamFragment.newInstance();
            setupParamFragment.setEmbedded(true);
            setupParamFragment.setNavigator(new SetupParamFragment.Navigator() {
                @Override
                public void openDeviceInitialization(Activity activity, String ps_id, String ps_key, String uuid) {
                    DeviceInitializationActivity.start(activity, ps_id, ps_key, uuid);
                }

                @Override
                public void openCommonSetting(Activity activity, String ps_id, String ps_key, String uuid, Bundle bundle) {

                    CommonSettingActivity.start(activity, ps_id, ps_key, uuid, bundle);
                }


                @Override
                public void openHistoryTask(Activity activity, String ps_id, String ps_key, String uuid) {
                    HistoryTaskActivity.start(activity, ps_id, ps_key, uuid);
                }
            });
            fragments.add(setupParamFragment);
            tabTitles.add(ResourceUtils.getString(R.string.I18N_COMMON_SETUP_PARAMETERS));
        }

        // The advanced-settings tab uses its own switch, also off by default, and its history-task
        // route also passes the device type.
        if ((deviceType.equals("1") || deviceType.equals("14"))
                && FeatureSwitch.isEnabledWithDefault("700102105", false)) {
            SuperSetupParamFragment superFragment = SuperSetupParamFragment.newInstance();
            superFragment.setEmbedded(true);
            superFragment.setNavigator(new SuperSetupParamFragment.Navigator() {
                @Override
                public void openSuperSetting(Activity activity, String uuid, String ps_id, Bundle bundle) {
                    SuperSettingActivity.start(activity, uuid, ps_id, bundle);
                }

                @Override
                public void openHistoryTask(Activity activity, String ps_id, String ps_key, String deviceType, String uuid) {
                    HistoryTaskActivity.startWithDeviceType(activity, ps_id, ps_key, deviceType, uuid);
                }
            });
            fragments.add(superFragment);
            tabTitles.add(ResourceUtils.getString(R.string.I18N_COMMON_ADVANCED_SETTINGS));
        }


        // The remote-info tab is added for any device type, keyed by psKey, whenever its switch is
        // enabled.
        if (FeatureSwitch.isEnabled("700102103")) {
            fragments.add(RemoteInfoFragment.newInstance(psKey));
            tabTitles.add(ResourceUtils.getStringByKey("I18N_INSIGHT_REMOTEINFO"));
        }
    }

    /**
     * The adapter reads fragments and tabTitles on each call, so changes to those lists after this
     * point would also need notifyDataSetChanged.
     */
    private void initViewPager() {
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }
        });
        // With a limit of 12 pages on each side, every tab built here stays loaded (at most eight
        // are added), so switching tabs does not rebuild a fragment.
        viewPager.setOffscreenPageLimit(12);
        // Tab labels come from the adapter's getPageTitle, that is, from tabTitles.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Opens the wave task screen by ARouter path, passing the station id, psKey, serial number and
     * device code taken from the launching intent.
     */
    private void openWaveTask(View view) {
        ARouter.getInstance().build("/homeplus/WaveTaskActivity").withString("psID", getIntent().getStringExtra("ps_id")).withString("psKey", psKey).withString("sn", getIntent().getStringExtra("device_sn")).withString("deviceCode", getIntent().getStringExtra("device_code")).navigation();
    }

    /**
     * Writes exactly the extras that onCreate and initFragmentList read back; launch this activity
     * through this method so that none of them is missing.
     */
    public static void start(Activity activity, String ps_id, String ps_key, String device_type, String uuid, String device_name, String device_code, String device_sn, boolean isSupportWiNetParamSet) {
        Intent intent = new Intent(activity, DeviceDetailsActivity.class);
        Bundle extras = new Bundle();
        extras.putString("uuid", uuid);
        extras.putString("ps_id", ps_id);
        extras.putString("ps_key", ps_key);
        extras.putString("device_type", device_type);
        extras.putString("device_name", device_name);
        extras.putString("device_code", device_code);
        extras.putString("device_sn", device_sn);
        extras.putBoolean("isSupportWiNetParamSet", isSupportWiNetParamSet);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dropping the saved fragment state before super.onCreate stops fragments from a previous
        // instance being restored, so the pager always shows the list built fresh in
        // initFragmentList.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
            savedInstanceState.remove("android:fragments");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opera_activity_ps_device_details);
        // The extras are read without a null check, so the intent must carry them, as start does.
        Bundle extras = getIntent().getExtras();
        deviceName = extras.getString("device_name");
        deviceType = extras.getString("device_type");
        psKey = extras.getString("ps_key");
        supportWiNetParamSet = extras.getBoolean("isSupportWiNetParamSet", false);
        fragmentManager = getSupportFragmentManager();
        initView();
        initFragmentList();
        initViewPager();
        initAction();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu must be created before search visibility can be set; this method sets
        // searchItem and optionsMenu, which the page listener depends on.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        searchItem = menu.findItem(R.id.action_search);
        // The search icon is always placed in the toolbar itself, never in the overflow menu.
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.action_more).setVisible(false);

        // The action view of the R.id.menu item holds a text view, which is turned white and opens
        // the wave task screen when tapped.
        TextView contentView = (TextView) menu.findItem(R.id.menu).getActionView().findViewById(R.id.tv_content);
        contentView.setTextColor(getResources().getColor(R.color.white));
        contentView.setOnClickListener(this::openWaveTask);

        this.optionsMenu = menu;
        // Linking the search view to the icon lets a tap on the icon open the search view.
        searchView.setMenuItem(searchItem);
        // The current tab may already be set when the menu is created, so visibility is applied
        // here immediately.
        updateSearchItemVisibility();

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the menu may not exist yet, in which case the update returns at
        // once.
        updateSearchItemVisibility();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs adjustTabLayout only the first time the window gains focus.
        if (hasFocus && firstLaunch) {
            firstLaunch = false;
            adjustTabLayout();
        }
    }

    /**
     * Uses the same rule as onPageSelected, but adds null checks on the pager and list and catches
     * any exception, logging it instead of letting it escape.
     */
    private void updateSearchItemVisibility() {
        if (searchItem == null) {
            return;
        }
        try {
            if (viewPager != null && fragments != null
                    && (viewPager.getCurrentItem() == fragments.indexOf(historyFaultFragment)
                    || viewPager.getCurrentItem() == fragments.indexOf(faultFragment))) {
                searchItem.setVisible(true);
                if (FeatureSwitch.isEnabled("700104104")) {
                    optionsMenu.findItem(R.id.menu).setVisible(true);
                }
            } else {
                searchItem.setVisible(false);
                if (FeatureSwitch.isEnabled("700104104")) {
                    optionsMenu.findItem(R.id.menu).setVisible(false);
                }
            }
        } catch (Exception e) {
            LogUtil.e("DeviceDetailsActivity", "showItemSearch e:" + e.getMessage());
        }
    }

    /**
     * Switches the pager to the open-fault tab, whose index depends on the tabs that come before
     * it.
     */
    public void showFaultTab() {
        viewPager.setCurrentItem(fragments.indexOf(faultFragment));
    }
}
