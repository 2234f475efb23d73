/*
 * One measurement point of a device, with its value, unit, grouping, ordering and timestamp
 * fields. getValue turns some integer codes into localized text, chosen by point_id.
 * getValueAndUnit builds on getValue to produce a display string. setValue passes its input
 * through StringUtils.safeString before storing it, so getValue works on that normalized text.
 * original_value is a separate field that nothing here converts.
 */
package com.priberel.libhomeplus.bean.station;

import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;

import java.text.MessageFormat;

public class PointDataDTO {

    private String dev_point_last_update_time;
    private Integer is_platform_default_unit;
    private Integer is_show;
    private Integer order_id;
    private Integer order_num;
    /**
     * Kept apart from value. setValue does not touch it, and getValue does not read it.
     */
    private String original_value;
    private Integer point_group_id;
    private String point_group_id_order_id;
    private String point_group_name;
    /**
     * Boxed, and it chooses which mapping getValue applies.
     */
    private Integer point_id;
    private String point_name;
    private String point_sign;
    private String time_stamp;
    private String unit;
    private String val_is_fixd;
    private Integer valid_size;
    private String value;

    public String getDev_point_last_update_time() {
        return dev_point_last_update_time;
    }

    public Integer getIs_platform_default_unit() {
        return is_platform_default_unit;
    }

    public Integer getIs_show() {
        return is_show;
    }

    public Integer getOrder_id() {
        return order_id;
    }

    public Integer getOrder_num() {
        return order_num;
    }

    public String getOriginal_value() {
        return original_value;
    }

    public Integer getPoint_group_id() {
        return point_group_id;
    }

    public String getPoint_group_id_order_id() {
        return point_group_id_order_id;
    }

    public String getPoint_group_name() {
        return point_group_name;
    }

    public Integer getPoint_id() {
        return point_id;
    }

    public String getPoint_name() {
        return point_name;
    }

    public String getPoint_sign() {
        return point_sign;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public String getUnit() {
        return unit;
    }

    public String getVal_is_fixd() {
        return val_is_fixd;
    }

    public Integer getValid_size() {
        return valid_size;
    }

    /**
     * Only values that Integer.parseInt accepts reach the lookups. Those include forms such as
     * "04" or "+4". A decimal like "3.5", text with spaces, null, or a number outside int range
     * throws, and the catch returns the safeString form unchanged.
     */
    public String getValue() {
        //转换风速风级，风向描述
        int value_temp;
        try {
            value_temp = Integer.parseInt(value);
        }catch (Exception e){
            return StringUtils.safeString(value);
        }
        //风速
        if("2011".equals(String.valueOf(point_id))){
            // Codes 0 to 12 return a wind-level string. Any other code leaves the switch, skips
            // the later id checks, and ends at the raw-value return. For example, point 2011 with
            // value "13" returns "13".
            switch (value_temp){
                case 0:
                    return ResourceUtils.getI18nString("I18N_COMMON_CALM");
                case 1:
                    return ResourceUtils.getI18nString("I18N_COMMON_LIGHT_AIR");
                case 2:
                    return ResourceUtils.getI18nString("I18N_COMMON_BREEZE");
                case 3:
                    return ResourceUtils.getI18nString("I18N_COMMON_GENTLE_BREEZE");
                case 4:
                    return ResourceUtils.getI18nString("I18N_COMMON_SOFT_BREEZE");
                case 5:
                    return ResourceUtils.getI18nString("I18N_COMMON_COOL_BREEZE");
                case 6:
                    return ResourceUtils.getI18nString("I18N_COMMON_STRONG_BREEZE");
                case 7:
                    return ResourceUtils.getI18nString("I18N_COMMON_STRONG_WIND");
                case 8:
                    return ResourceUtils.getI18nString("I18N_COMMON_COMMON_GALE");
                case 9:
                    return ResourceUtils.getI18nString("I18N_COMMON_STRONG_GALE");
                case 10:
                    return ResourceUtils.getI18nString("I18N_COMMON_WHOLE_GALE");
                case 11:
                    return ResourceUtils.getI18nString("I18N_COMMON_STORM");
                case 12:
                    return ResourceUtils.getI18nString("I18N_COMMON_TYPHOON");
            }
        }
        //风向
        if("2013".equals(String.valueOf(point_id))){
            // Codes 0 to 15 each return one of sixteen direction strings. For example, point 2013
            // with value "04" parses to 4 and returns the I18N_COMMON_EAST text, while "16"
            // returns "16".
            switch (value_temp){
                case 0:
                    return ResourceUtils.getI18nString("I18N_COMMON_WIND_DIRECTION1");
                case 1:
                    return ResourceUtils.getI18nString("I18N_COMMON_NORTH_NORTHEAST");
                case 2:
                    return ResourceUtils.getI18nString("I18N_COMMON_NORTHEAST");
                case 3:
                    return ResourceUtils.getI18nString("I18N_COMMON_EAST_NORTHEAST");
                case 4:
                    return ResourceUtils.getI18nString("I18N_COMMON_EAST");
                case 5:
                    return ResourceUtils.getI18nString("I18N_COMMON_EAST_SOUTHEAST");
                case 6:
                    return ResourceUtils.getI18nString("I18N_COMMON_SOUTHEAST");
                case 7:
                    return ResourceUtils.getI18nString("I18N_COMMON_SOUTH_SOUTHEAST");
                case 8:
                    return ResourceUtils.getI18nString("I18N_COMMON_SOUTH");
                case 9:
                    return ResourceUtils.getI18nString("I18N_COMMON_SOUTH_SOUTHWEST");
                case 10:
                    return ResourceUtils.getI18nString("I18N_COMMON_SOUTHWEST");
                case 11:
                    return ResourceUtils.getI18nString("I18N_COMMON_WEST_SOUTHWEST");
                case 12:
                    return ResourceUtils.getI18nString("I18N_COMMON_WEST");
                case 13:
                    return ResourceUtils.getI18nString("I18N_COMMON_WEST_NORTHWEST");
                case 14:
                    return ResourceUtils.getI18nString("I18N_COMMON_NORTHWEST");
                case 15:
                    return ResourceUtils.getI18nString("I18N_COMMON_NORTH_NORTHWEST");
            }
        }
        // Only 0 and 1 map to text here. Any other code falls through to the raw value.
        if("39006".equals(String.valueOf(point_id))){
            if(value_temp==0){
                return ResourceUtils.getI18nString("I18N_COMMON_DIRECTION_POSITIVE");
            }else if (value_temp == 1){
                return ResourceUtils.getI18nString("I18N_COMMON_DIRECTION_REVERSE");
            }
        }
        // Reached when point_id matches none of the three ids, or when the code has no entry in
        // the matching mapping.
        return StringUtils.safeString(value);
    }

    /**
     * Calls getValue up to three times, and each call repeats the parse and the lookup. An empty
     * result gives "--". A null unit gives the formatted value alone. Otherwise the result is the
     * formatted value, one space and the unit. An empty unit string still passes the null check,
     * so the result ends in a trailing space.
     */
    public String getValueAndUnit(){
        if(StringUtils.isEmpty(getValue())){
            return "--";
        }else if(getUnit()==null){
            return ResourceUtils.formatValue(getValue());
        }
        return MessageFormat.format("{0} {1}",ResourceUtils.formatValue(getValue()),getUnit());
    }


    public void setDev_point_last_update_time(String dev_point_last_update_time) {
        this.dev_point_last_update_time = dev_point_last_update_time;
    }

    public void setIs_platform_default_unit(Integer is_platform_default_unit) {
        this.is_platform_default_unit = is_platform_default_unit;
    }

    public void setIs_show(Integer is_show) {
        this.is_show = is_show;
    }

    public void setOrder_id(Integer order_id) {
        this.order_id = order_id;
    }

    public void setOrder_num(Integer order_num) {
        this.order_num = order_num;
    }

    public void setOriginal_value(String original_value) {
        this.original_value = original_value;
    }

    public void setPoint_group_id(Integer point_group_id) {
        this.point_group_id = point_group_id;
    }

    public void setPoint_group_id_order_id(String point_group_id_order_id) {
        this.point_group_id_order_id = point_group_id_order_id;
    }

    public void setPoint_group_name(String point_group_name) {
        this.point_group_name = point_group_name;
    }

    public void setPoint_id(Integer point_id) {
        this.point_id = point_id;
    }

    public void setPoint_name(String point_name) {
        this.point_name = point_name;
    }

    public void setPoint_sign(String point_sign) {
        this.point_sign = point_sign;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setVal_is_fixd(String val_is_fixd) {
        this.val_is_fixd = val_is_fixd;
    }

    public void setValid_size(Integer valid_size) {
        this.valid_size = valid_size;
    }

    /**
     * Stores the normalized form, not the raw argument, so getValue and getValueAndUnit always
     * work on what safeString returned.
     */
    public void setValue(String value) {
        this.value = StringUtils.safeString(value);
    }
}
