/*
 * Holds one sub-account record as a mutable bean. Each private field has a plain getter and setter
 * that store and return the value unchanged, with no validation, defaults or rules across fields.
 * Ids, counters and most flags are ints that read 0 until set, while dates, codes and text are
 * Strings that read null until set. Callers fill the object field by field and read it back the
 * same way, and no method depends on another or on call order.
 */
package com.priberel.libsungrow.entity.po;

import com.obsato.plug.bean.Entity;

//子帐号
public class ChildAccountPo extends Entity {
    /**
     * Plain int id; an instance that was never given one reports 0, since the class assigns no
     * value of its own.
     */
    private int user_id; //用户ID

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * Login name exactly as the caller set it; no format or character check is applied here.
     */
    private  String user_account;// 登录账号 英文

    public String getUser_account() {
        return user_account;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }

    /**
     * Password text kept exactly as passed to the setter; the class neither transforms nor
     * compares it.
     */
    private  String user_password;//登录密码 英文

    public String getUser_password() {
        return user_password;
    }

    public void setUser_password(String user_password) {
        this.user_password = user_password;
    }

    private String user_name;//中文名

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    private String english_name; //登录账号(英文名字) 英文

    public String getEnglish_name() {
        return english_name;
    }

    public void setEnglish_name(String english_name) {
        this.english_name = english_name;
    }

    /**
     * Sex is a String code rather than an int, so callers compare it with string equality, for
     * example "1".equals(getSex()).
     */
    private String sex;//性别:1 男,0 女

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    private int user_level;//用户级别

    public int getUser_level() {
        return user_level;
    }

    public void setUser_level(int user_level) {
        this.user_level = user_level;
    }

    private String moble_tel;//移动电话

    public String getMoble_tel() {
        return moble_tel;
    }

    public void setMoble_tel(String moble_tel) {
        this.moble_tel = moble_tel;
    }

    private String work_tel;//工作电话

    public String getWork_tel() {
        return work_tel;
    }

    public void setWork_tel(String work_tel) {
        this.work_tel = work_tel;
    }

    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Error counter stored as-is; nothing in this class increments or resets it, so that logic
     * belongs to the caller.
     */
    private int err_times;//错误次数

    public int getErr_times() {
        return err_times;
    }

    public void setErr_times(int err_times) {
        this.err_times = err_times;
    }

    /**
     * Timestamps here and in crt_date and update_date are raw Strings that are never parsed, so
     * their format is whatever the producer supplied.
     */
    private String disable_time;

    public String getDisable_time() {
        return disable_time;
    }

    public void setDisable_time(String disable_time) {
        this.disable_time = disable_time;
    }

    private String remark;//remark 中文

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The language code is not checked against the listed set; the setter accepts any String,
     * including null.
     */
    private String language; //language互动语言: CN/EN/AR/DE/EL/ES/FR/IT/JA/NE/PO/PT/RU/TC/TR

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    private int create_user_id;//创建人

    public int getCreate_user_id() {
        return create_user_id;
    }

    public void setCreate_user_id(int create_user_id) {
        this.create_user_id = create_user_id;
    }

    private String crt_date;

    public String getCrt_date() {
        return crt_date;
    }

    public void setCrt_date(String crt_date) {
        this.crt_date = crt_date;
    }

    private String update_date;

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    private int valid_flag;//多租户

    public int getValid_flag() {
        return valid_flag;
    }

    public void setValid_flag(int valid_flag) {
        this.valid_flag = valid_flag;
    }

    private int org_id;//所属组织

    public int getOrg_id() {
        return org_id;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    /**
     * Two time-zone fields coexist, this int id and the String time_zone further down; neither
     * setter touches the other, so keep both in step when changing one.
     */
    private int time_zone_id;

    public int getTime_zone_id() {
        return time_zone_id;
    }

    public void setTime_zone_id(int time_zone_id) {
        this.time_zone_id = time_zone_id;
    }

    /**
     * Flag stored as a String, unlike the int flag is_show_version below, so test it with
     * "1".equals(...) here but with == 1 there.
     */
    private String is_checkup; // 是否客退标记 (1为未开启)

    public String getIs_checkup() {
        return is_checkup;
    }

    public void setIs_checkup(String is_checkup) {
        this.is_checkup = is_checkup;
    }

    private String welcometext;

    public String getWelcometext() {
        return welcometext;
    }

    public void setWelcometext(String welcometext) {
        this.welcometext = welcometext;
    }

    private String stylename;

    public String getStylename() {
        return stylename;
    }

    public void setStylename(String stylename) {
        this.stylename = stylename;
    }


    private String toggle_flag;

    public String getToggle_flag() {
        return toggle_flag;
    }

    public void setToggle_flag(String toggle_flag) {
        this.toggle_flag = toggle_flag;
    }

    private String blood_type;

    public String getBlood_type() {
        return blood_type;
    }

    public void setBlood_type(String blood_type) {
        this.blood_type = blood_type;
    }

    private String disease_his;

    public String getDisease_his() {
        return disease_his;
    }

    public void setDisease_his(String disease_his) {
        this.disease_his = disease_his;
    }

    private int voice;

    public int getVoice() {
        return voice;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }

    private int country_id;//国家ID

    public int getCountry_id() {
        return country_id;
    }

    public void setCountry_id(int country_id) {
        this.country_id = country_id;
    }

    /**
     * Daylight-saving type held as an int code; this class contains no mapping of the codes.
     */
    private int is_dst;//夏令时类型

    public int getIs_dst() {
        return is_dst;
    }

    public void setIs_dst(int is_dst) {
        this.is_dst = is_dst;
    }

    private String time_zone; //时区

    public String getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    /**
     * An instance whose setter was never called reports 0 here, not the 1 that the inline note
     * describes.
     */
    private int is_show_version;//is_show_version 是否开启校验全局数据版本号 (1未开启)

    public int getIs_show_version() {
        return is_show_version;
    }

    public void setIs_show_version(int is_show_version) {
        this.is_show_version = is_show_version;
    }
}
