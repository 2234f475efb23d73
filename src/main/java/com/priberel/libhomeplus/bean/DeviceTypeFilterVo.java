/*
 * Describes one device-type filter option (type name, code, count and checked state) as a
 * Parcelable so it can cross Android component boundaries. writeToParcel writes the four fields in
 * a fixed order, and the Parcel constructor reads them back in that same order. CREATOR calls that
 * constructor for each rebuilt object.
 */
package com.priberel.libhomeplus.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceTypeFilterVo implements Parcelable {
    private String deviceType;
    private String deviceCode;
    private String deviceTypeCount;
    /**
     * Defaults to unchecked and is kept across a parcel round trip.
     */
    private boolean isChecked = false;

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceTypeCount() {
        return deviceTypeCount;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceTypeCount(String deviceTypeCount) {
        this.deviceTypeCount = deviceTypeCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceType);
        dest.writeString(this.deviceCode);
        dest.writeString(this.deviceTypeCount);
        // The boolean goes out as a byte, 1 for checked and 0 otherwise. Reordering any write here
        // without changing the constructor to match would shift every field read.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }
    public DeviceTypeFilterVo (){
    }
    protected DeviceTypeFilterVo(Parcel in) {
        this.deviceType = in.readString();
        this.deviceCode = in.readString();
        this.deviceTypeCount = in.readString();
        this.isChecked = in.readByte() != 0;
    }

    public static final Creator<DeviceTypeFilterVo> CREATOR = new Creator<DeviceTypeFilterVo>() {
        @Override
        public DeviceTypeFilterVo createFromParcel(Parcel source) {
            return new DeviceTypeFilterVo(source);
        }

        @Override
        public DeviceTypeFilterVo[] newArray(int size) {
            return new DeviceTypeFilterVo[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }



}
