/*
 * Collects the fields of a power station being created or edited: region codes, name, type,
 * location in several coordinate forms, capacity, contacts, time zone and serial-number lists.
 * Most members are plain accessors. A few convert on the way in or out: design capacity is stored
 * multiplied by 1000 and shown divided by 1000 as a whole number. The set_user_org flag is exposed
 * as a boolean through the "1"/"0" strings, the default region code is derived from the
 * region-code list, and the serial-number string is split on commas. Contact name and phone are
 * trimmed on entry.
 */
package com.priberel.libsungrow.entity.po;

import com.priberel.libsungrow.entity.DeviceSnEntity;
import com.obsato.plug.utils.TpzAppConstants;
import com.obsato.plug.utils.TpzUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * 电站实体类
 */

public class Power2CloudPo {

    private List<String> org_index_code;//电站所处地区编码
    private String default_org_index_code;//电站所处地区编码
    private String set_user_org;//是否修改为默认值
    private String org_name;//电站所处地区名称
    private String org_id;//电站所处地区编码
    private String ps_name;//电站名称
    /**
     * A new instance has type "4" until setPs_type changes it.
     */
    private String ps_type = "4";//电站类型
    private String ps_type_name;//电站类型名称
    private String ps_location;//电站所处地区地址
    private String longitude;//经度(百度坐标系)
    private String latitude;//纬度(百度坐标系)
    private String gprs_longitude;// 原始经度(GPS)
    private String gprs_latitude;// 原始纬度(GPS)
    private String map_longitude;
    private String map_latitude;
    private String design_capacity;//设计容量
    private String safe_start_date;//电站成立时间
    private String contact_name;//电站联系人姓名
    private String moble_tel;//电站联系人电话
    private String moble_tel_bak;//备用联系电话
    private String email;//电站联系人邮箱
    private String sn_password;//通讯串口密码
    private String user_moble_tel;//用户绑定手机号
    private String user_password;//用户绑定密码
    private String expect_install_date;//期望安装日期
    private String description;//描述信息

    private String ps_id;// 电站id
    /**
     * getSnList splits this field on commas, so several serial numbers may be held here as one
     * comma-separated string.
     */
    private String sn;// sn编号

    private String LbsCountry;//区域语言地区
    private String LbsAreaCode;//区域语言代码
    private String LbsAreaName;//区域语言名称
    private String time_zone_id;//时区id
    private String timezone;//时区名称

    private List<OrgPo> selectedOrgList;//详细地址

    private List<DeviceSnEntity> sn_detail_list;
    private String sn_add;
    private String sn_disable;

    private String sn_modify;// 删除sn集合
    private String country_id;
    private String ps_user_id;

    public String getUser_password() {
        return user_password;
    }

    public void setUser_password(String user_password) {
        this.user_password = user_password;
    }

    public String getUser_moble_tel() {
        return user_moble_tel;
    }

    public void setUser_moble_tel(String user_moble_tel) {
        this.user_moble_tel = user_moble_tel;
    }


    public String getPs_user_id() {
        return ps_user_id;
    }

    public void setPs_user_id(String ps_user_id) {
        this.ps_user_id = ps_user_id;
    }

    public String getLbsCountry() {
        return LbsCountry;
    }

    public void setLbsCountry(String lbsCountry) {
        LbsCountry = lbsCountry;
    }

    public List<DeviceSnEntity> getSn_detail_list() {
        return sn_detail_list;
    }

    /**
     * True only when set_user_org is exactly "1"; null, "0" or any other string gives false.
     */
    public boolean ifDefUserOrg() {
        if ("1".equals(getSet_user_org())) {
            return true;
        }
        return false;
    }

    /**
     * Writes only "1" or "0", the two strings ifDefUserOrg reads back.
     */
    public void setDefUserOrg(boolean ifDef) {
        if (ifDef) {
            setSet_user_org("1");
        } else {
            setSet_user_org("0");
        }
    }

    public String getLbsAreaCode() {
        return LbsAreaCode;
    }

    public void setLbsAreaCode(String lbsAreaCode) {
        LbsAreaCode = lbsAreaCode;
    }

    public String getLbsAreaName() {
        return LbsAreaName;
    }

    public void setLbsAreaName(String lbsAreaName) {
        LbsAreaName = lbsAreaName;
    }

    public void setSn_detail_list(List<DeviceSnEntity> sn_detail_list) {
        this.sn_detail_list = sn_detail_list;
    }

    public String getSet_user_org() {
        return set_user_org;
    }

    public void setSet_user_org(String set_user_org) {
        this.set_user_org = set_user_org;
    }

    public String getGprs_longitude() {
        return gprs_longitude;
    }

    public void setGprs_longitude(String gprs_longitude) {
        this.gprs_longitude = gprs_longitude;
    }

    public String getGprs_latitude() {
        return gprs_latitude;
    }

    public void setGprs_latitude(String gprs_latitude) {
        this.gprs_latitude = gprs_latitude;
    }

    public String getMoble_tel_bak() {
        return moble_tel_bak;
    }

    public void setMoble_tel_bak(String moble_tel_bak) {
        this.moble_tel_bak = moble_tel_bak;
    }

    public String getPs_id() {
        return ps_id;
    }

    public void setPs_id(String ps_id) {
        this.ps_id = ps_id;
    }

    public List<String> getSnList() {
        // A new list is built on each call, so changes to it do not reach the sn field.
        return TpzUtils.string2List(sn, ",");
    }

    public List<String> getOrg_index_code() {
        return org_index_code;
    }

    public void setOrg_index_code(List<String> org_index_code) {
        this.org_index_code = org_index_code;
    }

    public String getSn_disable() {
        return sn_disable;
    }

    public void setSn_disable(String sn_disable) {
        this.sn_disable = sn_disable;
    }

    public String getSn_add() {
        return sn_add;
    }

    public void setSn_add(String sn_add) {
        this.sn_add = sn_add;
    }

    public String getSn_modify() {
        return sn_modify;
    }

    public void setSn_modify(String sn_modify) {
        this.sn_modify = sn_modify;
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public String getDefault_org_index_code() {
        // The result comes from the first element of org_index_code, or
        // TpzAppConstants.EMPTY_STRING when that list is empty; the value given to
        // setDefault_org_index_code is not what this getter returns.
        return TpzUtils.isEmpty(org_index_code) ? TpzAppConstants.EMPTY_STRING : org_index_code.get(0);
    }

    public void setDefault_org_index_code(String default_org_index_code) {
        this.default_org_index_code = default_org_index_code;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getOrg_id() {
        return org_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public String getPs_name() {
        return ps_name;
    }

    public void setPs_name(String ps_name) {
        this.ps_name = ps_name;
    }

    public String getPs_type() {
        return ps_type;
    }

    public void setPs_type(String ps_type) {
        this.ps_type = ps_type;
    }

    public String getPs_type_name() {
        return ps_type_name;
    }

    public void setPs_type_name(String ps_type_name) {
        this.ps_type_name = ps_type_name;
    }

    public String getPs_location() {
        return ps_location;
    }

    public void setPs_location(String ps_location) {
        this.ps_location = ps_location;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getMap_longitude() {
        return map_longitude;
    }

    public void setMap_longitude(String map_longitude) {
        this.map_longitude = map_longitude;
    }

    public String getMap_latitude() {
        return map_latitude;
    }

    public void setMap_latitude(String map_latitude) {
        this.map_latitude = map_latitude;
    }

    public String getDesign_capacity() {
        return design_capacity;
    }

    /**
     * Converts the stored value back for display: empty gives null and a non-numeric string is
     * returned unchanged.
     */
    public String getDesign_capacityForShow() {
        if (TpzUtils.isEmpty(design_capacity)) {
            return null;
        }

        try {
            // divide(divisor, roundingMode) keeps the stored value's scale: "2000" gives "2".
            // "5500" at scale 0 rounds 5.5 up to "6", while "5500.0" at scale 1 stays 5.5 and
            // intValue truncates it to "5".
            BigDecimal installPower = new BigDecimal(design_capacity)
                    .divide(BigDecimal.valueOf(1000),
                            RoundingMode.HALF_UP);// 除以1000后取整数部分
            return String.valueOf(installPower.intValue());
        } catch (Exception e) {
            return design_capacity;
        }
    }

    public void setDesign_capacity(String design_capacity) {
        // An empty input clears the stored capacity to null rather than keeping the old value.
        if (TpzUtils.isEmpty(design_capacity)) {
            this.design_capacity = null;
            return;
        }
        try {
            // The product's scale equals the input's, so "5.5" is stored as "5500.0" and later
            // shown as "5". Input that is not a number lands in the catch and is stored as given.
            BigDecimal installPower = new BigDecimal(design_capacity)
                    .multiply(BigDecimal.valueOf(1000));
            this.design_capacity = installPower.toPlainString(); // 乘以1000保存
        } catch (Exception e) {
            this.design_capacity = design_capacity;
        }
    }

    public String getSafe_start_date() {
        return safe_start_date;
    }

    public void setSafe_start_date(String safe_start_date) {
        this.safe_start_date = safe_start_date;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        // The name must not be null, because trim is called on it directly.
        this.contact_name = contact_name.trim();
    }

    public String getMoble_tel() {
        return moble_tel;
    }

    public void setMoble_tel(String moble_tel) {
        // The phone number must not be null, because trim is called on it directly; surrounding
        // spaces are removed before storing.
        this.moble_tel = moble_tel.trim();
    }

    public List<OrgPo> getSelectedOrgList() {
        return selectedOrgList;
    }

    public void setSelectedOrgList(List<OrgPo> selectedOrgList) {
        this.selectedOrgList = selectedOrgList;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getTime_zone_id() {
        return time_zone_id;
    }

    public void setTime_zone_id(String time_zone_id) {
        this.time_zone_id = time_zone_id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSn_password() {
        return sn_password;
    }

    public void setSn_password(String sn_password) {
        this.sn_password = sn_password;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getExpect_install_date() {
        return expect_install_date;
    }

    public void setExpect_install_date(String expect_install_date) {
        this.expect_install_date = expect_install_date;
    }


}
