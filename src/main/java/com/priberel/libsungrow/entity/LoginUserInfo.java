package com.priberel.libsungrow.entity;

import java.util.List;
import com.priberel.libsungrow.entity.po.AuthorityPo;

/**
 * The signed-in user as the login service returns it.
 */
public class LoginUserInfo implements java.io.Serializable {

    private String user_account;
    private String password;
    private String user_name;
    private String user_id;
    private String user_level;
    private String org_name;
    private String mobile_tel;
    private String email;
    private String token;
    private String logo;
    private String logo_https_url;
    private List<AuthorityPo> privileges;
    private String state;
    private String login_state;
    private String err_times;
    private String remain_times;
    private String org_timezone;
    private String isDST;
    private String minDate;
    private String server_tel;

    public String getUser_account() {
        return user_account;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_level() {
        return user_level;
    }

    public void setUser_level(String user_level) {
        this.user_level = user_level;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public String getMobile_tel() {
        return mobile_tel;
    }

    public void setMobile_tel(String mobile_tel) {
        this.mobile_tel = mobile_tel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo_https_url() {
        return logo_https_url;
    }

    public void setLogo_https_url(String logo_https_url) {
        this.logo_https_url = logo_https_url;
    }

    public List<AuthorityPo> getPrivileges() {
        return privileges;
    }

    public void setPrivileges(List<AuthorityPo> privileges) {
        this.privileges = privileges;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getLogin_state() {
        return login_state;
    }

    public void setLogin_state(String login_state) {
        this.login_state = login_state;
    }

    public String getErr_times() {
        return err_times;
    }

    public void setErr_times(String err_times) {
        this.err_times = err_times;
    }

    public String getRemain_times() {
        return remain_times;
    }

    public void setRemain_times(String remain_times) {
        this.remain_times = remain_times;
    }

    public String getOrg_timezone() {
        return org_timezone;
    }

    public void setOrg_timezone(String org_timezone) {
        this.org_timezone = org_timezone;
    }

    public String getIsDST() {
        return isDST;
    }

    public void setIsDST(String isDST) {
        this.isDST = isDST;
    }

    public String getMinDate() {
        return minDate;
    }

    public void setMinDate(String minDate) {
        this.minDate = minDate;
    }

    public String getServer_tel() {
        return server_tel;
    }

    public void setServer_tel(String server_tel) {
        this.server_tel = server_tel;
    }
}
