/*
 * Holds a station's chart data grouped by period: a day group, a month group, a year group and a
 * total group, each pairing one ValueUnit with a list of row beans. Accessors only store and
 * return references; the only logic is in hasAmmeter, hasBattery, hasMeteo and isTransformSystem,
 * which turn raw flag strings into booleans. Row values start as "--" and most units as "", so a
 * field that is never set reads as the same "--" that ChartDataUtils.getResult returns for empty
 * text and that ChartDataUtils.getFloat turns into 0.
 */
package com.priberel.libhomeplus.ui.station.details.chart;

import com.priberel.kotlin.ValueUnit;

import java.util.List;
import java.util.Map;

public class StationChartModel {
    /**
     * Each period group stays null until its setter runs; getters hand back whatever was stored.
     */
    private DayDataBean day_data;
    /**
     * Stored as raw text; hasAmmeter is the only place that interprets it.
     */
    private String has_ammeter;
    private String has_meteo_station;
    /**
     * Interpreted by hasBattery, not by a method named after the field.
     */
    private String is_have_es_inverter;
    private String is_transform_system;
    private MonthDataBean month_data;
    /**
     * Kept by reference: the getter returns the stored map itself, so changes made to the returned
     * map change the model's map.
     */
    private Map<String, String> overview_chart_index_color_rel;
    private TotalDataBean total_data;
    /**
     * Unlike the other flags, no boolean helper reads this one; callers get only the raw string.
     */
    private String transform_system_inverter_flag;
    private YearDataBean year_data;

    /**
     * Getters return the stored reference directly, with no copy or null check.
     */
    public DayDataBean getDay_data() {
        return day_data;
    }

    public String getHas_ammeter() {
        return has_ammeter;
    }

    public String getHas_meteo_station() {
        return has_meteo_station;
    }

    public String getIs_have_es_inverter() {
        return is_have_es_inverter;
    }

    public String getIs_transform_system() {
        return is_transform_system;
    }

    public MonthDataBean getMonth_data() {
        return month_data;
    }

    public Map<String, String> getOverview_chart_index_color_rel() {
        return overview_chart_index_color_rel;
    }

    public TotalDataBean getTotal_data() {
        return total_data;
    }

    public String getTransform_system_inverter_flag() {
        return transform_system_inverter_flag;
    }

    public YearDataBean getYear_data() {
        return year_data;
    }

    /**
     * Exact match on "1": null, "", "true", "01" and " 1" all give false, and a null field never
     * throws because the literal is the receiver.
     */
    public boolean hasAmmeter() {
        return "1".equals(has_ammeter);
    }

    /**
     * Derived from is_have_es_inverter with the same exact-"1" rule as hasAmmeter.
     */
    public boolean hasBattery() {
        return "1".equals(is_have_es_inverter);
    }

    /**
     * Derived from has_meteo_station with the same exact-"1" rule.
     */
    public boolean hasMeteo() {
        return "1".equals(has_meteo_station);
    }

    /**
     * Same rule applied to is_transform_system; transform_system_inverter_flag plays no part.
     */
    public boolean isTransformSystem() {
        return "1".equals(is_transform_system);
    }

    /**
     * Setters accept null and replace the previous reference without copying.
     */
    public void setDay_data(DayDataBean day_data) {
        this.day_data = day_data;
    }

    public void setHas_ammeter(String has_ammeter) {
        this.has_ammeter = has_ammeter;
    }

    public void setHas_meteo_station(String has_meteo_station) {
        this.has_meteo_station = has_meteo_station;
    }

    public void setIs_have_es_inverter(String is_have_es_inverter) {
        this.is_have_es_inverter = is_have_es_inverter;
    }

    public void setIs_transform_system(String is_transform_system) {
        this.is_transform_system = is_transform_system;
    }

    public void setMonth_data(MonthDataBean month_data) {
        this.month_data = month_data;
    }

    /**
     * The caller's map is stored as is, so later changes the caller makes to it show through the
     * getter.
     */
    public void setOverview_chart_index_color_rel(Map<String, String> overview_chart_index_color_rel) {
        this.overview_chart_index_color_rel = overview_chart_index_color_rel;
    }

    public void setTotal_data(TotalDataBean total_data) {
        this.total_data = total_data;
    }

    public void setTransform_system_inverter_flag(String transform_system_inverter_flag) {
        this.transform_system_inverter_flag = transform_system_inverter_flag;
    }

    public void setYear_data(YearDataBean year_data) {
        this.year_data = year_data;
    }

    /**
     * Year group: one ValueUnit under p83079_map and a list of YearDataMonthListBean rows; p83079
     * is also a value field of TotalDataYearListBean rows.
     */
    public static class YearDataBean {
        private ValueUnit p83079_map;
        private List<YearDataMonthListBean> year_data_month_list;

        public ValueUnit getP83079_map() {
            // Returns whatever ValueUnit was stored, or null if the setter never ran.
            return p83079_map;
        }

        public List<YearDataMonthListBean> getYear_data_month_list() {
            return year_data_month_list;
        }

        public void setP83079_map(ValueUnit p83079_map) {
            this.p83079_map = p83079_map;
        }

        public void setYear_data_month_list(List<YearDataMonthListBean> year_data_month_list) {
            this.year_data_month_list = year_data_month_list;
        }
    }

    /**
     * Total group: p83107_map plus TotalDataYearListBean rows; unlike the other three groups, its
     * map key does not reappear as a row field.
     */
    public static class TotalDataBean {
        private ValueUnit p83107_map;
        private List<TotalDataYearListBean> total_data_year_list;

        public ValueUnit getP83107_map() {
            return p83107_map;
        }

        /**
         * The list is returned as stored; adding or removing rows through it changes the model.
         */
        public List<TotalDataYearListBean> getTotal_data_year_list() {
            return total_data_year_list;
        }

        public void setP83107_map(ValueUnit p83107_map) {
            this.p83107_map = p83107_map;
        }

        public void setTotal_data_year_list(List<TotalDataYearListBean> total_data_year_list) {
            this.total_data_year_list = total_data_year_list;
        }
    }

    /**
     * Day group: p83077_map plus PointData15listBean rows; p83077 is also a value field of
     * MonthDataDayListBean rows.
     */
    public static class DayDataBean {
        private ValueUnit p83077_map;
        private List<PointData15listBean> point_data_15_list;

        public ValueUnit getP83077_map() {
            return p83077_map;
        }

        /**
         * Null when never set, so callers must check before iterating.
         */
        public List<PointData15listBean> getPoint_data_15_list() {
            return point_data_15_list;
        }

        public void setP83077_map(ValueUnit p83077_map) {
            this.p83077_map = p83077_map;
        }

        public void setPoint_data_15_list(List<PointData15listBean> point_data_15_list) {
            this.point_data_15_list = point_data_15_list;
        }
    }

    /**
     * Six value/unit pairs plus time_stamp, with self_consumption_yield inherited from
     * BaseListBean. p83118 and p83088 appear in this row and in both other row types that extend
     * BaseListBean.
     */
    public static class YearDataMonthListBean extends BaseListBean {

        /**
         * Values default to "--" so an unset field reads like an empty one and parses to 0 through
         * ChartDataUtils.getFloat.
         */
        private String p83078 = "--";
        private String p83103 = "--";
        private String p83073 = "--";
        private String p83118 = "--";
        private String p83088 = "--";
        private String p83091 = "--";
        /**
         * Units default to "" rather than "--"; concatenating value and unit for an unset pair
         * therefore yields just "--".
         */
        private String p83078_unit = "";
        private String p83103_unit = "";
        private String p83073_unit = "";
        private String p83118_unit = "";
        private String p83088_unit = "";
        private String p83091_unit = "";
        /**
         * No default, so null until set, unlike the value fields.
         */
        private String time_stamp;

        /**
         * Returns "--" until a value is set, and null if setP83073(null) was called.
         */
        public String getP83073() {
            return p83073;
        }

        public String getP83073_unit() {
            return p83073_unit;
        }

        public String getP83078() {
            return p83078;
        }

        public String getP83078_unit() {
            return p83078_unit;
        }

        public String getP83088() {
            return p83088;
        }

        public String getP83088_unit() {
            return p83088_unit;
        }

        public String getP83091() {
            return p83091;
        }

        public String getP83091_unit() {
            return p83091_unit;
        }

        public String getP83103() {
            return p83103;
        }

        public String getP83103_unit() {
            return p83103_unit;
        }

        public String getP83118() {
            return p83118;
        }

        public String getP83118_unit() {
            return p83118_unit;
        }

        public String getTime_stamp() {
            return time_stamp;
        }

        /**
         * Passing null overwrites the "--" default; nothing restores it afterwards.
         */
        public void setP83073(String p83073) {
            this.p83073 = p83073;
        }

        public void setP83073_unit(String p83073_unit) {
            this.p83073_unit = p83073_unit;
        }

        public void setP83078(String p83078) {
            this.p83078 = p83078;
        }

        public void setP83078_unit(String p83078_unit) {
            this.p83078_unit = p83078_unit;
        }

        public void setP83088(String p83088) {
            this.p83088 = p83088;
        }

        public void setP83088_unit(String p83088_unit) {
            this.p83088_unit = p83088_unit;
        }

        public void setP83091(String p83091) {
            this.p83091 = p83091;
        }

        public void setP83091_unit(String p83091_unit) {
            this.p83091_unit = p83091_unit;
        }

        public void setP83103(String p83103) {
            this.p83103 = p83103;
        }

        public void setP83103_unit(String p83103_unit) {
            this.p83103_unit = p83103_unit;
        }

        public void setP83118(String p83118) {
            this.p83118 = p83118;
        }

        public void setP83118_unit(String p83118_unit) {
            this.p83118_unit = p83118_unit;
        }

        public void setTime_stamp(String time_stamp) {
            this.time_stamp = time_stamp;
        }
    }

    /**
     * Same shape as YearDataMonthListBean, but its value keys are p83079, p83104, p83074 and
     * p83093 alongside the shared p83118 and p83088.
     */
    public static class TotalDataYearListBean extends BaseListBean {

        private String p83079 = "--";
        private String p83104 = "--";
        private String p83074 = "--";
        private String p83118 = "--";
        private String p83088 = "--";
        private String p83093 = "--";
        private String p83079_unit = "";
        private String p83104_unit = "";
        private String p83074_unit = "";
        private String p83118_unit = "";
        private String p83088_unit = "";
        private String p83093_unit = "";
        /**
         * Null until set, while the other fields of this row start with a placeholder.
         */
        private String time_stamp;

        public String getP83074() {
            return p83074;
        }

        public String getP83074_unit() {
            return p83074_unit;
        }

        public String getP83079() {
            return p83079;
        }

        public String getP83079_unit() {
            return p83079_unit;
        }

        public String getP83088() {
            return p83088;
        }

        public String getP83088_unit() {
            return p83088_unit;
        }

        public String getP83093() {
            return p83093;
        }

        public String getP83093_unit() {
            return p83093_unit;
        }

        public String getP83104() {
            return p83104;
        }

        public String getP83104_unit() {
            return p83104_unit;
        }

        public String getP83118() {
            return p83118;
        }

        public String getP83118_unit() {
            return p83118_unit;
        }

        public String getTime_stamp() {
            return time_stamp;
        }

        /**
         * Storing null here makes getP83074 return null rather than "--".
         */
        public void setP83074(String p83074) {
            this.p83074 = p83074;
        }

        public void setP83074_unit(String p83074_unit) {
            this.p83074_unit = p83074_unit;
        }

        public void setP83079(String p83079) {
            this.p83079 = p83079;
        }

        public void setP83079_unit(String p83079_unit) {
            this.p83079_unit = p83079_unit;
        }

        public void setP83088(String p83088) {
            this.p83088 = p83088;
        }

        public void setP83088_unit(String p83088_unit) {
            this.p83088_unit = p83088_unit;
        }

        public void setP83093(String p83093) {
            this.p83093 = p83093;
        }

        public void setP83093_unit(String p83093_unit) {
            this.p83093_unit = p83093_unit;
        }

        public void setP83104(String p83104) {
            this.p83104 = p83104;
        }

        public void setP83104_unit(String p83104_unit) {
            this.p83104_unit = p83104_unit;
        }

        public void setP83118(String p83118) {
            this.p83118 = p83118;
        }

        public void setP83118_unit(String p83118_unit) {
            this.p83118_unit = p83118_unit;
        }

        public void setTime_stamp(String time_stamp) {
            this.time_stamp = time_stamp;
        }
    }

    /**
     * Month group: p83078_map plus MonthDataDayListBean rows; p83078 is also a value field of
     * YearDataMonthListBean rows.
     */
    public static class MonthDataBean {
        private ValueUnit p83078_map;
        private List<MonthDataDayListBean> month_data_day_list;

        /**
         * Returns the stored list itself, null until set.
         */
        public List<MonthDataDayListBean> getMonth_data_day_list() {
            return month_data_day_list;
        }

        public ValueUnit getP83078_map() {
            return p83078_map;
        }

        public void setMonth_data_day_list(List<MonthDataDayListBean> month_data_day_list) {
            this.month_data_day_list = month_data_day_list;
        }

        public void setP83078_map(ValueUnit p83078_map) {
            this.p83078_map = p83078_map;
        }
    }

    /**
     * Base for the month-day, year-month and total-year rows, giving each a self_consumption_yield
     * value and unit. PointData15listBean does not extend it.
     */
    public static class BaseListBean {

        private String self_consumption_yield = "--";
        /**
         * This unit defaults to "--", unlike the "" unit defaults in the subclasses, so an unset
         * pair concatenates to "----".
         */
        private String self_consumption_yield_unit = "--";

        public BaseListBean() {
        }

        /**
         * Returns "--" until set; each subclass inherits this pair alongside its own fields.
         */
        public String getSelf_consumption_yield() {
            return self_consumption_yield;
        }

        public String getSelf_consumption_yield_unit() {
            return self_consumption_yield_unit;
        }

        /**
         * Accepts any string, including null, with no parsing or validation.
         */
        public void setSelf_consumption_yield(String self_consumption_yield) {
            this.self_consumption_yield = self_consumption_yield;
        }

        public void setSelf_consumption_yield_unit(String self_consumption_yield_unit) {
            this.self_consumption_yield_unit = self_consumption_yield_unit;
        }
    }

    /**
     * Row of MonthDataBean's list; its value keys are p83077, p83102, p83072 and p83089 besides
     * the shared p83118 and p83088.
     */
    public static class MonthDataDayListBean extends BaseListBean {

        private String p83077 = "--";
        private String p83102 = "--";
        private String p83072 = "--";
        private String p83118 = "--";
        private String p83088 = "--";
        private String p83089 = "--";
        private String p83077_unit = "";
        private String p83102_unit = "";
        private String p83072_unit = "";
        private String p83118_unit = "";
        private String p83088_unit = "";
        private String p83089_unit = "";
        /**
         * Null until set, while every value field here starts as "--" and every unit as "".
         */
        private String time_stamp;

        public String getP83072() {
            return p83072;
        }

        public String getP83072_unit() {
            return p83072_unit;
        }

        /**
         * Returns "--" until set; passing the result to ChartDataUtils.getFloat gives a number,
         * with "--" becoming 0.
         */
        public String getP83077() {
            return p83077;
        }

        public String getP83077_unit() {
            return p83077_unit;
        }

        public String getP83088() {
            return p83088;
        }

        public String getP83088_unit() {
            return p83088_unit;
        }

        public String getP83089() {
            return p83089;
        }

        public String getP83089_unit() {
            return p83089_unit;
        }

        public String getP83102() {
            return p83102;
        }

        public String getP83102_unit() {
            return p83102_unit;
        }

        public String getP83118() {
            return p83118;
        }

        public String getP83118_unit() {
            return p83118_unit;
        }

        public String getTime_stamp() {
            return time_stamp;
        }

        public void setP83072(String p83072) {
            this.p83072 = p83072;
        }

        public void setP83072_unit(String p83072_unit) {
            this.p83072_unit = p83072_unit;
        }

        public void setP83077(String p83077) {
            this.p83077 = p83077;
        }

        public void setP83077_unit(String p83077_unit) {
            this.p83077_unit = p83077_unit;
        }

        public void setP83088(String p83088) {
            this.p83088 = p83088;
        }

        public void setP83088_unit(String p83088_unit) {
            this.p83088_unit = p83088_unit;
        }

        public void setP83089(String p83089) {
            this.p83089 = p83089;
        }

        public void setP83089_unit(String p83089_unit) {
            this.p83089_unit = p83089_unit;
        }

        public void setP83102(String p83102) {
            this.p83102 = p83102;
        }

        public void setP83102_unit(String p83102_unit) {
            this.p83102_unit = p83102_unit;
        }

        public void setP83118(String p83118) {
            this.p83118 = p83118;
        }

        public void setP83118_unit(String p83118_unit) {
            this.p83118_unit = p83118_unit;
        }

        public void setTime_stamp(String time_stamp) {
            this.time_stamp = time_stamp;
        }
    }

    /**
     * Row of DayDataBean's list: five value/unit pairs and a time_stamp, without the
     * self_consumption_yield pair the other row types inherit.
     */
    public static class PointData15listBean {

        private String p83106 = "--";
        private String p83076 = "--";
        /**
         * These fields carry no access modifier, so other classes in this package can read or
         * assign them directly, bypassing the accessors.
         */
        String p83532 = "--";
        String p83128= "--";
        String p83012= "--";

        /**
         * Units start empty while values start as "--"; both can be replaced with null through
         * their setters.
         */
        private String p83106_unit = "";
        String p83076_unit= "";
        String p83532_unit= "";
        String p83128_unit= "";
        String p83012_unit= "";

        /**
         * No default, so null until setTime_stamp runs.
         */
        private String time_stamp;

        /**
         * p83012 is readable both here and directly by code in this package, since the field has
         * no modifier.
         */
        public String getP83012() {
            return p83012;
        }

        public String getP83012_unit() {
            return p83012_unit;
        }

        public String getP83076() {
            return p83076;
        }

        public String getP83076_unit() {
            return p83076_unit;
        }

        public String getP83106() {
            return p83106;
        }

        public String getP83106_unit() {
            return p83106_unit;
        }

        public String getP83128() {
            return p83128;
        }

        public String getP83128_unit() {
            return p83128_unit;
        }

        public String getP83532() {
            return p83532;
        }

        public String getP83532_unit() {
            return p83532_unit;
        }

        public String getTime_stamp() {
            return time_stamp;
        }

        /**
         * Setters write the field as given; null replaces the placeholder.
         */
        public void setP83012(String p83012) {
            this.p83012 = p83012;
        }

        public void setP83012_unit(String p83012_unit) {
            this.p83012_unit = p83012_unit;
        }

        public void setP83076(String p83076) {
            this.p83076 = p83076;
        }

        public void setP83076_unit(String p83076_unit) {
            this.p83076_unit = p83076_unit;
        }

        public void setP83106(String p83106) {
            this.p83106 = p83106;
        }

        public void setP83106_unit(String p83106_unit) {
            this.p83106_unit = p83106_unit;
        }

        public void setP83128(String p83128) {
            this.p83128 = p83128;
        }

        public void setP83128_unit(String p83128_unit) {
            this.p83128_unit = p83128_unit;
        }

        public void setP83532(String p83532) {
            this.p83532 = p83532;
        }

        /**
         * Units accept null too; concatenating a value with a null unit appends the text "null".
         */
        public void setP83532_unit(String p83532_unit) {
            this.p83532_unit = p83532_unit;
        }

        public void setTime_stamp(String time_stamp) {
            this.time_stamp = time_stamp;
        }
    }
}
