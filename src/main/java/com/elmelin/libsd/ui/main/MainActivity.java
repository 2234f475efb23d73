/*
 * Hosts the main screen: a ViewPager of home, run, history and more fragments kept in step with a
 * bottom tab bar, under a title bar whose option icon shows the Bluetooth state and closes the
 * screen with RESULT_OK when tapped. Tab selection moves the pager, and page selection updates
 * PageStateManager, the title and the selected tab. onCreate drops saved fragment state before
 * super.onCreate so the fragments built in initData are used, and onResume marks the current
 * page's fragment visible and refreshes the icon. Back must be pressed twice within 2 seconds to
 * leave with RESULT_CANCELED.
 */
package com.elmelin.libsd.ui.main;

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
import com.elmelin.libsd.R;
import com.elmelin.libbase.adapter.MainViewPagerAdapter;
import com.elmelin.libsd.ui.history.HistoryFragment;
import com.elmelin.libsd.ui.home.HomeFragment;
import com.elmelin.libsd.ui.more.MoreFragment;
import com.elmelin.libsd.ui.run.RunFragment;
import com.elmelin.widget.BaseButton;
import com.elmelin.widget.BaseTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered under this ARouter path so other modules can open the screen by route.
 */
@Route(path = "/LibSD/MainActivity")
public class MainActivity extends BaseActivity {

    private ViewPager viewPager;
    private CommonTabLayout tabLayout;
    private String[] titles;
    private MainViewPagerAdapter pagerAdapter;
    private BaseApp baseApp;
    private HomeFragment homeFragment;
    private MoreFragment moreFragment;
    private RunFragment runFragment;
    private BaseButton backButton;
    private BaseTitleView titleView;
    private ImageView bluetoothIcon;
    private ImageView horizontalLine;
    /**
     * Indexed in step with titles, so libsd_home_tabs must hold at most four entries or the loop
     * in initData runs past these arrays.
     */
    private int[] normalIcons = new int[]{R.mipmap.libsd_home_normal, R.mipmap.libsd_run_normal,
            R.mipmap.libsd_history_normal, R.mipmap.libsd_more_normal};

    private int[] selectedIcons = new int[]{R.mipmap.libsd_home_selected, R.mipmap.libsd_run_selected,
            R.mipmap.libsd_history_selected, R.mipmap.libsd_more_selected};

    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    private void initAction() {
        bluetoothIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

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
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page selection is the single place that records the current page, sets the title
                // and syncs the tab, whether it came from a swipe or a tab tap.
                PageStateManager.getInstance().setCurrentPage(position, true);
                if (position == 0) {
                    // Page 0 shows the machine type instead of its tab title, matching the title
                    // set in initData.
                    titleView.setText(BaseApp.getInstance().getMachineType());
                } else {
                    titleView.setText(titles[position]);
                }
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initData() {
        backButton.setVisibility(View.GONE);
        bluetoothIcon.setVisibility(View.VISIBLE);
        horizontalLine.setVisibility(View.GONE);

        bluetoothIcon.setImageResource(R.drawable.libsd_btn_bluetooth_enabled);
        bluetoothIcon.setColorFilter(getResources().getColor(R.color.brand_color));
        titleView.setText(BaseApp.getInstance().getMachineType());
        titles = getResources().getStringArray(R.array.libsd_home_tabs);
        for (int i = 0; i < titles.length; i++) {
            tabEntities.add(new TabEntity(titles[i], selectedIcons[i], normalIcons[i]));
        }
        tabLayout.setTabData(tabEntities);

        List<Fragment> fragments = new ArrayList<>();
        // The home and run fragments are kept in fields because onResume checks and sets their
        // visibility.
        fragments.add(homeFragment = new HomeFragment());
        fragments.add(runFragment = new RunFragment());

        fragments.add(new HistoryFragment());
        fragments.add(moreFragment = new MoreFragment());
        pagerAdapter = new MainViewPagerAdapter(this, getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 on each side keeps all four pages alive, so the held fragment references
        // stay in use.
        viewPager.setOffscreenPageLimit(3);
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.vp_pages);
        tabLayout = (CommonTabLayout) findViewById(R.id.alpha_indicator);

        backButton = (BaseButton) findViewById(R.id.iv_back);
        titleView = (BaseTitleView) findViewById(R.id.tv_title);
        bluetoothIcon = (ImageView) findViewById(R.id.iv_option);
        horizontalLine = (ImageView) findViewById(R.id.iv_hor_line);
    }

    @Override
    protected void onConnectFailure() {
        super.onConnectFailure();
        bluetoothIcon.setImageResource(R.drawable.libsd_btn_bluetooth_unabled);
        bluetoothIcon.setColorFilter(getResources().getColor(R.color.disable_color));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Removing both fragment-state keys before super.onCreate stops the fragment manager
            // restoring old fragments alongside the new ones.
            savedInstanceState.remove("android:support:fragments");
            savedInstanceState.remove("android:fragments");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.libsd_activity_main);
        baseApp = BaseApp.getInstance();
        initView();
        initData();
        initAction();
    }

    /**
     * Time of the last back press that showed the exit hint; 0 means none yet.
     */
    private long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at time t shows the hint; another at t+1500 ms is within 2000 ms
            // and closes the screen; one at t+2500 ms shows the hint again and restarts the
            // window.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                showShort(R.string.I18N_COMMON_EXTI_SYSTEM_HINT);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The home or run fragment is marked visible when its page is current and it is not
        // already visible.
        if (viewPager.getCurrentItem() == 0 && !homeFragment.getIsVisible()) {
            homeFragment.setIsVisible(true);
        } else if (viewPager.getCurrentItem() == 1 && !runFragment.getIsVisible()) {
            runFragment.setIsVisible(true);
        }
        // Refreshes the icon on every resume, since connection changes while paused reach it only
        // through onConnectFailure.
        if (baseApp.getBluetooth().isConnected()) {
            bluetoothIcon.setImageResource(R.drawable.libsd_btn_bluetooth_enabled);
            bluetoothIcon.setColorFilter(getResources().getColor(R.color.brand_color));
        } else {
            bluetoothIcon.setImageResource(R.drawable.libsd_btn_bluetooth_unabled);
            bluetoothIcon.setColorFilter(getResources().getColor(R.color.disable_color));
        }
    }
}
