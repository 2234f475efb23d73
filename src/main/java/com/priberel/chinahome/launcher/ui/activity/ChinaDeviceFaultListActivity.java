/*
 * Shows a device's faults in two tabs, open faults and history, built only when the user holds the
 * fault-list privilege. onCreate reads the device name and key from the extras, then builds the
 * views, the tab fragments, the pager and the listeners, in that order. Search text and search
 * closing go out over EventBus as FaultSearchObject events. A "show_animator" string event plays a
 * one-time sideways scroll of the tab strip. The options menu holds a search action and a
 * wave-task action, which opens the wave-task screen through ARouter.
 */
package com.priberel.chinahome.launcher.ui.activity;

import android.animation.ValueAnimator;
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.tabs.TabLayout;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.AuthorityPo;
import com.obsato.plug.ui.materialsearchview.MaterialSearchView;
import com.priberel.libbase.utils.AnalyticsTracker;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.libbase.utils.tracker.PageTracker;
import com.priberel.libbase.widget.TitleLayout;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.base.HomePlusBaseActivity;
import com.priberel.libhomeplus.bean.FaultSearchObject;
import com.priberel.libhomeplus.ui.station.details.device.DeviceFaultFragment;
import com.elmelin.util.common.DensityUtil;
import com.elmelin.util.common.KeyboardUtils;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.BaseButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description 设备故障列表页面
 */

public class ChinaDeviceFaultListActivity extends HomePlusBaseActivity {

    private FragmentManager fragmentManager;

    /**
     * Each field stays null when the privilege check in initFragments fails, so fragments.indexOf
     * on it returns -1.
     */
    private DeviceFaultFragment notClosedFaultFragment;
    private DeviceFaultFragment historyFaultFragment;
    /**
     * Parallel to tabTitles: index i of both lists is page i of the pager and its tab label.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Read once, when the activity object is constructed, and not refreshed later.
     */
    private List<AuthorityPo> privileges = BaseApplication.getInstance().getPrivileges();
    private String deviceName;
    private String psKey;

    /**
     * Makes onWindowFocusChanged refresh the tab layout only on the first focus gain.
     */
    private boolean isFirstFocus = true;

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private BaseButton backButton;
    private MenuItem searchItem;
    private MenuItem waveTaskItem;
    private MaterialSearchView searchView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Drops the saved fragment state before super.onCreate, so the fragment manager does not
        // restore old fragments; initFragments then builds new instances that the adapter serves.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
            savedInstanceState.remove("android:fragments");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_plus_activity_ps_device_details);
        DensityUtil.setStatusBarColor(this, Color.WHITE);
        EventBus.getDefault().register(this);
        Bundle extras = getIntent().getExtras();
        // Assumes extras is not null; launch always supplies a bundle.
        deviceName = extras.getString("device_name");
        psKey = extras.getString("ps_key");
        fragmentManager = getSupportFragmentManager();
        initView();
        initFragments();
        setupViewPager();
        initAction();
    }

    private void initAction() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // searchItem is null until onCreateOptionsMenu has run, which can be after the
                // first page event.
                if (searchItem != null) {
                    // With the privilege, the indices are 0 and 1, so every page shows search;
                    // without it, both indexOf calls give -1 and search is hidden.
                    if (i == fragments.indexOf(historyFaultFragment) || i == fragments.indexOf(notClosedFaultFragment)) {
                        searchItem.setVisible(true);
                        // Without this authorization the wave-task item's visibility is never
                        // changed here and keeps whatever the menu resource gives it.
                        if (FeatureSwitch.isAuthorized("801102103")) {
                            waveTaskItem.setVisible(true);
                        }
                    } else {
                        searchItem.setVisible(false);
                        if (FeatureSwitch.isAuthorized("801102103")) {
                            waveTaskItem.setVisible(false);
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
            public boolean onQueryTextSubmit(String s) {
                // A no-argument object is posted when the current page is not a fault tab.
                FaultSearchObject faultSearchObject = new FaultSearchObject();

                if (viewPager.getCurrentItem() == fragments.indexOf(historyFaultFragment) || viewPager.getCurrentItem() == fragments.indexOf(notClosedFaultFragment)) {
                    faultSearchObject = new FaultSearchObject(searchView.getSearchText(), FaultSearchObject.SearchModle.DEVICE);
                }
                EventBus.getDefault().post(faultSearchObject);
                // Returning true marks the submit as handled by this listener.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {
                // Posting empty text in DEVICE mode tells subscribers that filtering has been
                // cleared.
                FaultSearchObject faultSearchObject = new FaultSearchObject("", FaultSearchObject.SearchModle.DEVICE);
                EventBus.getDefault().post(faultSearchObject);
            }
        });
    }

    private void initView() {
        toolbar = this.<Toolbar>findViewById(R.id.toolbar);
        TitleLayout titleLayout = this.<TitleLayout>findViewById(R.id.titleLayout);
        TextView titleTextView = this.<TextView>findViewById(R.id.title);
        titleLayout.setTitle(titleTextView);
        backButton = this.<BaseButton>findViewById(R.id.iconBack);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleTextView.setText(deviceName);

        backButton.setOnClickListener(this::onBackClick);
        tabLayout = findViewById(R.id.tab);
        // The tag is a once-only flag: true means the tab scroll hint has not played yet; onEvent
        // sets it to false.
        tabLayout.setTag(true);
        viewPager = this.<ViewPager>findViewById(R.id.view_pager);
        searchView = this.<MaterialSearchView>findViewById(R.id.search_view);
        // Clears any child views before setupViewPager sets the adapter.
        viewPager.removeAllViews();
        searchView.setHint(ResourceUtils.getStringByKey("I18N_COMMON_FAULT_NAME")+ResourceUtils.getStringByKey("I18N_COMMON_DIVIDER")+ResourceUtils.getStringByKey("I18N_COMMON_FAULT_CODE"));
    }

    private void refreshTabLayout() {
        KeyboardUtils.adjustView(tabLayout);
        tabLayout.postInvalidate();
    }

    private void initFragments() {

        // Both tabs depend on this one privilege; without it the pager has no pages.
        if (FeatureSwitch.containsPrivilege(privileges, "801101104102103")) {
            notClosedFaultFragment = new DeviceFaultFragment();
            Bundle bundle1 = new Bundle();
            // "isClose" false selects open faults; the history fragment below receives true.
            bundle1.putBoolean("isClose", false);
            notClosedFaultFragment.setArguments(bundle1);
            fragments.add(notClosedFaultFragment);
            tabTitles.add(ResourceUtils.getString(R.string.I18N_COMMON_NOT_CLOSE_FAULT));

            historyFaultFragment = new DeviceFaultFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putBoolean("isClose", true);
            historyFaultFragment.setArguments(bundle2);
            fragments.add(historyFaultFragment);
            tabTitles.add(ResourceUtils.getStringByKey("I18N_COMMON_HISTORY_FAULT"));
        }
    }

    private void setupViewPager() {
        viewPager.removeAllViews();
        // Pages come straight from the fragments and tabTitles lists, so the two must stay the
        // same length.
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
        // Builds the tabs from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Tab 0 is reported with the not-closed label and every other tab with the history
                // label, which matches the order used in initFragments.
                AnalyticsTracker.getInstance().trackEvent("DeviceOverview-Overview-FaultList-FaultStatus", position == 0 ? "未关闭故障":"历史故障");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void onBackClick(View view) {
        // Records the back click before the normal back handling runs.
        PageTracker.Companion.getInstance().trackBackClick();
        onBackPressed();
    }

    private void scrollTabs(ValueAnimator animator) {
        if (tabLayout != null) {
            // Sets the strip's horizontal scroll to the animator's current integer value; the y
            // offset stays 0.
            tabLayout.scrollTo((Integer) animator.getAnimatedValue(), 0);
        }
    }

    /**
     * device_sn and device_code, read by the wave-task button, are taken from the launching
     * activity's intent (the device details screen).
     */
    public static void launch(Activity launcherActivity, String psId, String psKey, String deviceName) {

        // ps_id is read back only by the wave-task click handler; ps_key and device_name are read
        // in onCreate.
        Intent intent = new Intent(launcherActivity, ChinaDeviceFaultListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ps_id", psId);
        bundle.putString("ps_key", psKey);
        bundle.putString("device_name", deviceName);
        bundle.putString("device_sn", launcherActivity.getIntent().getStringExtra("device_sn"));
        bundle.putString("device_code", launcherActivity.getIntent().getStringExtra("device_code"));
        intent.putExtras(bundle);
        launcherActivity.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.homeplus_home_menus, menu);
        // R.id.menu is the wave-task action; its action view, not the item, receives the click
        // listener below.
        searchItem = menu.findItem(R.id.search);
        waveTaskItem = menu.findItem(R.id.menu);
        // Keeps search shown as an action in the toolbar instead of in the overflow.
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.add).setVisible(false);
        // Links the search view to this item, so tapping the item opens the search view.
        searchView.setMenuItem(searchItem);

        waveTaskItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads ps_id, device_sn and device_code from this activity's intent each time it
                // is clicked; psKey comes from the field set in onCreate.
                ARouter.getInstance().build("/homeplus/WaveTaskActivity")
                        .withString("psID", getIntent().getStringExtra("ps_id"))
                        .withString("psKey", psKey)
                        .withString("sn", getIntent().getStringExtra("device_sn"))
                        .withString("deviceCode", getIntent().getStringExtra("device_code")).navigation();
            }
        });

        // Sets the first visibility as soon as the items exist, because onPageSelected does not
        // fire for the initial page.
        updateSearchItemVisibility();
        return true;
    }


    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(String string) {
        if ("show_animator".equals(string)) {
            if (tabLayout == null) return;
            // Boolean.TRUE.equals handles a null tag and ensures the hint plays at most once per
            // activity.
            if (Boolean.TRUE.equals(tabLayout.getTag())) {
                tabLayout.setTag(false);
                startTabScrollAnimation();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Menu items may already exist at resume, so visibility is synced with the current page
        // again.
        updateSearchItemVisibility();
    }

    private void updateSearchItemVisibility() {
        if (searchItem == null) return;
        try {
            // When the current page is not a fault tab, search and the wave-task action are both
            // hidden.
            boolean isShowSearch = viewPager != null && fragments != null && (viewPager.getCurrentItem() == fragments.indexOf(historyFaultFragment) || viewPager.getCurrentItem() == fragments.indexOf(notClosedFaultFragment));
            searchItem.setVisible(isShowSearch);
            if (FeatureSwitch.isAuthorized("801102103")) {
                waveTaskItem.setVisible(isShowSearch);
            }
        }catch (Exception e){
            // Any exception is only logged, and the items keep their previous visibility.
            LogUtil.log("DeviceDetailsActivity", "showItemSearch e:" + e.getMessage());

        }
    }

    private void startTabScrollAnimation() {
        // The TabLayout's first child is taken to be the LinearLayout strip that holds the tab
        // views.
        LinearLayout layout = (LinearLayout) tabLayout.getChildAt(0);
        int childCount = layout.getChildCount();
        if (childCount > 1) {
            View view = layout.getChildAt(childCount - 1);
            int[] out = new int[2];
            view.getLocationOnScreen(out);
            // When the last tab's right edge is already inside the screen, all tabs are visible
            // and no hint is needed; with one tab or none, the animation runs anyway.
            if (out[0] + view.getWidth() < DensityUtil.getScreenWidth()) {
                return;
            }
        }
        ValueAnimator animator = new ValueAnimator();
        animator.setInterpolator(AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR);
        animator.setDuration(400);
        // One reverse repeat scrolls out and back, 400 ms each way; on a 1080 px wide screen it
        // scrolls from 0 to 216 px and returns to 0.
        animator.setRepeatCount(1);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(this::scrollTabs);
        animator.setIntValues(0, DensityUtil.getScreenWidth() / 5);
        animator.start();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && isFirstFocus) {
            isFirstFocus = false;
            // Runs after the window has focus, when the tab views have been laid out.
            refreshTabLayout();
        }
    }
}
