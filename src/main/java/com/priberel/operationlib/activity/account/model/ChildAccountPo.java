/*
 * Holds one account record as a mutable bean: a flat set of private fields, each with a public
 * getter and setter, and no logic of its own. It extends Entity and is marked @Keep. The
 * snake_case field names are the bean's property names, and no setter checks or converts what it
 * is given.
 */
package com.priberel.operationlib.activity.account.model;

import androidx.annotation.Keep;

import com.priberel.libbase.bean.Entity;

@Keep
public class ChildAccountPo extends Entity {

    /**
     * The ids are primitive ints, so they read 0 until set, and nothing here tells an unset id
     * from a real 0.
     */
    private int user_id;
    private String user_account;
    private String user_password;
    private String user_name;
    private int create_user_id;
    private int org_id;
    /**
     * valid_flag, err_times and user_level are plain ints with no range enforced by this class.
     */
    private int valid_flag;
    /**
     * Both dates are kept as raw strings; no parsing or format check happens here, so callers must
     * interpret the text themselves.
     */
    private String crt_date;
    private String update_date;
    private int err_times;
    private String remark;
    private int user_level;
    /**
     * Unlike valid_flag, toggle_flag and is_checkup are Strings, so comparisons must be made on
     * text with equals rather than with ==.
     */
    private String toggle_flag;
    private int country_id;
    private String english_name;
    private String work_tel;
    private String moble_tel;
    private String email;
    private String sex;
    private String disease_his;
    private String blood_type;
    private String is_checkup;
    /**
     * disable_time is also raw text, with no conversion to a time value.
     */
    private String disable_time;
    private String stylename;
    private String language;
    /**
     * time_zone is text and time_zone_id a number; the class does not keep the two consistent, so
     * setting one leaves the other as it was.
     */
    private String time_zone;
    private int time_zone_id;
    private String welcometext;
    /**
     * is_dst, voice and is_show_version are ints rather than booleans, so what a non-zero value
     * means is up to the code reading them.
     */
    private int is_dst;
    private int voice;
    private int is_show_version;

    /**
     * Each getter returns the field directly and each setter overwrites it with no null check:
     * String getters return null until set, and int getters return 0.
     */
    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_account() {
        return user_account;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }

    public String getUser_password() {
        return user_password;
    }

    public void setUser_password(String user_password) {
        this.user_password = user_password;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getCreate_user_id() {
        return create_user_id;
    }

    public void setCreate_user_id(int create_user_id) {
        this.create_user_id = create_user_id;
    }

    public int getOrg_id() {
        return org_id;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public int getValid_flag() {
        return valid_flag;
    }

    public void setValid_flag(int valid_flag) {
        this.valid_flag = valid_flag;
    }

    public String getCrt_date() {
        return crt_date;
    }

    public void setCrt_date(String crt_date) {
        this.crt_date = crt_date;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public int getErr_times() {
        return err_times;
    }

    public void setErr_times(int err_times) {
        this.err_times = err_times;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getUser_level() {
        return user_level;
    }

    public void setUser_level(int user_level) {
        this.user_level = user_level;
    }

    public String getToggle_flag() {
        return toggle_flag;
    }

    public void setToggle_flag(String toggle_flag) {
        this.toggle_flag = toggle_flag;
    }

    public int getCountry_id() {
        return country_id;
    }

    public void setCountry_id(int country_id) {
        this.country_id = country_id;
    }

    public String getEnglish_name() {
        return english_name;
    }

    public void setEnglish_name(String english_name) {
        this.english_name = english_name;
    }

    public String getWork_tel() {
        return work_tel;
    }

    public void setWork_tel(String work_tel) {
        this.work_tel = work_tel;
    }

    public String getMoble_tel() {
        return moble_tel;
    }

    public void setMoble_tel(String moble_tel) {
        this.moble_tel = moble_tel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDisease_his() {
        return disease_his;
    }

    public void setDisease_his(String disease_his) {
        this.disease_his = disease_his;
    }

    public String getBlood_type() {
        return blood_type;
    }

    public void setBlood_type(String blood_type) {
        this.blood_type = blood_type;
    }

    public String getIs_checkup() {
        return is_checkup;
    }

    public void setIs_checkup(String is_checkup) {
        this.is_checkup = is_checkup;
    }

    public String getDisable_time() {
        return disable_time;
    }

    public void setDisable_time(String disable_time) {
        this.disable_time = disable_time;
    }

    public String getStylename() {
        return stylename;
    }

    public void setStylename(String stylename) {
        this.stylename = stylename;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    public int getTime_zone_id() {
        return time_zone_id;
    }

    public void setTime_zone_id(int time_zone_id) {
        this.time_zone_id = time_zone_id;
    }

    public String getWelcometext() {
        return welcometext;
    }

    public void setWelcometext(String welcometext) {
        this.welcometext = welcometext;
    }

    public int getIs_dst() {
        return is_dst;
    }

    public void setIs_dst(int is_dst) {
        this.is_dst = is_dst;
    }

    public int getVoice() {
        return voice;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }

    public int getIs_show_version() {
        return is_show_version;
    }

    public void setIs_show_version(int is_show_version) {
        this.is_show_version = is_show_version;
    }
}
