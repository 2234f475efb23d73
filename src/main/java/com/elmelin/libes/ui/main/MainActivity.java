/*
 * Hosts four pages (home, run, history, more) in a ViewPager driven by a CommonTabLayout, with the
 * title bar showing a Bluetooth icon in place of the back button. Tab taps move the pager. Page
 * changes then update the tab indicator, the title and DateAnlysisHelper's selected tab. Both the
 * Bluetooth icon and the back key finish with RESULT_OK, and the icon's image and color follow the
 * connection state in onResume and onConnectFailure.
 */
package com.elmelin.libes.ui.main;

import android.app.Activity;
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
import com.elmelin.libbase.utils.DateAnlysisHelper;
import com.elmelin.libes.R;
import com.elmelin.libbase.adapter.MainViewPagerAdapter;
import com.elmelin.libes.ui.history.HistoryFragment;
import com.elmelin.libes.ui.home.HomeFragment;
import com.elmelin.libes.ui.more.MoreFragment;
import com.elmelin.libes.ui.run.RunFragment;
import com.elmelin.widget.BaseButton;
import com.elmelin.widget.BaseTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * App主界面（首页，运行数据，历史数据，更多）
 */
@Route(path = "/LibES/MainActivity")
public class MainActivity extends BaseActivity {
    private ViewPager viewPager;
    private CommonTabLayout tabLayout;
    private String[] tabTitles;
    private MainViewPagerAdapter pagerAdapter;
    private BaseApp app;

    /**
     * Kept for onResume, which restores visibility only for pages 0 and 1; the history page has no
     * field.
     */
    private HomeFragment homeFragment;
    private RunFragment runFragment;
    private MoreFragment moreFragment;

    /**
     * Indexed in step with the libes_home_tabs titles in initData, so that string array must have
     * no more than four entries.
     */
    private int[] normalIcons = new int[]{R.mipmap.libes_home_normal, R.mipmap.libes_run_normal, R.mipmap.libes_history_normal, R.mipmap.libes_more_normal};
    private int[] selectedIcons = new int[]{R.mipmap.libes_home_selected, R.mipmap.libes_run_selected, R.mipmap.libes_history_selected, R.mipmap.libes_more_selected};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    private BaseButton backButton;
    private BaseTitleView titleView;
    private ImageView bluetoothIcon;
    private ImageView horizontalLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Drop saved fragment state so the pages are created anew
        if (savedInstanceState != null) {
            // Both the support and the platform keys are removed before super.onCreate, which is
            // where saved fragments would otherwise be restored.
            savedInstanceState.remove("android:support:fragments");
            savedInstanceState.remove("android:fragments");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.libes_activity_main);
        app = BaseApp.getInstance();
        initView();
        initData();
        initAction();
    }

    /**
     * 初始化控件事件监听
     */
    private void initAction() {
        bluetoothIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing through the icon returns RESULT_OK, the same result as the back key.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab selection only moves the pager; onPageSelected then syncs the tab, title and
                // helper, so both swipes and taps go through one path.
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
                DateAnlysisHelper.getInstance().mainTabSelector(position, true);
                if (position == 0) {
                    // Page 0 shows the machine type instead of its tab title, the same as initData
                    // sets at startup.
                    titleView.setText(BaseApp.getInstance().getMachineType());
                } else {
                    titleView.setText(tabTitles[position]);
                }
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {

        backButton.setVisibility(View.GONE);
        bluetoothIcon.setVisibility(View.VISIBLE);
        horizontalLine.setVisibility(View.GONE);
        bluetoothIcon.setImageResource(R.drawable.libes_btn_bluetooth_enabled);
        bluetoothIcon.setColorFilter(getResources().getColor(R.color.brand_color));
        titleView.setText(BaseApp.getInstance().getMachineType());

        tabTitles = getResources().getStringArray(R.array.libes_home_tabs);
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], selectedIcons[i], normalIcons[i]));
        }
        tabLayout.setTabData(tabEntities);

        List<Fragment> fragments = new ArrayList<>();
        // Page order must match the tab order, because tabLayout and viewPager share positions.
        fragments.add(homeFragment = new HomeFragment());
        fragments.add(runFragment = new RunFragment());
        fragments.add(new HistoryFragment());
        fragments.add(moreFragment = new MoreFragment());

        pagerAdapter = new MainViewPagerAdapter(this, getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps all four pages alive, so switching tabs does not recreate fragments.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * 初始化布局控件
     */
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
        //设备状态
        bluetoothIcon.setImageResource(R.drawable.libes_btn_bluetooth_unabled);
        bluetoothIcon.setColorFilter(getResources().getColor(R.color.disable_color));
    }

    private long lastExitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes at once with RESULT_OK and no confirmation; other keys go to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(Activity.RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restore the visible state of the current page's fragment
        if (viewPager.getCurrentItem() == 0 && !homeFragment.getIsVisible()) {
            homeFragment.setIsVisible(true);
        } else if (viewPager.getCurrentItem() == 1 && !runFragment.getIsVisible()) {
            runFragment.setIsVisible(true);
        }

        // Checked on every resume, so the icon shows the current connection state when this screen
        // comes back to the front.
        if (app.getBluetooth().isConnected()) {
            bluetoothIcon.setImageResource(R.drawable.libes_btn_bluetooth_enabled);
            bluetoothIcon.setColorFilter(getResources().getColor(R.color.brand_color));
        } else {
            bluetoothIcon.setImageResource(R.drawable.libes_btn_bluetooth_unabled);
            bluetoothIcon.setColorFilter(getResources().getColor(R.color.disable_color));
        }
    }

}
