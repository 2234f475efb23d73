/*
 * Builds and drives an editable form, shown as grouped rows in a RecyclerView, that collects a new
 * power station's name, type, optional battery details, installer or owner contact, country, time
 * zone, address and install date. The rows live in a StationInfoTableBean that the adapter
 * renders. Pickers, a searchable list screen, a map screen and device location write their results
 * back into row data and content, then refresh that row. Groups are inserted or removed as the
 * station type changes, so every later group index is computed from extraGroupCount and
 * installerGroupShown. Coordinates and station type are also written into the host activity's
 * Power2CloudPo.
 */
package com.priberel.libhomeplus.ui.station.createplant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.AMapInfo;
import com.priberel.libbase.bean.CountryPo;
import com.priberel.libbase.bean.TimeZonePo;
import com.priberel.libbase.constants.URLConstant;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.libbase.utils.LanguageUtils;
import com.priberel.libbase.utils.LocationHelper;
import com.priberel.libbase.utils.PickerLabelUtils;
import com.priberel.libbase.widget.CloudProgressDialog;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.adapter.station.StationInfoTableAdapter;
import com.priberel.libhomeplus.bean.BatteryType;
import com.priberel.libhomeplus.bean.PsTypeBean;
import com.priberel.libhomeplus.bean.station.StationInfoGroupBean;
import com.priberel.libhomeplus.bean.station.StationInfoItemBean;
import com.priberel.libhomeplus.bean.station.StationInfoTableBean;
import com.elmelin.baseui.BaseViewPagerFragment;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.KeyboardUtils;
import com.elmelin.util.common.PermissionUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.filter.DecimalInputFilter;
import com.elmelin.util.filter.MaxLengthFilter;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Serves as the table's click, input and time listener and as the location callback, so the
 * adapter, table bean, time picker and LocationHelper all call back into this one object.
 */
@Deprecated
public class FillInStationInfoTableFragment extends BaseViewPagerFragment implements StationInfoTableAdapter.OnTableItemListener, LocationHelper.AddressCallback, StationInfoTableBean.OnTableInputListener, TimePickerView.OnTimeSelectListener {
    /**
     * Country ids for which an owner's installer code row becomes required in onCountrySelected.
     * The array is Integer[] so that Arrays.asList yields a List<Integer> whose contains matches
     * the autoboxed int; with an int[] the list would hold the single array and never match.
     */
    public static final Integer[] dealerCountryIds = {30, 147};

    private View rootView;
    private RecyclerView tableRecyclerView;

    /**
     * Created in onAttach, shown while a location lookup runs, and dismissed by either address
     * callback.
     */
    private CloudProgressDialog progressDialog;
    /**
     * Host activity, cast in onAttach; this fragment writes coordinates and station type into its
     * Power2CloudPo and toggles its done button.
     */
    private RegisterPowerStationActivity activity;
    /**
     * Holds every group and row; all setItem calls address it by group index first, then row
     * index.
     */
    private StationInfoTableBean tableBean;
    /**
     * Renders tableBean; each table change here is followed by a refreshItem or a group inserted
     * or removed notification so the list matches the bean.
     */
    private StationInfoTableAdapter tableAdapter;

    /**
     * Pickers are built on first use and then reused, so their option lists are fixed at that
     * moment.
     */
    private OptionsPickerView psTypePicker;
    private OptionsPickerView batteryTypePicker;
    private TimePickerView timePicker;

    /**
     * Filled in loadData; the type picker callback uses the chosen option index directly as an
     * index into this list.
     */
    private List<PsTypeBean> psTypes;
    /**
     * Kept as fields so that the same row objects can be inserted into the table again after a
     * removal.
     */
    private StationInfoGroupBean batteryGroup;
    private StationInfoGroupBean installerGroup;

    /**
     * Created lazily after the location permission check passes; onRightIconClick treats null as a
     * sign that permission has not yet led to a locator.
     */
    private LocationHelper locator;

    private List<CountryPo> countries;
    /**
     * Display string of the current choice, passed as "index" to the searchable list; the time
     * zone string below has the form id, newline, name.
     */
    private String selectedCountryName = "";

    private List<TimeZonePo> timeZones;
    private String selectedTimeZoneName = "";

    /**
     * Built once by ensureTipDialog and shared by every tip icon.
     */
    private CommonDialog tipDialog;

    /**
     * True until the first location result arrives; only that first result also sets the country.
     */
    private boolean autoFillLocation = true;
    /**
     * 0: no battery
     * 1: battery
     */
    private int extraGroupCount = 0;

    /**
     * 0: no installer
     * 1: installer
     */
    private int installerGroupShown = 0;

    /**
     * Starts a device location lookup behind the location permission check. The result arrives in
     * onAddressSuccess or onAddressFailed, each of which stops the locator and hides the progress
     * dialog. On rejection nothing happens, so the address stays empty until filled some other
     * way.
     */
    private void initLocated() {
        PermissionUtils.checkLocationPermission(getActivity(), new PermissionUtils.PermissionCallback() {
            @Override
            public void onChecked() {
                if (locator == null) {
                    locator = new LocationHelper(FillInStationInfoTableFragment.this);
                }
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
     * Builds the date picker for the install date row. The year range spans twenty years either
     * side of the current year, so a current year Y allows Y-20 to Y+20, and the type flags enable
     * only the year, month and day wheels.
     */
    private void initTimePicker() {
        Calendar startDate = Calendar.getInstance();
        Calendar selectedDate = Calendar.getInstance();
        Date current = new Date();
        String[] timeStrArray = PickerLabelUtils.getTimeLabels();
        timePicker = new TimePickerView.Builder(getContext(), this).setRange(startDate.get(Calendar.YEAR) - 20, startDate.get(Calendar.YEAR) + 20)
                .setType(new boolean[]{true, true, true, false, false, false}).ⁱⁱ(false)
                .ʻˈ(true).setLabel(timeStrArray[0], timeStrArray[1], timeStrArray[2], timeStrArray[3], timeStrArray[4], timeStrArray[5]).ᵢᵢ();
        // Starts on today; onItemClick resets it to the row's own date before each show.
        selectedDate.setTime(current);
        timePicker.setDate(selectedDate);
    }

    /**
     * Builds the initial table in display order: name and type, then the installer or contact
     * group when it applies, then country, time zone and address, then install date. The battery
     * group is built here but only inserted later by the type picker. Each row's getData map
     * carries keyed values alongside the content the row shows.
     */
    private void initView(View view) {
        tableRecyclerView = (RecyclerView) view.findViewById(R.id.rv_table);
        tableRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        StationInfoGroupBean psNameGroup = new StationInfoGroupBean();
        // The SN may hold several comma-separated values; the first becomes the default plant
        // name, so "A1,B2" gives "A1", while the whole string is stored under "sn".
        String onlyId = activity.getPower2CloudPo().getSn();
        String psName = onlyId.split(",")[0];

        StationInfoItemBean personalPlantItem = new StationInfoItemBean(ResourceUtils.getStringByKey("I18N_COMMON_POWER_PLANT_NAME"), psName, null, 1);
        personalPlantItem.setEditHint(ResourceUtils.getStringByKey("I18N_COMMON_PLEASE_ENTER_PLANT"));
        InputFilter[] inputFilters = {new MaxLengthFilter(100)};
        personalPlantItem.setInputFilters(inputFilters);
        personalPlantItem.getData().put("sn", onlyId);
        personalPlantItem.getData().put("ps_name", psName);
        psNameGroup.addItem(personalPlantItem);
        // Counts the installer group as shown for now; the owner branch below overrides this, and
        // the non-owner branch always adds the group.
        installerGroupShown = 1;

        // This default type row matches the first entry added to psTypes in loadData, whose value
        // is 4, so the form and Power2CloudPo agree before any pick.
        StationInfoItemBean psTypeItem = new StationInfoItemBean(ResourceUtils.getStringByKey("I18N_COMMON_POWER_PLANT_TYPE"), ResourceUtils.getStringByKey("I18N_COMMON_FAMILY_SOLOR_PS"), "&#xe619;", 0);
        psTypeItem.getData().put("ps_type", "4");
        psNameGroup.addItem(psTypeItem);
        tableBean = new StationInfoTableBean();
        tableBean.addGroup(psNameGroup);

        // The capacity row starts disabled and is enabled only once a battery type other than the
        // placeholder is picked.
        batteryGroup = new StationInfoGroupBean();
        StationInfoItemBean batteryTypeItem = new StationInfoItemBean(ResourceUtils.getStringByKey("I18N_COMMON_BATTERY_TYPE"), "", "&#xe619;", 0);
        batteryTypeItem.setMustInput(false);
        batteryTypeItem.setEditHint(ResourceUtils.getStringByKey("I18N_COMMON_PLEASE_SELECT"));
        batteryGroup.addItem(batteryTypeItem);
        StationInfoItemBean batteryCapacityItem = new StationInfoItemBean(ResourceUtils.getStringByKey("I18N_COMMON_BATTERY_CAPACITY"), "", null, 1);
        batteryCapacityItem.setEnable(false);
        batteryCapacityItem.setMustInput(false);
        batteryGroup.addItem(batteryCapacityItem);

        installerGroup = new StationInfoGroupBean();
        // Owners get an optional installer organisation code row, added to the table only when the
        // feature switch is on. Other users get a phone row on CN or user-defined URLs and a
        // mailbox row elsewhere, each checked by the regex set on it.
        if (BaseApplication.getUserInfo().isOwnerRole()) {
            StationInfoItemBean installerOrgCodeItem = new StationInfoItemBean(ResourceUtils.getStringByKey("I18N_COMMON_INSTALLER_ORG_CODE"), "", "&#xe688;", 1);
            installerOrgCodeItem.setEditHint(ResourceUtils.getStringByKey("I18N_COMMON_PLEASE_ENTER"));
            installerOrgCodeItem.setMustInput(false);
            installerOrgCodeItem.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            installerGroup.addItem(installerOrgCodeItem);

            boolean installerSwitchOn = FeatureSwitch.getBoolean("801101105", false);
            if (installerSwitchOn) {
                tableBean.addGroup(installerGroup);
                installerGroupShown = 1;
            } else {
                installerGroupShown = 0;
            }
        } else {
            if (URLConstant.isUrlCnOrUserDefined()) {
                StationInfoItemBean userPhoneInputItem = new StationInfoItemBean(ResourceUtils.getStringByKey("I18N_COMMON_USER_PHONE"), "", null, 1);
                userPhoneInputItem.setEditHint(ResourceUtils.getStringByKey("I18N_COMMON_PHONE_HINT"));
                userPhoneInputItem.setInputType(InputType.TYPE_CLASS_PHONE);
                // Accepts 6 to 20 digits only, and the length filter caps typing at the same 20.
                userPhoneInputItem.setCheckReg("^\\d{6,20}$");
                inputFilters = new InputFilter[]{new MaxLengthFilter(20)};
                userPhoneInputItem.setInputFilters(inputFilters);
                userPhoneInputItem.setRightIconUnicode("&#xe688;");
                installerGroup.addItem(userPhoneInputItem);
            } else {
                StationInfoItemBean OwnerMailBoxItem = new StationInfoItemBean(ResourceUtils.getStringByKey("I18N_COMMON_OWNER_MAILBOX"), "", null, 1);
                OwnerMailBoxItem.setEditHint(ResourceUtils.getStringByKey("I18N_COMMON_INPUT_EMIAL"));
                OwnerMailBoxItem.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
                OwnerMailBoxItem.setCheckReg("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
                inputFilters = new InputFilter[]{new MaxLengthFilter(100)};
                OwnerMailBoxItem.setInputFilters(inputFilters);
                OwnerMailBoxItem.setRightIconUnicode("&#xe688;");
                installerGroup.addItem(OwnerMailBoxItem);
            }
            tableBean.addGroup(installerGroup);
        }

        StationInfoGroupBean addrGroup = new StationInfoGroupBean();

        StationInfoItemBean countryItem = new StationInfoItemBean(ResourceUtils.getStringByKey("I18N_COMMON_SELECT_COUNTRIE"), "", "&#xe619;", 0);
        countryItem.setEditHint(ResourceUtils.getStringByKey("I18N_COMMON_PLEASE_SELECT"));
        if (URLConstant.isUrlCnOrUserDefined()) {
            countryItem.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            countryItem.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
        }
        addrGroup.addItem(countryItem);

        StationInfoItemBean timeZoneItem = new StationInfoItemBean(ResourceUtils.getStringByKey("I18N_COMMON_TIME_ZONE"), "", "&#xe619;", 0);
        timeZoneItem.setEditHint(ResourceUtils.getStringByKey("I18N_COMMON_PLEASE_SELECT"));
        // Time zones are loaded once and cached in the field; onItemClick reuses them.
        if (CollectionUtils.isEmpty(timeZones)) {
            timeZones = BaseApplication.getDataManager().getTimeZoneList();
        }

        // Preselects the zone whose timezone_id equals the device's time zone id and stores its id
        // under time_zone_id; if none matches, the row stays empty.
        for (int i = 0; i < timeZones.size(); i++) {
            if (LanguageUtils.getTimeZoneId().equals(timeZones.get(i).getTimezone_id())) {
                selectedTimeZoneName = timeZones.get(i).getTimezone_id() + "\n" + timeZones.get(i).getTimezone_name();
                timeZoneItem.setContent(selectedTimeZoneName);
                timeZoneItem.getData().put("time_zone_id", timeZones.get(i).getId());
                break;
            }
        }
        addrGroup.addItem(timeZoneItem);

        // Address is row 2 of this group and onLocationPicked writes to that index, so the row
        // order here must not change.
        StationInfoItemBean addressItem = new StationInfoItemBean(ResourceUtils.getStringByKey("I18N_COMMON_STATION_ADDRESS"), "", "&#xe612;", 1);
        addressItem.setRightIconColor(getResources().getColor(R.color.brand_color));
        InputFilter[] inputFilters1 = {new MaxLengthFilter(150)};
        addressItem.setInputFilters(inputFilters1);
        addressItem.setEditHint(ResourceUtils.getStringByKey("I18N_COMMON_INPUT_PLANT_ADDRESS"));
        addrGroup.addItem(addressItem);

        tableBean.addGroup(addrGroup);

        StationInfoGroupBean installDateGroup = new StationInfoGroupBean();
        StationInfoItemBean installDateItem = new StationInfoItemBean(ResourceUtils.getStringByKey("I18N_COMMON_GRID_CONNECTED_TIME"), "", "&#xe619;", 0);
        // The install date defaults to today in yyyy-MM-dd, the same format onItemClick parses and
        // onTimeSelect writes.
        String todayStr = DateUtil.formatNow("yyyy-MM-dd");

        installDateItem.setContent(todayStr);
        installDateItem.getData().put("expect_install_date", todayStr);
        installDateItem.setEditHint(ResourceUtils.getStringByKey("I18N_COMMON_PLEASE_SELECT"));
        installDateItem.setMustInput(false);
        installDateItem.setShowClear(true);
        installDateGroup.addItem(installDateItem);
        tableBean.addGroup(installDateGroup);

        tableAdapter = new StationInfoTableAdapter(getContext(), tableBean);
        tableRecyclerView.setAdapter(tableAdapter);
        tableAdapter.setItemListener(this);
    }

    /**
     * Builds one shared single-button dialog on first need; callers only swap its message before
     * showing it.
     */
    private void ensureTipDialog() {
        if (tipDialog == null) {
            tipDialog = new CommonDialog(getContext()).setSingleButton()
                    .setPositiveText(ResourceUtils.getStringByKey("I18N_COMMON_CLOSE"));
        }
    }

    /**
     * The battery group always sits right after group 0, so it is removed at index 1; the caller
     * resets extraGroupCount first, so later index math already leaves it out.
     */
    private void removeBatteryGroup() {
        tableBean.removeGroupAt(1);
        tableAdapter.notifyGroupRemoved(1);
    }

    /**
     * The installer group follows the battery group when that is present, at extraGroupCount + 1,
     * for example 2 while the battery group is in; callers must update extraGroupCount before
     * calling this.
     */
    private void removeInstallerGroup() {
        tableBean.removeGroupAt(extraGroupCount + 1);
        tableAdapter.notifyGroupRemoved(extraGroupCount + 1);
    }

    /**
     * Writes the chosen country into row 0 of the address group and, for owners, adjusts the
     * installer code row. For a country in dealerCountryIds the code row becomes required, and any
     * other country makes it optional again. The address group index is extraGroupCount + 1 +
     * installerGroupShown, for example 3 with both the battery and installer groups in.
     */
    private void onCountrySelected(int countryId, String countryName) {
        // An empty name leaves the table and selectedCountryName unchanged.
        if (TextUtils.isEmpty(countryName)) {
            return;
        }

        if(Arrays.asList(dealerCountryIds).contains(countryId)){
            if(BaseApplication.getUserInfo().isOwnerRole()){
                String installerCode = installerGroup.getItem(0).getContent();
                // Only an empty code is prefilled with the user's dealer org code, so a code the
                // owner already typed is kept.
                if(StringUtils.isEmpty(installerCode) && BaseApplication.getUserInfo().getUserDealerOrgCode() != null) {
                    tableBean.setItemData(extraGroupCount + 1,0, "dealer_org_code", BaseApplication.getUserInfo().getUserDealerOrgCode());
                    tableBean.setItemContent(extraGroupCount +1, 0, BaseApplication.getUserInfo().getUserDealerOrgCode());
                }
                installerGroup.getItem(0).setMustInput(true);
                tableAdapter.refreshItem(extraGroupCount + 1,0);
            }
        }else{
            if(BaseApplication.getUserInfo().isOwnerRole()){
                installerGroup.getItem(0).setMustInput(false);
                tableAdapter.refreshItem(extraGroupCount + 1,0);
            }
        }
        selectedCountryName = countryName;
        tableBean.setItemData(extraGroupCount + 1 + installerGroupShown, 0, "ps_country_id", String.valueOf(countryId));
        tableBean.setItemContent(extraGroupCount + 1 + installerGroupShown, 0, countryName);
        tableAdapter.refreshItem(extraGroupCount + 1 + installerGroupShown, 0);
    }

    /**
     * Shared by device location and the map screen: stores the coordinates on Power2CloudPo and
     * puts address, longitude and latitude into the address row's data.
     */
    private void onLocationPicked(String latitude, String longitude, String address, String countryId, String countryName) {
        activity.getPower2CloudPo().setGprs_latitude(latitude);
        activity.getPower2CloudPo().setGprs_longitude(longitude);

        StationInfoItemBean addressItem = tableBean.getGroup(extraGroupCount + 1 + installerGroupShown).getItem(2);
        addressItem.setContent(address);
        addressItem.getData().put("ps_location", address);
        addressItem.getData().put("longitude", longitude);
        addressItem.getData().put("latitude", latitude);
        tableAdapter.refreshItem(extraGroupCount + 1 + installerGroupShown, 2);

        // The country is filled only on the first call, so a later map pick does not replace a
        // country selected since.
        if (autoFillLocation) {
            selectedCountryName = countryName;
            // The country id arrives as a string and is converted here; onCountrySelected returns
            // early if the name is empty.
            onCountrySelected(StringUtils.toInt(countryId), countryName);
            autoFillLocation = false;
        }
    }

    /**
     * Looks the zone up by name and id; when it is not found the row is left as it was, though
     * selectedTimeZoneName has already been updated.
     */
    private void onTimeZoneSelected(String timezoneId, String timezoneName) {
        selectedTimeZoneName = timezoneId + "\n" + timezoneName;
        TimeZonePo tzp = BaseApplication.getDataManager().getTimeZone(timezoneName, timezoneId);
        if (tzp != null) {
            tableBean.setItemData(extraGroupCount + 1 + installerGroupShown, 1, "time_zone_id", String.valueOf(tzp.getId()));
            tableBean.setItemContent(extraGroupCount + 1 + installerGroupShown, 1, selectedTimeZoneName);
            tableAdapter.refreshItem(extraGroupCount + 1 + installerGroupShown, 1);
        }
    }

    /**
     * Inserts at index 1, directly below the name and type group, shifting every later group down
     * by one.
     */
    private void addBatteryGroup() {
        tableBean.addGroupAt(1, batteryGroup);
        tableAdapter.notifyGroupInserted(1);
    }

    /**
     * The option index doubles as the battery type code: 0 is the placeholder, and 1 and 2 follow
     * the LI and LEAD_ACID order of the list. The callback always edits group 1, where the battery
     * group sits whenever its type row is in the table to be clicked.
     */
    private void showBatteryTypePicker() {
        if (batteryTypePicker == null) {
            List<String> batteryTypes = new ArrayList<>(2);
            batteryTypes.add(ResourceUtils.getString(R.string.I18N_COMMON_PLEASE_SELECT));
            batteryTypes.add(BatteryType.LI.getTypeDesc());
            batteryTypes.add(BatteryType.LEAD_ACID.getTypeDesc());
            batteryTypePicker = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View view) { // call back
                    // The placeholder choice clears the type from both rows, resets the capacity
                    // title and disables capacity input.
                    if (options1 == 0) {
                        tableBean.setItemData(1, 0, "battery_type", null);
                        tableBean.setItemData(1, 1, "battery_type", null);
                        tableBean.setItemTitle(1, 1, ResourceUtils.getStringByKey("I18N_COMMON_BATTERY_CAPACITY"));
                        tableBean.setItemEnable(1, 1, false);
                        tableBean.setItemContent(1, 0, "");
                    } else {
                        tableBean.setItemEnable(1, 1, true);
                        tableBean.setItemData(1, 0, "battery_type", String.valueOf(options1));
                        tableBean.setItemData(1, 1, "battery_type", String.valueOf(options1));
                        // The capacity title gets the unit for the chosen type in brackets, and
                        // its input is limited by DecimalInputFilter(1) and a 10-character cap.
                        tableBean.setItemTitle(1, 1,ResourceUtils.getStringByKey("I18N_COMMON_BATTERY_CAPACITY") + " "+ ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET) +
                                BatteryType.getUnit(options1) + ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
                        InputFilter[] inputFilters = new InputFilter[]{new DecimalInputFilter(1), new MaxLengthFilter(10)};
                        tableBean.setInputFilters(1,1,inputFilters);
                        tableBean.setItemContent(1, 0, BatteryType.getDesc(options1));
                    }
                    tableAdapter.refreshItem(1, 1);
                    tableAdapter.refreshItem(1, 0);
                }
            }).ˑˑ(getResources().getColor(R.color.text_light))
                    .ʻʿ(getResources().getColor(R.color.brand_color))
                    .ʻˎ(ResourceUtils.getString(R.string.I18N_COMMON_PLEASE_SELECT))
                    .ʻˋ(12)
                    .ʻˊ(getResources().getColor(R.color.text_regular))
                    .ʻˈ(getResources().getColor(R.color.brand_color))
                    .ˊˊ();
            batteryTypePicker.setPicker(batteryTypes);
        }
        batteryTypePicker.ⁱ();
    }

    /**
     * Inserts after the battery group when that is present; extraGroupCount must already reflect
     * the current type for the index to be right.
     */
    private void addInstallerGroup() {
        tableBean.addGroupAt(extraGroupCount + 1, installerGroup);
        tableAdapter.notifyGroupInserted(extraGroupCount + 1);
    }

    /**
     * After a type pick the battery group is synced first, then the installer group, so the
     * installer index uses the updated extraGroupCount. Types 5 and 7 show the battery group. For
     * non-owners, types 3 and 7 hide the installer group and other types show it; for owners this
     * callback leaves the installer group as it is.
     */
    private void showPsTypePicker() {
        if (psTypePicker == null) {
            psTypePicker = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View view) { // call back
                    activity.getPower2CloudPo().setPs_type(String.valueOf(psTypes.get(options1).getValue()));
                    activity.getPower2CloudPo().setPs_type_name(psTypes.get(options1).getName());

                    if ("5".equals(activity.getPower2CloudPo().getPs_type()) || "7".equals(activity.getPower2CloudPo().getPs_type())) {
                        if (extraGroupCount == 0) {
                            extraGroupCount = 1;
                            addBatteryGroup();
                        }
                    } else {
                        if (extraGroupCount == 1) {
                            extraGroupCount = 0;
                            removeBatteryGroup();
                        }
                    }

                    if (!BaseApplication.getUserInfo().isOwnerRole()) {
                        // For a non-owner going from type 4 to 7, the battery group is inserted at
                        // 1, pushing the installer group to 2, and removeInstallerGroup then
                        // removes index extraGroupCount + 1 = 2.
                        if (!"3".equals(activity.getPower2CloudPo().getPs_type()) && !"7".equals(activity.getPower2CloudPo().getPs_type())) {
                            if (installerGroupShown == 0) {
                                installerGroupShown = 1;
                                addInstallerGroup();
                            }
                        } else {
                            if (installerGroupShown == 1) {
                                installerGroupShown = 0;
                                removeInstallerGroup();
                            }
                        }
                    }
                    // The type row is always group 0 row 1, so no offset applies.
                    tableBean.setItemData(0, 1, "ps_type", String.valueOf(psTypes.get(options1).getValue()));
                    tableBean.setItemContent(0, 1, psTypes.get(options1).getName());
                    tableAdapter.refreshItem(0, 1);
                }
            }).ˑˑ(getResources().getColor(R.color.text_light))
                    .ʻʿ(getResources().getColor(R.color.brand_color))
                    .ʻˎ(ResourceUtils.getString(R.string.I18N_COMMON_PLEASE_SELECT))
                    .ʻˋ(12)
                    .ʻˊ(getResources().getColor(R.color.text_regular))
                    .ʻˈ(getResources().getColor(R.color.brand_color))
                    .ˊˊ();

            psTypePicker.setPicker(psTypes);
        }
        psTypePicker.ⁱ();
    }

    /**
     * Builds the table from rootView and activity, so it relies on onCreateView and onAttach
     * having run. psTypes is filled here before showPsTypePicker can open, and its first entry is
     * written to Power2CloudPo as the default type, matching the row built in initView.
     */
    @Override
    protected void loadData() {
        super.loadData();
        initView(rootView);
        initTimePicker();
        if (CollectionUtils.isEmpty(countries)) {
            countries = BaseApplication.getDataManager().getCountryList();
        }

        PsTypeBean psTypeBean1 = new PsTypeBean(ResourceUtils.getStringByKey("I18N_COMMON_FAMILY_SOLOR_PS"), 4);
        PsTypeBean psTypeBean2 = new PsTypeBean(ResourceUtils.getStringByKey("I18N_COMMON_STORE_PS"), 5);
        PsTypeBean psTypeBean3 = new PsTypeBean(ResourceUtils.getStringByKey("I18N_COMMON_DISTRIBUTED_PV"), 3);
        PsTypeBean psTypeBean4 = new PsTypeBean(ResourceUtils.getStringByKey("I18N_MICROGRID"), 7);

        psTypes = new ArrayList<>(3);
        psTypes.add(psTypeBean1);
        psTypes.add(psTypeBean2);
        psTypes.add(psTypeBean3);
        psTypes.add(psTypeBean4);
        activity.getPower2CloudPo().setPs_type(String.valueOf(psTypeBean1.getValue()));
        activity.getPower2CloudPo().setPs_type_name(String.valueOf(psTypeBean1.getName()));

        // Location starts automatically on load, and its first result fills both the address and
        // the country.
        initLocated();
        tableBean.setOnTableInputListener(this);
    }

    /**
     * Handles the three screens started from this fragment. 272 and 273 are the request codes used
     * for the country and time zone lists, both of which report result code 274 with the chosen
     * string in result_string; 102 is the map screen's request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // country
        if (requestCode == 272 && resultCode == 274) {
            String country = data.getStringExtra("result_string");
            CountryPo countryInfo = BaseApplication.getDataManager().getCountryByName(country);
            if (countryInfo != null) {
                onCountrySelected(countryInfo.getId(), countryInfo.getName());
            }
        }

        // time zone
        if (requestCode == 273 && resultCode == 274) {
            String region = data.getStringExtra("result_string");
            // The chosen string has the id, newline, name form built in onItemClick, so the split
            // gives the id first and then the name.
            String[] regionAndCity = region.split("\\n");
            onTimeZoneSelected(regionAndCity[0], regionAndCity[1]);
        }

        // location
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("latitude") && data.hasExtra("longitude")) {
                // Both extras were just checked, so the defaults are never used; the doubles are
                // turned into strings for onLocationPicked.
                String latitude = "" + data.getDoubleExtra("latitude", 0);
                String longitude = "" + data.getDoubleExtra("longitude", 0);
                String address = data.getStringExtra("address");
                String countryId = data.getStringExtra("countryid");
                String country = data.getStringExtra("country");
                onLocationPicked(latitude, longitude, address, countryId, country);
            }
        }
    }

    /**
     * Only the progress dialog and a toast are handled here; address and country stay as they
     * were, and autoFillLocation stays true, so a later map pick still fills the country.
     */
    @Override
    public void onAddressFailed() {
        locator.stopLocation();
        progressDialog.dismiss();
        ToastUtil.show(R.string.I18N_COMMON_LOCATE_FAILED_TIP);
    }

    @Override
    public void onAddressSuccess(AMapInfo info) {
        locator.stopLocation();
        progressDialog.dismiss();
        onLocationPicked(String.valueOf(info.getLatitude()), String.valueOf(info.getLongitude()),
                info.getAddress(), info.getCountryId(), info.getCountryName());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        activity = (RegisterPowerStationActivity) getActivity();
        progressDialog = new CloudProgressDialog(activity, ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fill_in_statin_info_table, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locator != null) {
            locator.destroy();
        }
    }

    /**
     * The done button follows the table's check, enabled only while the flag is true.
     */
    @Override
    public void onTableInput(boolean isAllMustShow) {
        if (isAllMustShow) {
            activity.btnDone.setEnabled(true);
        } else {
            activity.btnDone.setEnabled(false);
        }
    }

    /**
     * The view tag set in onItemClick tells which row opened the picker, and only the install date
     * row is handled. The date group is last, at extraGroupCount + 2 + installerGroupShown, for
     * example 2 when neither optional group is in.
     */
    @Override
    public void onTimeSelect(Date date, View v) {
        // 裝機日期
        if (v.getTag().equals(ResourceUtils.getStringByKey("I18N_COMMON_GRID_CONNECTED_TIME"))) {
            tableBean.setItemData(extraGroupCount + 2 + installerGroupShown, 0, "expect_install_date", DateUtil.format(date, "yyyy-MM-dd"));
            tableBean.setItemContent(extraGroupCount + 2 + installerGroupShown, 0, DateUtil.format(date, "yyyy-MM-dd"));
            tableAdapter.refreshItem(extraGroupCount + 2 + installerGroupShown, 0);
        }
    }

    /**
     * Dispatches by comparing the row title with localized strings, so the titles must stay as
     * built in initView. Country and time zone rows open SearchableListActivity with the display
     * strings and the current choice, and their results return through onActivityResult.
     */
    @Override
    public void onItemClick(View view, StationInfoItemBean itemBean) {
        KeyboardUtils.hideSoftInput(getActivity());
        // 電站類型
        if (itemBean.getTitle().equals(ResourceUtils.getString(R.string.I18N_COMMON_POWER_PLANT_TYPE))) {
            showPsTypePicker();
        }

        // 國家
        if (itemBean.getTitle().equals(ResourceUtils.getString(R.string.I18N_COMMON_SELECT_COUNTRIE))) {
            ArrayList<String> countryNames = new ArrayList<>(countries.size());
            String checkedString = selectedCountryName;

            for (int i = 0; i < countries.size(); i++) {
                countryNames.add(countries.get(i).getName());
            }

            Intent intent = new Intent(getContext(), SearchableListActivity.class);
            intent.putExtra("title", ResourceUtils.getStringByKey("I18N_COMMON_SELECT_COUNTRIE"));
            intent.putStringArrayListExtra("data", countryNames);
            intent.putExtra("index", checkedString);
            startActivityForResult(intent, 272);
        }

        // 時區
        if (itemBean.getTitle().equals(ResourceUtils.getString(R.string.I18N_COMMON_TIME_ZONE))) {
            if (CollectionUtils.isEmpty(timeZones)) {
                timeZones = BaseApplication.getDataManager().getTimeZoneList();
            }

            ArrayList<String> timeZoneStrList = new ArrayList<>(timeZones.size());
            for (int i = 0; i < timeZones.size(); i++) {
                TimeZonePo tzp = timeZones.get(i);
                String tzStr = tzp.getTimezone_id() + "\n" + tzp.getTimezone_name();
                timeZoneStrList.add(tzStr);
            }

            Intent intent = new Intent(getContext(), SearchableListActivity.class);
            intent.putExtra("title", ResourceUtils.getStringByKey("I18N_COMMON_TIME_ZONE"));
            intent.putStringArrayListExtra("data", timeZoneStrList);
            intent.putExtra("index", selectedTimeZoneName);
            startActivityForResult(intent, 273);
        }

        // 電池類型
        if (itemBean.getTitle().equals(ResourceUtils.getStringByKey("I18N_COMMON_BATTERY_TYPE"))) {
            showBatteryTypePicker();
        }

        // 裝機日期
        if (itemBean.getTitle().equals(ResourceUtils.getStringByKey("I18N_COMMON_GRID_CONNECTED_TIME"))) {
            // The tag lets onTimeSelect recognise this row once the picker returns.
            view.setTag(ResourceUtils.getStringByKey("I18N_COMMON_GRID_CONNECTED_TIME"));

            Calendar selectedDate = Calendar.getInstance();
            // Opens on the date already shown in the item, or on today when the item is empty.
            Date date = DateUtil.parse(itemBean.getContent(), "yyyy-MM-dd");
            if (date != null) {
                selectedDate.setTime(date);
            }
            timePicker.setDate(selectedDate);
            timePicker.show(view);
        }
    }

    /**
     * The address icon either runs device location, when maps are disabled, or opens the map
     * screen at the stored coordinates, 0,0 when none are stored; the other icons only show a tip
     * for their row.
     */
    @Override
    public void onRightIconClick(StationInfoItemBean itemBean) {
        if (itemBean.getTitle().equals(ResourceUtils.getString(R.string.I18N_COMMON_STATION_ADDRESS))) { // 地址
            // With maps disabled, the device location is used instead of the map screen. This
            // asks for the permission again when locator has not been created yet.
            if (BaseApplication.getUserInfo().isMapDisable()) {
                if (locator == null) {
                    initLocated();
                } else {
                    progressDialog.setContent(ResourceUtils.getString(R.string.I18N_COMMON_LOCATIONING));
                    progressDialog.show();
                    locator.startLocation();
                }
            } else {
                double latitude = 0.00;
                double longitude = 0.00;
                if (activity.getPower2CloudPo().getGprs_latitude() != null) {
                    latitude = StringUtils.toDouble(activity.getPower2CloudPo().getGprs_latitude());
                }

                if (activity.getPower2CloudPo().getGprs_longitude() != null) {
                    longitude = StringUtils.toDouble(activity.getPower2CloudPo().getGprs_longitude());
                }

                // The picked place comes back to onActivityResult under request code 102.
                ARouter.getInstance().build("/app/SearchableMapActivity").withDouble("latitude", latitude)
                        .withDouble("longitude", longitude).navigation(getActivity(), 102);
            }
        } else if (itemBean.getTitle().equals(ResourceUtils.getStringByKey("I18N_COMMON_INSTALLER_ORG_CODE"))) {
            ensureTipDialog();
            if (BaseApplication.getUserInfo().isOwnerRole()) {
                tipDialog.setMessage(ResourceUtils.getStringByKey("I18N_COMMON_ORG_CODE_PS_MODIFY_TIP")).show();
            } else {
                tipDialog.setMessage(ResourceUtils.getStringByKey("I18N_COMMON_ORG_CODE_INSTALLER_MODIFY_TIP")).show();
            }
        } else if (itemBean.getTitle().equals(ResourceUtils.getStringByKey("I18N_COMMON_USER_PHONE"))) {
            ensureTipDialog();
            tipDialog.setMessage(ResourceUtils.getStringByKey("I18N_COMMON_WRITE_PHONE_NUMBER_TIPS")).show();
        } else if (itemBean.getTitle().equals(ResourceUtils.getStringByKey("I18N_COMMON_OWNER_MAILBOX"))) {
            ensureTipDialog();
            tipDialog.setMessage(ResourceUtils.getStringByKey("I18N_COMMON_WRITE_EMAIL_TIPS")).show();
        }
    }

    @Override
    public void onNextIconClick(StationInfoItemBean itemBean) {
    }

    /**
     * Clearing the install date empties both the stored value and the shown text, using the same
     * group offset as onTimeSelect.
     */
    @Override
    public void onClearClick(StationInfoItemBean itemBean) {
        if (ResourceUtils.getStringByKey("I18N_COMMON_GRID_CONNECTED_TIME").equals(itemBean.getTitle())) {
            tableBean.setItemData(extraGroupCount + 2 + installerGroupShown, 0, "expect_install_date", "");
            tableBean.setItemContent(extraGroupCount + 2 + installerGroupShown, 0, "");
            tableAdapter.refreshItem(extraGroupCount + 2 + installerGroupShown, 0);
        }
    }
}
