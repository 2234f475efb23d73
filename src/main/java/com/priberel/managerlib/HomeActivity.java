/*
 * Runs the main screen: a toolbar, a side drawer menu and a four-tab bottom bar whose tabs (1
 * home, 2 stack, 3 map, 4 analyze) each map to a fragment in the fm_main container. A tab switch
 * goes through onClickChangeView, which hides every created fragment and then adds or shows the
 * chosen one, and then through changTitleAndBottom, which saves the tab number in preferences and
 * reshapes the toolbar for that tab. onClick, onPrepareOptionsMenu and checkFragmentIfNeedsRefresh
 * read the "fragment_tag" preference back to decide whether to switch, whether search is offered
 * and which refresh timer to check. After creation the activity counts the login, checks
 * permissions and then chains a password alert into a time-zone alert; onResume rebuilds the
 * drawer and repeats the time-zone check after a trip to system settings.
 */
package com.priberel.managerlib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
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
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.TimeZoneUtils;
import com.priberel.libsungrow.about.AboutUsActivity;
import com.priberel.libsungrow.account.CountActivity;
import com.priberel.libsungrow.adapter.HomeMenuListAdapter;
import com.priberel.libsungrow.bindphone.ActivityBindPhoneNumber;
import com.priberel.libsungrow.bindphone.ActivityUnbindPhoneNumber;
import com.priberel.libsungrow.entity.ClickTime;
import com.priberel.libsungrow.entity.HomeMenuItem;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libsungrow.entity.UtilTool;
import com.priberel.libsungrow.entity.po.MapInfoPo;
import com.priberel.libsungrow.map.HomeMapFragment;
import com.priberel.libsungrow.map.StationInfoFragment;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.libsungrow.utils.AlertShowUtils;
import com.priberel.libsungrow.utils.AuthorityUtils;
import com.priberel.libsungrow.utils.PreferenceUtils;
import com.priberel.libsungrow.utils.UiLaunchUtils;
import com.priberel.managerlib.activity.slide.FirstSetActivity;
import com.priberel.managerlib.activity.slide.mydevice.MyDevice;
import com.priberel.managerlib.activity.stack.DetailsActivity;
import com.priberel.managerlib.bean.BoundPhone;
import com.priberel.managerlib.fragment.analyze.AnalyzedFragment;
import com.priberel.managerlib.fragment.home.HomeFragment;
import com.priberel.managerlib.fragment.stack.StackFragment;
import com.priberel.managerlib.utils.IntentUtils;
import com.priberel.managerlib.utils.RefreshTimeUtils;
import com.karumi.dexter.MultiplePermissionsReport;
import com.obsato.plug.ui.materialsearchview.MaterialSearchView;
import com.obsato.plug.utils.ImmersedStatusbarUtils;
import com.obsato.plug.utils.PermissionUtils;
import com.obsato.plug.utils.StringUtils;
import com.obsato.plug.utils.TpzDateUtils;
import com.obsato.plug.utils.TpzTimeUtil;
import com.obsato.plug.utils.TpzTokenUtils;
import com.obsato.plug.utils.TpzUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 主页 Fragment 页面控制器
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, StationInfoFragment.MapListener, AdapterView.OnItemClickListener {

    /**
     * Bottom bar tab containers; initClick routes their clicks to onClick, and changeBtnView
     * recolours the icon and label views declared below them.
     */
    private LinearLayout layout_bottom_home, layout_bottom_stack, layout_bottom_map,
            layout_bottom_analyze;
    private ImageView main_iv_home, main_iv_stack, main_iv_map, main_iv_analyze;
    private TextView tv_bottom_home, tv_bottom_stack, tv_bottom_map, tv_bottom_analyze;
    private Context mContext;
    private ListView mLvlvHomeMenu;
    private DrawerLayout mDrawerLayout;
    private View mDrawerHeaderView;
    /**
     * Entries behind the drawer adapter; onItemClick subtracts one from the list position because
     * the drawer header takes position 0.
     */
    private ArrayList<HomeMenuItem> mMenuItems;
    private TextView mSlidingTitle;
    /**
     * Preference store holding the current tab number, the saved organisation name, account and
     * the "pwd" value checked by judgePassWordShowAlert.
     */
    private PreferenceUtils pu;

    /**
     * Time in milliseconds of the last back press that showed the exit hint; onKeyDown finishes
     * only when the next press comes within 2000 ms of it.
     */
    private long exitTime = 0;//点击时间
    public Toolbar mMyToolbar;
    public ImageView mIvLeft;
    public TextView mTvTitle;
    /**
     * Support fragment manager used for every tab transaction in onClickChangeView.
     */
    private FragmentManager mManager;
    /**
     * Tab fragments stay null until their tab is first chosen; changTitleAndBottom calls into
     * homeFragment and stackFragment, so it must run after onClickChangeView for the same tab.
     */
    public HomeFragment homeFragment;
    public RadioGroup mRgStack;
    public RadioButton mRbStackArea;
    public RadioButton mRbStackList;
    public StackFragment stackFragment;
    private HomeMapFragment mapFragment;
    private AnalyzedFragment analyzeFragment;

    public SimpleDraweeView mIvTitle;
    public ImageView mIvRight;
    public TextView mTvRight;

    /**
     * Becomes false once the user declines the time-zone alert; from then on
     * judgeTimeZoneShowAlert shows nothing for the life of this activity.
     */
    private boolean timeZoneFlag = true;//是否显示时区弹层
    public MaterialSearchView mSearchView;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Linking the search view to the inflated search action lets the action open the search
        // view.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        mSearchView.setMenuItem(item);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The search action shows only while the stored tab is 2 (stack); changTitleAndBottom
        // calls invalidateOptionsMenu so this check follows each tab change.
        if (pu.getInt("fragment_tag") == 2) {
            menu.findItem(R.id.action_search).setVisible(true);
        } else {
            menu.findItem(R.id.action_search).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Set true when either alert sends the user to another screen (date settings or password
     * change); onResume then reruns the time-zone check, and declining the time-zone alert sets it
     * false again.
     */
    private boolean isReturnedFromSettings = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requests a translucent pixel format for the window before the base class creates the
        // content.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ImmersedStatusbarUtils.resetStatusbar(this);
        mContext = this;
        pu = PreferenceUtils.getInstance(this);
        mManager = ((FragmentActivity) mContext).getSupportFragmentManager();
        // With push enabled, sets a do-not-disturb window from 0:00 to 23:59; both callbacks
        // ignore the outcome.
        if (application.isPushEnable()) {
            PushServiceFactory.getCloudPushService().setDoNotDisturb(0, 0, 23, 59, new com.alibaba.sdk.android.push.CommonCallback() {

                @Override
                public void onSuccess(String s) {

                }

                @Override
                public void onFailed(String s, String s1) {

                }
            });
        }
        // Order matters: initView finds the views, including the drawer header title that initData
        // fills, initData then builds tab 1, and initClick attaches listeners last.
        initView();
        initData();
        initClick();
        // Adds one to the stored login count for the current user id, using the inherited count
        // getter and setter.
        setLoginNum(application.getLoginUserInfo().getUser_id(), getLoginNum(application.getLoginUserInfo().getUser_id()) + 1);
        // The password alert waits until the permission check reports, whatever the outcome; the
        // time-zone alert is chained from the password alert.
        PermissionUtils.checkAllPermission(this, new PermissionUtils.MultiplePermissionUtilListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                judgePassWordShowAlert();
            }
        });
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Any exception while restoring saved state is discarded, so the activity goes on with the
        // state that onCreate built.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
        }
    }

    /**
     * Binds the toolbar views and sends left and right icon clicks to onClick; the action bar
     * title is cleared so only the custom title views appear.
     */
    private void initHeadView() {
        mMyToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mTvRight = (TextView) findViewById(R.id.tv_right);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mRgStack = (RadioGroup) findViewById(R.id.rg_title_middle_list);
        mRbStackArea = (RadioButton) findViewById(R.id.rb_title_middle_b1);
        mRbStackList = (RadioButton) findViewById(R.id.rb_title_middle_b2);
        mIvTitle = (SimpleDraweeView) findViewById(R.id.iv_title);
        mIvRight = (ImageView) findViewById(R.id.iv_right);
        mSearchView = (MaterialSearchView) findViewById(R.id.search_view);
        mIvRight.setOnClickListener(this);
        mIvLeft.setOnClickListener(this);
        //设置支持Toolbar
        setSupportActionBar(mMyToolbar);
        //设置标题
        getSupportActionBar().setTitle(null);
    }

    /**
     * 初始化View
     */
    private void initView() {
        layout_bottom_home = (LinearLayout) findViewById(R.id.layout_bottom_home);
        layout_bottom_stack = (LinearLayout) findViewById(R.id.layout_bottom_stack);
        layout_bottom_map = (LinearLayout) findViewById(R.id.layout_bottom_map);
        layout_bottom_analyze = (LinearLayout) findViewById(R.id.layout_bottom_analyze);

        main_iv_home = (ImageView) findViewById(R.id.main_iv_home);
        main_iv_stack = (ImageView) findViewById(R.id.main_iv_stack);
        main_iv_map = (ImageView) findViewById(R.id.main_iv_map);
        main_iv_analyze = (ImageView) findViewById(R.id.main_iv_analyze);

        tv_bottom_home = (TextView) findViewById(R.id.tv_bottom_home);
        tv_bottom_stack = (TextView) findViewById(R.id.tv_bottom_stack);
        tv_bottom_map = (TextView) findViewById(R.id.tv_bottom_map);
        tv_bottom_analyze = (TextView) findViewById(R.id.tv_bottom_analyze);

        mLvlvHomeMenu = (ListView) findViewById(R.id.left_drawer);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The header is inflated without a parent and added as a list header, so it sits at
        // position 0 and shifts each menu entry down by one.
        mDrawerHeaderView = LayoutInflater.from(this).inflate(R.layout.drawer_header, null);
        mSlidingTitle = (TextView) mDrawerHeaderView.findViewById(R.id.tv_slding_title);
        mLvlvHomeMenu.addHeaderView(mDrawerHeaderView);

        initHeadView();
    }

    /**
     * Rebuilds the drawer in a fixed order: account (titled with the user name), change password,
     * bind or unbind phone, custom homepage, about, and switch to operation only for users with
     * the operation code, so the list has five or six entries. A new adapter is set on every call.
     */
    private void initSlidingDate() {
        if (mMenuItems == null) {
            mMenuItems = new ArrayList<>();
        } else {
            mMenuItems.clear();
        }

        HomeMenuItem item0 = new HomeMenuItem();
        item0.setIconResId(R.drawable.sliding_account);
        item0.setTitle(application.getLoginUserInfo().getUser_name());
        mMenuItems.add(item0);

        HomeMenuItem item1 = new HomeMenuItem();
        item1.setIconResId(R.drawable.sliding_change_password);
        item1.setTitle(getString(R.string.I18N_COMMON_MODIFY_PASSWORD));
        mMenuItems.add(item1);

        HomeMenuItem item2 = new HomeMenuItem();
        // The title follows the stored mobile number: missing user info or an empty number gives
        // the bind title, otherwise the unbind title; onItemClick makes the same test when picking
        // the screen to open.
        if (application.getLoginUserInfo() == null || UtilTool.isEmpty(application.getLoginUserInfo().getMobile_tel())) {
            item2.setTitle(getString(R.string.I18N_COMMON_TITLE_BIND_PHONE));
        } else {
            item2.setTitle(getString(R.string.I18N_COMMON_SLIDING_NO_BAND));
        }
        item2.setIconResId(R.drawable.sliding_bound_phone);
        mMenuItems.add(item2);

        HomeMenuItem item5 = new HomeMenuItem();
        item5.setIconResId(R.drawable.self_set);
        item5.setTitle(getString(R.string.I18N_COMMON_CUSTOM_HOMEPAGE));
        mMenuItems.add(item5);

        HomeMenuItem item3 = new HomeMenuItem();
        item3.setIconResId(R.drawable.sliding_about);
        item3.setTitle(getString(R.string.I18N_COMMON_ABOUT));
        mMenuItems.add(item3);

        // The switch-app entry appears only when the user holds the operation system authority.
        if (AuthorityUtils.ifHasAuth(SungrowConstants.LOGIN_SYS_CODE.OPERATION_CODE, false)) {
            HomeMenuItem item4 = new HomeMenuItem();
            item4.setIconResId(R.drawable.sliding_change_app);
            item4.setTitle(getString(R.string.I18N_COMMON_SLIDING_CHANGE_OPERATION));
            mMenuItems.add(item4);
        }

        HomeMenuListAdapter adapter = new HomeMenuListAdapter(this, mMenuItems);
        mLvlvHomeMenu.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The time-zone check repeats only after an alert sent the user away; the drawer is
        // rebuilt on every resume so titles such as the phone entry reflect current user info.
        if (isReturnedFromSettings) {
            judgeTimeZoneShowAlert();
        }
        initSlidingDate();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        pu = PreferenceUtils.getInstance(this);
        // Shows the saved organisation name in the drawer header, or blank when none is saved.
        mSlidingTitle.setText(StringUtils.ifNull2Blank(pu.getString(SungrowConstants.SP_KEY.LOGIN_ORG_NAME)));

        // The fragment must be created before changTitleAndBottom runs, because that method reads
        // homeFragment and stackFragment directly (setSelectedIndex, getSearchMode). Keep this order.
        onClickChangeView(1);
        changTitleAndBottom(1);
        // onResume also calls initSlidingDate, so on first launch the drawer list is built twice.
        initSlidingDate();
    }

    /**
     * 初始化点击事件
     */
    private void initClick() {
        layout_bottom_home.setOnClickListener(this);
        layout_bottom_stack.setOnClickListener(this);
        layout_bottom_map.setOnClickListener(this);
        layout_bottom_analyze.setOnClickListener(this);

        mLvlvHomeMenu.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header and positions past the list are ignored; for example with five
        // entries, positions 1 to 5 map to indices 0 to 4.
        if (position < 1 || position > mMenuItems.size()) {
            return;
        }
        // Entries are told apart by icon resource, so reordering them in initSlidingDate does not
        // change where each one leads.
        if (mMenuItems.get(position - 1).getIconResId() == R.drawable.sliding_account) {
            CountActivity.launch(this);
        } else if (mMenuItems.get(position - 1).getIconResId() == R.drawable.sliding_change_password) {
            UiLaunchUtils.goChangePassword(this);
        } else if (mMenuItems.get(position - 1).getIconResId() == R.drawable.sliding_bound_phone) {
            // The bind or unbind screen is chosen from the mobile number at click time, not from
            // the title built earlier.
            if (!UtilTool.isEmpty(application.getLoginUserInfo().getMobile_tel())) {

                Intent noNoundIntent = new Intent(this, ActivityUnbindPhoneNumber.class);
                this.startActivity(noNoundIntent);

            } else {

                Intent boundIntent = new Intent(this, ActivityBindPhoneNumber.class);
                this.startActivity(boundIntent);

            }

        } else if (mMenuItems.get(position - 1).getIconResId() == R.drawable.sliding_sao_yi_sao) {
            IntentUtils.toScanActivity(this);
        } else if (mMenuItems.get(position - 1).getIconResId() == R.drawable.sliding_mydevice) {

            Intent myDeviceiIntent = new Intent(this, MyDevice.class);
            this.startActivity(myDeviceiIntent);

        } else if (mMenuItems.get(position - 1).getIconResId() == R.drawable.self_set) {

            Intent FirstSetIntent = new Intent(this, FirstSetActivity.class);
            this.startActivity(FirstSetIntent);

        } else if (mMenuItems.get(position - 1).getIconResId() == R.drawable.sliding_about) {

            Intent aboutIntent = new Intent(this, AboutUsActivity.class);
            this.startActivity(aboutIntent);

        } else if (mMenuItems.get(position - 1).getIconResId() == R.drawable.sliding_change_app) {
            //切换到运维端
            pu.setString(pu.getString(SungrowConstants.SP_KEY.LOGIN_ACOUNT) + SungrowConstants.SP_KEY.ACCOUNT_SYS_CODE, SungrowConstants.LOGIN_SYS_CODE.OPERATION_CODE);

            ARouter.getInstance().build("/operation/HomeActivity").navigation(this, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    finish();
                }
            });
        } else if (mMenuItems.get(position - 1).getIconResId() == R.drawable.sliding_rush) {
            Intent shareIntent = new Intent(this, VersionInfoActivity.class);
            this.startActivity(shareIntent);
        }
    }

    @Override
    public void onClick(View view) {
        // Each tab rebuilds only when it differs from the stored tab, so tapping the current tab
        // keeps the toolbar as is; the refresh check runs either way.
        if (view.getId() == layout_bottom_home.getId()) {
            if (pu.getInt("fragment_tag") != 1) {
                onClickChangeView(1);
                changTitleAndBottom(1);
            }
            checkFragmentIfNeedsRefresh();
        } else if (view.getId() == layout_bottom_stack.getId()) {
            if (pu.getInt("fragment_tag") != 2) {
                onClickChangeView(2);
                changTitleAndBottom(2);
            }
            checkFragmentIfNeedsRefresh();
        } else if (view.getId() == layout_bottom_map.getId()) {
            if (pu.getInt("fragment_tag") != 3) {
                onClickChangeView(3);
                changTitleAndBottom(3);
            }
            checkFragmentIfNeedsRefresh();

        } else if (view.getId() == layout_bottom_analyze.getId()) {
            if (pu.getInt("fragment_tag") != 4) {
                onClickChangeView(4);
                changTitleAndBottom(4);
            }
            checkFragmentIfNeedsRefresh();

        } else if (view.getId() == mIvLeft.getId()) {
            // The left toolbar icon toggles the drawer: closes it when open, otherwise opens it.
            if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mLvlvHomeMenu)) {
                mDrawerLayout.closeDrawer(mLvlvHomeMenu);
            } else if (mDrawerLayout != null) {
                mDrawerLayout.openDrawer(mLvlvHomeMenu);
            }

        } else if (view.getId() == mIvRight.getId()) {
            // The right icon spins with the tip animation and hands the map fragment a callback
            // that stops the spin when its refresh finishes; changTitleAndBottom makes the icon
            // clickable only in tab 3.
            if (mapFragment != null) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                view.startAnimation(operatingAnim);
                mapFragment.setOnRefreshClick(new HomeMapFragment.OnRefreshClickListener() {
                    @Override
                    public void onRefreshFinish() {
                        view.clearAnimation();
                    }
                });
            }
        }
    }

    /**
     * 双击 刷新
     */
    private void doubleClickHandle(ClickTime time) {
        // Refreshes when more than 1000 ms have passed since the stored time, otherwise only
        // stores the current time; for example stored 5000 and now 6200 gives 1200, so it
        // refreshes without updating the stored time.
        if (System.currentTimeMillis() - time.getTime() > 1000) {
            //刷新
            refreshFragment();
        } else {
            time.setTime(System.currentTimeMillis());
        }
    }

    /**
     * 判断是否需要刷新Fragment
     */
    public void checkFragmentIfNeedsRefresh() {
        // Each tab has its own overdue test, and a stored tab outside 1 to 4 checks nothing.
        RefreshTimeUtils refreshTimeUtils = RefreshTimeUtils.getInstance();
        switch (pu.getInt("fragment_tag")) {
            case 1:
                if (refreshTimeUtils.ifHomeTimeOverdue()) {
                    refreshFragment();
                }
                break;
            case 2:
                if (refreshTimeUtils.ifStationTimeOverdue()) {
                    refreshFragment();
                }
                break;
            case 3:
                if (refreshTimeUtils.ifMapTimeOverdue()) {
                    refreshFragment();
                }
                break;
            case 4:
                if (refreshTimeUtils.ifAnalTimeOverdue()) {
                    refreshFragment();
                }
                break;
            default:
                break;
        }
    }

    private void refreshFragment() {
    }

    /**
     * 改变顶部的标签及bottom
     */
    @SuppressWarnings("deprecation")
    private void changTitleAndBottom(int whichFragment) {
        // An open search is closed before switching so the stack tab's search does not stay open
        // over another tab.
        if (mSearchView != null && mSearchView.getVisibility() == View.VISIBLE && mSearchView.isSearchOpen()) {
            mSearchView.closeSearch();
        }
        // Rebuilding the options menu makes onPrepareOptionsMenu apply the search visibility for
        // the new tab.
        invalidateOptionsMenu();
        // The title text shows the organisation name, or empty text when the name is blank; with
        // no user info the previous text stays.
        if (application.getLoginUserInfo() != null) {
            if (!TextUtils.isEmpty(application.getLoginUserInfo().getOrg_name())) {
                mTvTitle.setText(application.getLoginUserInfo().getOrg_name());
            } else {
                mTvTitle.setText("");
            }
        }

        // Saves the chosen tab number under the fragment tag preference key.
        pu.setInt(SungrowConstants.SP_KEY.FRAGMENT_TAG, whichFragment);

        changeBtnView(whichFragment);

        if (whichFragment == 1) {
            mSearchView.setVisibility(View.GONE);
            mRgStack.setVisibility(View.GONE);

            // Tab 1 turns the right icon into a non-clickable logo sized px240 by px50 without
            // padding for users with the logo authority; otherwise the icon is hidden and any spin
            // from tab 3 is cleared.
            if (AuthorityUtils.ifHasAuth(AuthorityUtils.AU_PRIBEREL_LOGO, false)) {
                mIvRight.setImageResource(R.drawable.priberel);
                mIvRight.setClickable(false);
                ViewGroup.LayoutParams params = mIvRight.getLayoutParams();
                params.height = getResources().getDimensionPixelOffset(R.dimen.px50);
                params.width = getResources().getDimensionPixelOffset(R.dimen.px240);
                mIvRight.setLayoutParams(params);
                mIvRight.setPadding(0, 0, 0, 0);
                mIvRight.setVisibility(View.VISIBLE);
            } else {
                mIvRight.clearAnimation();
                mIvRight.setVisibility(View.GONE);
            }
            // With the custom logo authority and a logo address, the image replaces the text
            // title; the image is loaded only when the image view is not already shown, so
            // returning to tab 1 skips a reload.
            if (AuthorityUtils.ifHasAuth(AuthorityUtils.AU_LOGO, false) && TpzUtils.isNotEmpty(application.getLoginUserInfo().getLogo())) {
                if (!mIvTitle.isShown()) {
                    Uri uri = Uri.parse(application.getLoginUserInfo().getLogo());
                    mIvTitle.setImageURI(uri);
                }
                mTvTitle.setVisibility(View.GONE);
                mIvTitle.setVisibility(View.VISIBLE);
                mIvLeft.setImageResource(R.drawable.menu_icon);
                mMyToolbar.setBackgroundResource(R.color.homefragment_title_bg);
            } else {
                mTvTitle.setVisibility(View.VISIBLE);
                mIvTitle.setVisibility(View.GONE);
                mIvLeft.setImageResource(R.drawable.title_slding_toggle);
            }

            // Tells the home fragment to select index 1 each time tab 1 is chosen.
            homeFragment.setSelectedIndex(1);
        } else if (whichFragment == 2) {
            // Tab 2 shows the search view and the area/list radio group instead of the title text,
            // and hides the right icon.
            mSearchView.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.GONE);
            mRgStack.setVisibility(View.VISIBLE);
            mIvRight.clearAnimation();
            mIvRight.setVisibility(View.GONE);
            mIvTitle.setVisibility(View.GONE);
            mIvLeft.setImageResource(R.drawable.title_slding_toggle);
            mMyToolbar.setBackgroundResource(R.color.title_back_color);
            // Search mode 0 means the search and radio listeners have not been wired yet. Setting it
            // to 1 afterwards ensures they are attached only once per fragment instance.
            if (stackFragment.getSearchMode() == 0) {
                mSearchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {

                    @Override
                    public void onSearchViewShown() {
                        mRgStack.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSearchViewClosed() {
                        // After search closes, the stack fragment reloads its current list and the
                        // radio group comes back.
                        stackFragment.refreshCurrentList();
                        mRgStack.setVisibility(View.VISIBLE);
                    }
                });

                stackFragment.setupSearchView(mSearchView);
                mRgStack.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Checking the area button sends 0 to switchListMode, and checking the list
                        // button sends 1.
                        if (mRbStackArea.isChecked()) {
                            stackFragment.switchListMode(0);
                        } else {
                            stackFragment.switchListMode(1);
                        }
                    }
                });
                stackFragment.setSearchMode(1);
            }
        } else if (whichFragment == 3) {
            mSearchView.setVisibility(View.GONE);
            mTvTitle.setVisibility(View.VISIBLE);
            mRgStack.setVisibility(View.GONE);
            mIvTitle.setVisibility(View.GONE);
            mIvLeft.setImageResource(R.drawable.title_slding_toggle);
            mMyToolbar.setBackgroundResource(R.color.title_back_color);
            // Tab 3 makes the right icon a clickable 140 by 140 sync button with px35 padding on
            // each side, which onClick uses to start the map refresh.
            mIvRight.setImageResource(android.R.drawable.ic_popup_sync);
            mIvRight.setClickable(true);
            mIvRight.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = mIvRight.getLayoutParams();
            params.height = getResources().getDimensionPixelOffset(R.dimen.px140);
            params.width = getResources().getDimensionPixelOffset(R.dimen.px140);
            mIvRight.setPadding(getResources().getDimensionPixelOffset(R.dimen.px35),
                    getResources().getDimensionPixelOffset(R.dimen.px35),
                    getResources().getDimensionPixelOffset(R.dimen.px35),
                    getResources().getDimensionPixelOffset(R.dimen.px35));
            mIvRight.setLayoutParams(params);
        } else if (whichFragment == 4) {
            // Tab 4 shows the plain text title and hides the search view, radio group, right icon
            // and logo.
            mSearchView.setVisibility(View.GONE);
            mTvTitle.setVisibility(View.VISIBLE);
            mRgStack.setVisibility(View.GONE);
            mIvRight.clearAnimation();
            mIvRight.setVisibility(View.GONE);
            mIvTitle.setVisibility(View.GONE);
            mIvLeft.setImageResource(R.drawable.title_slding_toggle);
            mMyToolbar.setBackgroundResource(R.color.title_back_color);
        }
    }

    /**
     * 改变控件内容
     */
    private void onClickChangeView(int tag) {
        // One transaction hides every created fragment, then adds the chosen one on first use or
        // shows it again; fragments are never removed, so each keeps its state between switches. A
        // tag outside 1 to 4 commits a transaction that only hides.
        FragmentTransaction baseInfoTransaction = mManager.beginTransaction();
        hideFragments(baseInfoTransaction);
        switch (tag) {
            case 1:
                if (homeFragment == null) {

                    homeFragment = new HomeFragment();
                    baseInfoTransaction.add(R.id.fm_main, homeFragment);
                } else {
                    baseInfoTransaction.show(homeFragment);
                }
                break;
            case 2:
                if (stackFragment == null) {

                    stackFragment = new StackFragment();
                    baseInfoTransaction.add(R.id.fm_main, stackFragment);
                } else {
                    baseInfoTransaction.show(stackFragment);
                }
                break;
            case 3:
                if (mapFragment == null) {
                    mapFragment = new HomeMapFragment();
                    baseInfoTransaction.add(R.id.fm_main, mapFragment);
                } else {
                    baseInfoTransaction.show(mapFragment);
                }
                break;
            case 4:
                if (analyzeFragment == null) {

                    analyzeFragment = new AnalyzedFragment();
                    baseInfoTransaction.add(R.id.fm_main, analyzeFragment);
                } else {
                    baseInfoTransaction.show(analyzeFragment);
                }
                break;
            default:
                break;
        }
        // The commit is scheduled rather than run at once, while the fragment field for the chosen
        // tab is already assigned here.
        baseInfoTransaction.commit();
    }

    /**
     * 隐藏所有的Fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Null checks skip tabs that have not been opened yet.
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }

        if (stackFragment != null) {
            transaction.hide(stackFragment);
        }

        if (mapFragment != null) {
            transaction.hide(mapFragment);
        }

        if (analyzeFragment != null) {
            transaction.hide(analyzeFragment);
        }
    }

    /**
     * 改变BTN的颜色及图标
     */
    private void changeBtnView(int tag) {
        // All four icons and labels are reset to their unselected images and colour first, then
        // only the chosen tab is highlighted; a tag outside 1 to 4 leaves all unselected.
        main_iv_home.setImageResource(R.drawable.bottom_home_unpassed);
        main_iv_stack.setImageResource(R.drawable.bottom_stack_unpassed);
        main_iv_map.setImageResource(R.drawable.bottom_map_unpassed);
        main_iv_analyze.setImageResource(R.drawable.bottom_anaylze_unpassed);

        tv_bottom_home.setTextColor(Color.parseColor("#9B9B9B"));
        tv_bottom_stack.setTextColor(Color.parseColor("#9B9B9B"));
        tv_bottom_map.setTextColor(Color.parseColor("#9B9B9B"));
        tv_bottom_analyze.setTextColor(Color.parseColor("#9B9B9B"));

        switch (tag) {
            case 1:
                main_iv_home.setImageResource(R.drawable.bottom_home_passed);
                tv_bottom_home.setTextColor(Color.parseColor("#2EB3FF"));
                break;
            case 2:
                main_iv_stack.setImageResource(R.drawable.bottom_stack_passed);
                tv_bottom_stack.setTextColor(Color.parseColor("#2EB3FF"));
                break;
            case 3:
                main_iv_map.setImageResource(R.drawable.bottom_map_passed);
                tv_bottom_map.setTextColor(Color.parseColor("#2EB3FF"));
                break;
            case 4:
                main_iv_analyze.setImageResource(R.drawable.bottom_anaylze_passed);
                tv_bottom_analyze.setTextColor(Color.parseColor("#2EB3FF"));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back handling order: close the drawer, else close an open search, else show the exit
        // hint, else clear the activity stack and finish. For example a press at 10000 ms with
        // exitTime 0 gives 10000 > 2000, so the hint shows and exitTime becomes 10000; a press at
        // 11500 gives 1500 and exits. Other keys go to the base class.
        boolean isConsume = true;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mLvlvHomeMenu)) {
                mDrawerLayout.closeDrawer(mLvlvHomeMenu);
            } else if (mSearchView.getVisibility() == View.VISIBLE && mSearchView.isSearchOpen()) {
                mSearchView.closeSearch();
            } else if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.I18N_COMMON_EXTI_SYSTEM_HINT), Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                BaseApplication.clearActivity();
                finish();
            }

        } else {
            isConsume = super.onKeyDown(keyCode, event);
        }
        return isConsume;
    }

    /**
     * Asks the server whether the account has a bound phone, sending a null account when it is
     * empty. On result code "1" with bound state "1" the returned number is stored in the user
     * info, and onFinished rebuilds the drawer so the phone entry title matches.
     */
    private void mobilePhoneHasBoundNet() {
        String user_account = null;
        if (TpzUtils.isNotEmpty(application.getLoginUserInfo().getUser_account())) {
            user_account = application.getLoginUserInfo().getUser_account();
        }
        RequestParams params = ParamsFactory.mobilePhoneHasBound(user_account);

        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The token check runs on the raw response before it is parsed.
                TpzTokenUtils.checkToken(HomeActivity.this, result);
                JsonResults<BoundPhone> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<BoundPhone>>() {
                });
                // An unparsable response returns early; onFinished still runs afterwards and
                // rebuilds the drawer.
                if (jsonResult == null) {
                    return;
                }
                if ("1".equals(jsonResult.getResult_code())) {
                    BoundPhone isBoundPhone = jsonResult.getResult_data();
                    if (isBoundPhone != null) {
                        if ("1".equals(isBoundPhone.getBound_state())) {
                            application.getLoginUserInfo().setMobile_tel(isBoundPhone.getMobile_tel());
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                initSlidingDate();
            }
        });
    }

    /**
     * Map listener callback that opens the station details screen with the station's name, id and
     * power values as extras. If a getter throws, for example on a missing power value, later
     * extras are skipped but the screen still opens with those already put.
     */
    @Override
    public void jumpStation(MapInfoPo mPowerStationPo) {
        Intent intent = new Intent(this, DetailsActivity.class);

        try {
            intent.putExtra("name", mPowerStationPo.getPs_name());
            intent.putExtra("ps_id", mPowerStationPo.getPs_id());
            intent.putExtra("current_power", mPowerStationPo.getCurr_power().getValue());
            intent.putExtra("current_power_unit", mPowerStationPo.getCurr_power().getUnit());
            intent.putExtra("today_power", mPowerStationPo.getToday_energy().getValue());
            intent.putExtra("today_power_unit", mPowerStationPo.getToday_energy().getUnit());
            intent.putExtra("total_power", mPowerStationPo.getTotal_energy().getValue());
            intent.putExtra("total_power_unit", mPowerStationPo.getTotal_energy().getUnit());
        } catch (Exception e) {
        }

        startActivity(intent);
    }

    /**
     * Shows the alert only when the application's time-zone option is on, the user has not
     * declined it, and the organisation time-zone comparison on the current time returns true; the
     * organisation time zone is shown, or "--" when empty. Accepting opens system date settings
     * and marks the return for onResume; declining turns the alert off for this activity.
     */
    private void judgeTimeZoneShowAlert() {
        if (application.isTimeZone() && timeZoneFlag && TimeZoneUtils.compareOrgTimeZone(TpzTimeUtil.parse(TpzDateUtils.getTime()))) {
            AlertShowUtils.showTimeZoneDifAlert(this, TpzUtils.isNotEmpty(application.getLoginUserInfo().getOrg_timezone()) ? application.getLoginUserInfo().getOrg_timezone() : "--", new AlertShowUtils.OnDoubleButtonListener() {
                @Override
                public void onPositive() {
                    isReturnedFromSettings = true;
                    startActivity(new Intent(android.provider.Settings.ACTION_DATE_SETTINGS));
                }

                @Override
                public void onNavigate() {
                    timeZoneFlag = false;
                    isReturnedFromSettings = false;
                }
            });
        }
    }

    /**
     * The alert appears when the saved "pwd" value passes the numeric test. Accepting marks the
     * return for onResume and opens password change after 300 ms, posted on the title view;
     * declining, or a non-numeric value, goes straight to the time-zone check.
     */
    private void judgePassWordShowAlert() {
        if (TpzUtils.isNum(pu.getString("pwd"))) {
            isReturnedFromSettings = false;
            AlertShowUtils.showPasswordSimpleAlert(this, new AlertShowUtils.OnDoubleButtonListener() {
                @Override
                public void onPositive() {
                    isReturnedFromSettings = true;
                    mTvTitle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UiLaunchUtils.goChangePassword(HomeActivity.this);
                        }
                    }, 300);
                }

                @Override
                public void onNavigate() {
                    judgeTimeZoneShowAlert();
                }
            });
        } else {
            judgeTimeZoneShowAlert();
        }
    }

}
