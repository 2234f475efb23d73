/*
 * Carries a device's grouped point data and turns it into list headers for display. formatData
 * walks group_data_list in order and makes one PointTitlePo per group from the group's name and
 * its support flag. It fills each header's items by converting every tile with
 * TiledDisplayDataBean.toPointPo. Table data, parameter-setting rules and the update time are held
 * for callers but take no part in formatData. Setters store the given lists by reference, so the
 * bean shares them with whoever set them.
 */
package com.priberel.libbase.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A device's measuring points by group, as getDevicePointsByGroup and getDeviceStatusDataByGroup answer: when
 * the values were last updated, and per group its points shown as tiles or as a table.
 */
public class BasicDeviceBean {

    /**
     * Kept as the string the server sends; nothing here parses or compares it.
     */
    private String last_update_time;
    /**
     * May be null, and formatData then returns an empty list instead of failing.
     */
    private List<GroupDataListBean> group_data_list;

    public String getLast_update_time() {
        return last_update_time;
    }


    public void setLast_update_time(String last_update_time) {

        this.last_update_time = last_update_time;

    }

    public List<GroupDataListBean> getGroup_data_list() {
        return group_data_list;
    }

    public void setGroup_data_list(List<GroupDataListBean> group_data_list) {
        this.group_data_list = group_data_list;
    }

    /**
     * The groups as headers of the point list, each holding its tiled points; a group that supports parameter
     * setting says so.
     */
    public List<PointTitlePo> formatData() {
        // A new list on each call, so a caller that edits the result leaves group_data_list
        // untouched.
        List<PointTitlePo> titles = new ArrayList<>();
        // No groups means an empty result, never null.
        if (group_data_list == null) {
            return titles;
        }
        // Each group, in list order, becomes exactly one header, even when it has no tiles.
        for (GroupDataListBean group : group_data_list) {
            PointTitlePo title = new PointTitlePo(group.getPoint_group_name());
            // Only the int 1 counts as supported, so 0, 2 or any other value gives false; for
            // example, support_param_set 2 yields a header that does not allow setting.
            title.setSupportParamSet(group.isSupport_param_set() == 1);
            // A group whose tile list is null keeps its header with no items.
            if (group.getTiled_display_data() != null) {
                for (GroupDataListBean.TiledDisplayDataBean tile : group.getTiled_display_data()) {
                    // Tiles are appended in their server order to the list that getItems returns.
                    title.getItems().add(tile.toPointPo());
                }
            }
            titles.add(title);
        }
        return titles;
    }

    /**
     * One group of points, which may carry tiles, a table or both; only the tiles feed formatData.
     */
    public static class GroupDataListBean implements java.io.Serializable {
        private String point_group_name;
        /**
         * Its getter, isSupport_param_set, is named like a boolean but returns this int, so
         * readers compare it to 1 themselves, as formatData does.
         */
        private int support_param_set;
        private List<TiledDisplayDataBean> tiled_display_data;
        /**
         * formatData ignores this field, so table-shaped points never reach the headers it builds.
         */
        private TableDisplayDataBean table_display_data;

        public String getPoint_group_name() {
            return point_group_name;
        }


        public void setPoint_group_name(String point_group_name) {

            this.point_group_name = point_group_name;

        }

        /** 1 when the group's values can be set. */
        public int isSupport_param_set() {
            return support_param_set;
        }

        public void setSupport_param_set(int support_param_set) {
            this.support_param_set = support_param_set;
        }

        public List<TiledDisplayDataBean> getTiled_display_data() {
            return tiled_display_data;
        }

        public void setTiled_display_data(List<TiledDisplayDataBean> tiled_display_data) {
            this.tiled_display_data = tiled_display_data;
        }

        public TableDisplayDataBean getTable_display_data() {
            return table_display_data;
        }

        public void setTable_display_data(TableDisplayDataBean table_display_data) {
            this.table_display_data = table_display_data;
        }

        /** A point shown as a tile: its name, a second name, its value and unit, and how it is set. */
        public static class TiledDisplayDataBean {
            /**
             * toPointPo passes this id to the PointPo constructor together with point_name and
             * unit.
             */
            private String point_id;
            private String point_name;
            private String assist_point_name;
            private String value;
            private String unit;
            /**
             * toPointPo does not copy this, so the points built by formatData carry no setting
             * rules.
             */
            private ParamSetConfBean param_set_conf;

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

            public String getAssist_point_name() {
                return assist_point_name;
            }

            public void setAssist_point_name(String assist_point_name) {
                this.assist_point_name = assist_point_name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public ParamSetConfBean getParam_set_conf() {
                return param_set_conf;
            }

            public void setParam_set_conf(ParamSetConfBean param_set_conf) {
                this.param_set_conf = param_set_conf;
            }

            /**
             * Id, name and unit go through the PointPo constructor, and value and
             * assist_point_name through setters. The method is package-private, so only code in
             * this package converts tiles.
             */
            PointPo toPointPo() {
                PointPo point = new PointPo(point_id, point_name, unit);
                point.setValue(value);
                point.setAssist_point_name(assist_point_name);
                return point;
            }
        }

        /** How a point's value is set: the input kind (3 a choice) and the choices. */
        public static class ParamSetConfBean {
            private String point_id;
            /**
             * Stored as the raw number; nothing in this class checks it against options.
             */
            private int input_type;
            /**
             * Null until set; each entry pairs a name with a value, both strings.
             */
            private List<OptionBean> options;

            public String getPoint_id() {
                return point_id;
            }


            public void setPoint_id(String point_id) {

                this.point_id = point_id;

            }

            public int getInput_type() {
                return input_type;
            }

            public void setInput_type(int input_type) {
                this.input_type = input_type;
            }

            public List<OptionBean> getOptions() {
                return options;
            }

            public void setOptions(List<OptionBean> options) {
                this.options = options;
            }
        }

        /**
         * One selectable choice, held as a plain name and value pair with no logic.
         */
        public static class OptionBean {
            private String name;
            private String value;

            public String getName() {
                return name;
            }


            public void setName(String name) {

                this.name = name;

            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /** Points shown as a table: its columns and rows of cells. */
        public static class TableDisplayDataBean {
            /**
             * Column headers, each a name with its unit; rows hold the cells under them.
             */
            private List<ColumnsBean> columns;
            private List<RowsBean> rows;

            public List<ColumnsBean> getColumns() {
                return columns;
            }


            public void setColumns(List<ColumnsBean> columns) {

                this.columns = columns;

            }

            public List<RowsBean> getRows() {
                return rows;
            }

            public void setRows(List<RowsBean> rows) {
                this.rows = rows;
            }

            public static class ColumnsBean {
                private String name;
                private String unit;

                public String getName() {
                    return name;
                }


                public void setName(String name) {

                    this.name = name;

                }

                public String getUnit() {
                    return unit;
                }

                public void setUnit(String unit) {
                    this.unit = unit;
                }
            }

            public static class RowsBean {
                /**
                 * A row reuses the tile bean for its cells, so each cell has the same id, name,
                 * value, unit and setting fields as a tile.
                 */
                private List<TiledDisplayDataBean> cells;

                public List<TiledDisplayDataBean> getCells() {
                    return cells;
                }


                public void setCells(List<TiledDisplayDataBean> cells) {

                    this.cells = cells;

                }
            }
        }
    }
}
