/*
 * Carries the details of an app update, all as strings: store and download URLs, version and
 * minimum-version codes and names, a description, OS, release time, syscode and a last version
 * code. It implements Parcelable so an instance can be put in an Android Intent or Bundle.
 * writeToParcel writes the twelve fields in a fixed order, the Parcel constructor reads them back
 * in that same order, and CREATOR is the factory Android uses to rebuild the object. A new field
 * must be added at the same position in both methods. No version comparison happens here, and the
 * version values stay as text.
 */
package com.priberel.libhomeplus.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateBean implements Parcelable {

    private String app_store_url;
    private String corporation;
    private String fun_description;
    private String min_version_code;
    private String min_version_name;
    private String os;
    private String release_time;
    private String syscode;
    private String url;
    private String version_code;
    private String version_name;
    /**
     * Written and read last, after version_name.
     */
    private String last_version_code ;

    public String getApp_store_url() {
        return app_store_url;
    }

    public String getCorporation() {
        return corporation;
    }

    public String getFun_description() {
        return fun_description;
    }

    public String getLast_version_code() {
        return last_version_code;
    }

    public String getMin_version_code() {
        return min_version_code;
    }

    public String getMin_version_name() {
        return min_version_name;
    }

    public String getOs() {
        return os;
    }

    public String getRelease_time() {
        return release_time;
    }

    public String getSyscode() {
        return syscode;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setApp_store_url(String app_store_url) {
        this.app_store_url = app_store_url;
    }

    public void setCorporation(String corporation) {
        this.corporation = corporation;
    }

    public void setFun_description(String fun_description) {
        this.fun_description = fun_description;
    }

    public void setLast_version_code(String last_version_code) {
        this.last_version_code = last_version_code;
    }

    public void setMin_version_code(String min_version_code) {
        this.min_version_code = min_version_code;
    }

    public void setMin_version_name(String min_version_name) {
        this.min_version_name = min_version_name;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setRelease_time(String release_time) {
        this.release_time = release_time;
    }

    public void setSyscode(String syscode) {
        this.syscode = syscode;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    /**
     * Returns 0 because the content holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the wire layout that the Parcel constructor reads back. flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.app_store_url);
        dest.writeString(this.corporation);
        dest.writeString(this.fun_description);
        dest.writeString(this.min_version_code);
        dest.writeString(this.min_version_name);
        dest.writeString(this.os);
        dest.writeString(this.release_time);
        dest.writeString(this.syscode);
        dest.writeString(this.url);
        dest.writeString(this.version_code);
        dest.writeString(this.version_name);
        dest.writeString(this.last_version_code);
    }

    /**
     * Only subclasses and code in this package can call it, and it leaves every field null.
     */
    protected UpdateBean() {
    }

    /**
     * The reads must mirror the writes one for one. If two writes were swapped, for example url
     * and version_code, the receiver would get each value in the other field without any error. A
     * null that was written comes back as null.
     */
    protected UpdateBean(Parcel in) {
        this.app_store_url = in.readString();
        this.corporation = in.readString();
        this.fun_description = in.readString();
        this.min_version_code = in.readString();
        this.min_version_name = in.readString();
        this.os = in.readString();
        this.release_time = in.readString();
        this.syscode = in.readString();
        this.url = in.readString();
        this.version_code = in.readString();
        this.version_name = in.readString();
        this.last_version_code = in.readString();
    }

    /**
     * Android finds this factory through a public static final field that must be named CREATOR.
     * newArray returns an array of the requested size with every slot null.
     */
    public static final Creator<UpdateBean> CREATOR = new Creator<UpdateBean>() {
        @Override
        public UpdateBean createFromParcel(Parcel source) {
            return new UpdateBean(source);
        }

        @Override
        public UpdateBean[] newArray(int size) {
            return new UpdateBean[size];
        }
    };
}
