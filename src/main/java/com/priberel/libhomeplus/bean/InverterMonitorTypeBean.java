/*
 * Lists the unit types a user can pick from, each with the unit, id and name shown in the sample.
 * Each type also has a local selected flag that starts as false and is read and written through
 * isSelected and setSelected.
 */
package com.priberel.libhomeplus.bean;

import java.util.List;

public class InverterMonitorTypeBean {
    private List<TypeListBean> type_list;

    public List<TypeListBean> getType_list() {
        return type_list;
    }

    public void setType_list(List<TypeListBean> type_list) {
        this.type_list = type_list;
    }

    public static class TypeListBean {
        /**
         * unit : V
         * unit_type_id : 1
         * unit_type_name : 电压
         */
        private String unit;
        /**
         * The id is kept as text ("1" in the sample), the same form as unit_type_id in
         * InverterMonitorConfigBean. Compare ids with equals, not ==.
         */
        private String unit_type_id;
        private String unit_type_name;
        private boolean is_selected;

        public String getUnit() {
            return unit;
        }

        public String getUnit_type_id() {
            return unit_type_id;
        }

        public String getUnit_type_name() {
            return unit_type_name;
        }

        public boolean isSelected() {
            return is_selected;
        }

        public void setSelected(boolean selected) {
            is_selected = selected;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setUnit_type_id(String unit_type_id) {
            this.unit_type_id = unit_type_id;
        }

        public void setUnit_type_name(String unit_type_name) {
            this.unit_type_name = unit_type_name;
        }
    }
}
