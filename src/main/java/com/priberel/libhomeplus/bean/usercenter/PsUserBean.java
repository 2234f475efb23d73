/*
 * Holds a user's profile read from JSON, with each field bound to a snake_case key through
 * fastjson's JSONField names, and can be passed between Android components as a Parcelable. The
 * nested UserOrgInfoBean travels inside the same parcel. The timezone getter prefers timezoneId
 * and falls back to timeId. Writing and reading the parcel follow one fixed field order, and
 * timeId is not among the parcelled fields, so a copy rebuilt from a parcel has timeId null.
 */
package com.priberel.libhomeplus.bean.usercenter;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

public class PsUserBean implements Parcelable {

    /**
     * JSON keys come from the name attribute, so a Java field can be renamed without changing the
     * JSON mapping.
     */
    @JSONField(name = "user_id")
    private String userId;
    @JSONField(name = "org_id")
    private String orgId;
    @JSONField(name = "user_name")
    private String userName;
    @JSONField(name = "user_account")
    private String userAccount;
    @JSONField(name = "moble_tel")
    private String mobileTel;
    @JSONField(name = "work_tel")
    private String workTel;
    @JSONField(name = "email")
    private String email;
    @JSONField(name = "photo_url")
    private String photoUrl;
    /**
     * 用户时区ID
     */
    @JSONField(name = "time_zone_id")
    private String timeId;
    /**
     * Second timezone key; getTimezoneId returns it when it is non-empty and returns timeId
     * otherwise.
     */
    @JSONField(name = "timezone_id")
    private String timezoneId;
    /**
     * 缺少信息提示标记位
     */
    @JSONField(name = "lack_of_information")
    private String lackOfInformation;
    // 是否只读 Y 只读;N不是只读
    @JSONField(name = "is_update_user_account")
    private String isUpdateUserAccount;
    @JSONField(name = "is_can_modify_user_account")
    private String isCanModifyUserAccount;
    @JSONField(name = "user_tel_nation_code")
    private String userTelNationCode;
    @JSONField(name = "root_org_id")
    private String rootOrgId;
    /**
     * 上级用户信息
     */
    @JSONField(name = "user_org_info")
    private UserOrgInfoBean userOrgInfo;
    /**
     * 用户级别
     */
    @JSONField(name = "user_level")
    private String userLevel;
    @JSONField(name = "country_id")
    private String countryId;
    @JSONField(name = "photo_id")
    private String photoId;

    /**
     * The no-argument constructor lets fastjson create the object before it fills in the fields.
     */
    public PsUserBean() {
    }

    public String getCountryId() {
        return countryId;
    }

    public String getEmail() {
        return email;
    }

    public String getIsCanModifyUserAccount() {
        return isCanModifyUserAccount;
    }

    public String getIsUpdateUserAccount() {
        return isUpdateUserAccount;
    }

    public String getLackOfInformation() {
        return lackOfInformation;
    }

    public String getMobileTel() {
        return mobileTel;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getRootOrgId() {
        return rootOrgId;
    }

    public String getTimeId() {
        return timeId;
    }

    /**
     * Example: timezoneId null and timeId "Asia/Shanghai" gives "Asia/Shanghai"; if both are null,
     * the result is null.
     */
    public String getTimezoneId() {
        if (TextUtils.isEmpty(timezoneId))
            return timeId;
        return timezoneId;
    }
    public String getUserAccount() {
        return userAccount;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public String getUserName() {
        return userName;
    }

    public UserOrgInfoBean getUserOrgInfo() {
        return userOrgInfo;
    }

    public String getUserTelNationCode() {
        return userTelNationCode;
    }

    public String getWorkTel() {
        return workTel;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIsCanModifyUserAccount(String isCanModifyUserAccount) {
        this.isCanModifyUserAccount = isCanModifyUserAccount;
    }

    public void setIsUpdateUserAccount(String isUpdateUserAccount) {
        this.isUpdateUserAccount = isUpdateUserAccount;
    }

    public void setLackOfInformation(String lackOfInformation) {
        this.lackOfInformation = lackOfInformation;
    }

    public void setMobileTel(String mobileTel) {
        this.mobileTel = mobileTel;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setRootOrgId(String rootOrgId) {
        this.rootOrgId = rootOrgId;
    }

    public void setTimeId(String timeId) {
        this.timeId = timeId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserOrgInfo(UserOrgInfoBean userOrgInfo) {
        this.userOrgInfo = userOrgInfo;
    }

    public void setUserTelNationCode(String userTelNationCode) {
        this.userTelNationCode = userTelNationCode;
    }

    public void setWorkTel(String workTel) {
        this.workTel = workTel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.orgId);
        dest.writeString(this.userAccount);
        dest.writeString(this.mobileTel);
        dest.writeString(this.workTel);
        dest.writeString(this.email);
        dest.writeString(this.countryId);
        dest.writeString(this.photoId);
        dest.writeString(this.photoUrl);
        // The nested bean is written through its own writeToParcel; a null value is written as
        // null and read back as null.
        dest.writeParcelable(this.userOrgInfo, flags);
        dest.writeString(this.timezoneId);
        dest.writeString(this.isUpdateUserAccount);
        dest.writeString(this.userName);
        dest.writeString(this.lackOfInformation);
        dest.writeString(this.isCanModifyUserAccount);
        dest.writeString(this.userLevel);
        dest.writeString(this.rootOrgId);
        dest.writeString(this.userTelNationCode);
    }

    /**
     * Builds a user with only userId set; every other field stays null.
     */
    public PsUserBean(String userId) {
        this.userId = userId;
    }

    /**
     * Reads in exactly the order writeToParcel wrote; a mismatch would shift every later value
     * into the wrong field.
     */
    protected PsUserBean(Parcel in) {
        this.userId = in.readString();
        this.orgId = in.readString();
        this.userAccount = in.readString();
        this.mobileTel = in.readString();
        this.workTel = in.readString();
        this.email = in.readString();
        this.countryId = in.readString();
        this.photoId = in.readString();
        this.photoUrl = in.readString();
        // Uses UserOrgInfoBean's class loader so that the nested bean's CREATOR can be found while
        // unparcelling.
        this.userOrgInfo = in.readParcelable(UserOrgInfoBean.class.getClassLoader());
        this.timezoneId = in.readString();
        this.isUpdateUserAccount = in.readString();
        this.userName = in.readString();
        this.lackOfInformation = in.readString();
        this.isCanModifyUserAccount = in.readString();
        this.userLevel = in.readString();
        this.rootOrgId = in.readString();
        this.userTelNationCode = in.readString();
    }

    /**
     * Parcelable factory that the platform looks up by the name CREATOR to rebuild single
     * instances and arrays.
     */
    public static final Creator<PsUserBean> CREATOR = new Creator<PsUserBean>() {
        @Override
        public PsUserBean createFromParcel(Parcel source) {
            return new PsUserBean(source);
        }

        @Override
        public PsUserBean[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new PsUserBean[size];
        }
    };
}
