/*
 * Hosts three fragment pages in a ViewPager kept in step with a tab bar, under a title bar whose
 * option icon shows whether Bluetooth is connected. onCreate finds the views, then builds pages
 * and tabs, then attaches listeners, because the later steps use the views found first. Selecting
 * a tab moves the pager, and each page change updates the shared page-state manager, the title and
 * the tab bar. Back must be pressed twice within two seconds to finish with RESULT_CANCELED, while
 * tapping the option icon finishes with RESULT_OK.
 */
package com.elmelin.libsweep.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.base.BaseActivity;
import com.elmelin.libbase.base.TabEntity;
import com.elmelin.libbase.utils.PageStateManager;
import com.elmelin.libsweep.R;
import com.elmelin.libbase.adapter.MainViewPagerAdapter;
import com.elmelin.libsweep.ui.home.HomeFragment;
import com.elmelin.libsweep.ui.more.MoreFragment;
import com.elmelin.libsweep.ui.run.RunFragment;
import com.elmelin.widget.BaseButton;
import com.elmelin.widget.BaseTitleView;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/LibBleSweep/MainActivity")
public class MainActivity extends BaseActivity {


    private ViewPager viewPager;

    private CommonTabLayout tabLayout;

    private BaseButton backButton;

    private BaseTitleView titleView;

    private ImageView optionIcon;

    private ImageView horizontalLine;

    private String[] tabTitles;

    private HomeFragment homeFragment;

    private RunFragment runFragment;

    private MoreFragment moreFragment;

    private int[] normalIcons = new int[]{
            R.mipmap.libsweep_home_normal,
            R.mipmap.libsweep_run_normal,
            R.mipmap.libsweep_more_normal,
    };

    private int[] selectedIcons = new int[]{
            R.mipmap.libsweep_home_selected,
            R.mipmap.libsweep_run_selected,
            R.mipmap.libsweep_more_selected,
    };

    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dropping saved fragment state before super.onCreate keeps the fragment manager from
        // restoring old fragments, so only the fresh ones created in initData are shown.
        if (null != savedInstanceState) {
            savedInstanceState.remove("android:support:fragments");
            savedInstanceState.remove("android:fragments");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.libsweep_activity_main);
        initView();
        initData();
        initAction();
    }

    private void initAction() {
        optionIcon.setOnClickListener(
                v -> closeWithResult(v));
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The new page index goes to the shared page-state manager before the title and
                // tab bar change.
                PageStateManager.getInstance().updatePage(i,false);
                // Page 0 shows the device serial as its title, matching the title set in initData,
                // while other pages use their tab title.
                if (i == 0) {
                    titleView.setText(getDeviceSn2());
                } else {
                    titleView.setText(tabTitles[i]);
                }
                // Keeps the tab bar in step when the page changes by swiping rather than by
                // tapping a tab.
                tabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void initData() {
        backButton.setVisibility(View.GONE);
        optionIcon.setVisibility(View.VISIBLE);
        horizontalLine.setVisibility(View.GONE);
        optionIcon.setImageResource(R.drawable.libsweep_btn_bluetooth_enabled);
        optionIcon.setColorFilter(getResources().getColor(R.color.brand_color));
        titleView.setText(getDeviceSn2());
        // The loop below reads one icon pair per title, so this array may hold at most three
        // entries, the length of both icon arrays.
        tabTitles = getResources().getStringArray(R.array.libsweep_home_tabs);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(homeFragment = new HomeFragment());
        fragments.add(runFragment = new RunFragment());
        fragments.add(moreFragment = new MoreFragment());
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], selectedIcons[i], normalIcons[i]));
        }

        MainViewPagerAdapter adapter = new MainViewPagerAdapter(this, getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        // A limit of 3 with three pages keeps every page alive, so no fragment is destroyed when
        // swiping between them.
        viewPager.setOffscreenPageLimit(3);

        // Tab data is set only after tabEntities is filled, since the tab bar builds its tabs from
        // this list.
        tabLayout.setTabData(tabEntities);
    }

    private void initView() {
        viewPager = findViewById(R.id.vp_pages);
        tabLayout = findViewById(R.id.alpha_indicator);
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        optionIcon = findViewById(R.id.iv_option);
        horizontalLine = findViewById(R.id.iv_hor_line);
    }

    private String getDeviceSn2() {
        return BaseApp.getInstance().getDeviceSn();
    }

    /**
     * @Desc 退出当前activity，并带回参数
     **/
    private void closeWithResult(View view) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onConnectFailure() {
        super.onConnectFailure();
        // Shows the disconnected icon at once; onResume sets the icon again from the live
        // connection state.
        optionIcon.setImageResource(R.drawable.libsweep_btn_bluetooth_unabled);
        optionIcon.setColorFilter(getResources().getColor(R.color.disable_color));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down action of the back key is handled here; every other key event goes to the
        // base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long nowTime = System.currentTimeMillis();
            // lastBackPressTime starts at 0, so the first press only shows the hint; for example a
            // press at 10000 ms records it, and a second press at 11500 ms is 1500 ms later, not
            // over 2000, so the activity finishes.
            if (nowTime - lastBackPressTime > 2 * 1000) {
                showShort(R.string.I18N_COMMON_EXTI_SYSTEM_HINT);
                lastBackPressTime = nowTime;
                return true;
            } else {
                setResult(RESULT_CANCELED);
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The else-if chain marks at most one fragment, the one on the current page, and only when
        // it is not already marked visible.
        if (viewPager.getCurrentItem() == 0 && !homeFragment.getIsVisible()) {
            homeFragment.setIsVisible(true);
        } else if (viewPager.getCurrentItem() == 1 && !runFragment.getIsVisible()) {
            runFragment.setIsVisible(true);
        } else if (viewPager.getCurrentItem() == 2 && !moreFragment.getIsVisible()) {
            moreFragment.setIsVisible(true);
        }
        // Rechecks the connection on every resume, since its state may have changed while the
        // activity was away.
        if (BaseApp.getInstance().getBluetooth().isConnected()) {
            optionIcon.setImageResource(R.drawable.libsweep_btn_bluetooth_enabled);
            optionIcon.setColorFilter(getResources().getColor(R.color.brand_color));
        } else {
            optionIcon.setImageResource(R.drawable.libsweep_btn_bluetooth_unabled);
            optionIcon.setColorFilter(getResources().getColor(R.color.disable_color));
        }
    }
}
