/*
 * Represents one email target with its address, confirmation status and timeout flag, and
 * implements Parcelable so it can be passed between Android components inside a Parcel.
 * writeToParcel and the Parcel constructor form a pair that must write and read the same fields in
 * the same order. CREATOR lets the framework rebuild single instances and arrays from a Parcel.
 */
package com.priberel.libhomeplus.bean.more;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class SmartPushEmailInfoDTO implements Parcelable {

    /**
     * email_address : user@mail.example
     * confirm_status : 1
     * is_confirm_timeout : 1
     */
    /**
     * email_address : 邮箱地址
     */
    private String email_address;
    /**
     * confirm_status : 确认状态 1已确认，2未确认
     */
    private int confirm_status;
    /**
     * is_confirm_timeout : 是否已过期 1是 0否
     */
    private int is_confirm_timeout;

    /**
     * The fields are primitive int, so these getters box them into an Integer that is never null
     * and is 0 until set.
     */
    public Integer getConfirm_status() {
        return confirm_status;
    }

    public String getEmail_address() {
        return email_address;
    }

    public Integer getIs_confirm_timeout() {
        return is_confirm_timeout;
    }

    /**
     * The setters unbox their Integer argument, so passing null throws NullPointerException.
     */
    public void setConfirm_status(Integer confirm_status) {
        this.confirm_status = confirm_status;
    }

    public void setEmail_address(String email_address) {
        this.email_address = email_address;
    }

    public void setIs_confirm_timeout(Integer is_confirm_timeout) {
        this.is_confirm_timeout = is_confirm_timeout;
    }

    public SmartPushEmailInfoDTO() {
    }

    /**
     * Reads a string, then two ints, in exactly the order writeToParcel writes them; adding a
     * field means changing both methods the same way.
     */
    protected SmartPushEmailInfoDTO(Parcel in) {
        email_address = in.readString();
        confirm_status = in.readInt();
        is_confirm_timeout = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email_address);
        dest.writeInt(confirm_status);
        dest.writeInt(is_confirm_timeout);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<SmartPushEmailInfoDTO> CREATOR = new Creator<SmartPushEmailInfoDTO>() {
        @Override
        public SmartPushEmailInfoDTO createFromParcel(Parcel in) {
            return new SmartPushEmailInfoDTO(in);
        }

        @Override
        public SmartPushEmailInfoDTO[] newArray(int size) {
            return new SmartPushEmailInfoDTO[size];
        }
    };
    public SmartPushEmailInfoDTO(String email_address, int confirm_status, int is_confirm_timeout) {
        this.email_address = email_address;
        this.confirm_status = confirm_status;
        this.is_confirm_timeout = is_confirm_timeout;

    }
}
