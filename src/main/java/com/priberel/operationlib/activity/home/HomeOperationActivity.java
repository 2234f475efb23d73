/*
 * Hosts the operations home screen: a bottom bar of five tabs that swap fragments in one
 * container, a toolbar whose title, logo, icons and search hint follow the selected tab, and a
 * search box whose queries go to the visible tab's list. Tab numbers drive everything: 1 home
 * stack, 2 work orders, 3 faults, 4 map and 5 more. The launching intent or onClick picks a
 * number, switchFragment shows that tab's fragment, and setCurrentFragment saves the number under
 * the "fragment_tag" preference and restyles the bars. refreshCurrentFragment and the search
 * callbacks read that preference back. After setup, runStartupTasks chains the GrayPublishHelper
 * check, a data-flow tip and an account risk dialog through callbacks. EventBus carries map
 * refresh requests out and their completion back, and a location upload service runs while the
 * screen lives.
 */
package com.priberel.operationlib.activity.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.amap.api.location.CoordinateConverter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.DeviceListPo;
import com.priberel.libbase.bean.DeviceListVo;
import com.priberel.libbase.bean.LoginUserInfo;
import com.priberel.libbase.bean.TpzMap;
import com.priberel.libbase.constants.URLConstant;
import com.priberel.libbase.logic.DataFlowTipHelper;
import com.priberel.libbase.logic.evaluation.UserDisplayInfo;
import com.priberel.libbase.net.HttpCallBack;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.obsato.plug.ui.materialsearchview.MaterialSearchView;
import com.priberel.libbase.utils.AnalyticsTracker;
import com.priberel.libbase.utils.AppConfig;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.libbase.utils.JsonUtils;
import com.priberel.libbase.utils.track.search.SearchTracker;
import com.priberel.libhomeplus.ui.graypublish.GrayPublishHelper;
import com.priberel.libhomeplus.widget.PopMenu;
import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.homepage.StationDetailsActivity;
import com.priberel.operationlib.activity.homepage.StorageStationDetailsActivity;
import com.priberel.operationlib.activity.map.UploadLocationService;
import com.priberel.operationlib.bean.ClickTime;
import com.priberel.libsungrow.entity.po.MapInfoPo;
import com.priberel.operationlib.bean.po.PowerStationPo;
import com.priberel.operationlib.fragment.fault.FaultFragment;
import com.priberel.operationlib.fragment.mine.MineFragment;
import com.priberel.operationlib.fragment.order.OrderFragment;
import com.priberel.operationlib.fragment.stack.StackFragment;
import com.priberel.operationlib.map.HomeMapFragment;
import com.priberel.operationlib.map.StationInfoFragment;
import com.priberel.operationlib.navigation.DialogHelper;
import com.priberel.operationlib.navigation.OrgNavigator;
import com.karumi.dexter.MultiplePermissionsReport;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.PermissionUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered with ARouter under this path so other modules can open it by route. Implements
 * MapListener so the map's station info panel can hand a tapped station back through jumpStation.
 */
@Route(path = "/operation/HomeActivity")
public class HomeOperationActivity extends BaseActivity implements View.OnClickListener, StationInfoFragment.MapListener {
    /**
     * Time of the last back press that showed the exit hint. A second press within 2000 ms of it
     * exits the app.
     */
    private long lastBackPressTime = 0;
    private RelativeLayout mainLayout;
    private LinearLayout bottomHomeLayout, bottomFaultLayout, bottomMoreLayout, bottomWorkOrderLayout, bottomMapLayout;
    private ImageView homeIcon, faultIcon, workOrderIcon, moreIcon, mapIcon, csIcon;
    private TextView homeText, faultText, workOrderText, moreText, mapText;
    private TextView newMsgTip;
    /**
     * Tab shown right now: 1 home, 2 work orders, 3 faults, 4 map, 5 more. It is set from the
     * intent in onCreate and by each bottom tap. onPrepareOptionsMenu and onResume read it, while
     * the decision whether to switch tabs reads the saved preference instead.
     */
    private int currentTab = 1;
    private FragmentManager fragmentManager;
    /**
     * Tab number from the intent extra "fragment", defaulting to 1.
     */
    private int initialFragment;
    private AppConfig preferences;
    private Toolbar toolbar;
    private TextView titleText;
    private SimpleDraweeView titleLogo;
    private MaterialSearchView searchView;
    private ImageView rightIcon;
    private Context context;
    private String searchKeyword, savedText;
    /**
     * When true, reopening the fault tab rebuilds its filters and reloads its list.
     */
    private boolean needRefresh = false;
    /**
     * Unread message count. Tabs 1 and 4 never show the tip badge, even when this is positive.
     */
    private int unreadMsgCount = 0;
    /**
     * Inner tab of StackFragment requested by the intent extra "fragment_tag", or -1 for none.
     * This is not the same value as the "fragment_tag" preference, which stores the bottom tab.
     */
    private int fragmentTag;
    /**
     * Built lazily by initSearchPopup the first time search opens on the home station list. It
     * stays null when that feature switch is off.
     */
    private PopupWindow searchPopup;
    private TextView searchDeviceText, searchStationText;
    /**
     * Progress through runStartupTasks: 0 before any step, 1 once the GrayPublishHelper check has
     * started, 2 once the data-flow tip has started.
     */
    private int hintStep = 0;
    /**
     * Per-target timestamps for checkRepeatClick. Separate instances keep a tap on one target from
     * counting as a double tap on another.
     */
    private ClickTime titleClickTime = new ClickTime();
    private ClickTime homeClickTime = new ClickTime();
    private ClickTime workOrderClickTime = new ClickTime();
    private ClickTime faultClickTime = new ClickTime();
    private ClickTime mapClickTime = new ClickTime();
    private boolean firstRun = true;
    private boolean riskDialogAccepted = false;
    /**
     * Each tab fragment is created on its first visit and kept afterwards. A null field means that
     * tab has not been opened yet.
     */
    private StackFragment stackFragment;
    private FaultFragment faultFragment;
    private OrderFragment orderFragment;
    private HomeMapFragment homeMapFragment;
    private MineFragment mineFragment;
    private TabLayout titleTabs;
    /**
     * Menu received in onCreateOptionsMenu, kept so switchFragment and onPrepareOptionsMenu can
     * toggle the R.id.menu item. It is null until the menu is first created.
     */
    private Menu optionsMenu;
    private PopMenu popMenu;
    /**
     * Action view of the add item, used as the anchor for the create-plant guide bubble.
     */
    private View addMenuView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragment state is dropped before super.onCreate so the FragmentManager does not
        // recreate old tab fragments. The fragment fields are not restored, so recreated copies
        // would never be hidden and would overlap the fresh ones that switchFragment adds.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
            savedInstanceState.remove("android:fragments");
            // The fragment library keeps them inside the saved-state registry's bundle as well.
            Bundle components = savedInstanceState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
            // getBundle returns null when the registry key is absent, and the removal is then
            // skipped.
            if (components != null) {
                components.remove("android:support:fragments");
            }
        }
        // Registered before setup so onRefreshFinish can receive events. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opera_activity_home);
        context = this;
        preferences = AppConfig.getInstance();
        preferences.putBoolean("has_login", true);
        // initView has to run before anything below touches rightIcon, searchView or the bottom
        // bar views, since it looks them all up.
        initView();
        // 关掉免打扰模式
        if (application.isPushEnable()) {
            PushServiceFactory.getCloudPushService().closeDoNotDisturbMode();
        }

        fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        // The launching intent chooses the first tab. Without the extra, home (1) opens.
        initialFragment = getIntent().getIntExtra("fragment", 1);
        currentTab = initialFragment;
        // Tab 4 is the map, where the toolbar's right icon acts as the refresh button.
        if (currentTab == 4) {
            rightIcon.setVisibility(View.VISIBLE);
        }
        fragmentTag = getIntent().getIntExtra("fragment_tag", -1);
        // initData switches fragments and styles the tabs, so it needs fragmentManager and
        // fragmentTag set above.
        initData();
        initAction();
        // First call of the startup chain; runStartupTasks explains the steps.
        runStartupTasks();
        // Location upload runs only when both application flags are on. From Android 10,
        // background location is a separate runtime permission, so the service starts only after
        // the user grants it. Below that version it starts at once. onDestroy stops it.
        if (BaseApplication.getInstance().isUploadLocation() && BaseApplication.getInstance().isSharePosition()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onResult(MultiplePermissionsReport report) {
                                if (report.areAllPermissionsGranted()) {
                                    Intent aintent = new Intent(HomeOperationActivity.this, UploadLocationService.class);
                                    startService(aintent);
                                }
                            }
                        }
                );
            } else {
                Intent intent = new Intent(HomeOperationActivity.this, UploadLocationService.class);
                startService(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks the unread badge each time the screen returns, using the same rule as initView.
        if (unreadMsgCount > 0 && currentTab != 1 && currentTab != 4) {
            newMsgTip.setVisibility(View.VISIBLE);
        } else {
            newMsgTip.setVisibility(View.GONE);
        }
    }

    /**
     * Home, fault, work order, map and more entries all route through onClick.
     */
    private void initAction() {
        bottomHomeLayout.setOnClickListener(this);
        bottomFaultLayout.setOnClickListener(this);
        bottomMoreLayout.setOnClickListener(this);
        bottomWorkOrderLayout.setOnClickListener(this);
        bottomMapLayout.setOnClickListener(this);
    }

    private void initData() {
        // switchFragment has to run first. For tab 1, updateBottomTabs calls
        // stackFragment.getCurrentTab(), and that fragment only exists after switchFragment
        // creates it.
        switchFragment(initialFragment);
        setCurrentFragment(initialFragment);
        // Refreshes the cached id-to-name station list in the background.
        loadPowerStationMap();
    }

    private void initView() {
        ((ImageView) findViewById(R.id.iv_left)).setVisibility(View.GONE);
        mainLayout = (RelativeLayout) findViewById(R.id.main_rly);
        bottomHomeLayout = (LinearLayout) findViewById(R.id.layout_bottom_home);
        bottomFaultLayout = (LinearLayout) findViewById(R.id.layout_bottom_fault);
        bottomMoreLayout = (LinearLayout) findViewById(R.id.layout_bottom_more);
        bottomWorkOrderLayout = (LinearLayout) findViewById(R.id.layout_bottom_work_order);
        // The work order tab is shown only when its feature switch is on; the switch defaults to
        // off.
        if (FeatureSwitch.isEnabled("700103", false)) {
            bottomWorkOrderLayout.setVisibility(View.VISIBLE);
        } else {
            bottomWorkOrderLayout.setVisibility(View.GONE);
        }

        bottomMapLayout = (LinearLayout) findViewById(R.id.layout_bottom_map);

        homeIcon = (ImageView) findViewById(R.id.main_iv_home);
        faultIcon = (ImageView) findViewById(R.id.main_iv_fault);
        workOrderIcon = (ImageView) findViewById(R.id.main_iv_work_order);
        moreIcon = (ImageView) findViewById(R.id.main_iv_more);
        mapIcon = (ImageView) findViewById(R.id.main_iv_map);

        homeText = (TextView) findViewById(R.id.tv_bottom_home);
        faultText = (TextView) findViewById(R.id.tv_bottom_fault);
        workOrderText = (TextView) findViewById(R.id.tv_bottom_work_order);
        moreText = (TextView) findViewById(R.id.tv_bottom_more);
        mapText = (TextView) findViewById(R.id.tv_bottom_map);
        csIcon = (ImageView) findViewById(R.id.im_cs);
        newMsgTip = (TextView) findViewById(R.id.new_msg_tip);
        csIcon.setVisibility(View.GONE);
        newMsgTip.setVisibility(View.GONE);
        // During creation unreadMsgCount still holds its initial 0, so the badge stays hidden
        // here. onResume repeats the check later.
        if (unreadMsgCount > 0 && currentTab != 1 && currentTab != 4) {
            newMsgTip.setVisibility(View.VISIBLE);
        } else {
            newMsgTip.setVisibility(View.GONE);
        }
        csIcon.setOnClickListener(this);
        // Sets up the toolbar, title tabs, search view and right icon.
        initTitleBar();
    }

    /**
     * Treats two taps on the same target within 500 ms as a request to refresh the current tab.
     * Only a slow tap stores its time. With a stored 10,000 ms, a tap at 10,300 refreshes, one at
     * 10,450 refreshes again, and one at 10,600 just stores 10,600.
     */
    private void checkRepeatClick(ClickTime clickTime) {
        if ((System.currentTimeMillis() - clickTime.getTime()) < 500) {
            refreshCurrentFragment(false);
        } else {
            clickTime.setTime(System.currentTimeMillis());
        }
    }

    /**
     * Persists the bottom tab under the "fragment_tag" preference, which onClick, the search
     * callbacks and refreshCurrentFragment read back. It then restyles the bars.
     */
    private void setCurrentFragment(int tag) {
        preferences.putInt("fragment_tag", tag);
        updateBottomTabs(tag);
    }

    @SuppressLint("SetTextI18n")
    private void updateBottomTabs(int tag) {
        // An open search belongs to the previous tab's list, so it is closed before the hint
        // changes.
        if (searchView != null && searchView.getVisibility() == View.VISIBLE && searchView.isSearchOpen()) {
            searchView.closeSearch();
        }
        // All icons and labels are reset to the grey unselected look. The switch below then
        // highlights only the chosen tab.
        homeIcon.setImageResource(R.drawable.opera_bottom_home_unpassed);
        faultIcon.setImageResource(R.drawable.opera_bottom_anaylze_unpassed);
        workOrderIcon.setImageResource(R.drawable.opera_bottom_stack_unpassed);
        moreIcon.setImageResource(R.drawable.opera_bottom_more_unpassed);
        mapIcon.setImageResource(R.drawable.opera_bottom_map_unpassed);

        homeText.setTextColor(Color.parseColor("#9B9B9B"));
        faultText.setTextColor(Color.parseColor("#9B9B9B"));
        workOrderText.setTextColor(Color.parseColor("#9B9B9B"));
        mapText.setTextColor(Color.parseColor("#9B9B9B"));
        moreText.setTextColor(Color.parseColor("#9B9B9B"));
        // Makes onPrepareOptionsMenu run again so the search and add items follow the new tab.
        supportInvalidateOptionsMenu();

        switch (tag) {
            case 1:
                // When the logo switch is on and a logo URL exists, the home toolbar turns white
                // and shows the logo image instead of the title text. onPrepareOptionsMenu picks
                // dark icons under the same condition.
                if (FeatureSwitch.isEnabled("700105101", false) && StringUtils.isNotEmpty(BaseApplication.getInstance().getLogo_https_url())) {
                    titleText.setVisibility(View.GONE);
                    toolbar.setBackgroundColor(getResources().getColor(R.color.white));
                    Uri uri = Uri.parse(BaseApplication.getInstance().getLogo_https_url());
                    titleLogo.setVisibility(View.VISIBLE);
                    titleLogo.setImageURI(uri);
                }
                titleTabs.setVisibility(View.GONE);
                homeIcon.setImageResource(R.drawable.opera_bottom_home_passed);
                homeText.setTextColor(Color.parseColor("#2EB3FF"));
                titleText.setText(StringUtils.nullToEmpty(preferences.getString("org_name")));
                // The hint follows StackFragment's inner tab: 1 is the area list and 2 is the
                // station list.
                if (searchView != null) {
                    if (stackFragment.getCurrentTab() == 1) {
                        searchView.setHint(ResourceUtils.getString(R.string.I18N_COMMON_SEARCH_HINT_STATION));
                    }

                    if (stackFragment.getCurrentTab() == 2) {
                        searchView.setHint(ResourceUtils.getString(R.string.I18N_COMMON_PLANT_NAME_OR_SN));
                    }
                }
                rightIcon.clearAnimation();
                rightIcon.setImageResource(R.drawable.opera_add_ps_new);
                setSearchActionVisible(true);
                break;

            case 2:
                toolbar.setBackgroundColor(getResources().getColor(R.color.title_back_color));
                titleText.setVisibility(View.VISIBLE);
                titleLogo.setVisibility(View.GONE);
                titleTabs.setVisibility(View.GONE);
                workOrderIcon.setImageResource(R.drawable.opera_bottom_stack_passed);
                workOrderText.setTextColor(Color.parseColor("#2EB3FF"));
                titleText.setText(ResourceUtils.getString(R.string.I18N_COMMON_MY_WORK_ORDER));
                searchView.setHint(ResourceUtils.getString(R.string.I18N_COMMON_NUMBER_OF_JOB));
                rightIcon.clearAnimation();
                rightIcon.setImageResource(R.drawable.opera_add_ps_new);
                setSearchActionVisible(true);
                break;

            case 3:
                toolbar.setBackgroundColor(getResources().getColor(R.color.title_back_color));
                titleText.setVisibility(View.VISIBLE);
                titleLogo.setVisibility(View.GONE);
                titleTabs.setVisibility(View.GONE);
                faultIcon.setImageResource(R.drawable.opera_bottom_anaylze_passed);
                faultText.setTextColor(Color.parseColor("#2EB3FF"));
                titleText.setText(ResourceUtils.getString(R.string.I18N_COMMON_POWER_STATION_FAULT));
                // The fault hint joins the fault name and fault code labels with the divider
                // string between them.
                searchView.setHint(ResourceUtils.getStringByName("I18N_COMMON_FAULT_NAME") + ResourceUtils.getStringByName("I18N_COMMON_DIVIDER") + ResourceUtils.getStringByName("I18N_COMMON_FAULT_CODE"));
                rightIcon.setImageResource(R.drawable.opera_add_ps_new);
                setSearchActionVisible(true);
                break;

            // Map tab: the right icon becomes the refresh button and search is hidden. With that
            // feature switch on, the title tabs replace the title text; switchFragment binds them
            // to the map's ViewPager.
            case 4:
                toolbar.setBackgroundColor(getResources().getColor(R.color.title_back_color));
                titleText.setVisibility(View.GONE);
                if (FeatureSwitch.isEnabled("700106101", false)) {
                    titleTabs.setVisibility(View.VISIBLE);
                } else {
                    titleTabs.setVisibility(View.GONE);
                    titleText.setText(BaseApplication.getInstance().getOrg_name());
                    titleText.setVisibility(View.VISIBLE);
                }
                titleLogo.setVisibility(View.GONE);
                mapIcon.setImageResource(R.drawable.opera_bottom_map_passed);
                mapText.setTextColor(Color.parseColor("#2EB3FF"));
                titleText.setText(StringUtils.nullToEmpty(preferences.getString("org_name")));
                // Keeps taps reaching onClick, which starts the refresh spin.
                rightIcon.setImageResource(R.drawable.icon_map_refresh);
                rightIcon.setClickable(true);
                setSearchActionVisible(false);
                break;

            case 5:
                toolbar.setBackgroundColor(getResources().getColor(R.color.title_back_color));
                titleText.setVisibility(View.VISIBLE);
                titleLogo.setVisibility(View.GONE);
                titleTabs.setVisibility(View.GONE);
                moreIcon.setImageResource(R.drawable.opera_bottom_more_passed);
                moreText.setTextColor(Color.parseColor("#2EB3FF"));
                titleText.setText(ResourceUtils.getString(R.string.I18N_COMMON_MORE));
                searchView.setHint(ResourceUtils.getString(R.string.I18N_COMMON_NUMBER_OF_JOB));
                rightIcon.clearAnimation();
                rightIcon.setImageResource(R.drawable.opera_add_ps_new);
                setSearchActionVisible(true);
                break;
        }
    }

    /**
     * Opens the detail screen for a station tapped on the map. Types "5" and "7" go to the storage
     * details screen with ps_type passed along. Every other type goes to the standard details
     * screen, which gets coordinates from putLocationExtras instead.
     */
    @Override
    public void jumpStation(MapInfoPo po) {
        if ("5".equals(po.getPs_type())) {
            Intent intent = new Intent(this, StorageStationDetailsActivity.class);
            intent.putExtra("isbar", "1");
            intent.putExtra("ps_name", po.getPs_name());
            intent.putExtra("ps_id", po.getPs_id());
            intent.putExtra("ps_type", po.getPs_type());
            startActivity(intent);
        } else if ("7".equals(po.getPs_type())) {
            Intent intent = new Intent(this, StorageStationDetailsActivity.class);
            intent.putExtra("isbar", "1");
            intent.putExtra("ps_name", po.getPs_name());
            intent.putExtra("ps_id", po.getPs_id());
            intent.putExtra("ps_type", po.getPs_type());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, StationDetailsActivity.class);
            intent.putExtra("isbar", "1");
            intent.putExtra("ps_name", po.getPs_name());
            intent.putExtra("ps_id", po.getPs_id());
            putLocationExtras(po, intent);
            startActivity(intent);
        }
    }

    /**
     * Prefers the map_latitude/map_longitude pair when it is non-empty and the AMap converter
     * reports map data for that point. Otherwise it falls back to plain latitude/longitude. When
     * neither pair is usable, the intent carries only the name and id.
     */
    private void putLocationExtras(MapInfoPo po, Intent intent) {
        if (!StringUtils.isEmptyLocation(po.getMap_latitude(), po.getMap_longitude())
                && CoordinateConverter.isAMapDataAvailable(Double.valueOf(po.getMap_latitude()),
                Double.valueOf(po.getMap_longitude()))) {
            intent.putExtra("latitude", po.getMap_latitude());
            intent.putExtra("longitude", po.getMap_longitude());
        } else if (!StringUtils.isEmptyLocation(po.getLatitude(), po.getLongitude())) {
            intent.putExtra("latitude", po.getLatitude());
            intent.putExtra("longitude", po.getLongitude());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 处理返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back first closes an open search. Otherwise a first press shows the exit hint and
            // opens a 2000 ms window, and a press inside that window exits the app. Presses at 0
            // and 1500 ms exit; presses at 0 and 2500 ms just show the hint twice.
            if (searchView.getVisibility() == View.VISIBLE && searchView.isSearchOpen()) {
                searchView.closeSearch();
            } else {
                if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                    ToastUtil.showShort(R.string.I18N_COMMON_EXTI_SYSTEM_HINT);
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    BaseApplication.exit();
                    finish();
                }
            }
            // The back event is consumed in every branch, so the default back handling never runs
            // for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides every tab fragment created so far. switchFragment then shows or adds one in the same
     * transaction, so only one tab is visible after commit.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (stackFragment != null) {
            transaction.hide(stackFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
        if (orderFragment != null) {
            transaction.hide(orderFragment);
        }
        if (faultFragment != null) {
            transaction.hide(faultFragment);
        }
        if (homeMapFragment != null) {
            transaction.hide(homeMapFragment);
        }
    }

    private void initTitleBar() {
        toolbar = (Toolbar) findViewById(R.id.include_toolbar);
        titleTabs = (TabLayout) findViewById(R.id.title_tab);
        // The two title tabs are shown only on the map tab, where switchFragment links them to the
        // map's ViewPager.
        titleTabs.addTab(titleTabs.newTab().setText(R.string.I18N_COMMON_STANDARD_MODE));
        titleTabs.addTab(titleTabs.newTab().setText(R.string.I18N_COMMON_RECEIPT));
        titleLogo = (SimpleDraweeView) findViewById(R.id.iv_title);
        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightIcon.setVisibility(View.GONE);
        rightIcon.setImageResource(R.drawable.opera_add_ps_new);
        rightIcon.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setVisibility(View.VISIBLE);
        // The toolbar becomes the action bar so the options menu items render in it. Its own title
        // is cleared because titleText shows the title.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);

        searchView.setCursorDrawable(R.drawable.color_cursor_white);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                searchKeyword = newText;
                // Live hints appear only for the home tab's station list (inner tab 2). Exceptions
                // from building the hints are caught and printed so typing continues.
                if (preferences.getInt("fragment_tag") == 1 && stackFragment.getCurrentTab() == 2) {
                    try {
                        updateSearchHints();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Returning false leaves the search view's own text handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting reloads the visible list with the keyword and tracks it as a search.
                // The hint popup is then closed because it is no longer needed.
                refreshCurrentFragment(true);
                DialogHelper.showSearchDialog(HomeOperationActivity.this);
                if (null != searchPopup) {
                    searchPopup.dismiss();
                }
                return true;
            }
        });
        // The icon inside the search box opens the scan screen with request code 20.
        // onActivityResult puts the scanned "sn" into the query.
        searchView.setRightIconText("&#xe61b;", R.color.grey_9, v -> openScanKit(v));
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewClosed() {
                // Closing clears the keyword, so the reload shows the unfiltered list.
                searchKeyword = "";
                refreshCurrentFragment(false);
                if (null != searchPopup) {
                    searchPopup.dismiss();
                }
            }

            @Override
            public void onSearchViewShown() {
                // The hint popup is prepared only for the home station list, matching the
                // condition in onQueryTextChange.
                if (preferences.getInt("fragment_tag") == 1 && stackFragment.getCurrentTab() == 2) {
                    initSearchPopup();
                }
            }
        });

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A quick second tap on the toolbar refreshes the current tab.
                checkRepeatClick(titleClickTime);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_new, menu);
        // The search view attaches to this item so tapping it opens the search box.
        // onPrepareOptionsMenu re-attaches it each time the menu is rebuilt.
        MenuItem item = menu.findItem(R.id.action_search);
        optionsMenu = menu;
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        searchView.setMenuItem(item);
        // The R.id.menu item's text opens the wave task screen. switchFragment hides the item, and
        // onPrepareOptionsMenu shows it on the fault tab when its switch is on.
        TextView contentText = (TextView) menu.findItem(R.id.menu).getActionView().findViewById(R.id.tv_content);
        contentText.setTextColor(getResources().getColor(R.color.white));
        contentText.setOnClickListener(v -> openWaveTask(v));
        return true;
    }

    private void openScanKit(View v) {
        ARouter.getInstance().build("/home/HomeSearchScanKitActivity").navigation(this, 20);
    }

    private void openWaveTask(View v) {
        // The station id comes from the intent that launched this screen, not from any selection
        // made here.
        ARouter.getInstance().build("/homeplus/WaveTaskActivity").withString("psID", getIntent().getStringExtra("ps_id")).navigation();
    }

    /**
     * Looks up the search item's view in the toolbar. Before the menu is inflated the view is
     * absent and the call does nothing.
     */
    private void setSearchActionVisible(boolean visible) {
        View searchView = toolbar.findViewById(R.id.action_search);
        if (searchView == null) return;
        searchView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void openCreatePlant(View v) {
        AnalyticsTracker.getInstance().trackPage("Home-CreatePlant");
        // Records a page view, then opens plant creation for a result with request code 200.
        OrgNavigator.openCreatePlant(this, 200);
    }

    /**
     * Station-name row of the hint popup: reloads the station list filtered by the current
     * keyword.
     */
    private void searchByStationName(View v) {
        SearchTracker.getInstance().trackSearchType("按电站名称");
        searchPopup.dismiss();
        refreshCurrentFragment(false);
        DialogHelper.showSearchDialog(HomeOperationActivity.this);
    }

    /**
     * Device row: looks up the keyword as a device serial number and opens the first match's
     * station.
     */
    private void searchByDeviceSn(View v) {
        SearchTracker.getInstance().trackSearchType("按设备S/N");
        searchPopup.dismiss();
        queryDeviceAndOpen();
        DialogHelper.showSearchDialog(HomeOperationActivity.this);
    }

    /**
     * Shows the fragment for a tab index in the shared R.id.fm_main container. Each tab's fragment
     * is added on its first visit and only shown afterwards, so its state survives tab changes. An
     * index outside 1 to 5 leaves every fragment hidden.
     */
    private void switchFragment(int index) {
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragments(transaction);
        // The R.id.menu item is hidden on every switch. onPrepareOptionsMenu turns it back on for
        // the fault tab.
        if (null != optionsMenu) {
            optionsMenu.findItem(R.id.menu).setVisible(false);
        }
        switch (index) {
            case 1:
                AnalyticsTracker.getInstance().trackPage("Home");
                if (stackFragment == null) {
                    stackFragment = new StackFragment();
                    // The intent's inner tab applies only when the fragment is first created.
                    if (fragmentTag != -1) {
                        stackFragment.setCurrentTab(fragmentTag);
                    }
                    transaction.add(R.id.fm_main, stackFragment);
                } else {
                    transaction.show(stackFragment);
                }
                break;

            case 2:
                AnalyticsTracker.getInstance().trackPage("Order");
                if (orderFragment == null) {
                    orderFragment = new OrderFragment();
                    transaction.add(R.id.fm_main, orderFragment);
                } else {
                    transaction.show(orderFragment);
                }
                break;

            case 3:
                AnalyticsTracker.getInstance().trackPage("Fault");
                if (faultFragment == null) {
                    faultFragment = new FaultFragment();
                    transaction.add(R.id.fm_main, faultFragment);
                } else {
                    transaction.show(faultFragment);
                    // A reused fault fragment keeps its filters. When needRefresh is set, they are
                    // rebuilt and the list is reloaded.
                    if (needRefresh) {
                        faultFragment.initFilters();
                        faultFragment.getFaultTypeParam();
                        faultFragment.refreshList(true);
                    }
                }
                break;

            case 4:
                AnalyticsTracker.getInstance().trackPage("Map");
                if (homeMapFragment == null) {
                    homeMapFragment = new HomeMapFragment();
                    // The map fragment reports its ViewPager through this listener, and the title
                    // tabs then mirror its pages.
                    homeMapFragment.setShowMapTitleListener(new HomeMapFragment.OnShowMapTitleListener() {
                        @Override
                        public void onShowMapTitle(ViewPager viewPager) {
                            titleTabs.setupWithViewPager(viewPager);
                        }
                    });
                    transaction.add(R.id.fm_main, homeMapFragment);
                } else {
                    transaction.show(homeMapFragment);
                }
                break;

            case 5:
                AnalyticsTracker.getInstance().trackPage("More");
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.fm_main, mineFragment);
                } else {
                    transaction.show(mineFragment);
                }
                break;
        }
        // commit schedules the transaction, so the fragments change after this method returns.
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        // Unregistering matches the registration in onCreate. The location service is stopped
        // together with the screen.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        stopService(new Intent(this, UploadLocationService.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 刷新工单列表
        if (requestCode == 100 && resultCode == 101) {
            // A work order screen returning result 101 for request 100 reloads the list, but only
            // when that tab is visible.
            if (orderFragment != null && orderFragment.isVisible()) {
                orderFragment.refreshOrders(true);
            }
        } else if (requestCode == 50) {
            // Request 50 is the data-flow tip's screen. As in the tip's callback, the account risk
            // dialog follows it.
            showAccountRiskDialog();
        } else if (resultCode == 100) {
            // This branch tests only the result code, so any other request returning 100 saves
            // this station evaluation flag.
            new UserDisplayInfo().saveStationEvaluation("10547", true);
        } else if (requestCode == 20) {
            if (data != null) {
                // Request 20 is the scan screen. Its "sn" extra fills the search box without
                // submitting.
                searchKeyword = data.getStringExtra("sn");
                searchView.setQuery(searchKeyword, false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping a bottom tab sets currentTab, then switches only if the saved tab differs.
        // Tapping the tab already shown goes to checkRepeatClick, so a quick second tap refreshes
        // it.
        if (v == null) return;

        if (v.getId() == bottomHomeLayout.getId()) {
            currentTab = 1;
            rightIcon.clearAnimation();
            rightIcon.setVisibility(View.GONE);
            csIcon.setVisibility(View.GONE);
            newMsgTip.setVisibility(View.GONE);
            if (preferences.getInt("fragment_tag") != 1) {
                switchFragment(1);
                setCurrentFragment(1);
            } else {
                checkRepeatClick(homeClickTime);
            }
        } else if (v.getId() == bottomFaultLayout.getId()) {
            currentTab = 3;
            rightIcon.clearAnimation();
            rightIcon.setVisibility(View.GONE);
            if (preferences.getInt("fragment_tag") != 3) {
                switchFragment(3);
                setCurrentFragment(3);
            } else {
                checkRepeatClick(faultClickTime);
            }
        } else if (v.getId() == bottomWorkOrderLayout.getId()) {
            currentTab = 2;
            rightIcon.clearAnimation();
            rightIcon.setVisibility(View.GONE);
            if (preferences.getInt("fragment_tag") != 2) {
                switchFragment(2);
                setCurrentFragment(2);
            } else {
                checkRepeatClick(workOrderClickTime);
            }
        } else if (v.getId() == bottomMapLayout.getId()) {
            currentTab = 4;
            rightIcon.setVisibility(View.VISIBLE);
            csIcon.setVisibility(View.GONE);
            newMsgTip.setVisibility(View.GONE);
            // The map tab enlarges the right icon to a px140 square with px35 padding for the
            // refresh button.
            ViewGroup.LayoutParams layoutParams = rightIcon.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.px140);
            layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.px140);
            rightIcon.setPadding(getResources().getDimensionPixelOffset(R.dimen.px35), getResources().getDimensionPixelOffset(R.dimen.px35), getResources().getDimensionPixelOffset(R.dimen.px35), getResources().getDimensionPixelOffset(R.dimen.px35));
            rightIcon.setLayoutParams(layoutParams);
            if (preferences.getInt("fragment_tag") != 4) {
                switchFragment(4);
                setCurrentFragment(4);
            } else {
                checkRepeatClick(mapClickTime);
            }
        } else if (v.getId() == bottomMoreLayout.getId()) {
            currentTab = 5;
            rightIcon.clearAnimation();
            rightIcon.setVisibility(View.GONE);
            if (preferences.getInt("fragment_tag") != 5) {
                switchFragment(5);
                setCurrentFragment(5);
            } else {
                checkRepeatClick(workOrderClickTime);
            }
        } else if (v.getId() == rightIcon.getId()) {
            // On the map, the right icon spins and posts "refresh_map". The spin stops when
            // onRefreshFinish receives "refresh_map_finish". On the home tab, the icon opens the
            // add-station route.
            if (currentTab == 4) {
                if (homeMapFragment != null) {
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.tip);
                    LinearInterpolator interpolator = new LinearInterpolator();
                    animation.setInterpolator(interpolator);
                    v.startAnimation(animation);
                    EventBus.getDefault().post("refresh_map");
                }
            } else if (currentTab == 1) {
                OrgNavigator.navigate(this, "add_ps", null);
            }
        }
    }

    /**
     * Fills the two rows of the hint popup with the current keyword shown in blue, and opens the
     * popup under the search view if it is hidden. Returns early when initSearchPopup never built
     * the rows. The keyword is searched from the prefix length onward, so a keyword that also
     * occurs in the prefix is highlighted after it: with a 7-character prefix and keyword "ab",
     * the span covers 7 to 9.
     */
    private void updateSearchHints() {
        if (null == searchStationText || null == searchDeviceText) {
            return;
        }

        if (null != searchPopup && !searchPopup.isShowing()) {
            searchPopup.showAsDropDown(searchView);
        }
        String searchStationPrefix = ResourceUtils.getString(R.string.I18N_COMMON_SEARCH_BLUETOOTH_SEARCH) + ResourceUtils.getString(R.string.I18N_COMMON_COLON);
        String searchStationString = searchStationPrefix + searchKeyword;
        SpannableString string = new SpannableString(searchStationString);
        string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_text_detail)), searchStationString.indexOf(searchKeyword, searchStationPrefix.length()), searchStationString.indexOf(searchKeyword, searchStationPrefix.length()) + searchKeyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        searchDeviceText.setText(string);


        // The second string, built the same way, goes to searchStationText.
        String searchDevicePrefix = ResourceUtils.getString(R.string.I18N_COMMON_SEARCH_POWER_STATION) + ResourceUtils.getString(R.string.I18N_COMMON_COLON);
        String searchDeviceString = searchDevicePrefix + searchKeyword;
        SpannableString deviceString = new SpannableString(searchDeviceString);
        deviceString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_text_detail)), searchDeviceString.indexOf(searchKeyword, searchDevicePrefix.length()), searchDeviceString.indexOf(searchKeyword, searchDevicePrefix.length()) + searchKeyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        searchStationText.setText(deviceString);
    }

    /**
     * Queries devices by the keyword and opens the station of the first result, passing its type
     * and the keyword along. A missing or empty page list shows a dialog. onError and onFinish do
     * nothing, so a failed request changes nothing on screen.
     */
    private void queryDeviceAndOpen() {
        HttpRequest.queryDeviceList(searchKeyword, new HttpCallBack<DeviceListVo>() {

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(ErrorNetType errorType) {
            }

            @Override
            public void onSuccess(JsonResults<DeviceListVo> jsonResults) {
                DeviceListVo vo = jsonResults.getResult_data();
                if (vo != null && vo.getPageList() != null && vo.getPageList().size() > 0) {
                    DeviceListPo po = vo.getPageList().get(0);
                    OrgNavigator.openDeviceDetail(HomeOperationActivity.this, po.getPs_id(), po.getPs_name(), po.getPs_type(), searchKeyword);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    new CommonDialog.Builder(HomeOperationActivity.this)
                            .setMessage(ResourceUtils.getStringByName("I18N_COMMON_DEVICE_EMPTY"))
                            .hideNegativeButton()
                            .setPositiveText(ResourceUtils.getString(R.string.I18N_COMMON_CLOSE))
                            .show();
                }
            }
        });
    }

    /**
     * Reloads the list of the tab saved in the "fragment_tag" preference. searchClick is true only
     * for a submitted query and adds tracking. Tabs 4 and 5 do nothing, and so does the home tab
     * before its fragment exists.
     */
    private void refreshCurrentFragment(boolean searchClick) {

        switch (preferences.getInt("fragment_tag")) {
            case 1:
                if (stackFragment == null) {
                    return;
                }
                // Home tab: inner tab 1 reloads the area list and inner tab 2 the station list,
                // each only when visible.
                switch (stackFragment.getCurrentTab()) {
                    case 1:
                        if (stackFragment.getAreaListFragment() != null && stackFragment.getAreaListFragment().isVisible()) {
                            stackFragment.getAreaListFragment().onRefresh();
                        }
                        break;

                    case 2:
                        if (searchClick) {
                            SearchTracker.getInstance().trackSearchType("按电站名称");
                        }
                        if (stackFragment.getStationListFragment() != null && stackFragment.getStationListFragment().isVisible()) {
                            stackFragment.getStationListFragment().onRefresh();
                        }
                        break;
                }
                break;

            case 2:
                if (orderFragment != null && orderFragment.isVisible()) {
                    orderFragment.scrollToTop();
                    orderFragment.refreshOrders(true);
                }
                break;

            case 3:
                if (searchClick) {
                    AnalyticsTracker.getInstance().trackPage("Fault-SearchByFaultClassify");
                }
                if (faultFragment != null) {
                    faultFragment.scrollToTop();
                    faultFragment.refreshList(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Null until text is first typed, and empty after the search closes. Fragments read it when
     * reloading.
     */
    public String getSearchKeyword() {
        return searchKeyword;
    }

    public MaterialSearchView getSearchView() {
        return searchView;
    }

    /**
     * EventBus delivers String events here. Only "refresh_map_finish" is acted on, stopping the
     * right icon's refresh spin. Other strings, including "refresh_map" posted by onClick, are
     * ignored.
     */
    @Subscribe
    public void onRefreshFinish(String eventTag) {
        switch (eventTag) {
            case "refresh_map_finish":
                rightIcon.clearAnimation();
                break;
        }
    }

    public String getSavedText() {
        return savedText;
    }

    /**
     * Second startup step. Does nothing unless the NEED_HINT flag is set. With the tip switch off,
     * it goes straight to the account risk dialog. Otherwise the tip helper runs with request code
     * 50 and shows the dialog from its callback.
     */
    private void showDataFlowTip() {
        if (!AppConfig.getInstance().getBoolean("NEED_HINT")) return;
        if (!FeatureSwitch.isEnabled("700101109")) {
            //账号风险弹窗
            showAccountRiskDialog();
            return;
        }
        new DataFlowTipHelper().showTip(false, this, 50, () -> {
            //账号风险弹窗
            showAccountRiskDialog();
        });
    }

    /**
     * First startup step. When the check finishes, its callback calls runStartupTasks again to
     * move on. If the check throws, the error is logged and the chain continues the same way.
     */
    private void showGrayPublish() {
        try {
            new GrayPublishHelper().check(this, () -> {
                runStartupTasks();
            });
        } catch (Exception e) {
            LogUtil.error("GrayPublish", "灰度发布错误：" + e.getMessage());
            runStartupTasks();
        }
    }

    /**
     * Shows the create-plant guide bubble on the add item only when isFirstGuide returns true for
     * its tag. The bubble is bound to this screen's lifecycle.
     */
    private void showAddPlantTip() {
        if(URLConstant.isFirstGuide("_tab_add_op")){
            popMenu = (new PopMenu.Builder(this)).
                    setBackgroundColor(Color.parseColor("#2196F3"))
                    .setText(ResourceUtils.getString(com.priberel.libhomeplus.R.string.I18N_COMMON_CREATE_PLANT_BUTTON))
                    .setTag("_tab_add_op")
                    .setLifecycle(getLifecycle())
                    .build();
            popMenu.show(addMenuView,false);
        }
    }

    /**
     * Collects account risks, namely a weak saved password and no bound phone or email, and shows
     * one non-cancelable dialog listing them. Two reasons are numbered 1 and 2 after \b
     * separators, one reason is appended plainly, and none shows nothing.
     */
    private void showAccountRiskDialog() {
        List<String> riskReasons = new ArrayList<>();
        //允许用弱密码登录，提醒修复
        if (StringUtils.isWeakPassword(preferences.getString("pwd"))) {
            riskReasons.add(ResourceUtils.getString(R.string.I18N_COMMON_PASSWORD_SIMPLE3));
        }

        //允许手机邮箱都没绑定的账号登录，提示
        if (BaseApplication.getInstance().getIsValidMobileEmail() == LoginUserInfo.ValidModel.UNBOND) {
            riskReasons.add(ResourceUtils.getString(R.string.I18N_COMMON_UNBOUND_PHONE_MAILBOX_ALL));
        }

        if (riskReasons.size() > 0) {
            StringBuffer content = new StringBuffer();
            content.append(ResourceUtils.getStringByName("I18N_COMMON_CURRENT_ACCOUNT_RISKY"));
            if (riskReasons.size() == 2) {
                content.append(" ");
                content.append("\b1." + riskReasons.get(0));
                content.append("\b2." + riskReasons.get(1));
            } else if (riskReasons.size() == 1) {
                content.append(" ");
                content.append(riskReasons.get(0));
            }
            riskDialogAccepted = false;

            CommonDialog riskDialog = new CommonDialog.Builder(context)
                    .setCancelable(false)
                    .setMessage(content.toString())
                    .setPositiveText(ResourceUtils.getString(R.string.I18N_COMMON_DEAL))
                    .setPositiveColor(getResources().getColor(R.color.libbase_title_primary))
                    .setNegativeColor(getResources().getColor(R.color.color_333333))
                    .setNegativeText(ResourceUtils.getString(R.string.I18N_COMMON_NOT_DEAL))
                    .setPositiveListener(new CommonDialog.OnDialogClickListener() {
                        @Override
                        public void onClick(CommonDialog dialog, Boolean result) {
                            if (result) {
                                riskDialogAccepted = true;
                                // Navigation to the account security screen is posted 300 ms later
                                // on a view's queue, passing the token and user id.
                                bottomHomeLayout.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        ARouter.getInstance().build("/homeplus/AccountSecurityActivity")
                                                .withString("token", BaseApplication.getInstance().getToken())
                                                .withString("userId", BaseApplication.getInstance().getUser_id())
                                                .navigation(HomeOperationActivity.this);
                                    }
                                }, 300);
                            }
                        }
                    })
                    .build();

            riskDialog.show();
            // Cleared only when the dialog is actually shown, so showDataFlowTip returns early on
            // its next call.
            AppConfig.getInstance().putBoolean("NEED_HINT",false);
        }
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    /**
     * Runs the startup prompts one after another, each call advancing hintStep. At 0 it starts the
     * GrayPublishHelper check and becomes 1. At 1 it starts the data-flow tip and becomes 2. Later
     * calls do nothing. onCreate makes the first call and the check's callback the second.
     * Visitors skip the whole chain.
     */
    private void runStartupTasks() {
        if (BaseApplication.getInstance().isVisitor()) {
            return;
        }
        if (hintStep != 0) {
            if (hintStep == 1) {
                hintStep++;
                this.showDataFlowTip();
            }
        } else {
            ++hintStep;
            this.showGrayPublish();
        }
    }

    /**
     * Builds the hint popup once, and only with its switch on. It spans the main layout's width
     * and the height below the toolbar. INPUT_METHOD_NEEDED keeps the keyboard working while it is
     * open. Sizes are read from the laid-out views at first build and kept afterwards. Its two
     * rows lead to searchByStationName and searchByDeviceSn.
     */
    private void initSearchPopup() {
        if (!FeatureSwitch.isEnabled("700105103")) {
            return;
        }
        if (null == searchPopup) {
            int[] location = new int[2];
            toolbar.getLocationOnScreen(location);
            searchPopup = new PopupWindow(this);
            searchPopup.setContentView(View.inflate(this, R.layout.popup_search_station, null));
            searchPopup.setOutsideTouchable(false);
            searchPopup.setWidth(mainLayout.getWidth());
            searchPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            searchPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_transparent_pop));
            searchPopup.setHeight(mainLayout.getHeight() - toolbar.getHeight());
            View pop = searchPopup.getContentView();
            searchDeviceText = pop.findViewById(R.id.tv_searchDevice);
            searchStationText = pop.findViewById(R.id.tv_searchStation);
            pop.findViewById(R.id.ll_searchStation).setOnClickListener(v -> searchByStationName(v));
            pop.findViewById(R.id.rl_searchDevice).setOnClickListener(v -> searchByDeviceSn(v));
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // 处理顶部菜单（包含添加电站按钮）
        MenuItem itemSearch = menu.findItem(R.id.action_search);
        // Runs again after each supportInvalidateOptionsMenu call from updateBottomTabs. The add
        // item starts hidden and appears only on the home tab with its switch on. Search and add
        // icons turn dark on the white logo toolbar that updateBottomTabs sets up.
        MenuItem itemAdd = menu.findItem(R.id.add);
        itemAdd.setVisible(false);
        itemSearch.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (currentTab == 1 && FeatureSwitch.isEnabled("700105101", false) && StringUtils.isNotEmpty(BaseApplication.getInstance().getLogo_https_url())) {
            itemSearch.setIcon(R.drawable.search_black);
        } else {
            itemSearch.setIcon(R.drawable.search_white);
        }
        // 首页且开关打开时显示“添加”按钮
        if (currentTab == 1 && FeatureSwitch.isEnabled("700101101101", false)) {
            itemAdd.setVisible(true);
            if (FeatureSwitch.isEnabled("700105101", false) && StringUtils.isNotEmpty(BaseApplication.getInstance().getLogo_https_url())) {
                itemAdd.setActionView(R.layout.layout_menu_add_black);
            } else {
                itemAdd.setActionView(R.layout.layout_menu_add_white);
            }
        }
        // Map and more tabs have no search.
        if (currentTab == 4 || currentTab == 5) {
            itemSearch.setVisible(false);
        }
        // The R.id.menu item is managed only when its switch is on: shown on the fault tab, hidden
        // everywhere else.
        if (currentTab == 3) {
            if (FeatureSwitch.isEnabled("700104104")) {
                if (optionsMenu != null) {
                    optionsMenu.findItem(R.id.menu).setVisible(true);
                }
            }
        } else {
            if (FeatureSwitch.isEnabled("700104104")) {
                if (optionsMenu != null) {
                    optionsMenu.findItem(R.id.menu).setVisible(false);
                }
            }
        }

        // Rebinding keeps the search view attached to the current item after the menu changes.
        searchView.setMenuItem(itemSearch);
        // Each rebuild installs the create-plant click handler on the add item's view. With the
        // add switch on, it also offers the guide bubble.
        addMenuView=menu.findItem(R.id.add).getActionView();
        addMenuView.setOnClickListener(v -> openCreatePlant(v));
        if(FeatureSwitch.isEnabled("700101101101", false)){
            showAddPlantTip();
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Fetches the user's stations and caches them as JSON mapping ps_id to ps_name under
     * "po_list". A missing or empty result leaves the previous cache in place. onFinish closes the
     * progress dialog, and errors go to the shared handler.
     */
    public void loadPowerStationMap() {
        HttpRequest.getPsListByName(BaseApplication.getInstance().getUser_id(), "", "0", new HttpGlobalHandlerCallback<ArrayList<PowerStationPo>>() {
            @Override
            public void onFinish() {
                cancelProgressDialog();
            }

            @Override
            public void onError(ErrorNetType errorType) {
                super.onError(errorType);
            }

            @Override
            public void onSuccess(JsonResults<ArrayList<PowerStationPo>> jsonResults) {
                if (CollectionUtils.isNotEmpty(jsonResults.getResult_data())) {
                    ArrayList<PowerStationPo> psList = jsonResults.getResult_data();
                    if (CollectionUtils.isNotEmpty(psList)) {
                        TpzMap tpzMap = new TpzMap();
                        for (int i = 0; i < psList.size(); i++) {
                            tpzMap.put(psList.get(i).getPs_id(), psList.get(i).getPs_name());
                        }
                        preferences.putString("po_list", JsonUtils.toJson(tpzMap));
                    }
                }
            }
        }).execute(this);
    }

}
