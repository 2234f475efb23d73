/*
 * Shows one station's device list and, for some station types, a second tab, under a header with
 * the station's address, a navigation button and a phone button. onCreate reads the intent extras
 * first, because both initToolbar and initViewPager decide from uuidIndex and psType how many tabs
 * and pages to build, and the two counts must match. The tab layout and the pager are linked both
 * ways, so a swipe and a tab tap stay in step. Two requests run in the background: loadPsInfo
 * fills the station fields and shows or hides the header views, and checkAdvancedFunctions shows
 * the "more" menu item when the station supports either optional function. The search text is kept
 * in keyword, and a submit refreshes the device fragment.
 */
package com.priberel.operationlib.activity.homepage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.CoordinateConverter;
import com.google.android.material.tabs.TabLayout;
import com.priberel.libbase.BaseActivity;
import com.obsato.plug.adapter.TpzFragmentPagerAdapter;
import com.priberel.libbase.bean.FragmentVo;
import com.priberel.libbase.constants.URLConstant;
import com.priberel.libbase.logic.evaluation.UserDisplayInfo;
import com.priberel.libbase.logic.evaluation.UserEvaluation;
import com.priberel.libbase.net.ApiVersion;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.obsato.plug.ui.materialsearchview.MaterialSearchView;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.libbase.utils.ClipboardUtils;
import com.priberel.libbase.utils.AnalyticsTracker;
import com.priberel.libbase.utils.tracker.PageTracker;
import com.priberel.libhomeplus.widget.PopMenu;
import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.PsInfoData;
import com.priberel.operationlib.navigation.MapNavigator;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 平台 .
 *  - 包括 设备tab & 单元tab
 */
public class DeviceUnitListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Station id from the "ps_id" extra; it is passed to both requests and to
     * AdvancedFunctionActivity.
     */
    public String psId = null;

    /**
     * Set on every edit in the search view, so getKeyword returns the current text even before a
     * submit; onResume reopens the search with it.
     */
    private String keyword; // 搜索词
    private Toolbar toolbar;
    private ImageView backButton;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView toolbarCenterText;
    /**
     * psName and psType start from the intent and are overwritten by a successful loadPsInfo;
     * psStatus and validFlag are only set there.
     */
    public String psName = null;
    public String psType = null;
    public String psStatus = null;
    public String validFlag = null;
    public boolean deviceTag = false;
    /**
     * Stays -1 when the "device_add_tag" extra is absent.
     */
    public int deviceAddTag = -1;
    public String deviceName;
    public String registerTag;
    /**
     * When not null, only the device tab is built and the toolbar shows deviceName instead of
     * tabs.
     */
    public String uuidIndex;
    private MaterialSearchView searchView;


    private DeviceListFragment deviceFragment;
    private UnitFragment unitFragment;
    private TpzFragmentPagerAdapter pagerAdapter;

    private LinearLayout unitListLayout;

    private LinearLayout deviceTitleLayout;
    private PopMenu popMenu;
    /**
     * Both flags stay false until checkAdvancedFunctions succeeds; they are forwarded to
     * AdvancedFunctionActivity as they stand at click time.
     */
    private boolean isFunctionOneSupported;
    private boolean isFunctionTwoSupported;
    /**
     * Anchor for the first-guide PopMenu; it is set in onCreateOptionsMenu.
     */
    private View moreActionView;
    /**
     * Kept so the asynchronous callback in checkAdvancedFunctions can make action_more visible.
     */
    private Menu menu;

    /**
     * Filled from getBooleanExtra with a default of false, so it is never null when unboxed in
     * initToolbar.
     */
    private Boolean showUserEvaluation;

    /**
     * Null until loadPsInfo gets result code "1"; onClick checks it before reading the phone
     * number.
     */
    private @Nullable
    PsInfoData psInfo;
    /**
     * Both coordinates use 0 to mean "no location"; GCJ values are preferred, with the WGS values
     * as a fallback in loadPsInfo.
     */
    private double latitude;
    private double longitude;
    private TextView addressText;
    private View phoneIcon;
    private View navigationView;
    private View addressLayout;


    /**
     * 跳转入口 - 设备/单元 列表页面（带 device_add_tag）
     */
    public static void launchWithAddTag(Activity activity, String psName, String psId, int deviceAddTag){
        // The station name goes under "device_name", which readIntentExtras reads into deviceName;
        // psName stays null until loadPsInfo fills it.
        Intent intent = new Intent(activity, DeviceUnitListActivity.class);
        intent.putExtra("device_name", psName);
        intent.putExtra("ps_id", psId);
        intent.putExtra("device_add_tag", deviceAddTag);
        activity.startActivity(intent);
    }

    /**
     * 跳转入口 - 设备/单元 列表页面（带 uuid_index）
     */
    public static void launchWithUuid(Activity activity, String psName, String psId, String uuidIndex){
        // A non-null uuidIndex selects the single-tab layout, with the passed name shown as the
        // toolbar title.
        Intent intent = new Intent(activity, DeviceUnitListActivity.class);
        intent.putExtra("device_name", psName);
        intent.putExtra("ps_id", psId);
        intent.putExtra("uuid_index", uuidIndex);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the extras must be read before initToolbar and initViewPager branch on
        // them, and initToolbar must find tabLayout before initViewPager links the pager to it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opera_activity_device_unit_list);
        readIntentExtras();

        initToolbar();
        initViewPager();
        initHeaderViews();

        // Runs alongside loadPsInfo; its result only affects the "more" menu item.
        checkAdvancedFunctions();
        PageTracker.Companion.get().track("\u8bbe\u5907");
    }

    /**
     * Both click listeners point to this activity, whose onClick dispatches by view id; loadPsInfo
     * starts only after the views exist, because its callbacks write to them.
     */
    private void initHeaderViews() {
        navigationView = findViewById(R.id.iv_navigation);
        addressLayout = findViewById(R.id.ll_address);
        phoneIcon = findViewById(R.id.icon_phone);
        addressText = findViewById(R.id.tv_address);
        navigationView.setOnClickListener(this);
        phoneIcon.setOnClickListener(this);

        loadPsInfo();
    }

    /**
     * Missing extras leave null strings, false, or -1 for deviceAddTag; a "keyword" extra
     * pre-fills the search in onResume.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        psId = intent.getStringExtra("ps_id");            // 电站的ID
        psName = intent.getStringExtra("ps_name");        // 电站的名称
        psType = intent.getStringExtra("ps_type");        // 电站的类型
        deviceTag = intent.getBooleanExtra("device_tag", false);
        deviceAddTag = intent.getIntExtra("device_add_tag", -1);
        deviceName = intent.getStringExtra("device_name");
        registerTag = intent.getStringExtra("register_tag");
        uuidIndex = intent.getStringExtra("uuid_index");
        keyword = intent.getStringExtra("keyword");
        showUserEvaluation = intent.getBooleanExtra("showUserEvalution", false);
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.comm_toolbar);
        toolbarCenterText = findViewById(R.id.tv_toolbar_center);

        // The scan icon on the right opens the scanner with request code 20, and onActivityResult
        // feeds the scanned serial back into this view.
        searchView = findViewById(R.id.search_view);
        searchView.setHint(ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_NAME_SN));

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        searchView.setCursorDrawable(R.drawable.color_cursor_white);
        searchView.setRightIconText("&#xe61b;", R.color.grey_9, this::openSearchScan);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                AnalyticsTracker.getInstance().trackEvent("PlantPage-Search");
                // keyword is already up to date from onQueryTextChange, so only the device list is
                // refreshed here.
                filterByKeyword(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                keyword = newText;
                return false;
            }
        });
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {
                // Closing the search refreshes the device list again.
                filterByKeyword(null);
            }
        });
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        backButton = findViewById(R.id.iv_toolbar_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tabLayout = findViewById(R.id.device_unit_tab);
        // Tab choice, traced: uuidIndex "abc" gives one hidden device tab with deviceName as the
        // title; null or empty psType also takes this branch; psType "4" or "5" gives one hidden
        // tab with the generic device title; any other type, such as "1", gives the device and
        // station-type tabs.
        if(uuidIndex != null || TextUtils.isEmpty(psType)){
            tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(R.string.I18N_COMMON_DEVICE))); // 设备
            tabLayout.setSelectedTabIndicatorHeight(0);
            tabLayout.setVisibility(View.GONE);
            toolbarCenterText.setVisibility(View.VISIBLE);
            toolbarCenterText.setText(deviceName);

        } else
        if("4".equals(psType) || "5".equals(psType)){
            // 类型 4、5 只显示设备，不显示单元tab
            tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(R.string.I18N_COMMON_DEVICE))); // 设备
            tabLayout.setSelectedTabIndicatorHeight(0);
            tabLayout.setVisibility(View.GONE);
            toolbarCenterText.setVisibility(View.VISIBLE);
            toolbarCenterText.setText(R.string.I18N_COMMON_DEVICE);

        }else{
            tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(R.string.I18N_COMMON_DEVICE))); // 设备
            tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(R.string.I18N_COMMON_ALL_STATION_TYPE))); // 平台
        }

        deviceTitleLayout = findViewById(R.id.ll_device_title);
        unitListLayout = findViewById(R.id.ll_unit_list);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 shows the search action and hides both header layouts; position 1
                // hides the search action and the title layout but leaves unitListLayout as it is.
                switch (tab.getPosition()) {
                    case 0:
                        PageTracker.Companion.get().track("\u8bbe\u5907");
                        setSearchVisible(true);
                        deviceTitleLayout.setVisibility(View.GONE);
                        unitListLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        PageTracker.Companion.get().track("\u5355\u5143");
                        setSearchVisible(false);
                        deviceTitleLayout.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        //用户体验是否评价
        if (showUserEvaluation) {
            // The evaluation flag is saved as true for a fixed station id before the dialog logic
            // starts; dismissing resets it to false, and the dialog is only shown on request while
            // showUserEvaluation is set.
            String psIdStr = "10547";
            new UserDisplayInfo().saveStationEvaluation("10547", true);
            final UserEvaluation evaluation = new UserEvaluation(this);
            evaluation.setListener(new UserEvaluation.Listener() {
                @Override
                public void onDismiss(@NotNull DialogInterface dialog) {
                    new UserDisplayInfo().saveStationEvaluation("10547", false);
                }

                @Override
                public void onShowRequested() {
                    if (showUserEvaluation) evaluation.showDialog();
                }

                @Override
                public void onCancel() {

                }
            });
            evaluation.initData(psIdStr);
        }
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // Pages mirror the tab branches in initToolbar: the unit page is added only when uuidIndex
        // is null and psType is a non-empty value other than "4" or "5", so the page count matches
        // the tab count.
        List<FragmentVo> mFragmentList = new ArrayList<>();
        deviceFragment = DeviceListFragment.newInstance();
        // Created in every case, even when it is not added as a page.
        unitFragment = new UnitFragment();

        mFragmentList.add(new FragmentVo(deviceFragment, ResourceUtils.getString(R.string.I18N_COMMON_DEVICE), "fragment_device"));
        if(uuidIndex == null && !TextUtils.isEmpty(psType)){
            if(psType != null && !"4".equals(psType) && !"5".equals(psType)){
                // 类型 4、5 不显示单元tab
                mFragmentList.add(new FragmentVo(unitFragment, ResourceUtils.getString(R.string.I18N_COMMON_ALL_STATION_TYPE), "fragment_unit"));
            }
        }

        pagerAdapter = new TpzFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList);

        viewPager.setAdapter(pagerAdapter);
        // Pager-to-tabs and tabs-to-pager listeners together keep the selected tab and the visible
        // page in sync in both directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    /* ====================================== initView End ================================ */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.menu = menu;
        // action_more starts hidden and is shown only by checkAdvancedFunctions; its custom action
        // view takes its own clicks, so the listener repeats the launch done in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.action_more);
        item.setActionView(R.layout.layout_menu_more);
        item.setVisible(false);
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.getInstance().trackEvent("PlantPage-MoreSettings");
                AdvancedFunctionActivity.start(DeviceUnitListActivity.this, psId, psName, psType, psStatus, isFunctionOneSupported, isFunctionTwoSupported);
            }
        });
        moreActionView = item.getActionView();

        MenuItem item2 = menu.findItem(R.id.action_search);
        // Binds the search view to the search menu item so that the item can open it.
        searchView.setMenuItem(item2);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_more) {
            AnalyticsTracker.getInstance().trackEvent("PlantPage-MoreSettings");
            AdvancedFunctionActivity.start(DeviceUnitListActivity.this, psId, psName, psType, psStatus, isFunctionOneSupported, isFunctionTwoSupported);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared, resetting the icon and rebinding the search view.
        MenuItem item = menu.findItem(R.id.action_search);
        item.setIcon(R.drawable.search_white);
        searchView.setMenuItem(item);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The query is restored with submit set to false, so coming back alone does not refresh
        // the list.
        if (!TextUtils.isEmpty(keyword)) {
            String selectedText = keyword;
            searchView.showSearch(false);
            searchView.setQuery(selectedText, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Code 20 matches openSearchScan; passing true asks the search view to submit the scanned
        // serial, which reaches onQueryTextSubmit.
        if (requestCode == 20 && data != null) {
            String sn = data.getStringExtra("sn");
            searchView.setQuery(sn, true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void checkAdvancedFunctions() {
        // Only runs when ApiVersion reports the first version; otherwise both flags stay false and
        // action_more stays hidden.
        if (!ApiVersion.getInstance().isFirstVersion()) return;
        HttpRequest.checkPsSupportSomeFunction(psId, new HttpGlobalHandlerCallback<JSONObject>() {
            @Override
            public void onSuccess(JsonResults<JSONObject> jsonResults) {
                // 功能需同时被电站支持且开关开启
                isFunctionOneSupported = jsonResults.getResult_data().getBoolean("1") && FeatureSwitch.isEnabled("700101116");
                isFunctionTwoSupported = jsonResults.getResult_data().getBoolean("2") && FeatureSwitch.isEnabled("700101115");

                // Either flag is enough to show action_more; the PopMenu guide appears only while
                // URLConstant still reports the "_tab_set" guide as first. The menu and
                // moreActionView set in onCreateOptionsMenu are used here.
                if (isFunctionOneSupported || isFunctionTwoSupported) {
                   menu.findItem(R.id.action_more).setVisible(true);
                    if (URLConstant.isFirstGuide("_tab_set")) {
                        showAdvancedFunctionMenu();
                    }
                }

            }

            // Errors change nothing, so the flags keep their previous values.
            @Override
            public void onError(ErrorNetType errorNetType) {

            }
        });

    }

    /**
     * Refreshes the device fragment's filter with 1; the search text itself is held in keyword and
     * exposed through getKeyword.
     */
    private void filterByKeyword(String query) {
        deviceFragment.refreshFilter(1);
    }

    public String getKeyword() {
        return keyword;
    }

    private void setSearchVisible(boolean visible) {
        // The search action view is looked up inside the toolbar and may not exist before the menu
        // is inflated, in which case nothing changes.
        View view = toolbar.findViewById(R.id.action_search);
        if (view == null) return;
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public String getUuidIndex() {
        return uuidIndex;
    }

    /**
     * Each tab gets its own inflated view; setTabTitle later finds tab_text in tab 0's view.
     */
    private View createTabView(int titleRes) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_tab_device_unit, null);
        TextView tabText = view.findViewById(R.id.tab_text);
        tabText.setText(titleRes);
        return view;
    }

    private void openSearchScan(View v) {
        // Request code 20 ties the scanner result to onActivityResult.
        ARouter.getInstance().build("/home/HomeSearchScanKitActivity").navigation(this, 20);
    }

    public void showAdvancedFunctionMenu() {
        // The tag matches the "_tab_set" key checked in checkAdvancedFunctions, and the activity
        // lifecycle is handed to the menu.
        popMenu = new PopMenu.Builder(this)
                .setText(ResourceUtils.getString(com.priberel.libhomeplus.R.string.I18N_COMMON_ADVANCED_FEATURES))
                .setTag("_tab_set")
                .setLifecycle(getLifecycle())
                .build();
        popMenu.show(moreActionView, false);
    }

    public void setTabTitle(String titleName) {
        // Tab 0 exists in every branch of initToolbar, because the device tab is always added
        // first.
        TextView tabText = tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tab_text);
        tabText.setText(titleName);
        toolbarCenterText.setText(titleName);
    }

    private void loadPsInfo() {
        // On error only the navigation button is hidden; on success the fields are filled only
        // when the result code is "1".
        addToHttpCallList(HttpRequest.getPsInfoWithJoinGridByPsId(psId, new HttpGlobalHandlerCallback<PsInfoData>() {
            @Override
            public void onError(ErrorNetType errorNetType) {
                if (navigationView != null) {
                    navigationView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(JsonResults<PsInfoData> jsonResults) {
                try {
                    if (jsonResults != null && "1".equals(jsonResults.getResult_code())) {
                        psInfo = jsonResults.getResult_data();
                        psType = psInfo.getPs_type();
                        psStatus = psInfo.getPs_status();
                        psName = psInfo.getPs_name();
                        validFlag = psInfo.getValid_flag();
                        // Unparsable or empty coordinate strings become 0.0. Example: GCJ "" and
                        // "" give 0,0, so the WGS pair such as "116.4","39.9" is used; GCJ values
                        // outside the map data coverage also fall back to WGS.
                        longitude = StringUtils.parseDouble(psInfo.getGcj_longitude(), 0.0);
                        latitude = StringUtils.parseDouble(psInfo.getGcj_latitude(), 0.0);
                        if ((Double.compare(longitude, 0) == 0
                                && Double.compare(latitude, 0) == 0)
                                || !CoordinateConverter.isAMapDataAvailable(latitude, longitude)) {
                            longitude = StringUtils.parseDouble(psInfo.getWgs_longitude(), 0.0);
                            latitude = StringUtils.parseDouble(psInfo.getWgs_latitude(), 0.0);
                        }

                        /*
                         * 判断是否有位置 是否开启导航
                         */
                        if (Double.compare(latitude, 0) == 0 || Double.compare(longitude, 0) == 0) {
                            navigationView.setVisibility(View.GONE);
                        } else {
                            navigationView.setVisibility(View.VISIBLE);
                        }

                        // An empty location text shows the "null data" placeholder instead.
                        addressText.setText(TextUtils.isEmpty(psInfo.getPs_location()) ? getResources().getString(R.string.I18N_COMMON_NULL_DATA) : psInfo.getPs_location());

                        // The address row is hidden only when both the location and the text are
                        // missing.
                        if ((Double.compare(latitude, 0) == 0 || Double.compare(longitude, 0) == 0)
                                && TextUtils.isEmpty(psInfo.getPs_location())) {
                            addressLayout.setVisibility(View.GONE);
                        } else {
                            addressLayout.setVisibility(View.VISIBLE);
                        }

                        if (psInfo != null && !TextUtils.isEmpty(psInfo.getMoble_tel())) {
                            phoneIcon.setVisibility(View.VISIBLE);
                        } else {
                            phoneIcon.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    ToastUtil.show(R.string.I18N_COMMON_DATA_PARSE_ERROR);
                }
            }
        }));
    }

    private void openNavigation() {
        MapNavigator mapNavigator = new MapNavigator();
        // Same zero check as for the button's visibility; navigate takes longitude first.
        if (Double.compare(latitude, 0) == 0 || Double.compare(longitude, 0) == 0) {
            return;
        }
        mapNavigator.navigate(longitude, latitude, this);
    }

    /**
     * The phone icon copies the station's mobile number to the clipboard, and only when psInfo has
     * one.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_navigation) {
            AnalyticsTracker.getInstance().trackEvent("PlantPage-Navigation");
            openNavigation();
        } else if (v.getId() == R.id.icon_phone) {
            AnalyticsTracker.getInstance().trackEvent("PlantPage-Dial");
            if (psInfo != null && !TextUtils.isEmpty(psInfo.getMoble_tel())) {
                ClipboardUtils.copy(v.getContext(), psInfo.getMoble_tel());
            }
        }
    }
}
