/*
 * Describes a saved chart configuration in three nested levels: config groups, each holding unit
 * types, each holding the points plotted under that unit. The top level also carries a code
 * string, a list of curve colours as text and two numeric limits, the largest number of curve
 * groups and the largest number of points in one curve. These limits and colours are only stored
 * here. Nothing in these classes checks a group list or a point list against them, so any code
 * that adds groups or points has to compare the sizes itself.
 */
package com.priberel.libhomeplus.bean;

import java.util.List;

public class InverterMonitorConfigBean {

    private String code;
    /**
     * Colours are held as plain strings with no format check, and an empty or null list is kept as
     * given.
     */
    private List<String> curve_color_list;
    /**
     * Upper bound on config groups; it is zero until set, and setConfig_groups does not enforce
     * it.
     */
    private int max_curve_group_num;
    /**
     * Upper bound on points per curve; it is zero until set, and UnitTypesBean.setPoint_list does
     * not enforce it.
     */
    private int max_point_num_single_curve;
    private List<ConfigGroupsBean> config_groups;

    public String getCode() {
        return code;
    }

    public List<ConfigGroupsBean> getConfig_groups() {
        return config_groups;
    }

    public List<String> getCurve_color_list() {
        return curve_color_list;
    }

    public int getMax_curve_group_num() {
        return max_curve_group_num;
    }

    public int getMax_point_num_single_curve() {
        return max_point_num_single_curve;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setConfig_groups(List<ConfigGroupsBean> config_groups) {
        this.config_groups = config_groups;
    }

    public void setCurve_color_list(List<String> curve_color_list) {
        this.curve_color_list = curve_color_list;
    }

    public void setMax_curve_group_num(int max_curve_group_num) {
        this.max_curve_group_num = max_curve_group_num;
    }

    public void setMax_point_num_single_curve(int max_point_num_single_curve) {
        this.max_point_num_single_curve = max_point_num_single_curve;
    }

    /**
     * One config group, identified by a long config_group number and holding its unit types.
     * InverterMonitorConfigUpdateBean reuses this same class for its list items.
     */
    public static class ConfigGroupsBean {
        /**
         * config_group : 1
         * unit_types : [{"point_list":[{"point_id":13003,"point_name":"A相电压","storage_unit":"scale:10,unit:V","unit":"V","unit_convert_rate":"10","unit_group":"1","valid_size":0},{"point_id":13004,"point_name":"B相电压","storage_unit":"scale:10,unit:V","unit":"V","unit_convert_rate":"10","unit_group":"1","valid_size":0},{"point_id":13005,"point_name":"C相电压","storage_unit":"scale:10,unit:V","unit":"V","unit_convert_rate":"10","unit_group":"1","valid_size":0}],"unit":"V","unit_type_id":"1","unit_type_name":"电压"}]
         */

        private long config_group;
        /**
         * Unit types in this group, null until set. In the sample this list has one entry, voltage
         * ("V"), which holds three points.
         */
        private List<UnitTypesBean> unit_types;

        public long getConfig_group() {
            return config_group;
        }

        public List<UnitTypesBean> getUnit_types() {
            return unit_types;
        }

        public void setConfig_group(long config_group) {
            this.config_group = config_group;
        }

        public void setUnit_types(List<UnitTypesBean> unit_types) {
            this.unit_types = unit_types;
        }

        /**
         * One unit type within a group: its id, name and unit, and the points measured in that
         * unit. In the sample, each point's unit_group ("1") equals the enclosing unit_type_id
         * ("1"), and each point's unit ("V") equals the type's unit, which ties the points back to
         * their type. The setters do not check that these values match.
         */
        public static class UnitTypesBean {
            /**
             * point_list : [{"point_id":13003,"point_name":"A相电压","storage_unit":"scale:10,unit:V","unit":"V","unit_convert_rate":"10","unit_group":"1","valid_size":0},{"point_id":13004,"point_name":"B相电压","storage_unit":"scale:10,unit:V","unit":"V","unit_convert_rate":"10","unit_group":"1","valid_size":0},{"point_id":13005,"point_name":"C相电压","storage_unit":"scale:10,unit:V","unit":"V","unit_convert_rate":"10","unit_group":"1","valid_size":0}]
             * unit : V
             * unit_type_id : 1
             * unit_type_name : 电压
             */

            private String unit;
            private String unit_type_id;
            private String unit_type_name;
            /**
             * Points plotted under this unit type, null until set.
             */
            private List<PointListBean> point_list;

            public List<PointListBean> getPoint_list() {
                return point_list;
            }

            public String getUnit() {
                return unit;
            }

            public String getUnit_type_id() {
                return unit_type_id;
            }

            public String getUnit_type_name() {
                return unit_type_name;
            }

            public void setPoint_list(List<PointListBean> point_list) {
                this.point_list = point_list;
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

            /**
             * One point in a unit type. Compared with InverterMonitorBean.AvailablePointListBean,
             * it has unit_group instead of is_display and unit_type, and it has no selected flag.
             */
            public static class PointListBean {
                /**
                 * point_id : 13003
                 * point_name : A相电压
                 * storage_unit : scale:10,unit:V
                 * unit : V
                 * unit_convert_rate : 10
                 * unit_group : 1
                 * valid_size : 0
                 */

                private int point_id;
                private String point_name;
                private String storage_unit;
                private String unit;
                /**
                 * The rate is kept as text ("10" in the sample), so callers must parse it. The
                 * update sample in InverterMonitorConfigUpdateBean shows that it can also be an
                 * empty string.
                 */
                private String unit_convert_rate;
                private String unit_group;
                /**
                 * valid_size is 0 in this sample and -1 in the update sample, so negative values
                 * occur.
                 */
                private int valid_size;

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

                public String getUnit_group() {
                    return unit_group;
                }

                public int getValid_size() {
                    return valid_size;
                }

                public void setPoint_id(int point_id) {
                    this.point_id = point_id;
                }

                public void setPoint_name(String point_name) {
                    this.point_name = point_name;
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

                public void setUnit_group(String unit_group) {
                    this.unit_group = unit_group;
                }

                public void setValid_size(int valid_size) {
                    this.valid_size = valid_size;
                }
            }
        }
    }
}
