/*
 * Collects the station-registration form: name, station type, energy coupling scheme, battery,
 * owner contact, dealer org code, country, time zone, address and grid-connection date. Every
 * choice lands in the host RegisterPowerStationActivity's getPower2CloudPo() object, which is the
 * state shared by all methods here. Picker and list selections write to it at once, while typed
 * text is copied only by saveInputs. onAttach must run before loadData, because loadData and the
 * view setup read registerActivity and progressDialog, which are set there. Country, time zone and
 * address arrive by three routes, the searchable-list and map screens through onActivityResult and
 * device location through the LocationHelper callbacks, and each route funnels into one handler
 * that updates both the model and the visible field.
 */
package com.priberel.libhomeplus.ui.station.createplant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.AMapInfo;
import com.priberel.libbase.bean.CountryPo;
import com.priberel.libbase.bean.TimeZonePo;
import com.priberel.libbase.constants.URLConstant;
import com.priberel.libbase.utils.AnalyticsTracker;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.libbase.utils.LanguageUtils;
import com.priberel.libbase.utils.LocationHelper;
import com.priberel.libbase.utils.PickerLabelUtils;
import com.priberel.libbase.widget.CloudProgressDialog;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.BatteryType;
import com.priberel.libhomeplus.bean.PsTypeBean;
import com.priberel.libhomeplus.ui.station.config.ps.ConfigPlantTableItemView;
import com.priberel.libhomeplus.ui.station.config.ps.OrgInfoPresenter;
import com.priberel.libbase.utils.AllCapsTransformationMethod;
import com.priberel.libhomeplus.widget.OrgInfoCallbackComponent;
import com.elmelin.baseui.BaseViewPagerFragment;
import com.priberel.isolarui.widget.FontIconView;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.KeyboardUtils;
import com.elmelin.util.common.PermissionUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.filter.DecimalInputFilter;
import com.elmelin.util.filter.LengthInputFilter;
import com.elmelin.util.filter.RegexInputFilter;
import com.elmelin.util.i18n.ResourceUtils;
import com.elmelin.widget.CommonDialog;
import com.elmelin.widget.ExEditText;
import com.elmelin.widget.exedittext.validator.InputValidator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own date listener for the grid-connection picker (onTimeSelect) and its own location
 * callback (onAddressSuccess, onAddressFailed). Both routes end by writing into the host's model
 * object.
 */
public class CreatePlantFragment extends BaseViewPagerFragment implements TimePickerView.OnTimeSelectListener, LocationHelper.AddressCallback {

    private ConfigPlantTableItemView psNameItem;
    private ExEditText orgCodeEdit;
    private OrgInfoCallbackComponent orgInfoComponent;
    private OrgInfoPresenter orgInfoPresenter;
    private ConfigPlantTableItemView ownerPhoneItem;
    private ConfigPlantTableItemView psAddressItem;
    private ConfigPlantTableItemView countryItem;
    private ConfigPlantTableItemView timeZoneItem;
    private ConfigPlantTableItemView gridTimeItem;
    private ConfigPlantTableItemView psTypeItem;
    private ConfigPlantTableItemView batteryTypeItem;
    private ConfigPlantTableItemView batterySizeItem;
    private ConfigPlantTableItemView energySchemeItem;
    /**
     * Host activity captured in onAttach. Every getPower2CloudPo() setter goes through it, so
     * attaching this fragment to another activity type fails at the cast.
     */
    private RegisterPowerStationActivity registerActivity;

    /**
     * Label lists handed to SearchableListActivity. Each is rebuilt whenever its size no longer
     * matches the backing country or time-zone list; otherwise the old list is reused.
     */
    private ArrayList<String> timeZoneNames;
    private ArrayList<String> countryNames;

    private List<PsTypeBean> psTypes;
    private LocationHelper locator;
    /**
     * True until the first location result arrives. Only that first result may set the country, so
     * later map or locate results change the address without overwriting a country chosen by hand.
     */
    private boolean firstLocate = true;

    /**
     * Single date picker, built in initTimePicker with this fragment as its listener; only the
     * grid-time field opens it.
     */
    private TimePickerView timePicker;
    // 选中的时区，时区id+时区名
    private String timeZoneLabel = "";
    // 选中的国家
    private String selectedCountry = "";
    /**
     * Loaded lazily from the application data cache and reloaded when found empty. countries feeds
     * the country list, and timeZones feeds both the default zone and the time-zone list.
     */
    private List<CountryPo> countries;
    private List<TimeZonePo> timeZones;
    /**
     * Created in onAttach and shown only while device location runs; both address callbacks
     * dismiss it.
     */
    private CloudProgressDialog progressDialog;
    /**
     * Built once by ensureMessageDialog and reused for every tip. Each caller sets its own message
     * before showing it.
     */
    private CommonDialog.Builder messageDialog;
    private NestedScrollView scrollView;
    private View orgCodeItem;
    /**
     * Its visibility doubles as the flag that the dealer org code is required. onCountrySelected
     * toggles it for owner users, and validateInputs reads it.
     */
    private TextView mustIcon;
    /**
     * Wraps the battery type and capacity rows. It is shown only for station types 5 and 7, and
     * saveInputs copies the capacity only while it is visible.
     */
    private View batteryGroup;
    private OptionsPickerView psTypePicker;
    private OptionsPickerView batteryPicker;
    private OptionsPickerView energySchemePicker;
    /**
     * Country ids for which owner users must give a dealer org code. The array is Integer[] so
     * that Arrays.asList yields a List<Integer> and contains(id) compares boxed ints; a primitive
     * int[] would become a one-element list holding the array and never match.
     */
    public static final Integer[] dealerCountryIds = {30, 147};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout. The child views are looked up later, in loadData, which calls
        // initView on getView().
        return inflater.inflate(R.layout.fragment_create_plant, container, false);
    }

    /**
     * Starts device location once the location permission check passes. The helper is created on
     * first use and kept for later calls, and the progress dialog stays up until onAddressSuccess
     * or onAddressFailed dismisses it. When permission is refused nothing is shown and the address
     * field stays as it was. Called from loadData, and again from the address row's right icon
     * when the map is disabled for the user.
     */
    private void initLocated() {
        PermissionUtils.checkLocationPermission(getActivity(), new PermissionUtils.PermissionCallback() {
            @Override
            public void onChecked() {
                if (locator == null) {
                    locator = new LocationHelper(CreatePlantFragment.this);
                }

                // 开始定位
                progressDialog.show();
                progressDialog.setContent(ResourceUtils.getString(R.string.I18N_COMMON_LOCATIONING));
                locator.startLocation();
            }

            @Override
            public void onRejected() {

            }
        });
    }

    /**
     * Builds the shared date picker with this fragment as the listener, so a chosen date reaches
     * onTimeSelect. For a current year Y the year range is Y-20 through Y+20. The six-flag array
     * enables the first three units in the year-to-second order its note gives. The labels from
     * PickerLabelUtils.getTimeLabels are indexed 0 to 5, so that array must hold at least six
     * entries.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Date now = new Date();
        String[] limitTimes = PickerLabelUtils.getTimeLabels();
        timePicker = new TimePickerView.Builder(getContext(), this)
                .ʻˊ(selectedDate.get(Calendar.YEAR) - 20, selectedDate.get(Calendar.YEAR) + 20)
                //年月日时分秒 的显示与否
                .ʻٴ(new boolean[]{true, true, true, false, false, false})
                .ⁱⁱ(false)
                .ٴٴ(getResources().getColor(R.color.negative_color))
                .ʻˋ(getResources().getColor(R.color.brand_color))
                .ʻˈ(true)
                .ʻʿ(limitTimes[0], limitTimes[1], limitTimes[2], limitTimes[3],
                        limitTimes[4], limitTimes[5])
                .ᵢᵢ();
        // The picker's starting date is the moment of setup. The grid-time click handler replaces
        // it on each opening with the date shown in the field.
        final Calendar calselect = Calendar.getInstance();
        calselect.setTime(now);
        timePicker.ᐧᐧ(calselect);
    }

    /**
     * Order matters where a setup step touches the model: the time-zone and grid-time steps store
     * their defaults immediately, and the name step reads the model's serial numbers. All of these
     * need registerActivity to be set already.
     */
    private void initView(View v) {
        scrollView = v.findViewById(R.id.scroll_view);
        initPsNameView(v);
        initPsTypeView(v);
        initEnergySchemeView(v);
        initBatteryViews(v);
        initOwnerPhoneView(v);
        initOrgCodeView(v);
        initCountryView(v);
        initTimeZoneView(v);
        initPsAddressView(v);
        initGridTimeView(v);
    }

    @Override
    protected void loadData() {
        super.loadData();
        initView(getView());
        initTimePicker();

        if (CollectionUtils.isEmpty(countries)) {
            countries = BaseApplication.getDataCache().getCountries();
        }

        PsTypeBean psType1 = new PsTypeBean(ResourceUtils.getStringByKey("I18N_COMMON_FAMILY_SOLOR_PS"), 4);
        PsTypeBean psType2 = new PsTypeBean(ResourceUtils.getStringByKey("I18N_COMMON_STORE_PS"), 5);
        PsTypeBean psType3 = new PsTypeBean(ResourceUtils.getStringByKey("I18N_COMMON_DISTRIBUTED_PV"), 3);
        PsTypeBean psType4 = new PsTypeBean(ResourceUtils.getStringByKey("I18N_MICROGRID"), 7);
        psTypes = new ArrayList<>(3);
        psTypes.add(psType1);
        psTypes.add(psType2);
        psTypes.add(psType3);
        psTypes.add(psType4);
        // 设置电站类型
        registerActivity.getPower2CloudPo().setPs_type(String.valueOf(psType1.getValue()));
        registerActivity.getPower2CloudPo().setPs_type_name(String.valueOf(psType1.getName()));
        initLocated();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 272
                && resultCode == 274) {
            // The list returns the chosen label itself, so the country is recovered by name. A
            // name not found in the cache is ignored, and the current country stays.
            String countryName = data.getStringExtra("result_string");
            CountryPo countryPo = BaseApplication.getDataCache().findCountryByName(countryName);
            if (countryPo != null) {
                onCountrySelected(countryPo.getId(), countryPo.getName());
            }
        }

        if (requestCode == 273
                && resultCode == 274) {
            String timeZoneLabel = data.getStringExtra("result_string");
            // Labels were built in initTimeZoneView as id, newline, name, so splitting on the
            // newline gives both parts back. For example, Z1 followed by a newline and Zone One
            // yields id Z1 and name Zone One.
            String[] splits = timeZoneLabel.split("\\n");
            onTimeZoneSelected(splits[0], splits[1]);
        }


        // Request 102 is the map picker, started through ARouter.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            // Both coordinates must be present. They become strings by concatenation, so 31.25
            // becomes "31.25". The country id stays a string until onLocationSelected parses it.
            if (data.hasExtra("latitude") && data.hasExtra("longitude")) {
                String latitude = data.getDoubleExtra("latitude", 0) + "";
                String longitude = data.getDoubleExtra("longitude", 0) + "";
                String countryId = data.getStringExtra("countryid");
                String countryName = data.getStringExtra("country");
                String address = data.getStringExtra("address");

                onLocationSelected(latitude, longitude, address, countryId, countryName);
            }
        }

    }

    /**
     * Tapping the field or its first right icon opens the coupling-scheme picker. The second right
     * icon shows the DC and AC coupling tips in one dialog, one tip per line.
     */
    private void initEnergySchemeView(View v) {
        energySchemeItem = v.findViewById(R.id.item_energy_scheme);
        energySchemeItem.setItemClickListener(new ConfigPlantTableItemView.NoOpItemClickListener() {
            @Override
            public void onEditTextClick() {
                showEnergySchemePopup();
            }

            @Override
            public void onFirstRightClick() {
                onEditTextClick();
            }

            @Override
            public void onSecondRightClick() {
                super.onSecondRightClick();
                ensureMessageDialog();
                StringBuffer sb = new StringBuffer();
                sb.append(ResourceUtils.getStringByKey("I18N_COMMON_DC_COUPLING_TIP")).append("\n");
                sb.append(ResourceUtils.getStringByKey("I18N_COMMON_AC_COUPLING_TIP"));
                messageDialog.setMessage(sb).show();
            }
        });
    }

    /**
     * Builds the two-option picker on first use and keeps it in energySchemePicker, so later calls
     * reuse the options list captured by its listener. The field takes focus before the picker is
     * invoked.
     */
    private void showEnergySchemePopup() {
        if (energySchemePicker == null) {
            final ArrayList<String> options = new ArrayList<>(2);
            options.add(ResourceUtils.getStringByKey("I18N_COMMON_DC_COUPLING"));
            options.add(ResourceUtils.getStringByKey("I18N_COMMON_AC_COUPLING"));
            OptionsPickerView.Builder builder = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String tx = options.get(option1);
                    energySchemeItem.getEditText().setText(tx);
                    // The model stores the 1-based position, not the text: DC coupling at position
                    // 0 is saved as "1", and AC coupling at position 1 is saved as "2".
                    registerActivity.getPower2CloudPo().setEnergyScheme(String.valueOf(option1 + 1));
                }
            }).ˑˑ(getResources().getColor(R.color.negative_color));

            energySchemePicker = builder
                    .ʻʿ(getResources().getColor(R.color.brand_color))
                    .ʻˈ(getResources().getColor(R.color.brand_color))
                    .ˊˊ();

            // 添加数据
            energySchemePicker.ʻʻ(options);
        }
        energySchemeItem.getEditText().requestFocus();
        energySchemePicker.ⁱ();
    }

    /**
     * 电站位置回调
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @param address   详细地址
     * @param cId       国家id
     * @param cName     国家名称
     */
    private void onLocationSelected(String latitude, String longitude, String address, String cId, String cName) {
        // Coordinates and address are always written to the model and the field. The address text
        // may be edited afterwards, and saveInputs copies the edited text back over ps_location.
        registerActivity.getPower2CloudPo().setGprs_latitude(latitude);
        registerActivity.getPower2CloudPo().setGprs_longitude(longitude);
        registerActivity.getPower2CloudPo().setPs_location(address);
        psAddressItem.setItemContent(address);

        // Only the first result sets the country, with the id parsed by StringUtils.toInt. The
        // flag is cleared even when the name is empty; in that case onCountrySelected returns
        // early and the country field stays unset.
        if (firstLocate) {
            int countryId = StringUtils.toInt(cId);
            selectedCountry = cName;
            onCountrySelected(countryId, cName);
            firstLocate = false;
        }
    }

    /**
     * 国家回调
     */
    private void onCountrySelected(int id, String name) {
        // An empty name leaves everything unchanged, including the stored country id.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // For a dealer country, an owner user gets the org code prefilled from the account when
        // the field is blank and the account has a code, and the required mark is shown. For other
        // countries the mark is hidden for owners. Non-owner users never have the mark changed
        // here. For example, an owner picking id 147 with an empty field receives the account's
        // dealer code.
        if (Arrays.asList(dealerCountryIds).contains(id)) {
            if (BaseApplication.getUserInfo().isOwnerRole()) {
                if (StringUtils.isEmpty(String.valueOf(orgCodeEdit.getText()).trim()) &&
                        BaseApplication.getUserInfo().getUserDealerOrgCode() != null) {
                    orgCodeEdit.setText(BaseApplication.getUserInfo().getUserDealerOrgCode());
                }
                mustIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (BaseApplication.getUserInfo().isOwnerRole()) {
                mustIcon.setVisibility(View.GONE);
            }
        }
        // The id is stored as a decimal string, so 30 becomes "30". selectedCountry is what the
        // country list opens on next time.
        selectedCountry = name;
        registerActivity.getPower2CloudPo().setPsCountryId(id + "");
        countryItem.setItemContent(name);
    }

    /**
     * 时区回调
     *
     * @param id   时区id
     * @param name 时区名称
     */
    private void onTimeZoneSelected(String id, String name) {
        // The label is saved before the lookup, so the list reopens on it even when the cache has
        // no matching zone. In that case the model's zone id and the visible field keep their
        // previous values.
        timeZoneLabel = id + "\n" + name;
        TimeZonePo timeZone = BaseApplication.getDataCache().findTimeZone(name, id);
        if (timeZone == null) {
            return;
        }
        // The model stores the cache record's own id, not the time-zone id string from the label.
        registerActivity.getPower2CloudPo().setTime_zone_id(timeZone.getId());
        timeZoneItem.setItemContent(timeZoneLabel);
    }

    private void initTimeZoneView(View v) {
        timeZoneItem = v.findViewById(R.id.item_ps_time_zone);
        if (CollectionUtils.isEmpty(timeZones)) {
            timeZones = BaseApplication.getDataCache().getTimeZones();
        }

        // 给时区设置默认值
        for (int i = 0; i < timeZones.size(); i++) {
            if (LanguageUtils.getTimeZoneId().equals(timeZones.get(i).getTimezone_id())) {
                timeZoneLabel = timeZones.get(i).getTimezone_id() + "\n" + timeZones.get(i).getTimezone_name();
                timeZoneItem.setItemContent(timeZoneLabel);
                registerActivity.getPower2CloudPo().setTime_zone_id(timeZones.get(i).getId());
                break;
            }
        }

        timeZoneItem.setItemClickListener(new ConfigPlantTableItemView.NoOpItemClickListener() {
            @Override
            public void onEditTextClick() {
                if (CollectionUtils.isEmpty(timeZones)) {
                    timeZones = BaseApplication.getDataCache().getTimeZones();
                }
                // Labels use the same id-newline-name format that onActivityResult splits apart.
                if (timeZoneNames == null || timeZoneNames.size() != timeZones.size()) {
                    timeZoneNames = new ArrayList<>(timeZones.size());
                    for (int i = 0; i < timeZones.size(); i++) {
                        TimeZonePo timeZone = timeZones.get(i);
                        String label = timeZone.getTimezone_id() + "\n" + timeZone.getTimezone_name();
                        timeZoneNames.add(label);
                    }
                }
                Intent intent = new Intent(getActivity(), SearchableListActivity.class);
                intent.putExtra("title", ResourceUtils.getStringByKey("I18N_COMMON_TIME_ZONE"));
                intent.putStringArrayListExtra("data", timeZoneNames);

                // The current label is passed as index so the list can start at the present
                // choice. The result comes back to onActivityResult as request 273.
                intent.putExtra("index", timeZoneLabel);
                startActivityForResult(intent, 273);
            }

            @Override
            public void onFirstRightClick() {
                onEditTextClick();
            }
        });
    }

    private void initCountryView(View v) {
        countryItem = v.findViewById(R.id.item_ps_country);
        countryItem.setItemClickListener(new ConfigPlantTableItemView.NoOpItemClickListener() {
            @Override
            public void onEditTextClick() {
                // Captured before the list is handed over. It is empty until a country has been
                // chosen by location, list or map.
                String curCountry = selectedCountry;
                if (countryNames == null || countryNames.size() != countries.size()) {
                    countryNames = new ArrayList<>(countries.size());
                    for (int i = 0; i < countries.size(); i++) {
                        CountryPo country = countries.get(i);
                        countryNames.add(country.getName());
                    }
                }

                // The names follow the cache order of countries. The result returns to
                // onActivityResult as request 272 and is matched by name.
                Intent intent = new Intent(getActivity(), SearchableListActivity.class);
                intent.putExtra("title", ResourceUtils.getStringByKey("I18N_COMMON_SELECT_COUNTRIE"));
                intent.putStringArrayListExtra("data", countryNames);

                intent.putExtra("index", curCountry);
                startActivityForResult(intent, 272);
            }

            @Override
            public void onFirstRightClick() {
                onEditTextClick();
            }
        });
    }

    private void initPsAddressView(View v) {
        psAddressItem = v.findViewById(R.id.item_ps_address);
        // The address is limited to 150 characters by both an input filter and the editor's own
        // counter, and it may span several lines.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new LengthInputFilter(getContext(), 150);
        psAddressItem.getEditText().setFilters(filters);
        psAddressItem.getEditText().setMaxCharacters(150);
        psAddressItem.getEditText().setSingleLine(false);
        psAddressItem.setItemClickListener(new ConfigPlantTableItemView.NoOpItemClickListener() {
            @Override
            public void onFirstRightClick() {
                // When the map is disabled for this user, the right icon repeats device location
                // instead. Otherwise the map screen opens at the stored coordinates, falling back
                // to 0.0 when no latitude has been stored yet, and its result returns through
                // onActivityResult as request 102.
                if (BaseApplication.getUserInfo().isMapDisable()) {
                    initLocated();
                } else {
                    double latitude = registerActivity.getPower2CloudPo().getGprs_latitude() == null ? 0.0 :
                            StringUtils.toDouble(String.valueOf(registerActivity.getPower2CloudPo().getGprs_latitude()));
                    double longitude = registerActivity.getPower2CloudPo().getGprs_latitude() == null ? 0.0 :
                            StringUtils.toDouble(String.valueOf(registerActivity.getPower2CloudPo().getGprs_longitude()));

                    AnalyticsTracker.getInstance().onEvent("CreatePlant-Map");
                    ARouter.getInstance()
                            .build("/app/SearchableMapActivity")
                            .withDouble("latitude", latitude)
                            .withDouble("longitude", longitude)
                            .navigation(getActivity(), 102);
                }
            }
        });
    }

    private void initGridTimeView(View v) {
        gridTimeItem = v.findViewById(R.id.item_grid_time);
        // Today's date in yyyy-MM-dd is shown and also stored as the expected install date, so the
        // model holds a date even if the picker is never opened.
        String today = DateUtil.getCurrentDate("yyyy-MM-dd");
        gridTimeItem.setItemContent(today);
        // 设置默认日期
        registerActivity.getPower2CloudPo().setExpect_install_date(today);

        gridTimeItem.setItemClickListener(new ConfigPlantTableItemView.NoOpItemClickListener() {

            @Override
            public void onEditTextClick() {
                // The tag marks the request. onTimeSelect accepts a date only when the view it
                // receives carries this same localized string as its tag.
                gridTimeItem.setTag(ResourceUtils.getStringByKey("I18N_COMMON_GRID_CONNECTED_TIME"));
                String gridTime = gridTimeItem.getEditText().getText().toString();
                Calendar calendar = Calendar.getInstance();
                // The picker opens on the date already shown, so the text must stay in yyyy-MM-dd
                // format. A cleared field parses to no date and opens it on today.
                Date date = DateUtil.parse(gridTime, "yyyy-MM-dd");
                if (date != null) {
                    calendar.setTime(date);
                }
                timePicker.ᐧᐧ(calendar);
                timePicker.ﹳ(gridTimeItem);
            }

            @Override
            public void onFirstRightClick() {
                onEditTextClick();
            }

            @Override
            public void onClearClick() {
                // Clearing the field also empties the model date, so saving does not keep a date
                // the user removed.
                super.onClearClick();
                registerActivity.getPower2CloudPo().setExpect_install_date("");
            }
        });
    }

    private void initPsTypeView(View v) {
        psTypeItem = v.findViewById(R.id.item_ps_type);
        // The initial label matches the default type 4 that loadData writes to the model.
        psTypeItem.setItemContent(ResourceUtils.getStringByKey("I18N_COMMON_FAMILY_SOLOR_PS"));
        psTypeItem.setItemClickListener(new ConfigPlantTableItemView.NoOpItemClickListener() {
            @Override
            public void onEditTextClick() {
                showPsTypePicker();
            }

            @Override
            public void onFirstRightClick() {
                showPsTypePicker();
            }

            @Override
            public void onSecondRightClick() {
                // Shows all four type descriptions in one dialog, each as name, localized colon
                // and introduction, separated by newlines and in the same order as the picker.
                ensureMessageDialog();
                StringBuffer sb = new StringBuffer();
                // 家庭电站
                sb.append(String.format("%s%s%s",
                        ResourceUtils.getStringByKey("I18N_COMMON_FAMILY_SOLOR_PS"),
                        ResourceUtils.getStringByKey("I18N_COMMON_COLON"),
                        ResourceUtils.getStringByKey("I18N_COMMON_POWER_STATION_INTRODUCTION_HOME_SOLAR")));
                sb.append("\n");

                // 家庭储能
                sb.append(String.format("%s%s%s",
                        ResourceUtils.getStringByKey("I18N_COMMON_STORE_PS"),
                        ResourceUtils.getStringByKey("I18N_COMMON_COLON"),
                        ResourceUtils.getStringByKey("I18N_COMMON_POWER_STATION_INTRODUCTION_HOME_STORAGE")));
                sb.append("\n");

                // 工商业
                sb.append(String.format("%s%s%s",
                        ResourceUtils.getStringByKey("I18N_COMMON_DISTRIBUTED_PV"),
                        ResourceUtils.getStringByKey("I18N_COMMON_COLON"),
                        ResourceUtils.getStringByKey("I18N_COMMON_POWER_STATION_INTRODUCTION_DISTRIBUTED_STORAGE")));
                sb.append("\n");

                // 微网
                sb.append(String.format("%s%s%s",
                        ResourceUtils.getStringByKey("I18N_MICROGRID"),
                        ResourceUtils.getStringByKey("I18N_COMMON_COLON"),
                        ResourceUtils.getStringByKey("I18N_COMMON_POWER_STATION_INTRODUCTION_MICRO_NET")));

                messageDialog.setMessage(sb).show();
            }
        });
    }


    private void initOwnerPhoneView(View v) {
        ownerPhoneItem = v.findViewById(R.id.item_owner_phone);
        // Only non-owner users see the row; owners have it hidden. On the CN or user-defined
        // server it takes a phone number of 6 to 20 digits with a numeric keyboard and validator
        // mode 1. Elsewhere it takes an e-mail address of up to 100 characters with validator mode
        // 0. saveInputs uses the same server check to decide whether the text goes to the phone
        // field or the e-mail field.
        if (!BaseApplication.getUserInfo().isOwnerRole()) {
            if (URLConstant.isUrlCnOrUserDefined()) {
                ownerPhoneItem.setTitle(ResourceUtils.getString(R.string.I18N_COMMON_USER_PHONE));
                ownerPhoneItem.getEditText().setMinCharacters(6);
                ownerPhoneItem.getEditText().setMaxCharacters(20);

                InputFilter[] filters = new InputFilter[1];
                filters[0] = new LengthInputFilter(getContext(), 20);
                ownerPhoneItem.getEditText().setFilters(filters);
                ownerPhoneItem.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
                ownerPhoneItem.getEditText().addValidator(new ContactValidator(
                        ResourceUtils.getStringByKey("I18N_COMMON_PHONE_LIMIT_RANGE_FOREIGN"),
                        1));
            } else {
                ownerPhoneItem.setTitle(ResourceUtils.getString(R.string.I18N_COMMON_OWNER_MAILBOX));
                ownerPhoneItem.getEditText().setMinCharacters(0);
                ownerPhoneItem.getEditText().setMaxCharacters(100);
                InputFilter[] filters = new InputFilter[1];
                filters[0] = new LengthInputFilter(getContext(), 100);
                ownerPhoneItem.getEditText().setFilters(filters);
                ownerPhoneItem.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                ownerPhoneItem.getEditText().addValidator(new ContactValidator(
                        ResourceUtils.getStringByKey("I18N_COMMON_INCORRECT_MAIL_BOX"),
                        0));
            }
        } else {
            ownerPhoneItem.setVisibility(View.GONE);
        }

        ownerPhoneItem.setItemClickListener(new ConfigPlantTableItemView.NoOpItemClickListener() {
            @Override
            public void onFirstRightClick() {
                // The tip is chosen by comparing the row title with the two localized titles. If
                // neither matches, the dialog shows an empty message.
                ensureMessageDialog();
                String tip = "";
                if (ownerPhoneItem.getTitle().equals(ResourceUtils.getStringByKey("I18N_COMMON_USER_PHONE"))) {
                    tip = ResourceUtils.getStringByKey("I18N_COMMON_WRITE_PHONE_NUMBER_TIPS");
                } else if (ownerPhoneItem.getTitle().equals(ResourceUtils.getStringByKey("I18N_COMMON_OWNER_MAILBOX"))) {
                    tip = ResourceUtils.getStringByKey("I18N_COMMON_WRITE_EMAIL_TIPS");
                }
                messageDialog.setMessage(tip).show();
            }
        });
    }

    private void initOrgCodeView(View v) {
        orgCodeItem = v.findViewById(R.id.item_org_code);
        orgCodeEdit = v.findViewById(R.id.et_org_code);
        // The code holds at most 8 characters and is displayed in capitals. The row is visible
        // only when the feature switch is on, and it is off by default.
        orgCodeEdit.setMaxCharacters(8);
        orgCodeEdit.setTransformationMethod(new AllCapsTransformationMethod(true));

        /**
         * 经销商编码提示按钮
         */
        FontIconView icon = v.findViewById(R.id.icon_org_code);

        if (FeatureSwitch.isEnabled("801101105", false)) {
            orgCodeItem.setVisibility(View.VISIBLE);
        } else {
            orgCodeItem.setVisibility(View.GONE);
        }

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ensureMessageDialog();
                // Owners and other users get different tips from the same icon.
                if (BaseApplication.getUserInfo().isOwnerRole()) {
                    messageDialog.setMessage(ResourceUtils.getStringByKey("I18N_COMMON_ORG_CODE_PS_MODIFY_TIP")).show();
                } else {
                    messageDialog.setMessage(ResourceUtils.getStringByKey("I18N_COMMON_ORG_CODE_INSTALLER_MODIFY_TIP")).show();
                }
            }
        });

        // The presenter and the component are built over the same view. Retry reloads the code
        // currently in the field, and the call action hands a code to the presenter.
        orgInfoPresenter = OrgInfoPresenter.create(v.findViewById(R.id.org_info_component));
        orgInfoComponent = v.findViewById(R.id.org_info_component);
        orgInfoComponent.setOnRetry(() -> retryOrgInfo());

        orgInfoComponent.setOnCall(orgCode -> queryOrgInfo(orgCode));


        orgCodeEdit.setAllCaps(true);
        orgCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fewer than 8 characters hides the lookup result. Each change at 8 or more
                // characters starts a new lookup, and validateInputs later checks the state of
                // that lookup.
                if (s.length() < 8) {
                    orgInfoComponent.setState(OrgInfoCallbackComponent.State.GONE);
                } else {
                    orgInfoPresenter.loadOrgInfo(s.toString());
                }
            }
        });
        // onCountrySelected and validateInputs both read this view.
        mustIcon = v.findViewById(R.id.icon_must);
    }

    private void retryOrgInfo() {
        // Re-runs the lookup with the full current field text, whatever its length.
        orgInfoPresenter.loadOrgInfo(orgCodeEdit.getText().toString());
    }

    private void queryOrgInfo(String orgCode) {
        orgInfoPresenter.onCall(orgCode);
    }

    private void initBatteryViews(View v) {
        // The type row opens the battery picker, and the capacity field is reformatted whenever it
        // gains or loses focus.
        batteryGroup = v.findViewById(R.id.battery_group);

        batteryTypeItem = v.findViewById(R.id.item_battery_type);
        batteryTypeItem.setItemClickListener(new ConfigPlantTableItemView.NoOpItemClickListener() {
            @Override
            public void onEditTextClick() {
                showBatteryPicker();
            }

            @Override
            public void onFirstRightClick() {
                showBatteryPicker();
            }
        });
        batterySizeItem = v.findViewById(R.id.item_battery_size);
        batterySizeItem.getEditText().setOnFocusChangeListener((v1, hasFocus) -> onBatteryFocusChanged(v1, hasFocus));
    }

    private void onBatteryFocusChanged(View v, boolean hasFocus) {
        // Switches the capacity text to an edit form on focus and to a display form on blur, both
        // through ResourceUtils.parseNumber. The current filters are removed first and restored
        // afterwards, so the rewritten text is set without passing through the digit and length
        // filters that showBatteryPicker installed.
        InputFilter[] filters = batterySizeItem.getEditText().getFilters();
        batterySizeItem.getEditText().setFilters(new InputFilter[0]);

        String text = batterySizeItem.getEditText().getText().toString().trim();
        if (hasFocus) {
            batterySizeItem.getEditText().setText(ResourceUtils.toEditNumber(ResourceUtils.parseNumber(text)));
        } else {
            batterySizeItem.getEditText().setText(ResourceUtils.toDisplayNumber(ResourceUtils.parseNumber(text)));
        }

        batterySizeItem.getEditText().setFilters(filters);
    }

    private void showBatteryPicker() {
        // Hides the keyboard, builds the battery picker on first use, then passes the stored
        // battery type back to the picker when one exists before invoking it.
        KeyboardUtils.hideKeyboard(getActivity());

        if (batteryPicker == null) {
            final ArrayList<String> options = new ArrayList<>(2);
            // Position 0 is the please-select placeholder, so a real type's position equals the
            // value stored for it: 1 for lithium and 2 for lead acid.
            options.add(ResourceUtils.getString(R.string.I18N_COMMON_PLEASE_SELECT));
            options.add(BatteryType.LI.getTypeDesc());
            options.add(BatteryType.LEAD_ACID.getTypeDesc());
            OptionsPickerView.Builder builder = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int options3, View v) {
                    String data = "";
                    // 默认时,不能输入
                    // 清空输入框
                    registerActivity.getPower2CloudPo().setBattery_type(data);
                    // Every selection first clears the stored type, the capacity and the capacity
                    // text, so switching type never keeps a number entered under the other type's
                    // unit and filters.
                    registerActivity.getPower2CloudPo().setDesign_capacity_battery("");
                    batterySizeItem.getEditText().setText("");
                    // Choosing the placeholder also clears the type label and disables capacity
                    // entry, with the title back to its plain form.
                    if (option1 == 0) {
                        registerActivity.getPower2CloudPo().setBattery_type(data);
                        registerActivity.getPower2CloudPo().setDesign_capacity_battery("");
                        batteryTypeItem.getEditText().setText("");
                        batterySizeItem.getEditText().setEnabled(false);
                        batterySizeItem.setTitle(ResourceUtils.getStringByKey("I18N_COMMON_BATTERY_CAPACITY"));
                    } else {
                        batterySizeItem.getEditText().setEnabled(true);
                        // 设置下拉框选中值
                        registerActivity.getPower2CloudPo().setBattery_type(String.valueOf(option1));
                        // 设置电池输入容量标题
                        String title = ResourceUtils.getStringByKey("I18N_COMMON_BATTERY_CAPACITY")
                                + " " + ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET)
                                + BatteryType.getUnit(option1) + ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET);
                        batterySizeItem.setTitle(title);
                        // Lithium allows one decimal place within 10 characters, and lead acid
                        // allows digits only within 13 characters. The filter arrays are replaced
                        // whole, so each type starts from its own set.
                        if (option1 == 1) {
                            // 锂电池支持输入小数,小数点后一位
                            InputFilter[] filters = new InputFilter[2];
                            filters[0] = new DecimalInputFilter(1);
                            filters[1] = new LengthInputFilter(getContext(), 10);
                            batterySizeItem.getEditText().setFilters(filters);
                        } else {
                            // 铅酸电池,只能正整数
                            InputFilter[] filters = new InputFilter[2];
                            filters[0] = new RegexInputFilter("[0-9]");
                            filters[1] = new LengthInputFilter(getContext(), 13);
                            batterySizeItem.getEditText().setFilters(filters);
                        }

                        batteryTypeItem.setItemContent(BatteryType.getDesc(option1));
                    }
                }
            }).ˑˑ(getResources().getColor(R.color.negative_color));

            batteryPicker = builder
                    .ʻʿ(getResources().getColor(R.color.brand_color))
                    .ʻˉ(Color.WHITE)
                    .ʻˈ(getResources().getColor(R.color.brand_color))
                    .ˊˊ();

            // 添加数据
            batteryPicker.ʻʻ(options);
        }
        // The stored type is a position string such as "2", parsed back to the same index. When
        // the type is empty nothing is passed, and the picker keeps its last position.
        if (StringUtils.isNotEmpty(registerActivity.getPower2CloudPo().getBattery_type())) {
            batteryPicker.ʿʿ(StringUtils.toInt(registerActivity.getPower2CloudPo().getBattery_type()));
        }
        batteryPicker.ⁱ();
    }

    private void showPsTypePicker() {
        // Builds the station-type picker once over psTypes. Each selection stores the type value
        // and switches the dependent rows. For example, choosing position 3 stores "7", shows the
        // battery group and the energy-scheme row, and for non-owners hides the contact row and
        // makes it optional.
        if (psTypePicker == null) {
            OptionsPickerView.Builder builder = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int options3, View v) {
                    String type = String.valueOf(psTypes.get(option1).getValue());
                    registerActivity.getPower2CloudPo().setPs_type(type);

                    //储能和微网才显示电池组件
                    if ("5".equals(type) || "7".equals(type)) {
                        if (batteryGroup.getVisibility() == View.GONE) {
                            batteryGroup.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (batteryGroup.getVisibility() == View.VISIBLE) {
                            batteryGroup.setVisibility(View.GONE);
                        }
                    }

                    //非业主时，工商业和微网不填业主联系方式
                    if (!BaseApplication.getUserInfo().isOwnerRole()) {
                        if (!("3".equals(type) || "7".equals(type))) {
                            ownerPhoneItem.setMustInput(true);
                            if (ownerPhoneItem.getVisibility() == View.GONE) {
                                ownerPhoneItem.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ownerPhoneItem.setMustInput(false);
                            if (ownerPhoneItem.getVisibility() == View.VISIBLE) {
                                ownerPhoneItem.setVisibility(View.GONE);
                            }
                        }
                    }

                    //微网才展示能量耦合方案
                    if ("7".equals(type)) {
                        energySchemeItem.setVisibility(View.VISIBLE);
                    } else {
                        energySchemeItem.setVisibility(View.GONE);
                    }

                    psTypeItem.setItemContent(psTypes.get(option1).getName());
                }
            }).ˑˑ(getResources().getColor(R.color.negative_color));

            psTypePicker = builder
                    .ʻʿ(getResources().getColor(R.color.brand_color))
                    .ʻˉ(Color.WHITE)
                    .ʻˈ(getResources().getColor(R.color.brand_color))
                    .ˊˊ();

            // 添加数据
            psTypePicker.ʻʻ(psTypes);
        }
        // The stored value is mapped back to its list position in the order loadData fills
        // psTypes: 4 to 0, 5 to 1, 3 to 2, 7 to 3. Any other value passes nothing.
        if (StringUtils.isNotEmpty(registerActivity.getPower2CloudPo().getPs_type())) {
            switch (StringUtils.toInt(registerActivity.getPower2CloudPo().getPs_type())) {
                case 4:
                    psTypePicker.ʿʿ(0);
                    break;
                case 5:
                    psTypePicker.ʿʿ(1);
                    break;
                case 3:
                    psTypePicker.ʿʿ(2);
                    break;
                case 7:
                    psTypePicker.ʿʿ(3);
                    break;
            }
        }
        KeyboardUtils.hideKeyboard(getActivity());

        psTypePicker.ⁱ();
    }

    private void ensureMessageDialog() {
        // Creates the single-button dialog builder on first use with a localized close label.
        // Callers then set the message and show it.
        if (messageDialog == null) {
            messageDialog = new CommonDialog
                    .Builder(getActivity())
                    .singleButton()
                    .setCloseText(ResourceUtils.getStringByKey("I18N_COMMON_CLOSE"));
        }
    }

    private void initPsNameView(@NonNull View v) {
        // The default name is the first comma-separated part of the model's serial number string,
        // so "A1,B2" gives "A1". The name is limited to 100 characters.
        String psName = registerActivity.getPower2CloudPo().getSn().split(",")[0];

        psNameItem = v.findViewById(R.id.item_ps_name);
        psNameItem.setItemContent(psName);

        InputFilter[] filters = new InputFilter[1];
        filters[0] = new LengthInputFilter(getContext(), 100);
        psNameItem.getEditText().setFilters(filters);
        psNameItem.getEditText().setMaxCharacters(100);
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        // 设置并网日期
        if (v.getTag().equals(ResourceUtils.getStringByKey("I18N_COMMON_GRID_CONNECTED_TIME"))) {
            registerActivity.getPower2CloudPo().setExpect_install_date(DateUtil.format(date, "yyyy-MM-dd"));
            gridTimeItem.setItemContent(registerActivity
                    .getPower2CloudPo().getExpect_install_date());
        }
    }

    @Override
    public void onAddressFailed() {
        // Stops location and closes the progress dialog, leaving every field as it was apart from
        // a failure toast.
        locator.stopLocation();
        progressDialog.dismiss();
        ToastUtil.show(R.string.I18N_COMMON_LOCATE_FAILED_TIP);
    }

    @Override
    public void onAddressSuccess(AMapInfo aMapInfo) {
        // Stops location and closes the dialog, then passes the result down the same path as a map
        // pick, with the coordinates converted by String.valueOf.
        locator.stopLocation();
        progressDialog.dismiss();
        onLocationSelected(String.valueOf(aMapInfo.getLatitude()),
                String.valueOf(aMapInfo.getLongitude()),
                aMapInfo.getAddress(),
                aMapInfo.getCountryId(),
                aMapInfo.getCountryName());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be RegisterPowerStationActivity. The progress dialog is
        // created here so that it exists before loadData starts location.
        registerActivity = (RegisterPowerStationActivity) getActivity();
        progressDialog = new CloudProgressDialog(registerActivity, ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The locator exists only if location permission was granted at least once.
        if (locator != null) {
            locator.destroy();
        }
    }

    /**
     * 验证输入数据
     */
    public boolean validateInputs() {
        // Checks fields from top to bottom and returns false if any check fails. Every failing
        // check shows its error, but from the contact check onward a check scrolls or takes focus
        // only when nothing before it failed. The name and energy-scheme checks always scroll and
        // focus.
        boolean validated = true;
        if (StringUtils.isEmpty(String.valueOf(psNameItem.getEditText().getText()).trim())) {
            validated = false;
            psNameItem.getEditText().requestFocus();
            scrollView.scrollTo(0, (int) psNameItem.getY());
            psNameItem.getEditText().setError(ResourceUtils.getStringByKey("I18N_COMMON_IS_NOT_NULL"));
        }

        if (energySchemeItem.getVisibility() == View.VISIBLE && StringUtils.isEmptyText(energySchemeItem.getEditText().getText())) {
            validated = false;
            energySchemeItem.getEditText().requestFocus();
            scrollView.scrollTo(0, (int) energySchemeItem.getY());
            energySchemeItem.getEditText().setError(ResourceUtils.getStringByKey("I18N_COMMON_IS_NOT_NULL"));
        }

        // The contact is checked when the row is visible and is either required or non-empty, so
        // an optional contact may be left blank. The validator result is merged in only while
        // earlier checks have passed.
        if (ownerPhoneItem.getVisibility() == View.VISIBLE
                && (ownerPhoneItem.isMustInput()
                || ownerPhoneItem.getEditText().getText().toString().trim().length() > 0)) {
            boolean phoneValidate = ownerPhoneItem.getEditText().validate();
            if (validated) {
                if (!phoneValidate) {
                    scrollView.scrollTo(0, (int) ownerPhoneItem.getY());
                }
                validated = phoneValidate;
            }
        }
        //国家与经销商CODE
        if (mustIcon.getVisibility() == View.VISIBLE
                && StringUtils.isEmpty(String.valueOf(orgCodeEdit.getText()).trim())) {
            if (validated) {
                scrollView.scrollTo(0, (int) ((View) orgCodeEdit.getParent()).getY());
                validated = false;
            }
            orgCodeEdit.setError(ResourceUtils.getStringByKey("I18N_COMMON_IS_NOT_NULL"));
        }
        // A non-empty code must be exactly 8 characters long, counted on the untrimmed text. This
        // check runs only when nothing earlier failed.
        if (orgCodeItem.getVisibility() == View.VISIBLE
                && !StringUtils.isEmpty(String.valueOf(orgCodeEdit.getText()).trim())
                && orgCodeEdit.getText().length() != 8
                && validated) {
            scrollView.scrollTo(0, (int) ((View) orgCodeEdit.getParent()).getY());
            orgCodeEdit.setError(ResourceUtils.formatString(R.string.I18N_COMMON_OPERATIE_CODE_EXCEED_8, 8));
            validated = false;
        }


        // A lookup that failed, found no org, or is still loading blocks submission regardless of
        // earlier results, and scrolls the page to the org code row.
        if (orgInfoComponent.getState() == OrgInfoCallbackComponent.State.REQUEST_FAIL ||
                orgInfoComponent.getState() == OrgInfoCallbackComponent.State.NONEXISTENCE ||
                orgInfoComponent.getState() == OrgInfoCallbackComponent.State.LOADING) {
            scrollView.scrollTo(0, (int) ((View) orgCodeEdit.getParent()).getY());
            validated = false;
        }

        // Country, time zone and address are always required. Each empty one shows its error, but
        // only the first empty one takes focus.
        if (StringUtils.isEmpty(String.valueOf(countryItem.getEditText().getText()).trim())) {
            if (validated) {
                countryItem.getEditText().requestFocus();
                scrollView.scrollTo(0, (int) countryItem.getY());
                validated = false;
            }
            countryItem.getEditText().setError(ResourceUtils.getStringByKey("I18N_COMMON_IS_NOT_NULL"));
        }

        if (StringUtils.isEmpty(String.valueOf(timeZoneItem.getEditText().getText()).trim())) {
            if (validated) {
                timeZoneItem.getEditText().requestFocus();
                scrollView.scrollTo(0, (int) timeZoneItem.getY());
                validated = false;
            }
            timeZoneItem.getEditText().setError(ResourceUtils.getStringByKey("I18N_COMMON_IS_NOT_NULL"));
        }

        if (StringUtils.isEmpty(String.valueOf(psAddressItem.getEditText().getText()).trim())) {
            if (validated) {
                psAddressItem.getEditText().requestFocus();
                scrollView.scrollTo(0, (int) psAddressItem.getY());
                validated = false;
            }
            psAddressItem.getEditText().setError(ResourceUtils.getStringByKey("I18N_COMMON_IS_NOT_NULL"));
        }
        return validated;
    }

    /**
     * 保存输入内容
     */
    public void saveInputs() {
        // Copies the typed values into the model, since picker choices were already stored when
        // they were made. The name is trimmed.
        registerActivity.getPower2CloudPo().setPs_name(String.valueOf(psNameItem.getEditText().getText()).trim());

        // A hidden contact row leaves the model's phone and e-mail untouched. When the row is
        // visible, the text goes to the phone field or the e-mail field by the same server check
        // as initOwnerPhoneView, and the other field is cleared.
        if (ownerPhoneItem.getVisibility() == View.VISIBLE) {
            if (URLConstant.isUrlCnOrUserDefined()) {
                registerActivity.getPower2CloudPo().setMoble_tel(String.valueOf(ownerPhoneItem.getEditText().getText()).trim());
                registerActivity.getPower2CloudPo().setEmail("");
            } else {
                registerActivity.getPower2CloudPo().setMoble_tel("");
                registerActivity.getPower2CloudPo().setEmail(String.valueOf(ownerPhoneItem.getEditText().getText()).trim());
            }
        }

        // The org code is saved only while its row is shown.
        if (orgCodeItem.getVisibility() == View.VISIBLE) {
            registerActivity.getPower2CloudPo().setDealerOrgCode(String.valueOf(orgCodeEdit.getText()).trim());
        }

        // The edited address text replaces the location string that onLocationSelected stored.
        registerActivity.getPower2CloudPo().setPs_location(String.valueOf(psAddressItem.getEditText().getText()).trim());

        // Owner users register the station under their own user id.
        if (BaseApplication.getUserInfo().isOwnerRole()) {
            registerActivity.getPower2CloudPo().setOwnerUserId(BaseApplication.getUserInfo().getUser_id());
        }

        // Capacity is saved only while the battery group is visible, and any type switch has
        // already cleared the capacity field.
        if (batteryGroup.getVisibility() == View.VISIBLE) {
            registerActivity.getPower2CloudPo().setDesign_capacity_battery(String.valueOf(batterySizeItem.getEditText().getText()).trim());
        }
    }

    // 模式 0 校验邮箱，其他校验 6-20 位数字手机号
    private class ContactValidator extends InputValidator {
        /**
         * A value of 0 selects the e-mail check; any other value selects the digits check.
         */
        private int validationMode = 0;

        ContactValidator(@NonNull String errorMsg, int validationMode) {
            super(errorMsg);
            this.validationMode = validationMode;
        }

        @Override
        public boolean isValid(@NonNull CharSequence s, boolean hasFocus) {
            // Mode 0 delegates to StringUtils.isEmail. Otherwise the trimmed text must be 6 to 20
            // ASCII digits: "12345" fails, "123456" and " 123456 " pass, and "12-3456" fails on
            // the dash.
            if (validationMode == 0) {
                return StringUtils.isEmail(s.toString());
            }
            return s.toString().trim().matches("^\\d{6,20}$");
        }
    }

}
