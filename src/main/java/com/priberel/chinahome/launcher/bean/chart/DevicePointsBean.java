package com.priberel.chinahome.launcher.bean.chart;

import com.alibaba.fastjson.annotation.JSONField;
import com.sungrow.widget.exmpchart.ExDataSet;

import java.io.Serializable;
import java.util.List;

/**
 * The curve points of a device (or plant) by category and group, as the point-group config
 * returns them: each group has a unit and its points, each point a legend; the chart screens hang
 * the built data set and the line's visibility on the point.
 */
public class DevicePointsBean implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String category_code;
        private List<GroupListBean> group_list;

        public String getCategory_code() {
            return category_code;
        }

        public void setCategory_code(String category_code) {
            this.category_code = category_code;
        }

        public List<GroupListBean> getGroup_list() {
            return group_list;
        }

        public void setGroup_list(List<GroupListBean> group_list) {
            this.group_list = group_list;
        }

        public static class GroupListBean implements Serializable {
            /** 1: the group is shown when the chart opens. */
            private int is_default;
            private String unit_name;
            private List<PointIdListBean> point_id_list;
            @JSONField(serialize = false, deserialize = false)
            private boolean selected;

            public int getIs_default() {
                return is_default;
            }

            public void setIs_default(int is_default) {
                this.is_default = is_default;
            }

            public String getUnit_name() {
                return unit_name;
            }

            public void setUnit_name(String unit_name) {
                this.unit_name = unit_name;
            }

            public List<PointIdListBean> getPoint_id_list() {
                return point_id_list;
            }

            public void setPoint_id_list(List<PointIdListBean> point_id_list) {
                this.point_id_list = point_id_list;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public static class PointIdListBean implements Serializable {
                private String point_id;
                private String point_name;
                private String unit;
                private String unit_convert_rate;
                private int valid_size;
                private String legend_code;
                private String legend_name;
                private String legend_point_name;
                /** The group's unit name, copied onto the point when the chart is built. */
                @JSONField(serialize = false, deserialize = false)
                private String unit_name;
                /** Whether the point's line is drawn; the legend turns it off and on. */
                @JSONField(serialize = false, deserialize = false)
                private boolean showLine = true;
                @JSONField(serialize = false, deserialize = false)
                private transient ExDataSet exDataSet;

                public String getPoint_id() {
                    return point_id;
                }

                public void setPoint_id(String point_id) {
                    this.point_id = point_id;
                }

                public String getPoint_name() {
                    return point_name;
                }

                public void setPoint_name(String point_name) {
                    this.point_name = point_name;
                }

                public String getUnit() {
                    return unit;
                }

                public void setUnit(String unit) {
                    this.unit = unit;
                }

                public String getUnit_convert_rate() {
                    return unit_convert_rate;
                }

                public void setUnit_convert_rate(String unit_convert_rate) {
                    this.unit_convert_rate = unit_convert_rate;
                }

                public int getValid_size() {
                    return valid_size;
                }

                public void setValid_size(int valid_size) {
                    this.valid_size = valid_size;
                }

                public String getLegend_code() {
                    return legend_code;
                }

                public void setLegend_code(String legend_code) {
                    this.legend_code = legend_code;
                }

                public String getLegend_name() {
                    return legend_name;
                }

                public void setLegend_name(String legend_name) {
                    this.legend_name = legend_name;
                }

                public String getLegend_point_name() {
                    return legend_point_name;
                }

                public void setLegend_point_name(String legend_point_name) {
                    this.legend_point_name = legend_point_name;
                }

                public String getUnit_name() {
                    return unit_name;
                }

                public void setUnit_name(String unit_name) {
                    this.unit_name = unit_name;
                }

                public boolean isShowLine() {
                    return showLine;
                }

                public void setShowLine(boolean showLine) {
                    this.showLine = showLine;
                }

                public ExDataSet getExDataSet() {
                    return exDataSet;
                }

                public void setExDataSet(ExDataSet exDataSet) {
                    this.exDataSet = exDataSet;
                }
            }
        }
    }
}
