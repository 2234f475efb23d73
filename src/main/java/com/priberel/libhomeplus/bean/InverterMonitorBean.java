/*
 * Holds the list of monitoring points that can be chosen for an inverter, together with a code
 * string returned alongside it. The outer bean only carries the list and the code. Each
 * AvailablePointListBean describes one point by its id, name, unit and scaling text. It also adds
 * a selected flag that is not in the sample record shown in its comment, so the flag is kept
 * locally and starts as false.
 */
package com.priberel.libhomeplus.bean;

import java.util.List;

public class InverterMonitorBean {

    /**
     * Null until set, so callers that iterate it must check for null first.
     */
    private List<AvailablePointListBean> available_point_list;
    private String code;

    public List<AvailablePointListBean> getAvailable_point_list() {
        return available_point_list;
    }

    public String getCode() {
        return code;
    }

    public void setAvailable_point_list(List<AvailablePointListBean> available_point_list) {
        this.available_point_list = available_point_list;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * One selectable point. In the sample above, storage_unit packs the scale and the unit into
     * one text ("scale:10,unit:V"), while unit and unit_convert_rate give them as separate values
     * ("V" and "10").
     */
    public static class AvailablePointListBean {
        /**
         * is_display : 1
         * point_id : 13007
         * point_name : 直流母线电压
         * storage_unit : scale:10,unit:V
         * unit : V
         * unit_convert_rate : 10
         * unit_type : 1
         * valid_size : 0
         */

        private String is_display;
        /**
         * Numeric id of the point, for example 13007 in the sample.
         */
        private int point_id;
        private String point_name;
        private String storage_unit;
        private String unit;
        /**
         * Kept as text rather than a number, so callers must parse it before doing any arithmetic
         * with it.
         */
        private String unit_convert_rate;
        private int unit_type;
        private int valid_size;
        /**
         * 是否已经选中
         */
        private boolean is_selected;

        public String getIs_display() {
            return is_display;
        }

        public int getPoint_id() {
            return point_id;
        }

        public String getPoint_name() {
            return point_name;
        }

        public String getStorage_unit() {
            return storage_unit;
        }

        public String getUnit() {
            return unit;
        }

        public String getUnit_convert_rate() {
            return unit_convert_rate;
        }

        public int getUnit_type() {
            return unit_type;
        }

        public int getValid_size() {
            return valid_size;
        }

        /**
         * Reports the local selection flag, which stays false until setSelected is called.
         */
        public boolean isSelected() {
            return is_selected;
        }

        public void setIs_display(String is_display) {
            this.is_display = is_display;
        }

        public void setPoint_id(int point_id) {
            this.point_id = point_id;
        }

        public void setPoint_name(String point_name) {
            this.point_name = point_name;
        }

        public void setSelected(boolean selected) {
            is_selected = selected;
        }

        public void setStorage_unit(String storage_unit) {
            this.storage_unit = storage_unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setUnit_convert_rate(String unit_convert_rate) {
            this.unit_convert_rate = unit_convert_rate;
        }

        public void setUnit_type(int unit_type) {
            this.unit_type = unit_type;
        }

        public void setValid_size(int valid_size) {
            this.valid_size = valid_size;
        }
    }
}
