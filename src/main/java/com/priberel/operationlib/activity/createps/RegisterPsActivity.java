/*
 * Screen for creating a power station. The user fills in name, SN, password, phone and, for some
 * types, installed capacity, then picks an organization chain, a time zone and a location from a
 * device fix or a map picker. onCreate builds the type map first, reads the intent extras, then
 * wires the views; onPostCreate requests coarse location permission and fills the time-zone list.
 * Submitting validates fields in order, converts the coordinates through PsApi, and sends the
 * registration from the conversion's onComplete with a RegisterCallback, which reports back
 * through restoreSubmitButton and onRegisterSuccess.
 */
package com.priberel.operationlib.activity.createps;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.CountryPo;
import com.priberel.libbase.bean.OrgPo;
import com.priberel.libbase.bean.TimeZonePo;
import com.obsato.plug.bean.TpzMap;
import com.obsato.plug.ui.searchableSpinner.SearchableSpinner;
import com.obsato.plug.ui.spinner.NiceSpinner;
import com.priberel.libbase.utils.LanguageUtils;
import com.priberel.operationlib.R;
import com.priberel.operationlib.ActivityStack;
import com.priberel.operationlib.data.api.CoordinateCallback;
import com.priberel.operationlib.data.api.PsApi;
import com.priberel.operationlib.data.api.PsApiImpl;
import com.karumi.dexter.PermissionToken;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.PermissionUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.NavigationBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 创建电站通用页
@SuppressLint("InflateParams")
public class RegisterPsActivity extends BaseActivity implements OnClickListener
        , OnFocusChangeListener, TextWatcher, AMapLocationListener
        , OnItemSelectedListener, LocationSource{

    private NavigationBar titleBar;//标题栏
    private TextureMapView mapView;//地图
    private ScrollView mainScroll;//滚动布局
    /**
     * Map controller taken from mapView in initMap; it is cleared and given a new marker on each
     * location fix or map pick.
     */
    private  AMap aMap;
    /**
     * One-shot, high-accuracy location client created in initMap and started by startLocating once
     * permission is granted; its results arrive in onLocationChanged.
     */
    private AMapLocationClient locationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * A single marker options instance is reused: each fix or pick sets a new position on it
     * before the marker is added.
     */
    private MarkerOptions markerOption;
    // 电站名
    private TextView psNameLabel;
    private EditText psNameEdit;
    private TextView psNameBlankTip;
    //回显数据
    private String initialSn;
    /**
     * From the "password" intent extra; when it is empty, setupViews puts a fixed default into the
     * password field instead.
     */
    private String initialPassword;
    // SN
    private TextView snLabel;
    private EditText snEdit;
    private TextView snBlankTip;
    //电站类型
    private ImageView phoneNumMustIcon;
    /**
     * Its selected index indexes psTypeMap's key list; it is package-visible because
     * RegisterCallback reads it.
     */
    NiceSpinner psTypeSpinner;
    // 密码
    private TextView passwordLabel;
    /**
     * Package-visible so RegisterCallback can show the entered password in the account dialog.
     */
    EditText passwordEdit;
    private TextView passwordBlankTip;
    // 手机号
    private TextView phoneNumLabel;
    /**
     * Package-visible so RegisterCallback can show the entered phone number in the account dialog.
     */
    EditText phoneNumEdit;
    private TextView phoneNumBlankTip;
    // 安装容量
    private LinearLayout installPowerLayout;
    private TextView installPowerLabel;
    private EditText installPowerEdit;
    private TextView installPowerBlankTip;
    // 位置
    private LatLng latLng;
    /**
     * Station coordinates in decimal degrees. They start at 0 and are replaced by a location fix
     * or a map pick. They are sent as they are, and also split into degree parts for the formatted
     * fields.
     */
    private double latitude;
    private double longitude;
    private String address;//地址
    /**
     * Fades the locating icon. setupViews sets it to repeat forever in reverse, until a fix or a
     * map pick clears it.
     */
    private Animation locatingAnimation = new AlphaAnimation(1, 0);
    /**
     * From the "activity_tag" extra. "add_ps" and "register_ps" choose the title and button text;
     * only "add_ps" sends the user and organization and shows the success dialog.
     */
    String activityTag;

    private RelativeLayout handleLocatedLayout; // 位置信息布局
    private ImageView myLocationButton;
    private LinearLayout areaChooseLayout;//地区选择布局
    private LinearLayout areaContainer;
    /**
     * Organization list of the deepest level with a real choice. It is set by findActiveOrgSpinner
     * just before submit and paired with currentOrgSpinner.
     */
    private List<OrgPo> orgList;
    private NiceSpinner currentOrgSpinner;
    private PsApi psApi;
    private TpzMap psTypeMap;//创建电站类型
    /**
     * Nation code of the located or picked country. It is an empty string when no country matches,
     * and null until either a fix or a pick happens.
     */
    private String countryCode;
    private TextView oneKeyButton;//注册按钮
    private ImageView locatingIcon;//正在定位图标
    private EditText descriptionEdit;

    /**
     * Request code for the map picker started in openMapPicker and matched in onActivityResult.
     */
    private static final int SEARCH_MAP_REQUEST_CODE = 102;
    /**
     * Id of the "--" placeholder put into a level that has no child organizations;
     * findActiveOrgSpinner skips levels whose first entry carries it.
     */
    private int unselectedOrgId = -999;
    /**
     * One spinner per organization level, in level order; orgListsPerLevel holds the matching
     * lists at the same indices.
     */
    private List<NiceSpinner> orgSpinners = new ArrayList<>();
    private List<List<OrgPo>> orgListsPerLevel = new ArrayList<>();

    private ImageView installPowerMustIcon;

    /**
     * Set by onItemSelected. It is true for type keys 4 and 5, where a blank capacity passes
     * checkInstallPower, and false otherwise, where capacity is required.
     */
    private boolean installPowerOptional = true;

    // 时区
    private SearchableSpinner timeZoneSpinner;
    /**
     * Filled in initTimeZoneSpinner. The entry at index i shows at spinner position i + 1, because
     * position 0 is the prompt.
     */
    private List<TimeZonePo> timeZones;

    /**
     * Longitude degree, minute and second parts written by parseLongitude; null until the first
     * parse.
     */
    private String lonDegree;
    private String lonMinute;
    private String lonSecond;

    /**
     * Latitude degree, minute and second parts written by parseLatitude; null until the first
     * parse.
     */
    private String latDegree;
    private String latMinute;
    private String latSecond;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.opera_activity_register_ps);

        // psTypeMap must exist before setupViews calls initPsTypeSpinner.
        initPsTypeMap();//电站类型
        initView();
        // The extras must be read before setupViews, which branches on activityTag and prefills
        // the SN and password.
        readIntentExtras();
        setupViews(savedInstanceState);
    }

    private void initView() {
        installPowerMustIcon = (ImageView) findViewById(R.id.iv_install_power_must);
        installPowerLayout = (LinearLayout) findViewById(R.id.ll_install_power);
        installPowerLabel = (TextView) findViewById(R.id.tvInstalledPower);
        installPowerEdit = (EditText) findViewById(R.id.etInstalledPower);
        installPowerBlankTip = (TextView) findViewById(R.id.tvInstalledPowerBlank);
        phoneNumMustIcon = (ImageView) findViewById(R.id.ivPhoneNumMust);
        snLabel = (TextView) findViewById(R.id.tvSn);
        psNameLabel = (TextView) findViewById(R.id.tvPsName);
        phoneNumLabel = (TextView) findViewById(R.id.tvPhoneNum);
        mainScroll = (ScrollView) findViewById(R.id.svMain);
        titleBar = (NavigationBar) findViewById(R.id.register_ps_title_bar);
        snEdit = (EditText) findViewById(R.id.etSn);
        snBlankTip = (TextView) findViewById(R.id.tvSnBlank);
        passwordEdit = (EditText) findViewById(R.id.etPassword);
        passwordLabel = (TextView) findViewById(R.id.tvPassword);
        passwordBlankTip = (TextView) findViewById(R.id.tvPasswordBlank);
        psNameEdit = (EditText) findViewById(R.id.etPsName);
        psNameBlankTip = (TextView) findViewById(R.id.tvPsNameBlank);
        phoneNumEdit = (EditText) findViewById(R.id.etPhoneNum);
        phoneNumBlankTip = (TextView) findViewById(R.id.tvPhoneNumBlank);
        locatingIcon = (ImageView) findViewById(R.id.ivLocating);
        descriptionEdit = (EditText) findViewById(R.id.et_description);
        handleLocatedLayout = (RelativeLayout) findViewById(R.id.rlHandleLocated);
        mapView = (TextureMapView) findViewById(R.id.mvLocation);
        areaChooseLayout = (LinearLayout) findViewById(R.id.llAreaChoose);
        areaContainer = (LinearLayout) findViewById(R.id.llChooseArea);
        oneKeyButton = (TextView) findViewById(R.id.tvOneKeyRegister);
        myLocationButton = (ImageView) findViewById(R.id.ivMyLocated);
        psTypeSpinner = (NiceSpinner) findViewById(R.id.nspPsType);
        timeZoneSpinner = (SearchableSpinner) findViewById(R.id.ssp_plant_timezone);
        timeZoneSpinner.bindLifecycle(this);
    }

    /**
     * Adds one equal-weight spinner to a row and reserves an empty list for its level, so
     * orgSpinners and orgListsPerLevel keep the same length.
     */
    private void addOrgSpinner(LinearLayout spinnerContainer) {
        NiceSpinner spinner = new NiceSpinner(this);
        LinearLayout.LayoutParams spinnerLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        spinnerLayoutParams.setMargins(5, 0, 5, 0);
        spinner.setLayoutParams(spinnerLayoutParams);
        spinner.setTintColor(R.color.black);
        spinner.setGravity(Gravity.CENTER);
        spinner.setMyColor(0xFF000000);
        spinner.setTextSize(12);
        spinnerContainer.addView(spinner);
        orgSpinners.add(spinner);
        orgListsPerLevel.add(new ArrayList<OrgPo>());
    }

    /**
     * Undoes showSubmitLoading: it hides the progress dialog and re-enables the submit button.
     * RegisterCallback.onComplete calls it, and any exception is swallowed.
     */
    final void restoreSubmitButton() {
        try {
            this.cancelProgressDialog();
            oneKeyButton.setEnabled(true);
            oneKeyButton.setBackgroundResource(R.drawable.bg_textview_commit);
        } catch (Exception e) {
        }
    }

    /**
     * Shows the wait dialog and disables and greys the submit button until restoreSubmitButton
     * runs.
     */
    private void showSubmitLoading() {
        try {
            this.showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), false);
            this.oneKeyButton.setEnabled(false);
            this.oneKeyButton.setBackgroundColor(Color.GRAY);
        } catch (Exception e) {
        }
    }

    /**
     * Collects every form value and sends the registration. It runs only from the coordinate
     * conversion's onComplete, so the degree parts are already set.
     */
    private void submitRegister() {
        // Picks the deepest organization level with a real choice; the "add_ps" branch reads the
        // org id from it.
        this.findActiveOrgSpinner();

        String userId;
        String orgCode;
        String psName;
        String describe;
        String pstype;
        String longitudeStr;
        String latitudeStr;
        String gprsLongitude;
        String gprsLatitude;
        String ctmCode;
        String designCapacity;
        String contact_person;
        String contact_tel;
        String SN;
        String password;
        String timezone;
        String timezone_id1;
        userId = null;
        orgCode = null;
        // Only the "add_ps" flow sends the user id and organization; for any other tag both stay
        // null.
        if (this.activityTag.equals("add_ps")) {
            userId = BaseApplication.getUserInfo().getUser_id();
            orgCode = String.valueOf(this.orgList.get(this.currentOrgSpinner.getSelectedIndex()).getOrg_id());
        }
        psName = this.psNameEdit.getText().toString();
        describe = this.descriptionEdit.getText().toString();
        // The spinner index selects from psTypeMap's keys; for example, index 1 gives "5".
        pstype = this.psTypeMap.getKeyList().get(this.psTypeSpinner.getSelectedIndex());
        longitudeStr = String.valueOf(longitude);
        latitudeStr = String.valueOf(latitude);
        // Type 1 joins the parts with degree, minute and second marks; for example, parts 116, 23
        // and 30 give 116°23′30″.
        gprsLongitude = getLongitudeText(1);
        gprsLatitude = getLatitudeText(1);
        ctmCode = this.countryCode;
        designCapacity = null;
        // Capacity is sent only for types other than 4 and 5, because those two types hide the
        // field.
        if (!isPowerStationType(psTypeSpinner.getSelectedIndex())) {
            designCapacity = this.installPowerEdit.getText().toString();
        }

        contact_person = null;
        contact_tel = this.phoneNumEdit.getText().toString();
        SN = this.snEdit.getText().toString();
        password = this.passwordEdit.getText().toString();
        timezone = null;
        // Falls back to the device's time-zone id when the time-zone list is empty.
        timezone_id1 = LanguageUtils.getTimeZoneId();
        if (CollectionUtils.isNotEmpty(timeZones)) {
            // Position 0 is the prompt, so position p maps to timeZones index p - 1; for example,
            // position 3 reads timeZones[2]. validateAndRequest has already required p > 0.
            timezone_id1 = timeZones.get(timeZoneSpinner.getSelectedItemPosition() - 1).getTimezone_id();
            timezone = String.valueOf(timeZones.get(timeZoneSpinner.getSelectedItemPosition() - 1).getId());
        }
        // The callback gets the same type key sent here, and reports back through
        // restoreSubmitButton and onRegisterSuccess.
        psApi.registerPs(userId, psName, describe, pstype, longitudeStr, latitudeStr, gprsLongitude, gprsLatitude, null, null, null, ctmCode, designCapacity, null, null, contact_tel, contact_person, orgCode, SN, null, password, timezone_id1, timezone, this, new RegisterCallback(this, pstype));
    }

    /**
     * Both confirm listeners call this after navigating. It finishes every activity that
     * ActivityStack tracks, then this one.
     */
    final void onRegisterSuccess() {
        ActivityStack.getInstance().finishAll();
        this.finish();
    }

    /**
     * Maps organizations to their names in the same order, so a spinner index equals the list
     * index.
     */
    private List<String> toOrgNames(List<OrgPo> orgs) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < orgs.size(); i++) {
            names.add(orgs.get(i).getOrg_name());
        }
        return names;
    }

    /**
     * Type 0 gives the pipe-separated form that parseLongitude type 0 reads back, for example
     * 116|23|30|. Type 1 and any other value give 116°23′30″.
     */
    private String getLongitudeText(int type) {
        if (type == 0)
            return lonDegree + "|" + lonMinute + "|" + lonSecond + "|";
        else if (type == 1)
            return lonDegree + "°" + lonMinute + "′" + lonSecond + "″";

        return lonDegree + "°" + lonMinute + "′" + lonSecond + "″";
    }

    /**
     * Scans levels from deepest to shallowest and keeps the first whose first entry is not the
     * "--" placeholder. For example, with three levels where the third holds only "--", level two
     * is chosen. An exception, such as get(0) on a level list that was never filled, sets both
     * fields to null.
     */
    private void findActiveOrgSpinner() {
        try {
            for (int i = orgSpinners.size() - 1; i >= 0; --i) {
                if (orgListsPerLevel.get(i).get(0).getOrg_id() != unselectedOrgId) {
                    currentOrgSpinner = orgSpinners.get(i);
                    orgList = orgListsPerLevel.get(i);
                    return;
                }
            }
        } catch (Exception e) {
            currentOrgSpinner = null;
            orgList = null;
        }
    }

    /**
     * Uses the same formats as getLongitudeText, built from the latitude parts.
     */
    private String getLatitudeText(int type) {
        if (type == 0)
            return latDegree + "|" + latMinute + "|" + latSecond + "|";
        else if (type == 1)
            return latDegree + "°" + latMinute + "′" + latSecond + "″";

        return latDegree + "°" + latMinute + "′" + latSecond + "″";
    }

    /**
     * Opens the map picker by route, passing the current coordinates and the title colour; the
     * result returns to onActivityResult under SEARCH_MAP_REQUEST_CODE.
     */
    private void openMapPicker() {
        ARouter.getInstance().build("/app/SearchableMapActivity")
            .withDouble("latitude", latitude)
            .withDouble("longitude", longitude)
            .withInt("statuscolor", getResources().getColor(R.color.title_back_color))
            .navigation(RegisterPsActivity.this, SEARCH_MAP_REQUEST_CODE);
    }

    @SuppressLint("SetTextI18n")
    private void setupViews(Bundle savedInstanceState) {
        // The texture map view must receive onCreate with the saved state before initMap calls
        // getMap.
        mapView.onCreate(savedInstanceState);
        if (activityTag.equals("add_ps")) {
            titleBar.setTitle(NavigationBar.Position.CENTER, ResourceUtils.getString(R.string.I18N_COMMON_CONNECT_PS));
            oneKeyButton.setText(R.string.I18N_COMMON_ONECLICK_CREATE);
        }
        if (activityTag.equals("register_ps")) {
            titleBar.setTitle(NavigationBar.Position.CENTER, ResourceUtils.getString(R.string.I18N_COMMON_CREATE_PLANT));
            oneKeyButton.setText(R.string.I18N_COMMON_ONECLICK_REGISTER);
        }

        // Each label keeps its layout text and gets the localized colon appended.
        snLabel.setText(snLabel.getText() + getString(R.string.I18N_COMMON_COLON));
        psNameLabel.setText(psNameLabel.getText() + getString(R.string.I18N_COMMON_COLON));
        passwordLabel.setText(passwordLabel.getText() + getString(R.string.I18N_COMMON_COLON));
        // Hidden at start; onItemSelected shows it for types other than 4 and 5.
        installPowerLayout.setVisibility(View.GONE);
        installPowerLabel.setText(installPowerLabel.getText() + getString(R.string.I18N_COMMON_COLON));
        phoneNumLabel.setText(phoneNumLabel.getText() + getString(R.string.I18N_COMMON_COLON));

        handleLocatedLayout.setOnClickListener(this);
        oneKeyButton.setOnClickListener(this);
        myLocationButton.setOnClickListener(this);
        snEdit.setOnFocusChangeListener(this);
        psNameEdit.setOnFocusChangeListener(this);
        passwordEdit.setOnFocusChangeListener(this);
        installPowerEdit.setOnFocusChangeListener(this);
        phoneNumEdit.setOnFocusChangeListener(this);

        snEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Hides the SN blank tip once typing starts in a field that is focused and still
                // empty.
                if (snBlankTip.getVisibility() == View.VISIBLE && StringUtils.isBlank(snEdit) && snEdit.hasFocus()) {
                    snBlankTip.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every SN edit rewrites the station name from the SN through the
                // I18N_COMMON_ITS_POWER_PLANT format, which replaces any name typed before.
                psNameEdit.setText(ResourceUtils.formatString(R.string.I18N_COMMON_ITS_POWER_PLANT, s.toString()));
            }
        });
        // The other four fields share the activity's own TextWatcher, whose beforeTextChanged
        // hides their tips.
        psNameEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
        installPowerEdit.addTextChangedListener(this);
        phoneNumEdit.addTextChangedListener(this);

        locatingAnimation.setDuration(350);
        locatingAnimation.setFillAfter(false);
        locatingAnimation.setInterpolator(new LinearInterpolator());
        // Alpha goes from 1 to 0 over 350 ms, reversed and repeated forever, which makes the icon
        // blink until clearAnimation is called.
        locatingAnimation.setRepeatCount(Animation.INFINITE);
        locatingAnimation.setRepeatMode(Animation.REVERSE);

        // A non-empty SN extra prefills the SN and derives the station name from it.
        if (StringUtils.isNotEmpty(initialSn)) {
            this.snEdit.setText(initialSn);
            psNameEdit.setText(ResourceUtils.formatString(R.string.I18N_COMMON_ITS_POWER_PLANT, initialSn));
        }
        // A missing or empty password extra is replaced by a fixed default.
        if (StringUtils.isNotEmpty(initialPassword)) {
            this.passwordEdit.setText(initialPassword);
        } else {
            this.passwordEdit.setText("12345678");
        }

        // psApi must exist before any submit. loadOrgSpinners comes last, after the type spinner
        // and map are ready.
        psApi = new PsApiImpl();
        //设置电站类型
        initPsTypeSpinner();
        initMap();
        loadOrgSpinners();
    }

    /**
     * Builds one spinner per organization level reported by BaseApplication, two to a row, then
     * fills level 0, which cascades down the levels. For example, five levels give rows of 2, 2
     * and 1 spinners.
     */
    private void loadOrgSpinners() {
        int level = BaseApplication.getInstance().getOrgLevelCount();
        if (level > 0) {
            areaChooseLayout.setVisibility(View.VISIBLE);
            LinearLayout spinnerContainer = null;

            for (int i = 0; i < level; i++) {
                // Even indices start a new horizontal row, so spinner i lands in row i / 2.
                if (i % 2 == 0) {
                    spinnerContainer = new LinearLayout(this);
                    LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    containerLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                    spinnerContainer.setLayoutParams(containerLayoutParams);
                    spinnerContainer.setGravity(Gravity.CENTER_VERTICAL);
                    spinnerContainer.setOrientation(LinearLayout.HORIZONTAL);
                    spinnerContainer.setPadding(10, 10, 10, 10);
                    areaContainer.addView(spinnerContainer);
                }
                addOrgSpinner(spinnerContainer);
            }
        }
        // With zero levels orgSpinners is empty, so set(0, …) throws, and the catch leaves no
        // spinner bound.
        try {
            List<OrgPo> orgs = BaseApplication.getInstance().getChildOrgs(-1L);
            this.orgListsPerLevel.set(0, orgs);
            // Binding level 0 selects index 0, which loads level 1, and so on down to the last
            // level.
            bindOrgSpinner(orgSpinners.get(0), orgListsPerLevel.get(0));
        } catch (Exception e) {
        }
    }

    /**
     * Configures the map and a single-shot location client; startLocating starts the client later.
     */
    private void initMap() {
        aMap = this.mapView.getMap();
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // While a finger is on the map, the scroll view is told not to intercept, so drags
                // pan the map. Lifting the finger or leaving the map hands scrolling back.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_OUTSIDE:
                        mainScroll.requestDisallowInterceptTouchEvent(false);
                        break;

                    default:
                        mainScroll.requestDisallowInterceptTouchEvent(true);
                        break;
                }
            }
        });

        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);//设置是否显示地图缩放按钮
        aMap.getUiSettings().setCompassEnabled(false);//设置指南针
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);

        // The activity is the map's location source, but its activate and deactivate do nothing;
        // position updates come from locationClient.
        aMap.setLocationSource(RegisterPsActivity.this);

        try{
            locationClient = new AMapLocationClient(this);
            locationClient.setLocationListener(this);
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // One fix per startLocation call, with a 20 s network timeout.
            mLocationOption.setOnceLocation(true);
            mLocationOption.setHttpTimeOut(20000L);
            locationClient.setLocationOption(mLocationOption);
            markerOption =  new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.register_location));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the type labels in psTypeMap order and preselects the entry with key "4", which is
     * index 0 as the map is built. With no such key the index stays -1.
     */
    private void initPsTypeSpinner() {
        psTypeSpinner.setMyColor(Color.BLACK);
        psTypeSpinner.attachDataSource(psTypeMap.getValueList());
        int selectedIndex = -1;
        for (int i = 0; i < psTypeMap.getSize(); i++) {
            if ("4".equals(psTypeMap.get(i).getKey())) {
                selectedIndex = i;
                break;
            }
        }
        psTypeSpinner.setSelectedIndex(selectedIndex);
        // Registered after the preselection; onItemSelected toggles the phone and capacity
        // requirements.
        psTypeSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Builds the parallel key and label lists in display order, with keys 4, 5, 3, 7. Only the
     * first call creates the map.
     */
    private void initPsTypeMap() {
        ArrayList<String> valueList = new ArrayList<String>();
        ArrayList<String> keyList = new ArrayList<String>();

        valueList.add(ResourceUtils.getString(R.string.I18N_COMMON_FAMILY_SOLOR_PS));
        keyList.add("4");

        valueList.add(ResourceUtils.getString(R.string.I18N_COMMON_STORE_PS));
        keyList.add("5");

        valueList.add(ResourceUtils.getString(R.string.I18N_COMMON_DISTRIBUTED_PLANT));
        keyList.add("3");

        valueList.add(ResourceUtils.getString(R.string.I18N_COMMON_PS_SAPERATED_STORAGE));
        keyList.add("7");

        if (psTypeMap == null) {
            psTypeMap = new TpzMap(keyList, valueList);
        }
    }

    /**
     * Called from onPostCreate. Position 0 is a "please select" prompt, and each later row shows
     * the zone id and name on two lines.
     */
    private void initTimeZoneSpinner() {
        timeZones = BaseApplication.getInstance().getTimeZones();
        ArrayList<String> html_yearlist = new ArrayList<>();
        html_yearlist.add(ResourceUtils.getString(R.string.I18N_COMMON_PLEASE_SELECT));
        for (TimeZonePo timeZonePo : timeZones) {
            html_yearlist.add(timeZonePo.getTimezone_id() + "\n" + timeZonePo.getTimezone_name());
        }
        ArrayAdapter<String> modeArray = new ArrayAdapter<String>(this, R.layout.lib_tv_spinner_2, html_yearlist);
        modeArray.setDropDownViewResource(R.layout.lib_list_spinner);

        timeZoneSpinner.setTitle(ResourceUtils.getString(R.string.I18N_COMMON_TIME_ZONE));
        timeZoneSpinner.setAdapter(modeArray);
        timeZoneSpinner.setPositiveButton(ResourceUtils.getString(R.string.I18N_COMMON_CANCLE));

        for (int i = 0; i < timeZones.size(); i++) {
            // 默认选中当前时区（第0项为“请选择”）
            if (LanguageUtils.getTimeZoneId().equals(timeZones.get(i).getTimezone_id())) {
                // For example, a match at timeZones index 4 selects position 5. With no match the
                // selection is left as it is.
                timeZoneSpinner.setSelection(i + 1);
                break;
            }
        }
    }
    private void readIntentExtras() {
        initialSn = getIntent().getStringExtra("sn");
        initialPassword = getIntent().getStringExtra("password");
        activityTag = getIntent().getStringExtra("activity_tag");
    }

    /**
     * True when the index maps to key "4" or "5". Submit, validation, the type listener and
     * RegisterCallback use it to treat those two types alike: phone required, capacity hidden and
     * not sent.
     */
    final boolean isPowerStationType(int selectedIndex) {
        return "4".equals(psTypeMap.get(selectedIndex).getKey()) || "5".equals(psTypeMap.get(selectedIndex).getKey());
    }

    private boolean checkInstallPower() {
        // Install power must parse as an integer of at least 3000; blank is accepted only when the
        // field is optional. Text that does not parse as an integer is rejected.
        if (installPowerOptional) {
            if (StringUtils.isBlank(installPowerEdit)) {
                return true;
            } else if (isBelowMinPower(installPowerEdit.getText().toString().trim())) {
                ToastUtil.show(R.string.I18N_COMMON_INSTALL_POWER_NO_LOWER);
                return false;
            }
        } else {
            if (StringUtils.isBlank(installPowerEdit)) {
                ToastUtil.show(R.string.I18N_COMMON_NO_BLANK_INSTALL);
                return false;
            } else if (isBelowMinPower(installPowerEdit.getText().toString().trim())) {
                ToastUtil.show(R.string.I18N_COMMON_INSTALL_POWER_NO_LOWER);
                return false;
            }
        }

        return true;
    }

    /**
     * For example, "2999", "3000.0" and "abc" all count as below the minimum, while "3000" passes.
     */
    private boolean isBelowMinPower(String text) {
        try {
            return Integer.parseInt(text) < 3000;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * A blank password passes. Otherwise the trimmed length must be 6 to 12, so 5 characters fail
     * and 12 pass. The error text is set here, and validateAndRequest makes the tip visible.
     */
    private boolean checkPassword() {
        if (StringUtils.isBlank(this.passwordEdit)) {
            this.passwordBlankTip.setVisibility(View.GONE);
            return true;
        } else if (this.passwordEdit.getText().toString().trim().length() < 6 || this.passwordEdit.getText().toString().trim().length() > 12) {
            this.passwordBlankTip.setText(R.string.I18N_COMMON_PASSWORD_NUMBER_LESS);
            ToastUtil.show(R.string.I18N_COMMON_PASSWORD_NUMBER_LESS);
            return false;
        } else {
            this.passwordBlankTip.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * The phone is checked when the type requires it or when anything was typed, and it must then
     * be exactly 11 digits. For example, type 3 with a blank phone passes, while type 4 with a
     * blank phone fails.
     */
    private boolean checkPhoneNum() {
        if (isPowerStationType(psTypeSpinner.getSelectedIndex()) || !StringUtils.isBlank(phoneNumEdit)) {
            if (StringUtils.isBlank(phoneNumEdit)) {
                phoneNumBlankTip.setText(ResourceUtils.getString(R.string.I18N_COMMON_NO_BLANK_PHONE));
                ToastUtil.show(R.string.I18N_COMMON_NO_BLANK_PHONE);
                return false;
            } else if (StringUtils.isDigits(phoneNumEdit) && phoneNumEdit.getText().length() == 11) {
                phoneNumBlankTip.setVisibility(View.GONE);
                return true;
            } else {
                phoneNumBlankTip.setText(ResourceUtils.getString(R.string.I18N_COMMON_PHONE_LENGTH_ERROR));
                ToastUtil.show(R.string.I18N_COMMON_PHONE_LENGTH_ERROR);
                return false;
            }
        } else {
            phoneNumBlankTip.setVisibility(View.GONE);
            return true;
        }
    }

    private boolean isTimeZoneSelected() {
        // Position 0 is the prompt, so only a later position counts as a choice.
        return timeZoneSpinner != null && timeZoneSpinner.getSelectedItemPosition() > 0;
    }

    /**
     * Recentres at zoom 15 on the stored coordinates without requesting a new fix, so before any
     * fix or pick it moves to 0, 0.
     */
    private void moveMapToLocation() {
        latLng = new LatLng(latitude, longitude);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    /**
     * Shows the blinking icon and asks for one fix; onLocationChanged stops the blink. Exceptions
     * are ignored.
     */
    private void startLocating() {
        try {
            locatingIcon.setVisibility(View.VISIBLE);
            locatingIcon.startAnimation(locatingAnimation);
            locationClient.startLocation();
        } catch (Exception e) {
        }
    }

    /**
     * Second stage of submit: it shows the wait state, splits the coordinates locally, then asks
     * PsApi to convert them, and submits in onComplete.
     */
    private void requestRegister() {
        this.showSubmitLoading();
        // Longitude comes first, for example "116.5,39.9".
        String locationPara = longitude + "," + latitude;
        // Type 1 splits the decimal degrees locally; a successful conversion then overwrites each
        // part it returns.
        parseLongitude(String.valueOf(longitude), 1);
        parseLatitude(String.valueOf(latitude), 1);
        psApi.convertCoordinate(locationPara, "3", "1", new CoordinateCallback() {
            @Override
            public void onResult(HashMap<String, String> map) {
                // Type 0 splits on "|", so for example "116|23|30|" yields degree, minute and
                // second in that order.
                parseLongitude(map.get("lon"), 0);
                parseLatitude(map.get("lat"), 0);
            }

            @Override
            public void onComplete() {
                try {
                    // Submitting here means the locally split parts stand whenever onResult does
                    // not replace them. Any exception from submitRegister closes the progress
                    // dialog.
                    submitRegister();
                } catch (Exception e) {
                    cancelProgressDialog();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing only that field's
     * tip. The request goes out only when every check passes. For example, a blank name shows only
     * the name tip even if the SN is also blank.
     */
    private void validateAndRequest() {
        if (StringUtils.isBlank(psNameEdit)) {
            psNameBlankTip.setVisibility(View.VISIBLE);
        } else if (StringUtils.isBlank(snEdit)) {
            snBlankTip.setVisibility(View.VISIBLE);
        } else if (!checkPassword()) {
            passwordBlankTip.setVisibility(View.VISIBLE);
        } else if (!checkInstallPower()) {
            installPowerBlankTip.setVisibility(View.VISIBLE);
        } else if (!checkPhoneNum()) {
            phoneNumBlankTip.setVisibility(View.VISIBLE);
        } else if (!isTimeZoneSelected()) {
            ToastUtil.show(R.string.I18N_COMMON_SELECT_TIME_ZONE);
        } else {
            requestRegister();
        }
    }

    /**
     * Selects the index and loads the next level directly, instead of waiting for the spinner's
     * listener.
     */
    private void selectOrgSpinnerIndex(NiceSpinner spinner, int index) {
        spinner.setSelectedIndex(index);
        loadChildOrgs(spinner, index);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 根据输入内容判断是否隐藏必填项字段异常提示
        if (passwordBlankTip.getVisibility() == View.VISIBLE && passwordEdit.hasFocus()) {
            passwordBlankTip.setVisibility(View.GONE);
        }
        if (psNameBlankTip.getVisibility() == View.VISIBLE && StringUtils.isBlank(psNameEdit) && psNameEdit.hasFocus()) {
            psNameBlankTip.setVisibility(View.GONE);
        }
        if (phoneNumBlankTip.getVisibility() == View.VISIBLE && phoneNumEdit.hasFocus()) {
            phoneNumBlankTip.setVisibility(View.GONE);
        }
        if (installPowerBlankTip.getVisibility() == View.VISIBLE && StringUtils.isBlank(installPowerEdit) && installPowerEdit.hasFocus()) {
            installPowerBlankTip.setVisibility(View.GONE);
        }
    }

    /**
     * Type 0 splits a pipe-separated string, and type 1 splits decimal degrees with
     * StringUtils.toDegreeParts. Any other type, or empty input, changes nothing. Only the first
     * three parts are kept, and fewer parts leave the remaining fields as they were.
     */
    private void parseLatitude(String latitudeStr, int type) {
        if (StringUtils.isEmpty(latitudeStr)) {
            return;
        }

        List<String> latlngs = new ArrayList<>();
        if (type == 0)
            latlngs = CollectionUtils.split(latitudeStr, "\\|");
        else if (type == 1)
            latlngs = StringUtils.toDegreeParts(latitudeStr);

        if (CollectionUtils.isEmpty(latlngs)) {
            return;
        }

        for (int i = 0; i < latlngs.size(); i++) {
            if (i == 0) {
                latDegree = latlngs.get(i);
            } else if (i == 1) {
                latMinute = latlngs.get(i);
            } else if (i == 2) {
                latSecond = latlngs.get(i);
            }
        }
    }

    /**
     * Follows the same rules as parseLatitude, writing the longitude parts.
     */
    private void parseLongitude(String longitudeStr, int type) {
        if (StringUtils.isEmpty(longitudeStr)) {
            return;
        }

        List<String> longitudes = new ArrayList<>();
        if (type == 0)
            longitudes = CollectionUtils.split(longitudeStr, "\\|");
        else if (type == 1)
            longitudes = StringUtils.toDegreeParts(longitudeStr);

        if (CollectionUtils.isEmpty(longitudes)) {
            return;
        }

        for (int i = 0; i < longitudes.size(); i++) {
            if (i == 0) {
                lonDegree = longitudes.get(i);
            } else if (i == 1) {
                lonMinute = longitudes.get(i);
            } else if (i == 2) {
                lonSecond = longitudes.get(i);
            }
        }
    }

    /**
     * Fills the level below the given spinner with the children of the selected organization and
     * binds it, which recurses down the chain. The last level has no child level, so nothing
     * happens for it.
     */
    private void loadChildOrgs(NiceSpinner spinner, int selectedIndex) {
        int spinnerIndex = orgSpinners.indexOf(spinner);

        if (spinnerIndex != orgSpinners.size() - 1) {
            try {
                List<OrgPo> orglist = BaseApplication.getInstance().getChildOrgs(orgListsPerLevel.get(spinnerIndex).get(selectedIndex).getOrg_id());
                // An empty result gets a single "--" placeholder carrying unselectedOrgId, so the
                // level still shows one entry and findActiveOrgSpinner skips it.
                if (CollectionUtils.isEmpty(orglist)) {
                    OrgPo org = new OrgPo();
                    org.setOrg_id(unselectedOrgId);
                    org.setOrg_name("--");
                    orglist.add(org);
                }
                orgListsPerLevel.set(spinnerIndex + 1, orglist);
                bindOrgSpinner(orgSpinners.get(spinnerIndex + 1), orgListsPerLevel.get(spinnerIndex + 1));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Replaces the spinner's listener and data, then selects index 0, which loads the next level.
     * Later picks by the user reload that level through the listener.
     */
    private void bindOrgSpinner(NiceSpinner spinner, List<OrgPo> orgs) {
        spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loadChildOrgs(spinner, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner.attachDataSource(toOrgNames(orgs));
        selectOrgSpinnerIndex(spinner, 0);
    }

    /**
     * Applies a map pick. It clears the map and the locating blink, takes the address and
     * coordinates, resolves the country code by id, recentres at zoom 15 with a marker, and copies
     * the address into the description.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SEARCH_MAP_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getExtras() != null) {
                try {
                    aMap.clear();
                    locatingIcon.clearAnimation();
                    locatingIcon.setVisibility(View.GONE);
                    address = data.getStringExtra("address");
                    // Missing coordinates fall back to the last fix, or to 0 when no fix has
                    // happened.
                    latitude = data.getDoubleExtra("latitude", latLng != null ? latLng.latitude : 0);
                    longitude = data.getDoubleExtra("longitude", latLng != null ? latLng.longitude : 0);
                    String countryId = data.getStringExtra("countryid");
                    CountryPo country = BaseApplication.getInstance().getCountry(countryId);
                    // An unknown country id gives an empty code.
                    countryCode = country == null ? "" : country.getNationCode();
                    LatLng pickedLatLng = new LatLng(latitude, longitude);
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(pickedLatLng));
                    aMap.addMarker(markerOption.position(pickedLatLng));
                    descriptionEdit.setText(address);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * The location row opens the map picker, the locate button recentres the map, and the submit
     * button starts validation.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == handleLocatedLayout.getId()) {
            openMapPicker();
        }
        if (v.getId() == myLocationButton.getId()) {
            moveMapToLocation();
        }
        if (v.getId() == oneKeyButton.getId()) {
            validateAndRequest();
        }
    }

    /**
     * Clears a field's error tip when the field gains focus. Password and phone tips always clear;
     * name, SN and capacity tips clear only while the field is blank.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == snEdit.getId()) {
            if (hasFocus && StringUtils.isBlank(snEdit)) {
                snBlankTip.setVisibility(View.GONE);
            }
        } else if (v.getId() == passwordEdit.getId()) {
            if (hasFocus) {
                passwordBlankTip.setVisibility(View.GONE);
            }
        } else if (v.getId() == psNameEdit.getId()) {
            if (hasFocus && StringUtils.isBlank(psNameEdit)) {
                psNameBlankTip.setVisibility(View.GONE);
            }
        } else if (v.getId() == phoneNumEdit.getId()) {
            if (hasFocus) {
                phoneNumBlankTip.setVisibility(View.GONE);
            }
        } else if (v.getId() == installPowerEdit.getId()) {
            if (hasFocus && StringUtils.isBlank(installPowerEdit)) {
                installPowerBlankTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the type spinner uses this listener, since organization spinners get their own in
     * bindOrgSpinner. Types 4 and 5 make the phone required and hide capacity; other types require
     * capacity and leave the phone optional.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (isPowerStationType(position)) {
            phoneNumMustIcon.setVisibility(View.VISIBLE);
            installPowerMustIcon.setVisibility(View.INVISIBLE);
            installPowerLayout.setVisibility(View.GONE);
            installPowerOptional = true;
        } else {
            phoneNumMustIcon.setVisibility(View.INVISIBLE);
            installPowerMustIcon.setVisibility(View.VISIBLE);
            installPowerLayout.setVisibility(View.VISIBLE);
            installPowerOptional = false;
        }
        phoneNumBlankTip.setVisibility(View.GONE);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view follows the activity lifecycle: it gets onCreate in setupViews, and resume,
        // pause, save and destroy through these overrides.
        mapView.onDestroy();
    }

    /**
     * Handles the one-shot fix. It stops the blink, and on a null result or a non-zero error code
     * it only shows a failure toast and keeps the old position.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        locatingIcon.clearAnimation();
        locatingIcon.setVisibility(View.GONE);
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            ToastUtil.show(R.string.I18N_COMMON_LOCATE_FAILED_TIP);
            return;
        }
        aMap.clear();
        latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        latitude = aMapLocation.getLatitude();
        longitude = aMapLocation.getLongitude();
        aMap.addMarker(markerOption.position(new LatLng(latitude, longitude)));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        address = aMapLocation.getAddress();
        // The location result names the country; the nation code is looked up by that name, as a
        // map pick stores it.
        CountryPo country = BaseApplication.getInstance().getCountryByName(aMapLocation.getCountry());
        countryCode = country == null ? "" : country.getNationCode();
        // The located address also fills the description, just as a map pick does.
        descriptionEdit.setText(address);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Location starts only after coarse location permission is granted. The time-zone list is
     * built here, after setupViews has run.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String[] loactionPerms = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
        PermissionUtils.requestPermissions(this, loactionPerms, new PermissionUtils.OnGrantedListener(){
            @Override
            public void onGranted(PermissionToken permissionToken) {
                startLocating();
            }
        });
        initTimeZoneSpinner();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
    }

    @Override
    public void deactivate() {
    }
}
