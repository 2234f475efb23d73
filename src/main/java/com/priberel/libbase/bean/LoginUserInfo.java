/*
 * Holds the signed-in user's account, contact, region and permission data as one serializable
 * object, with a getter and setter for each field. Most flags stay as the strings the server
 * sends. Only isMapDisable turns one of them into a boolean, and only isValidMobileEmail has named
 * values, in ValidModel. The privileges list is what AuthorityPo.ifHasAuthority and
 * AuthorityPo.getMenuUrl search. Serializable lets the whole object be passed or stored in one
 * piece.
 */
package com.priberel.libbase.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user as the login service returns it (result_data of "login"); field names are the
 * server's JSON keys.
 */
public class LoginUserInfo implements Serializable {

    /** Values of isValidMobileEmail. */
    public interface ValidModel {
        /** Neither a phone number nor an e-mail address is bound to the account. */
        int UNBOND = 0;
    }

    private String user_id;
    private String user_name;
    private String user_account;
    private String password;
    /**
     * Kept as the string received; setToken replaces it, and no expiry is tracked here.
     */
    private String token;
    /**
     * Kept as a string; nothing here interprets its values.
     */
    private String login_state;
    private String msg;
    private String language;
    private String mobile_tel;
    /** The user's office phone (the profile page's phone before the user's own record is loaded). */
    private String work_tel;
    /** The service line of the cloud (the About page's number to call). */
    private String server_tel;
    private String email;
    private String org_name;
    private String user_level;
    /**
     * getMin_date and getMinDate both read this field.
     */
    private String min_date;
    private String logo;
    private String logo_https_url;
    private String photo_url;
    private String countryid;
    private String lack_of_information;
    /**
     * isVisitorAccount keeps the server's string while visitor is a separate boolean; nothing here
     * keeps the two in step.
     */
    private String isVisitorAccount;
    private boolean visitor;
    private boolean ownerRole;
    /**
     * A plain boolean that defaults to false until setAu is called.
     */
    private boolean au;
    private boolean agreeGdpr;
    /** A cold start: CloudListInterceptor then holds back the home-plus page (should_interrupt_au). */
    private boolean clodStart;
    /**
     * isGdpr is the server's string and agreeGdpr is a separate boolean; neither is derived from
     * the other here.
     */
    private String isGdpr;
    private String isDisableMap;
    private String isSharePosition;
    private String isReceiveNotice;
    /**
     * Unlike the string flags around it, this arrives as an int, so readers compare it numerically
     * and an unset value reads as 0.
     */
    private int isUploadLocation;
    private String isUseSungrowBrand;
    /**
     * The int default 0 equals ValidModel.UNBOND, so an object that was never filled reads as
     * having no phone number or e-mail address bound.
     */
    private int isValidMobileEmail;
    private String userDealerOrgCode;
    /**
     * timeZone, timeZoneId and isDST are all stored as strings, with no conversion or check
     * against one another.
     */
    private String timeZone;
    private String timeZoneId;
    private String isDST;
    private String userMasterOrgTimeZoneName;
    /**
     * A count kept as a string, so any arithmetic on it needs parsing first.
     */
    private String userAccountModifyRemainTimes;
    /**
     * Null until set; there is no empty default.
     */
    private List<String> userRoleIdList;
    /**
     * Null until set. AuthorityPo.ifHasAuthority loops over the list directly, so a null list
     * throws there, while AuthorityPo.getMenuUrl treats null as holding no menus and returns "".
     */
    private List<AuthorityPo> privileges;

    public String getUser_id() { return user_id; }
    public void setUser_id(String user_id) { this.user_id = user_id; }
    public String getUser_name() { return user_name; }
    public void setUser_name(String user_name) { this.user_name = user_name; }
    public String getUser_account() { return user_account; }
    public void setUser_account(String user_account) { this.user_account = user_account; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getLogin_state() { return login_state; }
    public void setLogin_state(String login_state) { this.login_state = login_state; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public String getMobile_tel() { return mobile_tel; }
    public void setMobile_tel(String mobile_tel) { this.mobile_tel = mobile_tel; }
    /**
     * The getter is named getWorkTel and the setter setWork_tel; both use work_tel.
     */
    public String getWorkTel() { return work_tel; }
    public void setWork_tel(String work_tel) { this.work_tel = work_tel; }
    public String getServer_tel() { return server_tel; }
    public void setServer_tel(String server_tel) { this.server_tel = server_tel; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getOrg_name() { return org_name; }
    public void setOrg_name(String org_name) { this.org_name = org_name; }
    public String getUser_level() { return user_level; }
    public void setUser_level(String user_level) { this.user_level = user_level; }
    public String getMin_date() { return min_date; }
    public void setMin_date(String min_date) { this.min_date = min_date; }
    /**
     * Returns the same field as getMin_date under a second name.
     */
    public String getMinDate() { return min_date; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public String getLogo_https_url() { return logo_https_url; }
    public void setLogo_https_url(String logo_https_url) { this.logo_https_url = logo_https_url; }
    public String getPhoto_url() { return photo_url; }
    public void setPhoto_url(String photo_url) { this.photo_url = photo_url; }
    public String getCountryid() { return countryid; }
    public void setCountryid(String countryid) { this.countryid = countryid; }
    public String getLack_of_information() { return lack_of_information; }
    public void setLack_of_information(String lack_of_information) { this.lack_of_information = lack_of_information; }
    public String getIsVisitorAccount() { return isVisitorAccount; }
    public void setIsVisitorAccount(String isVisitorAccount) { this.isVisitorAccount = isVisitorAccount; }
    public boolean isVisitor() { return visitor; }
    public void setVisitor(boolean visitor) { this.visitor = visitor; }
    /**
     * ownerRole is a separate boolean from userRoleIdList; nothing here derives one from the
     * other.
     */
    public boolean isOwnerRole() { return ownerRole; }
    public void setOwnerRole(boolean ownerRole) { this.ownerRole = ownerRole; }
    public boolean isAu() { return au; }
    public void setAu(boolean au) { this.au = au; }
    public boolean isClodStart() { return clodStart; }
    public void setClodStart(boolean clodStart) { this.clodStart = clodStart; }
    public boolean isAgreeGdpr() { return agreeGdpr; }
    public void setAgreeGdpr(boolean agreeGdpr) { this.agreeGdpr = agreeGdpr; }
    public String getIsGdpr() { return isGdpr; }
    public void setIsGdpr(String isGdpr) { this.isGdpr = isGdpr; }
    public String getIsDisableMap() { return isDisableMap; }
    public void setIsDisableMap(String isDisableMap) { this.isDisableMap = isDisableMap; }
    /** The map is disabled when the server sends is_disable_map "1". */
    public boolean isMapDisable() { return "1".equals(isDisableMap); }
    public String getIsSharePosition() { return isSharePosition; }
    public void setIsSharePosition(String isSharePosition) { this.isSharePosition = isSharePosition; }
    public String getIsReceiveNotice() { return isReceiveNotice; }
    public void setIsReceiveNotice(String isReceiveNotice) { this.isReceiveNotice = isReceiveNotice; }
    public int getIsUploadLocation() { return isUploadLocation; }
    public void setIsUploadLocation(int isUploadLocation) { this.isUploadLocation = isUploadLocation; }
    public String getIsUseSungrowBrand() { return isUseSungrowBrand; }
    public void setIsUseSungrowBrand(String isUseSungrowBrand) { this.isUseSungrowBrand = isUseSungrowBrand; }
    public int getIsValidMobileEmail() { return isValidMobileEmail; }
    public void setIsValidMobileEmail(int isValidMobileEmail) { this.isValidMobileEmail = isValidMobileEmail; }
    public String getUserDealerOrgCode() { return userDealerOrgCode; }
    public void setUserDealerOrgCode(String userDealerOrgCode) { this.userDealerOrgCode = userDealerOrgCode; }
    public String getTimeZone() { return timeZone; }
    public void setTimeZone(String timeZone) { this.timeZone = timeZone; }
    public String getTimeZoneId() { return timeZoneId; }
    public void setTimeZoneId(String timeZoneId) { this.timeZoneId = timeZoneId; }
    public String getIsDST() { return isDST; }
    public void setIsDST(String isDST) { this.isDST = isDST; }
    public String getUserMasterOrgTimeZoneName() { return userMasterOrgTimeZoneName; }
    public void setUserMasterOrgTimeZoneName(String userMasterOrgTimeZoneName) { this.userMasterOrgTimeZoneName = userMasterOrgTimeZoneName; }
    public String getUserAccountModifyRemainTimes() { return userAccountModifyRemainTimes; }
    public void setUserAccountModifyRemainTimes(String userAccountModifyRemainTimes) { this.userAccountModifyRemainTimes = userAccountModifyRemainTimes; }
    public List<String> getUserRoleIdList() { return userRoleIdList; }
    public void setUserRoleIdList(List<String> userRoleIdList) { this.userRoleIdList = userRoleIdList; }
    /**
     * Returns the stored list itself, so a caller that changes it changes the user's privileges.
     */
    public List<AuthorityPo> getPrivileges() { return privileges; }
    public void setPrivileges(List<AuthorityPo> privileges) { this.privileges = privileges; }
}
