/*
 * Runs the main screen of the operations app: a toolbar with a material search view and voice
 * input, a left drawer menu, and four bottom tabs that swap fragments inside R.id.fm_main. A tab
 * click goes through onClickChangeView, which hides every created fragment and then adds or shows
 * the chosen one, and then through changTitleAndBottom, which stores the tab in preferences and
 * restyles the toolbar and bottom bar. onClick and refreshFragment read the stored tab back to
 * decide whether to switch tabs or to refresh the current list on a double tap. Search text, voice
 * results and intent extras are kept in fields exposed through getSearchTxt and public members.
 * After the permission check, a simple-password alert and then a time zone alert may be shown one
 * after the other.
 */
package com.priberel.operationlib.activity.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.TimeZoneUtils;
import com.priberel.libsungrow.activity.AccountServiceActivity;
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
import com.priberel.libsungrow.net.URLConstant;
import com.priberel.libsungrow.utils.AlertShowUtils;
import com.priberel.libsungrow.utils.AuthorityUtils;
import com.priberel.libsungrow.utils.LocationConverter;
import com.priberel.libsungrow.utils.PreferenceUtils;
import com.priberel.libsungrow.utils.UiLaunchUtils;
import com.priberel.operationlib.BaseActivity;
import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.homepage.StationDetailsActivity;
import com.priberel.operationlib.activity.homepage.StorageStationDetailsActivity;
import com.priberel.operationlib.activity.slidemenu.AboutUsActivity;
import com.priberel.operationlib.activity.slidemenu.CountActivity;
import com.priberel.operationlib.activity.slidemenu.unlock.OperaAccountActivity;
import com.priberel.operationlib.bean.BoundPhone;
import com.priberel.operationlib.fragment.fault.ListFatherFaultFragment;
import com.priberel.operationlib.fragment.order.ListFatherOrderFragment;
import com.priberel.operationlib.fragment.stack.StackFragment;
import com.priberel.operationlib.utils.IntentUtils;
import com.priberel.wifisetlib.ui.WifiSetConnectDeviceActivity;
import com.karumi.dexter.MultiplePermissionsReport;
import com.obsato.plug.ui.materialsearchview.MaterialSearchView;
import com.obsato.plug.utils.PermissionUtils;
import com.obsato.plug.utils.StringUtils;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzDateUtils;
import com.obsato.plug.utils.TpzTimeUtil;
import com.obsato.plug.utils.TpzTokenUtils;
import com.obsato.plug.utils.TpzUtils;
import com.obsato.plug.utils.TpzVoiceUtils;
import com.obsato.plug.utils.json.JsonResponseParser;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Serves as the drawer item listener, as the click listener for the bottom tabs and the toolbar
 * right icon, and as the map listener that opens station details from the map.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, StationInfoFragment.MapListener, AdapterView.OnItemClickListener {


    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at zero,
     * so the first press always shows the toast, because the current time minus zero is far above
     * 2000.
     */
    private long exitTime = 0;
    private ImageView main_iv_home, main_iv_fault, main_iv_work_order, main_iv_map;
    private TextView tv_bottom_home, tv_bottom_fault, tv_bottom_work_order, tv_bottom_map;

    private PreferenceUtils pu;
    private TextView tvToolBarCenter;
    private androidx.appcompat.widget.Toolbar myToolbar;
    /**
     * Public, so the search view can be reached from outside the activity; the voice listener and
     * menu setup below also write to it.
     */
    public MaterialSearchView searchView;
    private ImageView ivRight, ivMenu;
    public TpzVoiceUtils tpzVoiceUtils;
    /**
     * Latest text typed into the search view. It is null until the first change and is reset to an
     * empty string when the search view closes.
     */
    private String searchTxt;
    /**
     * Voice recognition segments keyed by their sn value. A LinkedHashMap is used so that the
     * segments are joined in the order they arrived; the map is cleared before each new voice
     * session.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();

    private FragmentManager mManager;
    /**
     * 1 is stations, 2 is orders, 3 is faults and 4 is map. Bottom tab clicks set it, and the
     * toolbar right icon, onPrepareOptionsMenu and onActivityResult read it.
     */
    private int FRAGMENT_TAG = 1;// 当前选择的Fragment的Tag
    /**
     * ps_name_add comes from the launching intent and fault_type from a new intent. org_code,
     * ps_name and fault_name are filled by onActivityResult.
     */
    public String org_code, ps_id, ps_name, ps_name_add, fault_name, fault_type, fault_code_list;
    /**
     * Read from the "is_push" extra in onNewIntent. When it is true, selecting an already created
     * fault tab reinitialises its filters and reloads it.
     */
    public boolean is_push = false;
    private int fragmentPage;    // 初始化首个显示的Fragment
    /**
     * The "fragment_tag" extra, or -1 when the extra is absent. It is passed to a newly created
     * StackFragment as SEARCH_TAG, but only when it is not -1.
     */
    public int ps_tag;
    public ListFatherOrderFragment listFatherOrderFragment;                                        //工单
    public ListFatherFaultFragment listFatherFaultFragment;                                         //故障
    public StackFragment stackFragment;//电站列表
    public HomeMapFragment mapFragment;                                                //地图
    private Context mContext;
    private LinearLayout layout_bottom_home, layout_bottom_fault, layout_bottom_work_order, layout_bottom_map;

    //左侧菜单
    private TextView mSlidingTitle;
    /**
     * Drawer entries rebuilt by initSlidingDate. List index i is shown at ListView position i+1,
     * because the header view takes position 0.
     */
    private ArrayList<HomeMenuItem> mMenuItems;
    private DrawerLayout mDrawerLayout;
    private View mDrawerHeaderView;
    private ListView mLvlvHomeMenu;

    /**
     * Each double-tap target has its own ClickTime, so taps on different targets never combine
     * into one double tap.
     */
    private ClickTime titleClickTime = new ClickTime(), stationClickTime = new ClickTime(), orderClickTime = new ClickTime(), faultClickTime = new ClickTime(),
            mapClickTime = new ClickTime();
    /**
     * Cleared when the user dismisses the time zone alert with its second button. That suppresses
     * the alert for the rest of this activity instance.
     */
    private boolean timeZoneFlag = true;
    private SimpleDraweeView ivTitleCenter;
    public ArrayList list_fault_code;
    /**
     * Also set when the password alert's positive button opens the change-password screen, so the
     * time zone check runs on the next onResume.
     */
    private boolean isReturnedFromSettings = false;//是否从系统设置-时区返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window pixel format is set before super.onCreate and before setContentView attaches
        // the layout.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opera_activity_home);
        mContext = this;
        pu = PreferenceUtils.getInstance(this);
        // initView must run before initData: initData writes into the drawer header title and
        // calls onClickChangeView, which queries searchView.
        initView();
        // Turns off the push service's do-not-disturb mode when the application reports that push
        // is enabled.
        if (application.isPushEnable()) {
            PushServiceFactory.getCloudPushService().closeDoNotDisturbMode();
        }

        // The getIntExtra default of 1 opens the stations tab when the launcher gives no
        // "fragment" extra.
        mManager = ((FragmentActivity) mContext).getSupportFragmentManager();
        fragmentPage = getIntent().getIntExtra("fragment", 1);
        ps_tag = getIntent().getIntExtra("fragment_tag", -1);
        ps_name_add = getIntent().getStringExtra("ps_name_add");

        initData();
        initCleck();//初始化监听


        // The callback ignores the report and always continues to the password check, which in
        // turn leads to the time zone check.
        PermissionUtils.checkAllPermission(this, new PermissionUtils.MultiplePermissionUtilListener() {
            @Override
            public void onPermissionsChecked(final MultiplePermissionsReport report) {
                judgePassWordShowAlert();
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the getIntent calls below return the new intent rather than the one that
        // created the activity.
        setIntent(intent);
        // is_push still holds the value read from the previous intent here, because it is only
        // updated from the new intent a few lines below.
        if (is_push) {
            PushServiceFactory.getCloudPushService().closeDoNotDisturbMode();
        }
        mManager = ((FragmentActivity) mContext).getSupportFragmentManager();
        fragmentPage = getIntent().getIntExtra("fragment", 1);
        ps_tag = getIntent().getIntExtra("fragment_tag", -1);
        ps_name_add = getIntent().getStringExtra("ps_name_add");
        // The new value decides whether initData's call to onClickChangeView re-runs the fault
        // tab's reload for an existing fault fragment.
        is_push = getIntent().getBooleanExtra("is_push", false);
        fault_type = getIntent().getStringExtra("fault_type");
        if (is_push) {
            application.getLoginUserInfo();
        }
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The time zone alert is re-evaluated on resume only after the settings or password flow
        // has set this flag.
        if (isReturnedFromSettings) {
            judgeTimeZoneShowAlert();
        }
        // The drawer is rebuilt on every resume, so its phone binding title and its
        // authority-based entries reflect changes made in screens opened from it.
        initSlidingDate();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        layout_bottom_home = findViewById(R.id.layout_bottom_home);
        layout_bottom_fault = findViewById(R.id.layout_bottom_fault);
        layout_bottom_work_order = findViewById(R.id.layout_bottom_work_order);
        // The work order tab is shown only when the user holds the SHOW_ORDER authority; otherwise
        // it is removed from the layout with GONE.
        if (AuthorityUtils.ifHasAuth(AuthorityUtils.SHOW_ORDER, false)) {
            findViewById(R.id.layout_bottom_work_order).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_bottom_work_order).setVisibility(View.GONE);
        }
        layout_bottom_map = findViewById(R.id.layout_bottom_map);

        main_iv_home = findViewById(R.id.main_iv_home);
        main_iv_fault = findViewById(R.id.main_iv_fault);
        main_iv_work_order = findViewById(R.id.main_iv_work_order);
        main_iv_map = findViewById(R.id.main_iv_map);

        tv_bottom_home = findViewById(R.id.tv_bottom_home);
        tv_bottom_fault = findViewById(R.id.tv_bottom_fault);
        tv_bottom_work_order = findViewById(R.id.tv_bottom_work_order);
        tv_bottom_map = findViewById(R.id.tv_bottom_map);
        mLvlvHomeMenu = findViewById(R.id.left_drawer);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        // Inflated with a null parent and added as the list header. That makes it position 0 and
        // shifts every menu item down by one position.
        mDrawerHeaderView = LayoutInflater.from(this).inflate(R.layout.drawer_header, null);
        mSlidingTitle = (TextView) mDrawerHeaderView.findViewById(R.id.tv_slding_title);
        mLvlvHomeMenu.addHeaderView(mDrawerHeaderView);
        initToolBar();
    }

    private void initToolBar() {
        myToolbar = findViewById(R.id.include_toolbar);
        ivTitleCenter = findViewById(R.id.ivTitleCenter);
        searchView = findViewById(R.id.search_view);
        ivMenu = findViewById(R.id.ivToolBarLeft);
        ivRight = findViewById(R.id.ivToolBarRight);
        // The right icon starts hidden. Bottom tab clicks make it visible only for the map tab.
        ivRight.setVisibility(View.GONE);
        ivRight.setImageResource(R.drawable.opera_add_ps_new);
        ivRight.setOnClickListener(this);
        tvToolBarCenter = findViewById(R.id.tvToolBarCenter);
        ivMenu.setImageResource(R.drawable.title_slding_toggle);
        ivMenu.setVisibility(View.VISIBLE);
        tvToolBarCenter.setVisibility(View.VISIBLE);
        setSupportActionBar(myToolbar);
        // The default action bar title is cleared, so the centred TextView or the logo image is
        // the only title shown.
        getSupportActionBar().setTitle(null);
        tpzVoiceUtils = new TpzVoiceUtils(this, new RecognizerDialogListener() {
            @Override
            public void onResult(RecognizerResult recognizerResult, boolean isLast) {
                // text is the parsed words of this segment, and sn is read from the raw JSON. If
                // the JSON fails to parse, sn stays null and the segment is stored under the null
                // key, which LinkedHashMap allows.
                String text = JsonResponseParser.parseIatResult(recognizerResult.getResultString());
                String sn = null;
                try {
                    JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
                    sn = resultJson.optString("sn");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Because entries are keyed by sn, a repeated sn replaces its earlier segment
                // instead of adding a new one.
                mIatResults.put(sn, text);
                StringBuffer resultBuffer = new StringBuffer();
                // Rebuilds the whole query from every stored segment in insertion order, skipping
                // any segment that contains an ASCII comma or the ideographic full stop. For
                // example, the segments "north", "station" and "。" give the query "northstation".
                for (String key : mIatResults.keySet()) {
                    String value = mIatResults.get(key);
                    if (!(value.contains(",") || value.contains("。"))) {
                        resultBuffer.append(mIatResults.get(key));
                    }
                }
                // Passing false sets the text without firing onQueryTextSubmit. The list is
                // refreshed only once the recognizer marks the result as the last one.
                searchView.setQuery(resultBuffer.toString(), false);
                if (isLast) {
                    refreshFragment();
                }
            }

            @Override
            public void onError(SpeechError speechError) {

            }
        });
        searchView.setCursorDrawable(R.drawable.color_cursor_white);
        searchView.setVoiceSearch(true);
        searchView.showVoice(true);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting refreshes the list of the tab stored in preferences, then hides the
                // soft keyboard.
                refreshFragment();
                AlertShowUtils.hideSoftInput(HomeActivity.this);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only records the text. Returning false leaves the search view's default handling
                // of the change in place.
                searchTxt = newText;
                return false;
            }
        });
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {
                // Closing clears the stored text, then refreshes the current tab's list with that
                // empty value.
                searchTxt = "";
                refreshFragment();
            }
        });
        searchView.setmOnVoiceClickListener(new MaterialSearchView.OnVoiceClickListener() {
            @Override
            public void onVoiceClick() {
                // Voice input starts only after the audio and storage permission check. The
                // callback clears the previous segments and the query before it opens the
                // recognizer dialog, so each session starts empty.
                PermissionUtils.checkPermissions(HomeActivity.this, new String[]{"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"},
                        new PermissionUtils.MultiplePermissionUtilListener() {
                            @Override
                            public void onPermissionsChecked(final MultiplePermissionsReport report) {
                                mIatResults.clear();
                                searchView.setQuery("", false);
                                tpzVoiceUtils.showVoice();
                            }
                        });
            }
        });
        // Toggles the drawer: it closes the drawer when it is open and opens it otherwise. The
        // null check guards against a missing layout.
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mLvlvHomeMenu)) {
                    mDrawerLayout.closeDrawer(mLvlvHomeMenu);
                } else if (mDrawerLayout != null) {
                    mDrawerLayout.openDrawer(mLvlvHomeMenu);
                }
            }
        });

        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
            }
        });
        // Two taps on the toolbar within 500 ms refresh the current tab through doubleClickHandle.
        myToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doubleClickHandle(titleClickTime);
            }
        });
    }

    /**
     * Returns the current search text. It may be null before any input and is empty after the
     * search view has been closed.
     */
    public String getSearchTxt() {
        return searchTxt;
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, so the search icon stays in the toolbar instead of
        // moving to the overflow menu.
        MenuItemCompat.setShowAsAction(item, 2);
        // Binds the search view to this menu item, so tapping the icon opens the search view.
        searchView.setMenuItem(item);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_search);
        MenuItemCompat.setShowAsAction(item, 2);
            // Uses the dark icon only on the stations tab when a logo is shown, which matches the
            // white toolbar background that changeView sets in that case. Every other case uses
            // the light icon on the title_back_color toolbar. changeView calls
            // supportInvalidateOptionsMenu so that this method runs again.
            if (FRAGMENT_TAG == 1 && AuthorityUtils.ifHasAuth(AuthorityUtils.LOGO_AU, false) && TpzUtils.isNotEmpty(application.getLoginUserInfo().getLogo())) {
                item.setIcon(R.drawable.search_black);
            } else {
                item.setIcon(R.drawable.search_white);
            }
        searchView.setMenuItem(item);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Rebuilds the drawer menu from scratch and installs a new adapter. Account, change password,
     * phone binding, Wi-Fi setup and about are always added. Create station and child account
     * depend on authorities, and the switch-app entry also depends on the package name.
     */
    private void initSlidingDate() {
        // Clearing the list instead of replacing it keeps the same list object across rebuilds.
        if (mMenuItems == null) {
            mMenuItems = new ArrayList<>();
        } else {
            mMenuItems.clear();
        }
        HomeMenuItem account = new HomeMenuItem();
        account.setIconResId(R.drawable.sliding_account);
        account.setTitle(application.getLoginUserInfo().getUser_name());
        mMenuItems.add(account);
        HomeMenuItem modifyPwd = new HomeMenuItem();
        modifyPwd.setIconResId(R.drawable.sliding_change_password);
        modifyPwd.setTitle(getString(R.string.I18N_COMMON_MODIFY_PASSWORD));
        mMenuItems.add(modifyPwd);
        HomeMenuItem boundPhone = new HomeMenuItem();
        // With a bound mobile number the entry offers unbinding, otherwise it offers binding.
        // onItemClick makes the same test to choose which screen to open.
        if (application.getLoginUserInfo() != null && (!UtilTool.isEmpty(application.getLoginUserInfo().getMobile_tel()))) {
            boundPhone.setTitle(getString(R.string.I18N_COMMON_SLIDING_NO_BAND));
        } else {
            boundPhone.setTitle(getString(R.string.I18N_COMMON_TITLE_BIND_PHONE));
        }
        boundPhone.setIconResId(R.drawable.sliding_bound_phone);
        mMenuItems.add(boundPhone);

        //新增WIFI配置
        HomeMenuItem wifiSet = new HomeMenuItem();
        wifiSet.setTitle(getString(R.string.I18N_COMMON_WIFI_SET_LIB));
        wifiSet.setIconResId(R.drawable.wifi);
        mMenuItems.add(wifiSet);

        // The create station entry appears only with the CREATE_STATION_AU authority, and the
        // child account entry only with SON_ACCOUNT_MANAGER.
        if (AuthorityUtils.ifHasAuth(AuthorityUtils.CREATE_STATION_AU, false)) {
            HomeMenuItem createStation = new HomeMenuItem();
            createStation.setIconResId(R.drawable.opera_create_station);
            createStation.setTitle(getString(R.string.I18N_COMMON_SLIDING_CREATE_STATION));
            mMenuItems.add(createStation);
        }
        if (AuthorityUtils.ifHasAuth(AuthorityUtils.SON_ACCOUNT_MANAGER, false)) {
            HomeMenuItem myDevices = new HomeMenuItem();
            myDevices.setIconResId(R.drawable.opera_child_account);
            myDevices.setTitle(getString(R.string.I18N_COMMON_CHILD_ACCOUNT_MANAGE));
            mMenuItems.add(myDevices);
        }
        HomeMenuItem about = new HomeMenuItem();
        about.setIconResId(R.drawable.sliding_about);
        about.setTitle(getString(R.string.I18N_COMMON_ABOUT));
        mMenuItems.add(about);
        //项目中 不同角色账号切换功能 需调试代码时再放开
        boolean debug = false;
        if (debug) {
            if (AuthorityUtils.ifHasAuth(AuthorityUtils.SON_ACCOUNT_MANAGER, false)) {
                HomeMenuItem changeApp = new HomeMenuItem();
                changeApp.setIconResId(R.drawable.account_service_icon);
                changeApp.setTitle(getString(R.string.sliding_account_service));
                mMenuItems.add(changeApp);
            }
        }
        // The switch-app entry is added only when the running package equals a fixed package name
        // and the user holds the manager system code authority.
        if ("com.priberel.manager".equals(com.priberel.operationlib.utils.UtilTool.getPackageName(getApplicationContext())) && AuthorityUtils.ifHasAuth(SungrowConstants.LOGIN_SYS_CODE.MANAGER_CODE, false)) {
            HomeMenuItem changeApp = new HomeMenuItem();
            changeApp.setIconResId(R.drawable.sliding_change_app);
            changeApp.setTitle(getString(R.string.I18N_COMMON_SLIDING_CHANGE_MANAGER));
            mMenuItems.add(changeApp);
        }

        HomeMenuListAdapter adapter = new HomeMenuListAdapter(this, mMenuItems);
        mLvlvHomeMenu.setAdapter(adapter);
    }

    /**
     * Called from onCreate and onNewIntent. It sets the drawer header to the stored organisation
     * name, shows the fragment for fragmentPage, stores that tab and styles the bars, then runs
     * the organisation and station list initialisers and rebuilds the drawer.
     */
    private void initData() {
        pu = PreferenceUtils.getInstance(this);
        mSlidingTitle.setText(StringUtils.ifNull2Blank(pu.getString(SungrowConstants.SP_KEY.LOGIN_ORG_NAME)));
        // onClickChangeView must run before changTitleAndBottom: for tab 1, changeView reads
        // stackFragment.SEARCH_TAG, and onClickChangeView is what creates stackFragment on first
        // use.
        onClickChangeView(fragmentPage);
        changTitleAndBottom(fragmentPage);

        initOrg(application.getLoginUserInfo().getUser_id());

        initPsList();
        initSlidingDate();

    }

    /**
     * 初始化监听
     */
    private void initCleck() {
        // All four bottom tabs and the drawer list are handled by this activity's onClick and
        // onItemClick.
        layout_bottom_home.setOnClickListener(this);
        layout_bottom_fault.setOnClickListener(this);
        layout_bottom_work_order.setOnClickListener(this);
        layout_bottom_map.setOnClickListener(this);
        mLvlvHomeMenu.setOnItemClickListener(this);

    }

    /**
     * @param transaction 用于对Fragment执行操作的事务
     *                    隐藏所有 Fragment
     */
    private void hideFragments(FragmentTransaction transaction) {

        // Hides only fragments that have been created. A fragment that has not been created yet
        // was never added, so it is skipped.
        if (stackFragment != null) {
            transaction.hide(stackFragment);
        }
        if (listFatherOrderFragment != null) {
            transaction.hide(listFatherOrderFragment);
        }
        if (listFatherFaultFragment != null) {
            transaction.hide(listFatherFaultFragment);
        }
        if (mapFragment != null) {
            transaction.hide(mapFragment);
        }

    }

    // 切换显示的Fragment，首次显示时创建并添加
    private void onClickChangeView(int tag) {

        // Closing an open search fires onSearchViewClosed, which clears searchTxt and refreshes
        // the tab still stored in preferences, before the switch happens.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        }
        // A tab switch is one transaction: hide everything, then add or show the target. After
        // commit, at most one created fragment is visible.
        FragmentTransaction baseInfoTransaction = mManager.beginTransaction();
        hideFragments(baseInfoTransaction);
        switch (tag) {
            case 1: {
                // Fragments are created lazily on first selection and kept afterwards. Later
                // selections only show them, so their state survives tab switches.
                if (stackFragment == null) {
                    stackFragment = new StackFragment();
                    // A ps_tag from the launching intent presets the stations fragment's
                    // SEARCH_TAG, but only when the fragment is first created.
                    if (ps_tag != -1) {
                        stackFragment.SEARCH_TAG = ps_tag;
                    }
                    baseInfoTransaction.add(R.id.fm_main, stackFragment);
                } else {
                    baseInfoTransaction.show(stackFragment);
                }
            }
            break;
            case 2: {
                if (listFatherOrderFragment == null) {
                    listFatherOrderFragment = new ListFatherOrderFragment();
                    baseInfoTransaction.add(R.id.fm_main, listFatherOrderFragment);
                } else {
                    baseInfoTransaction.show(listFatherOrderFragment);
                }
            }
            break;
            case 3: {
                if (listFatherFaultFragment == null) {
                    listFatherFaultFragment = new ListFatherFaultFragment();
                    baseInfoTransaction.add(R.id.fm_main, listFatherFaultFragment);
                } else {
                    baseInfoTransaction.show(listFatherFaultFragment);
                    // For a push launch, an already created fault fragment resets its filters,
                    // reloads its fault types and refreshes its list. A newly created fault
                    // fragment skips these calls here.
                    if (is_push) {
                        listFatherFaultFragment.initChoose();
                        listFatherFaultFragment.getFaultType();
                        listFatherFaultFragment.listFaultFragment.refreshData();
                    }
                }
            }
            break;
            case 4: {
                if (mapFragment == null) {
                    mapFragment = new HomeMapFragment();
                    baseInfoTransaction.add(R.id.fm_main, mapFragment);
                } else {
                    baseInfoTransaction.show(mapFragment);
                }
            }
            break;
            // An unknown tag commits a transaction that only hides fragments, which leaves the
            // container showing nothing.
            default:
                break;

        }
        baseInfoTransaction.commit();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header view, so valid items are at positions 1 through size and the
        // list index is position - 1. For example, with six items, position 3 maps to
        // mMenuItems.get(2).
        if (position >= 1 && position <= mMenuItems.size()) {
            // Entries are matched by icon resource id rather than by position, because the
            // optional entries shift positions depending on the user's authorities.
            if (mMenuItems.get(position - 1).getIconResId() == R.drawable.sliding_account) {
                // The account screen depends on the running package name: one fixed package opens
                // this module's CountActivity with request code 3000, and any other package opens
                // the shared library's account screen.
                if ("com.sungrow.priberel.maintenance".equals(com.priberel.operationlib.utils.UtilTool.getPackageName(getApplicationContext()))) {
                    Intent accountIntent = new Intent(this, CountActivity.class);
                    startActivityForResult(accountIntent, 3000);
                } else {
                    com.priberel.libsungrow.account.CountActivity.launch(this);
                }

            } else if (mMenuItems.get(position - 1).getIconResId() == R.drawable.sliding_change_password) {
                UiLaunchUtils.goChangePassword(this);
            } else if (mMenuItems.get(position - 1).getIconResId() == R.drawable.sliding_bound_phone) {
                if (!com.priberel.operationlib.utils.UtilTool.isEmpty(application.getLoginUserInfo().getMobile_tel())) {
                    Intent noNoundIntent = new Intent(this, ActivityUnbindPhoneNumber.class);
                    startActivity(noNoundIntent);
                } else {
                    Intent boundIntent = new Intent(this, ActivityBindPhoneNumber.class);
                    startActivity(boundIntent);
                }

            } else if (mMenuItems.get(position - 1).getIconResId() == R.drawable.wifi) {
                WifiSetConnectDeviceActivity.launch(this, URLConstant.getAppPriberelUrl());
            } else if (mMenuItems.get(position - 1).getIconResId() == R.drawable.opera_create_station) {
                IntentUtils.toPlantApplyPage(this, null, null);
            } else if (mMenuItems.get(position - 1).getIconResId() == R.drawable.opera_child_account) {
                Intent childIntent = new Intent(this, OperaAccountActivity.class);
                startActivity(childIntent);
            } else if (mMenuItems.get(position - 1).getIconResId() == R.drawable.sliding_about) {
                if ("com.sungrow.priberel.maintenance".equals(com.priberel.operationlib.utils.UtilTool.getPackageName(getApplicationContext()))) {
                    Intent aboutIntent = new Intent(this, AboutUsActivity.class);
                    startActivity(aboutIntent);
                } else {
                    Intent aboutIntent = new Intent(this, com.priberel.libsungrow.about.AboutUsActivity.class);
                    startActivity(aboutIntent);
                }

            } else if (mMenuItems.get(position - 1).getIconResId() == R.drawable.sliding_change_app) {
                // Before switching app, the manager system code is saved under a key built from
                // the stored login account plus the ACCOUNT_SYS_CODE suffix. Then the manager home
                // route is opened, and this activity finishes once navigation arrives.
                pu.setString(pu.getString(SungrowConstants.SP_KEY.LOGIN_ACOUNT) + SungrowConstants.SP_KEY.ACCOUNT_SYS_CODE, SungrowConstants.LOGIN_SYS_CODE.MANAGER_CODE);
                ARouter.getInstance().build("/manager/HomeActivity").navigation(this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        finish();
                    }
                });
            } else if (mMenuItems.get(position - 1).getIconResId() == R.drawable.account_service_icon) {
                AccountServiceActivity.launch(this);
            }
        }

    }

    /**
     * 监听
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        if (view != null) {
            int id = view.getId();
            // Each tab click sets FRAGMENT_TAG, then compares it with the tab stored in
            // preferences. A different tab is switched to, while tapping the current tab counts
            // toward a double tap that refreshes it.
            if (id == layout_bottom_home.getId()) {
                FRAGMENT_TAG = 1;
                // The right icon's animation is stopped and the icon hidden on every tab except
                // the map, which shows it as a refresh button.
                ivRight.clearAnimation();
                ivRight.setVisibility(View.GONE);
                if (pu.getInt("fragment_tag") != 1) {
                    onClickChangeView(1);
                    changTitleAndBottom(1);
                } else {
                    doubleClickHandle(stationClickTime);
                }

            } else if (id == layout_bottom_fault.getId()) {
                FRAGMENT_TAG = 3;
                ivRight.clearAnimation();
                ivRight.setVisibility(View.GONE);
                if (pu.getInt("fragment_tag") != 3) {
                    onClickChangeView(3);
                    changTitleAndBottom(3);
                } else {
                    doubleClickHandle(faultClickTime);
                }

            } else if (id == layout_bottom_work_order.getId()) {
                FRAGMENT_TAG = 2;
                ivRight.clearAnimation();
                ivRight.setVisibility(View.GONE);
                if (pu.getInt("fragment_tag") != 2) {
                    onClickChangeView(2);
                    changTitleAndBottom(2);
                } else {
                    doubleClickHandle(orderClickTime);
                }
            } else if (id == layout_bottom_map.getId()) {
                FRAGMENT_TAG = 4;
                ivRight.setVisibility(View.VISIBLE);
                if (pu.getInt("fragment_tag") != 4) {
                    onClickChangeView(4);
                    changTitleAndBottom(4);
                } else {
                    doubleClickHandle(mapClickTime);
                }

            } else if (id == R.id.ivToolBarRight) {
                // On tab 1 the right icon opens the scanner with the "add_ps" argument; the map
                // case is handled below.
                switch (FRAGMENT_TAG) {
                    case 1:
                        IntentUtils.toZBScanActivity(this, "add_ps", null);
                        break;
                }

                // On the map tab the clicked icon spins with a linear interpolator. The animation
                // is cleared by the listener registered on the map fragment when that fragment
                // reports onRefreshFinish.
                if (FRAGMENT_TAG == 4 && mapFragment != null) {
                    Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
                    LinearInterpolator lin = new LinearInterpolator();
                    operatingAnim.setInterpolator(lin);
                    // A final copy of the clicked view, so the anonymous listener can clear its
                    // animation later.
                    final View view1 = view;
                    view.startAnimation(operatingAnim);
                    mapFragment.setOnRefreshClick(new HomeMapFragment.OnRefreshClickListener() {
                        @Override
                        public void onRefreshFinish() {
                            view1.clearAnimation();
                        }
                    });
                }
            }
        }
    }

    /**
     * Two taps on the same target less than 500 ms apart refresh the current tab. The stored time
     * is updated only on a slow tap, so quick taps after a double tap keep refreshing. For
     * example, taps at 1000, 1300 and 1450 ms store 1000 and then refresh twice, because 300 and
     * 450 are both under 500.
     */
    private void doubleClickHandle(ClickTime time) {
        if (System.currentTimeMillis() - time.getTime() < 500) {
            refreshFragment();
        } else {
            time.setTime(System.currentTimeMillis());
        }
    }

    /**
     * Dispatches on the tab stored in preferences under "fragment_tag", not on FRAGMENT_TAG, and
     * refreshes only a list that exists and is visible. The stations tab picks the area list or
     * the station list by SEARCH_TAG; the map tab and unknown tags do nothing.
     */
    private void refreshFragment() {
        switch (pu.getInt("fragment_tag")) {
            case 1:
                if (stackFragment != null) {
                    switch (stackFragment.SEARCH_TAG) {
                        case 1:
                            if (stackFragment.areaListFragment != null && stackFragment.areaListFragment.isVisible()) {
                                stackFragment.areaListFragment.onRefresh();
                            }
                            break;
                        case 2:
                            if (stackFragment.stationListFragment != null && stackFragment.stationListFragment.isVisible()) {
                                stackFragment.stationListFragment.onRefresh();
                            }
                            break;
                    }
                }
                break;
            case 2:
                if (listFatherOrderFragment != null && listFatherOrderFragment.listOrderFragment != null && listFatherOrderFragment.listOrderFragment.isVisible()) {
                    listFatherOrderFragment.listOrderFragment.scroll2Top4Refresh();
                }
                break;
            case 3:
                if (listFatherFaultFragment != null && listFatherFaultFragment.listFaultFragment != null && listFatherFaultFragment.listFaultFragment.isVisible()) {
                    listFatherFaultFragment.listFaultFragment.scroll2Top4Refresh();
                }
                break;
        }
    }

    // FRAGMENT_TAG=1(电站);  FRAGMENT_TAG=2(工单);  FRAGMENT_TAG=3(故障) ; FRAGMENT_TAG=4(地图)
    private void changTitleAndBottom(int whichFragment) {

        // Persists the chosen tab under SP_KEY.FRAGMENT_TAG, then restyles the toolbar and the
        // bottom bar for it.
        pu.setInt(SungrowConstants.SP_KEY.FRAGMENT_TAG, whichFragment);
        changeView(whichFragment);
    }

    /**
     * Resets all four bottom icons and labels to their unselected look, then highlights the chosen
     * tab. It also sets that tab's toolbar title, background, search hint and right icon.
     */
    @SuppressLint("SetTextI18n")
    private void changeView(int tag) {
        // Closes an open search before restyling, so a search opened on the previous tab does not
        // stay over the new one.
        if (searchView != null && searchView.getVisibility() == View.VISIBLE && searchView.isSearchOpen()) {
            searchView.closeSearch();
        }

        main_iv_home.setImageResource(R.drawable.opera_bottom_home_unpassed);
        main_iv_fault.setImageResource(R.drawable.opera_bottom_anaylze_unpassed);
        main_iv_work_order.setImageResource(R.drawable.opera_bottom_stack_unpassed);
        main_iv_map.setImageResource(R.drawable.opera_bottom_map_unpassed);
        tv_bottom_home.setTextColor(Color.parseColor("#9B9B9B"));
        tv_bottom_fault.setTextColor(Color.parseColor("#9B9B9B"));
        tv_bottom_work_order.setTextColor(Color.parseColor("#9B9B9B"));
        tv_bottom_map.setTextColor(Color.parseColor("#9B9B9B"));

        switch (tag) {
            case 1:
                // With the logo authority and a non-empty logo URL, the stations tab shows the
                // logo image on a white toolbar instead of the text title. The menu is invalidated
                // so that onPrepareOptionsMenu picks the dark search icon.
                if (AuthorityUtils.ifHasAuth(AuthorityUtils.LOGO_AU, false) && TpzUtils.isNotEmpty(application.getLoginUserInfo().getLogo())) {
                    tvToolBarCenter.setVisibility(View.GONE);
                    myToolbar.setBackgroundColor(getResources().getColor(R.color.white));
                    ivMenu.setImageResource(R.drawable.menu_icon);
                    Uri uri = Uri.parse(application.getLoginUserInfo().getLogo());
                    ivTitleCenter.setVisibility(View.VISIBLE);
                    ivTitleCenter.setImageURI(uri);
                    supportInvalidateOptionsMenu();
                }
                main_iv_home.setImageResource(R.drawable.opera_bottom_home_passed);
                tv_bottom_home.setTextColor(Color.parseColor("#2EB3FF"));
                tvToolBarCenter.setText(StringUtils.ifNull2Blank(pu.getString("org_name")));
                // The hint follows the stations fragment's SEARCH_TAG. Values other than 1 and 2
                // keep whatever hint was set before.
                if (stackFragment.SEARCH_TAG == 1) {
                    searchView.setHint(getString(R.string.I18N_COMMON_SEARCH_HINT_STATION));
                }
                if (stackFragment.SEARCH_TAG == 2) {
                    searchView.setHint(getString(R.string.I18N_COMMON_PLANT_NAME_SEARCH));
                }
                ivRight.clearAnimation();
                ivRight.setImageResource(R.drawable.opera_add_ps_new);
                showSearch(true);
                break;


            case 2:
                // Tabs 2 to 4 restore the title_back_color toolbar, the text title and the drawer
                // toggle icon that the stations logo branch may have replaced.
                myToolbar.setBackgroundColor(getResources().getColor(R.color.title_back_color));
                tvToolBarCenter.setVisibility(View.VISIBLE);
                ivTitleCenter.setVisibility(View.GONE);
                ivMenu.setImageResource(R.drawable.title_slding_toggle);
                supportInvalidateOptionsMenu();
                main_iv_work_order.setImageResource(R.drawable.opera_bottom_stack_passed);
                tv_bottom_work_order.setTextColor(Color.parseColor("#2EB3FF"));
                tvToolBarCenter.setText(getString(R.string.I18N_COMMON_MY) + getString(R.string.I18N_COMMON_WORK_ORDER));
                searchView.setHint(getString(R.string.I18N_COMMON_NUMBER_OF_JOB));
                ivRight.clearAnimation();
                ivRight.setImageResource(R.drawable.opera_add_ps_new);
                showSearch(true);
                break;

            case 3:
                myToolbar.setBackgroundColor(getResources().getColor(R.color.title_back_color));
                tvToolBarCenter.setVisibility(View.VISIBLE);
                ivTitleCenter.setVisibility(View.GONE);
                ivMenu.setImageResource(R.drawable.title_slding_toggle);
                supportInvalidateOptionsMenu();
                main_iv_fault.setImageResource(R.drawable.opera_bottom_anaylze_passed);
                tv_bottom_fault.setTextColor(Color.parseColor("#2EB3FF"));
                tvToolBarCenter.setText(getString(R.string.powerstation_fault));
                searchView.setHint(getString(R.string.I18N_COMMON_SEARCH_HINT_FAULT));
                ivRight.setImageResource(R.drawable.opera_add_ps_new);
                showSearch(true);
                break;

            case 4:
                myToolbar.setBackgroundColor(getResources().getColor(R.color.title_back_color));
                tvToolBarCenter.setVisibility(View.VISIBLE);
                ivTitleCenter.setVisibility(View.GONE);
                ivMenu.setImageResource(R.drawable.title_slding_toggle);
                main_iv_map.setImageResource(R.drawable.opera_bottom_map_passed);
                tv_bottom_map.setTextColor(Color.parseColor("#2EB3FF"));
                tvToolBarCenter.setText(StringUtils.ifNull2Blank(pu.getString("org_name")));
                ivRight.setImageResource(android.R.drawable.ic_popup_sync);
                ivRight.setClickable(true);
                // The map tab hides the search action and sets no search hint of its own.
                showSearch(false);
                break;
        }
    }

    /**
     * Looks up the search action view inside the toolbar. If the view is not found, nothing
     * changes.
     */
    private void showSearch(boolean ifShow) {
        View searchView = myToolbar.findViewById(R.id.action_search);
        if (searchView != null) {
            searchView.setVisibility(ifShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 物理BACK键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled;
        // A back press first closes an open drawer, then an open search. Only when neither is open
        // does it count toward exit: two presses within 2000 ms clear the application's activities
        // and finish. For example, presses at 10000 and 11500 ms exit, while presses at 10000 and
        // 12500 ms only show the toast twice.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mLvlvHomeMenu)) {
                mDrawerLayout.closeDrawer(mLvlvHomeMenu);
            } else if (searchView.getVisibility() == View.VISIBLE && searchView.isSearchOpen()) {
                searchView.closeSearch();
            } else {
                if ((System.currentTimeMillis() - exitTime) > 2000) {

                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.I18N_COMMON_EXTI_SYSTEM_HINT), Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();

                } else {
                    BaseApplication.clearActivity();
                    finish();

                }
            }
            // Every back key-down is consumed here, so the default back handling never runs for
            // it.
            isHandled = true;
        } else {
            isHandled = super.onKeyDown(keyCode, event);
        }
        return isHandled;
    }

    /**
     * 手机是否已经绑定网络请求
     */
    private void mobilePhoneHasBoundNet() {
        // Asks the server whether the login account has a bound phone. An empty account is sent as
        // null.
        RequestParams params = ParamsFactory.mobilePhoneHasBound(TpzUtils.isNotEmpty(application.getLoginUserInfo().getUser_account()) ? application.getLoginUserInfo().getUser_account() : null);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Lets TpzTokenUtils inspect the raw response before it is parsed.
                TpzTokenUtils.checkToken(HomeActivity.this, result);
                JsonResults<BoundPhone> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<BoundPhone>>() {
                });
                if (jsonResult != null) {
                    String status = jsonResult.getResult_code();
                    // Only a result code of "1" together with a bound_state of "1" copies the
                    // returned mobile number into the login user info. Any other response leaves
                    // the number unchanged.
                    if ("1".equals(status)) {

                        BoundPhone isBoundPhone = jsonResult.getResult_data();
                        if (isBoundPhone != null && "1".equals(isBoundPhone.getBound_state())) {
                            application.getLoginUserInfo().setMobile_tel(isBoundPhone.getMobile_tel());
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so the drawer is rebuilt in
                // every case and its phone entry picks up any new number.
                initSlidingDate();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 0 returns a search selection for the tab in FRAGMENT_TAG, and a missing or
        // empty value shows a not-found toast. A null intent is ignored.
        if (requestCode == 0) {
            if (intent != null) {
                switch (FRAGMENT_TAG) {
                    case 1:
                        ps_name = intent.getStringExtra("PS_NAME");
                        if (!TpzUtils.isNotEmpty(ps_name)) {
                            TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_NULL_STATION));
                        }
                        break;
                    case 2:
                        org_code = intent.getStringExtra("PS_ORDER");
                        if (TpzUtils.isNotEmpty(org_code)) {
                            // A non-empty order code refreshes the order list; the stations case
                            // only stores the name.
                            listFatherOrderFragment.listOrderFragment.refreshData();
                        } else {
                            TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_NULL_ORDER));
                        }


                        break;
                    case 3:
                        fault_name = intent.getStringExtra("PS_FAULT");
                        if (TpzUtils.isNotEmpty(fault_name)) {
                            listFatherFaultFragment.listFaultFragment.refreshData();
                        } else {
                            TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_NULL_FAULT));
                        }

                        break;
                    default:
                        break;
                }
            }
        } else if (requestCode == 100 && resultCode == 101) {
            if (listFatherOrderFragment != null && listFatherOrderFragment.listOrderFragment != null) {
                listFatherOrderFragment.refreshOrderList();
            }

        }
    }

    /**
     * Called from the map's station info fragment. ps_type "5" and "7" open the storage station
     * details screen; every other type opens the general details screen with converted
     * coordinates. Every branch passes isbar "1", ps_name and ps_id.
     */
    @Override
    public void jumpStation(MapInfoPo mPowerStationPo) {
        if ("5".equals(mPowerStationPo.getPs_type())) {
            Intent intent = new Intent(this, StorageStationDetailsActivity.class);
            intent.putExtra("isbar", "1");
            intent.putExtra("ps_name", mPowerStationPo.getPs_name());
            intent.putExtra("ps_id", mPowerStationPo.getPs_id());
            startActivity(intent);

        } else if ("7".equals(mPowerStationPo.getPs_type())) {
            Intent intent = new Intent(this, StorageStationDetailsActivity.class);
            intent.putExtra("isbar", "1");
            intent.putExtra("ps_name", mPowerStationPo.getPs_name());
            intent.putExtra("ps_id", mPowerStationPo.getPs_id());
            startActivity(intent);

        } else {
            // 其他
            Intent intent = new Intent(this, StationDetailsActivity.class);
            intent.putExtra("isbar", "1");
            intent.putExtra("ps_name", mPowerStationPo.getPs_name());
            intent.putExtra("ps_id", mPowerStationPo.getPs_id());
            convertLocation(mPowerStationPo, intent);
            startActivity(intent);
        }

    }

    /**
     * Prefers the map coordinates, converted by LocationConverter from GCJ-02 to WGS-84 and passed
     * as strings. Otherwise it passes the plain latitude and longitude unchanged. If neither pair
     * passes its TpzUtils.isEmpty check, no coordinates are added.
     */
    private void convertLocation(MapInfoPo mPowerStationPo, Intent intent) {
        if (!TpzUtils.isEmpty(mPowerStationPo.getMap_latitude(), mPowerStationPo.getMap_longitude())) {

            // Double.valueOf throws NumberFormatException on non-numeric text, so both map fields
            // must hold parseable numbers once they pass the emptiness check.
            Double map_latitude = Double.valueOf(mPowerStationPo.getMap_latitude());
            Double map_longitude = Double.valueOf(mPowerStationPo.getMap_longitude());

            LocationConverter.LatLng latLng = LocationConverter.gcj02ToWgs84(new LocationConverter.LatLng(map_latitude, map_longitude));
            intent.putExtra("latitude", String.valueOf(latLng.getLatitude()));
            intent.putExtra("longitude", String.valueOf(latLng.getLongitude()));
        } else if (!TpzUtils.isEmpty(mPowerStationPo.getLatitude(), mPowerStationPo.getLongitude())) {
            intent.putExtra("latitude", mPowerStationPo.getLatitude());
            intent.putExtra("longitude", mPowerStationPo.getLongitude());
        }

    }

    //判断是否戏时区 弹窗
    private void judgeTimeZoneShowAlert() {
        // Shows the time zone alert only when the application enables time zone checks, the user
        // has not dismissed the alert, and TimeZoneUtils.compareOrgTimeZone returns true for the
        // current device time. A missing organisation time zone is displayed as "--".
        if (application.isTimeZone() && timeZoneFlag && TimeZoneUtils.compareOrgTimeZone(TpzTimeUtil.parse(TpzDateUtils.getTime()))) {
            AlertShowUtils.showTimeZoneDifAlert(this, TpzUtils.isNotEmpty(application.getLoginUserInfo().getOrg_timezone()) ? application.getLoginUserInfo().getOrg_timezone() : "--",
                    new AlertShowUtils.OnDoubleButtonListener() {
                        @Override
                        public void onPositive() {
                            // Marks the return so that onResume runs this check again after the
                            // system date settings close.
                            isReturnedFromSettings = true;
                            startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));//系统时区设置
                        }

                        @Override
                        public void onNavigate() {
                            // Dismissing the alert turns it off for this activity instance and
                            // stops the check on resume.
                            timeZoneFlag = false;
                            isReturnedFromSettings = false;
                        }
                    });
        }
    }

    /**
     * If the stored "pwd" value passes TpzUtils.isNum, the simple-password alert is shown first,
     * and the time zone check follows only its second button. Otherwise the time zone check runs
     * at once.
     */
    private void judgePassWordShowAlert() {
        if (TpzUtils.isNum(pu.getString("pwd"))) {
            // Cleared while the password alert is pending; only the alert's positive button sets
            // it again.
            isReturnedFromSettings = false;
            AlertShowUtils.showPasswordSimpleAlert(this, new AlertShowUtils.OnDoubleButtonListener() {
                @Override
                public void onPositive() {
                    // Setting the flag makes onResume run the time zone check after the
                    // change-password screen returns.
                    isReturnedFromSettings = true;
                    // The change-password launch is posted 300 ms later through a view's handler,
                    // after the alert's click handling has returned.
                    layout_bottom_home.postDelayed(new Runnable() {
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
