/*
 * Hosts a main screen with four bottom tabs (home, stack, map, analyze), a title toolbar that
 * reconfigures per tab, and a left drawer menu. Tab clicks go through showFragment, which hides
 * all fragments and adds or shows the chosen one, then through updateTitleBar, which restyles the
 * toolbar and bottom tabs and stores the index as "fragment_tag" in AppConfig. That stored tag is
 * the shared state read again by onClick, onPrepareOptionsMenu and notifyCurrentTabSelected. On
 * creation the screen also counts logins per user and may show a data-flow tip followed by an
 * account-risk dialog. Map refreshes run as a round trip of String events on the default EventBus.
 */
package com.priberel.managerlib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.facebook.drawee.view.SimpleDraweeView;
import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.LoginUserInfo;
import com.priberel.libbase.logic.DataFlowTipHelper;
import com.obsato.plug.ui.materialsearchview.MaterialSearchView;
import com.priberel.libbase.utils.AppConfig;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.managerlib.activity.slide.FirstSetActivity;
import com.priberel.managerlib.activity.stack.DetailsActivity;
import com.priberel.managerlib.adapter.MenuItemAdapter;
import com.priberel.managerlib.bean.HomeMenuItem;
import com.priberel.managerlib.bean.po.MapInfoPo;
import com.priberel.managerlib.fragment.analyze.AnalyzedFragment;
import com.priberel.managerlib.fragment.home.HomeFragment;
import com.priberel.managerlib.fragment.stack.StackFragment;
import com.priberel.managerlib.map.HomeMapFragment;
import com.priberel.managerlib.map.StationInfoFragment;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.CommonDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/manager/HomeActivity")
public class HomeManagerActivity extends BaseActivity implements View.OnClickListener, StationInfoFragment.OnStationClickListener,AdapterView.OnItemClickListener {

    //首页按钮，堆栈按钮,地图按钮,分析按钮
    private LinearLayout homeTabLayout;
    private LinearLayout stackTabLayout;
    private LinearLayout mapTabLayout;
    private LinearLayout analyzeTabLayout;
    private Context activityContext;
    private FragmentManager fragmentManager;

    //首页,堆栈，地图，分析Fragment
    private HomeFragment homeFragment;
    private StackFragment stackFragment;
    private HomeMapFragment mapFragment;
    private AnalyzedFragment analyzedFragment;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; onKeyDown compares
     * against it to detect a second press within 2000 ms.
     */
    private long lastBackPressTime = 0;

    //首页图标，堆栈图标,地图图标,分析图标
    private ImageView homeTabIcon;
    private ImageView stackTabIcon;
    private ImageView mapTabIcon;
    private ImageView analyzeTabIcon;

    //首页文字,堆栈文字,地图文字,分析文字
    private TextView homeTabText;
    private TextView stackTabText;
    private TextView mapTabText;
    private TextView analyzeTabText;

    //侧边栏
    private DrawerLayout drawerLayout;
    private View drawerView;
    private ListView drawerListView;
    private TextView userNameText;
    private TextView companyNameText;
    private ImageView userIconView;
    private View changeModuleView;
    /**
     * Drawer entries shown below the list header, so list position p maps to menuItems.get(p - 1);
     * rebuilt in place by initMenuItems.
     */
    private ArrayList<HomeMenuItem> menuItems;

    //标题
    private Toolbar toolbar;
    private ImageView leftIconView;
    private TextView titleText;
    private TextView rightText;
    private RadioGroup titleRadioGroup;
    private RadioButton middleRadioButtonB1;
    private RadioButton middleRadioButtonB2;
    private SimpleDraweeView titleLogoView;
    private ImageView rightIconView;
    private MaterialSearchView searchView;

    /**
     * AppConfig singleton used here to persist "fragment_tag", "pwd" and login flags across the
     * methods below.
     */
    private AppConfig sharedPrefs;
    private boolean hintEnabled = true;
    /**
     * Reset to false when the risk dialog is built and set true when the user confirms it.
     */
    private boolean dealAccepted = false;

    /**
     * Needs initView to have run first, because it writes into the drawer header views and title
     * views found there. showFragment(1) must come before updateTitleBar(1), since the latter
     * calls homeFragment.setSelectedIndex and homeFragment is only created by showFragment.
     */
    private void initData() {
        userNameText.setText(BaseApplication.getInstance().getUser_name());
        companyNameText.setText(BaseApplication.getInstance().getOrg_name());
        showFragment(1);
        updateTitleBar(1);
        initMenuItems();
    }

    /**
     * Looks up every view the other methods use; onCreate calls it before initData and
     * setClickListeners, which would otherwise dereference null fields.
     */
    private void initView() {
        // 初始化按钮
        homeTabLayout = findViewById(R.id.layout_bottom_home);
        stackTabLayout = findViewById(R.id.layout_bottom_stack);
        mapTabLayout = findViewById(R.id.layout_bottom_map);
        analyzeTabLayout = findViewById(R.id.layout_bottom_analyze);

        // 初始化按钮图标
        homeTabIcon = findViewById(R.id.main_iv_home);
        stackTabIcon = findViewById(R.id.main_iv_stack);
        mapTabIcon = findViewById(R.id.main_iv_map);
        analyzeTabIcon = findViewById(R.id.main_iv_analyze);

        // 初始化按钮文字
        homeTabText = findViewById(R.id.tv_bottom_home);
        stackTabText = findViewById(R.id.tv_bottom_stack);
        mapTabText = findViewById(R.id.tv_bottom_map);
        analyzeTabText = findViewById(R.id.tv_bottom_analyze);

        // 侧边栏
        this.drawerView = this.findViewById(R.id.rl_drawer);
        this.drawerView.setOnClickListener(this);
        this.drawerListView = this.findViewById(R.id.left_drawer);
        this.drawerLayout = this.findViewById(R.id.drawer_layout);


        // The header is inflated with no parent and added to the list here, before initMenuItems
        // later sets the adapter, which is why drawer positions are shifted by one in onItemClick.
        View headerView = LayoutInflater.from(this).inflate(R.layout.home_drawer_header, null);
        this.userNameText = headerView.findViewById(R.id.tv_user_name);
        this.companyNameText = headerView.findViewById(R.id.tv_company_name);
        this.userIconView = headerView.findViewById(R.id.iv_user_icon);
        this.drawerListView.addHeaderView(headerView);

        // 底下模块切换视图
        this.changeModuleView = this.findViewById(R.id.ll_change_module);
        // When the switch is off, the view keeps whatever visibility the layout declares.
        if (FeatureSwitch.getBoolean("700", false)) {
            changeModuleView.setVisibility(View.VISIBLE);
        }

        // 标题
        initTitleBar();
    }

    /**
     * Applies the toolbar look for tab index 1 to 4; any other index only closes search, refreshes
     * the title and resets the bottom tabs. Indexes 1 and 2 dereference homeFragment and
     * stackFragment, so showFragment(index) must be called first.
     */
    private void updateTitleBar(int index) {
        if (searchView != null && searchView.getVisibility() == View.VISIBLE && searchView.isSearchOpen()) {
            searchView.closeSearch();
        }
        // 获取标题
        invalidateOptionsMenu(); // 触发onPrepareOptionsMenu
        if (BaseApplication.getInstance() != null) {
            if (!TextUtils.isEmpty(BaseApplication.getInstance().getOrg_name())) {
                titleText.setText(BaseApplication.getInstance().getOrg_name());
            } else {
                titleText.setText("");
            }
        }
        // Persisting the index is what lets onClick skip re-showing the current tab and lets
        // notifyCurrentTabSelected know which tab is active.
        sharedPrefs.putInt("fragment_tag", index);
        updateBottomTabs(index);

        if (index == 1) {
            searchView.setVisibility(View.GONE);
            titleRadioGroup.setVisibility(View.GONE);

            // With this switch on, the right icon becomes a non-clickable image sized px240 by
            // px50 with no padding; otherwise any running refresh animation left from the map tab
            // is cleared and the icon hidden.
            if (FeatureSwitch.getBoolean("600100105", false)) {
                rightIconView.setImageResource(R.drawable.priberel);
                rightIconView.setClickable(false);
                ViewGroup.LayoutParams layoutParams = rightIconView.getLayoutParams();
                layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.px50);
                layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.px240);
                rightIconView.setLayoutParams(layoutParams);
                rightIconView.setPadding(0, 0, 0, 0);
                rightIconView.setVisibility(View.VISIBLE);
            } else {
                rightIconView.clearAnimation();
                rightIconView.setVisibility(View.GONE);
            }
            if (FeatureSwitch.getBoolean("600100101", false) && StringUtils.isNotEmpty(BaseApplication.getInstance().getLogo_https_url())) {

                // The URI is only set while the logo view is not shown, so a logo already visible
                // is not set again on each return to this tab.
                if (!titleLogoView.isShown()) {
                    Uri uri = Uri.parse(BaseApplication.getInstance().getLogo_https_url());
                    titleLogoView.setImageURI(uri);
                }
                titleText.setVisibility(View.GONE);
                titleLogoView.setVisibility(View.VISIBLE);
                leftIconView.setImageResource(R.drawable.menu_icon);
                toolbar.setBackgroundResource(R.color.homefragment_title_bg);
            } else {
                titleText.setVisibility(View.VISIBLE);
                titleLogoView.setVisibility(View.GONE);
                leftIconView.setImageResource(R.drawable.title_slding_toggle);
            }
            // homeFragment is non-null here because showFragment(1) always runs before this method
            // for index 1.
            homeFragment.setSelectedIndex(1);
        } else if (index == 2) {
            searchView.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            titleRadioGroup.setVisibility(View.VISIBLE);
            rightIconView.clearAnimation();
            rightIconView.setVisibility(View.GONE);
            titleLogoView.setVisibility(View.GONE);
            leftIconView.setImageResource(R.drawable.title_slding_toggle);
            toolbar.setBackgroundResource(R.color.title_back_color);
            // Search mode 0 means the stack fragment's search and radio-group listeners have not
            // been wired yet; setting mode 1 at the end makes later visits to this tab skip the
            // wiring so listeners are attached once.
            if (stackFragment.getSearchMode() == 0) {
                searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
                    @Override
                    public void onSearchViewClosed() {
                        stackFragment.refreshCurrentList();
                        titleRadioGroup.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSearchViewShown() {
                        titleRadioGroup.setVisibility(View.GONE);
                    }
                });
                stackFragment.setupSearchView(searchView);
                titleRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // The first radio button selects list mode 0, any other checked button
                        // selects mode 1.
                        if (middleRadioButtonB1.isChecked()) {
                            stackFragment.switchListMode(0);
                        } else {
                            stackFragment.switchListMode(1);
                        }
                    }
                });
                stackFragment.setSearchMode(1);
            }
        } else if (index == 3) {
            searchView.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            titleRadioGroup.setVisibility(View.GONE);
            titleLogoView.setVisibility(View.GONE);
            leftIconView.setImageResource(R.drawable.title_slding_toggle);
            toolbar.setBackgroundResource(R.color.title_back_color);
            // On the map tab the right icon becomes a clickable sync button, a px140 square with
            // px35 padding on each side; onClick starts its rotation and asks the map to refresh.
            rightIconView.setImageResource(android.R.drawable.ic_popup_sync);
            rightIconView.setClickable(true);
            rightIconView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = rightIconView.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.px140);
            layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.px140);
            rightIconView.setPadding(getResources().getDimensionPixelOffset(R.dimen.px35),
                    getResources().getDimensionPixelOffset(R.dimen.px35),
                    getResources().getDimensionPixelOffset(R.dimen.px35),
                    getResources().getDimensionPixelOffset(R.dimen.px35));
            rightIconView.setLayoutParams(layoutParams);
        } else if (index == 4) {
            searchView.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            titleRadioGroup.setVisibility(View.GONE);
            rightIconView.clearAnimation();
            rightIconView.setVisibility(View.GONE);
            titleLogoView.setVisibility(View.GONE);
            leftIconView.setImageResource(R.drawable.title_slding_toggle);
            toolbar.setBackgroundResource(R.color.title_back_color);
        }
    }

    /**
     * Resets all four tabs to the unselected icon and grey text, then highlights only the one for
     * index; an index outside 1 to 4 leaves every tab unselected.
     */
    private void updateBottomTabs(int index) {
        // 初始化所有按钮图标为未选中状态
        homeTabIcon.setImageResource(R.drawable.bottom_home_unpassed);
        stackTabIcon.setImageResource(R.drawable.bottom_stack_unpassed);
        mapTabIcon.setImageResource(R.drawable.bottom_map_unpassed);
        analyzeTabIcon.setImageResource(R.drawable.bottom_anaylze_unpassed);

        // 初始化所有按钮文字颜色为未选中状态
        homeTabText.setTextColor(Color.parseColor("#9B9B9B")); // 未选中颜色
        stackTabText.setTextColor(Color.parseColor("#9B9B9B"));
        mapTabText.setTextColor(Color.parseColor("#9B9B9B"));
        analyzeTabText.setTextColor(Color.parseColor("#9B9B9B"));

        // 根据当前选中的索引更新对应按钮的图标和文字颜色
        switch (index) {
            case 1:
                homeTabIcon.setImageResource(R.drawable.bottom_home_passed);
                homeTabText.setTextColor(Color.parseColor("#2EB3FF"));
                break;
            case 2:
                stackTabIcon.setImageResource(R.drawable.bottom_stack_passed);
                stackTabText.setTextColor(Color.parseColor("#2EB3FF"));
                break;
            case 3:
                mapTabIcon.setImageResource(R.drawable.bottom_map_passed);
                mapTabText.setTextColor(Color.parseColor("#2EB3FF"));
                break;

            case 4:
                analyzeTabIcon.setImageResource(R.drawable.bottom_anaylze_passed);
                analyzeTabText.setTextColor(Color.parseColor("#2EB3FF"));
                break;

        }
    }

    /**
     * Null checks matter because fragments are created lazily; a tab never opened has no fragment
     * to hide yet.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (stackFragment != null) {
            transaction.hide(stackFragment);
        }
        if (mapFragment != null) {
            transaction.hide(mapFragment);
        }
        if (analyzedFragment != null) {
            transaction.hide(analyzedFragment);
        }
    }

    /**
     * All clicks route to onClick, which tells the views apart by id; drawer rows route to
     * onItemClick.
     */
    private void setClickListeners() {
        homeTabLayout.setOnClickListener(this);
        stackTabLayout.setOnClickListener(this);
        mapTabLayout.setOnClickListener(this);
        analyzeTabLayout.setOnClickListener(this);
        changeModuleView.setOnClickListener(this);
        drawerListView.setOnItemClickListener(this);
    }

    /**
     * Registers the toolbar as the support action bar and clears its default title, so the custom
     * titleText and logo views are the only title shown.
     */
    private void initTitleBar() {
        this.toolbar = (Toolbar) this.findViewById(R.id.my_toolbar);
        this.leftIconView = (ImageView) this.findViewById(R.id.iv_left);
        this.rightText = (TextView) this.findViewById(R.id.tv_right);
        this.titleText = (TextView) this.findViewById(R.id.tv_title);
        this.titleRadioGroup = (RadioGroup) this.findViewById(R.id.rg_title_middle_list);
        this.middleRadioButtonB1 = (RadioButton) this.findViewById(R.id.rb_title_middle_b1);
        this.middleRadioButtonB2 = (RadioButton) this.findViewById(R.id.rb_title_middle_b2);
        this.titleLogoView = (SimpleDraweeView) this.findViewById(R.id.iv_title);
        this.rightIconView = (ImageView) this.findViewById(R.id.iv_right);
        this.searchView = this.findViewById(R.id.search_view);
        this.rightIconView.setOnClickListener(this);
        this.leftIconView.setOnClickListener(this);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setTitle(null);
    }

    /**
     * 初始化菜单项目
     */
    private void initMenuItems() {
        if (null == menuItems) {
            menuItems = new ArrayList<HomeMenuItem>();
        } else {
            menuItems.clear();
        }

        // onItemClick identifies most entries by their icon resource, so each entry's icon must
        // stay distinct from the others.
        if (FeatureSwitch.getBoolean("700101111", false)) {
            // 个人信息
            HomeMenuItem userInfoItem = new HomeMenuItem();
            userInfoItem.setTitle(ResourceUtils.getI18n("I18N_COMMON_GENERAL_INFO"));
            userInfoItem.setIconResId(R.drawable.ic_vector_menu_user_info);
            menuItems.add(userInfoItem);
        }

        if (FeatureSwitch.isEnabled("600101103")) {
            // 流量充值
            HomeMenuItem realTimeDataItem = new HomeMenuItem();
            realTimeDataItem.setTitle(ResourceUtils.getI18n("I18N_COMMON_TRAFFIC_RECHARAGE"));
            realTimeDataItem.setIconResId(R.drawable.ic_vector_menu_data_charge);
            menuItems.add(realTimeDataItem);
        }

        if (FeatureSwitch.isEnabled("600101104")) {
            //意见反馈
            HomeMenuItem settingItem = new HomeMenuItem();
            settingItem.setIconResId(R.drawable.ic_feed_back);
            // The feedback entry is matched by this localized title in onItemClick rather than by
            // its icon.
            settingItem.setTitle(ResourceUtils.getString(R.string.I18N_COMMON_FEEDBACK));
            menuItems.add(settingItem);
        }

        // 自定义首页
        HomeMenuItem customMenuItem = new HomeMenuItem();
        customMenuItem.setIconResId(R.drawable.ic_vector_menu_home_custom);
        customMenuItem.setTitle(ResourceUtils.getString(R.string.I18N_COMMON_CUSTOM_HOMEPAGE));
        menuItems.add(customMenuItem);

        // 设置
        HomeMenuItem settingItem = new HomeMenuItem();
        settingItem.setIconResId(R.drawable.ic_vector_menu_setting);
        settingItem.setTitle(ResourceUtils.getString(R.string.I18N_COMMON_SET));
        menuItems.add(settingItem);

        MenuItemAdapter adapter = new MenuItemAdapter(this, menuItems);
        drawerListView.setAdapter(adapter);
    }

    /**
     * Collects at most two risk notes: a simple stored password and an unbound phone or email. The
     * dialog appears only if at least one applies. It cannot be cancelled, and only the positive
     * button leads anywhere: after a 300 ms delay it routes to the account security screen with
     * the current token and user id.
     */
    private void showAccountRiskDialog() {
        ArrayList<String> riskTipList = new ArrayList<String>();

        String pwd = sharedPrefs.getString("pwd");
        if (StringUtils.isSimplePassword(pwd)) {
            riskTipList.add(ResourceUtils.getString(R.string.I18N_COMMON_PASSWORD_SIMPLE3));
        }
        if (BaseApplication.getInstance().getIsValidMobileEmail() == LoginUserInfo.ValidModel.UNBOND) { // 没有绑定手机邮箱
            riskTipList.add(ResourceUtils.getString(R.string.I18N_COMMON_UNBOUND_PHONE_MAILBOX_ALL));
        }
        /**
         * 安全列表中的风险
         */
        if (riskTipList.size() > 0) {
            StringBuilder sbLoginMsg = getStrBuilder(riskTipList);
            dealAccepted = false;
            CommonDialog alertDialog = new CommonDialog.Builder(activityContext)
                    .setCancelable(false)
                    .setMessage(sbLoginMsg.toString())
                    .setPositiveText(ResourceUtils.getString(R.string.I18N_COMMON_DEAL))
                    .setPositiveColor(getResources().getColor(R.color.libbase_title_primary))
                    .setNegativeText(ResourceUtils.getString(R.string.I18N_COMMON_NOT_DEAL))
                    .setNegativeColor(getResources().getColor(R.color.color_333333))
                    .setListener(new CommonDialog.OnClickListener() {

                        @Override
                        public void onClick(CommonDialog dialog, Boolean confirmed) {
                            if (confirmed) {
                                dealAccepted = true;
                                // Posting through titleText delays the navigation by 300 ms after
                                // the dialog click is handled.
                                titleText.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ARouter.getInstance().build("/homeplus/AccountSecurityActivity")
                                                .withString("token", BaseApplication.getInstance().getToken())
                                                .withString("userId", BaseApplication.getInstance().getUser_id())
                                                .navigation(HomeManagerActivity.this);

                                    }
                                }, 300);

                            }
                        }

                    })
                    .create();
            alertDialog.show();
            // Clearing NEED_HINT makes showStartupHints return early on later creations until the
            // flag is set true again.
            AppConfig.getInstance().putBoolean("NEED_HINT", false);
        }
    }

    /**
     * Builds the dialog text from the risk header plus the notes; with two notes they are numbered
     * with "\b1." and "\b2." prefixes, with one note it is appended after a space. For example, a
     * simple password alone yields the header, a space, then the simple-password text. Any other
     * size yields the header only, though the caller passes one or two.
     */
    private StringBuilder getStrBuilder(ArrayList<String> riskTipList) {
        StringBuilder sbLoginMsg = new StringBuilder();
        sbLoginMsg.append(ResourceUtils.getI18n("I18N_COMMON_CURRENT_ACCOUNT_RISKY"));
        if (riskTipList.size() == 2) {
            sbLoginMsg.append(" ");
            sbLoginMsg.append("\b1.");
            sbLoginMsg.append(riskTipList.get(0));
            sbLoginMsg.append("\b2.");
            sbLoginMsg.append(riskTipList.get(1));
        } else if (riskTipList.size() == 1) {
            sbLoginMsg.append(" ");
            sbLoginMsg.append(riskTipList.get(0));
        }
        return sbLoginMsg;
    }

    /**
     * 根据标识显示对应的Fragment
     */
    private void showFragment(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 隐藏所有Fragment
        hideAllFragments(transaction);

        switch (index) {
            case 1:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.fm_main, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 2:
                if (stackFragment == null) {
                    stackFragment = new StackFragment();
                    transaction.add(R.id.fm_main, stackFragment);
                } else {
                    transaction.show(stackFragment);
                }
                break;
            case 3:
                if (mapFragment == null) {
                    mapFragment = new HomeMapFragment();
                    transaction.add(R.id.fm_main, mapFragment);
                } else {
                    transaction.show(mapFragment);
                }
                break;
            case 4:
                if (analyzedFragment == null) {
                    analyzedFragment = new AnalyzedFragment();
                    transaction.add(R.id.fm_main, analyzedFragment);
                } else {
                    transaction.show(analyzedFragment);
                }
                break;
        }

        transaction.commit();
    }

    /**
     * Visitors and sessions without the NEED_HINT flag get no hints. If switch "600101103" is on,
     * the data-flow tip is shown first with request code 50 and the risk dialog follows through
     * its callback. onActivityResult also shows it when request 50 returns; otherwise the risk
     * dialog shows directly.
     */
    private void showStartupHints() {
        if (BaseApplication.getInstance().isVisitor()) {
            return;
        }
        if (!AppConfig.getInstance().getBoolean("NEED_HINT")) {
            return;
        }
        if (!FeatureSwitch.isEnabled("600101103")) {
            showAccountRiskDialog();
        } else {
            DataFlowTipHelper dataFlowTipHelper = new DataFlowTipHelper();
            dataFlowTipHelper.show(false, this, 50, () -> showAccountRiskDialog());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 50 is the request code passed to DataFlowTipHelper.show in showStartupHints.
        if (50 == requestCode) {
            showAccountRiskDialog();
        }
    }

    @Override
    public void onClick(View v) {
        // Re-clicking the active tab skips the fragment switch and title update but still calls
        // notifyCurrentTabSelected, so a tab can react to being selected again.
        if (v.getId() == homeTabLayout.getId()) {
            int fragmentTag = sharedPrefs.getInt("fragment_tag");
            if (fragmentTag != 1) {
                showFragment(1);
                updateTitleBar(1);
            }
            notifyCurrentTabSelected();
        } else if (v.getId() == stackTabLayout.getId()) {
            int fragmentTag = sharedPrefs.getInt("fragment_tag");
            if (fragmentTag != 2) {
                showFragment(2);
                updateTitleBar(2);
            }
            notifyCurrentTabSelected();
        } else if (v.getId() == mapTabLayout.getId()) {
            int fragmentTag = sharedPrefs.getInt("fragment_tag");
            if (fragmentTag != 3) {
                showFragment(3);
                updateTitleBar(3);
            }
            notifyCurrentTabSelected();
        } else if (v.getId() == analyzeTabLayout.getId()) {
            int fragmentTag = sharedPrefs.getInt("fragment_tag");
            if (fragmentTag != 4) {
                showFragment(4);
                updateTitleBar(4);
            }
            notifyCurrentTabSelected();
        } else if (v.getId() == leftIconView.getId()) {
            if (null != drawerLayout && drawerLayout.isDrawerOpen(drawerView)) {
                drawerLayout.closeDrawer(drawerView);
            } else {
                if (null != drawerLayout) {
                    drawerLayout.openDrawer(drawerView);
                }
            }
        } else if (v.getId() == rightIconView.getId()) {
            // The refresh only runs once the map fragment exists. The icon keeps rotating until
            // onRefreshFinish receives "refresh_map_finish" and clears the animation.
            if (mapFragment != null) {
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.map_rotate);
                LinearInterpolator linearInterpolator = new LinearInterpolator();
                anim.setInterpolator(linearInterpolator);
                v.startAnimation(anim);
                EventBus.getDefault().post("refresh_map");
            }
        } else if (v.getId() == changeModuleView.getId()) {
            // This activity finishes only after navigation reaches the target route, so it stays
            // open if routing does not arrive.
            ARouter.getInstance().build("/operation/HomeActivity").navigation(this,
                    new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            HomeManagerActivity.this.finish();
                        }
                    });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dropping saved fragment state before super.onCreate stops the fragment manager from
        // restoring old fragments. The fragment fields start null on every creation, so restored
        // copies would otherwise sit in R.id.fm_main beside the new ones.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
            savedInstanceState.remove("android:fragments");
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registration is paired with the unregister call in onDestroy; onRefreshFinish receives
        // events only while registered.
        EventBus.getDefault().register(this);
        ManagerInitializer.init(this);
        activityContext = this;
        sharedPrefs = AppConfig.getInstance();
        sharedPrefs.putBoolean("has_login", true);
        fragmentManager = ((FragmentActivity) activityContext).getSupportFragmentManager();
        //CLOUD PUSH 设置勿打扰模式
        if (this.application.isPushEnable()) {
            // 免打扰时间段。 此处代表时间段： 0:00-23:59。
            PushServiceFactory.getCloudPushService().setDoNotDisturb(0, 0, 23, 59, new CommonCallback() {

                // Both push callbacks are empty, so the outcome of setting the quiet hours is
                // ignored.
                @Override
                public void onSuccess(String s) {
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                }
            });
        }
        // Order matters: views must be found before initData fills them and before
        // setClickListeners attaches listeners to them.
        initView();
        initData();
        setClickListeners();
        AppConfig appConfig = AppConfig.getInstance();
        // The counter is kept per user id, so each account's number of logins grows by one on
        // every creation of this screen.
        String key = "login_num" + BaseApplication.getInstance().getUser_id();
        int loginNum = appConfig.getInt(key);
        appConfig.putInt(key, loginNum + 1);

        showStartupHints();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        //使menu上的search按钮永远显示
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The search view is tied to the menu item here; onPrepareOptionsMenu then shows that item
        // only on the stack tab.
        searchView.setMenuItem(item);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long
            id) {
        // Position 0 is the header view added in initView, so only positions 1 to menuItems.size()
        // map to entries, via index position - 1. For example, with every switch on, position 1
        // opens account info and position 3 is feedback.
        if (position >= 1) {
            if (position <= menuItems.size()) {
                if (menuItems.get(position - 1).getIconResId() == R.drawable.ic_vector_menu_user_info) {
                    // 个人信息
                    ARouter.getInstance()
                            .build("/homeplus/AccountInfoActivity")
                            .withString("from", "LibOperation")
                            .navigation();
                }

                // The drawer closes without animation for every entry, after the account info
                // navigation has already been started.
                drawerLayout.closeDrawer(Gravity.LEFT, false);

                if (menuItems.get(position - 1).getIconResId() == R.drawable.ic_vector_menu_data_charge) {
                    // 流量充值
                    ARouter.getInstance()
                            .build("/jsbridge/BridgeWebViewActivity")
                            .withString("web_app_id", "901")
                            .navigation(this);
                }

                if (ResourceUtils.getString(R.string.I18N_COMMON_FEEDBACK).equals(menuItems.get(position - 1).getTitle())) {
                    // 意见反馈
                    ARouter.getInstance()
                            .build("/jsbridge/BridgeWebViewActivity")
                            .withString("web_app_id", "903")
                            .navigation(this);
                }

                if (menuItems.get(position - 1).getIconResId() == R.drawable.ic_vector_menu_home_custom) {
                    // 自定义首页
                    Intent intent = new Intent(this, FirstSetActivity.class);
                    startActivity(intent);
                }

                if (menuItems.get(position - 1).getIconResId() == R.drawable.ic_vector_menu_setting) {
                    // 设置
                    ARouter.getInstance()
                            .build("/app/SettingActivity")
                            .navigation(this);
                }
            }

        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in priority order: close an open drawer, then close an open search, then
        // the double-press exit. A first press shows the hint and records the time; a second press
        // within 2000 ms exits the application and finishes. A press after more than 2000 ms shows
        // the hint again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (this.drawerLayout != null && this.drawerLayout.isDrawerOpen(this.drawerView)) {
                this.drawerLayout.closeDrawer(this.drawerView);
                return true;
            }
            if (searchView.getVisibility() == View.VISIBLE && searchView.isSearchOpen()) {
                searchView.closeSearch();
                return true;
            }
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtil.showToast(R.string.I18N_COMMON_EXTI_SYSTEM_HINT);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                BaseApplication.exit();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        // Only delegates to the superclass.
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Keeps the search action visible only while the stack tab, index 2, is the stored current
        // tab.
        int fragmentTag = sharedPrefs.getInt("fragment_tag");
        if (fragmentTag == 2) {
            menu.findItem(R.id.action_search).setVisible(true);
        } else {
            menu.findItem(R.id.action_search).setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }


    @Subscribe
    public void onRefreshFinish(String event) {
        if (event.equals("refresh_map_finish")) {
            rightIconView.clearAnimation();
        }

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onResume() {
        // initMenuItems runs both from initData and here, so the drawer is built twice on first
        // start and rebuilt on every return to this screen.
        super.onResume();
        initMenuItems();
    }

    /**
     * Looks up the stored current tab and asks TabStateManager whether that tab is refreshable.
     * Only then does it call onTabRefresh; a tag outside 1 to 4 never triggers it.
     */
    public void notifyCurrentTabSelected() {
        TabStateManager instance = TabStateManager.getInstance();
        int fragmentTag = sharedPrefs.getInt("fragment_tag");
        boolean refreshable = false;
        switch (fragmentTag) {
            case 1:
                if (instance.isHomeRefreshable()) {
                    refreshable = true;
                }
                break;
            case 2:
                if (instance.isStackRefreshable()) {
                    refreshable = true;
                }
                break;
            case 3:
                if (instance.isMapRefreshable()) {
                    refreshable = true;
                }
                break;
            case 4:
                if (instance.isAnalyzeRefreshable()) {
                    refreshable = true;
                }
                break;
        }
        if (refreshable) {
            onTabRefresh();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // 不调用父类，不恢复保存的状态
    }

    /**
     * Reached only through notifyCurrentTabSelected when the current tab is refreshable.
     */
    private void onTabRefresh() {
    }


    /**
     * Returns null until the stack tab has been shown once, because showFragment creates it
     * lazily.
     */
    public StackFragment getStackFragment() {
        return stackFragment;
    }

    @Override
    public void onStationClick(MapInfoPo mapInfoPo) {
        Intent intent = new Intent(this, DetailsActivity.class);
        try {
            intent.putExtra("name", mapInfoPo.getPs_name());
            intent.putExtra("ps_id", mapInfoPo.getPs_id());
            intent.putExtra("current_power", mapInfoPo.getCurr_power().getValue());
            intent.putExtra("current_power_unit", mapInfoPo.getCurr_power().getUnit());
            intent.putExtra("today_power", mapInfoPo.getToday_energy().getValue());
            intent.putExtra("today_power_unit", mapInfoPo.getToday_energy().getUnit());
            intent.putExtra("total_power", mapInfoPo.getTotal_energy().getValue());
            intent.putExtra("total_power_unit", mapInfoPo.getTotal_energy().getUnit());
        } catch (Exception e) {

        }
        startActivity(intent);

    }


}
