package com.priberel.libbase.bean;

/**
 * A measuring point of a device: the same bean as {@link com.priberel.libsungrow.entity.po.PointPo}.
 */
public class PointPo extends com.priberel.libsungrow.entity.po.PointPo {

    /** When the device last reported the point. */
    private String dev_point_last_update_time;

    public PointPo(String point_id, String point_name, String unit) {
        super(point_id, point_name, unit);
    }

    public String getDev_point_last_update_time() {
        return dev_point_last_update_time;
    }

    public void setDev_point_last_update_time(String dev_point_last_update_time) {
        this.dev_point_last_update_time = dev_point_last_update_time;
    }
}
