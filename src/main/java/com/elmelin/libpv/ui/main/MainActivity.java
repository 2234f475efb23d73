/*
 * Hosts the main tabbed screen: a ViewPager of fragments kept in step with a CommonTabLayout,
 * under a title bar whose option icon shows the Bluetooth connection state. onCreate runs
 * initView, initData and initAction in that order, because each step uses views or data that the
 * previous one set up. initData builds four tabs (home, run, history, more) when BaseApp reports
 * isContainARM, and three tabs without history otherwise. Picking a tab moves the pager, and a
 * page change updates the tab, the title and PageStateManager. onResume marks the current page's
 * fragment visible and refreshes the Bluetooth icon.
 */
package com.elmelin.libpv.ui.main;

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
import com.elmelin.libpv.R;
import com.elmelin.libbase.adapter.MainViewPagerAdapter;
import com.elmelin.libpv.ui.history.HistoryFragment;
import com.elmelin.libpv.ui.home.HomeFragment;
import com.elmelin.libpv.ui.more.MoreFragment;
import com.elmelin.libpv.ui.run.RunFragment;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.widget.BaseButton;
import com.elmelin.widget.BaseTitleView;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/LibPV/MainActivity")
public class MainActivity extends BaseActivity {

    private ViewPager viewPager;
    private CommonTabLayout tabLayout;
    private BaseButton backButton;
    private BaseTitleView titleView;
    private ImageView optionIcon;
    private ImageView horLine;

    /**
     * Default four-tab icon arrays, read by the same index as tabTitles; initData swaps them for
     * three-entry arrays when there is no ARM.
     */
    private int[] normalIcons = new int[]{R.mipmap.libpv_home_normal, R.mipmap.libpv_run_normal, R.mipmap.libpv_history_normal, R.mipmap.libpv_more_normal};
    private int[] selectedIcons = new int[]{R.mipmap.libpv_home_selected, R.mipmap.libpv_run_selected, R.mipmap.libpv_history_selected, R.mipmap.libpv_more_selected};

    /**
     * Its length drives the tab-entity loop, which reads both icon arrays at the same index. A
     * title array longer than the icon arrays would therefore go out of bounds.
     */
    private String[] tabTitles;
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<CustomTabEntity>();
    private HomeFragment homeFragment;
    private RunFragment runFragment;
    private MoreFragment moreFragment;
    private MainViewPagerAdapter pagerAdapter;

    private long lastTime = 0;
    private BaseApp app;

    private void initAction() {
        optionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the option icon closes the screen and reports RESULT_OK to the caller,
                // the same as the back key.
                MainActivity.this.setResult(RESULT_OK);
                MainActivity.this.finish();
            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Only the pager is moved here; onPageSelected then calls setCurrentTab, so taps
                // and swipes both reach the same update path.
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
                // Page 0 shows the machine type as its title, and other pages use their tab title;
                // in the three-tab layout position 2 is More.
                PageStateManager.getInstance().setPageSelected(position, true);
                if (position == 0) {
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

    private void initData() {
        // Title bar setup: no back button or divider, and the option icon starts as the enabled,
        // brand-tinted Bluetooth icon until onConnectFailure or onResume changes it.
        backButton.setVisibility(View.GONE);
        optionIcon.setVisibility(View.VISIBLE);
        horLine.setVisibility(View.GONE);
        optionIcon.setImageResource(R.drawable.libpv_btn_bluetooth_enabled);
        optionIcon.setColorFilter(getResources().getColor(R.color.brand_color));
        titleView.setText(BaseApp.getInstance().getMachineType());
        // With ARM these resource titles are used as they are, so their count must match the four
        // icons and four fragments.
        tabTitles = getResources().getStringArray(R.array.libpv_home_tabs);

        // Without ARM the history tab is dropped, so titles, icons and fragments all shrink to
        // three entries with the same order.
        if (!BaseApp.getInstance().isContainARM()) {
            normalIcons = new int[]{R.mipmap.libpv_home_normal, R.mipmap.libpv_run_normal, R.mipmap.libpv_more_normal};
            selectedIcons = new int[]{R.mipmap.libpv_home_selected, R.mipmap.libpv_run_selected, R.mipmap.libpv_more_selected};
            tabTitles = new String[]{I18nUtil.getString(R.string.I18N_COMMON_HOMEPAGE), I18nUtil.getString(R.string.I18N_COMMON_RUN_INFO),
                    I18nUtil.getString(R.string.I18N_COMMON_MORE)};
        }

        List<Fragment> fragments = new ArrayList<>();

        // The home and run instances are also kept in fields so onResume can mark them visible.
        fragments.add(homeFragment = new HomeFragment());
        fragments.add(runFragment = new RunFragment());
        if (BaseApp.getInstance().isContainARM()) {
            fragments.add(new HistoryFragment());
        }
        // The moreFragment field holds the same instance that is added to the pager, so calls on
        // moreFragment reach the page that is shown.
        moreFragment = new MoreFragment();
        fragments.add(moreFragment);

        // Example: with ARM there are four titles, giving entities home, run, history and more,
        // each paired with its selected and normal icon.
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], selectedIcons[i], normalIcons[i]));
        }

        pagerAdapter = new MainViewPagerAdapter(this,getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // With at most four pages, a limit of three keeps every page alive, so the stored fragment
        // fields keep pointing at live pages.
        viewPager.setOffscreenPageLimit(3);

        // Called only after tabEntities is filled, because the tab layout builds its tabs from
        // this list.
        tabLayout.setTabData(tabEntities);
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.vp_pages);
        tabLayout = (CommonTabLayout) findViewById(R.id.alpha_indicator);
        backButton = (BaseButton) findViewById(R.id.iv_back);
        titleView = (BaseTitleView) findViewById(R.id.tv_title);
        optionIcon = (ImageView) findViewById(R.id.iv_option);
        horLine = (ImageView) findViewById(R.id.iv_hor_line);
    }

    @Override
    protected void onConnectFailure() {
        super.onConnectFailure();
        // Switches to the disabled Bluetooth icon with the grey tint, the same look as the
        // disconnected branch in onResume.
        optionIcon.setImageResource(R.drawable.libpv_btn_bluetooth_unabled);
        optionIcon.setColorFilter(getResources().getColor(R.color.disable_color));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragment state is dropped before super.onCreate so the FragmentManager does not
        // restore old fragments; initData always creates new ones, and the fields must match the
        // pages shown.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
            savedInstanceState.remove("android:fragments");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.libpv_activity_main);
        app = BaseApp.getInstance();
        initView();
        initData();
        initAction();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with RESULT_OK instead of the default back handling, so the caller always
        // gets the same result as from the option icon.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Maps the current page to its fragment: More is index 3 with ARM and 2 without; the
        // history page has no branch here.
        if (viewPager.getCurrentItem() == 0) {
            if (!homeFragment.getIsVisible()) {
                homeFragment.setIsVisible(true);
            }
        } else if (viewPager.getCurrentItem() == 1) {
            if (!runFragment.getIsVisible()) {
                runFragment.setIsVisible(true);
            }
        } else if (BaseApp.getInstance().isContainARM() && viewPager.getCurrentItem() == 3) {
            if (!moreFragment.getIsVisible()) {
                moreFragment.setIsVisible(true);
            }
        } else if (!BaseApp.getInstance().isContainARM() && viewPager.getCurrentItem() == 2) {
            if (!moreFragment.getIsVisible()) {
                moreFragment.setIsVisible(true);
            }
        }

        // Checked on every resume because the connection may have changed while the screen was
        // hidden.
        if (app.getBluetooth().isConnected()) {
            optionIcon.setImageResource(R.drawable.libpv_btn_bluetooth_enabled);
            optionIcon.setColorFilter(getResources().getColor(R.color.brand_color));
        } else {
            optionIcon.setImageResource(R.drawable.libpv_btn_bluetooth_unabled);
            optionIcon.setColorFilter(getResources().getColor(R.color.disable_color));
        }
    }

}
