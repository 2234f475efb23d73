/*
 * Models one measured point with its id, name, value and unit, and a timestamp and two URLs. The
 * value and unit setters pass input through TpzUtils.getFriendlyString, and getValue applies it
 * again on read. getValueAndUnit joins the two for display. handlePointList picks, for a device
 * type, the points named in a fixed SungrowPoint template and returns them in template order,
 * removing each match from the caller's list.
 */
package com.priberel.libsungrow.entity.po;

import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libsungrow.entity.SungrowPoint;
import com.obsato.plug.utils.TpzUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PointPo {

    private String point_sign;
    private String point_name;
    private String value;
    private String unit;
    private String point_id;
    private String time_stamp;
    private String point_url1;
    private String point_url2;


    public PointPo() {
    }

    /**
     * Assigns unit directly, so this path skips the getFriendlyString step that setUnit applies.
     */
    public PointPo(String point_id, String point_name, String unit) {
        this.point_name = point_name;
        this.point_id = point_id;
        this.unit = unit;
    }

    public String getPoint_sign() {
        return point_sign;
    }

    public void setPoint_sign(String point_sign) {
        this.point_sign = point_sign;
    }

    public String getPoint_url1() {
        return point_url1;
    }

    public void setPoint_url1(String point_url1) {
        this.point_url1 = point_url1;
    }

    public String getPoint_url2() {
        return point_url2;
    }

    public void setPoint_url2(String point_url2) {
        this.point_url2 = point_url2;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }

    public String getPoint_name() {
        return point_name;
    }

    public void setPoint_name(String point_name) {
        this.point_name = point_name;
    }

    public String getPoint_id() {
        return point_id;
    }

    public void setPoint_id(String point_id) {
        this.point_id = point_id;
    }

    public String getUnit() {
        // An empty unit comes back as "", so getValueAndUnit never appends a null unit to the
        // value.
        return TpzUtils.isEmpty(unit) ? "" : unit;
    }

    public void setUnit(String unit) {
        this.unit = TpzUtils.getFriendlyString(unit);
    }

    public String getValue() {
        // Normalising on read as well as in the setter also covers a value stored without going
        // through setValue.
        return TpzUtils.getFriendlyString(value);
    }

    public void setValue(String value) {
        this.value = TpzUtils.getFriendlyString(value);
    }

    public String getValueAndUnit() {

        // Returns "--" when the value is empty; otherwise value and unit are joined with no
        // separator between them.
        return TpzUtils.isEmpty(getValue()) ? "--" : getValue() + getUnit();
    }

    /**
     * 获取对应的设备点的集合，匹配到的点会从data中移除
     *
     * @param data       全部点位
     * @param deviceType 设备类型
     * @return 按设备点位顺序排列的点位集合
     */
    public static ArrayList<PointPo> handlePointList(
            List<PointPo> data, String deviceType) {
        ArrayList<PointPo> dataList = new ArrayList<PointPo>();
        // For an unrecognised device type this stays empty, so the loops do nothing, an empty list
        // is returned and data is left unchanged.
        List<PointPo> pointPoList = new ArrayList<PointPo>();//当前设备点位集合
        if (SungrowConstants.DEVICE_TYPE_STRING.INVERTER.equals(deviceType)) {//逆变器
            pointPoList = SungrowPoint.INVERTER;
        } else if (SungrowConstants.DEVICE_TYPE_STRING.JUNCTION_BOX.equals(deviceType)) {//汇流箱
            pointPoList = SungrowPoint.JUNCTION_BOX;
        } else if (SungrowConstants.DEVICE_TYPE_STRING.ELECTRICITY_METER.equals(deviceType)) {//智能电表
            pointPoList = SungrowPoint.ELECTRICITY_METER;
        } else if (SungrowConstants.DEVICE_TYPE_STRING.Environment_Instrument.equals(deviceType)) {//环境仪
            pointPoList = SungrowPoint.Environment_Instrument;
        }

        // The outer loop runs over the template, so the result follows template order, not the
        // order of data; the cost is template size times data size.
        for (int i = 0; i < pointPoList.size(); i++) {
            String pointId = pointPoList.get(i).getPoint_id();
            for (Iterator<PointPo> iterator = data.iterator(); iterator.hasNext(); ) {
                PointPo nowPoint = iterator.next();
                // Calling equals on the template id means every template point must have a
                // non-null id; a data point with a null id simply never matches.
                if (pointId.equals(nowPoint.getPoint_id())) {
                    dataList.add(nowPoint);
                    // Removing through the iterator changes the caller's list, so data must be
                    // modifiable, and afterwards it holds only the points that matched no template
                    // id.
                    iterator.remove();
                    // Only the first data point with a given id is taken; later duplicates remain
                    // in data.
                    break;
                }
            }

        }
        return dataList;
    }
}
