/*
 * Holds the organisation details attached to a user, bound from JSON by fastjson key names: the
 * codes and names of the user's own organisation, its installer contacts and its upper dealer's
 * contacts. It is Parcelable so it can travel inside PsUserBean's parcel. writeToParcel and the
 * Parcel constructor share one order, which differs from the order the fields are declared in.
 */
package com.priberel.libhomeplus.bean.usercenter;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class UserOrgInfoBean implements Parcelable {

    /**
     * 安装商机构编码
     */
    @JSONField(name = "dealer_org_code")
    private String orgCode;
    /**
     * 安装商公司名称
     */
    @JSONField(name = "org_name")
    private String orgName;
    /**
     *  1 国家默认代理商机构 0 不是
     */
    @JSONField(name = "is_country_default_dealer_org_code")
    private int isCountryDefault;
    /**
     * Installer name, phone and email are plain strings with no format checks here.
     */
    @JSONField(name = "installer")
    private String installer;
    @JSONField(name = "installer_phone")
    private String installerPhone;
    @JSONField(name = "installer_email")
    private String installerEmail;
    /**
     * Uses the same org_id key as the orgId field of PsUserBean.
     */
    @JSONField(name = "org_id")
    private String orgId;
    /**
     * 上级代理商名称
     */
    @JSONField(name = "up_dealer_org_installer")
    private String upOrgName;
    /**
     * 上级代理商邮箱
     */
    @JSONField(name = "up_dealer_org_installer_email")
    private String upOrgEmail;
    /**
     * 上级代理商联系方式
     */
    @JSONField(name = "up_dealer_org_installer_phone")
    private String upOrgContact;
    /**
     * 上级代理商机构编码
     */
    @JSONField(name = "up_dealer_org_code")
    private String upOrgCode;

    /**
     * Lets fastjson create the object before it fills in the fields.
     */
    public UserOrgInfoBean() {
    }

    public String getInstaller() {
        return installer;
    }

    public String getInstallerEmail() {
        return installerEmail;
    }

    public String getInstallerPhone() {
        return installerPhone;
    }

    /**
     * Returns the raw flag; 1 and 0 are the values the field comment documents, and any other int
     * passes through unchanged.
     */
    public int getIsCountryDefault() {
        return isCountryDefault;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getUpOrgCode() {
        return upOrgCode;
    }

    public String getUpOrgContact() {
        return upOrgContact;
    }

    public String getUpOrgEmail() {
        return upOrgEmail;
    }

    public String getUpOrgName() {
        return upOrgName;
    }

    public void setInstaller(String installer) {
        this.installer = installer;
    }

    public void setInstallerEmail(String installerEmail) {
        this.installerEmail = installerEmail;
    }

    public void setInstallerPhone(String installerPhone) {
        this.installerPhone = installerPhone;
    }

    public void setIsCountryDefault(int isCountryDefault) {
        this.isCountryDefault = isCountryDefault;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setUpOrgCode(String upOrgCode) {
        this.upOrgCode = upOrgCode;
    }

    public void setUpOrgContact(String upOrgContact) {
        this.upOrgContact = upOrgContact;
    }

    public void setUpOrgEmail(String upOrgEmail) {
        this.upOrgEmail = upOrgEmail;
    }

    public void setUpOrgName(String upOrgName) {
        this.upOrgName = upOrgName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orgCode);
        dest.writeString(this.orgId);
        // The only int field, written with writeInt, so it must be read back with readInt at the
        // same position.
        dest.writeInt(this.isCountryDefault);
        dest.writeString(this.orgName);
        dest.writeString(this.upOrgCode);
        dest.writeString(this.upOrgName);
        dest.writeString(this.upOrgContact);
        dest.writeString(this.installer);
        dest.writeString(this.installerPhone);
        dest.writeString(this.installerEmail);
        dest.writeString(this.upOrgEmail);
    }

    /**
     * Mirrors writeToParcel step by step; reading a string where the int was written would
     * misalign every later field.
     */
    protected UserOrgInfoBean(Parcel in) {
        this.orgCode = in.readString();
        this.orgId = in.readString();
        this.isCountryDefault = in.readInt();
        this.orgName = in.readString();
        this.upOrgCode = in.readString();
        this.upOrgName = in.readString();
        this.upOrgContact = in.readString();
        this.installer = in.readString();
        this.installerPhone = in.readString();
        this.installerEmail = in.readString();
        this.upOrgEmail = in.readString();
    }

    /**
     * Used both by the platform and by PsUserBean's readParcelable call to rebuild the nested
     * bean.
     */
    public static final Creator<UserOrgInfoBean> CREATOR = new Creator<UserOrgInfoBean>() {
        @Override
        public UserOrgInfoBean createFromParcel(Parcel source) {
            return new UserOrgInfoBean(source);
        }

        @Override
        public UserOrgInfoBean[] newArray(int size) {
            // Array slots start as null.
            return new UserOrgInfoBean[size];
        }
    };
}
