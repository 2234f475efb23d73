package com.priberel.libbase.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A measuring point of a device: the same bean as {@link com.priberel.libsungrow.entity.po.PointPo}.
 */
public class PointPo extends com.priberel.libsungrow.entity.po.PointPo implements Parcelable {

    /** When the device last reported the point. */
    private String dev_point_last_update_time;
    /** The group (code) the point is listed under, its name and its place among the groups. */
    private String code_id;
    private String code_name;
    private String code_id_order_id;
    private String point_group_id;
    private String point_group_name;
    private String point_group_id_order_id;
    /** A second, smaller name shown under the point's name. */
    private String assist_point_name;
    /** The name the user gave the point, shown in place of its name when set. */
    private String alias_point_name;
    /** "1" when the value is a fixed (set) value rather than a measurement. */
    private String val_is_fixd;

    public PointPo() {
    }

    public PointPo(String point_id, String point_name, String unit) {
        super(point_id, point_name, unit);
    }

    /** A point handed to another screen in an Intent (the micro-grid page's parameter list). */
    protected PointPo(Parcel in) {
        setPoint_sign(in.readString());
        setPoint_name(in.readString());
        setValue(in.readString());
        setUnit(in.readString());
        setPoint_id(in.readString());
        setTime_stamp(in.readString());
        setPoint_url1(in.readString());
        setPoint_url2(in.readString());
        dev_point_last_update_time = in.readString();
        code_id = in.readString();
        code_name = in.readString();
        code_id_order_id = in.readString();
        point_group_id = in.readString();
        point_group_name = in.readString();
        point_group_id_order_id = in.readString();
        assist_point_name = in.readString();
        alias_point_name = in.readString();
        val_is_fixd = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        for (String s : new String[]{getPoint_sign(), getPoint_name(), getValue(), getUnit(), getPoint_id(), getTime_stamp(),
                getPoint_url1(), getPoint_url2(), dev_point_last_update_time, code_id, code_name, code_id_order_id, point_group_id,
                point_group_name, point_group_id_order_id, assist_point_name, alias_point_name, val_is_fixd}) {
            dest.writeString(s);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PointPo> CREATOR = new Creator<PointPo>() {
        @Override
        public PointPo createFromParcel(Parcel in) {
            return new PointPo(in);
        }

        @Override
        public PointPo[] newArray(int size) {
            return new PointPo[size];
        }
    };

    public String getDev_point_last_update_time() {
        return dev_point_last_update_time;
    }

    public void setDev_point_last_update_time(String dev_point_last_update_time) {
        this.dev_point_last_update_time = dev_point_last_update_time;
    }

    /** A point is a row of its own; a group header ({@link PointTitlePo}) answers true. */
    public boolean isTitle() {
        return false;
    }

    /** The unit shown beside the value. */
    public String getRealShowUnit() {
        return getUnit() == null ? "" : getUnit();
    }

    /** The value with its unit, as a list row shows it (an amount such as the equivalent hours). */
    @Override
    public String toString() {
        return (getValue() == null ? "" : getValue()) + getRealShowUnit();
    }

    public String getCode_id() {
        return code_id;
    }

    public void setCode_id(String code_id) {
        this.code_id = code_id;
    }

    public String getCode_name() {
        return code_name;
    }

    public void setCode_name(String code_name) {
        this.code_name = code_name;
    }

    public String getCode_id_order_id() {
        return code_id_order_id;
    }

    public void setCode_id_order_id(String code_id_order_id) {
        this.code_id_order_id = code_id_order_id;
    }

    public String getPoint_group_id() {
        return point_group_id;
    }

    public String getPoint_group_name() {
        return point_group_name;
    }

    public String getPoint_group_id_order_id() {
        return point_group_id_order_id;
    }

    public String getAssist_point_name() {
        return assist_point_name;
    }

    public void setAssist_point_name(String assist_point_name) {
        this.assist_point_name = assist_point_name;
    }

    public String getAlias_point_name() {
        return alias_point_name;
    }

    public String getVal_is_fixd() {
        return val_is_fixd;
    }
}
