/*
 * Collects the values entered for one new record: names, location text, region codes and names,
 * two latitude and longitude pairs, capacity, contact fields, tariff settings, share and visitor
 * lists and one picture reference. Most members are plain accessors, but several getters normalise
 * on read, turning null into "" or an empty connect_type into 0. design_capacity is shared state:
 * one setter stores the raw text, the other stores it times 1000, and both getters read the same
 * field, so whichever setter ran last decides what they see. Tariff and unit values live in public
 * fields with no accessors.
 */
package com.priberel.libcreatestation.bean;

import android.text.TextUtils;

import com.priberel.libbase.bean.VisitorRecordDto;
import com.priberel.libcreateplant.tapplantinfo.TimeTariffBean;
import com.elmelin.util.common.NumberFormatUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements Serializable, so Java serialization succeeds only if every object held in these
 * fields at runtime is itself serializable, including map values, list elements and the visitor
 * records.
 */
public class Power2CloudPo implements Serializable {

    private String ps_country_name;

    private int ps_country_id;

    private String org_name;

    private String org_id;

    /**
     * Starts as "" so getConnect_type reports 0 on a fresh object; the value is stored as text and
     * parsed only when read.
     */
    private String connect_type="";

    /**
     * This field and the three after it also start as "" rather than null, so their getters return
     * "" until a setter stores something else, null included.
     */
    private String email="";

    private String sn="";

    private String user_moble_tel="";

    private String user_account="";

    /**
     * Unlike the contact fields above, this one has no default and reads null until set.
     */
    private String user_tel_nation_code;

    /**
     * Both charge maps are stored and returned by reference with no copy, so edits a caller makes
     * to the returned map change this object.
     */
    private HashMap<String, String> inteval_feedin_charge;

    private HashMap<String, String> inteval_consumption_charge;

    private String nmi;

    private String design_capacity_battery;

    private String battery_type;

    /**
     * Also held by reference; the getter returns null if the setter was never called.
     */
    private List<HashMap<String, String>> communicate_device_list;

    private String energy_scheme;

    /**
     * A non-empty station_pic is what makes getStationUploadPicInfo return a list; station_pic_id
     * is copied alongside it, while station_pic_path is not read by that method.
     */
    private String station_pic;

    private String station_pic_id;

    private String station_pic_path;

    private String zip_code;

    private String ps_type;

    private String ps_type_name;

    private String investment_type;

    /**
     * Holds either the scaled form written by setDesign_capacityForShow or the verbatim text from
     * setDesign_capacity; nothing records which setter wrote it.
     */
    private String design_capacity;

    private String dealer_org_code;

    private String ps_name;

    private String ps_location;

    private String city_code;

    /**
     * Coordinates are kept as strings in two separate pairs; no setter parses them, checks their
     * range or keeps the gcj and wgs pairs in step.
     */
    private String gcj_longitude;

    private String gcj_latitude;

    private String wgs_longitude;

    private String wgs_latitude;

    private String city_name;

    private String district_code;

    private String province_code;

    private String expect_install_date;

    private String timezone;

    private String time_zone_id;

    /**
     * Values are typed Object, so any entry put here must be serializable for the enclosing object
     * to serialize.
     */
    private ArrayList<HashMap<String, Object>> share_list;

    private List<PsOrgInfo> ps_org_info;

    /**
     * No default: reads null until setAddedVisitors runs.
     */
    private ArrayList<VisitorRecordDto.VisitorListDTO> addedVisitors;

    public ArrayList<VisitorRecordDto.VisitorListDTO> getAddedVisitors() {
        return addedVisitors;
    }

    public void setAddedVisitors(ArrayList<VisitorRecordDto.VisitorListDTO> addedVisitors) {
        this.addedVisitors = addedVisitors;
    }

    /**
     * 是否是重新选择了图片
     */
    private boolean reChooseImage = true;

    private String district_name;

    private String province_name;

    public String getBattery_type() {
        // Returns "" in place of any value StringUtils.isEmpty reports as empty, so callers never
        // see null here.
        return StringUtils.isEmpty(battery_type) ? "" : battery_type;
    }

    public String getCity_code() {
        return city_code;
    }

    public String getCity_name() {
        return city_name;
    }

    public List<HashMap<String, String>> getCommunicate_device_list() {
        return communicate_device_list;
    }

    public int getConnect_type() {
        // TextUtils.isEmpty covers both null and "", each giving 0. Any other text goes to
        // Integer.parseInt, so "3" gives 3, while "3a" or " 3" throws NumberFormatException to the
        // caller.
        return TextUtils.isEmpty(connect_type) ? 0 : Integer.parseInt(connect_type);
    }

    public String getDealer_org_code() {
        return dealer_org_code;
    }

    public String getDesign_capacity() {
        // Only null maps to "". An empty string still reaches ResourceUtils.convert, which differs
        // from getDesign_capacityForShow returning null for empty input.
        return design_capacity == null ? "" : ResourceUtils.convert(design_capacity);
    }

    public String getDesign_capacityForShow() {
        // Empty input yields null here, not "", so display code must handle null.
        if (StringUtils.isEmpty(design_capacity)) {
            return null;
        }
        try {
            // Hands the stored text, the string "1000" and the pattern "#.###" to formatDivided,
            // pairing with the times-1000 scaling in setDesign_capacityForShow. After
            // setDesign_capacityForShow("12.5"), the stored "12500" is what gets passed.
            return NumberFormatUtils.formatDivided(design_capacity, "1000", "#.###");
        } catch (Exception e) {
            // Any failure, such as stored text that is not a number, falls back to the raw stored
            // value rather than throwing.
            return design_capacity;
        }

    }

    public String getDesign_capacity_battery() {
        return StringUtils.isEmpty(design_capacity_battery) ? "" : design_capacity_battery;
    }

    public String getDistrict_code() {
        return district_code;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getEmail() {
        return email;
    }

    public String getEnergy_scheme() {
        return energy_scheme;
    }

    public String getExpect_install_date() {
        return expect_install_date;
    }

    public String getGcj_latitude() {
        return gcj_latitude;
    }

    public String getGcj_longitude() {
        return gcj_longitude;
    }

    public HashMap<String, String> getInteval_consumption_charge() {
        return inteval_consumption_charge;
    }

    public HashMap<String, String> getInteval_feedin_charge() {
        return inteval_feedin_charge;
    }

    public String getInvestment_type() {
        return investment_type;
    }

    public String getNmi() {
        return nmi;
    }

    public String getOrg_id() {
        return org_id;
    }

    public String getOrg_name() {
        return org_name;
    }

    public String getProvince_code() {
        return province_code;
    }

    public String getProvince_name() {
        return province_name;
    }

    public int getPs_country_id() {
        return ps_country_id;
    }

    public String getPs_country_name() {
        return ps_country_name;
    }

    public String getPs_location() {
        return StringUtils.isEmpty(ps_location) ? "" : ps_location;
    }

    public String getPs_name() {
        return ps_name;
    }

    public List<PsOrgInfo> getPs_org_info() {
        return ps_org_info;
    }

    public String getPs_type() {
        return ps_type;
    }

    public String getPs_type_name() {
        return ps_type_name;
    }

    public ArrayList<HashMap<String, Object>> getShare_list() {
        return share_list;
    }

    public String getSn() {
        return sn;
    }

    public List<HashMap<String, String>> getStationUploadPicInfo() {
        // TextUtils.isEmpty treats null and "" alike, so only a non-empty station_pic produces a
        // result.
        if (!TextUtils.isEmpty(station_pic)) {
            // A new one-element list and map are built on every call, so callers may modify the
            // result without touching this object; file_id is null when station_pic_id was never
            // set.
            HashMap<String, String> map = new HashMap<>();
            List<HashMap<String, String>> list = new ArrayList<>();
            map.put("picture_url", station_pic);
            map.put("file_id", station_pic_id);
            list.add(map);
            return list;
        }
        // Returns null rather than an empty list when there is no picture, so callers must check
        // for null.
        return null;
    }

    public String getStation_pic() {
        return station_pic;
    }

    public String getStation_pic_id() {
        return station_pic_id;
    }

    public String getStation_pic_path() {
        return station_pic_path;
    }

    public String getTime_zone_id() {
        return time_zone_id;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getUser_account() {
        return user_account;
    }

    public String getUser_moble_tel() {
        return user_moble_tel;
    }

    public String getUser_tel_nation_code() {
        return user_tel_nation_code;
    }

    public String getWgs_latitude() {
        return wgs_latitude;
    }

    public String getWgs_longitude() {
        return wgs_longitude;
    }

    public String getZip_code() {
        // Null and "" both come back as "".
        return TextUtils.isEmpty(zip_code) ? "" : zip_code;
    }

    /**
     * Reads true on a fresh object because the field is initialised to true, and stays true until
     * setReChooseImage(false) is called.
     */
    public boolean isReChooseImage() {
        return reChooseImage;
    }

    public void setBattery_type(String battery_type) {
        this.battery_type = battery_type;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }


    public void setCommunicate_device_list(List<HashMap<String, String>> communicate_device_list) {
        this.communicate_device_list = communicate_device_list;
    }

    public void setConnect_type(String connect_type) {
        this.connect_type = connect_type;
    }

    public void setDealer_org_code(String dealer_org_code) {
        this.dealer_org_code = dealer_org_code;
    }

    /**
     * Stores the text unscaled, so mixing this with setDesign_capacityForShow leaves the field in
     * whichever form the last call used.
     */
    public void setDesign_capacity(String design_capacity) {
        this.design_capacity = design_capacity;
    }

    public void setDesign_capacityForShow(String design_capacity) {
        // Input that StringUtils.isEmpty reports empty clears the field to null, so
        // getDesign_capacity then returns "" and getDesign_capacityForShow returns null.
        if (StringUtils.isEmpty(design_capacity)) {
            this.design_capacity = null;
        } else {

            try {
                // Multiplies by 1000 and drops any fraction through toBigInteger, which truncates
                // toward zero. "12.3456" becomes 12345.6 and is stored as "12345"; "-0.0005"
                // becomes -0.5 and is stored as "0".
                this.design_capacity = String.valueOf(new BigDecimal(design_capacity).multiply(BigDecimal.valueOf(1000L)).toBigInteger());
            } catch (Exception e) {
                // Text that BigDecimal cannot parse, such as "abc" or " 12" with a leading space,
                // throws NumberFormatException, and the text is then stored unchanged and
                // unscaled.
                this.design_capacity = design_capacity;
            }
        }
    }

    public void setDesign_capacity_battery(String design_capacity_battery) {
        this.design_capacity_battery = design_capacity_battery;
    }

    public void setDistrict_code(String district_code) {
        this.district_code = district_code;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnergy_scheme(String energy_scheme) {
        this.energy_scheme = energy_scheme;
    }

    public void setExpect_install_date(String expect_install_date) {
        this.expect_install_date = expect_install_date;
    }

    public void setGcj_latitude(String gcj_latitude) {
        this.gcj_latitude = gcj_latitude;
    }

    public void setGcj_longitude(String gcj_longitude) {
        this.gcj_longitude = gcj_longitude;
    }

    public void setInteval_consumption_charge(HashMap<String, String> inteval_consumption_charge) {
        this.inteval_consumption_charge = inteval_consumption_charge;
    }

    public void setInteval_feedin_charge(HashMap<String, String> inteval_feedin_charge) {
        this.inteval_feedin_charge = inteval_feedin_charge;
    }

    public void setInvestment_type(String investment_type) {
        this.investment_type = investment_type;
    }

    public void setNmi(String nmi) {
        this.nmi = nmi;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public void setProvince_code(String province_code) {
        this.province_code = province_code;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public void setPs_country_id(int ps_country_id) {
        this.ps_country_id = ps_country_id;
    }

    public void setPs_country_name(String ps_country_name) {
        this.ps_country_name = ps_country_name;
    }

    public void setPs_location(String ps_location) {
        this.ps_location = ps_location;
    }

    public void setPs_name(String ps_name) {
        this.ps_name = ps_name;
    }

    public void setPs_org_info(List<PsOrgInfo> ps_org_info) {
        this.ps_org_info = ps_org_info;
    }

    public void setPs_type(String ps_type) {
        this.ps_type = ps_type;
    }

    public void setPs_type_name(String ps_type_name) {
        this.ps_type_name = ps_type_name;
    }

    public void setReChooseImage(boolean reChooseImage) {
        this.reChooseImage = reChooseImage;
    }


    public void setShare_list(ArrayList<HashMap<String, Object>> share_list) {
        this.share_list = share_list;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setStation_pic(String station_pic) {
        this.station_pic = station_pic;
    }

    public void setStation_pic_id(String station_pic_id) {
        this.station_pic_id = station_pic_id;
    }

    public void setStation_pic_path(String station_pic_path) {
        this.station_pic_path = station_pic_path;
    }

    public void setTime_zone_id(String time_zone_id) {
        this.time_zone_id = time_zone_id;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }

    public void setUser_moble_tel(String user_moble_tel) {
        this.user_moble_tel = user_moble_tel;
    }

    public void setUser_tel_nation_code(String user_tel_nation_code) {
        this.user_tel_nation_code = user_tel_nation_code;
    }

    public void setWgs_latitude(String wgs_latitude) {
        this.wgs_latitude = wgs_latitude;
    }

    public void setWgs_longitude(String wgs_longitude) {
        this.wgs_longitude = wgs_longitude;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    /**
     * Starts as "", so getLastLocation never returns null unless null is set explicitly.
     */
    private String lastLocation = "";

    public String getLastLocation() {
        return lastLocation;
    }

    public void setLastLocation(String lastLocation) {
        this.lastLocation = lastLocation;
    }


    /**
     * These public fields bypass getters and setters; both day charges start as "", not null.
     */
    public String feedDayCharge = "";
    public String consumptionDayCharge = "";

    /**
     * Both lists are created here, so they are empty rather than null until a caller reassigns the
     * public field.
     */
    public ArrayList<TimeTariffBean> feedInList = new ArrayList<>();
    public ArrayList<TimeTariffBean> consumptionList = new ArrayList<>();
    /**
     * Both default strings start as "", and the two flags that follow start as false.
     */
    public String defaultFeedIn = "";
    public String defaultConsumption = "";
    public boolean feedInUseInterver = false;
    public boolean consumptionUseInterver = false;
    /**
     * Starts true, unlike the two flags above.
     */
    public boolean canPriceUnitChangeByCountry=true;


    //电费单位
    public String param_income_unit_code = "";
    /**
     * Starts as "" like the code field above it; the two are set independently and nothing keeps
     * them consistent.
     */
    public String param_income_unit = "";


    /**
     * A non-static inner class: each instance holds a reference to its enclosing Power2CloudPo, so
     * it can only be created through an outer instance, and serializing it writes that outer
     * object too.
     */
    public class PsOrgInfo implements Serializable {

        private String installer;
        private String installer_phone;
        private String installer_email;
        /**
         * Separate from the outer class's dealer_org_code; setting one does not update the other.
         */
        private String dealer_org_code;

        public String getDealer_org_code() {
            return dealer_org_code;
        }

        public String getInstaller() {
            return installer;
        }

        public String getInstaller_email() {
            return installer_email;
        }

        public String getInstaller_phone() {
            return installer_phone;
        }

        public void setDealer_org_code(String dealer_org_code) {
            this.dealer_org_code = dealer_org_code;
        }

        public void setInstaller(String installer) {
            this.installer = installer;
        }

        public void setInstaller_email(String installer_email) {
            this.installer_email = installer_email;
        }

        public void setInstaller_phone(String installer_phone) {
            this.installer_phone = installer_phone;
        }
    }


    /**
     * Static nested class, so it can be created without an outer instance; its five string fields
     * have no defaults and read null until set.
     */
    public static class PsImage {
        private String id;

        private String file_id;

        private String pic_type;

        private String picture_url;

        /**
         * Held as a String, not a boolean; no getter interprets its value.
         */
        private String is_delete;

        public String getFile_id() {
            return file_id;
        }

        public String getId() {
            return id;
        }

        public String getIs_delete() {
            return is_delete;
        }

        public String getPic_type() {
            return pic_type;
        }

        public String getPicture_url() {
            return picture_url;
        }

        public void setFile_id(String file_id) {
            this.file_id = file_id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_delete(String is_delete) {
            this.is_delete = is_delete;
        }

        public void setPic_type(String pic_type) {
            this.pic_type = pic_type;
        }

        public void setPicture_url(String picture_url) {
            this.picture_url = picture_url;
        }
    }


}
