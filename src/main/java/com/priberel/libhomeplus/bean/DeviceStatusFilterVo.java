/*
 * Describes one device-status filter option (name, count, code and checked state) that can be
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, and the framework rebuilds instances from that stream
 * through CREATOR. The STATUS enum supplies the string codes for the status options.
 */
package com.priberel.libhomeplus.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceStatusFilterVo implements Parcelable {
    private String statusName;
    private String statusCount;
    private String statusCode;
    /**
     * Starts unchecked, and the flag is carried through parceling, so a received copy keeps its
     * selection.
     */
    private boolean isChecked = false;

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusCount() {
        return statusCount;
    }

    public String getStatusName() {
        return statusName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusCount(String statusCount) {
        this.statusCount = statusCount;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.statusName);
        dest.writeString(this.statusCount);
        dest.writeString(this.statusCode);
        // The flag travels as one byte, 1 or 0, and must stay last to match the read order in the
        // Parcel constructor.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }
    public DeviceStatusFilterVo (){
    }
    protected DeviceStatusFilterVo(Parcel in) {
        this.statusName = in.readString();
        this.statusCount = in.readString();
        this.statusCode = in.readString();
        // Any non-zero byte reads back as true.
        this.isChecked = in.readByte() != 0;
    }

    public static final Creator<DeviceStatusFilterVo> CREATOR = new Creator<DeviceStatusFilterVo>() {
        @Override
        public DeviceStatusFilterVo createFromParcel(Parcel source) {
            return new DeviceStatusFilterVo(source);
        }

        @Override
        public DeviceStatusFilterVo[] newArray(int size) {
            return new DeviceStatusFilterVo[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }

    public enum STATUS{
        RUN("4"),FAULT("1"),WARN("2"),OFFLINE("0"),JOINING("6"); //设备状态 0离线 1故障 2告警 3正常 4待机 6安装中
        /**
         * Package-private and set only by the constructor; getCode exposes it, e.g.
         * FAULT.getCode() returns "1".
         */
        String code;

        public String getCode() {
            return code;
        }

        STATUS(String code){
            this.code=code;
        }

    }



}
