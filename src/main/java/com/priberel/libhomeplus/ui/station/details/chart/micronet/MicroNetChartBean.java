/*
 * Holds one parsed chart report, split into day, month, year and total sections, plus a top-level
 * map of string keys to string values. Fastjson fills each section from the snake-case key named
 * in its JSONField. The day section carries a list of DayChartBean points. The month, year and
 * total sections each carry a list of BarChartBean entries, which share one shape. Every reading
 * is a String with its own unit String and a time_stamp String, so number parsing and formatting
 * happen in the code that reads these beans. The class holds no logic, and any field whose key is
 * absent stays null.
 */
package com.priberel.libhomeplus.ui.station.details.chart.micronet;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Map;

public class MicroNetChartBean {

    /**
     * Each section is a separate nested object in the JSON. A response that carries only one
     * period, for example day_data alone, leaves the other three section fields null, so a reader
     * must null-check the section it charts.
     */
    @JSONField(name = "day_data")
    private DayBean dayData;
    @JSONField(name = "month_data")
    private MonthBean monthData;
    @JSONField(name = "total_data")
    private TotalBean totalData;
    @JSONField(name = "year_data")
    private YearBean yearData;

    public DayBean getDayData() {
        return dayData;
    }

    public void setDayData(DayBean dayData) {
        this.dayData = dayData;
    }

    public MonthBean getMonthData() {
        return monthData;
    }

    public void setMonthData(MonthBean monthData) {
        this.monthData = monthData;
    }

    public TotalBean getTotalData() {
        return totalData;
    }

    public void setTotalData(TotalBean totalData) {
        this.totalData = totalData;
    }

    public YearBean getYearData() {
        return yearData;
    }

    public void setYearData(YearBean yearData) {
        this.yearData = yearData;
    }

    /**
     * This field has no JSONField annotation, so fastjson binds the map by the property name taken
     * from the field and its accessors. That name already matches the JSON key
     * overview_chart_index_color_rel, so renaming the getter or setter would change the binding.
     */
    private Map<String,String> overview_chart_index_color_rel;

    public Map<String,String> getOverview_chart_index_color_rel() {
        return overview_chart_index_color_rel;
    }

    public void setOverview_chart_index_color_rel(Map<String,String> overview_chart_index_color_rel) {
        this.overview_chart_index_color_rel = overview_chart_index_color_rel;
    }

    public static class DayBean {
        /**
         * The list can be null when point_data_15_list is missing even though the day section
         * itself is present, so a reader must check both levels.
         */
        @JSONField(name = "point_data_15_list")
        private List<DayChartBean> dayChartList;

        public List<DayChartBean> getDayChartList() {
            return dayChartList;
        }

        public void setDayChartList(List<DayChartBean> dayChartList) {
            this.dayChartList = dayChartList;
        }
    }

    /**
     * Month, total and year all reuse BarChartBean, so one rendering path can serve the three
     * views. Only the wrapping key differs: month_data_day_list here, total_data_year_list and
     * year_data_month_list in the next two sections.
     */
    public static class MonthBean {
        @JSONField(name = "month_data_day_list")
        private List<BarChartBean> monthChartList;

        public List<BarChartBean> getMonthChartList() {
            return monthChartList;
        }

        public void setMonthChartList(List<BarChartBean> monthChartList) {
            this.monthChartList = monthChartList;
        }
    }

    /**
     * Same entry type as the month section, read from total_data_year_list instead.
     */
    public static class TotalBean {
        @JSONField(name = "total_data_year_list")
        private List<BarChartBean> totalChartList;

        public List<BarChartBean> getTotalChartList() {
            return totalChartList;
        }

        public void setTotalChartList(List<BarChartBean> totalChartList) {
            this.totalChartList = totalChartList;
        }
    }

    /**
     * Same entry type as the month and total sections, read from year_data_month_list.
     */
    public static class YearBean {
        @JSONField(name = "year_data_month_list")
        private List<BarChartBean> yearChartList;

        public List<BarChartBean> getYearChartList() {
            return yearChartList;
        }

        public void setYearChartList(List<BarChartBean> yearChartList) {
            this.yearChartList = yearChartList;
        }
    }

    /**
     * One point of the day chart. Each value field has a companion unit field because the response
     * sends value and unit as separate keys. For example, p83224 fills battery and p83224_unit
     * fills batteryUnit. A reader must parse the value string into a number and pair it with the
     * unit itself.
     */
    public static class DayChartBean {

        @JSONField(name = "p83224")
        private String battery;
        @JSONField(name = "p83224_unit")
        private String batteryUnit;
        @JSONField(name = "p83033")
        @Deprecated
        private String pv;
        @JSONField(name = "p83033_unit")
        private String pvUnit;
        @JSONField(name = "p83192")
        private String ammeter;
        @JSONField(name = "p83192_unit")
        private String ammeterUnit;
        @JSONField(name = "p83052")
        private String load;
        @JSONField(name = "p83052_unit")
        private String loadUnit;
        /**
         * The time stamp is kept as the raw string from the response. No date parsing happens
         * here, so its format is whatever the server sends.
         */
        @JSONField(name = "time_stamp")
        private String timeStamp;

        public String getBattery() {
            return battery;
        }

        public void setBattery(String battery) {
            this.battery = battery;
        }

        public String getBatteryUnit() {
            return batteryUnit;
        }

        public void setBatteryUnit(String batteryUnit) {
            this.batteryUnit = batteryUnit;
        }

        public String getPv() {
            return pv;
        }

        public void setPv(String pv) {
            this.pv = pv;
        }

        public String getPvUnit() {
            return pvUnit;
        }

        public void setPvUnit(String pvUnit) {
            this.pvUnit = pvUnit;
        }

        public String getAmmeter() {
            return ammeter;
        }

        public void setAmmeter(String ammeter) {
            this.ammeter = ammeter;
        }

        public String getAmmeterUnit() {
            return ammeterUnit;
        }

        public void setAmmeterUnit(String ammeterUnit) {
            this.ammeterUnit = ammeterUnit;
        }

        public String getLoad() {
            return load;
        }

        public void setLoad(String load) {
            this.load = load;
        }

        public String getLoadUnit() {
            return loadUnit;
        }

        public void setLoadUnit(String loadUnit) {
            this.loadUnit = loadUnit;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }
    }

    /**
     * One bar entry for the month, year or total chart. Its keys differ from DayChartBean's even
     * where the Java names match: pv here reads p83070, while the day bean's pv reads p83033, and
     * load reads p83055 here but p83052 there. Values from the two beans are therefore not
     * interchangeable.
     */
    public static class BarChartBean {
        @JSONField(name = "p83195")
        private String feedNet;
        @JSONField(name = "p83195_unit")
        private String feedNetUnit;
        @JSONField(name = "p83051")
        private String pcsDischarge;
        @JSONField(name = "p83051_unit")
        private String pcsDischargeUnit;
        @JSONField(name = "p83070")
        private String pv;
        @JSONField(name = "p83070_unit")
        private String pvUnit;
        @JSONField(name = "p83049")
        private String pcsCharging;
        @JSONField(name = "p83049_unit")
        private String pcsChargingUnit;
        /**
         * Like every value here, load arrives as text with its unit in a separate field. A missing
         * key leaves both as null rather than zero.
         */
        @JSONField(name = "p83055")
        private String load;
        @JSONField(name = "p83055_unit")
        private String loadUnit;
        @JSONField(name = "p83197")
        private String takePower;
        @JSONField(name = "p83197_unit")
        private String takePowerUnit;
        @JSONField(name = "time_stamp")
        private String timeStamp;

        public String getFeedNet() {
            return feedNet;
        }

        public void setFeedNet(String feedNet) {
            this.feedNet = feedNet;
        }

        public String getFeedNetUnit() {
            return feedNetUnit;
        }

        public void setFeedNetUnit(String feedNetUnit) {
            this.feedNetUnit = feedNetUnit;
        }

        public String getPcsDischarge() {
            return pcsDischarge;
        }

        public void setPcsDischarge(String pcsDischarge) {
            this.pcsDischarge = pcsDischarge;
        }

        public String getPcsDischargeUnit() {
            return pcsDischargeUnit;
        }

        public void setPcsDischargeUnit(String pcsDischargeUnit) {
            this.pcsDischargeUnit = pcsDischargeUnit;
        }

        public String getPv() {
            return pv;
        }

        public void setPv(String pv) {
            this.pv = pv;
        }

        public String getPvUnit() {
            return pvUnit;
        }

        public void setPvUnit(String pvUnit) {
            this.pvUnit = pvUnit;
        }

        public String getPcsCharging() {
            return pcsCharging;
        }

        public void setPcsCharging(String pcsCharging) {
            this.pcsCharging = pcsCharging;
        }

        public String getPcsChargingUnit() {
            return pcsChargingUnit;
        }

        public void setPcsChargingUnit(String pcsChargingUnit) {
            this.pcsChargingUnit = pcsChargingUnit;
        }

        public String getLoad() {
            return load;
        }

        public void setLoad(String load) {
            this.load = load;
        }

        public String getLoadUnit() {
            return loadUnit;
        }

        public void setLoadUnit(String loadUnit) {
            this.loadUnit = loadUnit;
        }

        public String getTakePower() {
            return takePower;
        }

        public void setTakePower(String takePower) {
            this.takePower = takePower;
        }

        public String getTakePowerUnit() {
            return takePowerUnit;
        }

        public void setTakePowerUnit(String takePowerUnit) {
            this.takePowerUnit = takePowerUnit;
        }

        /**
         * Entries keep the list order of the response. Nothing in this bean sorts or groups them
         * by this time stamp.
         */
        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }
    }
}
